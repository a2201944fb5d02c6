/*
 * ImageAdapter variant for image files on disk: each path is wrapped in a File and handed to
 * Glide. Glide loads and decodes the file asynchronously into the row's ImageView.
 */
package com.pelrorex.smokeeffecteditor.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/** The saved pictures, by file path. */
public class GalleryAdapter extends ImageAdapter<String> {
    public GalleryAdapter(Context context, ArrayList<String> filePaths) {
        super(context, filePaths);
    }

    @Override
    void showItem(ImageView imageView, String path) {
        Glide.with(context).load(new File(path)).into(imageView);
    }
}
