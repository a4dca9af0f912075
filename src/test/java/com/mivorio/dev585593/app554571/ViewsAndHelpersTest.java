/*
 * Robolectric tests for the app's small helpers: RecycledBuffer's slot reuse, growth and
 * wrap-around, DataBindingViewFinder's lookup of item views, and SlidingPanel's timed slide. They
 * also cover TintableImageView's tint attribute, MaxTextureSize recording from a hardware canvas,
 * DetachingRecyclerView releasing its adapter, and ClearingTarget sharing its Glide request with a
 * RequestHolder. The last test covers how AudioServiceReceiver handles a paused broadcast. Several
 * tests set static fields first, so values left by other tests don't carry over.
 */
package com.mivorio.dev585593.app554571;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.mivorio.dev585593.app554571.databinding.ItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsAndHelpersTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Elements are numbered StringBuilders; recycling empties one. */
    private static final class Buffer extends RecycledBuffer<StringBuilder> {
        /**
         * Every element handed to recycleElement, so tests can count evictions.
         */
        final List<StringBuilder> recycled = new ArrayList<StringBuilder>();
        /**
         * Counts newElement calls; each element is named with the count before it was raised, so
         * the first is element0.
         */
        int made;

        Buffer(int capacityHint, int minCapacity) {
            super(capacityHint, minCapacity);
        }

        @Override
        protected StringBuilder newElement() {
            return new StringBuilder("element" + made++);
        }

        @Override
        protected void recycleElement(StringBuilder element) {
            recycled.add(element);
        }

        @Override
        protected StringBuilder[] newArray(int size) {
            return new StringBuilder[size];
        }
    }

    @Test
    public void recycledBufferFitsGrowsAndWraps() {
        // A capacity hint of 4 and a minimum capacity of 10.
        Buffer fits = new Buffer(4, 10);
        fits.ensureCapacity(2, 5);
        // get returns the same element for the same index until it is evicted, and a different
        // element for another slot.
        StringBuilder fourth = fits.get(4);
        assertNotNull(fourth);
        assertSame(fourth, fits.get(4));
        assertNotSame(fourth, fits.get(3));
        // Growing to 12 must carry the existing elements across without recycling any of them.
        fits.ensureCapacity(12, 5);
        assertSame("growing keeps the elements", fourth, fits.get(4));
        assertTrue(fits.recycled.isEmpty());

        Buffer wraps = new Buffer(8, 0);
        // This buffer keeps 8 slots, so index 11 lands in slot 3 (11 - 8 = 3).
        wraps.ensureCapacity(8, 20);
        StringBuilder slot3 = wraps.get(3);
        assertSame(slot3, wraps.get(3));
        assertTrue(wraps.recycled.isEmpty());
        // Reaching slot 3 under a new index passes the old element to recycleElement and hands
        // back the same object instead of making a new one, which is why made stays 1.
        assertSame("index 11 wraps into slot 3", slot3, wraps.get(11));
        assertEquals(1, wraps.recycled.size());
        // Asking for 11 again finds it already in place, so nothing more is recycled.
        assertSame(slot3, wraps.get(11));
        assertEquals(1, wraps.recycled.size());
        assertEquals(1, wraps.made);
    }

    /** A binding of another layout: the finder has no views for it. */
    private static final class OtherBinding extends ViewDataBinding {
        OtherBinding(View root) {
            // Passes no binding component, the root view and no local field ids.
            super(null, root, 0);
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

        @Override
        public boolean setVariable(int variableId, Object value) {
            return false;
        }

        @Override
        protected void executeBindings() {
        }

        @Override
        public void invalidateAll() {
        }

        @Override
        public boolean hasPendingBindings() {
            return false;
        }
    }

    @Test
    public void dataBindingViewFinderReadsTheItemViews() {
        // Inflates the item layout through data binding, so the finder receives the generated
        // ItemBinding.
        ItemBinding item = DataBindingUtil.inflate(LayoutInflater.from(context()), R.layout.item, null, false);
        BindingViewProvider finder = new DataBindingViewFinder();
        assertEquals(R.id.icon, finder.getIconView(item).getId());
        assertEquals(R.id.title, finder.getTitleView(item).getId());
        assertEquals(R.id.subtitle, finder.getSubtitleView(item).getId());
        assertEquals(R.id.detail, finder.getDetailView(item).getId());

        // For any other binding type, each getter returns null rather than failing.
        OtherBinding other = new OtherBinding(new FrameLayout(context()));
        assertNull(finder.getIconView(other));
        assertNull(finder.getTitleView(other));
        assertNull(finder.getSubtitleView(other));
        assertNull(finder.getDetailView(other));
    }

    @Test
    public void slidingPanelShowsAndSlidesAwayForItsDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        // The duration attribute sets the slide length to 120 ms.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "120").build();
        SlidingPanel panel = new SlidingPanel(activity, attrs);
        panel.addView(new TextView(activity), new ViewGroup.LayoutParams(100, 40));
        parent.addView(panel);
        activity.setContentView(parent);
        // Showing without animation makes the panel visible once the looper runs.
        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Hiding with animation starts the slide; the panel stays visible until the animation ends
        // and then becomes GONE, so the clock is advanced 200 ms, past the 120 ms duration.
        panel.setPanelVisible(false, true);
        Animation slide = panel.getAnimation();
        assertEquals(120, slide.getDuration());
        assertEquals("it slides and fades (R.anim.fade)", 2, ((AnimationSet) slide).getAnimations().size());
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tintableImageViewTintsFromItsAttribute() {
        // Red given as the tint attribute becomes a SRC_IN colour filter; with no attribute there
        // is no filter.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tint, "#ff0000").build();
        TintableImageView image = new TintableImageView(context(), attrs);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), image.getColorFilter());
        assertNull(new TintableImageView(context(), Robolectric.buildAttributeSet().build()).getColorFilter());
    }

    /** A canvas that reports itself hardware accelerated, with its texture limits. */
    private static final class HardwareCanvas extends Canvas {
        HardwareCanvas() {
            // A real bitmap backs the canvas so drawing calls have a target; only the overridden
            // methods make it report hardware.
            super(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }

        @Override
        public boolean isHardwareAccelerated() {
            return true;
        }

        @Override
        public int getMaximumBitmapWidth() {
            return 4096;
        }

        @Override
        public int getMaximumBitmapHeight() {
            return 2048;
        }
    }

    @Test
    public void maxTextureSizeIsRecordedFromTheFirstHardwareDrawOnly() {
        // The static fields are reset because they keep values from earlier draws in the same
        // process.
        MaxTextureSize.maxWidth = 0;
        MaxTextureSize.maxHeight = 0;
        MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(context(), null);
        // A software canvas records nothing, and after that draw the view stops asking to be
        // drawn.
        software.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, MaxTextureSize.maxWidth);
        assertTrue("only the first draw reaches onDraw", software.willNotDraw());

        MaxTextureSizeLinearLayout hardware = new MaxTextureSizeLinearLayout(context(), null);
        // A fresh view still draws, so its first hardware draw records the canvas limits of 4096
        // by 2048.
        assertFalse(hardware.willNotDraw());
        hardware.onDraw(new HardwareCanvas());
        assertEquals(4096, MaxTextureSize.maxWidth);
        assertEquals(2048, MaxTextureSize.maxHeight);
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Any adapter with items will do; the test only checks whether the view keeps it.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        root.addView(list);
        assertNotNull(list.getAdapter());
        // Removing the view from its parent detaches it from the window, and that detach clears
        // the adapter.
        root.removeView(list);
        assertNull(list.getAdapter());
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolder() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<GlideDrawable> target = new ClearingTarget<GlideDrawable>(holder);
        // Loads a bundled asset through Glide into the target, sized 10 by 10 to keep decoding
        // small.
        Glide.with(context()).load(Uri.parse("file:///android_asset/Gallery119407/gallery_554571_585593_119407/forest.png"))
                .override(10, 10).into(target);
        // The request Glide sets on the target is stored in the holder, and the target reads it
        // back from there.
        assertNotNull(holder.getRequest());
        assertSame(holder.getRequest(), target.getRequest());
        // Clearing the target through Glide also empties the holder.
        Glide.clear(target);
        assertNull(holder.getRequest());
    }

    @Test
    public void audioServiceReceiverStoresOnlyTheFirstPauseWhileACaptureIsPending() {
        AudioItem earlier = new AudioItem();
        // The receiver reads and writes InterstitialHelperBase's static fields, so they are set
        // before each step.
        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.audioCapturePending = false;
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The action and extra names are the receiver's own (empty here); the state goes by name.
        Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());

        // With no capture pending, a pause leaves the stored item alone.
        receiver.onReceive(context(), paused);
        assertSame("no capture pending: nothing is stored", earlier, InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.audioCapturePending = true;
        // A different action carrying the same state is ignored and leaves the flag set.
        receiver.onReceive(context(), new Intent("another.action").putExtra("", "Paused"));
        assertTrue("another action is ignored", InterstitialHelperBase.audioCapturePending);

        // The matching pause while a capture is pending stores a new item and clears the flag, so
        // the next pause finds nothing pending.
        receiver.onReceive(context(), paused);
        assertFalse(InterstitialHelperBase.audioCapturePending);
        assertNotSame(earlier, InterstitialHelperBase.pendingAudioItem);

        AudioItem stored = InterstitialHelperBase.pendingAudioItem;
        receiver.onReceive(context(), paused);
        assertSame("a later pause does not overwrite it", stored, InterstitialHelperBase.pendingAudioItem);
    }
}
