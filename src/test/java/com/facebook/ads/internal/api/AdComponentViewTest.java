/*
 * Puts a FanBannerView built on a FanContextWrapper into a real activity layout and checks that
 * layout params, child views, measuring and detaching behave as they do for an ordinary view
 * group. It then drives the banner through AdComponentViewParentImpl to show that calls made
 * through the parent API change the banner's own measured size.
 */
package com.facebook.ads.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cc.promote.fan.FanBannerView;
import com.cc.promote.fan.FanContextWrapper;
import com.facebook.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdComponentViewTest {

    @Test
    public void bannerViewCallsReachTheFrameThroughItsParentApi() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FanBannerView banner = new FanBannerView(new FanContextWrapper(activity), "fan", AdSize.BANNER_HEIGHT_50);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(200, 50);
        banner.setLayoutParams(params);
        assertSame(params, banner.getLayoutParams());
        TextView child = new TextView(activity);
        banner.addView(child);
        assertSame(banner, child.getParent());

        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        screen.addView(banner);
        assertTrue(banner.isAttachedToWindow());
        banner.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(200, banner.getMeasuredWidth());

        AdComponentViewParentImpl parent = new AdComponentViewParentImpl(banner);
        // This overwrites the exact 200 by 50 measure above, so the banner now reports 120 by 30.
        parent.setMeasuredDimension(120, 30);
        assertEquals(120, banner.getMeasuredWidth());
        assertEquals(30, banner.getMeasuredHeight());
        // These two callbacks are only checked not to throw.
        parent.onVisibilityChanged(banner, View.GONE);
        parent.onWindowFocusChanged(true);

        // release also removes the banner from the screen, leaving it detached and the frame with
        // no children.
        banner.release();
        assertFalse(banner.isAttachedToWindow());
        assertEquals(0, screen.getChildCount());
    }
}
