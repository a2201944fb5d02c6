/*
 * Mutable holder of one drawable id for BGAdapter; it stays 0 until setImage is called.
 */
package com.pelrorex.smokeeffecteditor.Pojo;

/** One texture background: its drawable id. */
public class BgModel {
    private int image;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
