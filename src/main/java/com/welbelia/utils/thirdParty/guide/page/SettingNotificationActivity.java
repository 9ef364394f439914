/*
 * Shows a settings guide screen whose rows lead to the system pages for overlay permission,
 * battery optimization, background protection, power saving and app notification settings, each
 * reached through a helper utility. onCreate inflates the layout and then calls initView to look
 * up the views and attach click handlers. It then calls initData, which hides rows according to
 * PermissionDisplayUtil's boolean array and styles the toolbar through afterViews. The overlay and
 * battery status labels are refreshed in onResume, so returning from a system settings page
 * re-reads the current permission state.
 */
package com.welbelia.utils.thirdParty.guide.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.utils.thirdParty.guide.utils.OpenAutoStartUtil;
import com.welbelia.utils.thirdParty.guide.utils.PermissionDisplayUtil;
import com.welbelia.utils.thirdParty.guide.utils.PermissionUtil;
import com.welbelia.utils.thirdParty.guide.utils.SettingsCompat;
import com.welbelia.utils.thirdParty.jPush.R;

public class SettingNotificationActivity extends AppBaseActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the caller is not an Activity, because Android
     * requires a new task when an activity is started from a non-activity context such as an
     * application or service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingNotificationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_notification_layout);
        ButterKnife.bind(this);
        // initView must run before initData, because initData and afterViews dereference the view
        // fields assigned there; reversing the calls would throw NullPointerException.
        initView();
        initData();
    }

    LinearLayout suspension_windowLl;//悬浮窗
    LinearLayout battery_optimizationLl;//电池优化
    LinearLayout background_protectionLl;//后台保护
    LinearLayout power_savingLl;//省电策略
    LinearLayout soundLl;//应用内通知

    TextView suspension_windowTv;//悬浮窗 开启
    TextView battery_optimizationTv;//电池优化 开启
    TextView background_protectionTv;//后台保护 开启
    TextView power_savingTv;//省电策略 开启
    TextView course_openTv;//课程演示 开启
    TextView soundTv;//应用内通知
    TextView power_saving_contentTv;


    private void initView() {
        suspension_windowLl = findViewById(R.id.suspension_windowLl);
        battery_optimizationLl = findViewById(R.id.battery_optimizationLl);
        background_protectionLl = findViewById(R.id.background_protectionLl);
        power_savingLl = findViewById(R.id.power_savingLl);
        soundLl = findViewById(R.id.soundLl);

        suspension_windowTv = findViewById(R.id.suspension_windowTv);
        battery_optimizationTv = findViewById(R.id.battery_optimizationTv);
        background_protectionTv = findViewById(R.id.background_protectionTv);
        power_savingTv = findViewById(R.id.power_savingTv);
        course_openTv = findViewById(R.id.course_openTv);
        soundTv = findViewById(R.id.soundTv);
        power_saving_contentTv = (TextView) findViewById(R.id.power_saving_contentTv);
        // Listeners are attached only after all the lookups above, since every handler
        // dereferences those fields.
        initOnClickListener();


        // The string resource is parsed as HTML so any markup in it renders as styled text in the
        // label.
        course_openTv.setText(Html.fromHtml(getResourceString(R.string.notification_course_open)));


        mToolbar = findViewById(R.id.toolbar_myproperty_title_bar);
        mTitleTv = mToolbar.findViewById(R.id.titleTv_myproperty_title_bar);
        mSave = mToolbar.findViewById(R.id.right_ll_myproperty_title_bar);
        // The toolbar's right-hand container is hidden, so no right-side action appears on this
        // screen.
        mSave.setVisibility(View.GONE);
    }

    public Toolbar mToolbar;
    TextView mTitleTv;
    LinearLayout mSave;

    /**
     * Called from initData after initView has assigned mToolbar, mTitleTv and
     * power_saving_contentTv. Sets a white title colour, a back icon that calls onBackPressed, and
     * the title text.
     */
    void afterViews() {
        mToolbar.setTitleTextColor(getContext().getResources().getColor(android.R.color.white));
        mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
        mTitleTv.setText(getResourceString(R.string.hkUtils_settings_notification_setting));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // getMobileType() is dereferenced directly and compared case-sensitively; only this one
        // type replaces the power-saving explanation, and every other type keeps the layout's
        // default text.
        if (PermissionDisplayUtil.getMobileType().equals("huawei")) {
            power_saving_contentTv.setText(getResourceString(R.string.notification_power_saving_content_huawei));
        }
    }

    private void initOnClickListener() {
        suspension_windowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When overlay permission is missing, the system page is opened to grant it;
                // otherwise the user only sees a confirmation message. The label itself is updated
                // in onResume after the user returns.
                if (!SettingsCompat.canDrawOverlays(getContext())) {
                    SettingsCompat.manageDrawOverlays(getContext());
                } else {
                    showInfo(R.string.notification_suspension_window_open_ok);
                }
            }
        });
        battery_optimizationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ignoreBatteryOptimization(SettingNotificationActivity.this);
            }
        });


        background_protectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                OpenAutoStartUtil.jumpStartInterface(getContext());
            }


        });

        power_savingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                OpenAutoStartUtil.powerSaving(getContext());
            }
        });

        // Unlike the other rows, the click target here is the whole row container rather than its
        // TextView.
        soundLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PermissionUtil.GoToSetting(SettingNotificationActivity.this);
            }
        });

        course_openTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
    }


    private void initData() {

        // Array positions map to rows: 0 overlay, 1 battery optimization, 2 background protection,
        // 3 power saving. The sound row is not controlled by this array.
        getPermissionDisplay(PermissionDisplayUtil.getPermissionDisplay());

        afterViews();
    }

    /*
     * get Permission
     * */
    private void getPermissionDisplay(Boolean[] booleans) {
        // Needs an array of at least four non-null entries: a shorter array throws
        // ArrayIndexOutOfBoundsException, and a null element throws when it is unboxed. True shows
        // a row, and false removes it from the layout with GONE.
        suspension_windowLl.setVisibility(booleans[0] ? View.VISIBLE : View.GONE);
        battery_optimizationLl.setVisibility(booleans[1] ? View.VISIBLE : View.GONE);
        background_protectionLl.setVisibility(booleans[2] ? View.VISIBLE : View.GONE);
        power_savingLl.setVisibility(booleans[3] ? View.VISIBLE : View.GONE);

    }

    /**
     * 跳至系统设置，将应用加入电池优化白名单，可以避免应用被异常杀死
     *
     * @param activity activity
     */
    public void ignoreBatteryOptimization(Activity activity) {

        // Below API 23 (M) the whitelist check is skipped, so hasIgnored stays true and the method
        // does nothing, not even a label change.
        PowerManager powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);
        boolean hasIgnored = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            if (!hasIgnored) {
                // This action with a package: URI asks the system to show the whitelist prompt for
                // this app alone.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            } else {
                showInfo(R.string.notification_battery_optimization_off);
            }
            // The label reflects the state read before the prompt opened, so it stays unchanged
            // until onResume re-reads the state after the user returns.
            battery_optimizationTv.setText(getResourceString(hasIgnored ? R.string.notification_battery_optimization_off : R.string.notification_battery_optimization_open));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both states are re-read here because the click handlers open the overlay and battery
        // settings pages without waiting for a result.
        suspension_windowTv.setText(getResourceString(SettingsCompat.canDrawOverlays(getContext()) ? R.string.notification_suspension_window_open_ok : R.string.notification_suspension_window_open));

        battery_optimizationTv.setText(getResourceString(isBatteryOptimization(this) ? R.string.notification_battery_optimization_off : R.string.notification_battery_optimization_open));

    }

    /**
     * 已忽略电池优化（在白名单中） true
     * 未忽略电池优化或系统低于 M false
     *
     * @param activity activity
     */
    private boolean isBatteryOptimization(Activity activity) {
        // Defaults to false, unlike ignoreBatteryOptimization, which starts at true. On pre-M
        // devices onResume therefore shows the notification_battery_optimization_open text.
        PowerManager powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);
        boolean hasIgnored = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        }
        return hasIgnored;
    }


}
