package com.cc.promote;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cc.promote.card.AdStateListener;
import com.cc.promote.shop.ShopItem;
import com.cc.promote.utils.BitmapLoader;

import java.util.List;

/**
 * Shows the first item of the shop data in the card's views and reports a click on it.
 */
public class AppStoreAdLoader {

    public interface Listener {
        void onItemClicked(ShopItem item);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private int generation;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the item's icon on a thread of its own, then binds the item on the main thread and
     * puts the card in the container. Data without items shows nothing.
     */
    public void load(Context context, String shopData, final ViewGroup container, final AdStateListener views) {
        List<ShopItem> items = ShopItem.parse(shopData);
        if (items.isEmpty()) {
            return;
        }
        final ShopItem item = items.get(0);
        final int load = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap icon = BitmapLoader.load(item.icon);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == generation) {
                            bind(item, icon, container, views);
                        }
                    }
                });
            }
        }, "AppStoreAdLoader").start();
    }

    private void bind(final ShopItem item, Bitmap icon, ViewGroup container, AdStateListener views) {
        views.getTitleView().setText(item.title);
        views.getBodyView().setText(item.description);
        views.getActionView().setVisibility(View.VISIBLE);
        views.getIconView().setImageBitmap(icon);
        views.getCoverImageView().setVisibility(View.GONE);
        if (views.getAdChoicesView() != null) {
            views.getAdChoicesView().setVisibility(View.GONE);
        }
        if (views.getExpressAdLayout() != null) {
            views.getExpressAdLayout().setVisibility(View.GONE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClicked(item);
                }
            }
        };
        views.getNativeAdLayout().setVisibility(View.VISIBLE);
        views.getNativeAdLayout().setOnClickListener(click);
        views.getActionView().setOnClickListener(click);
        container.removeAllViews();
        CardAd.attachView(container, views.getCardView());
        views.onAdShown((byte) 5);
    }

    /**
     * Drops a bind still on its way and takes the click handling off the card's views.
     */
    public void release(AdStateListener views) {
        generation++;
        if (views != null) {
            views.getNativeAdLayout().setOnClickListener(null);
            views.getActionView().setOnClickListener(null);
        }
    }
}
