/*
 * Decides what the handover page allows for the current user. It fetches the handover user,
 * delivers it on the Android main thread and checks the user's role. Users who pass the role check
 * get a page state chosen from reportProjectStatus. Everyone else gets a no-permission message.
 * Statuses 1 and 4 show a tip dialog whose confirm button closes the page. Statuses 1 and 3 allow
 * browsing without submission, and status 2 allows both. Any other status changes nothing. Errors
 * from the user fetch are only printed.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2RoleHelper;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.HandoverV2StateHandleView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTipDialogView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PrehandoverStateHandlePresenter extends BasePresenter<HandoverV2StateHandleView> {
    public void handlePrehandoverState() {
        if (!isViewAttached())return;
        // Results are delivered on the main thread because the callbacks update the view.
        getView().getHandoverV2User()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HandoverV2UserInterface>() {
                    @Override
                    public void call(HandoverV2UserInterface hvui) {
                        // The user may arrive after the page has gone, so the view is checked
                        // again here.
                        if (!isViewAttached()) return;
                        if (HandoverV2RoleHelper.checkIfUser(hvui)) {
                            // 业主,置业和家属.
                            deal4Owner(hvui);
                        } else {
                            showInfo(R.string.prehandover_defect_permission_no);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });


    }// end handlePrehandoverState()

    /**
     * Maps reportProjectStatus to a page state. The dialog and the state change are both applied
     * at once; neither waits for the user to confirm.
     */
    private void deal4Owner(HandoverV2UserInterface hvui) {
        final int reportProjectStatus = hvui.getReportProjectStatus();
        hvui.getMatterStatus();
        switch (reportProjectStatus) {
            case 1://1 没有购房信息
                // Confirming closes the page. The attach check covers a click that arrives after
                // detach.
                PrehandoverTipDialogView.PrehandoverTipDialogListener listener = new PrehandoverTipDialogView.PrehandoverTipDialogListener() {

                    @Override
                    public void onConfirmBanClick() {
                        if (isViewAttached()) {
                            getView().closePage();
                        }

                    }// end PrehandoverTipDialogListener.onConfirmBanClick()
                };// end PrehandoverTipDialogListener
                String contentStr = getResourceString(R.string.prehandover_This_content_is_temporarily_not_open);
                getView().showPrehandoverTipDialog(contentStr, listener);
                // The browsable-but-unsubmittable state is set even while the dialog is still
                // waiting for the closing confirm.
                getView().showUiAction4BrowsableButUnSubmittableState();
                break;
            case 2://2 关联项目，存在已交房项目
                getView().showUiAction4BrowsableAndSubmittableState();
                break;
            case 3://3 关联项目，不存在已交房项目
                getView().showUiAction4BrowsableButUnSubmittableState();
                break;

            // Closed projects get their own close-state UI, with a dialog whose confirm also
            // closes the page.
            case 4://4 已经关闭
                PrehandoverTipDialogView.PrehandoverTipDialogListener listener2 = new PrehandoverTipDialogView.PrehandoverTipDialogListener() {
                    @Override
                    public void onConfirmBanClick() {
                        if (isViewAttached()) {
                            getView().closePage();
                        }

                    }// end PrehandoverTipDialogListener.onConfirmBanClick()
                };// end PrehandoverTipDialogListener
                String contentStr2 = getResourceString(R.string.prehandover_As_follow_up_list_is_completed);
                getView().showPrehandoverTipDialog(contentStr2, listener2);
                getView().showUiAction4CloseState();
                break;
            // Unrecognized statuses leave the page exactly as it was.
            default:
                break;
        }// end switch()

    }// end deal4Owner()
}// end class PrehandoverStateHandlePresenter
