/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the skin manager. A skin is a name and a loading strategy
 * (a SkinLoaderStrategy registered by its type, e.g. the app's prefix loader: skin "gv" reads "gv_<name>" resources);
 * SkinCompatResources reads colours and drawables through it, and the user-theme colours over it. Loading a skin
 * or applying user colours re-skins the live activities: each SkinCompatSupportable view applies the skin, and
 * the status bar takes the theme's colorPrimaryDark when enabled. No view is swapped at inflation.
 */
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatThemeUtils;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {

    /** How a skin's resources are found. */
    public interface SkinLoaderStrategy {
        int getType();

        /** The skin's resource standing for resId, or 0 when the skin has none. */
        int getTargetResId(Context context, String skinName, int resId);

        /** The skin's drawable standing for resId, or null when the skin has none. */
        Drawable getDrawable(Context context, String skinName, int resId);
    }

    private static SkinCompatManager sInstance;

    private final Application application;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private final SparseArray<SkinLoaderStrategy> strategies = new SparseArray<>();
    private final List<Activity> activities = new ArrayList<>();
    private boolean skinStatusBarColorEnable = true;
    private boolean skinWindowBackgroundEnable = true;
    private String skinName = "";
    private int strategyType = -1;

    private SkinCompatManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                applyStatusBarColor(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static synchronized SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            sInstance = new SkinCompatManager(application);
        }
        return sInstance;
    }

    /** null until withoutActivity(..) has run. */
    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        strategies.put(strategy.getType(), strategy);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName == null ? "" : skinName;
        this.strategyType = strategy;
        notifyUpdateSkin();
    }

    public Context getContext() {
        return application;
    }

    public String getCurSkinName() {
        return skinName;
    }

    /** The strategy of the loaded skin, or null for the default skin (or a strategy not registered). */
    public SkinLoaderStrategy getCurStrategy() {
        return skinName.isEmpty() ? null : strategies.get(strategyType);
    }

    public void notifyUpdateSkin() {
        for (Activity activity : new ArrayList<>(activities)) {
            applyStatusBarColor(activity);
            if (activity.getWindow() != null) {
                applySkin(activity.getWindow().getDecorView());
            }
        }
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    private void applyStatusBarColor(Activity activity) {
        if (!skinStatusBarColorEnable || Build.VERSION.SDK_INT < 21 || activity.getWindow() == null) {
            return;
        }
        int resId = SkinCompatThemeUtils.getColorPrimaryDarkResId(activity);
        if (resId != 0) {
            activity.getWindow().setStatusBarColor(SkinCompatResources.getColor(activity, resId));
        }
    }
}
