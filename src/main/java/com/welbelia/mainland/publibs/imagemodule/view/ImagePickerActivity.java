/*
 * Lets the user take a photo or pick gallery images, optionally crops a single image with UCrop,
 * and reports the outcome through ImageModule's static calls. On API 33 and up, a TakePicture
 * launcher writes into a new MediaStore entry; below that, CameraActivity is started for a result
 * and handled in onActivityResult. Gallery picks go through MediaPickerAfter33, created in
 * initResult. initResult must run before initUi, because the click handlers use the launchers and
 * picker it sets up, and a null takePictureLauncher is what selects the older camera path.
 */
package com.welbelia.mainland.publibs.imagemodule.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.cameraview.CameraActivity;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.MediaPickerAfter33;
import com.welbelia.utils.helper.PermissionHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.R;

/**
 * 选择图片：拍照或者图库，单张选择时可裁剪
 */

public class ImagePickerActivity extends CaBaseActivity {


    /**
     * Extra keys written by start and read back by the getters below, which default to a max count
     * of 1, no cropping and a 1:1 ratio.
     */
    public static final String ARG_MaxCount = "ARG_MaxCount";

    public static final String ARG_IsCut = "ARG_IsCut";
    public static final String ARG_CutAspectRatioY = "ARG_CutAspectRatioY";
    public static final String ARG_CutAspectRatioX = "ARG_CutAspectRatioX";
    /**
     * A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from it.
     */
    public static void start(Context context,int maxCount,boolean isCut, int cutAspectRatioY, int cutAspectRatioX) {
        Intent starter = new Intent(context, ImagePickerActivity.class);
        if(!(context instanceof Activity)){
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(ARG_MaxCount,maxCount);
        starter.putExtra(ARG_IsCut,isCut);
        starter.putExtra(ARG_CutAspectRatioY,cutAspectRatioY);
        starter.putExtra(ARG_CutAspectRatioX,cutAspectRatioX);
        context.startActivity(starter);
    }

    /**
     * Request code for the pre-33 CameraActivity launch, matched again in onActivityResult.
     */
    private final int REQUEST_CAMERA = 1 + 138;


    /**
     * MediaStore content URI set by cameraAfter33 just before launching the camera and read back
     * in the TakePicture callback.
     */
    private Uri currentPhotoUri;

    private MediaPickerAfter33 mMediaPickerUtils;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagemodule_image_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // registerForActivityResult has to be called while the activity is being created, so the
        // launchers are registered here before any click can use them.
        initResult();

        initUi();



    }


    private void initResult() {

        // Only API 33 and up gets a TakePicture launcher; leaving it null elsewhere makes initUi
        // fall back to cameraUnder33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // 相机
            takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> {
                if (success) {
                    String imagePath = "";
                    try {
                        // The photo is decoded from the content URI and saved again through
                        // FileUtil.saveBitmap, so callers get a file path rather than a content
                        // URI; an exception leaves imagePath empty and falls into the fail
                        // listener.
                        InputStream in = getContentResolver().openInputStream(currentPhotoUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (in != null) {
                            in.close();
                        }
                        imagePath = FileUtil.saveBitmap(this, "JCamera", bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    L.e("--->","currentPhotoUri:" + imagePath);
                    if(TextUtils.isEmpty(imagePath)){
                        ImageModule.callFailListener();
                        return;
                    }
                    if(getArgIsCut()){
                        launchCropActivity(Uri.parse("file://" + imagePath));
                    }else{
                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(imagePath);
                        // The second argument is true for camera results and false for gallery and
                        // crop results.
                        ImageModule.confirmSelect(urlList,true,getArgIsSingleChoose());
                        finish();
                    }
                }
            });
        }
            // 裁剪
            mCropActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
                Intent data = result.getData();
                if (resultCode == Activity.RESULT_OK) {
                    // getOutput gives the destination URI passed to UCrop.of, and getPath turns it
                    // into the file path that is reported.
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {

                        ArrayList<String> urlList = new ArrayList<>();
                        urlList.add(resultUri.getPath());

                        ImageModule.confirmSelect(urlList,false,getArgIsSingleChoose());
                        finish();

                    } else {
                        Toast.Short(ImagePickerActivity.this, "Can't retrieve cropped image");
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);

                    cropError.printStackTrace();

                }

            });


        MediaPickerAfter33.MediaPickerCallback mediaPickerCallback = new MediaPickerAfter33.MediaPickerCallback() {
            @Override
            public void onMideaSelected(List<Uri> uris) {


                // 相册
                ArrayList<String> urilist = new ArrayList<>();
                // Each URI is turned into a file path, copied into the "ca_image_selector" cache
                // folder when no direct path is found; null results are skipped, so the list can
                // be shorter than uris.
                for (Uri uri :
                        uris) {

                    String filePathFromUri = MediaPickerAfter33.getFilePathFromUriIfNullCopyUriToCache(ImagePickerActivity.this, uri,"ca_image_selector");
                    if (filePathFromUri!= null) {
                        urilist.add(filePathFromUri);
                    }
                }
                // Cropping uses the original first URI, not the converted path; single choice
                // means a max count of exactly 1.
                if (getArgIsSingleChoose() && getArgIsCut()) {

                    launchCropActivity(uris.get(0));
                } else {
                    ImageModule.confirmSelect(urilist, false, getArgIsSingleChoose());
                    finish();
                }


            }

            @Override
            public void onSelectionCancelled() {

            }

            @Override
            public void onSelectionError(String message) {
                ImageModule.callFailListener();
            }
        };

        // createForActivity can throw IllegalStateException; it is logged with a hint about where
        // the ImageModule builder has to be created, and mMediaPickerUtils stays null.
        try {
            mMediaPickerUtils = MediaPickerAfter33.createForActivity(this, mediaPickerCallback, getExtraMaxCount());
            // Multiple selection is allowed unless the max count is exactly 1.
            mMediaPickerUtils.setAllowMultiple(!getArgIsSingleChoose());
        }catch (IllegalStateException e){
            L.e(ImageLoader.TAG,
                    "《《=======！！！！！！==========\n" +
                            "必须要在Activity或Fragment的onViewCreated方法调用ImageModule.getInstance()的创建方法如createSingleImgPickerBuilder\n" +
                            "否则会出现LifecycleOwner报错java.lang.IllegalStateException\n" +
                            " =======！！！！！！==========》》", e);
        }


    }

    private int getArgCutAspectRatioX() {
        return getIntent().getIntExtra(ARG_CutAspectRatioX,1);
    }


    private int getArgCutAspectRatioY() {
        return getIntent().getIntExtra(ARG_CutAspectRatioY,1);

    }

    /**
     * Derived only from the max count: 1 means single, while 9 or 0 both count as multiple choice.
     */
    private boolean getArgIsSingleChoose() {
        return getExtraMaxCount() == 1;
    }


    private int getExtraMaxCount() {


        return getIntent().getIntExtra(ARG_MaxCount,1);

    }

    private boolean getArgIsCut() {
        return getIntent().getBooleanExtra(ARG_IsCut,false) ;

    }

    // 裁剪
    private void launchCropActivity(Uri imageUri) {


        // The cropped result is written to the URI given by
        // MultiImageSelectorActivity.getDestinationUri, which UCrop.getOutput hands back later.
        UCrop crop = UCrop.of(imageUri, MultiImageSelectorActivity.getDestinationUri(this));
        try {
            // Options sit in their own try so a failing title lookup still lets the crop run, just
            // with UCrop's default options.
            UCrop.Options options = new UCrop.Options();
            options.setToolbarTitle(getResources().getString(R.string.ucrop_label_edit_photo));
            crop.withOptions(options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // X is passed before Y; with the defaults the crop box is square.
        crop.withAspectRatio(getArgCutAspectRatioX(), getArgCutAspectRatioY());
        if (mCropActivityResultLauncher != null) {
            mCropActivityResultLauncher.launch(crop.getIntent(this ));
        }


    }

    // 视图
    private void initUi() {

        findViewById(R.id.tvCamera_imagemodule_image_picker).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {


                // Camera permission is requested on every tap; when it is denied or the request
                // errors, a hint toast is shown and the app's settings page is opened.
                RxPermissions.getInstance(ImagePickerActivity.this).request(
                        Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {


                                if (takePictureLauncher != null) {
                                    cameraAfter33();
                                } else {
                                    cameraUnder33();
                                }


                            } else {
                                String msg = String.format(getString(R.string.permission_help_tips_message), getString(R.string.permission_help_access_camera));
                                PermissionHelper.showWarnToast(ImagePickerActivity.this, msg);
                                PermissionHelper.startInstalledAppDetailsActivity(ImagePickerActivity.this);
                            }
                        }, error -> {
                            String msg = String.format(getString(R.string.permission_help_tips_message), getString(R.string.permission_help_access_camera));
                            PermissionHelper.showWarnToast(ImagePickerActivity.this, msg);
                            PermissionHelper.startInstalledAppDetailsActivity(ImagePickerActivity.this);
                        });


            }

        });

        findViewById(R.id.tvPhoto_imagemodule_image_picker).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {


                mMediaPickerUtils.openImagePicker();

            }

        });
        // One listener serves both the cancel button and the outer layout, so either tap reports a
        // failure and closes the picker.
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                ImageModule.callFailListener();

                finish();
            }

        };
        findViewById(R.id.tvCancel_imagemodule_image_picker).setOnClickListener(onDebouncedClickListener);
        findViewById(R.id.ll_view_imagemodule_image_picker).setOnClickListener(onDebouncedClickListener);

    }

    private ActivityResultLauncher<Uri> takePictureLauncher;
    // 相机
    private void cameraAfter33() {

        // Only IOException is caught here; the URI from createImageFile is handed straight to the
        // camera, which writes the photo into it.
        try {
            currentPhotoUri = createImageFile();
            takePictureLauncher.launch(currentPhotoUri);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * No file is created directly: a MediaStore row is inserted, named from a timestamp such as
     * JPEG_<yyyyMMdd_HHmmss>_.jpg, and its content URI is returned.
     */
    private Uri createImageFile() throws IOException {
        // 创建图片文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFileName + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q; since this method is reached only on API 33
        // and up, the check always passes here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/MyCameraApp");
        }

        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }



    private void cameraUnder33() {
        Intent intentCamera = new Intent(ImagePickerActivity.this, CameraActivity.class);
        startActivityForResult(intentCamera, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA) {

            if (resultCode == Activity.RESULT_OK) {

                // CameraActivity returns its file under the "path" extra; an empty path returns
                // quietly, with no fail listener and no finish.
                String imagePath = data.getStringExtra("path");
                if(TextUtils.isEmpty(imagePath)){
                    return;
                }

                // 相机
                if(getArgIsCut()){

                    launchCropActivity(Uri.parse("file://" + imagePath));
                }else{

                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(imagePath);
                    ImageModule.confirmSelect(urlList,true,getArgIsSingleChoose());
                    finish();
                }


            }else{

                L.e("REQUEST_CAMERA_error");
                ImageModule.callFailListener();
            }



        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean isInitViewCompat() {
        return false;
    }

    private ActivityResultLauncher<Intent> mCropActivityResultLauncher;

}
