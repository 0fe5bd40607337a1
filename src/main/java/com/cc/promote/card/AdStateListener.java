package com.cc.promote.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The card's views and events, handed in by the app. The source ids passed to onAdShown and
 * onAdClicked are 1 admob advanced, 2 admob express, 3 facebook, 5 shop and 7 du.
 */
public interface AdStateListener {

    View getCardView();

    View getNativeAdLayout();

    View getExpressAdLayout();

    TextView getTitleView();

    TextView getBodyView();

    TextView getActionView();

    ImageView getIconView();

    ImageView getCoverImageView();

    View getAdChoicesView();

    /**
     * Returns whether the card switched to the asked layout.
     */
    boolean setPortraitLayout(boolean portrait);

    void setImageSize(int width, int height);

    void onAdShown(byte source);

    void onAdClicked(byte source);
}
