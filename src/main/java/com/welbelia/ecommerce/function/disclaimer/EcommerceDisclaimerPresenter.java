/*
 * Shows a disclaimer dialog before three mall pages and remembers, per page, when the user asks
 * not to be reminded. Each public entry method passes its page id to enterWithDisclaimer. That
 * method reads the page's no-remind flag from MMKV and either opens the page at once or shows the
 * dialog. The dialog's confirm button may store the flag, then opens the page.
 */
package com.welbelia.ecommerce.function.disclaimer;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 进入服务、商城、一元购：先显示免责声明，确认后进入；用户确认时选择不再提示，以后直接进入
 */
public class EcommerceDisclaimerPresenter extends BasePresenter<EcommerceDisclaimerView> {

    /**
     * MMKV storage id that holds one no-remind flag per page.
     */
    private static final String MMAPID_EcommerceDisclaimer = "MMAPID_EcDisclaimer";

    public static final int PAGE_SERVER = 1;
    public static final int PAGE_ECOMMERCE_HOME = 2;
    public static final int PAGE_FLASH_SALE = 3;

    public void enterServerWithDisclaimer() {
        enterWithDisclaimer(PAGE_SERVER);
    }

    public void enterEcommerceHomeWithDisclaimer() {
        enterWithDisclaimer(PAGE_ECOMMERCE_HOME);
    }

    public void enterFlashSaleWithDisclaimer() {
        enterWithDisclaimer(PAGE_FLASH_SALE);
    }

    private static String getNoRemindKey(int pageId) {
        // Keys are per page; page 2, for example, uses "NoRemind_2". Opting out on one page leaves
        // the other pages still prompting.
        return "NoRemind_" + pageId;
    }

    private void enterWithDisclaimer(final int pageId) {
        if (!isViewAttached()) {
            return;
        }
        Boolean noRemind = MMKVHelper.getObj8Key(MMAPID_EcommerceDisclaimer, getNoRemindKey(pageId), Boolean.class);
        // A missing flag (null) counts as still reminding.
        if (noRemind != null && noRemind) {
            enter(pageId);
            return;
        }
        getView().showEcommerceDisclaimerUi(new EcommerceDisclaimerView.ViewLister() {
            @Override
            public void onConfirmBtnClick(boolean remindNextTime) {
                if (!remindNextTime) {
                    // The flag is only ever set to true here; nothing in this class clears it.
                    MMKVHelper.setObj8Key(MMAPID_EcommerceDisclaimer, getNoRemindKey(pageId), true);
                }
                enter(pageId);
            }

            @Override
            public void onMoreDetailBtnClick() {
                // The dialog callback can arrive after the view has detached.
                if (isViewAttached()) {
                    getView().showFullDisclaimerUiAction();
                }
            }
        }, pageId);
    }

    private void enter(int pageId) {
        if (!isViewAttached()) {
            return;
        }
        switch (pageId) {
            case PAGE_SERVER:
                getView().showServerUiAction();
                break;
            case PAGE_ECOMMERCE_HOME:
                getView().showEcommerceHomeUiAction();
                break;
            case PAGE_FLASH_SALE:
                getView().showFlashSaleUiAction();
                break;
            // Unknown page ids open nothing.
            default:
                break;
        }
    }
}
