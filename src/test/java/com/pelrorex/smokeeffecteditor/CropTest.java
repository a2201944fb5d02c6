/*
 * Robolectric tests of CropActivity and MainActivityIqbal, which pass pictures only through
 * Utility's static fields, as the app does. Each test starts from a fresh 200 x 100 picture in
 * gallery_uri. Each crop taps a mode button and then img_right, and reads the result back from
 * gallery_bitmap. The cases are a square crop started without extras, the size each mode gives
 * with the "Main" extra, an unreadable picture, and the photo step's round trip through picker and
 * crop.
 */
package com.pelrorex.smokeeffecteditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.pelrorex.smokeeffecteditor.Activity.BackgroundActivity;
import com.pelrorex.smokeeffecteditor.Activity.CropActivity;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking and cropping a photo, and the photo step, on a 200 x 100 picture, red on the left, blue on the right. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {
    @Before
    public void pickPicture() throws Exception {
        // Runs before every test, so none depends on what an earlier test left in gallery_uri.
        Utility.gallery_uri = Screens.picture("photo.png", 200, 100);
    }

    private static CropActivity crop(Intent intent) {
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /**
     * Returns whatever gallery_bitmap holds after the tap. When the crop produced nothing, that is
     * still the earlier bitmap.
     */
    private static Bitmap cropWith(Activity crop, int mode) {
        crop.findViewById(mode).performClick();
        crop.findViewById(R.id.img_right).performClick();
        return Utility.gallery_bitmap;
    }

    @Test
    public void squareCropOpensPhotoStep() {
        CropActivity crop = crop(new Intent());
        // The square is 100 x 100 from the middle of the picture. Its x 10 and x 90 fall on either
        // side of the red-blue boundary.
        Bitmap square = cropWith(crop, R.id.button1_1);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(Color.RED, square.getPixel(10, 50));
        assertEquals(Color.BLUE, square.getPixel(90, 50));
        // Started without the "Main" extra, the crop screen opens the photo step itself and
        // finishes.
        assertEquals(MainActivityIqbal.class.getName(), Screens.next(crop).getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void modesShapeTheFrameAndRotateTurnsThePicture() {
        CropActivity crop = crop(new Intent().putExtra("Main", "Main"));
        // The modes are applied one after another on the same screen, and every crop keeps the
        // full height of 100. The ratio modes give 100 times their ratio: 3:4 gives 75, 4:3 gives
        // 133, 9:16 gives 56 and 16:9 gives 178. Fit and free keep 200, circle-as-square gives 100
        // and custom gives 140. A delta of 1 allows for rounding.
        int[][] modes = {{R.id.buttonFitImage, 200}, {R.id.button3_4, 75}, {R.id.button4_3, 133}, {R.id.button9_16, 56},
                {R.id.button16_9, 178}, {R.id.buttonCustom, 140}, {R.id.buttonShowCircleButCropAsSquare, 100}, {R.id.buttonFree, 200}};
        for (int[] mode : modes) {
            Bitmap cropped = cropWith(crop, mode[0]);
            assertEquals(mode[1], cropped.getWidth(), 1);
            assertEquals(100, cropped.getHeight());
        }
        // buttonCircle is expected to give a quarter turn: 200 x 100 becomes 100 x 200, with red
        // at the top and blue at the bottom.
        Bitmap turned = cropWith(crop, R.id.buttonCircle);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(50, 10));
        assertEquals(Color.BLUE, turned.getPixel(50, 190));
        // With the "Main" extra, the screen reports RESULT_OK to its caller and starts nothing
        // else.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertNull(Screens.next(crop));
    }

    @Test
    public void unreadablePictureChangesNothingAndBackCloses() {
        // A missing file must leave the earlier bitmap in gallery_bitmap and keep the screen open
        // until img_back is tapped.
        Utility.gallery_uri = Uri.fromFile(new File("/no/such/picture.png"));
        Bitmap before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Utility.gallery_bitmap = before;
        CropActivity crop = crop(new Intent());
        assertSame(before, cropWith(crop, R.id.button1_1));
        assertFalse(crop.isFinishing());
        crop.findViewById(R.id.img_back).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void photoStepTakesAnotherCropAndHandsOn() throws Exception {
        Utility.gallery_bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        MainActivityIqbal main = Robolectric.setupActivity(MainActivityIqbal.class);
        ImageView photo = main.findViewById(R.id.img_photo);
        // The photo step is expected to show gallery_bitmap itself.
        assertSame(Utility.gallery_bitmap, Screens.shown(photo));

        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = Screens.next(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds a picker answer for a 60 x 40 picture to the photo step. It should then start the
        // crop screen with the "Main" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Screens.picture("other.png", 60, 40)));
        Intent cropIntent = Screens.next(main);
        assertEquals("Main", cropIntent.getStringExtra("Main"));
        CropActivity crop = crop(cropIntent);
        cropWith(crop, R.id.buttonFree);
        // Passes the crop screen's own result code and intent back, after which the photo step
        // shows the 60 px wide picture from gallery_bitmap.
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(60, Screens.shown(photo).getWidth());

        main.findViewById(R.id.btn_next).performClick();
        assertEquals(BackgroundActivity.class.getName(), Screens.next(main).getComponent().getClassName());
        // Next must hand on the very bitmap that is shown, not a copy.
        assertSame(Screens.shown(photo), Utility.shapBitmp);
    }
}
