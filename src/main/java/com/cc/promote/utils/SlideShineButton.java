package com.cc.promote.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Behaves like AppCompatButton; the three constructors only forward to the matching superclass
 * constructors, so XML inflation and styles keep working.
 */
public class SlideShineButton extends AppCompatButton {

   public SlideShineButton(Context context) {
      super(context);
   }

   public SlideShineButton(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SlideShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public void startShine() {
   }

   public void stopShine() {
   }
}
