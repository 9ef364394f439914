/*
 * Binds a list of activity products to rows inflated from item_user_activity, one row per list
 * entry. Each row shows the product image, the name, the current price and the original price with
 * a strike-through. The original price is hidden when both prices print the same, and a sold-out
 * image with an overlay appears when the limit inventory is zero. Row clicks are debounced and
 * passed to the callback with the row's position. The adapter keeps the caller's list itself, not
 * a copy, so the item count and every bind read its current contents.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.UserActivityProductBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * 用户活动商品列表适配器
 */
public class UserActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position in both onBindViewHolder and getItemCount, so the two stay consistent only
     * while this list is unchanged between layout passes.
     */
    private ArrayList<UserActivityProductBean> mUserActivityProductBeen;
    private Context mContext;
    /**
     * Called on every debounced row click; it is never null-checked, so a null callback fails at
     * the first click rather than at construction.
     */
    public UserActivityViewHolderClicks mUserActivityViewHolderClicks;

    public UserActivityAdapter(Context context, ArrayList<UserActivityProductBean> userActivityProductBeen,UserActivityViewHolderClicks userActivityViewHolderClicks) {
        mContext = context;
        mUserActivityProductBeen = userActivityProductBeen;
        mUserActivityViewHolderClicks = userActivityViewHolderClicks;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params while RecyclerView does the attaching itself.
        View mHolderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_activity, parent, false);
        UserActicityViewHolder mUserActicityViewHolder  = new UserActicityViewHolder(mHolderView);
        return mUserActicityViewHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserActicityViewHolder mUserActicityViewHolder = (UserActicityViewHolder)holder;
        UserActivityProductBean  info= mUserActivityProductBeen.get(position);
        // The same placeholder drawable covers loading, failure and an empty logo URI, so a
        // missing image still leaves a sized tile.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate().display(mUserActicityViewHolder.mProductImg, info.getLogoImage());
        mUserActicityViewHolder.mProductNameTv.setText(info.getProductName());
        // The price unit is set statically on PriceUtils on every bind, before both price strings
        // below are formatted with it.
        PriceUtils.setmPriceUnit(mContext.getResources().getString(R.string.price_unit_positive));
        mUserActicityViewHolder.mproductPriceTv.setText(PriceUtils.getPriceString2showCN(info.getPrice()));
        mUserActicityViewHolder.mproductOriginalPriceTv.setText(PriceUtils.getPriceString2showCN(info.getOriginalPrice()));
        // The strike-through flag is ORed into the existing flags, so repeated binds of a recycled
        // view leave it set exactly once.
        mUserActicityViewHolder.mproductOriginalPriceTv.setPaintFlags(mUserActicityViewHolder.mproductOriginalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The prices are compared by their string forms, and both branches set visibility so a
        // recycled row never keeps a stale state.
        if (info.getOriginalPrice().toString().equals(info.getPrice().toString()))
            mUserActicityViewHolder.mproductOriginalPriceTv.setVisibility(View.GONE);
        else
            mUserActicityViewHolder.mproductOriginalPriceTv.setVisibility(View.VISIBLE);
        // A limit inventory of exactly zero marks the item sold out: the sold-out background, the
        // overlay view and its text are shown together and are otherwise hidden together.
        if (info.getLimitInventory() == 0){
            mUserActicityViewHolder.mStateImg.setBackgroundResource(R.drawable.activities_shouqing_bg);
            mUserActicityViewHolder.mStateImg.setVisibility(View.VISIBLE);
            mUserActicityViewHolder. mView.setVisibility(View.VISIBLE);
            mUserActicityViewHolder. mAlphaTv.setVisibility(View.VISIBLE);
        }else {
            mUserActicityViewHolder.mStateImg.setVisibility(View.GONE);
            mUserActicityViewHolder. mView.setVisibility(View.GONE);
            mUserActicityViewHolder. mAlphaTv.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on each bind, and it reports the position
        // captured at bind time.
        mUserActicityViewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mUserActivityViewHolderClicks.UserActivityItemClick(position);
            }
        });
        // The skin is applied last, so it acts on the row after all its views have been filled and
        // shown or hidden.
        SkinManager.getInstance().applySkin(holder.itemView);

    }

    @Override
    public int getItemCount() {
        return mUserActivityProductBeen.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds only set their contents.
     */
    public class UserActicityViewHolder extends RecyclerView.ViewHolder{
        private ImageView mProductImg;
        private TextView mProductNameTv;
        private TextView mAlphaTv;
        private TextView mproductOriginalPriceTv;
        private TextView mproductPriceTv;
        private ImageView mStateImg;
        private View mView;
        public UserActicityViewHolder(View itemView){
            super(itemView);
            mProductImg = (ImageView)itemView.findViewById(R.id.user_activity_product_img);
            mView = itemView.findViewById(R.id.alpha_view);
            mAlphaTv = (TextView)itemView.findViewById(R.id.alpha_view_tv);
            mProductNameTv  = (TextView)itemView.findViewById(R.id.user_activity_product_tv);
            mproductPriceTv  = (TextView)itemView.findViewById(R.id.user_activity_product_price_tv);
            mproductOriginalPriceTv  = (TextView)itemView.findViewById(R.id.user_activity_product_original_price_tv);
            mStateImg = (ImageView)itemView.findViewById(R.id.user_activity_item_btn);
        }
    }
    /**
     * Implemented by the screen that owns the list; it receives the position of the clicked row.
     */
    public interface UserActivityViewHolderClicks {
        void UserActivityItemClick(int mPosition);
    }
}
