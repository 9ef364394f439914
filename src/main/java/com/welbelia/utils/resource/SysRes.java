/*
 * Static helpers for views, strings, logging, device and app information, and outgoing intents.
 * The visibility, keyboard and brightness helpers ignore a null view or activity. State kept
 * between calls is limited to a private preferences file holding a generated device ID, and a
 * main-thread Handler per startSwitchViewPager call that drives paging. L also relies on
 * showMethodPathInLogCat to report caller locations.
 */
package com.welbelia.utils.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * 系统资源与常用界面操作。
 */
public class SysRes {

    private static final String TAG = "SysRes";
    private static final String NA = "N/A";
    /**
     * Preferences file and key holding the UUID that getDeviceUniqueID generates when ANDROID_ID
     * is empty.
     */
    private static final String PREF_NAME = "SysRes";
    private static final String PREF_KEY_DEVICE_ID = "DeviceUniqueID";

    //region 视图

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 显示或隐藏软键盘；显示时先让 view 取得焦点。
     */
    public static void showSoftInputOrNot(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service there is nothing to show or hide.
        if (imm == null) {
            return;
        }
        if (show) {
            // showSoftInput acts on the focused view, so focus is requested first.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 重设输入框文字并把光标放到末尾。
     */
    public static void resetEtText(EditText editText, String text) {
        editText.setText(text == null ? "" : text);
        // The cursor is placed after the last character of the text actually set; a null text
        // becomes empty and the cursor sits at 0.
        editText.setSelection(editText.getText().length());
    }

    public static float getDpDimen(Context context, float dp) {
        // Converts dp to pixels with the display density, e.g. 16 dp at density 2.0 gives 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 每隔 intervalMillis 切到下一页，最后一页之后回到第一页；ViewPager 离开窗口时停止，重新加入时继续。
     */
    public static void startSwitchViewPager(final ViewPager viewPager, final int intervalMillis) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable switchTask = new Runnable() {
            @Override
            public void run() {
                // With no adapter or a single page nothing switches, but the task still
                // reschedules itself, so pages added later start cycling.
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                    // Wraps around: with 3 pages and current item 2, next is (2 + 1) % 3 = 0.
                    int next = (viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount();
                    // Forward moves scroll smoothly; the jump back to page 0 is instant.
                    viewPager.setCurrentItem(next, next != 0);
                }
                handler.postDelayed(this, intervalMillis);
            }
        };
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before posting keeps one pending run, so repeated attach events do not
                // stack extra loops.
                handler.removeCallbacks(switchTask);
                handler.postDelayed(switchTask, intervalMillis);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The task reschedules itself, so detaching must remove it to stop paging an
                // off-screen pager.
                handler.removeCallbacks(switchTask);
            }
        });
        // A non-null window token means the pager is already attached and no attach callback will
        // come for it, so the loop starts here. Each call adds its own listener and task, so two
        // calls on one pager run two loops.
        if (viewPager.getWindowToken() != null) {
            handler.postDelayed(switchTask, intervalMillis);
        }
    }

    public static void setWindowBrightnessOverrideFull(Activity activity) {
        // BRIGHTNESS_OVERRIDE_FULL forces full brightness for this window only; the None variant
        // hands control back to the system setting.
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
    }

    public static void setWindowBrightnessOverrideNone(Activity activity) {
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private static void setWindowBrightness(Activity activity, float brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        // Changing the params alone does nothing visible; setAttributes makes the window apply
        // them.
        activity.getWindow().setAttributes(lp);
    }
    //endregion

    //region 字符串

    /**
     * @return 非空且不是 "N/A"（不分大小写）
     */
    public static boolean isNotNAstring(String str) {
        // The string is trimmed before comparing, so " n/a " counts as N/A, while a string of only
        // spaces is not empty and returns true.
        return !TextUtils.isEmpty(str) && !NA.equalsIgnoreCase(str.trim());
    }

    public static boolean isEmailStrValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String formatResString(Context context, int resId, Object... args) {
        // Uses the default locale; the resource string's placeholders must match the args.
        return String.format(context.getString(resId), args);
    }

    /**
     * 按语言选择内容，与 LanguageHelper 相同的区分方式，其它语言按繁体中文处理。
     *
     * @param simChi 简体中文时的内容
     * @param chi    繁体中文时的内容
     * @param eng    英文时的内容
     */
    public static <T> T chooseContentAccordingToLanguageMode(Locale languageMode, T simChi, T chi, T eng) {
        // chi is passed as the fallback, so a null locale or any language other than English and
        // Chinese gets the traditional Chinese content.
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, simChi, chi, eng, chi);
    }
    //endregion

    //region 日志

    public static void showMethodPathInLogCat(String tag, boolean showWholeStack) {
        showMethodPathInLogCat(tag, showWholeStack, "");
    }

    /**
     * 打印调用者所在的方法位置（类、方法、文件行号）；showWholeStack 时打印整个调用栈。
     */
    public static void showMethodPathInLogCat(String tag, boolean showWholeStack, String msg) {
        // Frame 0 is this method itself, so the caller search starts at 1 and skips frames of
        // SysRes and L, covering the overload above and L's wrappers.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int callerIndex = 1;
        // Stopping at the last index keeps callerIndex in range even if every frame belongs to
        // these two classes.
        while (callerIndex < stack.length - 1
                && (stack[callerIndex].getClassName().equals(SysRes.class.getName())
                || stack[callerIndex].getClassName().equals(L.class.getName()))) {
            callerIndex++;
        }
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        if (showWholeStack) {
            for (int i = callerIndex; i < stack.length; i++) {
                sb.append("\n\tat ").append(stack[i]);
            }
        } else if (callerIndex < stack.length) {
            sb.append("\n\tat ").append(stack[callerIndex]);
        }
        Log.d(tag, sb.toString());
    }
    //endregion

    //region 设备与应用信息

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when no network is active, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 发给后台的设备描述：系统|系统版本|厂商|型号|App版本。
     */
    public static String getDeviceInfo(Context context) {
        // Fields are joined by |, e.g. Android|<release>|<manufacturer>|<model>|<versionName>; an
        // unknown app version leaves the last field empty.
        return "Android|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + getAppVersionString(context);
    }

    /**
     * ANDROID_ID；取不到时为首次生成并保存在本地的 UUID。
     */
    public static String getDeviceUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID wins whenever it is non-empty; the stored UUID is consulted only otherwise.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        id = sp.getString(PREF_KEY_DEVICE_ID, null);
        // The UUID is generated once and saved with apply, so later calls return the same value
        // until the app's preferences are cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(PREF_KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * @return 第一个非回环地址；取不到时为空串
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are walked in enumeration order; the first
            // non-loopback address of the requested family is returned, and addresses of the other
            // family are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 && isIPv4) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && !isIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        // An IPv6 address loses its zone suffix and is uppercased, e.g.
                        // fe80::1%wlan0 becomes FE80::1.
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.ROOT);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the method then falls through to the empty string.
            Log.w(TAG, "getIPAddress", e);
        }
        return "";
    }

    public static String getAppVersionString(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName and an unknown package both give an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
    //endregion

    //region 跳转

    /**
     * 打开邮件程序写信；attachment 为本地文件路径，空串表示没有附件。
     */
    public static void sendEmail(Context context, String address, String subject, String message, String attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array, even for a single recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (!TextUtils.isEmpty(attachment)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachment)));
        }
        startChooser(context, intent);
    }

    public static void shareTextContent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent);
    }

    /**
     * 打开已安装的应用；未安装时打开应用商店中的页面。
     */
    public static void openAppByPackageName(Context context, String packageName) {
        // The launch intent is null when the package is not installed or has no launcher activity;
        // the market URI then opens its store page instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startChooser(Context context, Intent intent) {
        // A null title leaves the chooser's heading to the system.
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
    //endregion
}
