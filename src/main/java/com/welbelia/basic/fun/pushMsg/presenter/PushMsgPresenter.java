/*
 * Turns one PushMsgBean into a single UI action chosen by its class id, or hands it to ECommerce
 * first. The action is one of: opening an app page, showing a confirmation dialog, showing an
 * announcement or opening a merchant detail page. On some paths it also marks the inbox message as
 * read. The presenter owns two sub-presenters that receive the same view on attach and detach. The
 * bean and the view must both be in place before startHandling1 runs, because it reads them
 * without null checks.
 */
package com.welbelia.basic.fun.pushMsg.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.pushMsg.model.bean.PushMsgBean;
import com.welbelia.basic.fun.pushMsg.view.inter.PushMsgView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.utils.mvp.BasePresenter;

public class PushMsgPresenter extends BasePresenter<PushMsgView> {
    /**
     * Read again inside the dialog click listeners when marking as read, so a bean swapped in
     * through setPushMsgBean while a dialog is open changes what gets marked, while the URL and
     * text shown stay the ones captured when handling started.
     */
    private PushMsgBean mPushMsgBean;

    /**
     * Opens app pages by URL; it shares this presenter's view through attachView.
     */
    private AppPageStarterPresenter mAppPageStarterPresenter;
    /**
     * Marks inbox messages read; it also shares this presenter's view.
     */
    private InboxMsgOperationPresenter mInboxMsgOperationPresenter;

    /**
     * Leaves mPushMsgBean null, so setPushMsgBean must be called before any startHandling method.
     */
    public PushMsgPresenter() {
        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
    }

    public PushMsgPresenter(PushMsgBean pushMsgBean) {
        mPushMsgBean = pushMsgBean;

        mAppPageStarterPresenter = new AppPageStarterPresenter();
        mInboxMsgOperationPresenter = new InboxMsgOperationPresenter();
    }

    public void setPushMsgBean(PushMsgBean pushMsgBean) {
        mPushMsgBean = pushMsgBean;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(PushMsgView view) {
        super.attachView(view);
        // PushMsgView extends both sub-presenters' view contracts, so the same object serves all
        // three; without this the sub-presenters would have no view to act on.
        mAppPageStarterPresenter.attachView(view);
        mInboxMsgOperationPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Mirrors attachView so the sub-presenters drop the view together with this one.
        mAppPageStarterPresenter.detachView(retainInstance);
        mInboxMsgOperationPresenter.detachView(retainInstance);
    }

    /**
     * Inbox path: class 10002 opens its page directly without asking, and confirm buttons leave
     * the page open. Branches that close unconditionally, and dialog cancellation, still close it.
     */
    public void startHandling4InboxMsg() {
        startHandling1(false, false);
    }

    /**
     * Push path: class 10002 asks for confirmation first, and every completed action closes the
     * page.
     */
    public void startHandling4Jpush() {
        startHandling1(true, true);
    }

    /**
     * Compared against getClassId; the ids 10001 to 10004 appear as literals in the switch.
     */
    private static final int MESSAGE_PUSH = 0;
    private static final int ANNOUNCE_PUSH = 1;
    private static final int SHOPPING_PUSH = 2;
    private static final int FOOD_PUSH = 3;
    private static final int WEBURL_PUSH = 100;

    public void startHandling1(final boolean isJpush, final boolean isClosePage) {
        // The message id doubles as the action payload: a URL, an announcement id or a merchant
        // id, depending on the class.
        int msgClass = mPushMsgBean.getClassId();
        String result = mPushMsgBean.getMsgId();
        String message = mPushMsgBean.getAlertStr();
        // ECommerce gets the first chance; if it reports the message handled, the page closes and
        // the switch is skipped.
        if (ECommerce.dealPushMessage(getContext(), msgClass, result)) {
            getView().closePage();
            return;
        }
        switch (msgClass) {
            case WEBURL_PUSH:
            case 10001:
            case 10003: {
                //显示通用消息内容,有地址
                if (result.contains("showLocalDialog") && !TextUtils.isEmpty(message)) {
                    showDialog(new AlertDialog.Builder(getContext())
                            .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!isViewAttached()) return;
                                    // Confirm closes the page only on the push path, but
                                    // cancelling with back or an outside touch closes it on both
                                    // paths.
                                    if (isClosePage) getView().closePage();
                                }
                            })
                            .setMessage(message)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (!isViewAttached()) return;
                                    getView().closePage();
                                }
                            }));
                    // Marked read as soon as the dialog appears, not when it is confirmed.
                    mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                } else {
                    // flag ends up false only when getUser_2 throws UserNotLoginException; then
                    // read marking is skipped but the page still opens.
                    boolean flag = true;
                    try {
                        getView().getUser_2();
                    } catch (UserNotLoginException e) {
                        flag = false;
                    }
                    if (flag) {
                        mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                    }
                    mAppPageStarterPresenter.startAppPage(result);
                    if (isClosePage) getView().closePage();
                }
                break;
            }
            case MESSAGE_PUSH:
                // Wraps the alert text in a local-dialog app page URL; the page closes regardless
                // of isClosePage.
                String url = AppPageUrls.Common.showLocalDialog.newAppLocalInstance("", message);
                mAppPageStarterPresenter.startAppPage(url);
                getView().closePage();
                break;
            case ANNOUNCE_PUSH:
                // The message id is passed on as the announcement id.
                getView().showAnnounceUi(result);
                getView().closePage();
                break;
            case SHOPPING_PUSH:
            case FOOD_PUSH:
                // A fresh starter supplies only the base URI builder; for example, message id "42"
                // gives a path ending hkOldMerchant/merchantDetail with merchantId=42 appended as
                // a query parameter.
                String url2 = new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath("hkOldMerchant")
                        .appendPath("merchantDetail")
                        .appendQueryParameter("merchantId", result)
                        .build()
                        .toString();
                mAppPageStarterPresenter.startAppPage(url2);
                getView().closePage();
                break;

            case 10002:
                //未读消息选中
                if (!isJpush) {
                    mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                    mAppPageStarterPresenter.startAppPage(result);
                    if (isClosePage) getView().closePage();
                    break;
                }
                // The push path marks the message read only when the positive button is pressed.
                showDialog(new AlertDialog.Builder(getContext())
                        .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isViewAttached()) return;
                                if (isClosePage) getView().closePage();
                            }
                        })
                        .setPositiveButton(R.string.push_btn_check, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isViewAttached()) return;
                                mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                                mAppPageStarterPresenter.startAppPage(result);
                                if (isClosePage) getView().closePage();
                            }
                        })
                        .setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (!isViewAttached()) return;
                                getView().closePage();
                            }
                        }));
                break;
            case 10004: {
                // Always asks first, whatever isJpush is.
                showDialog(new AlertDialog.Builder(getContext())
                        .setNegativeButton(com.welbelia.basic.fun.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isViewAttached()) return;
                                if (isClosePage) getView().closePage();
                            }
                        })
                        .setPositiveButton(R.string.push_btn_check, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isViewAttached()) return;
                                mInboxMsgOperationPresenter.markReadInboxMsg4Jpush(String.valueOf(mPushMsgBean.getClassId()), mPushMsgBean.getMsgId(), mPushMsgBean.getAlertStr());
                                mAppPageStarterPresenter.startAppPage(result);
                                if (isClosePage) getView().closePage();
                            }
                        })
                        .setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (!isViewAttached()) return;
                                getView().closePage();
                            }
                        }));
                break;
            }
            default:
                // Class ids with no case here close the page and do nothing else.
                getView().closePage();
                break;
        }
    }
}
