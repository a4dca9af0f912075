/*
 * Tints an ImageView by applying a ColorStateList as a color filter, using the color that matches
 * the current drawable state. The list comes from the tint attribute at construction or from
 * setTint, and tintMode defaults to SRC_IN. drawableStateChanged re-applies the filter so that a
 * stateful list follows pressed or focused changes.
 */
package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTint(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTint(context, attrs, defStyleAttr);
	}
	
	private void applyTint() {
		// getColorForState falls back to 0, fully transparent, when no state in the list matches.
		if (tintList != null)
			setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
	}
	
    private void initTint(Context context, AttributeSet attrs, int defStyle) {
    	if (context != null) {
    		// A missing resource is swallowed, so the view is still built, just without a tint.
    		try {
    			// The tint is tried first as a resource id so AppCompatResources resolves the list;
    			// otherwise it is read as an inline color.
    			TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
        		int id = a.getResourceId(R.styleable.TintableImageView_tint, 0);
        		if (id != 0)
        			tintList = AppCompatResources.getColorStateList(context, id);
        		else
        			tintList = a.getColorStateList(R.styleable.TintableImageView_tint);
        		// The array is recycled before applyTint, which needs only the tintList already
        		// read from it.
        		a.recycle();
        		applyTint();
    		}
    		catch (Resources.NotFoundException e) { }
    	}
    }
    
    /**
     * The field initializers run before the constructor bodies, so the values set by initTint are
     * not reset afterwards.
     */
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    
    /**
     * A null list clears any filter; a non-null one is applied at once for the current state with
     * the given mode.
     */
    public final void setTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
    	this.tintList = tintList;
    	this.tintMode = tintMode;
    	if (this.tintList != null) {
    		super.setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
    		invalidate();
    	} else {
    		super.clearColorFilter();
    	}
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A non-stateful list has one color for every state, so there is no need to apply it
        // again.
        if (tintList != null && tintList.isStateful())
            applyTint();
    }
}
