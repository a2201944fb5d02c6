/*
 * Shows the files found in a folder, named after the app's name string under the external storage
 * root, as a three-column grid. initView builds full paths into the shared static list and wires a
 * GalleryAdapter to the RecyclerView. On a tap it stores the chosen index and path in static
 * fields, then starts ShareWithDeleteActivity for a result with request code 100. A banner ad is
 * requested on open and a full-screen ad on each tap, both only when Utility.isOnline returns
 * true.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrorex.smokeeffecteditor.Adapter.GalleryAdapter;
import com.pelrorex.smokeeffecteditor.ItemClickSupport.ItemClickSupport;
import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity implements View.OnClickListener{
    String[] str_file;
    File myDirectory;
    ImageView txt_back;
    /**
     * Index of the last tapped grid cell, written by the item click handler; being static, it
     * outlives this instance.
     */
    public static int position_of_image = 0;
    RecyclerView  recyler_view_;
    RelativeLayout relative_banner_ad ;
    /**
     * Built only when the folder yields at least one entry; being static, it keeps the last
     * adapter created.
     */
    public static GalleryAdapter albumsAdapter;
    /**
     * Static list shared across instances; it is cleared and filled anew each time the album opens.
     */
    public static ArrayList<String> arrayList_file_path = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.albums_layout);
        initView();

    }

    private  void initView(){
        String appName = getResources().getString(R.string.app_name);
        // The folder sits directly under the external storage root; for example, an app name of
        // "MyApp" gives <root>/MyApp.
        myDirectory = new File(Environment.getExternalStorageDirectory(),appName);
        recyler_view_ = (RecyclerView) findViewById(R.id.recyler_view_);
        txt_back =(ImageView) findViewById(R.id.txt_back);

        txt_back.setOnClickListener(this);
        relative_banner_ad =(RelativeLayout) findViewById(R.id.relative_banner_ad);
        if (Utility.isOnline(getApplicationContext())) {
            Utility.bannerAd(getApplicationContext(), relative_banner_ad);
        }

        // list() returns null when the folder is missing or unreadable; then, as with an empty
        // folder, the list stays empty, since an earlier fill is cleared first.
        str_file = myDirectory.list();
        if (arrayList_file_path.size()>0){
            arrayList_file_path.clear();
        }
        if (str_file!=null && str_file.length>0) {
            for (int i = 0; i < str_file.length; i++) {
                // Each entry name is joined to the folder with "/", giving absolute paths such as
                // <root>/MyApp/a.jpg; File.list() promises no order, so cells appear in whatever
                // order the file system returns.
                arrayList_file_path.add(myDirectory + "/"+ str_file[i] );
            }
        }
        // With an empty list no adapter is attached, so the grid shows nothing.
        if (arrayList_file_path.size()>0) {

            albumsAdapter = new GalleryAdapter(getApplicationContext(), arrayList_file_path);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL,
                    false);
            recyler_view_.setItemAnimator(new DefaultItemAnimator());
            recyler_view_.setLayoutManager(gridLayoutManager);
            recyler_view_.setAdapter(albumsAdapter);
        }

        /*
         *
         * Click to here on item i open to activity which has logic to open and view picture
         *
         * */
        ItemClickSupport.addTo(recyler_view_).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int  position, View v) {
                position_of_image = position;

                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }

                // The position indexes arrayList_file_path directly, because the adapter was built
                // over that same list.
                Utility.str_file_path = arrayList_file_path.get(position);
                // The path travels through the static Utility.str_file_path rather than as an
                // Intent extra, so it has to be set before the activity starts.
                Intent intent = new Intent( getApplicationContext(), ShareWithDeleteActivity.class);
                startActivityForResult(intent,100);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a case here; any other id passes through the switch with no
        // effect.
        switch (v.getId()) {
            case R.id.txt_back:
                onBackPressed();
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
