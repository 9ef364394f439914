/*
 * Draws a row of indicator dots, one per FunctionInfoBean, using only the list's size and never
 * its contents. The dot at item_position gets an oval filled with the current skin's accent
 * colour, and every other dot gets a fixed drawable resource. setItem_position moves the highlight
 * and rebinds every dot.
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

public class TypeProvinceAdapter_2 extends RecyclerView.Adapter<TypeProvinceAdapter_2.RecyclerHolder> {
    private Context mContext;
    private List<FunctionInfoBean> list;
    private int item_position;

    public TypeProvinceAdapter_2(Context context, List<FunctionInfoBean> list, int selectPosition) {
        this.list = list;
        this.mContext = context;
        this.item_position = selectPosition;
    }

    public void setItem_position(int item_position) {
        this.item_position = item_position;
        // A full rebind is needed because both the old and the new highlighted dot must redraw.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.personal_center_province_type_item_2, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // An item_position outside 0 to count - 1 highlights no dot.
        if (position == item_position) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The colour is fetched through SkinCompatResources on each bind, so the highlight
            // follows the active skin.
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
            return list.size();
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
