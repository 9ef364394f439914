/*
 * Opens a full-screen, portrait page where the user marks points on a grid laid over an image, and
 * returns the marks as an activity result. The static start overloads pack the grid size, image
 * URL and eight-point label flag into an Intent and launch it through RxActivityResult, which
 * hands the caller an Observable of the Result. onCreate reads those extras into the
 * AnnotateImageView and wires the clear, save and back controls. Saving needs at least one marked
 * point; it has the view write an image, then returns that image path and the list of marked
 * CoordinateModel objects under the OUT keys and finishes. The static getters read those keys back
 * from the result Intent.
 */
package com.raldanix.annotateview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.Stack;

import rx.Observable;
import rx.functions.Action1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 图表标注页面
 */
public class AnnotateMultiPointsDiagramActivity extends CaBaseActivity {
    private static final String LOG_TAG = AnnotateMultiPointsDiagramActivity.class.getSimpleName();

    // IN
    /**
     * x轴点数量
     */
    public static final String EXTRA_AxisCount_X = "EXTRA_AxisCount_X";

    /**
     * y轴点数量
     */
    public static final String EXTRA_AxisCount_Y = "EXTRA_AxisCount_Y";

    /**
     * 图片链接
     */
    public static final String EXTRA_ImageUrl = "EXTRA_ImageUrl";

    /**
     * 是否在8点位显示点名称
     */
    public static final String EXTRA_ShowText8PointIndex = "EXTRA_ShowText8PointIndex";

    // OUT
    /**
     * 选中第几个点
     */
    public static final String EXTRA_SelectedIndex = "EXTRA_SelectedIndex";
    /**
     * Result key for an ArrayList of the marked CoordinateModel objects, put by the save handler
     * in stack order.
     */
    public static final String EXTRA_SelectedCoordinateValueMap = "EXTRA_SelectedCoordinateValueMap";
    /**
     * Result key for the image path emitted by the view's saveObservable.
     */
    public static final String EXTRA_GenerateImagePath = "EXTRA_GenerateImagePath";
    /**
     * Grid view that receives every launch extra and holds the marks the save handler reads.
     */
    private AnnotateImageView mAnnotateImageView;
    private AnnotateImageTitleBarManager mToolBarManager;
    public Toolbar mToolbar;

    /**
     * 打开这个页面
     *
     * @param axisCount_X           x轴点数量
     * @param axisCount_Y           y轴点数量
     * @param imageUrlString        图片链接
     * @return 页面返回的结果
     */
    public static <T extends Activity> Observable<Result<T>> start(T activity, int axisCount_X,
                                                                   int axisCount_Y,
                                                                   String imageUrlString) {
        // Delegates with the eight-point label flag set to false.
        return start(activity,axisCount_X,axisCount_Y,imageUrlString, false);
    }

    public static <T extends Activity> Observable<Result<T>> start(T activity, int axisCount_X,
                                                                   int axisCount_Y,
                                                                   String imageUrlString,boolean showText8PointIndex) {
        Intent intent = new Intent(activity, AnnotateMultiPointsDiagramActivity.class);

        intent.putExtra(EXTRA_AxisCount_X, axisCount_X);
        intent.putExtra(EXTRA_AxisCount_Y, axisCount_Y);
        intent.putExtra(EXTRA_ShowText8PointIndex, showText8PointIndex);
        intent.putExtra(EXTRA_ImageUrl, imageUrlString);
        // The result is delivered through the returned Observable rather than through the caller's
        // onActivityResult.
        return RxActivityResult.on(activity).startIntent(intent);
    }

    /**
     * 打开这个页面
     *
     * @param axisCount_X           x轴点数量
     * @param axisCount_Y           y轴点数量
     * @param imageUrlString        图片链接
     * @return 页面返回的结果
     */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment,
                                                                   int axisCount_X,
                                                                   int axisCount_Y,
                                                                   String imageUrlString) {
        // Delegates with the flag off, so the zero-count check below also covers this overload.
        return start(context,fragment,axisCount_X,axisCount_Y,imageUrlString,false);
    }

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment,
                                                                   int axisCount_X,
                                                                   int axisCount_Y,
                                                                   String imageUrlString,
                                                                   boolean showText8PointIndex) {
        Intent intent = new Intent(context, AnnotateMultiPointsDiagramActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is launched from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // With axisCount_X = 3 and axisCount_Y = 0 nothing is launched: the empty Observable
        // completes without emitting a Result, so the subscriber's onNext never runs.
        if (axisCount_X == 0 || axisCount_Y == 0) {
            L.e("AnnotateDiagramActivity",
                    "注意！！！！！！\nstart方法的調用參數錯誤：axisCountX = " + axisCount_X + "， axisCountY = " + axisCount_Y);
            return Observable.empty();
        }

        intent.putExtra(EXTRA_AxisCount_X, axisCount_X);
        intent.putExtra(EXTRA_AxisCount_Y, axisCount_Y);
        intent.putExtra(EXTRA_ShowText8PointIndex, showText8PointIndex);
        intent.putExtra(EXTRA_ImageUrl, imageUrlString);
        // The launch is registered on the Fragment, so the result is routed back to that Fragment.
        return RxActivityResult.on(fragment).startIntent(intent);
    }


    /**
     * Returns null when the extra is absent; initUI1 passes that value straight to the view.
     */
    public String getImageUrlString(Intent intent){
        return intent.getStringExtra(EXTRA_ImageUrl);
    }

    /**
     * Null when the extra is absent.
     */
    public static String getGenerateImagePath(Intent intent) {
        return intent.getStringExtra(EXTRA_GenerateImagePath);
    }
    /**
     * Falls back to 0 when the extra is absent.
     */
    public static int getSelectedIndex(Intent intent) {
        return intent.getIntExtra(EXTRA_SelectedIndex, 0);
    }

    public static int getSelectedPointName(Intent intent){
        return intent.getIntExtra(EXTRA_SelectedIndex, 0);
    }

    public static String getSelectedCoordinateValue(Intent intent){
        return intent.getStringExtra(EXTRA_SelectedCoordinateValueMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Comes after the no-title and fullscreen settings because Android rejects
        // requestWindowFeature once content has been set.
        setContentView(R.layout.imagemark_activity_annotate_multi_points_diagram);

        // Reads the launch extras, so it relies on an Intent built by start.
        initUI1();
    }

    private void initUI1() {
        mAnnotateImageView = findViewById(R.id.AnnotateImageView_imagemark_activity_annotate_multi_points_diagram);

        // set image url
        String imageUrlString = getImageUrlString(getIntent());
        mAnnotateImageView.setImageResource(imageUrlString);

        // Each axis defaults to 1 only when its extra is missing.
        int axisCount_X = getIntent().getIntExtra(EXTRA_AxisCount_X, 1);
        int axisCount_Y = getIntent().getIntExtra(EXTRA_AxisCount_Y, 1);
        mAnnotateImageView.setAxisCountXY(axisCount_X, axisCount_Y);

        boolean showText8PointIndex = getIntent().getBooleanExtra(EXTRA_ShowText8PointIndex, false);
        mAnnotateImageView.setShowText8PointIndex(showText8PointIndex);
        mAnnotateImageView.setMultiSelectedPointModel(true);

        // The page is locked to portrait, so rotation never recreates the activity and drops the
        // marks, which only the view holds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Button clearBtn = findViewById(R.id.clearBtn_imagemark_activity_annotate_multi_points_diagram);
        clearBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mAnnotateImageView.clear();
            }
        });
        Button saveBtn = findViewById(R.id.saveBtn_imagemark_activity_annotate_multi_points_diagram);
        // One listener is shared by the save button and the toolbar save item, so both paths run
        // the same check.
        OnDebouncedClickListener saveClickListener=new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Stack<CoordinateModel> lRecentAnnotationCoordinates = mAnnotateImageView.getRecentAnnotationCoordinates();
                // With no marked point, nothing is saved; the page stays open and shows a prompt.
                if (lRecentAnnotationCoordinates.size() < 1) {
                    showInfo(R.string.annotate_please_select_point);
                } else {
                    // The view writes the image asynchronously. The result is set only in the
                    // success callback, so on failure the page stays open.
                    mAnnotateImageView.saveObservable().subscribe(
                            new Action1<String>() {
                                @Override
                                public void call(String imagePath) {
                                    // A fresh result Intent that carries only the output extras,
                                    // not the launch extras.
                                    Intent intent = new Intent();
                                    intent.putExtra(EXTRA_GenerateImagePath, imagePath);
                                    CoordinateModel model=lRecentAnnotationCoordinates.get(0);
                                    ArrayList<CoordinateModel> mListCoordinate=new ArrayList<>();
                                    // Iterating a Stack goes from bottom to top, so the first mark
                                    // pushed ends up at index 0 of the list.
                                    for (CoordinateModel lRecentAnnotationCoordinate : lRecentAnnotationCoordinates) {
                                        mListCoordinate.add(lRecentAnnotationCoordinate);
                                    }
                                    intent.putExtra(EXTRA_SelectedCoordinateValueMap, mListCoordinate);
                                    String mUrl=getImageUrlString(intent);

                                    // setResult must come before finish for the caller's
                                    // Observable to receive RESULT_OK with these extras.
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // No result is set here, so leaving the page later gives the
                                    // caller the default RESULT_CANCELED.
                                    throwable.printStackTrace();
                                    showInfo(R.string.utils_text_Save_Failed);
                                }
                            }
                    );
                }
            }
        };
        saveBtn.setOnClickListener(saveClickListener);

        // toolbar条
        mToolbar = findViewById(R.id.toolbar_imagemarker_title_bar);
        // The toolbar save item gets the same listener as the save button.
        mToolBarManager = new AnnotateImageTitleBarManager(this, mToolbar);
        mToolBarManager.init()
                .showSave(true)
                .clickSave(saveClickListener)
                .setTitle(getString(R.string.annotate_title_position));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system back key; unless a save has already set a result, the
                // caller receives RESULT_CANCELED.
                onBackPressed();
            }
        });
    }

}
