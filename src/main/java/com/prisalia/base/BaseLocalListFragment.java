/*
 * Builds a list page from local data. createContentView wraps a full-size ListView in a
 * FrameLayout that becomes rootView, adds the header, sets the adapter, calls init and then
 * onRefresh. LocalAdapter answers counts, types and views from mItems and asks the subclass for
 * each item's layout and content.
 */
package com.prisalia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.prisalia.base.adpter.CommonViewHolder;
import com.prisalia.base.adpter.ListItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容为本地数据列表的页面：buildLocalItems 给出各项，itemViewId / setViewContent 给出项的布局与内容
 */
public abstract class BaseLocalListFragment<T> extends DoFragment {
    protected ListView mListView;
    protected LocalAdapter mAdapter;
    /**
     * Private, and only loadNextPage changes it; adapter positions index straight into it.
     */
    private final List<T> mItems = new ArrayList<>();

    protected abstract List<T> buildLocalItems();

    protected abstract int itemViewId(T data);

    protected abstract void setViewContent(CommonViewHolder holder, T item);

    /** 列表的表头 */
    protected void addHeader(ListView list) {
    }

    /** 页面建好之后调用 */
    protected void init() {
    }

    protected int getItemViewType(T data) {
        return 0;
    }

    public CommonViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        // The layout id comes from itemViewId of the item at this position, so each item may use
        // its own layout.
        return CommonViewHolder.get(getContext(), convertView, parent, itemViewId(mItems.get(position)), position);
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(mActivity);
        mListView = new ListView(mActivity);
        frameLayout.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // rootView has to be this FrameLayout, because setCustomEmptyView casts it back to add the
        // empty view beside the list.
        rootView = frameLayout;
        addHeader(mListView);
        mAdapter = new LocalAdapter();
        mListView.setAdapter(mAdapter);
        // init runs once the adapter exists, and onRefresh runs last so the first load sees what
        // init set up. init may hide rootView, since loadNextPage makes it visible again.
        init();
        onRefresh();
    }

    /** 列表为空时显示的 View */
    public void setCustomEmptyView(View emptyView) {
        // A view that already has a parent is left where it is, because addView would throw for
        // it. This needs createContentView to have run first.
        if (emptyView.getParent() == null) {
            ((FrameLayout) rootView).addView(emptyView);
        }
        mListView.setEmptyView(emptyView);
    }

    /** 重新载入各项 */
    public void onRefresh() {
        loadNextPage(0);
    }

    /**
     * 载入 skip 之后的项；本地列表一次载入全部，载入后显示内容（子类可在 init 中先隐藏）
     */
    protected void loadNextPage(int skip) {
        // Only skip 0 clears the list. Any other value appends the whole buildLocalItems result
        // after the items already held.
        if (skip == 0) {
            mItems.clear();
        }
        mItems.addAll(buildLocalItems());
        mAdapter.notifyDataSetChanged();
        rootView.setVisibility(View.VISIBLE);
    }

    protected class LocalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // BaseAdapter needs every value from getItemViewType to be below this count; the
            // default type 0 fits when TYPE_COUNT is at least 1.
            return ListItemType.TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return BaseLocalListFragment.this.getItemViewType(mItems.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonViewHolder holder = getViewHolder(position, convertView, parent);
            // Content is set only for type 0 items. Items of other types show their layout as
            // CommonViewHolder returns it.
            if (getItemViewType(position) == 0) {
                setViewContent(holder, mItems.get(position));
            }
            return holder.getConvertView();
        }
    }
}
