/*
 * Builds a personal-center home list in which adapter position 0 is always a user header and each
 * later position p shows section p-1 of the FunctionTypeBean list. A section's getDataType picks
 * its layout: 1 is a grid with all items in one row, 2 is a pager with an indicator row, 3 is a
 * pager with an indicator row but no page reporting, and 4 is a four-column grid. Any other type
 * falls back to layout 1. Item taps go to the shared OnPersonalCenterInfoClickListener through the
 * nested adapters. Page selections in type 2 go to OnPageDoVisitVJ.
 */
package com.welbelia.fun.PersonalCenterInfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.PersonalCenterInfo.act.PersonalDataAct;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.FunctionTypeBean;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPageDoVisitVJ;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.OnPersonalCenterInfoClickListener;
import com.welbelia.fun.personalCenter.R;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the list reference it was given by setLists, not a copy. Index i here is shown at
     * adapter position i+1.
     */
    private List<FunctionTypeBean> lists = new ArrayList<>();
    private OnPageDoVisitVJ onPageDoVisitVJ;
    private Context context;
    private OnPersonalCenterInfoClickListener onItemClickListener;
    /**
     * Fills the header row. When it is null the header keeps its inflated defaults.
     */
    UserBean mUserBean;

    public PersonalCenterInfoAdapter(Context context) {
        this.context = context;
    }


    public void setOnPageDoVisitVJ(OnPageDoVisitVJ onPageDoVisitVJ) {
        this.onPageDoVisitVJ = onPageDoVisitVJ;
    }

    public void setOnItemClickListener(OnPersonalCenterInfoClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the whole list and rebinds every row. Null is allowed, because getItemCount then
     * reports only the header.
     */
    public void setLists(List<FunctionTypeBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Triggers a full notifyDataSetChanged even though only the header row uses the user data.
     */
    public void setUserLoginBean(UserBean mUserBean){
        this.mUserBean = mUserBean;
        notifyDataSetChanged();
    }

    /**
     * Position 0 always returns 0, the header type. For example, position 3 returns the data type
     * of lists[2]. A section whose data type is itself 0 also gets the header layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }else{
            return lists.get(position-1).getDataType();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                return new Type0Holder(inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.personal_center_item_0, viewGroup,false));
            case 1:
                return new Type1Holder(inflater.inflate(R.layout.personal_center_item_1, viewGroup, false));
            case 2:
                return new Type2Holder(inflater.inflate(R.layout.personal_center_item_2, viewGroup, false));
            case 3:
                return new Type3Holder(inflater.inflate(R.layout.personal_center_item_3, viewGroup, false));
            case 4:
                return new Type4Holder(inflater.inflate(R.layout.personal_center_item_4, viewGroup, false));
            default:
                return new Type1Holder(inflater.inflate(R.layout.personal_center_item_1, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, int position1) {
        // Converts the adapter position to a list index. It is -1 for the header, which the
        // Type0Holder branch never uses to index the list.
        final int position=position1-1;
       if (itemHolder instanceof Type0Holder) {
            // Without a user bean the header is left untouched, which includes its click listener.
            if(mUserBean!=null){
                Type0Holder viewHolder = (Type0Holder) itemHolder;
                ImageBuilder imageBuilder = new ImageBuilder();

                viewHolder.mUserNameTv.setText(mUserBean.getUserName());
                // The display name is written but kept hidden, so only the user name is visible.
                viewHolder.mNameTv.setVisibility(View.GONE);
                viewHolder.mNameTv.setText(mUserBean.getUserDisplayName());

                imageBuilder.setDefaultImageRes(R.drawable.personal_center_user).setRoundedCircle().
                        display(viewHolder.mUserAvatarIv, mUserBean.getAvatar());

                viewHolder.llUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalDataAct.start(context);
                    }
                });

            }

        } else if (itemHolder instanceof Type1Holder) {
            Type1Holder viewHolder = (Type1Holder) itemHolder;
            // The section title and its companion view are shown only when the name is non-empty;
            // otherwise both collapse with GONE. The type 2, 3 and 4 branches repeat the same
            // rule.
            if (!TextUtils.isEmpty(lists.get(position).getFunctionTypeName())) {
                viewHolder.mFunctionTypeName.setText(lists.get(position).getFunctionTypeName());
                viewHolder.mFunctionTypeName.setVisibility(View.VISIBLE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.mFunctionTypeName.setVisibility(View.GONE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.GONE);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The span count equals the number of items, so every item of the section shares one
            // row. For example, 3 items give 3 equal columns. GridLayoutManager needs a span count
            // of at least 1, so a type 1 section must hold at least one item.
            viewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(context, lists.get(position).getFunctionInfoList().size()));
            viewHolder.mRecyclerView.setNestedScrollingEnabled(false);
            // A fresh child adapter is built on each bind. The section's data type is passed along
            // so that click callbacks can report which section the item came from.
            TypeAdapter_1 typeAdapter_4 = new TypeAdapter_1(context,
                    lists.get(position).getFunctionInfoList(),
                    lists.get(position).getDataType(),
                    onItemClickListener);
            viewHolder.mRecyclerView.setAdapter(typeAdapter_4);



        } else if (itemHolder instanceof Type2Holder) {
            Type2Holder viewHolder = (Type2Holder) itemHolder;
            if (!TextUtils.isEmpty(lists.get(position).getFunctionTypeName())) {
                viewHolder.mFunctionTypeName.setText(lists.get(position).getFunctionTypeName());
                viewHolder.mFunctionTypeName.setVisibility(View.VISIBLE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mFunctionTypeName.setVisibility(View.GONE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.GONE);
            }


            TypeAdapter_2 adapter = new TypeAdapter_2(context, lists.get(position).getFunctionInfoList(), lists.get(position).getDataType(), onItemClickListener);

            viewHolder.mViewPager.setAdapter(adapter);
            // Stores the page count in the pager's tag, where other code can read it without the
            // list.
            viewHolder.mViewPager.setTag(lists.get(position).getFunctionInfoList().size());


            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) viewHolder.mViewPager.getLayoutParams();
            // Sets the height to (screen width minus dp_40) multiplied by 266 and divided by 680,
            // using integer arithmetic. For example, with a 1080 px width and a 120 px dimension:
            // (1080-120)*266 = 255360, and 255360/680 = 375 px. The cast assumes the pager sits
            // inside a RelativeLayout.
            lp.height = (dm.widthPixels - context.getResources().getDimensionPixelSize(com.welbelia.pay.R.dimen.dp_40)) * 266 / 680;
            viewHolder.mViewPager.setLayoutParams(lp);

            LinearLayoutManager linearLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(context);
            linearLayoutManager.setOrientation(androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL);
            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            viewHolder.mRecyclerView.setNestedScrollingEnabled(false);
            // The indicator row lists the same items as the pager and starts with index 0 marked.
            TypeProvinceAdapter_2 provinceAdapter = new TypeProvinceAdapter_2(context, lists.get(position).getFunctionInfoList(), 0);
            viewHolder.mRecyclerView.setAdapter(provinceAdapter);


            //控制下面荧光点的显示,控制区域的显示。
            if (lists.get(position).getFunctionInfoList().size() > 1) {
                viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRecyclerView.setVisibility(View.INVISIBLE);
            }

            // Holders are recycled across rows. Removing the previous listener stops an old
            // binding's callbacks, and its captured position, from firing alongside the new ones.
            if (viewHolder.mPageChangeListener != null) {
                viewHolder.mViewPager.removeOnPageChangeListener(viewHolder.mPageChangeListener);
            }
            viewHolder.mPageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pageIndex) {
                    // The catch means a bad page index or a callback failure is only printed, so
                    // it does not stop paging.
                    try {
                        if (onPageDoVisitVJ != null) {
                            // Reports the item on the newly selected page together with the
                            // section's list index, not its adapter position.
                            onPageDoVisitVJ.OnPage(lists.get(position).getFunctionInfoList().get(pageIndex), position);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Syncs the indicator with the pager's current page on every scroll-state
                    // change, such as the start of a drag, settling and idle.
                    provinceAdapter.setItem_position(viewHolder.mViewPager.getCurrentItem());
                }
            };
            viewHolder.mViewPager.addOnPageChangeListener(viewHolder.mPageChangeListener);



        } else if (itemHolder instanceof Type3Holder) {
            Type3Holder viewHolder = (Type3Holder) itemHolder;
            if (!TextUtils.isEmpty(lists.get(position).getFunctionTypeName())) {
                viewHolder.mFunctionTypeName.setText(lists.get(position).getFunctionTypeName());
                viewHolder.mFunctionTypeName.setVisibility(View.VISIBLE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.mFunctionTypeName.setVisibility(View.GONE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.GONE);
            }

            TypeAdapter_3 adapter = new TypeAdapter_3(context, lists.get(position).getFunctionInfoList(), lists.get(position).getDataType(),onItemClickListener);
            viewHolder.mViewPager.setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            viewHolder.mRecyclerView.setNestedScrollingEnabled(false);
            TypeProvinceAdapter_3 provinceAdapter = new TypeProvinceAdapter_3(context, lists.get(position).getFunctionInfoList(), 0);
            viewHolder.mRecyclerView.setAdapter(provinceAdapter);


            //控制区域的显示。
            if (viewHolder.mPageChangeListener != null) {
                viewHolder.mViewPager.removeOnPageChangeListener(viewHolder.mPageChangeListener);
            }
            viewHolder.mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int pageIndex) {}
                @Override
                public void onPageScrollStateChanged(int state) {
                    provinceAdapter.setItem_position(viewHolder.mViewPager.getCurrentItem());
                }
            };
            viewHolder.mViewPager.addOnPageChangeListener(viewHolder.mPageChangeListener);

        } else if (itemHolder instanceof Type4Holder) {
            Type4Holder viewHolder = (Type4Holder) itemHolder;
            if (!TextUtils.isEmpty(lists.get(position).getFunctionTypeName())) {
                viewHolder.mFunctionTypeName.setText(lists.get(position).getFunctionTypeName());
                viewHolder.mFunctionTypeName.setVisibility(View.VISIBLE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.mFunctionTypeName.setVisibility(View.GONE);
                viewHolder.mFunctionTypeNameView.setVisibility(View.GONE);
            }

            // Fixed at four columns whatever the item count. For example, 6 items fill one full
            // row and two cells of a second row.
            viewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            viewHolder.mRecyclerView.setNestedScrollingEnabled(false);
            TypeAdapter_4 typeAdapter_4 = new TypeAdapter_4(context, lists.get(position).getFunctionInfoList(), lists.get(position).getDataType(), onItemClickListener);
            viewHolder.mRecyclerView.setAdapter(typeAdapter_4);
        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list still yields 1, so the header row is always present. Otherwise the
        // count is the number of sections plus the header.
        if(lists==null||lists.size()==0){
            return 1;
        }else {
            return lists.size()+1;
        }
    }

    // 主页上部用户信息区域
    public class Type0Holder extends RecyclerView.ViewHolder {
        ImageView mUserAvatarIv;
        TextView mUserNameTv,mNameTv;
        View llUser;

        /**
         * The header layout comes from a different module's resources. The name view's ID is
         * looked up from a third module's R class.
         */
        Type0Holder(View view) {
            super(view);
            llUser=view.findViewById(com.welbelia.countrygarden.altissimo.R.id.llUser);
            mUserAvatarIv = (ImageView) view.findViewById(com.welbelia.countrygarden.altissimo.R.id.userAvatarIv_main_fragment_left_menu);
            mUserNameTv = (TextView) view.findViewById(com.welbelia.countrygarden.altissimo.R.id.tvUserName);
            mNameTv = (TextView) view.findViewById(com.welbelia.fun.goShop.R.id.tvName);
        }
    }

    public class Type1Holder extends RecyclerView.ViewHolder {
        TextView  mFunctionTypeName;
        View mFunctionTypeNameView;
        RecyclerView mRecyclerView;

        Type1Holder(View view) {
            super(view);
            mFunctionTypeName = (TextView) view.findViewById(R.id.mFunctionTypeName);
            mFunctionTypeNameView = view.findViewById(R.id.mFunctionTypeNameView);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        }
    }


    // 轮播图
    public class Type2Holder extends RecyclerView.ViewHolder {
        public TextView mFunctionTypeName;
        public View mFunctionTypeNameView;
        public ViewPager mViewPager;
        public RecyclerView mRecyclerView;
        /**
         * Holds the listener added in the last bind so that the next bind of this recycled holder
         * can remove it.
         */
        public ViewPager.OnPageChangeListener mPageChangeListener;

        Type2Holder(View view) {
            super(view);
            mFunctionTypeName = (TextView) view.findViewById(R.id.mFunctionTypeName);
            mFunctionTypeNameView = view.findViewById(R.id.mFunctionTypeNameView);
            mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        }
    }

    public class Type3Holder extends RecyclerView.ViewHolder {
        TextView mFunctionTypeName;
        View mFunctionTypeNameView;
        ViewPager mViewPager;
        RecyclerView mRecyclerView;
        /**
         * Plays the same role as in Type2Holder, making sure only one listener per pager is live.
         */
        ViewPager.OnPageChangeListener mPageChangeListener;

        Type3Holder(View view) {
            super(view);
            mFunctionTypeName = (TextView) view.findViewById(R.id.mFunctionTypeName);
            mFunctionTypeNameView = view.findViewById(R.id.mFunctionTypeNameView);
            mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        }
    }

    // 4列网格
    public class Type4Holder extends RecyclerView.ViewHolder {
        TextView mFunctionTypeName;
        View mFunctionTypeNameView;
        RecyclerView mRecyclerView;

        Type4Holder(View view) {
            super(view);
            mFunctionTypeName = (TextView) view.findViewById(R.id.mFunctionTypeName);
            mFunctionTypeNameView = view.findViewById(R.id.mFunctionTypeNameView);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        }
    }

}
