/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; served, but it needs Google Play services and native
 * code that can't load on the JVM): camera/QR scanning is a device service that is not rebuilt, so a scan of a
 * picture finds no barcode.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
