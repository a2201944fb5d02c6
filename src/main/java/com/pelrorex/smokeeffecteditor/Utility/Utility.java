/*
 * Static fields carry pictures and paths from one screen to the next, so a screen must set them
 * before starting the screen that reads them. The static methods check for an active network,
 * request ads through AdStandIn and blur bitmaps. The blur reads the pixels into an int ARGB
 * array. It runs a horizontal pass into a second array and a vertical pass back into the first.
 */
package com.pelrorex.smokeeffecteditor.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import adstandin.AdStandIn;

/**
 * State that the screens hand on to each other, and the network and ad calls they share.
 */
public class Utility {
    public static String str_file_path;
    public static Bitmap shapBitmp;
    /**
     * Starts empty; BackgroundTest expects "2" after BackgroundActivity saves.
     */
    public static String CheckActivity = "";
    public static Uri gallery_uri;
    public static Bitmap gallery_bitmap;
    public static Bitmap sticker;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void bannerAd(Context context, RelativeLayout layout) {
        AdStandIn.showBanner(context, layout);
    }

    public static void fullScreenAd(Context context) {
        AdStandIn.showFullScreen(context);
    }

    /**
     * A box blur of the given radius: each pixel becomes the mean of the square around it.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        // Row pass: each line is w pixels long, 1 apart, and each row starts w further on.
        boxPass(in, out, w, h, radius, 1, w);
        // Column pass reads the row pass's output: lines of h pixels, w apart, each column
        // starting 1 further on. It writes back into in, which then holds the result.
        boxPass(out, in, h, w, radius, w, 1);
        return Bitmap.createBitmap(in, w, h, Bitmap.Config.ARGB_8888);
    }

    /** One direction of the blur: lines of length n, step apart, the next line lineStep further. */
    private static void boxPass(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, and the mean divides by the pixels actually
                // summed. With radius 2, the first pixel averages 3 values and interior pixels
                // average 5.
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                // Each channel is averaged on its own and truncated, so every mean stays within 0
                // to 255 and fits back into its 8 bits.
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
