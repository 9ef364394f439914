/*
 * Presenter that loads the floating-menu configuration and, separately, a web URL for a given URL
 * type, then hands each result to the attached GetFloatingMenuListView. Both requests go through
 * OtherDataModel observables and store their subscription in the same field, which detachView
 * cancels. Every callback re-checks that the view is still attached, because results can arrive
 * after the screen has gone.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.presenter;

import com.welbelia.do_visit.R;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean.FloatingMenuBean;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean.WebUrlBean;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.view.inter.GetFloatingMenuListView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 获取自定义浮动菜单
 */
public class GetFloatingMenuListPresenter extends BasePresenter<GetFloatingMenuListView> {
    /**
     * Holds only the most recent request's subscription; each call overwrites it, so detachView
     * cancels just the latest one.
     */
    private Subscription mSubscription;

    public void GetFloatingMenuList(){
    if (!isViewAttached()) {
        return;
    }

    mSubscription = OtherDataModel.GetFloatingMenuListObservable()
            .subscribe(new Action1<FloatingMenuBean>() {
                @Override
                public void call(FloatingMenuBean floatingMenuBean) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().showGetFloatingMenuListSuccUi(floatingMenuBean);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // A failed menu load is only logged; the view receives no callback and no
                    // toast is shown.
                    throwable.printStackTrace();
                }
            });
}

//获取网页链接接口
public void bsGetWebUrl(int UrlType){
    if (!isViewAttached()) {
        return;
    }
    // Both callbacks close the dialog opened here before the attach check, so it is dismissed even
    // if the view has detached in the meantime.
    showLoadingDialog();

    mSubscription = OtherDataModel.BsGetWebUrlObservable(UrlType)
            .subscribe(new Action1<WebUrlBean>() {
                           @Override
                           public void call(WebUrlBean webUrlBean) {
                               dismissLoadingDialog();
                               if (!isViewAttached()) {
                                   return;
                               }
                               getView().showBsGetWebUrlSuccUi(webUrlBean);
                           }
                       },
                    new Action1<Throwable>() {

                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if (!isViewAttached()) {
                                return;
                            }
                            // Unlike the menu request, a failed URL lookup shows a generic failure
                            // toast.
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    });
}
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

}
}
