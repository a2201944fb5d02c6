/*
 * Tests of StartActivity. The pick button asks for any image, and a canceled pick starts nothing.
 * A picked photo is stored in Utility.gallery_uri and opens CropActivity with no Main extra, and
 * the album button opens AlbumActivity. The banner test checks that the ad layout gets an Ad box
 * only while a network is active.
 */
package com.pelrorex.smokeeffecteditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorex.smokeeffecteditor.Activity.AlbumActivity;
import com.pelrorex.smokeeffecteditor.Activity.CropActivity;
import com.pelrorex.smokeeffecteditor.Activity.StartActivity;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and the ads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void pickedPhotoGoesToCropWithoutExtra() {
        Activity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btn_pick).performClick();
        Intent pick = Screens.next(start);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The result goes back to the same pick intent; null from next() means nothing was
        // started.
        shadowOf(start).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(Screens.next(start));

        // The URI is only passed along and never opened here, so no such photo has to exist.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = Screens.next(start);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // getStringExtra gives null when the extra is absent.
        assertNull(crop.getStringExtra("Main"));
        assertEquals(photo, Utility.gallery_uri);

        start.findViewById(R.id.btn_album).performClick();
        assertEquals(AlbumActivity.class.getName(), Screens.next(start).getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnlyWhenOnline() {
        Activity online = Robolectric.setupActivity(StartActivity.class);
        RelativeLayout ads = online.findViewById(R.id.rl_ads);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, a StartActivity created afterwards must leave the ad layout
        // without children.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = Robolectric.setupActivity(StartActivity.class);
        assertEquals(0, ((RelativeLayout) offline.findViewById(R.id.rl_ads)).getChildCount());
    }
}
