/*
 * An image view that shrinks to scaleFactor on both axes while pressed and returns to full size
 * when released.
 */
package com.cymezo.gallery.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PressedImageView extends AppCompatImageView {
   private float scaleFactor = 0.97F;

   public PressedImageView(Context context) {
      super(context);
   }

   public PressedImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public PressedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void setPressed(boolean pressed) {
      super.setPressed(pressed);
      float scale;
      // isPressed is read after the super call, so the scale follows the state the view actually
      // holds.
      if (this.isPressed()) {
         this.setScaleX(this.scaleFactor);
         scale = this.scaleFactor;
      } else {
         scale = 1.0F;
         this.setScaleX(1.0F);
      }

      this.setScaleY(scale);
   }

   /**
    * A new factor applies from the next press change. A view that is already pressed keeps its
    * current scale.
    */
   public void setScaleSize(float scaleFactor) {
      this.scaleFactor = scaleFactor;
   }
}
