/*
 * ImageAdapter variant that shows each Sticker by the drawable resource id from getSticker, set on
 * the row's ImageView when that position binds.
 */
package com.pelrorex.smokeeffecteditor.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelrorex.smokeeffecteditor.Pojo.Sticker;

import java.util.ArrayList;

/** The stickers of one category. */
public class StickerAdapter extends ImageAdapter<Sticker> {
    public StickerAdapter(Context context, ArrayList<Sticker> stickers) {
        super(context, stickers);
    }

    @Override
    void showItem(ImageView imageView, Sticker sticker) {
        imageView.setImageResource(sticker.getSticker());
    }
}
