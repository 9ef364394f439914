/*
 * Shows an image over a grid with a preset point, with annotation turned off and the point taken
 * from the launching Intent. The start overloads pack the grid size, image URL, point location,
 * optional point name and index-display flag into extras. initUI1 reads these back, hands them to
 * the AnnotateImageView, and then sets up a toolbar that has only a title and a back arrow. Its
 * result keys and static getters match AnnotateDiagramActivity's key for key.
 */
package com.raldanix.annotateview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class AnnotateImageDiaplayerActivity extends CaBaseActivity {
    private final static String LOG_TAG = AnnotateImageDiaplayerActivity.class.getSimpleName();

    /**
     * The key strings equal AnnotateDiagramActivity's, so extras written for either screen read
     * back unchanged here.
     */
    public final static String EXTRA_AxisCount_X = "EXTRA_AxisCount_X";
    public final static String EXTRA_AxisCount_Y = "EXTRA_AxisCount_Y";
    public final static String EXTRA_ShowText8PointIndex = "EXTRA_ShowText8PointIndex";
    public final static String EXTRA_ImageUrl = "EXTRA_ImageUrl";

    public final static String EXTRA_SelectedPointLocation = "EXTRA_SelectedPointLocation";
    public final static String EXTRA_SelectedPointName = "EXTRA_SelectedPointName";

    public final static String EXTRA_GenerateImagePath = "EXTRA_GenerateImagePath";
    public final static String EXTRA_SelectedIndex = "EXTRA_SelectedIndex";
    public final static String EXTRA_SelectedCoordinateValue = "EXTRA_SelectedCoordinateValueMap";

    private AnnotateImageView mAnnotateImageView;
    private AnnotateImageTitleBarManager mToolBarManager;
    public Toolbar mToolbar;

    /**
     * Sends only the grid size and the image URL. The location and name then read back as null, so
     * initUI1 takes the setSelectedCoordinateValue branch with a null location, and the index flag
     * reads false.
     */
    public static <T extends Activity> Observable<Result<T>> start(T activity, int axisCountX, int axisCountY, String imageUrl) {
        Intent intent = new Intent(activity, AnnotateImageDiaplayerActivity.class);
        intent.putExtra(EXTRA_AxisCount_X, axisCountX);
        intent.putExtra(EXTRA_AxisCount_Y, axisCountY);
        intent.putExtra(EXTRA_ImageUrl, imageUrl);
        return RxActivityResult.on(activity).startIntent(intent);
    }

    /**
     * Delegates to the eight-argument overload with showText8PointIndex false.
     */
    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment,
                                                                   int axisCountX, int axisCountY, String imageUrl,
                                                                   String selectedPointLocation, String selectedPointName) {
        return start(context, fragment, axisCountX, axisCountY, imageUrl, selectedPointLocation, selectedPointName, false);
    }

    public static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment,
                                                                   int axisCountX, int axisCountY, String imageUrl,
                                                                   String selectedPointLocation, String selectedPointName, boolean showText8PointIndex) {
        Intent intent = new Intent(context, AnnotateImageDiaplayerActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The counts are put as given, with no zero check before launch.
        intent.putExtra(EXTRA_AxisCount_X, axisCountX);
        intent.putExtra(EXTRA_AxisCount_Y, axisCountY);
        intent.putExtra(EXTRA_ImageUrl, imageUrl);

        intent.putExtra(EXTRA_SelectedPointLocation, selectedPointLocation);
        intent.putExtra(EXTRA_SelectedPointName, selectedPointName);
        intent.putExtra(EXTRA_ShowText8PointIndex, showText8PointIndex);

        return RxActivityResult.on(fragment).startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content view AFTER ABOVE sequence (to avoid crash)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No fullscreen flag is set here, so the status bar stays visible; the feature request
        // still comes before setContentView, as the platform requires.
        setContentView(R.layout.imagemark_activity_annotate_image_displayer);
        this.initUI1();
    }

    private void initUI1() {

        mAnnotateImageView = (AnnotateImageView) this.findViewById(R.id.AnnotateImageView_imagemark_activity_annotate_image_displayer);

        String imageUrl = getImageUrlString(getIntent());
        mAnnotateImageView.setImageResource(imageUrl);

        // Annotation is switched off on the view before the flag, the grid and the point are
        // applied.
        mAnnotateImageView.disableAnnotateFun();

        boolean showText8PointIndex = getIntent().getBooleanExtra(EXTRA_ShowText8PointIndex, false);
        mAnnotateImageView.setShowText8PointIndex(showText8PointIndex);

        // Missing counts default to a 1 by 1 grid.
        int axisCountX = getIntent().getIntExtra(EXTRA_AxisCount_X, 1);
        int axisCountY = getIntent().getIntExtra(EXTRA_AxisCount_Y, 1);
        mAnnotateImageView.setAxisCountXY(axisCountX, axisCountY);

        String selectedPointLocation = getSelectedPointLocation(getIntent());
        String showPointName = getShowPointName(getIntent());
        // A non-empty name goes to addSelectedCoordinateValue as the point's label, while a null
        // or empty name falls back to setSelectedCoordinateValue with the location alone. For
        // example, a name of "3" takes the first branch and "" takes the second.
        if (!TextUtils.isEmpty(showPointName)) {
            mAnnotateImageView.addSelectedCoordinateValue(selectedPointLocation, showPointName);
        } else {
            mAnnotateImageView.setSelectedCoordinateValue(selectedPointLocation);
        }

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.mToolbar = (Toolbar) findViewById(R.id.toolbar_imagemarker_title_bar);        //顶部bar初始化
        mToolBarManager = new AnnotateImageTitleBarManager(this, mToolbar);       // 初始化 topbar
        // init() hides the save view and nothing here shows it again, so this toolbar offers only
        // the title and the back arrow.
        mToolBarManager.init()                       // 设置顶部 title 和返回键的样式
                .setTitle(getString(R.string.annotate_title_position)); // 设置顶部 title

        // 处理导航栏返回按钮的点击事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // The back arrow acts like the system back key.
            @Override
            public void onClick(View view) {
                AnnotateImageDiaplayerActivity.this.onBackPressed();
            }
        });
    }

    public String getImageUrlString(Intent intent) {
        return intent.getStringExtra(EXTRA_ImageUrl);
    }

    /**
     * Reads from the launching Intent; returns null when the extra was not sent.
     */
    public String getSelectedPointLocation(Intent intent) {
        return intent.getStringExtra(EXTRA_SelectedPointLocation);
    }

    public String getShowPointName(Intent intent) {
        return intent.getStringExtra(EXTRA_SelectedPointName);
    }

    /**
     * These static result getters use the same keys and defaults as AnnotateDiagramActivity's.
     */
    public static String getGenerateImagePath(Intent data) {
        return data.getStringExtra(EXTRA_GenerateImagePath);
    }

    public static int getSelectedIndex(Intent data) {
        return data.getIntExtra(EXTRA_SelectedIndex, 0);
    }

    /**
     * Reads EXTRA_SelectedIndex, the same key as getSelectedIndex, and returns 0 when it is
     * absent.
     */
    public static int getSelectedPointName(Intent data) {
        return data.getIntExtra(EXTRA_SelectedIndex, 0);
    }

    public static String getSelectedCoordinateValue(Intent data) {
        return data.getStringExtra(EXTRA_SelectedCoordinateValue);
    }
}
