/*
 * Stand-in for skin-support (ximsfei; not served by any registry): reads a colour or drawable through the current skin: a
 * user-theme colour first, then the loaded skin's resource, then the resource itself.
 */
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import skin.support.SkinCompatManager;

/**
 * Resolves a colour as user-theme colour, then the loaded skin's resource, then the resource
 * itself; drawables skip the user-theme step here, unlike skin-support, which checks user-theme
 * colours and drawables first.
 */
public class SkinCompatResources {

    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public static int getColor(Context context, int resId) {
        Integer userColor = SkinCompatUserThemeManager.get().getColor(resId);
        if (userColor != null) {
            return userColor;
        }
        SkinCompatManager.SkinLoaderStrategy strategy = currentStrategy();
        if (strategy != null) {
            int target = strategy.getTargetResId(context, SkinCompatManager.getInstance().getCurSkinName(), resId);
            if (target != 0) {
                return context.getColor(target);
            }
        }
        return context.getColor(resId);
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        SkinCompatManager.SkinLoaderStrategy strategy = currentStrategy();
        if (strategy != null) {
            Drawable drawable = strategy.getDrawable(context, SkinCompatManager.getInstance().getCurSkinName(), resId);
            if (drawable != null) {
                return drawable;
            }
        }
        return context.getDrawable(resId);
    }

    private static SkinCompatManager.SkinLoaderStrategy currentStrategy() {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        return manager == null ? null : manager.getCurStrategy();
    }
}
