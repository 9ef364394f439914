/*
 * Contract for opening merchant pages from a fragment and for moving back through them. Each show
 * method returns an RxJava Observable of a rx_activity_result Result typed to the calling
 * fragment, so the caller receives the page's outcome against its own fragment type. The back
 * methods cover a single page, a given fragment count, and leaving the module.
 */
package com.welbelia.MerchantModule.view.inter;

import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface MerchantPageStarterView extends AppPageStarterView {

    <T extends Fragment> Observable<Result<T>> showMerchantListPage(Context activity, T fromFragment);

    <T extends Fragment> Observable<Result<T>> showMerchantDetailPage(Context activity, T fromFragment, MerchantClass necessityClass, final MerchantItem necessityItem);

    <T extends Fragment> Observable<Result<T>> showSearchPage(Context activity, T fromFragment, MerchantClass necessityClass);

    void pageBack();

    void exitMerchantModule();

    void goBackPage(int fragmentSize);

}
