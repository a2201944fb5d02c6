/*
 * ImageAdapter variant that decodes each brush thumbnail from the app's assets at bind time, on
 * the thread doing the bind.
 */
package com.pelrorex.smokeeffecteditor.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** The brush thumbnails, read from the asset paths given. */
public class MagicBurshAdapter extends ImageAdapter<String> {
    public MagicBurshAdapter(Context context, ArrayList<String> assetPaths) {
        super(context, assetPaths);
    }

    @Override
    void showItem(ImageView imageView, String assetPath) {
        // A missing or unreadable asset clears the ImageView, so a recycled row does not keep a
        // previous picture. try-with-resources closes the stream either way.
        try (InputStream in = context.getAssets().open(assetPath)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            imageView.setImageDrawable(null);
        }
    }
}
