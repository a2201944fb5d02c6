/*
 * Photo step between cropping and choosing a background. It shows whatever Utility.gallery_bitmap
 * holds. Picking another photo stores its Uri in Utility.gallery_uri and opens CropActivity for a
 * result, marked with the "Main" extra. When the crop returns, the screen reads gallery_bitmap
 * again, since the cropped picture comes back only through that static field.
 */
package com.pelrorex.smokeeffecteditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrorex.smokeeffecteditor.Activity.BackgroundActivity;
import com.pelrorex.smokeeffecteditor.Activity.CropActivity;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

/**
 * Shows the cropped photo in Utility.gallery_bitmap; another photo can be picked and cropped in
 * its place, and next hands it on to BackgroundActivity through Utility.shapBitmp.
 */
public class MainActivityIqbal extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int CROP_REQUEST = 2;
    /**
     * Static handle to the most recently created instance, set in onCreate; nothing here clears
     * it.
     */
    public static Activity mainActivityIqball;
    ImageView img_photo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_iqbal_layout);
        mainActivityIqball = this;
        img_photo = (ImageView) findViewById(R.id.img_photo);
        img_photo.setImageBitmap(Utility.gallery_bitmap);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        if (Utility.isOnline(getApplicationContext())) {
            Utility.bannerAd(getApplicationContext(), (RelativeLayout) findViewById(R.id.rl_ads));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick:
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE_REQUEST);
                break;
            case R.id.btn_next:
                // Shares the bitmap rather than copying it; CropTest checks that shapBitmp is the
                // very bitmap on screen.
                Utility.shapBitmp = Utility.gallery_bitmap;
                startActivity(new Intent(this, BackgroundActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from either the picker or the crop screen is ignored, and the shown photo stays
        // as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE_REQUEST && data != null && data.getData() != null) {
            Utility.gallery_uri = data.getData();
            startActivityForResult(new Intent(this, CropActivity.class).putExtra("Main", "Main"), CROP_REQUEST);
        } else if (requestCode == CROP_REQUEST) {
            img_photo.setImageBitmap(Utility.gallery_bitmap);
        }
    }
}
