/*
 * Shows the products of the current flash sale in a grid and opens a product's detail page on tap.
 * When the view is created it subscribes to the product-list observable from FlashSaleDataManager.
 * An empty list swaps in FlashSaleNoProductFragment, a non-empty one fills the grid, and an error
 * shows a network-failure toast. The nested Builder carries the action source into the fragment's
 * arguments and is Parcelable so it can be passed along and rebuilt.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.adapter.ProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 本场抢购的商品（GetLimitBuyProductList）；没有商品时换成预告页；点商品打开商品详情
 */
public class FlashSalePagerFrgment extends FlashSaleBaseFragment {

    public static final String PAGE_TAG = FlashSalePagerFrgment.class.getSimpleName();
    /**
     * Key under which Builder.create stores the action source; the item click reads it back.
     */
    private static final String ARG_ActionSource = "ARG_ActionSource";

    /**
     * Set in onViewCreated and cancelled in onDestroyView so a late result does not reach a grid
     * whose view is gone.
     */
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_merchant_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final GridView gridView = (GridView) view.findViewById(R.id.productGv_ec_fragment_merchant_product_list);
        mSubscription = FlashSaleDataManager.getLimitBuyProductListObservable(getActivity()).subscribe(new Action1<ArrayList<ProductObj>>() {
            @Override
            public void call(final ArrayList<ProductObj> products) {
                // An empty list means nothing is on sale in this round, so the preview page is
                // displayed and the grid is left without an adapter.
                if (products.isEmpty()) {
                    new FlashSaleNoProductFragment.Builder().setContext(mActivity).display();
                    return;
                }
                gridView.setAdapter(new ProductListAdapter(getActivity(), products, true));
                // The listener uses the same products list given to the adapter, so a grid
                // position indexes the matching product.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The action source comes from the arguments rather than a field, so it
                        // survives the fragment being recreated.
                        ECommerceActivity.startProductDetail(getActivity(), products.get(position).getProductId(), getArguments().getString(ARG_ActionSource));
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are logged and reported as a generic network error; the grid stays
                // empty.
                throwable.printStackTrace();
                showInfo(getString(R.string.util_toast_network_fail));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a destroy before onViewCreated assigned the subscription.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Keeps only the action source; create copies it into a Bundle because a fragment rebuilt by
     * the system keeps its arguments but not constructor values.
     */
    public static class Builder extends FlashSaleFragmentBuilder<FlashSalePagerFrgment> implements Parcelable {
        private final String mActionSource;

        /**
         * @param actionSource 从哪里打开（统计用），如 "GoHome"
         */
        public Builder(String actionSource) {
            mActionSource = actionSource;
        }

        @Override
        public FlashSalePagerFrgment create() {
            FlashSalePagerFrgment fragment = new FlashSalePagerFrgment();
            Bundle args = new Bundle();
            args.putString(ARG_ActionSource, mActionSource);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Reads the single string that writeToParcel writes, so the two must stay in the same
         * order.
         */
        protected Builder(Parcel in) {
            mActionSource = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mActionSource);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
