package com.welbelia.fun.loyaltyProgram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.welbelia.basic.JobTest;
import com.welbelia.clubhousebookingmodule.ClubhouseJobsTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.fun.ciccoin.impl.CICCoinActivity;
import com.welbelia.fun.ciccoin.impl.CICCoinStartActivity;
import com.welbelia.fun.ecard.impl.ECardActivity;
import com.welbelia.fun.appPage.router.RouterMangerV2;
import com.welbelia.fun.givingGift.gift.impl.GiftActivity;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.presenter.CICCoinDetailPresenter;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.page.CICCoinDetailFragment;

import org.junit.Test;

/**
 * Points, gifts and the e-card (jobs LO01-LO03) through the app's own code, against the backend stand-in.
 */
public class PointsGiftsECardJobsTest extends JobTest {

    /** LO01: the drawer's "My points" (GetWebUrl 10 has no web page) shows the CIC coin notice (GetRuleInfoVJ 25);
     *  Agree opens the CIC coin page, which asks how points are earned (GetUserIntergralScaleVJ). */
    @Test
    public void lo01_cicCoinFromTheDrawer() throws Exception {
        MainActivity main = logInToMain();
        view(main, com.welbelia.countrygarden.altissimo.R.id.MyIntegralRl_main_fragment_left_menu).performClick();
        CICCoinStartActivity start = launch(CICCoinStartActivity.class, waitForStarted(CICCoinStartActivity.class));
        Dialog notice = ClubhouseJobsTest.waitForDialog("can not be exchanged for cash");
        notice.findViewById(com.welbelia.countrygarden.altissimo.R.id.confirmBtn_main_layout_ciccoin_disclaimer_dialog).performClick();
        idle();
        assertTrue(start.isFinishing());
        final CICCoinActivity coins = launch(CICCoinActivity.class, waitForStarted(CICCoinActivity.class));
        waitUntil("the points rules", new Condition() {
            @Override
            public boolean holds() {
                String detail = detailOf(coins);
                return detail != null && detail.contains("Book a clubhouse facility");
            }
        });
    }

    /** The points rules the CIC coin page's presenter holds (its page shows none of them). */
    static String detailOf(CICCoinActivity coins) {
        for (Fragment f : coins.getSupportFragmentManager().getFragments()) {
            if (f instanceof CICCoinDetailFragment) {
                try {
                    java.lang.reflect.Field field = CICCoinDetailFragment.class.getDeclaredField("mCICCoinDetailPresenter");
                    field.setAccessible(true);
                    return ((CICCoinDetailPresenter) field.get(f)).getDetail();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    /** LO03: the member e-card page (its own entry: nothing in the app opens it) shows the QR code of GetECard. */
    @Test
    public void lo03_memberECardQrCode() throws Exception {
        logInToMain();
        ECardActivity.startECardQRCode(mApp);
        ECardActivity card = launch(ECardActivity.class, waitForStarted(ECardActivity.class));
        final ImageView qr = (ImageView) view(card, com.welbelia.countrygarden.altissimo.R.id.qrCodeIv_ecard_fragment_qrcode);
        final ViewAnimator states = (ViewAnimator) view(card, com.welbelia.countrygarden.altissimo.R.id.viewAnimator_ecard_fragment_qrcode);
        waitUntil("the QR code", new Condition() {
            @Override
            public boolean holds() {
                return qr.getDrawable() != null && states.getDisplayedChild() == 0;
            }
        });
    }

    /** LO02: the app-page address of the gift list (/GivingGiftModule/GiftList, through its ARouter route) lists the
     *  gifts of the gift activity (GetGiftList); a gift opens its detail (GetGiftDetail). */
    @Test
    public void lo02_giftListAndDetail() throws Exception {
        MainActivity main = logInToMain();
        registerRoutes();
        main.getAppPageStarterPresenter().startAppPage(RouterMangerV2.GiftAppPage.GiftList.newAppLocalInstance());
        GiftActivity list = launch(GiftActivity.class, waitForStarted(GiftActivity.class));
        final ListView gifts = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        waitUntil("the gifts", new Condition() {
            @Override
            public boolean holds() {
                return gifts.getAdapter() != null && gifts.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Tote bag  200", gifts.getAdapter().getItem(1));
        gifts.performItemClick(null, 1, 1);
        final GiftActivity detail = launch(GiftActivity.class, waitForStarted(GiftActivity.class));
        waitUntil("the gift's detail", new Condition() {
            @Override
            public boolean holds() {
                return ClubhouseJobsTest.containing(detail.getWindow().getDecorView(), "A canvas bag with the estate's logo.") != null;
            }
        });
    }

    /** LO03 with the phone's clock two minutes ahead of the server's: the fresh code counts as valid and shows. */
    @Test
    public void lo03_memberECardWithClockAhead() throws Exception {
        logInToMain();
        org.joda.time.DateTimeUtils.setCurrentMillisOffset(2 * 60 * 1000);
        try {
            ECardActivity.startECardQRCode(mApp);
            waitForQrCode();
        } finally {
            org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /** LO03 through the entry that hands the page's result back to a fragment: the page opens with its QR code. */
    @Test
    public void lo03_memberECardForResult() throws Exception {
        MainActivity main = logInToMain();
        ECardActivity.startECardQRCode(main, main.getSupportFragmentManager().getFragments().get(0), "");
        waitForQrCode();
    }

    /** The e-card page that the app starts shows its QR code (the first of its states). */
    private void waitForQrCode() throws Exception {
        ECardActivity card = launch(ECardActivity.class, waitForStarted(ECardActivity.class));
        final ViewAnimator states = (ViewAnimator) view(card, com.welbelia.countrygarden.altissimo.R.id.viewAnimator_ecard_fragment_qrcode);
        waitUntil("the QR code", new Condition() {
            @Override
            public boolean holds() {
                return states.getDisplayedChild() == 0;
            }
        });
    }
}
