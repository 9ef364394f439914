/*
 * Loads the URL of the card face image for one card id in cache-first mode 1 and moves the view
 * through the loading, content, empty and fail states. The flow matches the card detail load: wait
 * for a logged-in user, send GetECardImage with that user's credentials, then keep the text reply
 * as it is and expose it through getECardImage. detachView cancels the kept subscription.
 */
package com.welbelia.fun.ecardv2.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.ecardv2.ECardModule;
import com.welbelia.fun.ecardv2.model.ECardServerInterface;
import com.welbelia.fun.ecardv2.view.inter.ECardImageView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 住户卡的卡面图片（先用缓存）
 */
public class ECardImagePresenter extends BasePresenter<ECardImageView> {

    private final String mECardId;
    /**
     * Raw reply text, used as the image URL; null before any reply.
     */
    private String mResult;
    private Subscription mSubscription;

    public ECardImagePresenter(String eCardId) {
        mECardId = eCardId;
    }

    /**
     * @return 卡面图片的网址
     */
    public String getECardImage() {
        return mResult;
    }

    public void updateECardImage() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingECardImageUi();
        // Login comes first, and the request is built for each emitted user so that the JSON
        // carries its UserId and UserToken.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInterface user) {
                        ECardModule module = ECardModule.getInstance();
                        return ECardModelSources.request(new ECardServerInterface.GetECardImage(module.getBgServerOption().getMasterSecret(),
                                module.getEstate(), ECardModelSources.getLanguageMode(), user, mECardId), new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                // The reply is used as it is, without parsing.
                                return s;
                            }
                        }, 1);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mResult = result;
                        // isEmpty is true for both a null and an empty reply, so either one shows
                        // the empty state.
                        if (TextUtils.isEmpty(result)) {
                            getView().showEmptyECardImageUi();
                        } else {
                            getView().showECardImageUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Skips UI work when the view has gone before the result arrives.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A NoSuchElementException that the common handler did not take shows the
                        // empty state; everything else, handled or not, shows the fail state.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())
                                && throwable instanceof NoSuchElementException) {
                            getView().showEmptyECardImageUi();
                        } else {
                            getView().showFailECardImageUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending request when the view detaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
