/*
 * Wraps one inflated list-item view and stores itself in that view's tag, so an adapter's getView
 * can pass in the recycled convertView and get the same holder back. get reuses a holder only if
 * it was built for the same layout id; otherwise it inflates a new view. Each child view is looked
 * up once by id and then served from a SparseArray, and the setters return the holder so calls can
 * be chained.
 */
package com.prisalia.base.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表项的 ViewHolder：按布局复用 convertView，并缓存找到的子 View
 */
public class CommonViewHolder {
    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final int mLayoutId;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        // The parent supplies layout params, but the view is not attached to it (false); attaching
        // is left to the list.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * convertView 为同一布局时复用，否则新建
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The layout id check matters when a list mixes layouts: a recycled row of another layout
        // is not reused, and a new one is inflated instead.
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder
                && ((CommonViewHolder) convertView.getTag()).mLayoutId == layoutId) {
            return (CommonViewHolder) convertView.getTag();
        }
        return new CommonViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
