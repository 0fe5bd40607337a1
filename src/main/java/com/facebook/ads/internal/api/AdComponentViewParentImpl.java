/*
 * Adapts an AdComponentView to AdComponentViewParentApi by forwarding each layout, measurement,
 * window, visibility and child-insertion callback to a static method on AdComponentView, with the
 * held view as the first argument.
 */
package com.facebook.ads.internal.api;

import android.view.View;
import android.view.ViewGroup;

// Routes each call to the superclass implementation in AdComponentView.
class AdComponentViewParentImpl implements AdComponentViewParentApi {

    /**
     * Target of every forwarded call, fixed for this object's lifetime because it is final and
     * assigned only in the constructor.
     */
    final AdComponentView adComponentView;

    /**
     * No null check is made here, so a null view is handed unchanged to each static method.
     */
    AdComponentViewParentImpl(AdComponentView adComponentView) {
        this.adComponentView = adComponentView;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        AdComponentView.onSetLayoutParams(adComponentView, params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are forwarded as the packed int values, without decoding or changing
        // them.
        AdComponentView.onMeasureInternal(adComponentView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        AdComponentView.setMeasuredDimensionInternal(adComponentView, measuredWidth, measuredHeight);
    }

    @Override
    public void onAttachedToWindow() {
        AdComponentView.onAttachedToWindowInternal(adComponentView);
    }

    @Override
    public void onDetachedFromWindow() {
        AdComponentView.onDetachedFromWindowInternal(adComponentView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AdComponentView.onWindowFocusChangedInternal(adComponentView, hasWindowFocus);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        AdComponentView.onVisibilityChangedInternal(adComponentView, changedView, visibility);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        // The index and layout parameters pass through unchecked.
        AdComponentView.addViewInternal(adComponentView, child, index, layoutParams);
    }
}
