/*
 * Stand-in for RecyclerViewUtils (captain_miao; not served by any registry): a support RecyclerView adapter over a
 * list of items, with an optional footer row that shows a spinner while more pages can load and "No more data"
 * once the last page is in.
 */
package com.github.captain_miao.recyclerviewutils;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final List<T> list = new ArrayList<>();
    private boolean hasMoreData;
    private boolean hasFooter;

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public void appendToList(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public void clear() {
        list.clear();
    }

    public T getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        this.hasMoreData = hasMoreData;
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        return list.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasFooter && position == list.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(parent);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(hasMoreData);
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView noMoreText;

        FooterViewHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            FrameLayout layout = (FrameLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar = new ProgressBar(parent.getContext());
            noMoreText = new TextView(parent.getContext());
            noMoreText.setText("No more data");
            noMoreText.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            layout.addView(progressBar, lp);
            layout.addView(noMoreText, new FrameLayout.LayoutParams(lp));
        }

        void bind(boolean hasMoreData) {
            progressBar.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
            noMoreText.setVisibility(hasMoreData ? View.GONE : View.VISIBLE);
        }
    }
}
