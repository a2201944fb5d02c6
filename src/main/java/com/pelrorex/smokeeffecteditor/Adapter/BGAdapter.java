/*
 * ImageAdapter variant that shows each BgModel by the drawable resource id it holds, set on the
 * row's ImageView when that position binds.
 */
package com.pelrorex.smokeeffecteditor.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelrorex.smokeeffecteditor.Pojo.BgModel;

import java.util.ArrayList;

/** The texture backgrounds. */
public class BGAdapter extends ImageAdapter<BgModel> {
    public BGAdapter(Context context, ArrayList<BgModel> textures) {
        super(context, textures);
    }

    @Override
    void showItem(ImageView imageView, BgModel bgModel) {
        imageView.setImageResource(bgModel.getImage());
    }
}
