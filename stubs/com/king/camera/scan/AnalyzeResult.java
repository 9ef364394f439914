/*
 * Stand-in for jenly's CameraScan (com.king.camera.scan; not served by any registry): what the analysis of one
 * camera frame found, with that frame.
 */
package com.king.camera.scan;

import android.graphics.Bitmap;

public class AnalyzeResult<T> {

    private final Bitmap bitmap;
    private final T result;

    public AnalyzeResult(Bitmap bitmap, T result) {
        this.bitmap = bitmap;
        this.result = result;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public T getResult() {
        return result;
    }
}
