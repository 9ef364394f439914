/*
 * Loads merchants in pages for the list view and, separately, a single first page for the
 * newest-merchants strip. The paged list keeps one requester, the merchants gathered so far, and
 * loading and last-page flags that stop overlapping or useless requests. The newest list uses a
 * fresh requester each time and stores nothing. Both kinds of request go through
 * shopListObservable and are cancelled on detach.
 */
package com.welbelia.MerchantModule.presenter;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.model.MerchantServerInterfaveV2;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.MerchantModule.view.inter.ShopListMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 商户列表（GetShopsListVJ，分页）与最新加入的商户（同一接口，按加入时间排序的第一页）
 */
public class ShopListPresenter extends BasePresenter<ShopListMultiListView> {

    private final boolean mIfShowLoadingDialog;
    /**
     * Holds every merchant loaded since the last first-page reload, in server order, and is read
     * by position through getMerchantBean8Position.
     */
    private final ArrayList<MerchantItem> mMerchantBeans = new ArrayList<>();
    private MerchantServerInterfaveV2.GetShopListVJ mRequester;
    private boolean mIsLoading;
    private boolean mIsLastPage;
    private Subscription mSubscription;
    private Subscription mNewestSubscription;

    /**
     * @param ifShowLoadingDialog 加载第一页时是否显示等待框
     */
    public ShopListPresenter(boolean ifShowLoadingDialog) {
        mIfShowLoadingDialog = ifShowLoadingDialog;
    }

    /**
     * 按条件从第一页重新加载
     */
    public void reLoadFirstPage(SearchConditionsBean searchConditionsBean) {
        // The old request is cancelled first, so its late result cannot append to the list built
        // from the new conditions.
        unsubscribe(mSubscription);
        mRequester = newRequester(searchConditionsBean);
        // The last-page flag is reset because it came from the previous conditions.
        mIsLastPage = false;
        load(true);
    }

    /**
     * 加载下一页；正在加载或已是最后一页时不做事
     */
    public void loadNextPage(SearchConditionsBean searchConditionsBean) {
        // No requester yet means no first page has been loaded, so this starts one.
        if (mRequester == null) {
            reLoadFirstPage(searchConditionsBean);
            return;
        }
        if (mIsLoading || mIsLastPage) {
            return;
        }
        // Conditions are updated before the page is advanced, so the next page is fetched with the
        // current conditions.
        mRequester.setSearchConditionsBean(searchConditionsBean);
        mRequester.makePagePlus();
        load(false);
    }

    /**
     * 最新加入的商户：只取第一页，至少两个才显示
     */
    public void loadNewestFirstPage(SearchConditionsBean searchConditionsBean) {
        unsubscribe(mNewestSubscription);
        mNewestSubscription = shopListObservable(newRequester(searchConditionsBean)).subscribe(new Action1<ArrayList<MerchantItem>>() {
            @Override
            public void call(ArrayList<MerchantItem> merchantItems) {
                if (!isViewAttached()) {
                    return;
                }
                // One item or none counts as a failure for this strip and shows the fail UI.
                if (merchantItems.size() >= 2) {
                    getView().showNewestShopListUi(merchantItems);
                } else {
                    getView().showFailNewestShopListUi();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().showFailNewestShopListUi();
                }
            }
        });
    }

    /**
     * @return 该位置的商户；超出范围时为 null
     */
    public MerchantItem getMerchantBean8Position(int position) {
        // With 10 merchants, positions 0 to 9 return a merchant and 10 or -1 return null.
        return position >= 0 && position < mMerchantBeans.size() ? mMerchantBeans.get(position) : null;
    }

    public int getMerchantBeanArrayListCount() {
        return mMerchantBeans.size();
    }

    private void load(final boolean isFirstPage) {
        // With no view, nothing is requested and the loading flag stays as it was.
        if (!isViewAttached()) {
            return;
        }
        mIsLoading = true;
        getView().showLoadingShopListUi(isFirstPage, false, false);
        if (isFirstPage && mIfShowLoadingDialog) {
            showLoadingDialog();
        }
        mSubscription = shopListObservable(mRequester).subscribe(new Action1<ArrayList<MerchantItem>>() {
            @Override
            public void call(ArrayList<MerchantItem> merchantItems) {
                mIsLoading = false;
                dismissLoadingDialog();
                // A first page replaces the list, and later pages are appended.
                if (isFirstPage) {
                    mMerchantBeans.clear();
                }
                mMerchantBeans.addAll(merchantItems);
                // An empty page marks the end: after pages of 20, 20 and then 0 items,
                // loadNextPage stops requesting.
                mIsLastPage = merchantItems.isEmpty();
                // The list and flags are updated even when the view is gone, so a reattached view
                // can still read them.
                if (!isViewAttached()) {
                    return;
                }
                if (mMerchantBeans.isEmpty()) {
                    getView().showEmptyShopListUi();
                }
                getView().showShopListUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                mIsLoading = false;
                dismissLoadingDialog();
                // makePageDecre pairs with the makePagePlus in loadNextPage, so a retry after a
                // failed next page asks for the same page.
                if (!isFirstPage) {
                    mRequester.makePageDecre();
                }
                if (isViewAttached()) {
                    getView().showFailShopListUi();
                }
            }
        });
    }

    private MerchantServerInterfaveV2.GetShopListVJ newRequester(SearchConditionsBean searchConditionsBean) {
        MerchantMvpModule module = MerchantMvpModule.getInstance();
        return MerchantServerInterfaveV2.GetShopListVJ.getInstance(module.getLanguageType(), module.getUserLoginBean(), searchConditionsBean);
    }

    private Observable<ArrayList<MerchantItem>> shopListObservable(MerchantServerInterfaveV2.GetShopListVJ requester) {
        MerchantMvpModule module = MerchantMvpModule.getInstance();
        return new ModelSource<ArrayList<MerchantItem>>(module.getContext(), module.getMerchantServerOption(), requester, new Func1<String, ArrayList<MerchantItem>>() {
            @Override
            public ArrayList<MerchantItem> call(String jsonValueString) {
                // A null parse, as from a JSON null, becomes an empty list, so callers never get
                // null and an empty page ends paging.
                ArrayList<MerchantItem> items = new Gson().fromJson(jsonValueString, new TypeToken<ArrayList<MerchantItem>>() {
                }.getType());
                return items == null ? new ArrayList<MerchantItem>() : items;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<MerchantItem>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Both requests are cancelled so that no callback runs for the detached view.
        unsubscribe(mSubscription);
        unsubscribe(mNewestSubscription);
    }
}
