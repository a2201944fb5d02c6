/*
 * Launch screen with two ways on: one asks the system picker for any image type, and the other
 * opens AlbumActivity. CropActivity is started with no extras, so a picked picture reaches it only
 * through the static Utility.gallery_uri. A banner is requested only while a network connection is
 * active.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

/**
 * The launcher: picks a photo from the gallery and hands it to CropActivity, or opens the album.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell the picker's answer apart from any other result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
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
            case R.id.btn_album:
                startActivity(new Intent(this, AlbumActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no Uri, leaves gallery_uri as it was and opens
        // nothing. The Uri is stored before CropActivity starts because it is that screen's only
        // source for the picture.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Utility.gallery_uri = data.getData();
            startActivity(new Intent(this, CropActivity.class));
        }
    }
}
