/*
 * ArrayAdapter base with separate row and drop-down layouts. getView and getDropDownView both
 * recycle through ViewHolder.get and pass item and position to the subclass hooks.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * ArrayAdapter（可用于 Spinner）：项与下拉项可用不同布局，子类分别在 convert 与 convert4DropDown 中填数据。
 */
public abstract class SimpleArrayAdapter<T> extends ArrayAdapter<T> {

    private final int mLayoutId;
    private final int mDropDownLayoutId;

    public SimpleArrayAdapter(Context context, int layoutId) {
        // Single-layout form: the drop-down uses the same layout as the row.
        this(context, layoutId, layoutId);
    }

    public SimpleArrayAdapter(Context context, int layoutId, int dropDownLayoutId) {
        super(context, layoutId);
        mLayoutId = layoutId;
        mDropDownLayoutId = dropDownLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, mLayoutId);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its own holder, so the drop-down layout id matters only
        // when a new row is inflated.
        ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, mDropDownLayoutId);
        convert4DropDown(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);

    /**
     * 下拉项默认与项的填法相同
     */
    protected void convert4DropDown(ViewHolder viewHolder, T item, int position) {
        convert(viewHolder, item, position);
    }
}
