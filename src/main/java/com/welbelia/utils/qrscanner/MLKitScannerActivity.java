/*
 * A camera barcode screen, built on a library scan activity, that can also scan an image picked
 * from the gallery. Live frames arrive in onScanResultCallback. Picked images are decoded and run
 * through ML Kit barcode scanning. Both paths end in initScanBitmap, which shows the still image
 * and marks each code's centre on the viewfinder. The screen finishes with RESULT_OK and the
 * code's display value under the extra "test", either at once when exactly one code was found or
 * when the user taps a marked point. Frame analysis is paused while an image is being picked or
 * shown, and is resumed on cancel, failure or close.
 */
package com.welbelia.utils.qrscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.king.camera.scan.AnalyzeResult;
import com.king.mlkit.vision.barcode.BarcodeCameraScanActivity;
import com.king.view.viewfinderview.ViewfinderView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MLKitScannerActivity extends BarcodeCameraScanActivity {

    /**
     * Shows the image that was scanned over the camera preview; the close button treats its
     * visibility as the flag for whether a result image is on screen.
     */
    ImageView imageView;
    /**
     * Holds the EXIF-corrected image from the older picker path, which its success callback then
     * scans.
     */
    Bitmap bitmap = null;
    /**
     * Screen size in pixels, read once in onCreate and used to scale barcode centres from bitmap
     * coordinates to screen coordinates.
     */
    int widthPixels;
    int heightPixels;
    private ActivityResultLauncher<String> pickImageLauncher;

    /**
     * Returns an Observable from RxActivityResult that emits the scanner's Result when this
     * activity finishes.
     */
    public static <T extends Activity>
    Observable<Result<Activity>> start(Activity activity) {
        Intent intent = new Intent(activity, MLKitScannerActivity.class);
        return RxActivityResult.on(activity)
                .startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        widthPixels = displayMetrics.widthPixels;
        heightPixels = displayMetrics.heightPixels;

        // 关闭：若正在显示图片则返回扫描，否则结束页面
        findViewById(R.id.ivClose).setOnClickListener(
                view -> {
                    // Closing while an image is shown returns to live scanning by hiding the
                    // image, restoring the scanner animation and turning frame analysis back on.
                    if(imageView.getVisibility() == View.VISIBLE) {
                        imageView.setVisibility(View.INVISIBLE);
                        viewfinderView.showScanner();
                        getCameraScan().setAnalyzeImage(true);
                    } else {
                        finish();
                    }

                }
        );

        View ivIcon = findViewById(R.id.ivIcon);
        imageView = findViewById(R.id.ivBitmap);
        imageView.setVisibility(View.INVISIBLE);

        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                        // A null Uri means the user left the picker without choosing, so live
                        // analysis is resumed.
                        if (uri == null) {
                            getCameraScan().setAnalyzeImage(true);
                        } else {
                            try {
                                InputStream inputStream = getContentResolver().openInputStream(uri);
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                // Rotation 0 is passed because this path applies no EXIF
                                // correction; results go through the same initScanBitmap as live
                                // frames.
                                BarcodeScanning.getClient()
                                        .process(bitmap, 0)
                                        .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                                            @Override
                                            public void onSuccess(List<Barcode> barcodes) {
                                                initScanBitmap(barcodes, bitmap);
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                L.e("--->onScanResultCallback", "onFailure:" + e.toString());
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // 跳转相册
        ivIcon.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Analysis is stopped before the picker opens, so no live-frame result can finish
                // the screen while an image is being chosen; every cancel or failure path turns it
                // back on.
                getCameraScan().setAnalyzeImage(false);
                int currentapiVersion = Build.VERSION.SDK_INT;
                // On API 33 and above the system GetContent picker is used; below that,
                // ImageModule's picker delivers a file Uri whose path is read directly.
                if (currentapiVersion >= 33) {
                    pickImageLauncher.launch("image/*");
                } else {
                    ImageModule.SingleImgPicker singleImgPickerCallback = new ImageModule.SingleImgPicker1() {
                        @Override
                        public void onSingleImgPickFail() {
                            getCameraScan().setAnalyzeImage(true);
                        }

                        @Override
                        public void onSingleImgPickSucc(Uri outputUri) {

                            try {
                                // The EXIF angle is read from the file path before decoding,
                                // because BitmapFactory does not apply the orientation tag itself.
                                int degree = readPictureDegree(outputUri.getPath());
                                FileInputStream fileInputStream = new FileInputStream(outputUri.getPath());
                                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                                fileInputStream.close();
                                if (bitmap == null) {
                                    throw new IOException("cannot decode " + outputUri.getPath());
                                }
                                MLKitScannerActivity.this.bitmap = rotateImage(bitmap, degree);
                            } catch (IOException e) {
                                e.printStackTrace();
                                getCameraScan().setAnalyzeImage(true);
                                return;
                            }

                            // This uses the bitmap field, which holds the rotated image, since the
                            // local bitmap is out of scope here.
                            BarcodeScanning.getClient()
                                    .process(bitmap, 0)
                                    .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                                        @Override
                                        public void onSuccess(List<Barcode> barcodes) {
                                            initScanBitmap(barcodes, bitmap);
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            L.e("--->onScanResultCallback", "onFailure:" + e.toString());
                                        }
                                    });
                        }
                    };
                    ImageModule.getInstance()
                            .createSingleImgPickerBuilder(MLKitScannerActivity.this, singleImgPickerCallback)
                            .setSelectCount(1)
                            .startPick();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_barcode_camera_scan; // 设置自己的activity布局文件
    }

    @Override
    public int getViewfinderViewId() {
        return R.id.viewfinderView; // 设置ViewfinderView的id
    }

    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<List<Barcode>> result) {
        // Live frames pass the analyzed frame bitmap, so its size is the basis for scaling the
        // points.
        initScanBitmap(result.getResult(), result.getBitmap());
    }

    public void initScanBitmap(List<Barcode> list, Bitmap bitmap) {

        // A null list ends the call without changing the screen; an empty list still shows the
        // image, with no points marked.
        if (list == null) {
            return;
        }

        List<Point> pointList = new ArrayList<>();
        List<Barcode> pointBarcodes = new ArrayList<>();
        for (Barcode barcode : list) {
            // Codes with no bounding box are left out of both lists, so a tapped point's position
            // indexes the matching barcode in pointBarcodes.
            if (barcode.getBoundingBox() == null) {
                continue;
            }
            Rect boundingBox = barcode.getBoundingBox();
            L.e("--->onScanResultCallback", "BoundingBox:" + barcode.getBoundingBox().toString());
            // The centre is scaled in proportion from bitmap to screen pixels with integer
            // division. For example, on a 1080x2340 screen with a 720x1280 bitmap, a box from x
            // 100 to 300 and y 400 to 600 has centre (200, 500), which maps to (1080*200/720,
            // 2340*500/1280) = (300, 914).
            int codeX = (boundingBox.left + boundingBox.right) / 2;
            int codeY = (boundingBox.top + boundingBox.bottom) / 2;

            int realY = heightPixels * codeY / bitmap.getHeight();
            int realX = widthPixels * codeX / bitmap.getWidth();
            pointList.add(new Point(realX, realY));
            pointBarcodes.add(barcode);
        }

        viewfinderView.showResultPoints(pointList);
        // A tap on a marked point returns that barcode's display value and finishes the screen.
        viewfinderView.setOnItemClickListener(new ViewfinderView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 处理点击事件，其中position为当前所在位置

                Intent intent = new Intent();
                intent.putExtra("test", pointBarcodes.get(position).getDisplayValue());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The still image stays on screen so the marked points line up over the frame they came
        // from, until the user taps one or closes.
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        
        // This checks the unfiltered list, so a single detected code finishes the screen at once,
        // with no tap needed.
        if (list.size() == 1) {
            Intent intent = new Intent();
            intent.putExtra("test", list.get(0).getDisplayValue());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 获取图片位置角度
     */
    public int readPictureDegree(String path) {
        // A path that cannot be opened as EXIF data gives 0, as do the mirrored and transposed
        // orientations, which have no case here.
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exifInterface == null) {
            return degree;
        }
        // 获取图片的旋转方向       注意：这里纯粹的度数所以用int         而不是浮点类型
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * 调整图片角度
     */
    public Bitmap rotateImage(Bitmap b, int degrees) {
        // The matrix rotates about the origin, and createBitmap sizes the output to the rotated
        // bounds, so width and height swap for 90 or 270 degrees; with 0 it makes a plain copy.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
    }
}
