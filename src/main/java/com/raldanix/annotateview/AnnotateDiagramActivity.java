/*
 * Hosts a full-screen, portrait-locked screen where the user marks points on an image divided into
 * an X by Y grid, then hands the rendered image and the chosen point back to the caller. Callers
 * launch it through the static start overloads. These pack the grid size, the index-display flag
 * and the image URL into Intent extras and return an RxActivityResult Observable. onCreate then
 * runs initUI1, which reads those extras back and pushes them into the AnnotateImageView. Saving
 * runs the view's saveObservable; on success it fills a result Intent, which callers read with the
 * static getters, and finishes.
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

import java.util.Stack;

import rx.Observable;
import rx.functions.Action1;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnotateDiagramActivity extends CaBaseActivity {
    private final static String LOG_TAG = AnnotateDiagramActivity.class.getSimpleName();

    /**
     * These key strings are identical to the ones in AnnotateImageDiaplayerActivity, so an Intent
     * built for one screen reads the same under the other.
     */
    public final static String EXTRA_AxisCount_X = "EXTRA_AxisCount_X";
    public final static String EXTRA_AxisCount_Y = "EXTRA_AxisCount_Y";
    public final static String EXTRA_ShowText8PointIndex = "EXTRA_ShowText8PointIndex";
    public final static String EXTRA_ImageUrl = "EXTRA_ImageUrl";
    public final static String EXTRA_GenerateImagePath = "EXTRA_GenerateImagePath";
    public final static String EXTRA_SelectedIndex = "EXTRA_SelectedIndex";
    public final static String EXTRA_SelectedCoordinateValue = "EXTRA_SelectedCoordinateValueMap";

    private AnnotateImageView mAnnotateImageView;
    private AnnotateImageTitleBarManager mToolBarManager;
    public Toolbar mToolbar;

    /**
     * Delegates to the five-argument overload with showText8PointIndex false.
     */
    public static <T extends Activity> Observable<Result<T>> start(T activity, int axisCountX, int axisCountY, String imageUrl) {
        return start(activity, axisCountX, axisCountY, imageUrl, false);
    }

    /**
     * Puts all four extras without checking the counts; the caller gets the launched screen's
     * Result through the returned Observable.
     */
    public static <T extends Activity> Observable<Result<T>> start(T activity, int axisCountX, int axisCountY, String imageUrl, boolean showText8PointIndex) {
        Intent intent = new Intent(activity, AnnotateDiagramActivity.class);
        intent.putExtra(EXTRA_AxisCount_X, axisCountX);
        intent.putExtra(EXTRA_AxisCount_Y, axisCountY);
        intent.putExtra(EXTRA_ShowText8PointIndex, showText8PointIndex);
        intent.putExtra(EXTRA_ImageUrl, imageUrl);
        return RxActivityResult.on(activity).startIntent(intent);
    }

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment, int axisCountX, int axisCountY, String imageUrl) {
        return start(context, fragment, axisCountX, axisCountY, imageUrl, false);
    }

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment, int axisCountX, int axisCountY, String imageUrl, boolean showText8PointIndex) {
        Intent intent = new Intent(context, AnnotateDiagramActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A zero count on either axis returns an empty Observable without starting the activity,
        // so subscribers see completion and no Result. For example, (3, 0) stops here, while
        // negative counts pass through.
        if (axisCountX == 0 || axisCountY == 0) {
            L.e(LOG_TAG, "注意！！！！！！\nstart方法的調用參數錯誤：axisCountX = " + axisCountX + "， axisCountY = " + axisCountY);
            return Observable.empty();
        }

        intent.putExtra(EXTRA_AxisCount_X, axisCountX);
        intent.putExtra(EXTRA_AxisCount_Y, axisCountY);
        intent.putExtra(EXTRA_ShowText8PointIndex, showText8PointIndex);
        intent.putExtra(EXTRA_ImageUrl, imageUrl);
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content view AFTER ABOVE sequence (to avoid crash)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen flag hides the status bar on this screen; the displayer activity requests
        // no title but does not set this flag.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.imagemark_activity_annotate_diagram);
        this.initUI1();
    }

    private void initUI1() {

        mAnnotateImageView = (AnnotateImageView) this.findViewById(R.id.AnnotateImageView_imagemark_activity_annotate_diagram);

        String imageUrl = getImageUrlString(getIntent());
        mAnnotateImageView.setImageResource(imageUrl);

        // Missing extras default to a 1 by 1 grid.
        int axisCountX = getIntent().getIntExtra(EXTRA_AxisCount_X, 1);
        int axisCountY = getIntent().getIntExtra(EXTRA_AxisCount_Y, 1);
        mAnnotateImageView.setAxisCountXY(axisCountX, axisCountY);

        boolean showText8PointIndex = getIntent().getBooleanExtra(EXTRA_ShowText8PointIndex, false);
        mAnnotateImageView.setShowText8PointIndex(showText8PointIndex);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Button clearBtn = (Button) this.findViewById(R.id.clearBtn_imagemark_activity_annotate_diagram);
        clearBtn.setOnClickListener(new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                mAnnotateImageView.clear();
            }
        });
        final Button saveBtn = (Button) this.findViewById(R.id.saveBtn_imagemark_activity_annotate_diagram);
        // One listener object serves both the bottom save button and the toolbar save view, so
        // both take exactly this path.
        OnDebouncedClickListener finalSaveClick = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                final Stack<CoordinateModel> recentAnnotationCoordinates = mAnnotateImageView.getRecentAnnotationCoordinates();
                // Saving needs at least one marked point; with none, a prompt is shown and nothing
                // is saved.
                if (recentAnnotationCoordinates.size() < 1) {
                    showInfo(R.string.annotate_please_select_point);
                    return;
                }
                // Success and failure both arrive through this subscription. On an error the stack
                // trace is printed and the activity stays open with no result set.
                mAnnotateImageView.saveObservable().subscribe(new Action1<String>() {
                    @Override
                    public void call(String imagePath) {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_GenerateImagePath, imagePath);
                        // Index 0 of a Stack is its bottom element, the earliest pushed one still
                        // held, not the top. That point's name and coordinate value go into the
                        // result.
                        CoordinateModel coordinateModel = recentAnnotationCoordinates.get(0);
                        data.putExtra(EXTRA_SelectedIndex, coordinateModel.getPointName());
                        data.putExtra(EXTRA_SelectedCoordinateValue, coordinateModel.getCoordinateValue());

                        String iUrl = getImageUrlString(data);

                        AnnotateDiagramActivity.this.setResult(RESULT_OK, data);
                        AnnotateDiagramActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        };
        saveBtn.setOnClickListener(finalSaveClick);

        this.mToolbar = (Toolbar) findViewById(R.id.toolbar_imagemarker_title_bar);        //顶部bar初始化
        mToolBarManager = new AnnotateImageTitleBarManager(this, mToolbar);       // 初始化 topbar
        // init() calls renew(), which hides the save view, so showSave(true) has to come after
        // init() in this chain for the save view to appear.
        mToolBarManager.init()                       // 设置顶部 title 和返回键的样式
               .showSave(true).clickSave(finalSaveClick) // 设置顶部保存按钮可见性和点击事件
               .setTitle(getString(R.string.annotate_title_position)); // 设置顶部 title

        // 处理导航栏返回按钮的点击事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // The toolbar back arrow routes to onBackPressed, so it behaves like the system back
            // key.
            @Override
            public void onClick(View view) {
                AnnotateDiagramActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Applied to the launching Intent; returns null when no URL extra was sent.
     */
    public String getImageUrlString(Intent intent) {
        return intent.getStringExtra(EXTRA_ImageUrl);
    }

    /**
     * The static getters read the result Intent that callers receive through the start Observable.
     */
    public static String getGenerateImagePath(Intent data) {
        return data.getStringExtra(EXTRA_GenerateImagePath);
    }

    /**
     * This getter and getSelectedPointName both read EXTRA_SelectedIndex, which the save path
     * fills with the coordinate model's point name; each returns 0 when the extra is absent.
     */
    public static int getSelectedIndex(Intent data) {
        return data.getIntExtra(EXTRA_SelectedIndex, 0);
    }

    public static int getSelectedPointName(Intent data) {
        return data.getIntExtra(EXTRA_SelectedIndex, 0);
    }

    /**
     * The key string behind this constant ends in Map, so read it through the constant or this
     * getter rather than by the getter's name.
     */
    public static String getSelectedCoordinateValue(Intent data) {
        return data.getStringExtra(EXTRA_SelectedCoordinateValue);
    }
}
