package com.cc.promote.shop;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One promoted app of the shop data: its store address, title, description and icon address.
 */
public class ShopItem {

    public String url;
    public String title;
    public String description;
    public String icon;

    /**
     * Reads the shop data, a JSON array of objects with url, title, description and icon. Items
     * without a url are left out; data that can't be read gives no items.
     */
    public static List<ShopItem> parse(String json) {
        List<ShopItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ShopItem item = new ShopItem();
                item.url = object.optString("url");
                item.title = object.optString("title");
                item.description = object.optString("description");
                item.icon = object.optString("icon");
                if (!item.url.equals("")) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
