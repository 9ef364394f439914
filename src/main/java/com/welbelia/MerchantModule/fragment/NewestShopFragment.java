/*
 * One page of the newest-shops pager. The constructor receives up to two MerchantItems and their
 * MerchantClass, and onViewCreated fills two slots through showShop. Tapping a slot asks the host
 * activity, when it is a MerchantContainerView, to open that merchant's detail page. The data is
 * held only in fields, not in arguments, so an instance recreated by the system leaves both slots
 * invisible.
 */
package com.welbelia.MerchantModule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.view.inter.MerchantContainerView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * 最新加入商户轮播的一页：两个商户（第二个可为 null），点击打开商户详情
 */
public class NewestShopFragment extends Fragment {

    private MerchantItem mMerchantItem1;
    private MerchantItem mMerchantItem2;
    private MerchantClass mMerchantClass;

    /**
     * 供系统重建；重建后的页面为空白
     */
    public NewestShopFragment() {
    }

    /**
     * The values are kept only in fields and are not saved with the fragment's state.
     */
    public NewestShopFragment(MerchantItem merchantItem1, MerchantItem merchantItem2, MerchantClass merchantClass) {
        mMerchantItem1 = merchantItem1;
        mMerchantItem2 = merchantItem2;
        mMerchantClass = merchantClass;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.merchant_fragment_newest_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both slots use the same helper; a null item hides its slot.
        showShop(view.findViewById(R.id.shop1Ll_merchant_fragment_newest_shop), (ImageView) view.findViewById(R.id.shop1Iv_merchant_fragment_newest_shop),
                (TextView) view.findViewById(R.id.shop1Tv_merchant_fragment_newest_shop), mMerchantItem1);
        showShop(view.findViewById(R.id.shop2Ll_merchant_fragment_newest_shop), (ImageView) view.findViewById(R.id.shop2Iv_merchant_fragment_newest_shop),
                (TextView) view.findViewById(R.id.shop2Tv_merchant_fragment_newest_shop), mMerchantItem2);
    }

    private void showShop(View itemView, ImageView iconIv, TextView nameTv, final MerchantItem merchantItem) {
        if (merchantItem == null) {
            // INVISIBLE rather than GONE, so the empty slot keeps its space and the first shop
            // does not shift position.
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        nameTv.setText(merchantItem.getName());
        // getLogoImage falls back to the shop icon when there is no logo.
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_4_3).display(iconIv, merchantItem.getLogoImage());
        itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Under any other host activity, a tap does nothing.
                if (getActivity() instanceof MerchantContainerView) {
                    ((MerchantContainerView) getActivity()).showMerchantDetailPage(getActivity(), NewestShopFragment.this, mMerchantClass, merchantItem)
                            .subscribe(new Action1<Result<NewestShopFragment>>() {
                                // The page result is ignored; only a failure is handled, by
                                // printing its stack trace.
                                @Override
                                public void call(Result<NewestShopFragment> result) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        });
    }
}
