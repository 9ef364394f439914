/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; served, but it needs Google Play services and native
 * code that can't load on the JVM): the live camera is a device service that is not rebuilt; a picture is
 * decoded by the scanner (ZXing's core).
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
