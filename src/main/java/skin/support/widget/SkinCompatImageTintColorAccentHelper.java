/*
 * Tints one ImageView's image resource with the current skin's colorAccent. loadFromAttributes
 * reads android:src once at inflation and setImageResource records later changes; both store the
 * id in mSrcResId and then call applySkin. applySkin is public, so it can run again later to
 * reload the drawable and colour from the skin's resources.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatThemeUtils;

/**
 * Paints an ImageView's image resource in the skin's colorAccent. The resource comes from
 * android:src or a later setImageResource.
 */
public class SkinCompatImageTintColorAccentHelper {

    private final ImageView mView;
    private int mSrcResId;

    public SkinCompatImageTintColorAccentHelper(ImageView view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, defStyleAttr, 0);
        try {
            // With no android:src this yields 0, and applySkin then returns without touching the
            // view.
            mSrcResId = a.getResourceId(0, 0);
        } finally {
            // The TypedArray is recycled even if reading throws.
            a.recycle();
        }
        applySkin();
    }

    public void setImageResource(int resId) {
        mSrcResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (mSrcResId == 0) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawableCompat(mView.getContext(), mSrcResId);
        if (drawable == null) {
            return;
        }
        // mutate gives this drawable its own state, so setTint does not tint other drawables
        // loaded from the same resource.
        drawable = drawable.mutate();
        int accentResId = SkinCompatThemeUtils.getColorAccentResId(mView.getContext());
        // With no colorAccent resolved, the image is still set but stays untinted.
        if (accentResId != 0) {
            drawable.setTint(SkinCompatResources.getColor(mView.getContext(), accentResId));
        }
        // setImageDrawable, not setImageResource, so the view does not call back into this helper
        mView.setImageDrawable(drawable);
    }
}
