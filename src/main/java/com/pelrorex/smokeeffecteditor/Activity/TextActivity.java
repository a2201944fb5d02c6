/*
 * Renders one line of typed text as white glyphs with a black shadow into a PNG in the app cache,
 * then passes the file's path back to the caller. The Done tap trims the text and, when any is
 * left, calls writeText to draw and save it. It then finishes the screen.
 */
package com.pelrorex.smokeeffecteditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.pelrorex.smokeeffecteditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the typed text into a PNG in the cache folder and returns its path as "text_path"; with
 * nothing typed, or when the file can't be written, the path is empty.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edt_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_layout);
        edt_text = (EditText) findViewById(R.id.edt_text);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = edt_text.getText().toString().trim();
        String path = "";
        if (text.length() > 0) {
            try {
                // An IOException is only logged, so the caller still gets RESULT_OK and has to
                // treat the empty path as no text.
                path = writeText(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("text_path", path));
        finish();
    }

    /**
     * Sizes the bitmap to the measured text width and its ascent-to-descent height, plus an 8 px
     * margin on every side, which adds 16 to each dimension. For example, text measuring 300.2 px
     * wide at size 96 gives ceil(300.2) + 16 = 317 px.
     */
    private String writeText(String text) throws IOException {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.WHITE);
        // An offset of 2 px plus a radius of 4 px reaches 6 px past the glyphs, which stays inside
        // the 8 px margin.
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 16,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 16, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so a baseline at 8 - ascent puts the tallest glyph tops 8 px
        // below the top edge.
        new Canvas(bitmap).drawText(text, 8, 8 - metrics.ascent, paint);
        // The millisecond timestamp gives each call its own file name; nothing here deletes
        // earlier files.
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
