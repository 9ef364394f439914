package com.welbelia.ecommerce;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.welbelia.MerchantModule.oldMerchant.MerchantActivityV2;
import com.welbelia.MerchantModule.oldMerchant.MerchantStartActivity;

import org.junit.Test;

import java.lang.reflect.Method;

/**
 * The shopping jobs (SH, notes/jobs.md) from the home page, against the backend stand-in.
 */
public class ShoppingJobsTest extends JobTest {

    /** SH04: the Go shop tile, its disclaimer, then the shop home with its boards, banners and merchants. */
    @Test
    public void sh04_shopHomeFromTile() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.go_shop_ll_main_fragment_home_4_tm).performClick();
        confirmDisclaimer(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Go_Shop);
        ECHomeActivity home = launch(ECHomeActivity.class, waitForStarted(ECHomeActivity.class));
        waitForText(home, "Garden Grocer");
        waitForText(home, "Apples (1 kg)");
    }

    /** SH01: the Service tile, its disclaimer, GetWebUrl 9 (the app's merchant list), then the merchants. */
    @Test
    public void sh01_merchantDirectoryFromTile() throws InterruptedException {
        MainActivity main = logInToMain();
        registerRoutes("MerchantModule");
        view(main, R.id.service_ll_main_fragment_home_4_tm).performClick();
        confirmDisclaimer(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Service);
        MerchantStartActivity merchants = launch(MerchantStartActivity.class, waitForStarted(MerchantStartActivity.class));
        waitForText(merchants, "Garden Grocer");
    }

    /** SH02: a merchant of the directory, its detail page (GetShopDetailsV2 / m_GetShopDetailsReturnDataRZ). */
    @Test
    public void sh02_merchantDetailFromDirectory() throws InterruptedException {
        MainActivity main = logInToMain();
        registerRoutes("MerchantModule");
        view(main, R.id.service_ll_main_fragment_home_4_tm).performClick();
        confirmDisclaimer(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Service);
        MerchantStartActivity merchants = launch(MerchantStartActivity.class, waitForStarted(MerchantStartActivity.class));
        tapText(merchants, "Harbour Bakery");
        MerchantActivityV2 detail = launch(MerchantActivityV2.class, waitForStarted(MerchantActivityV2.class));
        waitForText(detail, "Bread and cakes baked every morning.");
    }

    // ---- helpers (the user's part) ----

    /** The device's part of ARouter: the route tables that a build's dex scan would find. */
    private static void registerRoutes(String... modules) {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            for (String module : modules) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void confirmDisclaimer(int textId) throws InterruptedException {
        final String text = mApp.getString(textId);
        final Dialog[] d = new Dialog[1];
        waitUntil("the disclaimer", new Condition() {
            @Override
            public boolean holds() {
                return (d[0] = dialogWithText(text)) != null;
            }
        });
        d[0].findViewById(com.welbelia.ecommerce.R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog).performClick();
        idle();
    }

    /** Waits until a view with the text shows in the activity, then taps it (or its clickable parent). */
    protected void tapText(final Activity activity, final String text) throws InterruptedException {
        View v = waitForText(activity, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, v);
        v.performClick();
        idle();
    }

    protected View waitForText(final Activity activity, final String text) throws InterruptedException {
        final View[] found = new View[1];
        waitUntil("text " + text, new Condition() {
            @Override
            public boolean holds() {
                return (found[0] = findText(activity.getWindow().getDecorView(), text)) != null;
            }
        });
        return found[0];
    }

    protected static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
