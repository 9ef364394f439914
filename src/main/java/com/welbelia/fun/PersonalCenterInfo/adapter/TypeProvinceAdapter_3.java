/*
 * Draws indicator dots like TypeProvinceAdapter_2, with the same dot layout and colours, but shows
 * one dot per group of four FunctionInfoBeans rather than one per bean. getItemCount uses the same
 * rounding up as TypeAdapter_3.getCount, so for the same list the dot count equals that pager's
 * page count. The dot at item_position is filled with the skin's accent colour, and
 * setItem_position moves that highlight.
 */
package com.welbelia.fun.PersonalCenterInfo.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;
import com.welbelia.fun.personalCenter.R;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TypeProvinceAdapter_3 extends RecyclerView.Adapter<TypeProvinceAdapter_3.RecyclerHolder> {
    private Context mContext;
    private List<FunctionInfoBean> list;
    private int item_position;

    public TypeProvinceAdapter_3(Context context, List<FunctionInfoBean> list, int selectPosition) {
        this.list = list;
        this.mContext = context;
        this.item_position = selectPosition;
    }

    public void setItem_position(int item_position) {
        this.item_position = item_position;
        // Rebinds every dot so the previous highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.personal_center_province_type_item_2, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // An out-of-range value, such as one past the last group, leaves every dot unhighlighted.
        if (position == item_position) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(SkinCompatResources.getColor(mContext, com.welbelia.pay.R.color.colorAccent));
            gradientDrawable.setShape(GradientDrawable.OVAL);
            holder.mProvince.setBackgroundDrawable(gradientDrawable);
        } else {
            holder.mProvince.setBackgroundResource(R.drawable.personal_center_province_point_true);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            // Rounds up: 5 beans give 5 / 4 + 1 = 2 dots, 4 beans give 1, and none give 0.
            if (list.size() % 4 == 0) {
                return list.size() / 4;
            } else {
                return list.size() / 4 + 1;
            }
        }
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        View mProvince;

        private RecyclerHolder(View view) {
            super(view);
            mProvince = view.findViewById(R.id.mProvince);
        }
    }
}
