package com.cc.promote.fan;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context that Audience Network banners are built with.
 */
public class FanContextWrapper extends ContextWrapper {

    public FanContextWrapper(Context base) {
        super(base);
    }
}
