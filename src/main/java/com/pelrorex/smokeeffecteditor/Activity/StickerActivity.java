/*
 * Lets the user pick one sticker from three built-in categories and hands it back to the activity
 * that started this screen. The first category is shown by default, and each category button
 * refills the single shared arrayList from its drawable-id array and attaches a new four-column
 * grid adapter to the same RecyclerView. Picking a cell decodes that drawable into the static
 * Utility.sticker and finishes with RESULT_OK, so the caller must read Utility.sticker instead of
 * the returned intent, which carries no extras. Back or the close button finishes with
 * RESULT_CANCELED and leaves Utility.sticker unchanged.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelrorex.smokeeffecteditor.Adapter.StickerAdapter;
import com.pelrorex.smokeeffecteditor.ItemClickSupport.ItemClickSupport;
import com.pelrorex.smokeeffecteditor.Pojo.Sticker;
import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import java.util.ArrayList;

/**
 * Meant to be started for a result. The only data passed back is through Utility.sticker.
 */
public class StickerActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rl_back,rl_sticker_bm,rl_sticker_love,rl_sticker_birth;
    RecyclerView recyler_view_sticker;
    /**
     * 22 drawable ids for the love category. With four columns they fill five full rows and two
     * cells of a sixth.
     */
    int[] sticker_love = {R.drawable.stick_love_1,R.drawable.stick_love_2,R.drawable.stick_love_3,R.drawable.stick_love_4,R.drawable.stick_love_5,
                          R.drawable.stick_love_6,R.drawable.stick_love_7,R.drawable.stick_love_8,R.drawable.stick_love_9,R.drawable.stick_love_10,R.drawable.stick_love_11,
            R.drawable.stick_love_12,R.drawable.stick_love_13,R.drawable.stick_love_14,R.drawable.stick_love_15,R.drawable.stick_love_16,R.drawable.stick_love_17,
            R.drawable.stick_love_18,R.drawable.stick_love_19,R.drawable.stick_love_20,R.drawable.stick_love_21,R.drawable.stick_love_22};

    /**
     * 24 drawable ids for the category shown first, filling exactly six rows of four.
     */
    int[] sticker_bm = {R.drawable.stick_bw_1,R.drawable.stick_bw_2,R.drawable.stick_bw_3,R.drawable.stick_bw_4,R.drawable.stick_bw_5,
            R.drawable.stick_bw_6,R.drawable.stick_bw_7,R.drawable.stick_bw_8,R.drawable.stick_bw_9,R.drawable.stick_bw_10,R.drawable.stick_bw_11,
            R.drawable.stick_bw_12,R.drawable.stick_bw_13,R.drawable.stick_bw_14,R.drawable.stick_bw_15,R.drawable.stick_bw_16,R.drawable.stick_bw_17,
            R.drawable.stick_bw_18,R.drawable.stick_bw_19,R.drawable.stick_bw_20,R.drawable.stick_bw_21,R.drawable.stick_bw_22,R.drawable.stick_bw_23,
            R.drawable.stick_bw_24};

    /**
     * 20 drawable ids that run 1 to 10 and then 14 to 23, filling five rows of four. The index a
     * user taps is only a grid position, not the number in a drawable's name.
     */
    int[] sticker_birth = {R.drawable.birth1,R.drawable.birth2,R.drawable.birth3,R.drawable.birth4,R.drawable.birth5,
            R.drawable.birth6,R.drawable.birth7,R.drawable.birth8,R.drawable.birth9,R.drawable.birth10,R.drawable.birth14,
            R.drawable.birth15,R.drawable.birth16,R.drawable.birth17,R.drawable.birth18,R.drawable.birth19,R.drawable.birth20,
            R.drawable.birth21,R.drawable.birth22,R.drawable.birth23};


    /**
     * Backs whichever category is on screen. Each load method clears and refills it, and the click
     * listeners read it at click time, so a tapped position always refers to the category shown
     * last.
     */
    ArrayList<Sticker> arrayList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sticker_layout);

        initView();
    }

    /**
     * Requests the banner only when Utility reports a connection, wires the buttons and then shows
     * the default category. setClickListeners must run after the lookups, because it uses the
     * fields they fill.
     */
    private void initView()
    {
        RelativeLayout rl_ads = (RelativeLayout) findViewById(R.id.rl_ads);
        if (Utility.isOnline(getApplicationContext())) {
            Utility.bannerAd(getApplicationContext(), rl_ads);
        }

        rl_sticker_birth = (RelativeLayout)findViewById(R.id.rl_sticker_birth);
        rl_sticker_love = (RelativeLayout)findViewById(R.id.rl_sticker_love);

        rl_sticker_bm = (RelativeLayout)findViewById(R.id.rl_sticker_bm);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);

        recyler_view_sticker = (RecyclerView)findViewById(R.id.recyler_view_sticker);
        setClickListeners();

        // Fills the grid right away so the screen never opens empty.
        loadStickerBm();
    }

    private void setClickListeners(){
        rl_back.setOnClickListener(this);
        rl_sticker_bm.setOnClickListener(this);
        rl_sticker_love.setOnClickListener(this);
        rl_sticker_birth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_back:
                // RESULT_CANCELED tells the caller that no sticker was chosen.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rl_sticker_bm:
                loadStickerBm();
                break;
            case R.id.rl_sticker_birth:
                loadStickerBirth();
                break;

              case R.id.rl_sticker_love:
                  loadStickerLove();
                  break;

            default:break;
        }

    }

    /**
     * Rebuilds the grid for the default category. It clears the list, wraps each drawable id in a
     * Sticker, builds a new StickerAdapter with a four-column vertical GridLayoutManager and then
     * attaches the item click listener through ItemClickSupport.
     */
    private void loadStickerBm()
    {
        // Clearing first keeps the list from holding the previous category's entries. Without it,
        // positions would run past the current array.
        arrayList.clear();
        for(int i=0;i<sticker_bm.length;i++)
        {

            Sticker sticker = new Sticker();
            sticker.setSticker(sticker_bm[i]);
            arrayList.add(sticker);

        }

        final StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(),arrayList);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        recyler_view_sticker.setItemAnimator(new DefaultItemAnimator());
        recyler_view_sticker.setLayoutManager(gridLayoutManager);
        recyler_view_sticker.setAdapter(stickerAdapter);

        // The listener is attached again on every load. Because it reads arrayList at click time,
        // the position picks from the list just filled.
        ItemClickSupport.addTo(recyler_view_sticker).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // Decodes the full drawable resource into a Bitmap on the main thread when
                        // the cell is clicked. Only this decoded bitmap reaches the caller.
                        Utility.sticker = BitmapFactory.decodeResource(getResources(), arrayList.get(position).getSticker());
                        Intent intent = new Intent();
                        // The result intent is empty, and RESULT_OK alone tells the caller to read
                        // Utility.sticker.
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }
        );
    }

    /**
     * Same steps as loadStickerBm, but using the love drawable ids. For example, tapping position
     * 21 picks the last of its 22 entries.
     */
    private void loadStickerLove()
    {
        arrayList.clear();
        for(int i=0;i<sticker_love.length;i++)
        {

            Sticker sticker = new Sticker();
            sticker.setSticker(sticker_love[i]);
            arrayList.add(sticker);

        }

        final StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(),arrayList);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        recyler_view_sticker.setItemAnimator(new DefaultItemAnimator());
        recyler_view_sticker.setLayoutManager(gridLayoutManager);
        recyler_view_sticker.setAdapter(stickerAdapter);

        ItemClickSupport.addTo(recyler_view_sticker).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        Utility.sticker = BitmapFactory.decodeResource(getResources(), arrayList.get(position).getSticker());
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }
        );
    }

    /**
     * Same steps as loadStickerBm, but using the birth drawable ids. Position 10 maps to the
     * drawable named birth14, because that array skips 11 to 13.
     */
    private void loadStickerBirth()
    {
        arrayList.clear();
        for(int i=0;i<sticker_birth.length;i++)
        {

            Sticker sticker = new Sticker();
            sticker.setSticker(sticker_birth[i]);
            arrayList.add(sticker);

        }

        final StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(),arrayList);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false);
        recyler_view_sticker.setItemAnimator(new DefaultItemAnimator());
        recyler_view_sticker.setLayoutManager(gridLayoutManager);
        recyler_view_sticker.setAdapter(stickerAdapter);

        ItemClickSupport.addTo(recyler_view_sticker).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        Utility.sticker = BitmapFactory.decodeResource(getResources(), arrayList.get(position).getSticker());
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }
        );
    }


    /**
     * The system back key ends with RESULT_CANCELED, the same as the rl_back button, so the caller
     * knows no new sticker was chosen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
