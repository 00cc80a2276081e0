/*
 * Measures an ImageView so its size follows the drawable's intrinsic aspect ratio, with a bit-set
 * attribute choosing which side is derived from which. The constructor reads that bit set, an
 * optional ancestor view id and two ratios from the layout attributes. onMeasure first takes the
 * content size from the measure specs minus padding. It then optionally shrinks that size to
 * fractions of the matching ancestor's size, and finally scales the drawable into it, handing
 * exact specs to ImageView.
 */
package com.mivorio.dev680484.app696183;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A view implements the aspect ratio thing for the ImageView widget, so users can have
 * an image view keeping the image aspect ratio when displaying.
 *
 * @see android.widget.ImageView
 */
public class AspectRatioImageView extends ImageView {

    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Id of the ancestor whose size caps the content area; -1 when the attribute is absent, which
     * turns the cap off.
     */
    private final int ratioSourceViewId;
    /**
     * Fractions of the ancestor's width and height used as the cap; both default to 1, and the cap
     * is skipped entirely while both stay at 1.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // The adjust attribute is a bit set. Bit 1 enables width adjustment and bit 2 enables
        // height adjustment, so 3 enables both; a missing attribute (0) enables neither.
        this.adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;

        this.adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;

        this.ratioSourceViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioSourceView, -1);
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

        // The values are already copied into the final fields, so the TypedArray can be returned
        // to the pool here.
        a.recycle();


    }

    /**
     * @see android.widget.ImageView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        final int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Padding is removed so chosenWidth and chosenHeight describe the content area; it is
        // added back whenever an exact spec is built.
        final int paddingX = getPaddingLeft() + getPaddingRight();
        final int paddingY = getPaddingTop() + getPaddingBottom();

        double chosenWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        double chosenHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingY;

        if (ratioSourceViewId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View rootView = getParent() instanceof View ? (View) getParent() : null;

            // Walks up the ancestors and stops at the first one whose id matches, or at the root.
            while (rootView != null) {

                if (rootView.getId() == ratioSourceViewId) {

                    // A fixed layout size wins; match_parent, wrap_content or 0 fall back to the
                    // measured size. Example: layout width 400, widthRatio 0.5, paddingX 20 gives
                    // maxW 180, so a chosenWidth of 300 becomes 180.
                    ViewGroup.LayoutParams vlp = rootView.getLayoutParams();
                    double maxW = -1;
                    double maxH = -1;

                    if (vlp != null) {
                        if (vlp.width > 0) {
                            maxW = widthRatio * vlp.width - paddingX;
                        } else {
                            maxW = widthRatio * rootView.getMeasuredWidth() - paddingX;
                        }

                        if (vlp.height > 0) {
                            maxH = heightRatio * vlp.height - paddingY;
                        } else {
                            maxH = heightRatio * rootView.getMeasuredHeight() - paddingY;
                        }

                        // A cap that is not positive, such as one built from a measured size of 0,
                        // leaves the size unchanged.
                        if (maxW > 0 && chosenWidth > maxW) {
                            chosenWidth = maxW;
                        }

                        if (maxH > 0 && chosenHeight > maxH) {
                            chosenHeight = maxH;
                        }
                    }

                    // Only the nearest ancestor with the id is used, even when its layout params
                    // are null.
                    break;
                }

                rootView = rootView.getParent() instanceof View ? (View) rootView.getParent() : null;
            }
        }

        final Drawable d = getDrawable();

        // Without a drawable there is no aspect ratio to keep, so ImageView measures as usual.
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // With both bits set the image is scaled to fit both limits. Example: a 200x100 drawable
        // in a 300x300 content area gives min(1.5, 3) = 1.5, so 300x150 plus padding, both
        // EXACTLY.
        if (adjustWidth && adjustHeight) {
            double height = d.getIntrinsicHeight();
            double width = d.getIntrinsicWidth();

            // Check if the image has width/height dimensions
            if (width > 0 && height > 0) {
                // Maintain aspect ratio. An UNSPECIFIED side, as in a scrolling parent, sets no
                // limit; with neither side limited the image keeps its own size.
                double scaleRatio = Math.min(wMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(chosenWidth / width),
                        hMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(chosenHeight / height));
                // Both sides UNSPECIFIED leaves MAX_VALUE, which would overflow the int casts, so
                // scale 1 is used instead.
                if (scaleRatio == Double.MAX_VALUE) {
                    scaleRatio = 1;
                }


                width *= scaleRatio;
                height *= scaleRatio;

                // Adding .5 before the cast rounds to the nearest pixel instead of truncating.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (width + .5) + paddingX, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (height + .5) + paddingY, MeasureSpec.EXACTLY));
                return;
            }


            // Drawables without an intrinsic size, which report -1, get default measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);


            return;
        } else if (adjustWidth) {
            double height = d.getIntrinsicHeight();
            double width = d.getIntrinsicWidth();

            // Check if the image has width/height dimensions
            if (width > 0) {
                // Maintain aspect ratio
                double adjustedWidth = chosenWidth;
                double adjustedHeight = adjustedWidth * height / width;

                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int) (adjustedHeight + .5) + paddingY, MeasureSpec.EXACTLY));
                return;
            }


            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            return;

        } else if (adjustHeight) {
            double height = d.getIntrinsicHeight();

            double width = d.getIntrinsicWidth();

            // Check if the image has width/height dimensions
            if (height > 0) {
                double adjustedHeight = chosenHeight;
                // Maintain aspect ratio


                double adjustedWidth = adjustedHeight * width / height;

                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (adjustedWidth + .5) + paddingX, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
                return;
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;

        }


        // Neither bit set: plain ImageView measuring, with no ratio applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }
}
