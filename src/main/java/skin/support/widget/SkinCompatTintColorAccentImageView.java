/*
 * An image view that can tint its source image and its background through two optional helper
 * objects. The constructor reads two flags from XML attributes, with source tinting on and
 * background tinting off by default, then creates only the helpers those flags enable. The
 * resource setters and applySkin hand work to a helper only when it exists and its flag is set.
 */
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welbelia.utils.R;

public class SkinCompatTintColorAccentImageView extends AppCompatImageView implements SkinCompatSupportable {

    private SkinCompatBackgroundTintColorAccentHelper mBackgroundTintHelper;
    private SkinCompatImageTintColorAccentHelper mImageHelper;

    private boolean mIsTintSrc;
    private boolean mIsTintBackground;

    public SkinCompatTintColorAccentImageView(Context context) {
        this(context, null);
    }

    public SkinCompatTintColorAccentImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatTintColorAccentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = null;
        try {
            // The flags must be read before any helper is created, because they decide which
            // helpers exist; the TypedArray is recycled in finally even if reading fails.
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.SkinCompatTintColorAccentImageView, defStyleAttr, 0);
            mIsTintSrc = ta.getBoolean(R.styleable.SkinCompatTintColorAccentImageView_isTintSrc, true);
            mIsTintBackground = ta.getBoolean(R.styleable.SkinCompatTintColorAccentImageView_isTintBackground, false);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        if (mIsTintBackground) {
            mBackgroundTintHelper = new SkinCompatBackgroundTintColorAccentHelper(this);
            // Each helper reads its own attributes from the same attrs and defStyleAttr.
            mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        }
        if (mIsTintSrc) {
            mImageHelper = new SkinCompatImageTintColorAccentHelper(this);
            mImageHelper.loadFromAttributes(attrs, defStyleAttr);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The plain background is always set first, then the id is passed to the helper when
        // background tinting is enabled.
        if (mBackgroundTintHelper != null && mIsTintBackground) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // When source tinting is enabled, the helper alone sets the image and super is not called.
        if (null != mImageHelper && mIsTintSrc) {
            mImageHelper.setImageResource(resId);
        } else {
            // Without source tinting the image is set directly
            super.setImageResource(resId);
        }
    }

    @Override
    public void applySkin() {
        // With both flags false, no helper exists and a skin change leaves this view untouched.
        if (mBackgroundTintHelper != null && mIsTintBackground) {
            mBackgroundTintHelper.applySkin();
        }
        if (mImageHelper != null && mIsTintSrc) {
            mImageHelper.applySkin();
        }
    }
}
