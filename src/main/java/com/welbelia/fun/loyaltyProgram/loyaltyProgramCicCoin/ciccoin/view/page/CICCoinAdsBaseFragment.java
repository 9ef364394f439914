/*
 * Shows an ad banner carousel at the top of a fragment. On view creation it builds an ads
 * presenter, attaches itself as that presenter's view, binds the carousel views and sets the
 * container's height to a quarter of the screen width. When the presenter reports a list, the URLs
 * go into the pager, the container is shown or hidden, and each tapped image opens a page chosen
 * by its ad type. The presenter is detached in onDestroyView and is exposed through a getter.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;
import com.welbelia.fun.ciccoin.R;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.LoyaltyProgramCicCoinModule;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.base.CICCoinBaseFragment;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.bean.AdsImageBean;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.presenter.AdsObjListPresenter;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.view.inter.AdsObjListView;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.ImageCarouselIndicator;
import com.welbelia.utils.view.ImageCarouselViewPager;

import java.util.ArrayList;
import java.util.List;

public class CICCoinAdsBaseFragment extends CICCoinBaseFragment implements AdsObjListView {

    /**
     * Set in onViewCreated and detached in onDestroyView, so the getter returns null until the
     * first onViewCreated.
     */
    private AdsObjListPresenter mAdsObjListPresenter;

    ImageCarouselIndicator mPagerIndicator;
    ImageCarouselViewPager mBannerPager;
    RelativeLayout mImageCarouselViewPagerLl;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before the views are bound; its callbacks use
        // mImageCarouselViewPagerLl and mBannerPager, so they only work once initAdsImageViews has
        // run.
        initAdsObjListPresenter();
        // Here getView() is the view returned by onCreateView, the same one passed in.
        initAdsImageViews(getView());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        detachAdsObjListPresenter();
    }

    private void initAdsObjListPresenter() {
        // Literal arguments passed as given to the presenter.
        mAdsObjListPresenter = new AdsObjListPresenter("0", 13);
        mAdsObjListPresenter.attachView(this);
    }

    public AdsObjListPresenter getAdsObjListPresenter() {
        return mAdsObjListPresenter;
    }

    private void detachAdsObjListPresenter() {
        mAdsObjListPresenter.detachView(false);
    }

    /**
     * The layout must contain all three ids; a missing one leaves a null field that fails on first
     * use.
     */
    private void initAdsImageViews(View rootView) {
        mPagerIndicator = (ImageCarouselIndicator) rootView.findViewById(R.id.ImageCarouselIndicator_ciccoin_layout_ads_list);
        mBannerPager = (ImageCarouselViewPager) rootView.findViewById(R.id.ImageCarouselViewPager_ciccoin_layout_ads_list);
        mImageCarouselViewPagerLl = (RelativeLayout) rootView.findViewById(R.id.ImageCarouselViewPagerLl_ciccoin_layout_ads_list);

        int width = this.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
        // Integer division, for example a 1080 px wide screen gives a 270 px high banner.
        int mHomeBannerHeight = width / 4; // 根据高宽比计算应显示的banner高度

        // Replaces any layout params from XML: full width, fixed height.
        LinearLayout.LayoutParams layoutDateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHomeBannerHeight);
        mImageCarouselViewPagerLl.setLayoutParams(layoutDateParams);

    }

    @Override
    public void showImageListUi() {
        // Reads the current list from the presenter instead of taking it as an argument.
        List<AdsImageBean> mAdsImageBeans = mAdsObjListPresenter.getAdsImageBeanList();
        showImageListUi(mAdsImageBeans);
    }

    /**
     * The bean list is captured by the click listener and indexed by pager position, so it must
     * keep the same order as the URL list built from it.
     */
    private void showImageListUi(final List<AdsImageBean> mAdsImageBeans) {
        ArrayList<String> mAdsImageUrls = new ArrayList<>();
        // One URL per bean, in order, taken as returned.
        for (AdsImageBean mAdsImageBean : mAdsImageBeans) {
            mAdsImageUrls.add(mAdsImageBean.getImageUrl());
        }

        // With no URLs the container is hidden, but the pager below is still given the empty list.
        if (mAdsImageUrls.size() <= 0) {
            mImageCarouselViewPagerLl.setVisibility(View.GONE);
        }
        else {
            mImageCarouselViewPagerLl.setVisibility(View.VISIBLE);
        }

        ImagesViewPageAdpater.OnImageClickListener mOnImageClickListener = new ImagesViewPageAdpater.OnImageClickListener() {

            @Override
            public void onItemClick(ImageView view, int position) {
                AdsImageBean mAdsImageBean = mAdsImageBeans.get(position);
                long adType = mAdsImageBean.getAdType();

                // The module singleton is looked up on each click, not cached.
                AppPageContainerAppView mAppPageContainerApp = LoyaltyProgramCicCoinModule.getInstance().getAppPageContainerApp();
                // Types 1 and 2 open the universal jump URL, 3 the external web URL, 4 the Android
                // download URL, and 5 a local call page. Any other value does nothing.
                if (1L == adType) {
                    String mPageUrl = mAdsImageBean.getCardappUniversalJumpURL();
                    mAppPageContainerApp.startAppPage(mPageUrl);
                } else if (2L == adType) {
                    String mPageUrl = mAdsImageBean.getCardappUniversalJumpURL();
                    mAppPageContainerApp.startAppPage(mPageUrl);
                } else if (3L == adType) {
                    String mPageUrl = mAdsImageBean.getAdExternalLinksWebURL();
                    mAppPageContainerApp.startAppPage(mPageUrl);
                } else if (4L == adType) {
                    String mPageUrl = mAdsImageBean.getAndroidDownLoadURL();
                    mAppPageContainerApp.startAppPage(mPageUrl);
                } else if (5L == adType) {
                    String tel = mAdsImageBean.getTEL();
                    String title = mAdsImageBean.getTitle();
                    String message = mAdsImageBean.getContent();
                    String positive = CICCoinAdsBaseFragment.this.getString(R.string.util_text_confirm);
                    String negative = CICCoinAdsBaseFragment.this.getString(R.string.util_text_cancel);
                    // Combines the phone number, title, content and the localized confirm and
                    // cancel labels into a page URL for the container.
                    String mPageUrl = AppPageUrls.Common.Call.newAppLocalInstance(tel, title, message, positive, negative);
                    mAppPageContainerApp.startAppPage(mPageUrl);
                }
            }
        };

        ImageBuilder mImageBuilder = new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_2_1);
        // Images are center-cropped and use the given drawable as their default image.
        mBannerPager.setImgUrlArrayList(mAdsImageUrls, 0, mOnImageClickListener, ImageView.ScaleType.CENTER_CROP, mImageBuilder);
        // The indicator is attached before switching starts.
        mBannerPager.setIndicator(mPagerIndicator);
        mBannerPager.startSwitchBanner();
    }

    @Override
    public void showLoadingImageListUi() {
        // Loading shows the container and empty hides it. Failure leaves it as it was.
        mImageCarouselViewPagerLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailImageListUi() {
        // 暂不显示错误界面
    }

    @Override
    public void showEmptyImageListUi() {
        mImageCarouselViewPagerLl.setVisibility(View.GONE);
    }


    @Override
    public void showSelectedImageUiAction(AdsImageBean mAdsImageBean) {

    }

}
