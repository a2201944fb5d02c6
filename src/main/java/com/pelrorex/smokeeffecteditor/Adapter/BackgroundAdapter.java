/*
 * ImageAdapter variant whose items are plain drawable resource ids, each set directly on the row's
 * ImageView when RecyclerView binds that position.
 */
package com.pelrorex.smokeeffecteditor.Adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/** The backgrounds of the strip, by drawable id. */
public class BackgroundAdapter extends ImageAdapter<Integer> {
    public BackgroundAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }

    @Override
    void showItem(ImageView imageView, Integer id) {
        imageView.setImageResource(id);
    }
}
