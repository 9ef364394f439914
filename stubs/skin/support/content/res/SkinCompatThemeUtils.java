/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the colour resources that the current theme's
 * colorAccent / colorPrimaryDark point at.
 */
package skin.support.content.res;

import android.content.Context;
import android.util.TypedValue;

public class SkinCompatThemeUtils {

    public static int getColorAccentResId(Context context) {
        return themeColorResId(context, "colorAccent", android.R.attr.colorAccent);
    }

    public static int getColorPrimaryDarkResId(Context context) {
        return themeColorResId(context, "colorPrimaryDark", android.R.attr.colorPrimaryDark);
    }

    /** The app's (AppCompat) attribute first, then the platform one; 0 when the theme sets neither to a resource. */
    private static int themeColorResId(Context context, String attrName, int platformAttr) {
        TypedValue value = new TypedValue();
        int appAttr = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        if (appAttr != 0 && context.getTheme().resolveAttribute(appAttr, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        if (context.getTheme().resolveAttribute(platformAttr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }
}
