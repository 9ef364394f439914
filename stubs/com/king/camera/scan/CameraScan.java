/*
 * Stand-in for jenly's CameraScan (com.king.camera.scan; not served by any registry): the camera scanning of a
 * scanner screen. The camera is a device that is not rebuilt: no frame arrives, so nothing is ever analysed.
 */
package com.king.camera.scan;

public class CameraScan<T> {

    private boolean analyzeImage = true;

    /** Whether camera frames are analysed (turned off while a picked picture is shown). */
    public CameraScan<T> setAnalyzeImage(boolean analyze) {
        analyzeImage = analyze;
        return this;
    }
}
