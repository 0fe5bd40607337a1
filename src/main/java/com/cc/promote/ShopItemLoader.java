package com.cc.promote;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.nativebanner.NativeBannerAd;
import com.cc.promote.shop.ShopItem;
import com.cc.promote.utils.BitmapLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * Reads the shop data from the ads link and shows its first item in the native banner layout.
 */
public class ShopItemLoader {

    public interface ItemListener {
        void onItemClick(ShopItem item);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ItemListener itemListener;
    private int generation;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Reads the link and the item's icon on a thread of their own, then shows the item in the
     * container on the main thread. A link that can't be read, or data without items, shows
     * nothing.
     */
    public void load(final Context context, final String adsLink, final ViewGroup container) {
        final int load = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = "";
                try (InputStream in = new URL(adsLink).openStream()) {
                    data = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<ShopItem> items = ShopItem.parse(data);
                if (items.isEmpty()) {
                    return;
                }
                final ShopItem item = items.get(0);
                final Bitmap icon = BitmapLoader.load(item.icon);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (load == generation) {
                            show(context, container, item, icon);
                        }
                    }
                });
            }
        }, "ShopItemLoader").start();
    }

    private void show(Context context, ViewGroup container, final ShopItem item, Bitmap icon) {
        View layout = NativeBannerAd.inflateAdLayout(context, container);
        ((TextView) layout.findViewById(R.id.title)).setText(item.title);
        ((TextView) layout.findViewById(R.id.url)).setText(item.description);
        ((ImageView) layout.findViewById(R.id.icon)).setImageBitmap(icon);
        layout.findViewById(R.id.ad_choice).setVisibility(View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onItemClick(item);
                }
            }
        };
        layout.setOnClickListener(click);
        layout.findViewById(R.id.btn_click).setOnClickListener(click);
        container.addView(layout);
    }

    /**
     * Drops an item still on its way to the screen.
     */
    public void release() {
        generation++;
    }
}
