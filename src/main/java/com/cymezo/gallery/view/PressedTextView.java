/*
 * A text view that animates its scale up to pressedScale when pressed and back down to 1 when
 * released. Each change cancels any running AnimatorSet, then builds and starts a new one.
 * pressState records the last animated direction so that a release is animated only once.
 */
package com.cymezo.gallery.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PressedTextView extends AppCompatTextView {
    private AnimatorSet animatorSet;
    private float pressedScale = 1.1F;
    /**
     * The value is 1 after a press and 2 after an animated release. It starts at 1, so a release
     * that arrives before any press still animates from pressedScale down to 1.
     */
    private int pressState = 1;

    public PressedTextView(Context context) {
        super(context);
    }

    public PressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;
        if (this.isPressed()) {
            this.pressState = 1;
            // Each press and release plays a new AnimatorSet; the last one is kept so the next can
            // cancel it. Each run lasts 5 ms.
            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
                this.animatorSet.setDuration(5L);
            }

            AnimatorSet set = this.animatorSet;
            // Cancelling stops an unfinished run from writing scale while the new run starts.
            if (set.isRunning()) {
                set.cancel();
            }

            // Both animators start from fixed values, not from the current scale. After a
            // cancelled run, the view therefore jumps to the start value.
            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, this.pressedScale});
            scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, this.pressedScale});
        } else {
            // Only animate back once after a press
            if (this.pressState != 1) {
                return;
            }

            this.pressState = 2;
            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
                this.animatorSet.setDuration(5L);
            }

            AnimatorSet set = this.animatorSet;
            if (set.isRunning()) {
                set.cancel();
            }

            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{this.pressedScale, 1.0F});
            scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{this.pressedScale, 1.0F});
        }

        // A fresh set is built on every call, so a set created above because the field was null
        // only serves the running check.
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setDuration(5L);
        this.animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        this.animatorSet.start();
    }

    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
