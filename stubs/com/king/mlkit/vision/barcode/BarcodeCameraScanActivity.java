/*
 * Stand-in for jenly's MLKit barcode scanner (com.king.mlkit.vision.barcode; not served by any registry): the base
 * of a camera barcode-scanner screen. It shows the subclass's layout and its ViewfinderView; the camera is a
 * device that is not rebuilt, so no frame is scanned and onScanResultCallback is only called by the subclass.
 */
package com.king.mlkit.vision.barcode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.view.viewfinderview.ViewfinderView;

import java.util.List;

public abstract class BarcodeCameraScanActivity extends AppCompatActivity {

    protected ViewfinderView viewfinderView;
    private final CameraScan<List<Barcode>> cameraScan = new CameraScan<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        viewfinderView = findViewById(getViewfinderViewId());
    }

    public abstract int getLayoutId();

    public abstract int getViewfinderViewId();

    public abstract void onScanResultCallback(@NonNull AnalyzeResult<List<Barcode>> result);

    public CameraScan<List<Barcode>> getCameraScan() {
        return cameraScan;
    }
}
