/*
 * Loads the image at Utility.gallery_uri into a SimpleCropView CropImageView, lets the user pick a
 * crop frame or rotate, and crops on the confirm button. The cropped bitmap goes into the shared
 * Utility.gallery_bitmap. How the screen ends depends on the "Main" string extra: if it equals
 * "Main", the activity returns RESULT_OK to its caller; if it is absent, MainActivityIqbal starts
 * instead. Every button shares btnListener except the back arrow, which uses the activity's own
 * onClick.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.pelrorex.smokeeffecteditor.MainActivityIqbal;
import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back, img_right;
    CropImageView mCropView;
    /**
     * Set to this instance at the end of onCreate.
     */
    public static Activity cropActivity;
    /**
     * Holds the "Main" extra read in bindViews; it is null when the starter passed no such extra,
     * and its value decides how a successful crop leaves the screen.
     */
    String str_main_crop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.crop_layout);
        // initView wires the back and confirm buttons; bindViews then reads the extra and requests
        // the image load, so str_main_crop is set before any crop can be requested.
        initView();
        bindViews();
        cropActivity = this;

    }
    private void initView(){
        img_back = (ImageView) findViewById(R.id.img_back);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_back.setOnClickListener(this);
        // The confirm button is sent to btnListener rather than this class's onClick, so its crop
        // case lives there.
        img_right.setOnClickListener(btnListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                 finish();
                break;

            default:

                break;

        }

    }




    private void bindViews() {
        str_main_crop  = getIntent().getStringExtra("Main");
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        findViewById(R.id.buttonFitImage).setOnClickListener(btnListener);
        findViewById(R.id.button1_1).setOnClickListener(btnListener);
        findViewById(R.id.button3_4).setOnClickListener(btnListener);
        findViewById(R.id.button4_3).setOnClickListener(btnListener);
        findViewById(R.id.button9_16).setOnClickListener(btnListener);
        findViewById(R.id.button16_9).setOnClickListener(btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(btnListener);
        findViewById(R.id.buttonCustom).setOnClickListener(btnListener);
        findViewById(R.id.buttonCircle).setOnClickListener(btnListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(btnListener);

        RelativeLayout rl_ads =(RelativeLayout) findViewById(R.id.rl_ads);

        if (Utility.isOnline(getApplicationContext())) {
            Utility.bannerAd(getApplicationContext(), rl_ads);
        }


        // Loads from the same URI that cropImage later crops; the outcome is reported to
        // mLoadCallback.
        mCropView.load(Utility.gallery_uri)
                .useThumbnail(true)
                .execute(mLoadCallback);

        Log.d("Tag","onSuccess==="+Utility.gallery_uri);

    }

    /**
     * Both outcomes are only logged, so a failed load shows the user no message.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            Log.d("Tag", "onSuccess");
        }

        @Override
        public void onError(Throwable e) {
            Log.d("Tag", "Throwable");
        }
    };

    private void cropImage() {
        // The crop uses the frame, mode and rotation currently set on the view.
        mCropView.crop(Utility.gallery_uri)
                .execute(new CropCallback() {
                    @Override
                    public void onSuccess(Bitmap cropped) {

                        // Stored first, so the bitmap is in place before either exit path runs.
                        Utility.gallery_bitmap = cropped;
                        // Three cases: a "Main" extra sets RESULT_OK and finishes; no extra opens
                        // MainActivityIqbal and finishes; any other value runs neither branch, so
                        // the screen stays open with the bitmap already stored.
                        if (str_main_crop != null){
                            if (str_main_crop.equals("Main")){
                                // The result Intent carries no data; the cropped bitmap reaches
                                // others only through Utility.gallery_bitmap.
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        }else {
                            startActivity(new Intent(getApplicationContext(), MainActivityIqbal.class));
                            finish();
                        }
                    }

                    // A failed crop is toasted; the user stays on this screen with the previous
                    // Utility.gallery_bitmap.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CropActivity.this, "Crop failed..", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.img_right:
                    cropImage();
                    break;
                case R.id.buttonFitImage:
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.button1_1:
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.buttonCustom:
                    // Sets a fixed 7:5 frame, width 7 to height 5.
                    mCropView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonFree:
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonCircle:
                    // This case rotates the image by 90 degrees; the crop mode is left as it was.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonShowCircleButCropAsSquare:
                    // CIRCLE_SQUARE draws a circular guide while the crop itself stays square.
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;
            }
        }
    };



    @Override
    public void onBackPressed() {
        // Calling finish() after super.onBackPressed() closes the screen without running a crop.
        super.onBackPressed();
        finish();
    }
}
