package com.mivorio.dev585593.app554571;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Keeps its request in the shared RequestHolder and does nothing in every other callback, so no
 * drawable or resource is shown or released here.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    private RequestHolder delegate;

    public ClearingTarget(RequestHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void a(Drawable drawable) {

    }

    @Override
    public final void a(Exception e, Drawable drawable) {

    }

    @Override
    public final void b(Drawable drawable) {
    }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> transition) {
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Reports Integer.MIN_VALUE for both values and then always throws
        // IllegalArgumentException.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final b_2 a() {
        return delegate.getRequest();
    }

    @Override
    public final void a(b_2 request) {
        delegate.setRequest(request);
    }

    @Override
    public final void e_() {

    }
}
