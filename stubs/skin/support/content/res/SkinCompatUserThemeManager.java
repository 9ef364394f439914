/*
 * Stand-in for skin-support (ximsfei; not served by any registry): colours set by the user (e.g. an estate's brand
 * colour) that stand for colour resources. addColorState(..) collects them, apply() puts them in force, keeps
 * them for the next start and re-skins the live activities.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

public class SkinCompatUserThemeManager {

    private static final String PREFS = "skin-support-user-theme";
    private static final SkinCompatUserThemeManager INSTANCE = new SkinCompatUserThemeManager();

    private final Map<Integer, Integer> pending = new HashMap<>();
    private final Map<Integer, Integer> colors = new HashMap<>();
    private boolean restored;

    public static SkinCompatUserThemeManager get() {
        return INSTANCE;
    }

    /** colorHex like "#5B74A5"; a null or unparsable value is left out. */
    public SkinCompatUserThemeManager addColorState(int colorRes, String colorHex) {
        if (colorHex != null) {
            try {
                pending.put(colorRes, Color.parseColor(colorHex.trim()));
            } catch (IllegalArgumentException ignored) {
                // not a colour: the resource keeps its own
            }
        }
        return this;
    }

    public void apply() {
        synchronized (colors) {
            colors.putAll(pending);
            pending.clear();
            save();
        }
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            manager.notifyUpdateSkin();
        }
    }

    /** The user colour for the resource, or null. */
    Integer getColor(int resId) {
        synchronized (colors) {
            restore();
            return colors.get(resId);
        }
    }

    private SharedPreferences prefs() {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        return manager == null ? null : manager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        Resources res = SkinCompatManager.getInstance().getContext().getResources();
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<Integer, Integer> e : colors.entrySet()) {
            try {
                editor.putInt(res.getResourceName(e.getKey()), e.getValue());
            } catch (Resources.NotFoundException ignored) {
                // an id of no resource is not kept
            }
        }
        editor.apply();
        restored = true;
    }

    private void restore() {
        if (restored) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        restored = true;
        Resources res = SkinCompatManager.getInstance().getContext().getResources();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            int id = res.getIdentifier(e.getKey(), null, null);
            if (id != 0 && e.getValue() instanceof Integer && !colors.containsKey(id)) {
                colors.put(id, (Integer) e.getValue());
            }
        }
    }
}
