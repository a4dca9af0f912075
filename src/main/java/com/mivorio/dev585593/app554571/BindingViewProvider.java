package com.mivorio.dev585593.app554571;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Finds the item views of a binding; null where the binding has none.
 */
public interface BindingViewProvider {
    View getIconView(ViewDataBinding viewDataBinding);

    View getTitleView(ViewDataBinding viewDataBinding);

    View getSubtitleView(ViewDataBinding viewDataBinding);

    View getDetailView(ViewDataBinding viewDataBinding);
}
