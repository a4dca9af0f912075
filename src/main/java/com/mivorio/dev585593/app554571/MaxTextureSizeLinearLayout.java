/*
 * LinearLayout that, on its first draw on a hardware-accelerated canvas (Ice Cream Sandwich and
 * later), stores the canvas's maximum bitmap width and height in MaxTextureSize's static fields,
 * then marks itself as not drawing.
 */
package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Helper LinearLayout that records the maximum bitmap size of a hardware-accelerated canvas
 * the first time it draws.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout normally skips onDraw, so drawing must be switched on for the measurement
        // to run.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if(canvas.isHardwareAccelerated()) {
                MaxTextureSize.maxWidth = canvas.getMaximumBitmapWidth();
                MaxTextureSize.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Later onDraw calls normally stop after this, even when nothing was recorded because the
        // first canvas was a software one.
        setWillNotDraw(true);
    }
}
