package com.mivorio.dev680484.app696183;

public final class AppResources {

    private AppResources() {
    }

    public static final class Styleable {
        /**
         * 0 adjust (flags), 1 heightRatio, 2 ratioSourceView, 3 widthRatio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
