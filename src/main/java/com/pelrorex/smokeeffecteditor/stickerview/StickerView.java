/*
 * Draws one bitmap through a Matrix and edits that matrix by touch. The matrix starts as a
 * translation that centres the bitmap, applied on the first layout with a real size after
 * setBitmap. corners() maps the bitmap's corners through the matrix, and drawing and hit tests
 * both use those mapped points. A down event chooses the gesture, moves apply it step by step, and
 * up or cancel ends it. onTop is declared in the listener but this class never calls it.
 */
package com.pelrorex.smokeeffecteditor.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the photo. It fills its parent and draws its bitmap, centred at first. In edit
 * mode it draws a frame with a delete mark on the top left corner and, on the bottom right, a
 * handle that scales and turns it. A finger on the picture drags it; touches beside the picture go
 * on to the views beneath.
 */
public class StickerView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    private final Matrix matrix = new Matrix();
    /**
     * placed means the centring translation has been applied for the current bitmap. dragging and
     * turning say what the current gesture does; they are set on down and cleared when it ends.
     */
    private boolean placed, dragging, turning;
    private float lastX, lastY;
    /**
     * 16 dp in pixels, used both as the drawn radius of the two marks and as the touch distance
     * that hits them.
     */
    private final float markRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        markRadius = 16 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The centring waits for the next layout pass; invalidate alone does not cause one, so
        // until then the new bitmap keeps the old matrix.
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The picture's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Waiting for a nonzero width leaves placed false during an early layout, so a later pass
        // does the centring. Example: a 200 x 100 bitmap in a 1080 x 1920 view is translated by
        // (440, 910).
        if (!placed && bitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // Corner i joins corner i + 1, and % 8 closes the last edge back to the top-left
                // corner.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // c[0], c[1] is the top-left corner and c[4], c[5] the bottom-right, the same points
            // the touch code tests.
            canvas.drawCircle(c[0], c[1], markRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], markRadius, paint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= markRadius;
    }

    private boolean onPicture(float x, float y) {
        // Mapping the touch back through the inverse matrix gives bitmap pixel coordinates, so the
        // test follows any rotation and scale. Points on the edge count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete mark is tested first, so a touch on it never starts a drag even where
                // it overlaps the picture's corner.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                turning = inEdit && near(x, y, c[4], c[5]);
                dragging = !turning && onPicture(x, y);
                if (!turning && !dragging) {
                    // Declining the down means the rest of this gesture goes to the views beneath.
                    return false;
                }
                // Both marks need inEdit, so outside edit mode only a touch on the picture gets
                // here; onEdit is reported only when not already in edit mode.
                if (!inEdit && listener != null) {
                    listener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (turning) {
                    // Scaling and turning pivot on the midpoint of the top-left and bottom-right
                    // corners. Example: with that point at (100, 100), a last touch at (150, 100)
                    // and a new one at (100, 200) give scale 100 / 50 = 2 and a turn of atan2(100,
                    // 0) - atan2(0, 50) = 90 degrees.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Each move posts only the change since the previous event after the existing
                    // transform, so the change acts in view coordinates.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture; the matrix keeps its last
                // state.
                dragging = turning = false;
        }
        // Stored after every handled event so the next move measures from here.
        lastX = x;
        lastY = y;
        return true;
    }
}
