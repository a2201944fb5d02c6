/*
 * Decodes one brush stamp from assets per call, using the application context. No bitmap is
 * cached, and loadBrushInstance builds a new instance on every call.
 */
package com.pelrorex.smokeeffecteditor.Magicbursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Reads the brushes' stamps from assets: brush n stamps brushthumb/stamp(n).png. */
public class LoadBrush {
    private final Context context;

    private LoadBrush(Context context) {
        this.context = context;
    }

    public static LoadBrush loadBrushInstance(Context context) {
        // Only the application context is kept, so an instance holds no reference to an activity.
        return new LoadBrush(context.getApplicationContext());
    }

    /** The stamp of the brush whose thumbnail stands at this position, or null if it can't be read. */
    public Bitmap loadBrush(int position) {
        // Positions count from 0 and file names from 1, so position 0 reads stamp1.png and
        // position 4 reads stamp5.png. Data BitmapFactory cannot decode yields null as well.
        try (InputStream in = context.getAssets().open("brushthumb/stamp" + (position + 1) + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
