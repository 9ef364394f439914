/*
 * Drives the mall home screen: updateUI starts five independent loads (boards, mid themes, banner,
 * limit-time products, first merchant page). Each load is an observable from EcHomeDataManager
 * whose result or error goes to a matching ECHomeView method. Every subscription goes into one
 * CompositeSubscription that detachView clears, and every callback checks isViewAttached before
 * touching the view. Merchant paging keeps state across calls: a requester object holding the page
 * number, plus loading and end flags that gate loadNext4MerchantProductList.
 */
package com.welbelia.ecommerce.function.e_commerce.home.presenter;

import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeServerInterface;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.home.view.ECHomeView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 商城首页：{@link #updateUI()} 重新加载所有区块，商户列表分页加载
 */
public class ECHomePresenter extends BasePresenter<ECHomeView> {

    /**
     * Holds every running load so that detaching the view can stop them all at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private EcHomeServerInterface.GetMerchantProduct4Home mMerchantProductRequester;
    /**
     * True from the start of a merchant page request until its result or error arrives; blocks
     * overlapping page loads.
     */
    private boolean mIsLoadingMerchantProduct;
    /**
     * Set once a merchant page comes back shorter than the page size or empty; reset only by
     * loadFirst4MerchantProductList.
     */
    private boolean mIsMerchantProductEnd;

    public void updateUI() {
        updateHomePageBoard();
        updateHomePageMidBoard();
        updateBanner();
        updateLimitTimeProduct();
        loadFirst4MerchantProductList();
    }

    private void updateHomePageBoard() {
        add(EcHomeDataManager.getHomePageBoardObservable(getContext()).subscribe(new Action1<ArrayList<HomePageBoardBean>>() {
            @Override
            public void call(ArrayList<HomePageBoardBean> list) {
                // Results can arrive after the view has gone, so each callback returns early
                // instead of calling a missing view.
                if (!isViewAttached()) {
                    return;
                }
                if (list.isEmpty()) {
                    getView().emptyUi4HomePageBoard();
                } else {
                    getView().updateUi4HomePageBoard(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().emptyUi4HomePageBoard();
                }
            }
        }));
    }

    private void updateHomePageMidBoard() {
        add(EcHomeDataManager.getHomePageMidBoardObservable(getContext()).subscribe(new Action1<ArrayList<HomePageMidBoardBean>>() {
            @Override
            public void call(ArrayList<HomePageMidBoardBean> list) {
                if (isViewAttached()) {
                    getView().updateUi4HomePageMidBoard(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().emptyUi4HomePageShop();
                }
            }
        }));
    }

    private void updateBanner() {
        add(EcHomeDataManager.getBannerObservable(getContext()).subscribe(new Action1<ArrayList<AdvertisementListBean>>() {
            @Override
            public void call(ArrayList<AdvertisementListBean> list) {
                if (isViewAttached()) {
                    getView().updateUI4BannerPager(list);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    // On failure the banner is updated with null rather than left unchanged.
                    getView().updateUI4BannerPager(null);
                }
            }
        }));
    }

    /**
     * 重新取限时抢购商品（倒计时结束时也会调用）
     */
    public void updateLimitTimeProduct() {
        add(EcHomeDataManager.getLimitBuyProductObservable(getContext()).subscribe(new Action1<HomePageLimitBuyProduct>() {
            @Override
            public void call(HomePageLimitBuyProduct bean) {
                if (!isViewAttached()) {
                    return;
                }
                if (bean == null) {
                    getView().emptyUi4LimitBuyProduct();
                }
                getView().updateUi4LimitBuyProduct(bean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (isViewAttached()) {
                    getView().emptyUi4LimitBuyProduct();
                }
            }
        }));
    }

    private void loadFirst4MerchantProductList() {
        // A fresh requester restarts paging from its initial page, so a full refresh never
        // continues from an earlier page number.
        mMerchantProductRequester = EcHomeDataManager.newMerchantProductRequester();
        mIsMerchantProductEnd = false;
        loadMerchantProductList(true);
    }

    /**
     * 加载下一页商户；正在加载或已到最后一页时不做事
     */
    public void loadNext4MerchantProductList() {
        // A null requester means updateUI has not run yet; the two flags stop a second request
        // while one is in flight or after the last page.
        if (mMerchantProductRequester == null || mIsLoadingMerchantProduct || mIsMerchantProductEnd) {
            return;
        }
        // The page is advanced before the request; the error path steps it back so a retry asks
        // for the same page.
        mMerchantProductRequester.makePagePlus();
        loadMerchantProductList(false);
    }

    private void loadMerchantProductList(final boolean isFirstPage) {
        mIsLoadingMerchantProduct = true;
        add(EcHomeDataManager.getMerchantProductObservable(getContext(), mMerchantProductRequester).subscribe(new Action1<ArrayList<MerchantProduct4Home>>() {
            @Override
            public void call(ArrayList<MerchantProduct4Home> list) {
                mIsLoadingMerchantProduct = false;
                if (!isViewAttached()) {
                    return;
                }
                // The first page replaces the list even when it is empty; later pages append, and
                // an empty later page marks the end.
                if (isFirstPage) {
                    getView().updateUi4MerchantProductRv2LoadFirst(list);
                } else if (list.isEmpty()) {
                    mIsMerchantProductEnd = true;
                    getView().updateUi4MerchantProductRv2ReachEnd();
                } else {
                    getView().updateUi4MerchantProductRv2More(0, list);
                }
                // Example with a page size of 10: a page of 7 items is shown and then marks the
                // end, so later loadNext calls return at once. A page of exactly 10 leaves paging
                // open, and an empty page after it triggers the reach-end update above.
                if (list.size() < EcHomeServerInterface.GetMerchantProduct4Home.PAGE_SIZE) {
                    mIsMerchantProductEnd = true;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                mIsLoadingMerchantProduct = false;
                // Only later pages were advanced by makePagePlus, so only they are stepped back;
                // the first page has no advance to undo.
                if (!isFirstPage) {
                    mMerchantProductRequester.makePageDecre();
                }
                if (isViewAttached()) {
                    getView().updateUi4MerchantProductRv2refreshPage(0);
                }
            }
        }));
    }

    private void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // clear unsubscribes all held loads but, unlike unsubscribe, leaves the composite usable,
        // so a later attach and updateUI can add new loads.
        mSubscriptions.clear();
    }
}
