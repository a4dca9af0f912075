/*
 * A RecyclerView that drops its adapter whenever it is removed from a window, so the view no
 * longer holds the adapter once detached.
 */
package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true makes swapAdapter remove and recycle the views currently shown.
        swapAdapter(null, true);
    }
}
