/*
 * Shows home-screen entries from a list of PropertyFunBean in a RecyclerView; each row takes its
 * title, image and click handler from its bean. Once a GetMarketingSetResultBean is set, entries
 * of type 1, 7, 8 and 9 can show an extra icon, and when borders are on, a fixed set of positions
 * shows a border view. The list must be set with setData before the adapter is asked for items.
 */
package com.welbelia.basic.fun.main.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welbelia.basic.fun.main.other.model.bean.GetMarketingSetResultBean;
import com.welbelia.utils.resource.SysRes;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PropertyFunBean> mPropertyFunBeans;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Defaults to true, so border views show unless setShowBorder(false) is called.
     */
    private boolean isShowBorder = true;
    private OnClickItemListener mOnItemClickListener;
    GetMarketingSetResultBean resultBean;

    public HomeAdapter(Context context){
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setOnItemClickListener(OnClickItemListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the list reference; unlike setResultBean it does not call notifyDataSetChanged.
     */
    public void setData(List<PropertyFunBean> propertyFunBeans){
        this.mPropertyFunBeans = propertyFunBeans;
    }

    public void setShowBorder(boolean isShowBorder){
        this.isShowBorder = isShowBorder;
    }

    /**
     * Rebinds every visible row so the extra icons follow the new result.
     */
    public void setResultBean(GetMarketingSetResultBean resultBean){
        this.resultBean=resultBean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, so viewType is not consulted.
        return TitleViewHoder.newHolder(mLayoutInflater ,parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TitleViewHoder.
        TitleViewHoder viewHolder = (TitleViewHoder) holder;
        final PropertyFunBean propertyFunBean = mPropertyFunBeans.get(position);
        viewHolder.mTitleTv.setText(propertyFunBean.getNameResId());
        viewHolder.iconImv.setImageResource(propertyFunBean.getImageResId());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks go to the bean's own debounced listener.
                propertyFunBean.getOnClickListener().onDebouncedClick(view);
            }
        });
        //刷新子項目廣販集合
        if (resultBean != null) {
            // The type picks which flag and URL apply: 1 uses the EasyLiving pair, 7 GOSHOP, 8
            // OneSHOP and 9 Service. Every branch, including the unmatched-type and no-result
            // ones, sets the icon's visibility, so a recycled holder never keeps an icon from its
            // previous row. For example, a bean built without a type has type 0, so its icon is
            // hidden.
            if (propertyFunBean.getType() == 1) {
                if (resultBean.isEasyLivingAttachiCon()) {
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(resultBean.getEasyLivingAttachiConURL()).into(viewHolder.ivIcon);
                } else {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                }
            }else if (propertyFunBean.getType() == 7) {
                if (resultBean.isGOSHOPAttachiCon()) {
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(resultBean.getGOSHOPAttachiConURL()).into(viewHolder.ivIcon);
                } else {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                }
            }else if (propertyFunBean.getType() == 8) {
                if (resultBean.isOneSHOPAttachiCon()) {
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(resultBean.getOneSHOPAttachiConURL()).into(viewHolder.ivIcon);
                } else {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                }
            }else if (propertyFunBean.getType() == 9) {
                if (resultBean.isServiceAttachiCon()) {
                    viewHolder.ivIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(resultBean.getServiceAttachiConURL()).into(viewHolder.ivIcon);
                } else {
                    viewHolder.ivIcon.setVisibility(View.GONE);
                }
            }else{
                viewHolder.ivIcon.setVisibility(View.GONE);
            }
        }else{
            viewHolder.ivIcon.setVisibility(View.GONE);
        }

        // With borders on, only positions 0, 1, 4 and 5 show the border view; position 2, for
        // instance, falls to the default branch and hides it.
        if (isShowBorder){
            boolean visible;
            switch(position) {
                case 0:
                case 1:
                case 4:
                case 5:
                    visible = true;
                    break;

                default:
                    visible = false;
                    break;
            }

            SysRes.setVisibleOrGone(viewHolder.mView, visible);
        }else{
            SysRes.setVisibleOrGone(viewHolder.mView, false);
        }

    }

    @Override
    public int getItemCount() {
        return mPropertyFunBeans.size();
    }
}
