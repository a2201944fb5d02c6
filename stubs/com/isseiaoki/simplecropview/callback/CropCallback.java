// Part of the small crop view stand-in in stubs/ (see CropImageView): handed the cropped picture.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
