/*
 * Feeds a ViewPager with one banner page per FunctionInfoBean. Each page is an image loaded from
 * the bean's icon URL, with rounded corners and a placeholder drawable. instantiateItem inflates
 * and attaches the page and returns the page view itself as its key, which isViewFromObject
 * matches by identity and destroyItem detaches again. A tap on a page hands the bean at that
 * position and the stored DataType to the click listener.
 */
package com.welbelia.fun.PersonalCenterInfo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPersonalCenterInfoClickListener;
import com.welbelia.fun.personalCenter.R;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter_2 extends PagerAdapter {
    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * treats null as zero pages.
     */
    private List<FunctionInfoBean> list = new ArrayList<>();
    /**
     * Passed unchanged to the listener with every click.
     */
    private int DataType;
    private OnPersonalCenterInfoClickListener onItemClickListener;

    public TypeAdapter_2(Context context, List<FunctionInfoBean> list, int DataType, OnPersonalCenterInfoClickListener onItemClickListener) {
        this.mContext = context;
        this.list = list;
        this.DataType = DataType;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.personal_center_type_item_2, null);
        ImageView mURLType = view.findViewById(R.id.mURLType);

        //计算控件大小，固定宽高比
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams urlTypeParams = (LinearLayout.LayoutParams) mURLType.getLayoutParams();
        // The image height is the screen width minus the dp_40 dimension, scaled by 266/680 in
        // integer math; for example, a 1080 px wide screen with dp_40 at 120 px gives 960 * 266 /
        // 680 = 375 px.
        urlTypeParams.height = (dm.widthPixels - mContext.getResources().getDimensionPixelSize(com.welbelia.pay.R.dimen.dp_40)) * 266 / 680;
        mURLType.setLayoutParams(urlTypeParams);

        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder.setImageResOnLoading(R.drawable.default_advertisement)
                .setImageResOnFail(R.drawable.default_advertisement)
                .setImageResForEmptyUri(R.drawable.default_advertisement)
                .setCornerRadiusPixels(mContext.getResources().getDimensionPixelSize(com.welbelia.pay.R.dimen.dp_12))
                .display(mURLType, list.get(position).getFunctionIconURL());
        view.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The listener is optional; with none set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(list.get(position), DataType);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
