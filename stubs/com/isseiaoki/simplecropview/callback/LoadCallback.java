// Part of the small crop view stand-in in stubs/ (see CropImageView): told when a picture has loaded.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
