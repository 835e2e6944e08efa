/*
 * LinearLayout that shrinks to 97% of its size on both axes while pressed and returns to full size
 * when released. It does this by overriding setPressed. A default-argument constructor uses a bit
 * mask to replace a missing attribute set or style.
 */
package com.cymezo.pix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 按压动画 LL
 */
public final class PressedLinearLayout extends LinearLayout {

	private final float scaleSize = 0.97f;


	public PressedLinearLayout(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0, 4, null);
	}

	public PressedLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		Intrinsics.checkNotNullParameter(context, "context");
	}

	public PressedLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
		// Mask bit 2 replaces the attribute set with null, and bit 4 forces defStyleAttr to 0. The
		// two-argument constructor passes mask 4 and style 0, so its views always use style 0.
		this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
	}

	public final float getScaleSize() {
		return this.scaleSize;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		float scale = 1.0f;
		// The scale is chosen from isPressed() after super.setPressed has run, so it follows the
		// stored pressed state.
		if (!isPressed()) {
			setScaleX(1.0f);
		} else {
			setScaleX(this.scaleSize);
			scale = this.scaleSize;
		}
		// Y scale always ends equal to X scale: 1.0 when released and 0.97 when pressed.
		setScaleY(scale);
	}
}
