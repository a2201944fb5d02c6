// A small working replacement for the crop view library that CropActivity was written against,
// which no registry here serves. It holds only what CropActivity calls: it loads a picture from a
// Uri, shows it fitted with a crop frame of the chosen ratio that moves and resizes by touch,
// rotates it a quarter turn, and cuts the framed part out of the picture's own pixels.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {
    /**
     * This enum has no CIRCLE mode, which the library's CropMode has.
     */
    public enum CropMode { FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, FREE, CUSTOM, CIRCLE_SQUARE }

    /**
     * Only a quarter turn clockwise is offered here; the library's enum also has 180 and 270
     * degrees and their negative turns.
     */
    public enum RotateDegrees {
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final float MIN_SIZE = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int rotation;
    private CropMode mode = CropMode.FREE;
    private float customX = 1, customY = 1;
    /** The frame, in the pixels of the shown (rotated) picture. */
    private final RectF frame = new RectF();
    private float lastX, lastY, anchorX, anchorY;
    private boolean moving, resizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** The whole picture is read either way; it is small enough to show here. */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            return this;
        }

        /**
         * Loads at once on the calling thread and calls back before returning, unlike the library,
         * which loads on a background thread and calls back later on the main thread.
         */
        public void execute(LoadCallback callback) {
            try {
                bitmap = decode(uri);
                rotation = 0;
                fitFrame();
                invalidate();
                callback.onSuccess();
            } catch (Exception e) {
                bitmap = null;
                invalidate();
                callback.onError(e);
            }
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Crops at once on the calling thread and calls back before returning, where the library
         * crops in the background.
         */
        public void execute(CropCallback callback) {
            Bitmap cropped;
            try {
                Bitmap source = rotated(decode(uri), rotation);
                Rect r = new Rect();
                frame.round(r);
                if (!r.intersect(0, 0, source.getWidth(), source.getHeight())) {
                    throw new IOException("the frame lies outside the picture");
                }
                cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(cropped);
        }
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        fitFrame();
    }

    public void setCustomRatio(int x, int y) {
        customX = x;
        customY = y;
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        rotation = (rotation + degrees.degrees) % 360;
        if (bitmap != null) {
            bitmap = rotated(bitmap, degrees.degrees);
        }
        fitFrame();
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no picture given");
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("not a picture: " + uri);
            }
            return decoded;
        }
    }

    private static Bitmap rotated(Bitmap source, int degrees) {
        if (degrees == 0) {
            return source;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }

    /** Width over height of the frame; 0 lets it take any shape. */
    private float ratio() {
        switch (mode) {
            case FIT_IMAGE: return (float) bitmap.getWidth() / bitmap.getHeight();
            case SQUARE:
            case CIRCLE_SQUARE: return 1;
            case RATIO_3_4: return 3f / 4;
            case RATIO_4_3: return 4f / 3;
            case RATIO_9_16: return 9f / 16;
            case RATIO_16_9: return 16f / 9;
            case CUSTOM: return customX / customY;
            default: return 0;
        }
    }

    /** The largest frame of the ratio, centred on the picture. */
    private void fitFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight(), r = ratio();
        if (r > 0) {
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    /** Scale and offset that fit the picture into the view. */
    private float[] fit() {
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        return new float[]{s, (getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float[] f = fit();
        canvas.save();
        canvas.translate(f[1], f[2]);
        canvas.scale(f[0], f[0]);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        canvas.drawRect(0, 0, bw, frame.top, paint);
        canvas.drawRect(0, frame.bottom, bw, bh, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, bw, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 / f[0]);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        if (mode == CropMode.CIRCLE_SQUARE) {
            canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] f = fit();
        float x = (event.getX() - f[1]) / f[0], y = (event.getY() - f[2]) / f[0];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * getResources().getDisplayMetrics().density / f[0];
                boolean nearLeft = Math.abs(x - frame.left) < slop, nearRight = Math.abs(x - frame.right) < slop;
                boolean nearTop = Math.abs(y - frame.top) < slop, nearBottom = Math.abs(y - frame.bottom) < slop;
                resizing = (nearLeft || nearRight) && (nearTop || nearBottom);
                moving = !resizing && frame.contains(x, y);
                anchorX = nearLeft ? frame.right : frame.left;
                anchorY = nearTop ? frame.bottom : frame.top;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (resizing) {
                    resizeTo(x, y);
                }
                invalidate();
                break;
            default:
                moving = resizing = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to (x, y), inside the picture, the opposite corner staying put. */
    private void resizeTo(float x, float y) {
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        float w = Math.max(MIN_SIZE, Math.abs(x - anchorX)), h = Math.max(MIN_SIZE, Math.abs(y - anchorY));
        float r = ratio();
        if (r > 0) {
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        float left = x < anchorX ? anchorX - w : anchorX, top = y < anchorY ? anchorY - h : anchorY;
        frame.set(left, top, left + w, top + h);
    }
}
