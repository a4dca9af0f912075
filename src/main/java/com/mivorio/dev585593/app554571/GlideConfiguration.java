package com.mivorio.dev585593.app554571;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        // Decodes images as ARGB_8888, which is 4 bytes per pixel with full alpha, instead of a
        // smaller format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
