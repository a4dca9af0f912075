/*
 * Makes a LinearLayout panel that shows itself pinned to the bottom of its parent and hides
 * itself, optionally with a slide animation. The animation duration comes from the SlidingPanel
 * styled attributes when inflated. setPanelVisible is the only entry point. Its own visible flag
 * makes a call with the current state return at once. An animated hide leaves the view drawn until
 * hideListener sets it GONE at the end of the animation. SavedState carries one int through a
 * Parcel.
 */
package com.mivorio.dev585593.app554571;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
	/**
	 * Milliseconds, as passed to AnimationSet.setDuration; 300 is also the fallback when the XML
	 * attribute is absent.
	 */
	private int duration = 300;
	/**
	 * Requested state, not the real visibility; it starts false whatever visibility the layout
	 * inflated with.
	 */
	private boolean visible = false;
	
	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);

        duration = a.getInt(R.styleable.SlidingPanel_duration, 300);

        a.recycle();
        
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}
	
    /**
     * Attached only to the hiding slide, so the view becomes GONE after it has finished moving off
     * rather than vanishing before the animation plays.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
    	public final void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }
    	
        public final void onAnimationRepeat(Animation animation) { }
        public final void onAnimationStart(Animation animation) { }
    };
    
	/**
	 * This initializer runs before the constructor body, so the animation loaded there is not
	 * overwritten.
	 */
	private Animation fadeAnimation = null;
	
	public final void setPanelVisible(boolean visible, boolean animate) {
	    if (visible == this.visible)
	        return;

	    Rect rt = new Rect();
	    // False when no part of the panel is on screen; an animated hide is then skipped and the
	    // panel goes GONE at once.
	    boolean visibleRect = getLocalVisibleRect(rt);

	    Animation anim = null;
	    // Passing true makes the children share the set's interpolator set below.
	    AnimationSet aSet = new AnimationSet(true);

	    this.visible = visible;
	    if (this.visible) {
	    	// The new params take effect only inside a RelativeLayout parent, where they stretch
	    	// the panel across and pin it to the bottom edge.
	    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    	setLayoutParams(params);

	        setVisibility(View.VISIBLE);
	        if (animate)
	            anim = new TranslateAnimation(0, 0, getHeight(), 0);
	    }
	    else {
	        if (animate && visibleRect) {
	            anim = new TranslateAnimation(0, 0, 0, getHeight());
	            anim.setAnimationListener(hideListener);
	            // The R.anim.fade animation is combined with the slide only when hiding.
	            aSet.addAnimation(fadeAnimation);
	        } else {
	            setVisibility(View.GONE);
	        }
	    }

	    // anim is null when not animating or when hiding an off-screen panel, so the set,
	    // including any fade added to it, is then never started.
	    if (animate && anim != null) {
	        aSet.addAnimation(anim);
	        aSet.setDuration(duration);
	        aSet.setInterpolator(new AccelerateInterpolator(1.0f));
	        startAnimation(aSet);
	    }
	}
	
	static class SavedState extends BaseSavedState {
		int value;

		private SavedState(Parcel in) {
			super(in);
			value = in.readInt();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}

	    @SuppressWarnings("unused")
	    public static final Parcelable.Creator<SavedState> CREATOR
	    		= new Parcelable.Creator<SavedState>() {

	    public SavedState createFromParcel(Parcel in) {
	            return new SavedState(in);
	    }

	    public SavedState[] newArray(int size) {
	            return new SavedState[size];
	    }
	    };
	}
}
