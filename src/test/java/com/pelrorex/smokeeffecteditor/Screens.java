/*
 * Static helpers that the tests use to act as the phone and its user. Each runs at once on the
 * test thread. Touches go through dispatchTouchEvent, so the view's own touch handling sees them,
 * clicks run listeners directly, and idle() runs whatever was posted to the main looper. picture()
 * writes a red and blue PNG whose pixels tests check against, and next() and shown() read back
 * what a screen started or displays.
 */
package com.pelrorex.smokeeffecteditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the phone and its user: pictures on disk, taps, swipes and looks. */
final class Screens {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture whose left half is red and right half blue, written as a PNG file. */
    static Uri picture(File file, int width, int height) throws IOException {
        // Red covers x below width / 2, so a 100-wide picture is red in columns 0 to 49 and blue
        // in 50 to 99.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, width / 2f, height, red);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Uri picture(String name, int width, int height) throws IOException {
        return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), width, height);
    }

    static void tapItem(RecyclerView list, int position) {
        // Idles first so the list has laid out and bound its items. An unbound position gives a
        // null holder and a NullPointerException.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Takes the intent off Robolectric's queue, so each started activity is seen once; null when
     * none was started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Bitmap shown(ImageView view) {
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** What the view draws. */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    static boolean swipe(View view, float x0, float y0, float x1, float y1) {
        // Only whether ACTION_DOWN was taken is returned; the moves and the lift are sent either
        // way. swipe(v, 20, 20, 120, 20) passes through (70, 20).
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        return taken;
    }
}
