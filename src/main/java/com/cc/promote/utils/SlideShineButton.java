package com.cc.promote.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * Behaves like AppCompatButton; the three constructors only forward to the matching superclass
 * constructors, so XML inflation and styles keep working. While shining, a light band slides
 * across the button from left to right, over and over.
 */
public class SlideShineButton extends AppCompatButton {

   private static final long SHINE_DURATION = 1500;

   private final Paint shinePaint = new Paint();
   private ValueAnimator shineAnimator;
   private float shineProgress;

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
      if (shineAnimator != null) {
         return;
      }
      shineAnimator = ValueAnimator.ofFloat(0f, 1f);
      shineAnimator.setDuration(SHINE_DURATION);
      shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
      shineAnimator.setInterpolator(new LinearInterpolator());
      shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            shineProgress = (Float) animation.getAnimatedValue();
            invalidate();
         }
      });
      shineAnimator.start();
   }

   public void stopShine() {
      if (shineAnimator != null) {
         shineAnimator.cancel();
         shineAnimator = null;
         invalidate();
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (shineAnimator != null) {
         // The band is a quarter of the button wide and travels from just off the left edge to
         // just off the right one.
         float band = getWidth() / 4f;
         float left = -band + (getWidth() + band) * shineProgress;
         shinePaint.setShader(new LinearGradient(left, 0, left + band, 0,
               new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
         canvas.drawRect(left, 0, left + band, getHeight(), shinePaint);
      }
   }
}
