/*
 * Part of the Audience Network stand-in: the base of its ad views. Each override goes through an
 * AdComponentViewParentImpl, which reaches the FrameLayout behaviour through the static internals
 * below.
 */
package com.facebook.ads.internal.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AdComponentView extends FrameLayout {

    private final AdComponentViewParentApi parentApi = new AdComponentViewParentImpl(this);

    public AdComponentView(Context context) {
        super(context);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        parentApi.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        parentApi.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        parentApi.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        parentApi.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        parentApi.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        parentApi.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        parentApi.addView(child, index, params);
    }

    static void onSetLayoutParams(AdComponentView view, ViewGroup.LayoutParams params) {
        view.superSetLayoutParams(params);
    }

    static void onMeasureInternal(AdComponentView view, int widthMeasureSpec, int heightMeasureSpec) {
        view.superOnMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    static void setMeasuredDimensionInternal(AdComponentView view, int measuredWidth, int measuredHeight) {
        view.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    static void onAttachedToWindowInternal(AdComponentView view) {
        view.superOnAttachedToWindow();
    }

    static void onDetachedFromWindowInternal(AdComponentView view) {
        view.superOnDetachedFromWindow();
    }

    static void onWindowFocusChangedInternal(AdComponentView view, boolean hasWindowFocus) {
        view.superOnWindowFocusChanged(hasWindowFocus);
    }

    static void onVisibilityChangedInternal(AdComponentView view, View changedView, int visibility) {
        view.superOnVisibilityChanged(changedView, visibility);
    }

    static void addViewInternal(AdComponentView view, View child, int index, ViewGroup.LayoutParams params) {
        view.superAddView(child, index, params);
    }

    private void superSetLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    private void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void superOnAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void superOnDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void superOnWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void superOnVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void superAddView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
}
