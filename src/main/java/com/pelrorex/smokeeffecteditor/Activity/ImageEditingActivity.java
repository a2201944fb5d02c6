/*
 * Builds a photo-editing screen that layers a foreground image, a background image that can be
 * swapped or blurred, a brush overlay and movable sticker views, then saves the layered result as
 * a PNG. onCreate runs initBind, which binds the views, fills the brush and background lists and
 * shows a starting foreground taken from static fields in Utility. Clicks show one tool panel at a
 * time in place of rl_main_frame, and onBackPressed closes an open panel before leaving the
 * screen. The sticker and text screens return through onActivityResult, which turns their bitmaps
 * into StickerView children of rl_screen_shot, the same layout that the save action captures.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pelrorex.smokeeffecteditor.Adapter.BGAdapter;
import com.pelrorex.smokeeffecteditor.Adapter.MagicBurshAdapter;
import com.pelrorex.smokeeffecteditor.ItemClickSupport.ItemClickSupport;
import com.pelrorex.smokeeffecteditor.Magicbursh.LoadBrush;
import com.pelrorex.smokeeffecteditor.Magicbursh.OverlayBrushView;
import com.pelrorex.smokeeffecteditor.MyTouch.MultiTouchListener;
import com.pelrorex.smokeeffecteditor.Pojo.BgModel;
import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;
import com.pelrorex.smokeeffecteditor.stickerview.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rl_gallery, rl_save, rl_bg_click, rl_blur, rl_magic_brush_click, rl_sticker, rl_text;
    RelativeLayout rl_bg, rl_magic_brush, rl_back, rl_main_frame, rl_screen_shot;
    ImageView img_done, img_image_front, img_image_bg, img_done_seek_bar;

    /**
     * Asset paths of the brush thumbnails, rebuilt by showBrushEffects; a clicked position in this
     * list is also the brush index.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * One BgModel per entry of image, in the same order, so a clicked position in recyler_view_bg
     * indexes both lists.
     */
    ArrayList<BgModel> arrayListbg = new ArrayList<>();
    File myDirectory;
    String folderPath;

    /**
     * Stickers currently added to rl_screen_shot; a sticker's delete callback removes it from here
     * and from the layout.
     */
    private ArrayList<View> mViews;
    /**
     * The sticker in edit mode; it stays null until the first sticker is added.
     */
    private StickerView mCurrentView;

    /**
     * Request code shared by requestPermission and onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    RecyclerView recyler_view_magic, recyler_view_bg;
    private OverlayBrushView magic_brush_overlay_view;
    private LoadBrush brushLoader;
    ImageView img_cancel, img_redo, img_yes;

    /**
     * Drawable ids offered as backgrounds; loadBg wraps each one in a BgModel.
     */
    int[] image = {

            R.drawable.colorfulltexture1,
            R.drawable.colorfulltexture2,
            R.drawable.colorfulltexture3,
            R.drawable.colorfulltexture4,
            R.drawable.colorfulltexture5,
            R.drawable.colorfulltexture6,
            R.drawable.colorfulltexture7,
            R.drawable.colorfulltexture7,
            R.drawable.colorfulltexture8,
            R.drawable.colorfulltexture9,
            R.drawable.colorfulltexture10,

            R.drawable.colorfulltexture11,
            R.drawable.colorfulltexture12,
            R.drawable.colorfulltexture13,
            R.drawable.colorfulltexture14,
            R.drawable.colorfulltexture15,
            R.drawable.colorfulltexture16,
            R.drawable.colorfulltexture17,
            R.drawable.colorfulltexture18,
            R.drawable.colorfulltexture19,
            R.drawable.colorfulltexture20,

            R.drawable.colorfulltexture21,
            R.drawable.colorfulltexture22,
            R.drawable.colorfulltexture23,
            R.drawable.colorfulltexture24,
            R.drawable.colorfulltexture25,
            R.drawable.colorfulltexture26,
            R.drawable.colorfulltexture27,
            R.drawable.colorfulltexture28,
            R.drawable.colorfulltexture29,
            R.drawable.colorfulltexture30,


    };
    private int PICK_IMAGE_REQUEST = 1;

    RelativeLayout rl_seek_bar;
    /**
     * Blur radius taken from the seek bar as progress + 1, so progress 0 gives 1 and progress 24
     * gives 25.
     */
    int current_radius = 1;
    SeekBar seekBar;

    /**
     * Opens the picker only when the first result is a grant; a denial or an empty result does
     * nothing and shows no message.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            pickImage();
        }
    }

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is measured without a
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_editing_layout);
        initBind();
        // initBind never reads mViews; stickers only arrive later through onActivityResult, so
        // creating the list after initBind is still early enough.
        mViews = new ArrayList<>();
    }

    /**
     * Every findViewById call here runs before showBrushEffects, setClickListeners and loadBg,
     * because those three use the bound fields.
     */
    private void initBind() {
        String appName = getResources().getString(R.string.app_name);

        // folderPath and myDirectory name the same folder; folderPath ends in "/" so saveToGallery
        // can append a file name directly.
        folderPath = Environment.getExternalStorageDirectory().toString() + "/" + appName + "/";
        myDirectory = new File(Environment.getExternalStorageDirectory(), appName + "/");

        // mkdirs creates the folder and any missing parents when the folder is absent.
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        } else {
            Log.d("error", "dir. already exists");
        }

        rl_save = (RelativeLayout) findViewById(R.id.rl_save);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        img_done_seek_bar = (ImageView) findViewById(R.id.img_done_seek_bar);
        rl_seek_bar = (RelativeLayout) findViewById(R.id.rl_seek_bar);

        img_image_front = (ImageView) findViewById(R.id.img_image_front);
        rl_screen_shot = (RelativeLayout) findViewById(R.id.rl_screen_shot);
        img_image_bg = (ImageView) findViewById(R.id.img_image_bg);
        rl_main_frame = (RelativeLayout) findViewById(R.id.rl_main_frame);

        rl_gallery = (RelativeLayout) findViewById(R.id.rl_gallery);
        rl_bg_click = (RelativeLayout) findViewById(R.id.rl_bg_click);
        rl_blur = (RelativeLayout) findViewById(R.id.rl_blur);
        rl_magic_brush_click = (RelativeLayout) findViewById(R.id.rl_magic_brush_click);
        rl_sticker = (RelativeLayout) findViewById(R.id.rl_sticker);
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_magic_brush = (RelativeLayout) findViewById(R.id.rl_magic_brush);
        recyler_view_magic = (RecyclerView) findViewById(R.id.recyler_view_magic);
        recyler_view_bg = (RecyclerView) findViewById(R.id.recyler_view_bg);


// The banner is requested only when Utility reports the device online.
RelativeLayout relative_banner_ad = (RelativeLayout) findViewById(R.id.rl_ads);
        if (Utility.isOnline(getApplicationContext())) {
            Utility.bannerAd(getApplicationContext(),relative_banner_ad);
        }

        // Touching the background takes edit mode off the current sticker; returning false leaves
        // the touch unconsumed.
        img_image_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetFocusOfSticker();
                return false;
            }
        });


        magic_brush_overlay_view = findViewById(R.id.magicburshOverlay);
        brushLoader = LoadBrush.loadBrushInstance(this);

        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_redo = (ImageView) findViewById(R.id.img_redo);
        img_yes = (ImageView) findViewById(R.id.img_yes);
        img_done = (ImageView) findViewById(R.id.img_done);
        showBrushEffects();
        setClickListeners();
        loadBg();
        // When CheckActivity is "2" the foreground comes from the bitmap held in
        // Utility.shapBitmp; otherwise it is decoded from the file at Utility.str_file_path.
        if (Utility.CheckActivity.equals("2")) {
            img_image_front.setImageBitmap(Utility.shapBitmp);
        } else {
            img_image_front.setImageBitmap(BitmapFactory.decodeFile(Utility.str_file_path));
        }

    }

    /**
     * Clearing first means a repeated call rebuilds the list rather than appending a second copy.
     */
    private void loadBg() {
        arrayListbg.clear();
        for (int i = 0; i < image.length; i++) {
            BgModel bgModel = new BgModel();
            bgModel.setImage(image[i]);
            arrayListbg.add(bgModel);
        }
        BGAdapter bgAdapter = new BGAdapter(getApplicationContext(), arrayListbg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyler_view_bg.setItemAnimator(new DefaultItemAnimator());
        recyler_view_bg.setLayoutManager(linearLayoutManager);
        recyler_view_bg.setAdapter(bgAdapter);
        ItemClickSupport.addTo(recyler_view_bg).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // The clicked drawable is decoded at full size and stored in
                // Utility.gallery_bitmap, which the blur step reads, so choosing a background also
                // sets the source for later blurs.
                Utility.gallery_bitmap = BitmapFactory.decodeResource(getResources(), arrayListbg.get(position).getImage());
                updateBitmap(Utility.gallery_bitmap);
            }
        });


    }

    /**
     * Panel buttons, brush controls and save all go to onClick; the seek bar and the foreground
     * image get their own listeners.
     */
    private void setClickListeners() {
        rl_gallery.setOnClickListener(this);
        rl_bg_click.setOnClickListener(this);
        rl_blur.setOnClickListener(this);
        rl_magic_brush_click.setOnClickListener(this);
        rl_sticker.setOnClickListener(this);
        rl_text.setOnClickListener(this);

        img_cancel.setOnClickListener(this);
        img_yes.setOnClickListener(this);
        img_redo.setOnClickListener(this);
        img_done.setOnClickListener(this);
        // Touches on the foreground image go to a MultiTouchListener, not to onClick.
        img_image_front.setOnTouchListener(new MultiTouchListener());
        img_done_seek_bar.setOnClickListener(this);
        rl_save.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                current_radius = progress + 1;
                if (current_radius == 0) {
                    current_radius = 2;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The background shows the background picture blurred by the chosen radius.
                if (Utility.gallery_bitmap != null) {
                    // The blur runs once, when the drag ends, not on each progress change; it
                    // always starts from the unblurred gallery_bitmap, so radii don't stack
                    // (radius 5 then radius 3 gives a radius-3 result).
                    updateBitmap(Utility.blur(Utility.gallery_bitmap, current_radius));
                }

            }

        });
    }

    private void updateBitmap(Bitmap bitmap) {
        img_image_bg.setImageBitmap(bitmap);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the panel cases hide rl_main_frame while a tool is open, and the
        // matching done cases show it again.
        switch (v.getId()) {
            case R.id.rl_save:
                // Edit mode is turned off first so the sticker's edit frame is not drawn into the
                // capture.
                resetFocusOfSticker();
                rl_screen_shot.setDrawingCacheEnabled(true);
                // The drawing cache is copied with createBitmap before the cache is disabled,
                // because disabling it lets the view release the cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(rl_screen_shot.getDrawingCache());
                rl_screen_shot.setDrawingCacheEnabled(false);
                saveToGallery(bitmap);
                break;
            case R.id.rl_gallery:
                // Picking from the gallery always goes through requestPermission first.
                requestPermission();
                break;
            case R.id.rl_bg_click:
                rl_bg.setVisibility(View.VISIBLE);
                rl_main_frame.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_blur:
                rl_seek_bar.setVisibility(View.VISIBLE);
                rl_main_frame.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_magic_brush_click:
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                rl_main_frame.setVisibility(View.INVISIBLE);
                rl_magic_brush.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sticker:
                resetFocusOfSticker();
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                // The request codes 555 and 444 here match the sticker and text cases in
                // onActivityResult.
                startActivityForResult(new Intent(ImageEditingActivity.this, StickerActivity.class), 555);
                break;
            case R.id.rl_text:
                resetFocusOfSticker();
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                startActivityForResult(new Intent(ImageEditingActivity.this, TextActivity.class), 444);
                break;
            case R.id.img_done:
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                rl_bg.setVisibility(View.INVISIBLE);
                rl_main_frame.setVisibility(View.VISIBLE);
                break;
            case R.id.img_done_seek_bar:
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                rl_seek_bar.setVisibility(View.INVISIBLE);
                rl_main_frame.setVisibility(View.VISIBLE);
                break;
            case R.id.img_cancel:
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                // ClearAllBrushes empties the overlay; redo below calls RedoBrush on the same
                // overlay.
                magic_brush_overlay_view.ClearAllBrushes();
                break;
            case R.id.img_redo:
                magic_brush_overlay_view.RedoBrush();
                break;
            case R.id.img_yes:
                if (Utility.isOnline(getApplicationContext())) {
                    Utility.fullScreenAd(getApplicationContext());
                }
                // hideAllViews makes the overlay let touches through again once the brush panel
                // closes.
                hideAllViews();
                rl_magic_brush.setVisibility(View.INVISIBLE);
                rl_main_frame.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void saveToGallery(Bitmap bitmap) {

        // The name uses whole seconds since the epoch, e.g. 1700000000123 ms gives
        // IMG_1700000000.png, so two saves in the same second get the same name.
        String str_file_name = folderPath + "IMG_" + System.currentTimeMillis() / 1000 + ".png";
        File outFile = new File(str_file_name);
        FileOutputStream outputStream = null;

        try {
            // The shared path is set before the stream opens, so it holds the new path even when
            // the write then fails.
            Utility.str_file_path = String.valueOf(outFile);
            outputStream = new FileOutputStream(outFile);
            int quality = 100;

            // PNG is lossless, and Android ignores the quality value for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
            outputStream.flush();

            outputStream.close();
            Toast.makeText(this, "Successfully Saved Image..", Toast.LENGTH_SHORT).show();

            if (Utility.isOnline(getApplicationContext())) {
                Utility.fullScreenAd(getApplicationContext());
            }

            // ShareActivity starts only after the write and the close succeed; on an exception
            // only a stack trace is printed.
            Intent intent = new Intent(this, ShareActivity.class);
            startActivity(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the file when the write failed before the close above; a second close does nothing.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API 23 and above, permission is asked for each time and picking waits for
     * onRequestPermissionsResult; below 23 the picker opens at once.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        } else {
            pickImage();
        }
    }


    /**
     * Uses request code 100, the gallery case in onActivityResult; failures such as having no app
     * to handle the intent are only printed.
     */
    private void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clicked position is passed unchanged to loadBrush, so the order of this list
     * decides which brush each thumbnail selects.
     */
    private void showBrushEffects() {
        arrayList.clear();
        arrayList.add("brushthumb/b1.jpg");
        arrayList.add("brushthumb/b2.jpg");
        arrayList.add("brushthumb/b3.jpg");
        arrayList.add("brushthumb/b4.jpg");
        arrayList.add("brushthumb/b5.jpg");
        arrayList.add("brushthumb/b6.jpg");
        arrayList.add("brushthumb/b7.jpg");
        MagicBurshAdapter magicBurshAdapter = new MagicBurshAdapter(this, arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyler_view_magic.setItemAnimator(new DefaultItemAnimator());
        recyler_view_magic.setLayoutManager(linearLayoutManager);
        recyler_view_magic.setAdapter(magicBurshAdapter);
        ItemClickSupport.addTo(recyler_view_magic).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // hideAllViews sets touchesPassThrough to true and the line after setBrush sets it
                // back to false, so after a click the overlay takes touches for the new brush.
                hideAllViews();
                magic_brush_overlay_view.setBrush(brushLoader.loadBrush(position));
                OverlayBrushView.touchesPassThrough = false;
            }
        });
    }


    /**
     * touchesPassThrough is a static field, so this switches pass-through for every
     * OverlayBrushView, not only magic_brush_overlay_view.
     */
    public void hideAllViews() {
        OverlayBrushView.touchesPassThrough = true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the brush panel first, then the background panel, then the blur panel, and
        // leaves the screen only when none is open.
        if (rl_magic_brush.getVisibility() == View.VISIBLE) {
            rl_magic_brush.setVisibility(View.INVISIBLE);
            rl_main_frame.setVisibility(View.VISIBLE);
            hideAllViews();
        } else if (rl_bg.getVisibility() == View.VISIBLE) {
            rl_bg.setVisibility(View.INVISIBLE);
            rl_main_frame.setVisibility(View.VISIBLE);
        } else if (rl_seek_bar.getVisibility() == View.VISIBLE) {
            rl_seek_bar.setVisibility(View.INVISIBLE);
            rl_main_frame.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * A null bitmap is ignored; otherwise a new StickerView is added to rl_screen_shot, so saves
     * capture it, and it becomes the sticker in edit mode. Exceptions are caught and nothing is
     * done with them.
     */
    public void initBitmapOfSticker(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                final StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Delete removes the sticker from both mViews and the layout, so the list
                        // keeps matching what is on screen.
                        mViews.remove(stickerView);
                        rl_screen_shot.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Switching edit mode to the touched sticker keeps only one sticker in
                        // edit mode at a time.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);

                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                    }
                });

                // The sticker fills the whole layout, and its bitmap is drawn inside that area.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

                rl_screen_shot.addView(stickerView, lp);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Takes edit mode off the previous sticker before giving it to the new one, so at most one
     * sticker is in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {

        }
    }


    /**
     * Only clears the edit flag; mCurrentView keeps its reference so the next setCurrentEdit can
     * switch from it.
     */
    public void resetFocusOfSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker, are ignored for every request
        // code.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case 100:
                    if (data != null && data.getData() != null) {
                        try {
                            // The picked image replaces Utility.gallery_bitmap, the blur source,
                            // and a scaled copy of it becomes the foreground.
                            Utility.gallery_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            loadFrontBitmap(Utility.gallery_bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 444:
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().containsKey("text_path")) {
                            String text_path = data.getStringExtra("text_path");
                            // A null or empty path returns at once, so the shared sticker fallback
                            // below is not used in this case.
                            if (text_path == null || text_path.length() == 0) {
                                return;
                            }
                            try {
                                bitmap = BitmapFactory.decodeFile(text_path);
                                if (bitmap != null) {
                                    Log.d("Tag", ".............." + bitmap.getHeight());
                                    initBitmapOfSticker(bitmap);
                                }
                            } catch (Exception e) {
                            }
                            // This break skips the fallback when a text path was handled; when the
                            // key is missing, control falls through to the shared sticker.
                            break;
                        }
                    }
                    // Without a text result the shared sticker is added instead
                    if (Utility.sticker != null) {
                        initBitmapOfSticker(Utility.sticker);
                    }
                    break;
                case 555:
                    if (Utility.sticker != null) {
                        initBitmapOfSticker(Utility.sticker);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void loadFrontBitmap(Bitmap gallery_image_bitmap) {
        // Scales the foreground to fit within 600 by 600 pixels before showing it.
        img_image_front.setImageBitmap(scaleDown(gallery_image_bitmap, 600, true));
    }
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                                   boolean filter) {
        // The smaller of the two ratios keeps the aspect ratio and fits both sides: 1200x800 gives
        // min(0.5, 0.75) = 0.5 and 600x400, while a smaller image is enlarged, so 300x200 gives
        // ratio 2 and 600x400.
        float ratio = Math.min(maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width,
                height, filter);
    }
}
