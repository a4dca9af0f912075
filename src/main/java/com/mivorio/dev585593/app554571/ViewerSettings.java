package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.Serializable;

/**
 * What a photo page needs from the context: the largest size worth decoding a photo at, the
 * screen's, within the texture limit that MaxTextureSize recorded (0 while none is).
 */
public final class ViewerSettings implements Serializable {
    final int maxPhotoWidth;
    final int maxPhotoHeight;

    private ViewerSettings(int maxPhotoWidth, int maxPhotoHeight) {
        this.maxPhotoWidth = maxPhotoWidth;
        this.maxPhotoHeight = maxPhotoHeight;
    }

    public static ViewerSettings create(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ViewerSettings(limit(metrics.widthPixels, MaxTextureSize.maxWidth), limit(metrics.heightPixels, MaxTextureSize.maxHeight));
    }

    private static int limit(int size, int maxTexture) {
        return maxTexture > 0 ? Math.min(size, maxTexture) : size;
    }
}
