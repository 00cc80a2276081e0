package com.mivorio.dev680484.app696183;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public void a(GlideBuilder builder) {
        // Decodes images at full ARGB_8888 quality instead of Glide's smaller default.
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
