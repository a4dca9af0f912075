package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's pager.
 */
public class PhotoViewPager extends ViewPager {
    /** A view held for the current page; the gallery clears it whenever a page is selected. */
    View currentPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
