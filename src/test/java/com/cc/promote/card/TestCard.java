/*
 * Serves as both the configuration and the state listener of a card ad for CardAdTest. Every
 * source is enabled with fixed ids, and the views are a plain card holding a native layout and an
 * express layout. Tests can change the public fields before init: the order, the advanced host id,
 * whether Facebook is on, and whether a portrait layout is accepted. The lists record each shown
 * and clicked source byte and each portrait request, which the tests then check.
 */
package com.cc.promote.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.promote.utils.SlideShineButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's part of a card ad: its configuration (every source enabled, ids set) and its views.
 */
public class TestCard implements AdConfig, AdStateListener {

    /**
     * Returned unchanged by getAdOrder, for example "[\"a-h\"]".
     */
    public String order;
    /**
     * CardAdTest blanks this to check that the source is skipped with no request.
     */
    public String advancedHostId = "advanced-host";
    public boolean fanEnabled = true;
    /**
     * This is what setPortraitLayout returns. False makes CardAd cut a tall cover to half the
     * screen width.
     */
    public boolean acceptPortrait = true;
    /**
     * Filled in the order the callbacks arrive. Tests compare these lists with one-element lists,
     * so a second show or click would fail them.
     */
    public final List<Byte> shown = new ArrayList<>();
    public final List<Byte> clicked = new ArrayList<>();
    public final List<Boolean> portraitAsked = new ArrayList<>();

    public final LinearLayout card;
    public final LinearLayout nativeLayout;
    public final FrameLayout expressLayout;
    public final TextView title;
    public final TextView body;
    public final SlideShineButton action;
    public final ImageView icon;
    public final ImageView cover;

    public TestCard(Context context, String order) {
        this.order = order;
        card = new LinearLayout(context);
        nativeLayout = new LinearLayout(context);
        expressLayout = new FrameLayout(context);
        title = new TextView(context);
        body = new TextView(context);
        action = new SlideShineButton(context);
        icon = new ImageView(context);
        cover = new ImageView(context);
        // Each native child gets 100x100 px, which is why a wide cover keeps a height of 100.
        for (View view : new View[]{icon, title, body, cover, action}) {
            nativeLayout.addView(view, new LinearLayout.LayoutParams(100, 100));
        }
        card.addView(nativeLayout);
        // The express layout wraps its content, so the express ad decides its size.
        card.addView(expressLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override public String getAdOrder(Context context) { return order; }
    @Override public boolean isImageHidden() { return false; }
    @Override public int getImageOrientation() { return 2; }
    @Override public boolean isAdmobAdvancedEnabled() { return true; }
    @Override public String getAdmobAdvancedHostId() { return advancedHostId; }
    @Override public String getAdmobAdvancedRawId() { return "advanced-raw"; }
    @Override public boolean isAdmobNativeEnabled() { return true; }
    @Override public String getAdmobNativeHostId() { return "express-host"; }
    @Override public String getAdmobNativeRawId() { return "express-raw"; }
    /**
     * This size appears in the express success event's name as 320x132.
     */
    @Override public AdSize getAdSize() { return new AdSize(320, 132); }
    @Override public AdRequest.Builder getAdRequestBuilder(Context context) { return new AdRequest.Builder(); }
    @Override public boolean isFanEnabled() { return fanEnabled; }
    @Override public String getFanNativeBannerId() { return "fan-card"; }
    @Override public boolean getFanOptions() { return true; }
    @Override public boolean isDuEnabled() { return true; }
    @Override public int getDuPlacementId() { return 77; }
    @Override public boolean isShopEnabled() { return true; }

    @Override public View getCardView() { return card; }
    @Override public View getNativeAdLayout() { return nativeLayout; }
    @Override public View getExpressAdLayout() { return expressLayout; }
    @Override public TextView getTitleView() { return title; }
    @Override public TextView getBodyView() { return body; }
    @Override public TextView getActionView() { return action; }
    @Override public ImageView getIconView() { return icon; }
    @Override public ImageView getCoverImageView() { return cover; }
    /**
     * Null, so there is no AdChoices view.
     */
    @Override public View getAdChoicesView() { return null; }

    @Override
    public boolean setPortraitLayout(boolean portrait) {
        portraitAsked.add(portrait);
        return acceptPortrait;
    }

    /**
     * Image sizes are ignored; tests read the cover's layout params instead.
     */
    @Override public void setImageSize(int width, int height) { }
    @Override public void onAdShown(byte source) { shown.add(source); }
    @Override public void onAdClicked(byte source) { clicked.add(source); }
}
