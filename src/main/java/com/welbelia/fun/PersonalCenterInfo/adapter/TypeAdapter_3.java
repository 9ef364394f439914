/*
 * Lays out FunctionInfoBeans in ViewPager pages of four slots each, every slot showing a name and
 * an icon loaded from the bean's URL. getCount rounds the item count up to whole pages, and
 * instantiateItem maps page p's four slots to list indices 4p to 4p+3 through initView. Slots past
 * the end of the list fall into initView's catch branch and are hidden, so the last page can be
 * partly empty. Taps send the slot's bean and DataType to the optional click listener.
 */
package com.welbelia.fun.PersonalCenterInfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPersonalCenterInfoClickListener;
import com.welbelia.fun.personalCenter.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.List;

public class TypeAdapter_3 extends PagerAdapter {
    private Context mContext;
    private List<FunctionInfoBean> list;
    private int DataType;
    private OnPersonalCenterInfoClickListener onItemClickListener;

    public TypeAdapter_3(Context context, List<FunctionInfoBean> list, int DataType, OnPersonalCenterInfoClickListener onItemClickListener) {
        this.mContext = context;
        this.list = list;
        this.DataType = DataType;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            // This is the ceiling of size / 4: 8 items give 2 pages, 10 items give 10 / 4 + 1 = 3
            // pages, and an empty list gives 0.
            if (list.size() % 4 == 0) {
                return list.size() / 4;
            } else {
                return list.size() / 4 + 1;
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.personal_center_type_item_3, null);

        View llView_1 = view.findViewById(R.id.llView_1);
        TextView tvFunctionName_1 = view.findViewById(R.id.tvFunctionName_1);
        ImageView tvFunctionIconURL_1 = view.findViewById(R.id.tvFunctionIconURL_1);
        // Slot k of page p shows index p * 4 + k; on page 2 of a ten-item list, the slots get 8,
        // 9, 10 and 11.
        initView(llView_1, tvFunctionName_1, tvFunctionIconURL_1, position * 4);

        View llView_2 = view.findViewById(R.id.llView_2);
        TextView tvFunctionName_2 = view.findViewById(R.id.tvFunctionName_2);
        ImageView tvFunctionIconURL_2 = view.findViewById(R.id.tvFunctionIconURL_2);
        initView(llView_2, tvFunctionName_2, tvFunctionIconURL_2, position * 4 + 1);

        View llView_3 = view.findViewById(R.id.llView_3);
        TextView tvFunctionName_3 = view.findViewById(R.id.tvFunctionName_3);
        ImageView tvFunctionIconURL_3 = view.findViewById(R.id.tvFunctionIconURL_3);
        initView(llView_3, tvFunctionName_3, tvFunctionIconURL_3, position * 4 + 2);

        View llView_4 = view.findViewById(R.id.llView_4);
        TextView tvFunctionName_4 = view.findViewById(R.id.tvFunctionName_4);
        ImageView tvFunctionIconURL_4 = view.findViewById(R.id.tvFunctionIconURL_4);
        initView(llView_4, tvFunctionName_4, tvFunctionIconURL_4, position * 4 + 3);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Binds one slot to the bean at mPosition, relying on an out-of-range list.get to throw rather
     * than checking bounds first.
     */
    public void initView(View view, TextView tv, ImageView iv, final int mPosition) {
        try {
            tv.setText(list.get(mPosition).getFunctionName());
            ImageBuilder imageBuilder = new ImageBuilder();
            imageBuilder.setImageResOnLoading(R.drawable.default_icon)
                    .setImageResOnFail(R.drawable.default_icon)
                    .setImageResForEmptyUri(R.drawable.default_icon)
                    .display(iv, list.get(mPosition).getFunctionIconURL());
            view.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(list.get(mPosition), DataType);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when mPosition is past the last item (indices 10 and 11 in the ten-item
            // example). INVISIBLE keeps the slot's space in the row so the remaining slots stay in
            // place, and the empty listener leaves its clicks doing nothing.
            e.printStackTrace();
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {

                }
            });
        }
    }
}
