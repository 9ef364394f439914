/*
 * Describes one home entry: title and image resource ids, the debounced click listener and an
 * optional type. HomeAdapter binds these fields and uses the type to choose the extra icon.
 */
package com.welbelia.basic.fun.main.view.adapter;

import com.welbelia.utils.view.OnDebouncedClickListener;

public class PropertyFunBean {
    private int mNameResId;
    private int mImageResId;
    private final OnDebouncedClickListener mOnClickListener;
    private int type;

    /**
     * Leaves type at 0, which matches none of the types HomeAdapter decorates, so such an entry
     * never shows the extra icon.
     */
    public PropertyFunBean(int nameResId, int imageResId, OnDebouncedClickListener onClickListener){
        mNameResId = nameResId;
        mOnClickListener = onClickListener;
        mImageResId = imageResId;
    }

    public PropertyFunBean(int nameResId, int imageResId, OnDebouncedClickListener onClickListener,int type){
        mNameResId = nameResId;
        mOnClickListener = onClickListener;
        mImageResId = imageResId;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    public OnDebouncedClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
