/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; served, but it needs Google Play services and native
 * code that can't load on the JVM): a barcode found in a picture, with its box and its text.
 */
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {

    private final Rect boundingBox;
    private final String displayValue;

    public Barcode(Rect boundingBox, String displayValue) {
        this.boundingBox = boundingBox;
        this.displayValue = displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
