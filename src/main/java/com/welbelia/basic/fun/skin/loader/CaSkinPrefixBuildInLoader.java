/*
 * Supplies skin-support drawables recoloured to the current theme's colorAccent, wrapped in ripple
 * effects, for a fixed set of resource entry names, and otherwise defers to the inherited
 * prefix-based loader. getDrawable reads the resource's entry and type name, resolves the accent
 * colour, then tests name groups in a fixed order; the first matching group picks one of the
 * static builders, each pairing a RippleDrawable with a StateListDrawable. Names registered
 * through addTintDrawableResId get the inherited drawable with an accent colour filter instead.
 * The tint list is per instance, while the colour string field is static and shared by every
 * instance.
 */
package com.welbelia.basic.fun.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welbelia.utils.R;

import java.util.ArrayList;
import java.util.Arrays;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatThemeUtils;
import skin.support.load.SkinPrefixBuildInLoader;

/**
 * 换肤加载器：对指定名称的 drawable 资源按主题 colorAccent 生成带水波纹效果的 Drawable，
 * 其余资源交由 {@link SkinPrefixBuildInLoader} 处理
 */
public class CaSkinPrefixBuildInLoader extends SkinPrefixBuildInLoader {

    /**
     * Strategy id reported by getType, so this loader's strategy is identified by
     * Integer.MAX_VALUE.
     */
    public static final int SKIN_LOADER_STRATEGY_CA_PREFIX_BUILD_IN = Integer.MAX_VALUE;

    /**
     * Resource entry names, not numeric ids, matched case-insensitively in getDrawable; a
     * duplicate entry changes nothing because the first match returns.
     */
    ArrayList<String> mTintImgResIdList = new ArrayList<>();

    public static String COLOR_STR_SelectorDrawable_ColorAccent = "#000000";

    /**
     * Replaces the static colour string for every instance and every later reader, since the field
     * is static rather than per loader.
     */
    public static void setColorStrSelectorDrawableColorAccent(String colorStrSelectorDrawableColorAccent) {
        COLOR_STR_SelectorDrawable_ColorAccent = colorStrSelectorDrawableColorAccent;
    }

    /**
     * Returns this so several names can be chained onto one loader before it is used.
     */
    public CaSkinPrefixBuildInLoader addTintDrawableResId(String resId) {
        mTintImgResIdList.add(resId);
        return this;
    }

    public CaSkinPrefixBuildInLoader clearTintDrawableResIdList(String resId) {
        mTintImgResIdList = new ArrayList<>();
        return this;
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_CA_PREFIX_BUILD_IN;
    }


    /**
     * Name groups are tested in order and the first hit returns, so a name in two groups gets the
     * earlier treatment; for example gv_ec_home_shop_type_bg contains ec_home_shop_type_bg and so
     * takes the first, round-corner branch.
     */
    @Override
    // 特定资源的图片换色和带水波纹效果
    public Drawable getDrawable(@NonNull Context context, @NonNull String prefixName, int resId) {
        String resIdEntryName = context.getResources().getResourceEntryName(resId);
        String resIdTypeName = context.getResources().getResourceTypeName(resId);

        // Only drawable-type resources enter the named branches; a color or other resource with
        // the same entry name skips them and reaches the tint list or the inherited lookup.
        boolean isDrawable = "drawable".equalsIgnoreCase(resIdTypeName);
        // Mixes exact case-insensitive matches with one substring test, so any entry name
        // containing ec_home_shop_type_bg qualifies, whatever its prefix or suffix.
        boolean isUtilsSelectorBtnBgRoundCorner1 =
                "utils_selector_btn_bg".equalsIgnoreCase(resIdEntryName)
                        || "common_btn_bg_selector".equalsIgnoreCase(resIdEntryName)
                        || "common_btn_shape".equalsIgnoreCase(resIdEntryName)
                        || "common_btn_shape_bg".equalsIgnoreCase(resIdEntryName)
                        || "common_selector_btn_bg".equalsIgnoreCase(resIdEntryName)
                        || resIdEntryName.contains("ec_home_shop_type_bg")
                        || "common_btn_lease_shape_un_clickable".equalsIgnoreCase(resIdEntryName);

        // The accent is resolved once per call, even when no branch uses it, and passed as both
        // normal and pressed colour to the builders.
        int colorAccentResId = SkinCompatThemeUtils.getColorAccentResId(context);
        int color = SkinCompatResources.getColor(context, colorAccentResId);

        if (isDrawable && isUtilsSelectorBtnBgRoundCorner1) {
            return getRoundCornerRippleDrawable(context, color, color);
        }

        boolean isUtilsSelectorBtnBgRightAngle = "utils_selector_btn_bg_rightangle".equalsIgnoreCase(resIdEntryName);
        if (isDrawable && isUtilsSelectorBtnBgRightAngle) {
            return getUtilsSelectorBtnBgRightAngleRippleDrawable(color);
        }

        boolean isUtilsSelectorBtnBgRoundCorner2 =
                "utils_selector_btn_bg_roundcorner".equalsIgnoreCase(resIdEntryName)
                        || "ec_shape_btn_bg_default".equalsIgnoreCase(resIdEntryName)
                        || "gv_ec_home_shop_type_bg".equalsIgnoreCase(resIdEntryName)
                        || "ec_commodity_specifications_select_on_bg".equalsIgnoreCase(resIdEntryName)
                        || "ec_order_confirmation_bg_box_on_v2".equalsIgnoreCase(resIdEntryName)
                        || "gv_ec_shape_btn_bg_default".equalsIgnoreCase(resIdEntryName);
        if (isDrawable && isUtilsSelectorBtnBgRoundCorner2) {
            return getUtilsSelectorBtnBgRoundCornerRippleDrawable(color);
        }

        boolean isUtilsSelectorColorAccentWhiteRoundCorner =
                "utils_selector_coloraccent_white_roundcorner".equalsIgnoreCase(resIdEntryName)
                        || "ec_common_blue_btn".equalsIgnoreCase(resIdEntryName);


        if (isDrawable && isUtilsSelectorColorAccentWhiteRoundCorner) {
            return getUtilsSelectorColorAccentWhiteRoundCornerRippleDrawable(color);
        }

        boolean isUtilsSelectorColorAccentWhiteRightAngle
                = "utils_selector_coloraccent_white_rightangle".equalsIgnoreCase(resIdEntryName);
        if (isDrawable && isUtilsSelectorColorAccentWhiteRightAngle) {
            return getUtilsSelectorColorAccentWhiteRightAngleCornerRippleDrawable(color);
        }

        boolean isorder_confirm_checkbox = "ec_order_confirm_checkbox".equalsIgnoreCase(resIdEntryName) || "gv_ec_order_confirm_checkbox".equalsIgnoreCase(resIdEntryName) || "utils_selector_point".equalsIgnoreCase(resIdEntryName);
        if (isDrawable && isorder_confirm_checkbox) {
            return getPubIcPointSelectedDrawable(context, color);
        }

        boolean isorder_shopingcar_checkbox = "shopingcar_checkbox".equalsIgnoreCase(resIdEntryName)|| "utils_selector_tick".equalsIgnoreCase(resIdEntryName);
        if (isDrawable && isorder_shopingcar_checkbox) {
            return getPubIcTickSelectedDrawable(context, color);
        }

        // The tint list is checked after every named group and does not test isDrawable, so a
        // listed name of any resource type is loaded through the inherited loader and tinted.
        for (String tintDrawableResId : mTintImgResIdList) {
            if (tintDrawableResId.equalsIgnoreCase(resIdEntryName)) {
                Drawable drawable = super.getDrawable(context, prefixName, resId);
                int colorAccent = SkinCompatThemeUtils.getColorAccentResId(context);
                if (drawable != null) {
                    // Mutating first gives this drawable its own state, so the colour filter does
                    // not spread to other uses of the same cached resource; SRC_ATOP paints the
                    // accent over opaque pixels and keeps transparency.
                    drawable = drawable.mutate();
                    drawable.setColorFilter(SkinCompatResources.getColor(context, colorAccent), PorterDuff.Mode.SRC_ATOP);
                }
                return drawable;
            }
        }


        // Any name matching no group and no tint entry is resolved unchanged by the inherited
        // prefix loader.
        return super.getDrawable(context, prefixName, resId);
    }


    /**
     * {@link android.graphics.drawable.RippleDrawable}
     *
     * @param normalColor  常规颜色
     * @param pressedColor 按下颜色
     * @return 带水波纹效果的 {@link android.graphics.drawable.RippleDrawable}，内容为 {@link android.graphics.drawable.StateListDrawable}
     */
    public static Drawable getAdaptiveRippleDrawable(@ColorInt int normalColor, @ColorInt int pressedColor) {
        // The ripple colour is black at 0x22 alpha (about 13 percent opacity); with a null mask
        // the ripple is clipped to the content drawable's own shape.
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getStateListDrawable(normalColor, pressedColor),
                null
        );
    }


    /**
     * Builds the same rounded ripple as getUtilsSelectorBtnBgRoundCornerRippleDrawable, from the
     * pressedColor argument only.
     */
    public static Drawable getRoundCornerRippleDrawable(Context context, int normalColor, int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getUtilsSelectorBtnBgRoundCornerRippleDrawable1(pressedColor),
                null
        );
    }


    /**
     * All eight radii are 10, so each of the four corners is rounded equally in x and y, and the
     * shape is filled with the given colour.
     */
    private static Drawable getRippleMask(int color) {
        float[] outerRadii = new float[8];
        Arrays.fill(outerRadii, 10);
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(r);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }


    /**
     * StateListDrawable picks the first entry whose state set matches, so the pressed, focused and
     * activated entries must come before the empty set, which matches every state and acts as the
     * fallback.
     */
    public static StateListDrawable getStateListDrawable(@ColorInt int normalColor, @ColorInt int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    /**
     * Loads the library selector, casts it to StateListDrawable (a different drawable type would
     * throw ClassCastException), and mutates it so the SRC_ATOP filter recolours only this copy.
     */
    public static StateListDrawable getRoundCornerStateListDrawable(Context context, int normalColor, int pressedColor) {

        int drawableRes = R.drawable.utils_skin_selector_btn_bg;
        StateListDrawable drawable = (StateListDrawable) context.getResources().getDrawable(drawableRes).mutate();

        drawable.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static Drawable getUtilsSelectorColorAccentWhiteRoundCornerRippleDrawable(int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getUtilsSelectorColorAccentWhiteRoundCornerRippleDrawable1(Color.WHITE, pressedColor),
                null
        );
    }

    /**
     * With entries matched first to last: a disabled view is grey even when checked; an enabled
     * checked or selected view gets pressedColor; an enabled view that is neither gets normalColor
     * through the unchecked entry. Corners use a 10-pixel radius.
     */
    public static StateListDrawable getUtilsSelectorColorAccentWhiteRoundCornerRippleDrawable1(int normalColor, int pressedColor) {


        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setCornerRadius(10);
        disabledDrawable.setColor(Color.parseColor("#999999"));
        // The minus sign makes this entry match only when state_enabled is absent, and placing it
        // first gives the disabled look priority over every other state.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        GradientDrawable pressedOrFocusedDrawable = new GradientDrawable();
        pressedOrFocusedDrawable.setCornerRadius(10);
        pressedOrFocusedDrawable.setColor(pressedColor);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressedOrFocusedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedOrFocusedDrawable);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(10);
        normalDrawable.setColor(normalColor);
        drawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
        drawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }


    public static Drawable getUtilsSelectorColorAccentWhiteRightAngleCornerRippleDrawable(int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getUtilsSelectorColorAccentWhiteRightAngleCornerRippleDrawable1(Color.WHITE, pressedColor),
                null
        );
    }

    /**
     * Same state order and colours as the round-corner variant, but the GradientDrawables keep
     * their default square corners.
     */
    public static StateListDrawable getUtilsSelectorColorAccentWhiteRightAngleCornerRippleDrawable1(int normalColor, int pressedColor) {


        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(Color.parseColor("#999999"));

        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        GradientDrawable pressedOrFocusedDrawable = new GradientDrawable();
        pressedOrFocusedDrawable.setColor(pressedColor);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressedOrFocusedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedOrFocusedDrawable);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        drawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
        drawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }


    public static Drawable getUtilsSelectorBtnBgRoundCornerRippleDrawable(int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getUtilsSelectorBtnBgRoundCornerRippleDrawable1(pressedColor),
                null
        );
    }

    /**
     * Only two entries: grey #999999 when disabled, otherwise pressedColor for every state, so
     * press and selection are shown only by the ripple.
     */
    public static StateListDrawable getUtilsSelectorBtnBgRoundCornerRippleDrawable1(
            int pressedColor) {

        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setCornerRadius(10);
        disabledDrawable.setColor(Color.parseColor("#999999"));
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(10);
        normalDrawable.setColor(pressedColor);
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }


    public static Drawable getUtilsSelectorBtnBgRightAngleRippleDrawable(int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getUtilsSelectorBtnBgRightAngleRippleDrawable1(Color.WHITE, pressedColor),
                null
        );
    }

    /**
     * Square-cornered counterpart of the round-corner builder: grey when disabled, pressedColor
     * otherwise.
     */
    public static StateListDrawable getUtilsSelectorBtnBgRightAngleRippleDrawable1(
            int normalColor,
            int pressedColor) {


        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(Color.parseColor("#999999"));

        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(pressedColor);
        drawable.addState(new int[]{}, normalDrawable);


        return drawable;
    }


    public static Drawable getPubIcPointSelectedDrawable(Context context, int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getPubIcPointSelectedDrawable1(context,Color.WHITE, pressedColor),
                null
        );
    }

    /**
     * Checked, selected or pressed views show the accent-tinted selected icon; any unchecked view
     * that matched none of those shows the unselected icon untinted.
     */
    public static StateListDrawable getPubIcPointSelectedDrawable1(Context context, int normalColor, int pressedColor) {

        StateListDrawable drawable = new StateListDrawable();
        // mutate before setTint so the accent tint stays on this instance and does not recolour
        // other users of the same icon resource.
        Drawable pressOrFocusDarwable = SkinCompatResources.getDrawableCompat(context,R.drawable.pub_ic_point_selected).mutate();
        DrawableCompat.setTint(pressOrFocusDarwable,pressedColor);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressOrFocusDarwable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressOrFocusDarwable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressOrFocusDarwable);

        Drawable normalDrawable = SkinCompatResources.getDrawableCompat(context,R.drawable.pub_ic_point_unselected);
        drawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
        return drawable;
    }


    // 勾选框换色
    public static Drawable getPubIcTickSelectedDrawable(Context context, int pressedColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#22000000"));
        return new RippleDrawable(
                colorStateList,
                getPubIcTickSelectedDrawable1(context,Color.WHITE, pressedColor),
                null
        );
    }
    /**
     * Same layout as the point builder using the tick icons, but the fallback is the empty state
     * set rather than an unchecked entry.
     */
    public static StateListDrawable getPubIcTickSelectedDrawable1(Context context, int normalColor, int pressedColor) {

        StateListDrawable drawable = new StateListDrawable();
        Drawable pressOrFocusDarwable = SkinCompatResources.getDrawableCompat(context,R.drawable.pub_ic_tick_selected).mutate();
        DrawableCompat.setTint(pressOrFocusDarwable,pressedColor);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressOrFocusDarwable);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressOrFocusDarwable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressOrFocusDarwable);

        Drawable normalDrawable = SkinCompatResources.getDrawableCompat(context,R.drawable.pub_ic_tick_unselected);
        // The empty state set matches anything not caught above, so every other state shows the
        // untinted unselected tick.
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }
}
