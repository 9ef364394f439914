/*
 * Marks grid cells on a floor plan shown by ZoomImageView, splitting the bitmap into an even grid
 * and drawing a filled circle for each marked cell. Taps arrive from the parent as bitmap
 * coordinates and become CoordinateModel objects on the tapped stack, while points given as "x,y"
 * text by the caller go into a separate list. Both sets are drawn on screen in onDrawImage, and
 * save() draws them into a copy of the bitmap. Set the grid size before adding points, because
 * each model is built with the counts current at that moment.
 */
package com.raldanix.annotateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import rx.Observable;
import rx.Subscriber;

/**
 * 在平面图上标注点位。图片被分为 axisCountX × axisCountY 个方格，点位用方格坐标 "x,y"（从左上角起，0 开始）表示。
 * 用户点击的点位放在 recentAnnotationCoordinates 中；调用方设定的点位（setSelectedCoordinateValue /
 * addSelectedCoordinateValue）另外保存。save() 把图片连同所有点位写入新的图片文件。
 */
public class AnnotateImageView extends ZoomImageView {
    private static final String LOG_TAG = AnnotateImageView.class.getSimpleName();
    /**
     * Longest side allowed after sampling; e.g. a 5000×3000 file is read at sample size 4, giving
     * 1250×750.
     */
    private static final int MAX_IMAGE_SIZE = 2048;

    private int mAxisCountX = 1;
    private int mAxisCountY = 1;
    private boolean mShowText8PointIndex = false;
    private boolean mSaveInNewFile = false;
    private boolean mAnnotateEnabled = true;
    private boolean mMultiSelectedPointModel = false;

    /** 用户点击选中的点位 */
    private final Stack<CoordinateModel> mRecentAnnotationCoordinates = new Stack<>();
    /** 调用方设定的点位 */
    private final List<CoordinateModel> mSelectedCoordinateModels = new ArrayList<>();

    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();

    public AnnotateImageView(Context context) {
        this(context, null);
    }

    public AnnotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPointPaint.setColor(Color.argb(200, 230, 30, 30));
        mPointPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mGridPaint.setColor(Color.argb(90, 0, 0, 0));
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 从本地文件读入图片（过大的图片按比例缩小）
     */
    public void setImageResource(String localPath) {
        Bitmap bitmap = null;
        if (localPath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Decoding bounds first reads the size without allocating pixels. The sample size only
            // doubles because BitmapFactory rounds other values down to a power of two.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeFile(localPath, options);
        }
        if (bitmap == null) {
            Log.e(LOG_TAG, "无法读取图片: " + localPath);
        }
        // An unreadable file still reaches setImageBitmap with null, which removes any previous
        // image.
        setImageBitmap(bitmap);
    }

    public void setAxisCountXY(int axisCountX, int axisCountY) {
        mAxisCountX = Math.max(1, axisCountX);
        mAxisCountY = Math.max(1, axisCountY);
        invalidate();
    }

    public void setShowText8PointIndex(boolean showText8PointIndex) {
        mShowText8PointIndex = showText8PointIndex;
    }

    public void setSaveInNewFile(boolean saveInNewFile) {
        mSaveInNewFile = saveInNewFile;
    }

    public void setMultiSelectedPointModel(boolean multiSelectedPointModel) {
        mMultiSelectedPointModel = multiSelectedPointModel;
    }

    /**
     * 禁止用户点击标注
     */
    public void disableAnnotateFun() {
        // Besides ignoring taps, this hides the grid lines; existing points are still drawn.
        mAnnotateEnabled = false;
        invalidate();
    }

    /**
     * 禁止拖动和缩放
     */
    public void disableSlidingFun() {
        setSlidingEnabled(false);
    }

    /**
     * 清除用户点击的点位
     */
    public void clear() {
        mRecentAnnotationCoordinates.clear();
        invalidate();
    }

    /**
     * Returns the live stack rather than a copy, so a caller's changes show on the next redraw.
     */
    public Stack<CoordinateModel> getRecentAnnotationCoordinates() {
        return mRecentAnnotationCoordinates;
    }

    /**
     * 清除调用方设定的点位
     */
    public void clearSelectedCoordinateModels() {
        mSelectedCoordinateModels.clear();
        invalidate();
    }

    /**
     * 只显示这一个点位（不带文字）
     */
    public void setSelectedCoordinateValue(String coordinateValue) {
        mSelectedCoordinateModels.clear();
        addSelectedCoordinateValue(coordinateValue, null);
    }

    /**
     * 加一个点位，showText 为点上显示的文字（null 不显示）
     */
    public void addSelectedCoordinateValue(String coordinateValue, String showText) {
        CoordinateModel model = parseCoordinateValue(coordinateValue);
        if (model == null) {
            Log.e(LOG_TAG, "点位格式错误: " + coordinateValue);
            return;
        }
        model.setShowText(showText);
        mSelectedCoordinateModels.add(model);
        invalidate();
    }

    private CoordinateModel parseCoordinateValue(String coordinateValue) {
        if (coordinateValue == null) {
            return null;
        }
        // Needs exactly one comma between two integers, with spaces allowed: " 3, 4" parses, while
        // "3", "3,4,5" or "a,4" give null. Numbers outside the grid are not rejected.
        String[] xy = coordinateValue.split(",");
        if (xy.length != 2) {
            return null;
        }
        try {
            return newModel(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Stores the cell as an offset from the middle cell using integer halves: on a 5×5 grid cell
     * (0,0) becomes (-2,-2), and drawPoints adds the same halves back.
     */
    private CoordinateModel newModel(int cellX, int cellY) {
        CoordinateModel model = new CoordinateModel(mAxisCountX, mAxisCountY);
        model.setLBPointX(cellX - mAxisCountX / 2);
        model.setLBPointY(cellY - mAxisCountY / 2);
        return model;
    }

    @Override
    protected boolean onImageTap(float x, float y) {
        if (!mAnnotateEnabled || mBitmap == null
                || x < 0 || y < 0 || x >= mBitmap.getWidth() || y >= mBitmap.getHeight()) {
            return false;
        }
        // Maps a bitmap coordinate to a cell index, e.g. x=150 on a 400-pixel-wide image with 4
        // columns gives 150*4/400 = 1.5, truncated to cell 1. The bound check above keeps the
        // result within 0..count-1.
        int cellX = (int) (x * mAxisCountX / mBitmap.getWidth());
        int cellY = (int) (y * mAxisCountY / mBitmap.getHeight());
        CoordinateModel model = newModel(cellX, cellY);
        if (mShowText8PointIndex) {
            model.setShowText(String.valueOf(model.getPointName()));
        }
        if (mMultiSelectedPointModel) {
            // 再次点击已选的点位即取消
            for (CoordinateModel m : mRecentAnnotationCoordinates) {
                if (m.getCoordinateValue().equals(model.getCoordinateValue())) {
                    mRecentAnnotationCoordinates.remove(m);
                    invalidate();
                    return true;
                }
            }
        } else {
            mRecentAnnotationCoordinates.clear();
        }
        mRecentAnnotationCoordinates.push(model);
        invalidate();
        return true;
    }

    @Override
    protected void onDrawImage(Canvas canvas) {
        if (mAnnotateEnabled) {
            // mBitmap is non-null here because the parent calls this only when an image is set.
            // Each axis gets count-1 interior lines, with a stroke that grows 1px per 500px of
            // width so the lines stay visible when the image is scaled down.
            float cellW = (float) mBitmap.getWidth() / mAxisCountX;
            float cellH = (float) mBitmap.getHeight() / mAxisCountY;
            mGridPaint.setStrokeWidth(Math.max(1f, mBitmap.getWidth() / 500f));
            for (int i = 1; i < mAxisCountX; i++) {
                canvas.drawLine(i * cellW, 0, i * cellW, mBitmap.getHeight(), mGridPaint);
            }
            for (int j = 1; j < mAxisCountY; j++) {
                canvas.drawLine(0, j * cellH, mBitmap.getWidth(), j * cellH, mGridPaint);
            }
        }
        drawPoints(canvas, mBitmap.getWidth(), mBitmap.getHeight());
    }

    private void drawPoints(Canvas canvas, int width, int height) {
        float cellW = (float) width / mAxisCountX;
        float cellH = (float) height / mAxisCountY;
        // The radius is 35% of the smaller cell side but at least 1% of the longer image side;
        // e.g. 1000×800 with 10×8 cells gives 100×100 cells and radius 35. Text size equals the
        // radius, so labels grow with the dots.
        float radius = Math.max(Math.min(cellW, cellH) * 0.35f, Math.max(width, height) / 100f);
        mTextPaint.setTextSize(radius);
        // Caller-set points are drawn first and tapped points over them.
        List<CoordinateModel> all = new ArrayList<>(mSelectedCoordinateModels);
        all.addAll(mRecentAnnotationCoordinates);
        for (CoordinateModel model : all) {
            float cx = (model.getLBPointX() + mAxisCountX / 2 + 0.5f) * cellW;
            float cy = (model.getLBPointY() + mAxisCountY / 2 + 0.5f) * cellH;
            canvas.drawCircle(cx, cy, radius, mPointPaint);
            if (model.getShowText() != null) {
                // Moving the baseline by half of ascent plus descent centers the text vertically
                // on the dot.
                canvas.drawText(model.getShowText(), cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }
    }

    /**
     * 把图片和所有点位保存为 JPEG 文件，返回文件路径
     */
    public String save() throws IOException {
        if (mBitmap == null) {
            throw new IOException("没有图片可保存");
        }
        // The points are drawn into this mutable copy so the bitmap on screen stays unmarked. The
        // copy is recycled in finally whether or not saving works.
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawPoints(new Canvas(result), result.getWidth(), result.getHeight());
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        String name = mSaveInNewFile ? "annotate_" + System.currentTimeMillis() + ".jpg" : "annotate_image.jpg";
        String path = new File(dir, name).getAbsolutePath();
        try {
            return MediaStorageUtils.saveToStorage(getContext(), result, path);
        } finally {
            result.recycle();
        }
    }

    public Observable<String> saveObservable() {
        // save() runs on the subscribing thread, so subscribeOn decides where the bitmap copy and
        // the file write happen.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(save());
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
