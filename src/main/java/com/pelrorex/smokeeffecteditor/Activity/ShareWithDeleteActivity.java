/*
 * Shows a saved image from the album and lets the user share it or delete it. onCreate calls
 * initView, which wires a delete button, a back image and three share buttons, loads a banner ad
 * when online and decodes Utility.str_file_path into the preview. Sharing works as in
 * ShareActivity, turning the path into a FileProvider content URI and sending it with ACTION_SEND.
 * Deleting asks for confirmation in a dialog, removes the file, then updates the static list and
 * adapter in AlbumActivity by index and closes this screen. This means AlbumActivity must have set
 * its static list, adapter and position before this screen opens.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import java.io.File;

public class ShareWithDeleteActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView txt_back_,txt_more;
    RelativeLayout relative_admob_show;
    LinearLayout ll_delete;
    ImageView img_share;
    ImageView txt_whatsapp,txt_facebook;
    TextView txt_home;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.only_share_with_ken_layout);

        initView();
    }

    /**
     * Every view lookup here expects the ids to exist in only_share_with_ken_layout. A missing id
     * returns null, and the next setOnClickListener call then throws.
     */
    private void initView()
    {
        // The delete button is a RelativeLayout in this layout, looked up into a local variable.
        RelativeLayout rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDelete();
            }
        });
        // The back button gets its own listener here and is never registered with this activity's
        // onClick, so tapping it simply finishes the screen.
        ImageView img_back = (ImageView) findViewById(R.id.txt_back_);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        relative_admob_show=(RelativeLayout)findViewById(R.id.relative_admob_show) ;
        txt_back_ = (ImageView)findViewById(R.id.txt_back_);

        txt_more = (ImageView)findViewById(R.id.txt_more);
        txt_facebook = (ImageView)findViewById(R.id.txt_facebook);
        txt_whatsapp = (ImageView)findViewById(R.id.txt_whatsapp);
        txt_whatsapp.setOnClickListener(this);
        txt_facebook.setOnClickListener(this);
        txt_more.setOnClickListener(this);

        // The banner is requested only when Utility reports a connection.
        if(Utility.isOnline(getApplicationContext()))
        {
            Utility.bannerAd(getApplicationContext(), relative_admob_show);
        }

        img_share = (ImageView)findViewById(R.id.img_share);

        // decodeFile returns null if the file is gone or unreadable, and the preview is then left
        // blank.
        Bitmap bitmap = BitmapFactory.decodeFile(Utility.str_file_path);

        img_share.setImageBitmap(bitmap);

    }
    /**
     * Builds a title-less confirmation dialog with a transparent window background, so only the
     * custom layout's own shapes show.
     */
    private void loadDelete()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_file_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout rl_yes = (RelativeLayout) dialog.findViewById(R.id.rl_yes);
        rl_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the file work, so it is already closed whichever
                // toast follows.
                dialog.dismiss();
                File file = new File(Utility.str_file_path);
                // File.delete returns false instead of throwing when the file is missing or cannot
                // be removed. The album list is only changed when it returns true.
                boolean isDeleted = file.delete();
                if(isDeleted)
                {
                    // This removes by index, not by value. AlbumActivity.position_of_image must
                    // still be the index of this same path in arrayList_file_path, or a different
                    // entry is dropped.
                    AlbumActivity.arrayList_file_path.remove(AlbumActivity.position_of_image);
                    // Tells the album's adapter to rebind so the removed entry disappears from its
                    // grid.
                    AlbumActivity.albumsAdapter.notifyDataSetChanged();
                    Toast.makeText(ShareWithDeleteActivity.this, "Delete Image Successfully..", Toast.LENGTH_SHORT).show();
                    // This screen closes only after a successful delete. On failure the user stays
                    // here with the image still shown.
                    finish();
                }
                else
                {
                    Toast.makeText(ShareWithDeleteActivity.this, "Delete image not successfully..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView txtnothanks = (TextView) dialog.findViewById(R.id.txtnothanks);
        txtnothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining closes the dialog and also leaves this screen, as a successful delete
                // does.
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Shared by the facebook, whatsapp and more buttons. The URI and intent are built first for
     * every click, and txt_more then ignores them and builds its own in shareBitmap.
     */
    @Override
    public void onClick(View v) {

        // The authority must equal the package name plus ".provider", matching the FileProvider
        // declared for the app, or getUriForFile cannot resolve the path.
        Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Utility.str_file_path));
        Intent shareIntent = new Intent( Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT,      "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // Grants the receiving app read access to the content URI, without which it could not open
        // the image.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        switch (v.getId()) {
            case R.id.txt_back_:
                onBackPressed();
                break;
            case R.id.txt_facebook:
                if(bmpUri!=null)
                {
                    try
                    {
                        // With a package set, startActivity throws ActivityNotFoundException if
                        // that app is not installed, and the catch turns this into a toast.
                        shareIntent.setPackage("com.facebook.katana");
                        startActivity(shareIntent);
                    } catch (Exception e)
                    {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(this,"No Image Sourch Found..",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txt_whatsapp:

                if(bmpUri!=null) {
                    try {
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(this,"No Image Sourch Found..",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.txt_more:
                shareBitmap();
                break;

            default:
                break;
        }

    }

    private void shareBitmap()
    {
        Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Utility.str_file_path));
        if(bmpUri!=null)
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sendIntent.setType("image/png");
            startActivity(Intent.createChooser(sendIntent, "Share Via"));
        }
        else
        {
            Toast.makeText(this,"No Image Sourch Found..",Toast.LENGTH_SHORT).show();
        }

    }


}
