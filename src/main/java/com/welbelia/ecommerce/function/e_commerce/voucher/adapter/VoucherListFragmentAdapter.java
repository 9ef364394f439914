/*
 * Binds VoucherBean rows into a load-more RecyclerView list and sends taps to other screens.
 * onCreateItemViewHolder gives each ViewHolder a row-tap callback. onBindItemViewHolder fills the
 * views, picks the expiry text and colour from the expiration date and mClassId, and wires the use
 * button only when mClassId is 0. A row tap, and a use-button tap on a voucher whose use way is 2,
 * both go through the same routing: init PointsMall, then, when point id type is 2, open it only
 * if the current estate name equals the voucher's range name, otherwise show
 * showErrorEstateDialog. Every item is cast to VoucherBean.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.ECHomeFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_Date;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.zhy.changeskin.SkinManager;

import org.joda.time.DateTime;

public class VoucherListFragmentAdapter extends BaseLoadMoreRecyclerAdapter<ECProductListItem, RecyclerView.ViewHolder> {

    private Context mContext ;
    /**
     * Picks the list mode in onBindItemViewHolder: 0 colours the expiry text red and shows the use
     * button, 1 forces the used text, 2 colours it black. Any other value leaves the colour as set
     * and hides the use button.
     */
    private int mClassId ;

    public VoucherListFragmentAdapter( Context context ,int classId){
        mContext = context ;
        mClassId = classId ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ec_voucher, null);
        ViewHolder mViewHolder = new ViewHolder(view, new ViewHolder.VoucherItemClick() {
            @Override
            public void voucherItemClick(View view, int position) {
                // Looks the item up at tap time by the position the holder reports, so a tap maps
                // to whatever item is at that position now; a null item ends the tap.
                ECProductListItem product = getItem(position);
                if (null==product){
                    return;
                }
                VoucherBean voucherBean = (VoucherBean)product;
                PointsMall.getInstance().init(mContext);
                // For point id type 2, navigation happens only when the current estate name
                // exactly equals the range name; a null module or estate bean makes the tap do
                // nothing.
                if (2 == voucherBean.getPointIdType()){
                    PersonalCenterModule personalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
                    if (null!=personalCenterModule){
                        AppEstateBean appEstateBean = personalCenterModule.getAppEstate();
                        if (null!=appEstateBean){
                            String currentEstate = appEstateBean.getAppEstateName();
                            if (currentEstate.equals(voucherBean.getRangeName())){
                                // The long relation id is cast to int, so values above
                                // Integer.MAX_VALUE wrap, e.g. 2147483648 becomes -2147483648.
                                PointsMall.gotoActivity(mContext,3,(int)voucherBean.getVoucherUserRelationId());
                            }else{
                                showErrorEstateDialog(currentEstate);
                            }
                        }
                    }
                }else {
                    PointsMall.gotoActivity(mContext,3,(int)voucherBean.getVoucherUserRelationId());
                }
            }
        });
        return mViewHolder;
    }

    /**
     * One-button dialog whose message names the current estate; the button's listener is empty, so
     * pressing it only closes the dialog.
     */
    private void showErrorEstateDialog(String currentEstate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("本优惠券不属于"+currentEstate+"社区，请到设置切换小区查看")
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) { }
                });
        builder.show();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position1) {
        ECProductListItem product = getItem(position1);
        if (null==product){
            return;
        }

        final ViewHolder viewHolder = (ViewHolder)holder;
        final VoucherBean lVoucherBean = (VoucherBean)product;

        // Both checks below compare against the same now instant, so they cannot disagree across a
        // millisecond boundary.
        DateTime expirationTime = new DateTime(lVoucherBean.getExpirationDate());
        DateTime now=DateTime.now();

        // Expiry text is set in up to three passes and the last wins: expired or the gap count
        // here, expire-soon when still in the future with a gap count of 0, then the used text
        // when mClassId is 1. Example: a voucher expiring later today with mClassId 0 shows
        // expire-soon in red.
        if (expirationTime.getMillis()<now.getMillis()){
            viewHolder.mVoucherOverDue.setText(mContext.getString(R.string.expired));
        }else{
            viewHolder.mVoucherOverDue.setText(String.format(mContext.getString(R.string.vourcher_overdue),Helper_Date.getGapCount(lVoucherBean.getExpirationDate())));
        }

        // The same placeholder drawable covers loading, failure and an empty URI, and corners are
        // rounded to the dp_4 dimension.
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setCornerRadiusPixels(mContext.getResources().getDimensionPixelSize(R.dimen.dp_4))
                .display(viewHolder.mIvVoucherLogo,lVoucherBean.getVoucherLogo());

        if (expirationTime.getMillis()>now.getMillis()&&Helper_Date.getGapCount(lVoucherBean.getExpirationDate())==0){
            viewHolder.mVoucherOverDue.setText(mContext.getString(R.string.expire_soon));
        }

        viewHolder.mRelativeLayout.setVisibility(View.GONE);
        // Price and amount condition are truncated to int for display, so 9.99 shows as 9.
        viewHolder.mVoucherPoint.setText(String.valueOf((int)lVoucherBean.getVoucherPrice()));
        viewHolder.mUsableCondition.setText(String.format( mContext.getString(R.string.vourcher_use),(int)lVoucherBean.getAmountCondition()));
        viewHolder.mUsableRange.setText(lVoucherBean.getRangeName());
        viewHolder.mValidity.setText( String.format(mContext.getString(R.string.vourcher_validity_to),expirationTime.toString("yyyy-MM-dd")));
        // The offline image shows only for use way 2, the same value that sends the use button
        // through the PointsMall routing.
        viewHolder.mOfflineImg.setVisibility(lVoucherBean.getUseWay() == 2 ? View.VISIBLE : View.GONE);

        switch (mClassId){
            case 0:
                viewHolder.mVoucherOverDue.setTextColor(mContext.getResources().getColor(R.color.cicm_red_ff3333));
                break ;
            case 1:
                viewHolder.mVoucherOverDue.setText(mContext.getString(R.string.used ));
                viewHolder.mVoucherOverDue.setTextColor(mContext.getResources().getColor(R.color.color_black_000000));
                break ;
            case 2:
                viewHolder.mVoucherOverDue.setTextColor(mContext.getResources().getColor(R.color.color_black_000000));
                break ;
            default:
                break ;
        }

        // A fresh debounced listener is set on every bind; in other modes the button is gone, so
        // any earlier listener cannot fire.
        if( mClassId == 0 ){
            viewHolder.mTvUse.setVisibility( View.VISIBLE );
            viewHolder.mTvUse.setOnClickListener(new OnDebouncedClickListener(){
                @Override
                public void onDebouncedClick(View pView){
                    // Use way is read from the bean captured at bind time, while the routing below
                    // re-reads the item at the bound position.
                    if (lVoucherBean.getUseWay()==2){//线下优惠券
                        ECProductListItem product = getItem(position1);
                        if (null==product){
                            return;
                        }
                        VoucherBean voucherBean = (VoucherBean)product;
                        PointsMall.getInstance().init(mContext);
                        if (2 == voucherBean.getPointIdType()){
                            PersonalCenterModule personalCenterModule = ECommerce.getInstance().getPersonalCenterModule();
                            if (null!=personalCenterModule){
                                AppEstateBean appEstateBean = personalCenterModule.getAppEstate();
                                if (null!=appEstateBean){
                                    String currentEstate = appEstateBean.getAppEstateName();
                                    if (currentEstate.equals(voucherBean.getRangeName())){
                                        PointsMall.gotoActivity(mContext,3,(int)voucherBean.getVoucherUserRelationId());
                                    }else{
                                        showErrorEstateDialog(currentEstate);
                                    }
                                }
                            }
                        }else {
                            PointsMall.gotoActivity(mContext,3,(int)voucherBean.getVoucherUserRelationId());
                        }
                    }else{
                        // Otherwise, point id type 1 with a positive point id opens that
                        // merchant's product list with the id as text and the shop name, which
                        // getShopName turns into empty text when null; every other case opens the
                        // home screen.
                        if( lVoucherBean.getPointIdType() ==1 && lVoucherBean.getPointId() > 0){
                            MerchantProductListFragment.Builder lBuilder = new MerchantProductListFragment.Builder( String.valueOf( lVoucherBean.getPointId() ),lVoucherBean.getShopName() );
                            lBuilder.displayInActivity( mContext );
                        }else {//平台产品，返回到平台
                            new ECHomeFragment.Builder().displayInActivity( mContext );
                        }
                    }
                }
            });
        }else{
            viewHolder.mTvUse.setVisibility( View.GONE );
        }

        // Runs after all text, colours and visibility are set, so the skin acts on the row's final
        // state.
        SkinManager.getInstance().applySkin(holder.itemView);

    }

    /**
     * Finds the row's child views once per holder and forwards a tap on the whole row to the
     * callback with the holder's current position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public TextView mVoucherPoint,mVoucherOverDue,mVoucherRMB,mUsableCondition,mUsableRange,mValidity,mTvUse;

        public RelativeLayout mRelativeLayout;

        public ImageView mImageView,mOfflineImg, mIvVoucherLogo;

        public VoucherItemClick mVoucherItemClick;

        public ViewHolder(View view,VoucherItemClick voucherItemClick) {
            super(view);

            mRelativeLayout = (RelativeLayout)view.findViewById(R.id.ec_voucher_rl);
            mVoucherPoint =(TextView)view.findViewById(R.id.item_ec_voucher_price);
            mVoucherRMB =(TextView)view.findViewById(R.id.voucher_price_rmb);
            mVoucherOverDue =(TextView)view.findViewById(R.id.item_ec_voucher_overdue);
            mUsableCondition =(TextView)view.findViewById(R.id.item_ec_voucher_usable_condition);
            mUsableRange =(TextView)view.findViewById(R.id.item_ec_voucher_usable_range);
            mValidity =(TextView)view.findViewById(R.id.item_ec_voucher_validity);
            mImageView = (ImageView)view.findViewById(R.id.voucher_bg_img);
            mOfflineImg = (ImageView) view.findViewById( R.id.offline_image );
            mTvUse  = (TextView) view.findViewById( R.id.tvUse );
            mIvVoucherLogo = ( ImageView ) view.findViewById( R.id.ivVoucherLogo );

            mVoucherItemClick = voucherItemClick;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mVoucherItemClick.voucherItemClick(v,getPosition());
        }

        public interface VoucherItemClick{
            void voucherItemClick(View view, int position);
        }
    }


}
