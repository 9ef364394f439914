/*
 * Shows a map screen for one titled point. Callers launch it through start, which packs longitude,
 * latitude and title into the Intent. onCreate binds the views, fills the title bar and wires the
 * buttons: the back arrow finishes the screen, and the target and direction buttons run
 * move2target and direct2target. Every time the screen resumes, move2target runs again after a
 * one-second delay. As a MapLocationView, it is the object through which a MapLocationPresenter
 * reports location results.
 */
package com.welbelia.utils.amap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.utils.amap.presenter.MapLocationPresenter;
import com.welbelia.utils.amap.view.inter.MapLocationView;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class AMapActivity extends CheckPermissionsActivity implements MapLocationView {
    /**
     * Intent extra keys written by start; only the title key is read back here, by
     * getLocationName, to fill the title bar.
     */
    public static final String ARG_Title = "Title";
    public static final String EXTRA_Lat = "EXTRA_Lat";
    public static final String EXTRA_Lng = "EXTRA_Lng";
    private ImageView mTargetIv;
    private ImageView mDirectIv;
    TextView mTitleTv;
    LinearLayout mRightLl;
    Toolbar mToolbar;

    /**
     * 跳转此界面
     */
    public static void start(Context context, String title, double Lng, double Lat) {
        Intent intent = new Intent(context, AMapActivity.class);
        // A context that is not an Activity, such as an Application or Service, has no task to
        // launch into, so Android requires FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Longitude comes before latitude in start's parameters, the reverse of LatLngBean's
        // constructor; each is stored as a double under its own key.
        intent.putExtra(EXTRA_Lng, Lng);
        intent.putExtra(EXTRA_Lat, Lat);
        intent.putExtra(ARG_Title, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_activity_map);
        mTargetIv = (ImageView) findViewById(R.id.targetIv_amap_activity_map);
        mDirectIv = (ImageView) findViewById(R.id.directIv_amap_activity_map);
        mTitleTv = (TextView) findViewById(R.id.titleTv_amap_title_bar);
        mRightLl = (LinearLayout) findViewById(R.id.right_ll_amap_title_bar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_amap_title_bar);
        // init must run after the findViewById calls because it dereferences the title view,
        // toolbar and both image views; an id missing from the layout would make it throw
        // NullPointerException.
        init();
        setUpMap();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // The title comes straight from the launching Intent; if start was given null or the extra
        // is absent, the title bar shows empty text.
        String title = getLocationName();
        mTitleTv.setText(title);
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two map buttons go through OnDebouncedClickListener and act in onDebouncedClick,
        // while the toolbar's back arrow uses a plain listener.
        mTargetIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                move2target();
            }
        });
        mDirectIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                direct2target();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*********************get/set************************/
    private String getLocationName() {
        return getIntent().getStringExtra(ARG_Title);
    }


    @Override
    public void onResume() {
        super.onResume();

        // A new Handler created here on the main thread posts the move one second later on the UI
        // thread; it is posted on each resume and no code removes it when the screen pauses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                move2target();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void move2target() {
    }

    private void setUpMap() {

    }


    private void direct2target() {
    }


    /**
     * These three callbacks are how a MapLocationPresenter reports a located result, a failure, or
     * location teardown to this screen.
     */
    @Override
    public void showMapLocationSuccUi(MapLocationPresenter.MapLocationArgBean mapLocationArgBean, MapLocationPresenter.MapLocationResultBean mapLocationResultBean) {

    }

    @Override
    public void showMapLocationFailUi(MapLocationPresenter.MapLocationArgBean mapLocationArgBean) {

    }

    @Override
    public void onDestroyLocation() {

    }


}
