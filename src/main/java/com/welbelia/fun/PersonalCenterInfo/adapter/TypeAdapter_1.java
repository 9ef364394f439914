/*
 * Binds the items of one personal-center section into tiles that show a quantity and a function
 * name. An extra icon appears only on the entry named exactly "CIC Coin". Each tile tap passes the
 * tapped FunctionInfoBean and the section's data type, fixed at construction, to the shared click
 * listener. PersonalCenterInfoAdapter creates a new instance on every bind of a type 1 section, or
 * of a section with an unknown type.
 */
package com.welbelia.fun.PersonalCenterInfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPersonalCenterInfoClickListener;
import com.welbelia.fun.personalCenter.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter_1 extends RecyclerView.Adapter<TypeAdapter_1.RecyclerHolder>{

    private List<FunctionInfoBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * Not used for layout choices; it is only echoed back in click callbacks so that the listener
     * knows which kind of section was tapped.
     */
    private int DataType;
    private OnPersonalCenterInfoClickListener onItemClickListener;

    /**
     * Keeps the given list reference as is. A null list is tolerated by getItemCount, which then
     * shows nothing.
     */
    public TypeAdapter_1(Context mContext, List<FunctionInfoBean> list, int dataType, OnPersonalCenterInfoClickListener onItemClickListener) {
        this.mContext = mContext;
        this.list = list;
        DataType = dataType;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.personal_center_type_item_1, parent, false);
        return new RecyclerHolder(mView);
    }


    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {

        holder.tvQuantity.setText(list.get(position).getQuantity());
        String name=list.get(position).getFunctionName();
        holder.tvFunctionName.setText(name);

        // The match is exact and case-sensitive, so "cic coin" or a name with padding does not
        // show the icon.
        boolean isCicFun = name.equals("CIC Coin");
        SysRes.setVisibleOrGone(holder.ivCicMoney,isCicFun);

        if (position == 0) {
            holder.viewLeft.setVisibility(View.GONE);
        } else {
            holder.viewLeft.setVisibility(View.GONE);
        }

        if (position == list.size() - 1) {
            holder.viewRight.setVisibility(View.GONE);
        } else {
            holder.viewRight.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Calls the listener without a null check, so a tap requires that the parent
                // adapter received a listener through setOnItemClickListener. The position is the
                // one captured at bind time.
                onItemClickListener.onItemClick(list.get(position), DataType);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Null counts as an empty section, so onBindViewHolder is never called on a null list.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the tile's views once per holder, so rebinding avoids repeated findViewById lookups.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvQuantity;
        TextView tvFunctionName;
        View viewLeft, viewRight;
        ImageView ivCicMoney;

        private RecyclerHolder(View view) {
            super(view);
            tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
            tvFunctionName = (TextView) view.findViewById(R.id.tvFunctionName);
            viewLeft = view.findViewById(R.id.viewLeft);
            viewRight = view.findViewById(R.id.viewRight);
            ivCicMoney = (ImageView) view.findViewById(R.id.ivCicMoney);
        }
    }
}
