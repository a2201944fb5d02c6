/*
 * Lets the user place the bitmap held in Utility.shapBitmp over one of eleven bundled background
 * drawables and save the result as one image. The foreground ImageView is moved by a
 * MultiTouchListener, a horizontal RecyclerView lists the drawable ids, and a tap loads the chosen
 * id into the background view through Glide. Saving snapshots the rl_save layout and stores it
 * back into Utility.shapBitmp with Utility.CheckActivity set to "2". It then opens
 * ImageEditingActivity.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelrorex.smokeeffecteditor.Adapter.BackgroundAdapter;
import com.pelrorex.smokeeffecteditor.ItemClickSupport.ItemClickSupport;
import com.pelrorex.smokeeffecteditor.MyTouch.MultiTouchListener;
import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import java.util.ArrayList;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyler_view_bg;
    ArrayList<Integer> arrayListbg;
    ImageView img_bg_image, img_touch_image, img_back, img_save;
    RelativeLayout rl_save;
    /**
     * Set to this instance at the end of onCreate, after initView has run.
     */
    public static Activity backgroundActivity;
    /**
     * Counts taps on background items since the last wrap; it runs from 1 to 4 and goes back to 0
     * on the fourth tap.
     */
    int pickCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_lauoyt);
        initView();
        backgroundActivity = this;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        arrayListbg = new ArrayList<>();

        RelativeLayout rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);

        if (Utility.isOnline(getApplicationContext())) {
            Utility.bannerAd(getApplicationContext(), rl_ads);
        }

        recyler_view_bg = (RecyclerView) findViewById(R.id.recyler_view_);
        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        img_bg_image = (ImageView) findViewById(R.id.img_bg_image);
        img_touch_image = (ImageView) findViewById(R.id.img_touch_image);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_save = (ImageView) findViewById(R.id.img_save);
        // The foreground shows whatever Utility.shapBitmp holds when this screen opens; if that is
        // null, the view shows nothing.
        img_touch_image.setOnTouchListener(new MultiTouchListener());
        img_touch_image.setImageBitmap(Utility.shapBitmp);


        img_back.setOnClickListener(this);
        img_touch_image.setOnClickListener(this);
        img_save.setOnClickListener(this);
        img_bg_image.setOnClickListener(this);


        // Fills arrayListbg before the adapter is created over it, so the strip opens with all
        // entries.
        getImage();

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(getApplicationContext(), arrayListbg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BackgroundActivity.this, LinearLayoutManager.HORIZONTAL,
                false);
        recyler_view_bg.setItemAnimator(new DefaultItemAnimator());
        recyler_view_bg.setLayoutManager(linearLayoutManager);
        recyler_view_bg.setAdapter(backgroundAdapter);

        /*
         *
         *  Clicking an item sets it as the background image; every fourth click shows a full screen ad
         * */
        ItemClickSupport.addTo(recyler_view_bg).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Example: taps 1, 2 and 3 only load a background; tap 4 resets the count to 0 and
                // shows an ad if online. Offline, the count still wraps, but no ad is shown.
                pickCount++;
                if (pickCount == 4) {
                    pickCount = 0;
                    if (Utility.isOnline(getApplicationContext())) {
                        Utility.fullScreenAd(getApplicationContext());
                    }

                }
                // Each item is an int drawable id, which Glide loads as a resource; the position
                // indexes arrayListbg because the adapter was built over it.
                Glide.with(getApplicationContext())
                        .load(arrayListbg.get(position)).into(img_bg_image);
            }
        });
    }

    /*
     * GETTING ALL BACKGROUND IMAGE AND SET IN ARRAY LIST
     * */
    private void getImage() {
        // The order here sets both the display order in the strip and the index the click handler
        // reads.
        arrayListbg.add(R.drawable.background);
        arrayListbg.add(R.drawable.background1);
        arrayListbg.add(R.drawable.background2);
        arrayListbg.add(R.drawable.background3);
        arrayListbg.add(R.drawable.background4);
        arrayListbg.add(R.drawable.background5);
        arrayListbg.add(R.drawable.background6);
        arrayListbg.add(R.drawable.background_7);
        arrayListbg.add(R.drawable.background_8);
        arrayListbg.add(R.drawable.background_9);
        arrayListbg.add(R.drawable.background_10);
    }

    @Override
    public void onClick(View view) {
        // Taps on img_touch_image and img_bg_image also arrive here but match no case, so they do
        // nothing.
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_save:

                // The drawing cache is switched on only long enough to build a Bitmap of rl_save
                // as it is currently drawn, at its on-screen size.
                rl_save.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(rl_save.getDrawingCache());
                rl_save.setDrawingCacheEnabled(false);

                // Both shared values are set before ImageEditingActivity starts; the snapshot
                // replaces the earlier bitmap in Utility.shapBitmp.
                Utility.CheckActivity = "2";
                Utility.shapBitmp = bitmap;

                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                startActivity(new Intent(getApplicationContext(), ImageEditingActivity.class));
                break;


        }
    }


    @Override
    public void onBackPressed() {
        // Calling finish() after super.onBackPressed() closes the screen the same way for the
        // system back key and the back arrow.
        super.onBackPressed();
        finish();
    }
}
