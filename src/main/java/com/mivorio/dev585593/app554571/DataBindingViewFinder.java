/*
 * Picks the icon, title, subtitle and detail views out of a data-binding object for
 * BindingViewProvider callers. Each getter checks whether the binding is an ItemBinding and
 * returns the matching generated field; for any other binding type it returns null, so callers
 * must handle a null view.
 */
package com.mivorio.dev585593.app554571;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivorio.dev585593.app554571.databinding.ItemBinding;

public final class DataBindingViewFinder implements BindingViewProvider {
    @Override
    public final View getIconView(ViewDataBinding viewDataBinding) {
        // Only ItemBinding layouts are recognised, and the same instanceof check repeats in all
        // four getters.
        if (viewDataBinding instanceof ItemBinding) {
            return ((ItemBinding) viewDataBinding).icon;
        } else {
            return null;
        }
    }

    @Override
    public final View getTitleView(ViewDataBinding viewDataBinding) {
        if (viewDataBinding instanceof ItemBinding) {
            return ((ItemBinding) viewDataBinding).title;
        } else {
            return null;
        }
    }

    @Override
    public final View getSubtitleView(ViewDataBinding viewDataBinding) {
        if (viewDataBinding instanceof ItemBinding) {
            return ((ItemBinding) viewDataBinding).subtitle;
        } else {
            return null;
        }
    }

    @Override
    public final View getDetailView(ViewDataBinding viewDataBinding) {
        if (viewDataBinding instanceof ItemBinding) {
            return ((ItemBinding) viewDataBinding).detail;
        } else {
            return null;
        }
    }
}
