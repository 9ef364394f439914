/*
 * ArrayAdapter base for lists with one row layout. getView reuses or inflates a row through
 * ViewHolder.get and passes that holder with the item to convert.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * 单一布局的 ArrayAdapter：子类在 convert 中把数据填入 ViewHolder。
 */
public abstract class CommonAdapter<T> extends ArrayAdapter<T> {

    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        super(context, layoutId);
        mLayoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(getContext(), convertView, parent, mLayoutId);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Fills one row. The holder may be recycled from another item, so every view it uses must be
     * set on each call.
     */
    protected abstract void convert(ViewHolder viewHolder, T item);
}
