/*
 * Caches a row's child views by id and tags itself on the row view, so a recycled row returns the
 * same holder. Adapters obtain it through get, then subclasses call the chainable setters, which
 * find views lazily through getView.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * 列表项的 ViewHolder：缓存项内按 id 找到的子 View，并提供常用的设置方法。
 */
public class ViewHolder {

    /**
     * Maps view id to view; a miss falls back to findViewById and caches the result, even null.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(View convertView) {
        mConvertView = convertView;
        // get finds this holder again through this tag, so nothing else may replace the row view's
        // tag.
        mConvertView.setTag(this);
    }

    /**
     * @return convertView 已有的 ViewHolder，或以 layoutId 新建项及其 ViewHolder
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            // Inflated with attachToRoot false: the list adds the row itself, while parent still
            // supplies the layout params.
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        // Assumes convertView was created here; layoutId is ignored on this path.
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: an id of the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * @param imageBuilder 显示方式；null 时用默认的 ImageBuilder
     */
    public ViewHolder setImageUrl(Context context, int viewId, String url, ImageBuilder imageBuilder) {
        ImageView imageView = getView(viewId);
        (imageBuilder == null ? new ImageBuilder() : imageBuilder).display(imageView, url);
        return this;
    }
}
