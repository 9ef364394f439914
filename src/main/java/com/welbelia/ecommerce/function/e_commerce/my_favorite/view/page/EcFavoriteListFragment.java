/*
 * One tab of the favorites page, listing either favorite products or favorite shops. The tab is
 * chosen by an int argument that the Builder stores. onViewCreated gets the user token first; if
 * no user is logged in, it shows the empty text and loads nothing. Otherwise it subscribes to
 * EcFavoriteDataManager, and the callback fills the ListView and sets up item clicks; on failure
 * it shows the empty text and a network-failure toast. The subscription is kept so onDestroyView
 * can cancel it.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.adapter.ProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.bean.FavoriteShopBean;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteFragmentBuilder;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 收藏的一页（放在收藏页的分页中）：商品（0）或商户（1）；点商品打开商品详情，点商户打开商户的商品
 */
public class EcFavoriteListFragment extends CaBaseViewFragment {

    private static final String ARG_Type = "ARG_Type";

    private ListView mListView;
    private TextView mEmptyTv;
    /**
     * The load in progress, kept so onDestroyView can cancel it before its callback touches views
     * that are gone.
     */
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ec_fragment_favorite_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.favoriteLv_ec_fragment_favorite_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ec_fragment_favorite_list);
        String userToken;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            // When no user is logged in, the tab shows only the empty text and makes no request.
            mEmptyTv.setVisibility(View.VISIBLE);
            return;
        }
        // Only TYPE_SHOP (1) loads shops; any other value, including TYPE_PRODUCT, loads products.
        if (getArguments().getInt(ARG_Type) == EcFavoriteDataManager.TYPE_SHOP) {
            loadShops(userToken);
        } else {
            loadProducts(userToken);
        }
    }

    private void loadProducts(String userToken) {
        mSubscription = EcFavoriteDataManager.getFavoriteProductsObservable(getActivity(), userToken).subscribe(new Action1<ArrayList<ProductObj>>() {
            @Override
            public void call(final ArrayList<ProductObj> products) {
                // The empty text shows only when the returned list has no items; the list view is
                // filled either way.
                mEmptyTv.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                mListView.setAdapter(new ProductListAdapter(getActivity(), products, true));
                // position indexes into the products list captured above, the same list given to
                // the adapter.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // This opens product detail for the tapped product's id, passing the
                        // literal "MyFavourite".
                        ECommerceActivity.startProductDetail(getActivity(), products.get(position).getProductId(), "MyFavourite");
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadFail(throwable);
            }
        });
    }

    private void loadShops(String userToken) {
        mSubscription = EcFavoriteDataManager.getFavoriteShopsObservable(getActivity(), userToken).subscribe(new Action1<ArrayList<FavoriteShopBean>>() {
            @Override
            public void call(final ArrayList<FavoriteShopBean> shops) {
                // Same empty-text rule as the product tab.
                mEmptyTv.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
                // Shop rows reuse the home board row layout, with the shop name in the title view
                // and the logo in the icon view.
                CommonAdapter<FavoriteShopBean> adapter = new CommonAdapter<FavoriteShopBean>(getActivity(), R.layout.ec_item_home_board) {
                    @Override
                    protected void convert(ViewHolder viewHolder, FavoriteShopBean shop) {
                        viewHolder.setText(R.id.titleTv_ec_item_home_board, shop.getShopName());
                        viewHolder.setImageUrl(getActivity(), R.id.iconIv_ec_item_home_board, shop.getShopLogo(), null);
                    }
                };
                // The adapter gets its items through addAll, while the click handler below indexes
                // into shops itself, so both follow the same order.
                adapter.addAll(shops);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        FavoriteShopBean shop = shops.get(position);
                        // The shop id is a long; it is turned into a String before being passed to
                        // the merchant product list page with the shop name.
                        new MerchantProductListFragment.Builder(String.valueOf(shop.getShopId()), shop.getShopName()).displayInActivity(getActivity());
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadFail(throwable);
            }
        });
    }

    /**
     * On failure the stack trace is printed, the empty text is shown and a network-failure toast
     * appears; nothing is cached, so the next load retries.
     */
    private void onLoadFail(Throwable throwable) {
        throwable.printStackTrace();
        mEmptyTv.setVisibility(View.VISIBLE);
        showInfo(getString(R.string.util_toast_network_fail));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The subscription is cancelled only if it exists and is still active; it stays null when
        // no user was logged in.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The Builder stores the tab type and passes it to the fragment as the ARG_Type argument.
     */
    public static class Builder extends EcFavoriteFragmentBuilder<EcFavoriteListFragment> {
        private final int mType;

        /**
         * @param type {@link EcFavoriteDataManager#TYPE_PRODUCT} 或 {@link EcFavoriteDataManager#TYPE_SHOP}
         */
        public Builder(Context context, int type) {
            super(context);
            mType = type;
        }

        @Override
        public Fragment create() {
            // The fragment always gets an arguments bundle here, which onViewCreated relies on
            // when it reads the type.
            EcFavoriteListFragment fragment = new EcFavoriteListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_Type, mType);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return EcFavoriteListFragment.class.getSimpleName();
        }
    }
}
