/*
 * Acts as a bridge to the system camera. onCreate reserves a file path and offers it to the camera
 * through a content URI, and onActivityResult turns the camera's answer into this activity's
 * result before finishing. The path is the only state. It is saved across recreation so that a
 * restarted activity still knows which file to check.
 */
package com.welbelia.cameraview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照：交给系统相机拍一张照片存到应用的图片目录，以 RESULT_OK 和 extra "path"（照片文件路径）返回；
 * 取消或没有相机时以 RESULT_CANCELED 返回。
 * 照片经 FileProvider（authority 为 包名 + ".my.provider"）交给相机。
 */
public class CameraActivity extends Activity {

    public static final String EXTRA_PATH = "path";
    private static final String STATE_PATH = "STATE_PATH";
    private static final int REQUEST_CAPTURE = 1;

    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity was recreated while the camera was open, so restore the path and wait for
        // onActivityResult rather than launching a second capture.
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so fall back
            // to the same subfolder in internal storage. The provider's paths must cover this
            // folder too, or getUriForFile throws IllegalArgumentException.
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // The millisecond timestamp gives each capture its own file name.
        File photo = new File(dir, "JCamera_" + System.currentTimeMillis() + ".jpg");
        mPhotoPath = photo.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".my.provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // File.length is 0 for a missing or empty file, so an OK from a camera that wrote nothing
        // is reported as cancelled.
        if (resultCode == RESULT_OK && mPhotoPath != null && new File(mPhotoPath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, mPhotoPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
