/*
 * Shows the finished image saved at the shared Utility.str_file_path and offers to share it.
 * onCreate sets up the full-screen window and calls initView, which wires the buttons, loads a
 * banner ad only when online and decodes the file into the preview. Each share click turns the
 * same path into a FileProvider content URI and sends it with ACTION_SEND, either to one fixed app
 * package or through the system chooser. The top back image closes this screen and also the
 * activity held in MainActivityIqbal.mainActivityIqball, while the system back key is ignored.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorex.smokeeffecteditor.MainActivityIqbal;
import com.pelrorex.smokeeffecteditor.R;
import com.pelrorex.smokeeffecteditor.Utility.Utility;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView txt_back_,txt_more;
    RelativeLayout relative_admob_show;
    ImageView img_share;
    ImageView txt_whatsapp,txt_facebook;
    TextView txt_home;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window only, before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_share_layout);

        initView();
    }

    /**
     * Looks up the views, attaches listeners and fills the preview. It reads
     * Utility.str_file_path, so that path must already point at the saved image when this screen
     * opens.
     */
    private void initView()
    {
        ImageView img_back =(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen ad is attempted only when Utility reports a connection, so
                // offline users close the screen without one.
                if(Utility.isOnline(getApplicationContext()))
                {
                    Utility.fullScreenAd(getApplicationContext());
                }
                // The static reference is null whenever that activity has not set it, so the check
                // avoids a NullPointerException. When it is set, both screens close together.
                if(MainActivityIqbal.mainActivityIqball!=null)
                {
                    MainActivityIqbal.mainActivityIqball.finish();
                }
                finish();
            }
        });

        relative_admob_show=(RelativeLayout)findViewById(R.id.relative_admob_show) ;
        txt_back_ = (ImageView)findViewById(R.id.txt_back_);
        txt_more = (ImageView)findViewById(R.id.txt_more);
        txt_facebook = (ImageView)findViewById(R.id.txt_facebook);
        txt_whatsapp = (ImageView)findViewById(R.id.txt_whatsapp);
        // The three share buttons share this activity's onClick, which tells them apart by view
        // id.
        txt_whatsapp.setOnClickListener(this);
        txt_facebook.setOnClickListener(this);
        txt_more.setOnClickListener(this);

        if(Utility.isOnline(getApplicationContext()))
        {
            Utility.bannerAd(getApplicationContext(), relative_admob_show);
        }

        img_share = (ImageView)findViewById(R.id.img_share);

        // BitmapFactory.decodeFile returns null for a missing or unreadable file, and
        // setImageBitmap(null) then leaves the preview empty instead of failing.
        Bitmap bitmap = BitmapFactory.decodeFile(Utility.str_file_path);

        img_share.setImageBitmap(bitmap);

    }

    /**
     * Builds one ACTION_SEND intent before looking at which view was clicked. Only the two
     * fixed-package cases use it, while txt_more builds its own intent in shareBitmap.
     */
    @Override
    public void onClick(View v) {

        // The authority is the package name plus ".provider". FileProvider only resolves it if a
        // provider with exactly that authority is declared for the app.
        Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(Utility.str_file_path));
        Intent shareIntent = new Intent( Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT,      "");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // Without this flag the receiving app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        switch (v.getId()) {
            case R.id.txt_back_:
                finish();
                break;
            case R.id.txt_facebook:
                if(bmpUri!=null)
                {
                    try
                    {
                        // Limiting the intent to one package makes startActivity throw
                        // ActivityNotFoundException when that app is missing, which the catch
                        // turns into a toast.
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
            // The chooser is started from an activity context, and NEW_TASK asks for the chosen
            // app to open in its own task.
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
    /**
     * Left empty, so the system back key does nothing. Only the top back image leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
