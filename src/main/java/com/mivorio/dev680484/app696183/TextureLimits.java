/*
 * Public, non-final static bounds that ImageLoadTask reads when it picks a sample size. Each read
 * sees the value last stored.
 */
package com.mivorio.dev680484.app696183;

/**
 * The largest bitmap the GPU takes, recorded by MaxTextureSizeLinearLayout on its first hardware
 * draw. Until then, a size that every device supports.
 */
public final class TextureLimits {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private TextureLimits() {
    }
}
