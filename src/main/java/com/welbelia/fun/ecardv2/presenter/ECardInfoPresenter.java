/*
 * Loads the resident card terms as text in cache-first mode 1 and moves the view through the
 * loading, content, empty and fail states. Unlike the card detail and image loads it needs no
 * login, so the request goes out at once without user credentials. The subscription is kept so
 * that detachView can cancel it.
 */
package com.welbelia.fun.ecardv2.presenter;

import android.text.TextUtils;

import com.welbelia.fun.ecardv2.ECardModule;
import com.welbelia.fun.ecardv2.model.ECardServerInterface;
import com.welbelia.fun.ecardv2.view.inter.ECardInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 住户卡的使用条款（先用缓存）
 */
public class ECardInfoPresenter extends BasePresenter<ECardInfoView> {

    private final String mECardId;
    /**
     * Stays null until a reply arrives; an empty reply is stored as well.
     */
    private String mContentStr;
    private Subscription mSubscription;

    public ECardInfoPresenter(String eCardId) {
        mECardId = eCardId;
    }

    /**
     * @return 使用条款的 HTML；未取得为 null
     */
    public String getContentStr() {
        return mContentStr;
    }

    public void updateECardInfo() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingECardInfoUi();
        ECardModule module = ECardModule.getInstance();
        // Built from the ECardModule settings, so init must have run first, or getBgServerOption()
        // returns null here.
        mSubscription = ECardModelSources.request(
                new ECardServerInterface.GetECardRuleInfo(module.getBgServerOption().getMasterSecret(), module.getEstate(), ECardModelSources.getLanguageMode()),
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                }, 1)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String content) {
                        // The view may have detached while the request was running.
                        if (!isViewAttached()) {
                            return;
                        }
                        mContentStr = content;
                        // Both null and an empty string count as no terms and show the empty
                        // state.
                        if (TextUtils.isEmpty(content)) {
                            getView().showEmptyECardInfoUi();
                        } else {
                            getView().showECardInfoUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // No common handler is consulted first: a NoSuchElementException shows the
                        // empty state and every other error shows the fail state.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyECardInfoUi();
                        } else {
                            getView().showFailECardInfoUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels an unfinished request so its callbacks do not run after the view detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
