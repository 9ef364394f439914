/*
 * Holds one process-wide instance that starts image picking, opens a full-screen pager for viewing
 * images and uploads several images one after another. Picking goes through a PickerBuilder. Its
 * startPick puts the caller's callback in static fields and starts ImagePickerActivity. That
 * activity later calls confirmSelect or callFailListener, which take the callback out and clear
 * the fields before calling it. Because the callbacks live in static fields, starting a second
 * pick before the first returns replaces the first callback. Viewing builds its dialog in code,
 * and uploading chains one RxJava request per file.
 */
package com.welbelia.mainland.publibs.imagemodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.mainland.publibs.imagemodule.view.ImagePickerActivity;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.ServerOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 图片模块：选图（拍照或相册，单选时可裁剪）、大图浏览、多图上传。
 * <p>
 * 选图由 ImagePickerActivity 完成，结果经 confirmSelect / callFailListener 交给发起选图时的回调（同一时间只有一次选图）。
 */
public class ImageModule {

    /**
     * 单选的结果：图片文件的 Uri（file://）
     */
    public interface SingleImgPicker {
        /**
         * Receives a Uri built with Uri.fromFile from the first returned path.
         */
        void onSingleImgPickSucc(Uri imageUri);
    }

    /**
     * 单选，另需知道失败或取消
     */
    public interface SingleImgPicker1 extends SingleImgPicker {
        /**
         * Called by confirmSelect when the result list is null or empty, and by callFailListener.
         */
        void onSingleImgPickFail();
    }

    /**
     * 多选的结果：图片文件的路径
     */
    public interface MultiPagerPicker {
        /**
         * Receives the returned path list as it is, or an empty list when the activity passes
         * null.
         */
        void onImagePickSucc(ArrayList<String> imagePathList);
    }

    /**
     * Created lazily by getInstance; synchronized keeps two threads from each building one.
     */
    private static ImageModule sInstance;
    /**
     * Pending single-pick callback: set by startPick, cleared by confirmSelect or
     * callFailListener. After startPick on a builder from either create method, at most one of
     * this field and sMultiPagerPicker is non-null.
     */
    private static SingleImgPicker sSingleImgPicker;
    /**
     * Pending multi-pick callback, with the same lifetime as sSingleImgPicker.
     */
    private static MultiPagerPicker sMultiPagerPicker;

    /**
     * Read when a preview dialog is built, so it applies to previews opened after
     * setShowOriginalImage and is shared by every caller of the singleton.
     */
    private boolean mShowOriginalImage;

    public static synchronized ImageModule getInstance() {
        if (sInstance == null) {
            sInstance = new ImageModule();
        }
        return sInstance;
    }

    //region 选图

    public PickerBuilder createSingleImgPickerBuilder(Context context, SingleImgPicker picker) {
        // Single mode caps the count at 1, and the multi callback stays null so confirmSelect
        // takes the single branch.
        return new PickerBuilder(context, picker, null).setSingleChooseMode();
    }

    public PickerBuilder createMultiImagesPickerBuilder(Context context, MultiPagerPicker picker) {
        // The count stays 1 until setSelectCount is called, and the single callback is null.
        return new PickerBuilder(context, null, picker);
    }

    public void pickMultiImages(Context context, MultiPagerPicker picker, int maxCount) {
        // A maxCount below 1 is raised to 1 by setSelectCount.
        createMultiImagesPickerBuilder(context, picker).setSelectCount(maxCount).startPick();
    }

    /**
     * 选图完成（由 ImagePickerActivity 调用）
     *
     * @param imagePathList  图片文件路径
     * @param isFromCamera   是否拍照所得（与相册所得同样处理）
     * @param isSingleChoose 是否单选
     */
    public static void confirmSelect(ArrayList<String> imagePathList, boolean isFromCamera, boolean isSingleChoose) {
        // Both callbacks are copied into locals and the statics cleared before calling out, so a
        // callback that starts a new pick keeps its new callback instead of having it wiped.
        SingleImgPicker singleImgPicker = sSingleImgPicker;
        MultiPagerPicker multiPagerPicker = sMultiPagerPicker;
        sSingleImgPicker = null;
        sMultiPagerPicker = null;
        if (singleImgPicker != null) {
            // An empty result reaches only SingleImgPicker1 callers; a plain SingleImgPicker gets
            // no call.
            if (imagePathList == null || imagePathList.isEmpty()) {
                if (singleImgPicker instanceof SingleImgPicker1) {
                    ((SingleImgPicker1) singleImgPicker).onSingleImgPickFail();
                }
            } else {
                singleImgPicker.onSingleImgPickSucc(Uri.fromFile(new File(imagePathList.get(0))));
            }
        } else if (multiPagerPicker != null) {
            multiPagerPicker.onImagePickSucc(imagePathList == null ? new ArrayList<String>() : imagePathList);
        }
    }

    /**
     * 选图失败或取消（由 ImagePickerActivity 调用）
     */
    public static void callFailListener() {
        // Both pending callbacks are cleared, but only a SingleImgPicker1 is told; a multi-pick
        // callback is dropped without a call.
        SingleImgPicker singleImgPicker = sSingleImgPicker;
        sSingleImgPicker = null;
        sMultiPagerPicker = null;
        if (singleImgPicker instanceof SingleImgPicker1) {
            ((SingleImgPicker1) singleImgPicker).onSingleImgPickFail();
        }
    }

    /**
     * Inner non-static class, so each builder keeps a reference to the ImageModule that made it;
     * its settings stay local until startPick publishes the callbacks.
     */
    public class PickerBuilder {
        private final Context mContext;
        private final SingleImgPicker mSingleImgPicker;
        private final MultiPagerPicker mMultiPagerPicker;
        /**
         * Kept at 1 or more by setSelectCount.
         */
        private int mSelectCount = 1;
        /**
         * Honoured only when the count is 1 at startPick.
         */
        private boolean mCut;
        /**
         * The aspect ratio parts default to 1:1.
         */
        private int mCutAspectRatioX = 1;
        private int mCutAspectRatioY = 1;

        PickerBuilder(Context context, SingleImgPicker singleImgPicker, MultiPagerPicker multiPagerPicker) {
            mContext = context;
            mSingleImgPicker = singleImgPicker;
            mMultiPagerPicker = multiPagerPicker;
        }

        /**
         * 最多选几张；1 为单选
         */
        public PickerBuilder setSelectCount(int selectCount) {
            // e.g. 0 or -3 becomes 1, which gives a multi builder single selection while its
            // callback stays the multi one.
            mSelectCount = Math.max(1, selectCount);
            return this;
        }

        public PickerBuilder setSingleChooseMode() {
            // Leaves mCut as it is, so a crop flag set earlier still applies.
            mSelectCount = 1;
            return this;
        }

        /**
         * 单选并裁剪
         */
        public PickerBuilder setSingleChooseAndCutMode() {
            mSelectCount = 1;
            mCut = true;
            return this;
        }

        /**
         * 单选时是否裁剪
         */
        public PickerBuilder setCut(boolean cut) {
            // Takes effect only while the count is 1; with more than one image, startPick turns
            // cropping off.
            mCut = cut;
            return this;
        }

        /**
         * 裁剪的宽高比 x:y
         */
        public PickerBuilder setCutAspectRatio(int x, int y) {
            mCutAspectRatioX = x;
            mCutAspectRatioY = y;
            return this;
        }

        public void startPick() {
            // The callbacks are published here, not in the builder constructor, so only the latest
            // startPick is answered. Cropping is passed as true only for single selection, e.g. a
            // count of 3 with setCut(true) starts without cropping.
            sSingleImgPicker = mSingleImgPicker;
            sMultiPagerPicker = mMultiPagerPicker;
            ImagePickerActivity.start(mContext, mSelectCount, mCut && mSelectCount == 1, mCutAspectRatioY, mCutAspectRatioX);
        }
    }
    //endregion

    //region 浏览大图

    /**
     * @param showOriginalImage 浏览时是否按原图尺寸显示（可放大看细节）
     */
    public ImageModule setShowOriginalImage(boolean showOriginalImage) {
        // Returns this so it can be chained before a preview call.
        mShowOriginalImage = showOriginalImage;
        return this;
    }

    /**
     * 全屏浏览多张图片，左右滑动切换，点击图片关闭
     *
     * @param imageUrls 网络地址或本地路径
     * @param index     先显示的一张
     */
    public void showMultiImagePreviewPage(Context context, List<String> imageUrls, int index) {
        // Copied, so later changes to the caller's list do not alter the pager or the counter; a
        // null imageUrls throws NullPointerException here.
        final ArrayList<String> urls = new ArrayList<>(imageUrls);
        // Shown as a full-screen dialog over the given context, so that context must be able to
        // host a window, such as an Activity.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        ViewPager viewPager = new ViewPager(context);
        // Gives the pager, which is built in code, an id so its view state can be saved.
        viewPager.setId(android.R.id.list);
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24dp converted to pixels, e.g. 72 px at density 3.0.
        indicatorParams.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(indicator, indicatorParams);

        ImagesViewPageAdpater adapter = new ImagesViewPageAdpater(context, urls,
                new ImageBuilder().setShowOriginalImage(mShowOriginalImage),
                new ImagesViewPageAdpater.OnImageClickListener() {
                    @Override
                    public void onItemClick(ImageView imageView, int position) {
                        // Tapping any page closes the preview.
                        dialog.dismiss();
                    }
                });
        adapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, e.g. the third page of five shows 3/5.
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps index into range, e.g. 7 with 5 images gives 4 and -2 gives 0; with no images,
        // min gives -1 and max raises it to 0.
        int current = Math.max(0, Math.min(index, urls.size() - 1));
        // Jumps without animation; the next line sets the counter by hand instead of relying on
        // onPageSelected for the opening page.
        viewPager.setCurrentItem(current, false);
        // An empty list shows no counter text instead of 1/0.
        indicator.setText(urls.isEmpty() ? "" : (current + 1) + "/" + urls.size());
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * @param imageListStr 以逗号分隔的图片地址（也可为 JSON 数组 ["a","b"]）
     */
    public void showMultiImagePreviewPage(Context context, String imageListStr) {
        // e.g. ["a.jpg", "b.jpg"] loses its brackets and splits into "a.jpg" and "b.jpg", each
        // still with its quotes and the second with a leading space; trimming and the quote regex
        // then leave a.jpg and b.jpg.
        ArrayList<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(imageListStr)) {
            String str = imageListStr.trim();
            if (str.startsWith("[") && str.endsWith("]")) {
                str = str.substring(1, str.length() - 1);
            }
            for (String url : Arrays.asList(str.split(","))) {
                // The regex strips one leading and one trailing double quote; inner quotes stay.
                String trimmed = url.trim().replaceAll("^\"|\"$", "");
                // Empty pieces from doubled or trailing commas are skipped, e.g. "a,,b," gives two
                // URLs.
                if (!trimmed.isEmpty()) {
                    urls.add(trimmed);
                }
            }
        }
        // Always opens at the first image; a null or empty string opens an empty pager.
        showMultiImagePreviewPage(context, urls, 0);
    }

    public void previewBigPictures_network(int index, List<String> imageUrls, Context context) {
        // The same preview with the arguments in a different order.
        showMultiImagePreviewPage(context, imageUrls, index);
    }
    //endregion

    //region 上传

    /**
     * 依次上传图片：每张由 callback 建请求，经 ModelSource 发往 serverOption 的后台，回应的 ResultData 由 parseFun 解析
     *
     * @param imagePaths 本地图片路径
     * @return 按图片顺序的解析结果；任一张失败时整体失败
     */
    public <T> Observable<ArrayList<T>> uploadMutilImages(final Context context, final ServerOption serverOption,
                                                          final UploadMultiImageCallback callback,
                                                          List<String> imagePaths, final Func1<String, T> parseFun) {
        // The paths are copied when the Observable is built, so later edits to the caller's list
        // do not change what is uploaded. A null list throws at this call instead of reaching
        // onError. concatMap runs one upload at a time and emits results in path order.
        return Observable.from(new ArrayList<>(imagePaths))
                .concatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(final String path) {
                        // defer delays reading the file until concatMap subscribes, so each file
                        // is read only when its turn comes, after the previous upload has
                        // finished.
                        return Observable.defer(new Func0<Observable<T>>() {
                            @Override
                            public Observable<T> call() {
                                byte[] bytes;
                                try {
                                    // A read failure becomes onError, which ends the whole chain,
                                    // so no later path is read or sent.
                                    bytes = readFile(path);
                                } catch (IOException e) {
                                    return Observable.error(e);
                                }
                                // The request gets the bare file name, e.g. /sdcard/DCIM/IMG_1.jpg
                                // gives IMG_1.jpg, together with the full bytes.
                                return new ModelSource<T>(context, serverOption,
                                        callback.createUploadImageRequestable(new File(path).getName(), bytes), parseFun)
                                        .Observable();
                            }
                        });
                    }
                })
                .toList()
                .map(new Func1<List<T>, ArrayList<T>>() {
                    @Override
                    public ArrayList<T> call(List<T> results) {
                        // toList emits only after every upload has succeeded; this copies its List
                        // into the ArrayList the signature promises.
                        return new ArrayList<>(results);
                    }
                });
    }

    /**
     * Reads the whole file into an array sized from File.length, looping because read may return
     * fewer bytes than asked.
     */
    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                // A stream that ends early is reported as an IOException instead of returning a
                // partly filled array.
                if (read < 0) {
                    throw new IOException("unexpected end of " + path);
                }
                offset += read;
            }
        }
        return bytes;
    }
    //endregion
}
