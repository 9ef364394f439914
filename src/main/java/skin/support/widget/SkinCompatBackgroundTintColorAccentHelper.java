package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatThemeUtils;

/**
 * Paints a view's background resource in the skin's colorAccent. The resource comes from
 * android:background or a later setBackgroundResource; with none, the background is left alone.
 */
public class SkinCompatBackgroundTintColorAccentHelper {

    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundTintColorAccentHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            mBackgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (mBackgroundResId == 0) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawableCompat(mView.getContext(), mBackgroundResId);
        if (drawable == null) {
            return;
        }
        drawable = drawable.mutate();
        int accentResId = SkinCompatThemeUtils.getColorAccentResId(mView.getContext());
        if (accentResId != 0) {
            drawable.setTint(SkinCompatResources.getColor(mView.getContext(), accentResId));
        }
        // setBackground, not setBackgroundResource, so the view does not call back into this helper
        mView.setBackground(drawable);
    }
}
