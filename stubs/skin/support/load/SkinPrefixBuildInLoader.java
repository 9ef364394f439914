/*
 * Stand-in for skin-support (ximsfei; not served by any registry): the prefix strategy for skins built into the app:
 * with skin "gv" the resource "<name>" is read as "gv_<name>" of the same type, when that resource exists.
 */
package skin.support.load;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import skin.support.SkinCompatManager;

public class SkinPrefixBuildInLoader implements SkinCompatManager.SkinLoaderStrategy {

    public static final int SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN = 2;

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN;
    }

    @Override
    public int getTargetResId(Context context, String skinName, int resId) {
        if (skinName == null || skinName.isEmpty()) {
            return 0;
        }
        try {
            Resources res = context.getResources();
            return res.getIdentifier(skinName + "_" + res.getResourceEntryName(resId),
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        int target = getTargetResId(context, skinName, resId);
        return target == 0 ? null : context.getDrawable(target);
    }
}
