/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; served, but it needs Google Play services and native
 * code that can't load on the JVM): the scanner decodes the picture it is given with ZXing's core; a picture without
 * a code it can read holds no barcode.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.List;

public class BarcodeScanner {

    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(Bitmap bitmap, int rotationDegrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            ResultPoint first = result.getResultPoints()[0];
            Rect box = new Rect((int) first.getX(), (int) first.getY(), (int) first.getX(), (int) first.getY());
            for (ResultPoint point : result.getResultPoints()) {
                box.union((int) point.getX(), (int) point.getY());
            }
            return Tasks.forResult(Collections.singletonList(new Barcode(box, result.getText())));
        } catch (ReaderException e) {
            return Tasks.forResult(Collections.<Barcode>emptyList());
        }
    }
}
