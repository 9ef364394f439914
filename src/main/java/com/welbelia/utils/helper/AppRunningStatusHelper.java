/*
 * Tracks whether the app has any started activity by counting the Application's activity start and
 * stop callbacks, and tells registered listeners when the app moves between foreground and
 * background. One lazily created instance holds the callback object, the listener list and the
 * current status. Calling init attaches the callbacks, and unRegister detaches that same object.
 * Until activities start after init, the status stays KILLING unless setAppRunningTag sets it
 * directly.
 */
package com.welbelia.utils.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class AppRunningStatusHelper {
  public enum AppRunningStatus {
    KILLING,
    FOREGROUND,
    BACKGROUND
  }

  public static String TAG = "JIGUANG-CA_AppRunningStatusHelper";
  /**
   * Listeners are called in the order they were added. A listener added twice is called twice,
   * null entries are skipped, and remove drops only the first matching entry.
   */
  private final ArrayList<OnAppStatusListener> mOnAppStatusListenerList = new ArrayList<>();
  private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    // Number of started activities; 0 means the app is in the background
    private int activityStartCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      activityStartCount++;
      // Only the 0 to 1 step counts as coming to the front. When activity A opens B, B starts
      // before A stops, so the count goes 1, 2, 1 and no event fires.
      if (activityStartCount == 1) {
        Log.v(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
        setAppRunningTag(AppRunningStatus.FOREGROUND);
        for (OnAppStatusListener listener : mOnAppStatusListenerList) {
          if (null != listener) {
            // Each listener receives the status that setAppRunningTag has just stored.
            listener.onStatusChange(mAppRunningStatus);
          }
        }
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
      activityStartCount--;
      // Reaching 0 means every activity that started has also stopped, so the app has gone to the
      // background.
      if (activityStartCount == 0) {
        Log.v(TAG, "<<<<<<<<<<<<<<<<<<<切到后台  lifecycle");
        setAppRunningTag(AppRunningStatus.BACKGROUND);
        for (OnAppStatusListener listener : mOnAppStatusListenerList) {
          if (null != listener) {
            listener.onStatusChange(mAppRunningStatus);
          }
        }
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  };

  /**
   * The callbacks never set KILLING, so it means no start has been seen yet.
   */
  private AppRunningStatus mAppRunningStatus = AppRunningStatus.KILLING;

  private AppRunningStatusHelper() {
  }

  private static final class SingletonHolder {
    /**
     * The holder class is initialised only when getInstance first reads it, and class
     * initialisation creates the instance exactly once.
     */
    static final AppRunningStatusHelper _Instance = new AppRunningStatusHelper();
  }

  public static AppRunningStatusHelper getInstance() {
    return SingletonHolder._Instance;
  }

  public void init(Application application) {
    application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
  }

  public void registerOnAppStatusListener(OnAppStatusListener listener) {
    mOnAppStatusListenerList.add(listener);
  }

  public void unRegisterOnAppStatusListener(OnAppStatusListener listener) {
    mOnAppStatusListenerList.remove(listener);
  }

  public void unRegister(Application application) {
    application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
  }

  public void setAppRunningTag(AppRunningStatus tag) {
    mAppRunningStatus = tag;
  }

  public Boolean isAppRunning() {
    Boolean res;

    // Both FOREGROUND and BACKGROUND count as running, while KILLING gives false.
    switch (mAppRunningStatus) {
      case FOREGROUND:
      case BACKGROUND:
        res = true;
        break;

      default:
        res = false;
        break;
    }

    return res;
  }

  public AppRunningStatus getAppRunningStatus() {
    return mAppRunningStatus;
  }

  public Boolean isAppInFront() {
    Boolean res;

    // Only FOREGROUND gives true.
    switch (mAppRunningStatus) {
      case FOREGROUND:
        res = true;
        break;

      case BACKGROUND:
      default:
        res = false;
        break;

    }

    return res;
  }

  public interface OnAppStatusListener {
    void onStatusChange(AppRunningStatus status);
  }
}
