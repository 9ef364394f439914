/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; served, but it needs Google Play services and native
 * code that can't load on the JVM): the scanner; every picture it processes holds no barcode.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.Collections;
import java.util.List;

public class BarcodeScanner {

    BarcodeScanner() {
    }

    public Task<List<Barcode>> process(Bitmap bitmap, int rotationDegrees) {
        return Tasks.forResult(Collections.<Barcode>emptyList());
    }
}
