/*
 * A simple product detail page. When its view is created, it reads the product id from its
 * arguments, gets the logged-in user's token if there is one, and subscribes to the detail request
 * while a loading dialog is shown. On success it fills in the title, name, price, image and HTML
 * detail; on any error it shows a network-failure message. The subscription is kept in a field and
 * cancelled in onDestroyView, and the nested Builder creates the fragment together with its
 * argument bundle.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailObj;
import com.welbelia.ecommerce.function.e_commerce.product_detail.model.EcProductDetailDataManager;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.base.EcProductDetailActivity;
import com.welbelia.ecommerce.function.e_commerce.product_detail.view.base.EcProductDetailBaseFragment;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import java.io.Serializable;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 商品详情（{@link EcProductDetailActivity} 中的版本）：图片、名称、价格与图文详情
 */
public class EcProductDetailFragment extends EcProductDetailBaseFragment<BaseView, BasePresenter<BaseView>> {

    public static final String PAGE_TAG = EcProductDetailFragment.class.getSimpleName();
    private static final String ARG_ProductId = "ARG_ProductId";

    private Subscription mSubscription;

    @Override
    public BasePresenter<BaseView> createPresenter() {
        // There is no presenter: the page calls EcProductDetailDataManager directly, so the base
        // class receives null here.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_product_detail_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv_ec_fragment_product_detail_simple);
        final TextView nameTv = (TextView) view.findViewById(R.id.nameTv_ec_fragment_product_detail_simple);
        final TextView priceTv = (TextView) view.findViewById(R.id.priceTv_ec_fragment_product_detail_simple);
        final WebView detailWv = (WebView) view.findViewById(R.id.detailWv_ec_fragment_product_detail_simple);
        // The token stays empty when no user is logged in, and the detail request is still sent
        // with that token rather than dropped.
        String userToken = "";
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        // Every branch of the subscription below dismisses this dialog: success, an empty result
        // and an error.
        showLoadingDialog(true);
        // Precondition: the fragment must come from Builder.create, which puts ARG_ProductId into
        // the arguments bundle.
        mSubscription = EcProductDetailDataManager.getProductDetailObjObservable(userToken, getArguments().getLong(ARG_ProductId)).subscribe(new Action1<ProductDetailObj>() {
            @Override
            public void call(ProductDetailObj productDetailObj) {
                dismissLoadingDialog();
                // If the reply has no product, the dialog is hidden and the page stays blank, with
                // no message to the user.
                if (productDetailObj == null || productDetailObj.getProduct() == null) {
                    return;
                }
                ((EcProductDetailActivity) getActivity()).getToolBarManager().setTitle(productDetailObj.getProduct().getProductName());
                nameTv.setText(productDetailObj.getProduct().getProductName());
                // PriceUtils keeps the unit in static state, so the unit is set here, just before
                // the price is formatted.
                PriceUtils.setmPriceUnit(ECommerce.getInstance().getPriceUnitPositive());
                priceTv.setText(PriceUtils.getPriceString2show(productDetailObj.getProduct().getPrice()));
                new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1).display(logoIv, productDetailObj.getProduct().getLogoImage());
                // The HTML is loaded with a null base URL and decoded as UTF-8, so relative links
                // in GraphicDetails have no page to resolve against.
                detailWv.loadDataWithBaseURL(null, productDetailObj.getProduct().getGraphicDetails(), "text/html", "UTF-8", null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // EcProductDetailErrorCodeException for failure statuses also arrives here, so a
                // delisted product shows the same generic network message.
                dismissLoadingDialog();
                throwable.printStackTrace();
                showInfo(getString(R.string.util_toast_network_fail));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the callbacks from touching views or getActivity() after the view
        // is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 经 Intent 以 Serializable 传给 {@link EcProductDetailActivity}，由其设置 Context
     */
    public static class Builder extends FragmentBuilder<EcProductDetailFragment> implements Serializable {
        /**
         * Only the product id is kept. Because it travels in the fragment's arguments, the system
         * can re-create the page with the same product.
         */
        private final long mProductId;

        public Builder(Context context, long productId) {
            super(context);
            mProductId = productId;
        }

        @Override
        public EcProductDetailFragment create() {
            // Each call builds a new fragment with a fresh Bundle, so two calls give two
            // independent pages for the same product.
            EcProductDetailFragment fragment = new EcProductDetailFragment();
            Bundle args = new Bundle();
            args.putLong(ARG_ProductId, mProductId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            // The tag is the same for every instance, so pages for different products share one
            // tag.
            return PAGE_TAG;
        }

        @Override
        protected int getContainerResID() {
            return EcProductDetailActivity.mContainerResId;
        }
    }
}
