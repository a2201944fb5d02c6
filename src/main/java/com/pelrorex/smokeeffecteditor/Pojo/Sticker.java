/*
 * Mutable holder of one drawable id for StickerAdapter; it stays 0 until setSticker is called.
 */
package com.pelrorex.smokeeffecteditor.Pojo;

/** One sticker of a category: its drawable id. */
public class Sticker {
    private int sticker;

    public int getSticker() {
        return sticker;
    }

    public void setSticker(int sticker) {
        this.sticker = sticker;
    }
}
