/*
 * Shows one merchant's products in a grid, one page at a time. onViewCreated sets the title from
 * the arguments, resets the list and builds a GetShopProductList requester from the merchant id
 * and the current time, then loads the first page. Scrolling to the last item advances the
 * requester's page and loads again, guarded by loading and end flags, and each result is appended
 * to the list behind the adapter. The nested Parcelable Builder puts merchant id and name into the
 * fragment's arguments and either places the page in the current activity or opens a new one.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.adapter.ProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeServerInterface;
import com.welbelia.utils.fragment.FragmentBuilder;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 商户的商品（格子，滚到底加载下一页）；点商品打开商品详情
 */
public class MerchantProductListFragment extends ECommerceBaseFragment {

    public static final String PAGE_TAG = MerchantProductListFragment.class.getSimpleName();
    private static final String ARG_MerchantId = "ARG_MerchantId";
    private static final String ARG_MerchantName = "ARG_MerchantName";

    /**
     * Same list instance the adapter reads; loads append to it and then notify the adapter.
     */
    private final ArrayList<ProductObj> mProductList = new ArrayList<>();
    private ProductListAdapter mAdapter;
    private TextView mEmptyTv;
    private EcHomeServerInterface.GetShopProductList mRequester;
    private Subscription mSubscription;
    /**
     * mIsLoading blocks a second request while one is pending; mIsEnd blocks further pages after a
     * short page.
     */
    private boolean mIsLoading;
    private boolean mIsEnd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_merchant_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String merchantName = getArguments().getString(ARG_MerchantName);
        // A missing name gives an empty title instead of null.
        mECommerceToolBarManager.setTitle(TextUtils.isEmpty(merchantName) ? "" : merchantName);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ec_fragment_merchant_product_list);
        GridView gridView = (GridView) view.findViewById(R.id.productGv_ec_fragment_merchant_product_list);
        mAdapter = new ProductListAdapter(getActivity(), mProductList, true);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes mProductList directly, since the adapter was built on that same
                // list.
                ECommerceActivity.startProductDetail(getActivity(), mProductList.get(position).getProductId(), getArguments().getString(ARG_ActionSource));
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while the last item is visible; loadNextPage's
                // flags turn the repeats into no-ops. totalItemCount > 0 keeps an empty grid from
                // asking for page two before the first page arrives.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        // The fragment instance, and so this list and these flags, can outlive its view, so each
        // new view starts paging over instead of appending to old items.
        mProductList.clear();
        mIsEnd = false;
        mRequester = new EcHomeServerInterface.GetShopProductList(getArguments().getString(ARG_MerchantId), DateTime.now().toString());
        load();
    }

    private void loadNextPage() {
        if (mIsLoading || mIsEnd) {
            return;
        }
        // The page is advanced before the request; a failure steps it back so the next scroll
        // retries the same page.
        mRequester.makePagePlus();
        load();
    }

    private void load() {
        mIsLoading = true;
        mSubscription = EcHomeDataManager.getShopProductListObservable(getActivity(), mRequester).subscribe(new Action1<ArrayList<ProductObj>>() {
            @Override
            public void call(ArrayList<ProductObj> products) {
                mIsLoading = false;
                // Example with a page size of 20: 20 items leave paging open, while 13 items mark
                // the end, so later scrolls stop requesting.
                mIsEnd = products.size() < EcHomeServerInterface.GetShopProductList.PAGE_SIZE;
                mProductList.addAll(products);
                mAdapter.notifyDataSetChanged();
                // The empty text shows only when no product has been loaded across all pages.
                mEmptyTv.setVisibility(mProductList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                mIsLoading = false;
                // Page 1 is never stepped back; above it, the page advanced by loadNextPage is
                // undone.
                if (mRequester.getPage() > 1) {
                    mRequester.makePageDecre();
                }
                showInfo(getString(R.string.util_toast_network_fail));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest request is held, and stopping it keeps its callbacks from touching views
        // that are gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public static class Builder extends ECommerceFragmentBuilder<MerchantProductListFragment> implements Parcelable {
        private final String mMerchantId;
        private final String mMerchantName;
        /**
         * Not written to the Parcel, so a builder restored from it starts without a context until
         * setContext is called.
         */
        private transient boolean mHasContext;

        /**
         * @param merchantName 商户名称（标题）；可为 null
         */
        public Builder(String merchantId, String merchantName) {
            // No context is given here; display opens a new activity unless setContext is called
            // first.
            super();
            mMerchantId = merchantId;
            mMerchantName = merchantName;
        }

        @Override
        public MerchantProductListFragment create() {
            MerchantProductListFragment fragment = new MerchantProductListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MerchantId, mMerchantId);
            args.putString(ARG_MerchantName, mMerchantName);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public void displayInActivity(Context context) {
            new ECommerceActivity.ABuilderV2(context, PAGE_TAG).setFragmentBuilder(this).displayActivity();
        }

        @Override
        public FragmentBuilder<MerchantProductListFragment> setContext(Context context) {
            // Records whether a non-null context was given before passing it on.
            mHasContext = context != null;
            return super.setContext(context);
        }

        /**
         * 已设置 Context（所在的 Activity）时放入其容器，否则在新的商城 Activity 中打开
         */
        @Override
        public void display() {
            if (mHasContext) {
                super.display();
            } else {
                // Without a context the page opens in a new ECommerceActivity started with
                // ECommerce.getContext().
                displayInActivity(ECommerce.getContext());
            }
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other swaps id and name.
         */
        protected Builder(Parcel in) {
            mMerchantId = in.readString();
            mMerchantName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mMerchantId);
            dest.writeString(mMerchantName);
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
