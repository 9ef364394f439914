package com.welbelia.utils.imageUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 图片加载（Universal Image Loader）：网络地址、本地路径、content:// 与资源 id 都可显示。
 * 默认占位图、失败图、空地址图均为全局默认图，使用内存与磁盘缓存，不带动画直接显示。
 * 应用可自行以 ImageLoader.getInstance().init(...) 配置 ImageLoader；未配置时首次使用以默认配置初始化。
 */
public class ImageBuilder {

    private static final int FADE_IN_MILLIS = 300;
    private static int sGlobalDefaultImgRes;
    private static Context sContext;

    private int mImageResOnLoading = sGlobalDefaultImgRes;
    private int mImageResOnFail = sGlobalDefaultImgRes;
    private int mImageResForEmptyUri = sGlobalDefaultImgRes;
    private boolean mCache = true;
    private boolean mAnimate;
    private boolean mRoundedCircle;
    private int mCornerRadiusPixels;
    private boolean mShowOriginalImage;
    private ImageView.ScaleType mScaleType;

    public static void initImageBuilder(Context context) {
        sContext = context.getApplicationContext();
    }

    private static ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(sContext));
        }
        return imageLoader;
    }

    /**
     * 之后新建的 ImageBuilder 以 resId 为默认的占位、失败与空地址图
     */
    public static void setGlobalDefaultImgRes(int resId) {
        sGlobalDefaultImgRes = resId;
    }

    /**
     * 下载到磁盘缓存，之后显示时直接读缓存
     */
    public static void preloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        getImageLoader().loadImage(toUri(url), options, null);
    }

    /**
     * @return url 已在磁盘缓存中（本地文件则看文件是否存在）
     */
    public static boolean isImageCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("/")) {
            return new File(url).exists();
        }
        File file = DiskCacheUtils.findInCache(url, getImageLoader().getDiskCache());
        return file != null && file.exists();
    }

    /**
     * 加载中、失败、空地址三者都用 resId
     */
    public ImageBuilder setDefaultImageRes(int resId) {
        mImageResOnLoading = resId;
        mImageResOnFail = resId;
        mImageResForEmptyUri = resId;
        return this;
    }

    public ImageBuilder setImageResOnLoading(int resId) {
        mImageResOnLoading = resId;
        return this;
    }

    public ImageBuilder setImageResOnFail(int resId) {
        mImageResOnFail = resId;
        return this;
    }

    public ImageBuilder setImageResForEmptyUri(int resId) {
        mImageResForEmptyUri = resId;
        return this;
    }

    /**
     * 不读写内存与磁盘缓存（用于内容会变的同一地址，如编辑中的图片）
     */
    public ImageBuilder disableAllCache() {
        mCache = false;
        return this;
    }

    /**
     * 淡入显示
     */
    public ImageBuilder animate() {
        mAnimate = true;
        return this;
    }

    public ImageBuilder dontAnimate() {
        mAnimate = false;
        return this;
    }

    public ImageBuilder setRoundedCircle() {
        mRoundedCircle = true;
        return this;
    }

    /**
     * 圆角显示
     */
    public ImageBuilder setCornerRadiusPixels(int cornerRadiusPixels) {
        mCornerRadiusPixels = cornerRadiusPixels;
        return this;
    }

    /**
     * @param showOriginalImage true 时按原图尺寸解码，不按 ImageView 大小缩小（用于可放大查看的图）
     */
    public ImageBuilder setShowOriginalImage(boolean showOriginalImage) {
        mShowOriginalImage = showOriginalImage;
        return this;
    }

    public ImageBuilder setImageScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /**
     * @param url 网络地址、本地文件路径、file:// 或 content:// 地址
     */
    public void display(ImageView imageView, String url) {
        if (mScaleType != null) {
            imageView.setScaleType(mScaleType);
        }
        getImageLoader().displayImage(TextUtils.isEmpty(url) ? null : toUri(url), imageView, buildOptions());
    }

    public void display(ImageView imageView, int resId) {
        display(imageView, "drawable://" + resId);
    }

    private DisplayImageOptions buildOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(mImageResOnLoading)
                .showImageOnFail(mImageResOnFail)
                .showImageForEmptyUri(mImageResForEmptyUri)
                .cacheInMemory(mCache)
                .cacheOnDisk(mCache)
                .considerExifParams(true)
                .imageScaleType(mShowOriginalImage ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2);
        if (mRoundedCircle) {
            builder.displayer(new CircleBitmapDisplayer());
        } else if (mCornerRadiusPixels > 0) {
            builder.displayer(new RoundedBitmapDisplayer(mCornerRadiusPixels));
        } else if (mAnimate) {
            builder.displayer(new FadeInBitmapDisplayer(FADE_IN_MILLIS));
        } else {
            builder.displayer(new SimpleBitmapDisplayer());
        }
        return builder.build();
    }

    private static String toUri(String url) {
        return url.startsWith("/") ? "file://" + url : url;
    }
}
