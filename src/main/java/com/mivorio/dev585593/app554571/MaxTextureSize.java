package com.mivorio.dev585593.app554571;

/**
 * The largest bitmap a hardware canvas can draw, as MaxTextureSizeLinearLayout recorded it; 0 until
 * then.
 */
public final class MaxTextureSize {
    static int maxWidth;
    static int maxHeight;

    private MaxTextureSize() {
    }
}
