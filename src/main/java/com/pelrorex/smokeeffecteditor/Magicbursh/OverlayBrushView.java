/*
 * Paints by stamping a brush bitmap. A finger down starts a Stroke that keeps the current brush,
 * and moves add evenly spaced stamp points to the newest stroke. onDraw draws every stamp of every
 * stroke, in order, centred on its point. Strokes are kept as a list, so the last one can be
 * removed or all cleared. Painting needs a brush set and the static touchesPassThrough flag,
 * shared by every instance, set to false.
 */
package com.pelrorex.smokeeffecteditor.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A transparent layer over the photo on which a finger paints strokes by stamping the chosen
 * brush along its path. Each stroke keeps the brush it was painted with.
 */
public class OverlayBrushView extends View {
    /** True: the layer takes no touch, so touches reach the photo and stickers beneath it. */
    public static boolean touchesPassThrough = true;

    /**
     * Changing the brush affects only strokes started afterwards, because each Stroke holds its
     * own.
     */
    private Bitmap brush;
    private final ArrayList<Stroke> strokes = new ArrayList<>();

    private static class Stroke {
        final Bitmap brush;
        final ArrayList<PointF> stamps = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrush(Bitmap brush) {
        this.brush = brush;
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    /** Takes back the last stroke. */
    public void RedoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchesPassThrough || brush == null) {
            // Declining the down event lets the whole gesture go to the views beneath.
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke(brush);
            stroke.stamps.add(new PointF(x, y));
            strokes.add(stroke);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            Stroke stroke = strokes.get(strokes.size() - 1);
            PointF last = stroke.stamps.get(stroke.stamps.size() - 1);
            // Stamps are spaced a third of the brush width apart, kept to at least 1 px.
            float step = Math.max(1, stroke.brush.getWidth() / 3f);
            // Example: a 60 px brush gives a step of 20. A move 50 px from the last stamp gives
            // count 2, adding stamps 25 px and 50 px along the line. A move shorter than 20 px
            // adds none, and because the last stamp stays put, that distance counts toward the
            // next move.
            int count = (int) (Math.hypot(x - last.x, y - last.y) / step);
            for (int i = 1; i <= count; i++) {
                stroke.stamps.add(new PointF(last.x + (x - last.x) * i / count, last.y + (y - last.y) * i / count));
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            for (PointF p : stroke.stamps) {
                // The offsets by half the brush size centre each stamp on its point.
                canvas.drawBitmap(stroke.brush, p.x - stroke.brush.getWidth() / 2f, p.y - stroke.brush.getHeight() / 2f, null);
            }
        }
    }
}
