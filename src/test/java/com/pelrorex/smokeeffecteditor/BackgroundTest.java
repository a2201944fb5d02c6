/*
 * Robolectric test of the background screen. It puts a green 40 x 40 photo in Utility.shapBitmp
 * and opens BackgroundActivity. It taps items of the strip, checks the full-screen ad count and
 * the shown background, then saves and checks what is handed to the next screen. Taps, looper
 * idling, view rendering and the next started intent all go through the Screens helpers.
 */
package com.pelrorex.smokeeffecteditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelrorex.smokeeffecteditor.Activity.BackgroundActivity;
import com.pelrorex.smokeeffecteditor.Activity.ImageEditingActivity;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adstandin.AdStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** Placing the photo on a background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    @Test
    public void backgroundPickShowsItAndSaveHandsBothLayersOn() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Utility.shapBitmp = photo;
        BackgroundActivity screen = Robolectric.setupActivity(BackgroundActivity.class);
        RecyclerView strip = screen.findViewById(R.id.recyler_view_);
        ImageView background = screen.findViewById(R.id.img_bg_image);
        // The strip is expected to hold 11 backgrounds.
        assertEquals(11, strip.getAdapter().getItemCount());

        // The first three taps add no full-screen ad request and the fourth adds exactly one.
        int ads = AdStandIn.fullScreenRequests;
        for (int i = 0; i < 3; i++) {
            Screens.tapItem(strip, i);
        }
        assertEquals(ads, AdStandIn.fullScreenRequests);
        Screens.tapItem(strip, 3);
        assertEquals(ads + 1, AdStandIn.fullScreenRequests);
        // The picture can appear after the tap, so the test polls up to 50 times, 20 ms apart,
        // before comparing pixels.
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        // The fourth item, at position 3, is expected to show background3, and its top-left pixel
        // is the reference colour.
        int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.background3).getPixel(0, 0);
        Bitmap shown = Screens.drawn(background);
        assertEquals(expected, shown.getPixel(1, 1));

        // Saving must replace shapBitmp with a new bitmap as wide as rl_save. The background must
        // be at its corner and the green photo at its centre. CheckActivity must be set to "2" and
        // ImageEditingActivity started next.
        screen.findViewById(R.id.img_save).performClick();
        View layers = screen.findViewById(R.id.rl_save);
        assertNotSame(photo, Utility.shapBitmp);
        assertEquals(layers.getWidth(), Utility.shapBitmp.getWidth());
        assertEquals(expected, Utility.shapBitmp.getPixel(1, 1));
        assertEquals(Color.GREEN, Utility.shapBitmp.getPixel(layers.getWidth() / 2, layers.getHeight() / 2));
        assertEquals("2", Utility.CheckActivity);
        assertEquals(ImageEditingActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }
}
