/*
 * Holds one bitmap the user can move, scale and rotate, plus the frame and corner handles drawn
 * while it is selected. attach must run first, since it creates the matrix, rectangles and handles
 * that the transform methods use. translate, scale and rotate update the bitmap's matrix, along
 * with originRect and a rotation total in degrees. updateHandles then syncs bounds and the
 * handles, which draw shows turned about the frame's center.
 */
package com.cymezo.pix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.cymezo.pix.R;
import com.cymezo.pix.util.GeometryUtils;

public class RotatableBox {
    /**
     * Half a handle's side: each handle and hit area is a 20dp square centered on a corner.
     */
    private final static int handleInset = (int) GeometryUtils.dpToPx(10f);

    private static Bitmap topLeftIcon;
    private static Bitmap bottomRightIcon;

    private Rect iconSrcRect;
    private RectF topLeftHandle;
    private RectF bottomRightHandle;
    private RectF topLeftHitRect;
    private RectF bottomRightHitRect;

    private Rect viewBounds;
    private Bitmap bitmap;

    private float rotation = 0.0f;

    private RectF originRect;   //原位置的Rect
    /**
     * Unrotated frame, drawn turned by rotation; after scale or rotate it lags originRect until
     * updateHandles runs.
     */
    private RectF bounds;
    private boolean selected = false;
    /**
     * Width of originRect at attach time; scale keeps the width within 0.2 to 2 times this value.
     */
    private float initialWidth;
    private Paint borderPaint = new Paint();
    private Paint handlePaint = new Paint();
    private Matrix matrix;  //变化的Matrix

    public RotatableBox(Context context, Rect viewRect) {  //Initial Rect
        viewBounds = viewRect;
        borderPaint.setColor(Color.parseColor("#F8F8F8"));
        borderPaint.setShadowLayer(10f, 3f, 3f, Color.parseColor("#80000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(GeometryUtils.dpToPx(1f));

        handlePaint.setColor(Color.WHITE);
        handlePaint.setShadowLayer(10f, 3f, 3f, Color.parseColor("#80000000"));
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);

        if (topLeftIcon == null) {
            topLeftIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.remove);
        }

        if (bottomRightIcon == null) {
            Resources res = context.getResources();
            bottomRightIcon = BitmapFactory.decodeResource(res, R.mipmap.rotate);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public RectF getBounds() {
        return bounds;
    }

    public void rotate(float angle) {  //Angle 状态转移矩阵
        rotation += angle;
        matrix.postRotate(angle, originRect.centerX(), originRect.centerY());   //postRotate(degree, px, py) px, py为旋转中心
    }

    /**
     * x and y are the finger's movement since the last event. The handle's offset from the center
     * is compared with that offset plus the move: their length ratio gives the scale step, and the
     * angle between them gives the rotation, signed by the cross product. Example: offset (100, 0)
     * and move (0, 10) give (100, 10), so the scale is about 1.005 and the turn about +5.7
     * degrees, clockwise on screen.
     */
    public void rotateAndScaleTo(float x, float y) {
        float centerX = originRect.centerX();   //获取中心点
        float centerY = originRect.centerY();
        float hitRectCenterX = bottomRightHitRect.centerX();
        float hitRectCenterY = bottomRightHitRect.centerY();

        float dx1 = hitRectCenterX - centerX;   //下右按钮相对中心的向量
        float dy1 = hitRectCenterY - centerY;


        float dx2 = x + hitRectCenterX - centerX;   //手距下右按钮的距离
        float dy2 = y + hitRectCenterY - centerY;

        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);   //周围的斜边
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);    //距离的斜边


        scale(l2 / l1);   //放大的倍数

        float dot = dx1 * dx2 + dy1 * dy2;
        double cosA = dot / (l1 * l2);

        // Rounding can push the cosine past ±1, where acos gives NaN; the turn is then skipped,
        // though the scale has already been applied.
        if (cosA > 1.0 || cosA < -1.0) {
            return;
        }

        int dir = (dx1 * dy2 - dx2 * dy1) > 0.0f ? 1 : -1;
        double a = Math.acos(cosA);
        rotate((float)((dir * 1f) * Math.toDegrees(a)));
    }

    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // The bitmap's rotation is held in matrix, but the frame and handles are stored unrotated,
        // so the canvas is turned for them and restored afterwards.
        if (selected) {    //透过主图像展示框
            canvas.save();
            canvas.rotate(rotation, (((float) bounds.centerX())),
                    (((float) bounds.centerY())));
            canvas.drawRoundRect(bounds, 10.0f, 10.0f, borderPaint);

            canvas.drawBitmap(topLeftIcon, iconSrcRect, topLeftHandle, null);
            canvas.drawBitmap(bottomRightIcon, iconSrcRect, bottomRightHandle, null);

            // draw decoration
            canvas.drawCircle(bounds.right, bounds.top, GeometryUtils.dpToPx(3), handlePaint);
            canvas.drawCircle(bounds.left, bounds.bottom, GeometryUtils.dpToPx(3), handlePaint);
            canvas.restore();
        }
    }

    /**
     * A step is refused whole, not clamped: with initialWidth 540, width 1000 and factor 1.2 the
     * ratio is 2.22, so the box stays at 1000.
     */
    public void scale(float factor) {
        float ratio = originRect.width() * factor / initialWidth;
        if (ratio < 0.2) {
            return;
        } else if (ratio > 2) {
            return;    //缩放范围
        } else {
            matrix.postScale(factor, factor, (((float) originRect.centerX())),
                    (((float) originRect.centerY())));
            GeometryUtils.scaleRect(originRect, factor);
        }
    }

    public void translate(float dx, float dy) {
        float x = originRect.centerX();
        float y = originRect.centerY();
        // Only the center is bounded, so the image may extend past the view's edges; a move that
        // would take the center outside viewBounds is dropped.
        if (x + dx < viewBounds.left || x + dx > viewBounds.right || y + dy < viewBounds.top || y + dy > viewBounds.bottom) {
            return;   //Rect超过范围不变化
        } else {
            matrix.postTranslate(dx, dy);
            originRect.offset(dx, dy);
            bounds.offset(dx, dy);
            topLeftHandle.offset(dx, dy);
            bottomRightHandle.offset(dx, dy);
            bottomRightHitRect.offset(dx, dy);
            topLeftHitRect.offset(dx, dy);
        }

    }

    /**
     * bounds copies originRect and each handle is re-centered on its corner; the hit rects are
     * then turned about the center by rotation to match the drawn handles.
     */
    public void updateHandles() {   //变换后更新手柄位置
        bounds.set(originRect);
        bottomRightHandle.offsetTo(bounds.right - handleInset, bounds.bottom - handleInset);
        topLeftHandle.offsetTo(bounds.left - handleInset, bounds.top - handleInset);
        bottomRightHitRect.offsetTo(bounds.right - handleInset, bounds.bottom - handleInset);
        topLeftHitRect.offsetTo(bounds.left - handleInset, bounds.top - handleInset);
        GeometryUtils.rotateRect(bottomRightHitRect, originRect.centerX(), originRect.centerY(), rotation);
        GeometryUtils.rotateRect(topLeftHitRect, originRect.centerX(), originRect.centerY(), rotation);
    }


    public void setSelected(boolean select) {
        selected = select;
    }

    public RectF getTopLeftHitRect() {
        return topLeftHitRect;
    }

    public RectF getBottomRightHitRect() {
        return bottomRightHitRect;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Fits the bitmap to at most half the view's width, keeping its aspect ratio, and centers it.
     * Example: 800×600 in a 1080×1920 view gives w 540, h 405 and originRect (270, 758, 810,
     * 1163); matrix moves the bitmap to (270, 758), then scales it by 0.675 about that corner.
     */
    public void attach(View view, Bitmap bm) {  //height, width起始点0
        this.bitmap = bm;
        int w = Math.min(bm.getWidth(), view.getWidth() >> 1);  //取图片宽度与View一半宽度的较小值
        int h = w * bm.getHeight() / bm.getWidth();
        int l = (view.getWidth() >> 1) - (w >> 1);
        int t = (view.getHeight() >> 1) - (h >> 1);

        originRect = new RectF(l, t, l + w, t + h);
        matrix = new Matrix();
        matrix.postTranslate(originRect.left, originRect.top);  //(dx, dy)
        float fx = (float) w / (float) bm.getWidth();
        float fy = (float) h / (float) bm.getHeight();
        matrix.postScale(fx, fy, originRect.left, originRect.top);

        initialWidth = originRect.width();
        selected = true;
        bounds = new RectF(originRect);
        iconSrcRect = new Rect(0, 0, topLeftIcon.getWidth(), topLeftIcon.getHeight());
        topLeftHandle = new RectF(bounds.left - handleInset,
                bounds.top - handleInset,
                bounds.left + handleInset,
                bounds.top + handleInset
        );
        bottomRightHandle = new RectF(bounds.right - handleInset,
                bounds.bottom - handleInset,
                bounds.right + handleInset,
                bounds.bottom + handleInset
        );
        bottomRightHitRect = new RectF(bottomRightHandle);
        topLeftHitRect = new RectF(topLeftHandle);
    }
}
