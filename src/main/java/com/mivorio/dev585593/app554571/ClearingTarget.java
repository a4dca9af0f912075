/*
 * A Glide target whose lifecycle, load and resource callbacks all do nothing; it keeps its request
 * in a RequestHolder rather than in a field of its own, so setRequest and getRequest read and
 * write that holder.
 */
package com.mivorio.dev585593.app554571;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {

    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {

    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {

    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> transition) {
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Reports Integer.MIN_VALUE for both width and height to the callback, then throws
        // IllegalArgumentException, so any caller asking this target for a size gets an exception
        // after the callback has run.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final Request getRequest() {
        // Reads through to the holder, so a request stored there by any other path is returned
        // here too.
        return delegate.getRequest();
    }

    @Override
    public final void setRequest(Request request) {
        delegate.setRequest(request);
    }

    @Override
    public final void onDestroy() {

    }
}
