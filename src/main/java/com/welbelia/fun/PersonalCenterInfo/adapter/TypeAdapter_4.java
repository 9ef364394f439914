/*
 * Adapts a list of FunctionInfoBeans for a RecyclerView, one row per bean. Each row shows the
 * bean's name and its icon, loaded from the bean's URL with a default icon for loading, failure
 * and an empty URL. onCreateViewHolder inflates the row and the holder caches its two child views,
 * so onBindViewHolder only fills them. A tap passes the bound bean and DataType to the click
 * listener.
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
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter_4 extends RecyclerView.Adapter<TypeAdapter_4.RecyclerHolder> {
    private Context mContext;
    /**
     * Overwritten by the constructor argument; a null list yields zero rows.
     */
    private List<FunctionInfoBean> list = new ArrayList<>();
    /**
     * Passed unchanged to the listener with every click.
     */
    private int DataType;
    private OnPersonalCenterInfoClickListener onItemClickListener;

    public TypeAdapter_4(Context context, List<FunctionInfoBean> list, int DataType, OnPersonalCenterInfoClickListener onItemClickListener) {
        this.mContext = context;
        this.list = list;
        this.DataType = DataType;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.personal_center_type_item_4, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder.setImageResOnLoading(R.drawable.default_icon)
                .setImageResOnFail(R.drawable.default_icon)
                .setImageResForEmptyUri(R.drawable.default_icon)
                .display(holder.tvFunctionIconURL, list.get(position).getFunctionIconURL());
        holder.tvFunctionName.setText(list.get(position).getFunctionName());

        // Each bind sets a new listener, so a recycled holder's tap reports the bean at the
        // position it was most recently bound to.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onItemClickListener.onItemClick(list.get(position), DataType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView tvFunctionIconURL;
        TextView tvFunctionName;

        private RecyclerHolder(View view) {
            super(view);
            tvFunctionIconURL = view.findViewById(R.id.tvFunctionIconURL);
            tvFunctionName = view.findViewById(R.id.tvFunctionName);
        }
    }
}
