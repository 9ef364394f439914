package com.welbelia.fun.goShop.disclaimer;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 进入服务、商城、一元购：先显示免责声明，确认后进入；用户选择不再提示后直接进入
 */
public class EcommerceDisclaimerPresenter extends BasePresenter<EcommerceDisclaimerView> {

    private static final String MMAPID_EcommerceDisclaimer = "MMAPID_EcommerceDisclaimer";

    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_GO_SHOP = 2;
    public static final int TYPE_ONE_SHOP = 3;

    public void enterServerWithDisclaimer() {
        enterWithDisclaimer(TYPE_SERVICE);
    }

    public void enterEcommerceHomeWithDisclaimer() {
        enterWithDisclaimer(TYPE_GO_SHOP);
    }

    public void enterFlashSaleWithDisclaimer() {
        enterWithDisclaimer(TYPE_ONE_SHOP);
    }

    private static String getNoRemindKey(int type) {
        return "NoRemind_" + type;
    }

    private void enterWithDisclaimer(final int type) {
        if (!isViewAttached()) {
            return;
        }
        Boolean noRemind = MMKVHelper.getObj8Key(MMAPID_EcommerceDisclaimer, getNoRemindKey(type), Boolean.class);
        if (noRemind != null && noRemind) {
            enter(type);
            return;
        }
        getView().showEcommerceDisclaimerUi(new EcommerceDisclaimerView.ViewLister() {
            @Override
            public void onConfirmBtnClick(boolean remindNextTime) {
                if (!remindNextTime) {
                    MMKVHelper.setObj8Key(MMAPID_EcommerceDisclaimer, getNoRemindKey(type), true);
                }
                enter(type);
            }

            @Override
            public void onMoreDetailBtnClick() {
                if (isViewAttached()) {
                    getView().showFullDisclaimerUiAction();
                }
            }
        }, type);
    }

    private void enter(int type) {
        if (!isViewAttached()) {
            return;
        }
        switch (type) {
            case TYPE_SERVICE:
                getView().showServerUiAction();
                break;
            case TYPE_GO_SHOP:
                getView().showEcommerceHomeUiAction();
                break;
            case TYPE_ONE_SHOP:
                getView().showFlashSaleUiAction();
                break;
        }
    }
}
