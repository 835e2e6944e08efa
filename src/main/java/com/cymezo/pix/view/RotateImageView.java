/*
 * Shows at most one RotatableBox and turns touches into edits of it. On a press, the top-left
 * handle deletes the box and the bottom-right handle starts one-finger rotate-and-scale. The box
 * body starts a drag or, on a quick second press, reports a double tap, and a second finger
 * switches to pinch scale and twist. Each move applies the current mode, re-places the handles and
 * redraws; lifting the last finger or a cancel ends the gesture.
 */
package com.cymezo.pix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cymezo.pix.util.GeometryUtils;
import com.cymezo.pix.util.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RotateImageView extends View {
    //定义View中编辑的状态
    //MODE_NONE：无操作状态
    //MODE_DRAG：平移状态
    //MODE_DELETE：删除状态
    //MODE_ROTATE：缩放/旋转状态
    private final static int MODE_NONE = 0;
    private final static int MODE_DRAG = 1;
    private final static int MODE_ROTATE = 3;
    private final static int MODE_DELETE = 2;

    static {
        new Companion(null);
    }

    private RotatableBox currentItem;   //View中绑定图像Rect和Bitmap
    private final Paint paint = new Paint();   //生成画笔
    /**
     * One of the MODE_ values: set when a finger goes down and put back to MODE_NONE on lift or
     * cancel.
     */
    private int mode;   //操作状态

    private float lastX;   //initialPoint
    private float lastY;

    /**
     * Set by a second finger; ACTION_POINTER_UP is not handled, so it stays set until the whole
     * gesture ends.
     */
    private boolean isScaling;
    /**
     * Span and angle of the two pointers at the previous event, the base for the next pinch step.
     */
    private float lastDistance;
    private float lastAngle;

    private ChangeCallback changeCallback;

    private long lastTapTime;   //双击事件
    private final Point tmpPoint = new Point(0, 0);   //计算点击的点

    public final void reset() {
        this.mode = MODE_NONE;
        this.currentItem = null;
        this.invalidate();
    }

    public final void setImage(Bitmap b) {
        Intrinsics.checkNotNullParameter(b, "bitmap");
        // Needs the view laid out: before layout getWidth() is 0, so attach would give a
        // zero-width box.
        currentItem = new RotatableBox(getContext(), new Rect(getLeft(), getTop(), getRight(), getBottom()));
        currentItem.attach(this, b);
        this.invalidate();
    }

    public final void setOnChangeCallback(ChangeCallback v) {
        this.changeCallback = v;
    }

    public final RotatableBox getCurrentItem() {
        return this.currentItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (currentItem != null) {
            currentItem.draw(canvas);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Without a box the gesture is declined; with one, every event returns true so moves and
        // the lift keep arriving.
        if (currentItem == null) {
            return false;
        } else {
            float x = event.getX();   //相对View的位置
            float y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_CANCEL: // 事件取消
                case MotionEvent.ACTION_UP: {    //全部离开
                    isScaling = false;
                    mode = MODE_NONE;
                    break;
                }
                case MotionEvent.ACTION_DOWN: {  //单手按下图片
                    // Handles are tested before the box body, so a press on a handle that overlaps
                    // a corner picks the handle.
                    if (currentItem.getTopLeftHitRect().contains(x, y)) {
                        mode = MODE_DELETE;
                    } else if (currentItem.getBottomRightHitRect().contains(x, y)) {
                        Logger.log$default(null, null, null, "点击了旋转按钮", 7, null);
                        mode = MODE_ROTATE;
                        lastX = x;
                        lastY = y;
                    } else if (isPointInBox(currentItem, x, y)) {   //检查点击位置的目标在Rect中
                        long currentTime = System.currentTimeMillis();
                        // A press within 400 ms of the last press inside the box is a double tap
                        // and starts no drag. Three presses 300 ms apart give a drag and then two
                        // double taps, since each press resets lastTapTime.
                        if (lastTapTime != 0L && (currentTime - lastTapTime) < 400L) {  //双击
                            if (changeCallback != null) {
                                changeCallback.onDoubleTap();
                            }
                        } else {
                            mode = MODE_DRAG;
                            lastX = x;
                            lastY = y;

                            setBoxVisibility(true);
                        }
                        lastTapTime = currentTime;
                    }

                    // Delete acts on the press itself: the box is dropped and the listener told,
                    // so later events return false.
                    if (mode == MODE_DELETE) {
                        mode = MODE_NONE;
                        currentItem = null;
                        if (changeCallback != null) {
                            changeCallback.onDelete();
                        }
                        invalidate();
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {//第二根手指按下
                    mode = MODE_ROTATE;
                    isScaling = true;
                    try {
                        lastDistance = spanBetweenPointers(event);
                        lastAngle = angleBetweenPointers(event);
                    } catch (Exception e) {
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {   //滑动图片
                    float dx = x - lastX;
                    float dy = y - lastY;
                    //根据不同状态进行不同变换
                    if (mode == MODE_DRAG) {   //平移
                        currentItem.translate(dx, dy);
                    } else if (mode == MODE_ROTATE) {   //缩放&旋转
                        if (isScaling) {
                            try {
                                // After a finger lifts, a move can carry only one pointer; getX(1)
                                // then throws and the empty catch skips this pinch step.
                                float currentDistance = spanBetweenPointers(event);
                                float currentAngle = angleBetweenPointers(event);

                                // A span going from 200 to 220 scales by 1.1; an angle going from
                                // 30 to 35 degrees rotates by 5.
                                currentItem.scale(currentDistance / lastDistance);
                                currentItem.rotate(currentAngle - lastAngle);

                                lastDistance = currentDistance;
                                lastAngle = currentAngle;
                            } catch (Exception e) {
                            }
                        } else {
                            // With one finger on the rotate handle, RotatableBox turns the
                            // per-event movement into scale and rotation.
                            currentItem.rotateAndScaleTo(dx, dy);
                        }
                    }

                    // Runs in every mode, MODE_NONE included, after any change the mode made.
                    currentItem.updateHandles();   //更新Rect的位置
                    this.invalidate();
                    lastX = x;
                    lastY = y;
                    break;
                }
            }

            return true;
        }
    }

    private final void init() {
        this.mode = MODE_NONE;
        this.paint.setColor(Color.RED);
        this.paint.setAlpha(100);
    }

    /**
     * bounds is unrotated while the box is drawn turned by getRotation(), so the touch point is
     * first turned back by that angle about the frame's center; Point truncates it to whole
     * pixels.
     */
    private final boolean isPointInBox(RotatableBox box, float x, float y) {
        this.tmpPoint.set((int) x, (int) y);
        GeometryUtils.rotatePoint(this.tmpPoint, (((float) box.getBounds().centerX())), (((float) box.getBounds().centerY())), -box.getRotation());
        RectF rect = box.getBounds();
        return rect.contains(tmpPoint.x, tmpPoint.y);
    }

    /**
     * Distance between the first two pointers, e.g. (0, 0) and (30, 40) give 50.
     */
    private float spanBetweenPointers(MotionEvent me) {
        float x = Math.abs(me.getX(0) - me.getX(1));
        double y = Math.abs(me.getY(0) - me.getY(1));
        return (float) Math.sqrt(x * x + y * y);
    }

    private float angleBetweenPointers(MotionEvent me) {
        float dx = me.getX(0) - me.getX(1);
        float dy = me.getY(0) - me.getY(1);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Sets whether the frame and handles are drawn; redraws only on a real change and does nothing
     * without a box.
     */
    public final void setBoxVisibility(boolean select) {
        if (currentItem == null) {
            return;
        }

        if (currentItem.isSelected() == select) {
            return;
        }
        if (currentItem != null){
            currentItem.setSelected(select);
        }
        invalidate();
    }

    public RotateImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.init();
    }

    public RotateImageView(Context c, AttributeSet attrs, int defStyleAttr) {
        super(c, attrs, defStyleAttr);
        this.init();
    }

    public interface ChangeCallback {
        void onDelete();

        void onDoubleTap();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
