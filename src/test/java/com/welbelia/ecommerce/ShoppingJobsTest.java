package com.welbelia.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerDialog;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ads.view.base.AdsActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleActivity;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMallActivity;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.base.EcFavoriteActivity;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;
import com.welbelia.fun.ciccoin.impl.CICCoinStartActivity;
import com.welbelia.ecommerce.function.e_commerce.voucher.VoucherActivity;

import com.welbelia.Module.bean.Estate;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.fragment.MerchantItemListFragmentV2;
import com.welbelia.MerchantModule.oldMerchant.MerchantActivityV2;
import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.NecessityModule.NecessityActivity;
import com.welbelia.MerchantModule.oldMerchant.MerchantStartActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The shopping jobs (SH) from the home page, against the backend stand-in.
 */
public class ShoppingJobsTest extends JobTest {

    /** Each test is a fresh start of the app: the shop's user of an earlier test's process is gone. */
    @Before
    public void forgetShopUser() {
        ECommerce.getInstance().setUser(null);
    }

    /** SH04: the Go shop tile, its disclaimer, the shop home with its merchants and their products, then a merchant's products. */
    @Test
    public void sh04_shopHomeFromTile() throws InterruptedException {
        ECHomeActivity home = openShopHome();
        waitForText(home, "Oranges (1 kg)");
        tapText(home, "Harbour Bakery");
        ECommerceActivity shop = launch(ECommerceActivity.class, waitForStarted(ECommerceActivity.class));
        waitForText(shop, "Sourdough loaf");
    }

    /** SH04: the Go shop tile's disclaimer takes HTML content into its web view. */
    @Test
    public void sh04_disclaimerShowsHtmlContent() throws InterruptedException {
        view(logInToMain(), R.id.go_shop_ll_main_fragment_home_4_tm).performClick();
        EcommerceDisclaimerDialog dialog = (EcommerceDisclaimerDialog) waitForDialogWithText(mApp.getString(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Go_Shop));
        dialog.setContentWeb("<p>Sold by the merchants</p>");
        WebView web = (WebView) dialog.findViewById(com.welbelia.ecommerce.R.id.WebView_layout_ecommerce_disclaimer_dialog);
        assertEquals("<p>Sold by the merchants</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /** SH01: the Service tile, its disclaimer, GetWebUrl 9 (the app's merchant list), then the merchants. */
    @Test
    public void sh01_merchantDirectoryFromTile() throws InterruptedException {
        MerchantStartActivity merchants = openMerchantDirectory();
        waitForText(merchants, "Garden Grocer");
    }

    /** SH01: the system recreates the directory in a new process (the builder's static merchant class gone): it loads again. */
    @Test
    public void sh01_directoryRecreatedInANewProcess() throws InterruptedException {
        ActivityController<MerchantStartActivity> merchants = Robolectric.buildActivity(MerchantStartActivity.class, merchantDirectoryIntent()).setup();
        waitForText(merchants.get(), "Garden Grocer");
        new MerchantItemListFragmentV2.Builder(mApp).setMerchantClass(null);
        merchants.recreate();
        idle();
        waitForText(merchants.get(), "Garden Grocer");
    }

    /** SH01: the newest merchants' strip with an odd count (three): the copy pages at its ends mirror the real end pages. */
    @Test
    public void sh01_newestStripWithOddCount() throws InterruptedException {
        MerchantStartActivity merchants = openMerchantDirectory();
        waitForText(merchants, "Garden Grocer");
        MerchantItemListFragmentV2 list = null;
        for (android.support.v4.app.Fragment f : merchants.getSupportFragmentManager().getFragments()) {
            if (f instanceof MerchantItemListFragmentV2) {
                list = (MerchantItemListFragmentV2) f;
            }
        }
        ArrayList<MerchantItem> three = new Gson().fromJson(
                "[{\"Name\":\"Garden Grocer\"},{\"Name\":\"Harbour Bakery\"},{\"Name\":\"Corner Florist\"}]",
                new TypeToken<ArrayList<MerchantItem>>() {
                }.getType());
        list.showNewestShopListUi(three);
        idle();
        PagerAdapter pages = ((ViewPager) view(merchants,
                com.welbelia.MerchantModule.R.id.MerchantModule_Newest_merchant_list_Viewpager)).getAdapter();
        assertEquals(4, pages.getCount());
        assertEquals("Corner Florist", firstShopOfPage(pages, 0));
        assertEquals("Corner Florist", firstShopOfPage(pages, 2));
        assertEquals("Garden Grocer", firstShopOfPage(pages, 3));
    }

    /** The first merchant's name on a page of the newest merchants' strip (the page's view made as the pager makes it). */
    private static String firstShopOfPage(PagerAdapter pages, int position) {
        android.support.v4.app.Fragment shops = ((FragmentPagerAdapter) pages).getItem(position);
        View page = shops.onCreateView(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, null);
        shops.onViewCreated(page, null);
        return ((TextView) page.findViewById(com.welbelia.MerchantModule.R.id.shop1Tv_merchant_fragment_newest_shop)).getText().toString();
    }

    /** SH02: a merchant of the directory, its detail page (GetShopDetailsV2 / m_GetShopDetailsReturnDataRZ). */
    @Test
    public void sh02_merchantDetailFromDirectory() throws InterruptedException {
        MerchantStartActivity merchants = openMerchantDirectory();
        tapText(merchants, "Harbour Bakery");
        MerchantActivityV2 detail = launch(MerchantActivityV2.class, waitForStarted(MerchantActivityV2.class));
        waitForText(detail, "Bread and cakes baked every morning.");
    }

    /** SH06: a product of the shop home: its detail, a specification, favourite it, add it to the cart. */
    @Test
    public void sh06_productDetail() throws InterruptedException {
        ECommerceActivity product = openProduct("Oranges (1 kg)");
        CheckBox favourite = (CheckBox) waitForText(product, product.getString(com.welbelia.ecommerce.R.string.ec_toolbar_favourite));
        favourite.performClick();
        waitForToast(product.getString(favourite.isChecked() ? com.welbelia.ecommerce.R.string.doFavourite_Success
                : com.welbelia.ecommerce.R.string.cancleFavourite_Success));
        view(product, com.welbelia.ecommerce.R.id.cartLayout_rl_e_commerce).performClick();
        Dialog spec = waitForDialogWithText("1 kg");
        tapText(spec.getWindow().getDecorView(), "1 kg");
        spec.findViewById(com.welbelia.ecommerce.R.id.confirm_tv_ec).performClick();
        waitForToast(product.getString(com.welbelia.ecommerce.R.string.add_cart_success));
        view(product, com.welbelia.ecommerce.R.id.evaluate_ll_ec).performClick();
        waitForText(product, "Fresh, a few small ones.");
    }

    /** SH10: the drawer's My vouchers (GetWebUrl 16 gives no link: the app's own page), then a held voucher's detail with its QR number (SH11). */
    @Test
    public void sh10_myVouchersFromDrawer() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.voucherRl_main_fragment_left_menu).performClick();
        VoucherActivity vouchers = launch(VoucherActivity.class, waitForStarted(VoucherActivity.class));
        tapText(vouchers, "Garden Grocer");
        PointsMallActivity detail = launch(PointsMallActivity.class, waitForStarted(PointsMallActivity.class));
        waitForText(detail, "VOUCHER-1-0001");
    }

    /** SH11's rule: a voucher that costs more points than the user has is not redeemed; the page lets the user try again. */
    @Test
    public void sh11_redeemWithTooFewPointsFails() throws InterruptedException {
        MainActivity main = logInToMain();
        PointsMallActivity.start(main, PointsMallActivity.POINT_MALL_TO_VOUCHER_DETAIL_TYPE, 4);
        PointsMallActivity mall = launch(PointsMallActivity.class, waitForStarted(PointsMallActivity.class));
        waitForText(mall, "Weekend stay");
        final View redeem = view(mall, com.welbelia.ecommerce.R.id.redeemBtn_ec_fragment_points_mall_voucher_detail);
        redeem.performClick();
        assertFalse(redeem.isEnabled());
        waitUntil("the redeem button back", new Condition() {
            @Override
            public boolean holds() {
                return redeem.isEnabled();
            }
        });
    }

    /** SH13: my favourites (the app page goShopEcommerce/ecFavouriteList): products, then merchants. */
    @Test
    public void sh13_myFavourites() throws InterruptedException {
        MainActivity main = logInToMain();
        main.getAppPageStarterPresenter().startAppPage(AppPageUrls.GoShopEcommerce.EcFavouriteList.newAppLocalInstance());
        EcFavoriteActivity favourites = launch(EcFavoriteActivity.class, waitForStarted(EcFavoriteActivity.class));
        waitForText(favourites, "Sourdough loaf");
    }

    /** SH05: the shop home's limit-buy row opens the flash sale, the sale's products. */
    @Test
    public void sh05_flashSaleFromShopHome() throws InterruptedException {
        ECHomeActivity home = openShopHome();
        waitForText(home, "Apples (1 kg)");
        view(home, com.welbelia.ecommerce.R.id.limit_time_buy_ly).performClick();
        FlashSaleActivity sale = launch(FlashSaleActivity.class, waitForStarted(FlashSaleActivity.class));
        waitForText(sale, "Apples (1 kg)");
    }

    /** The 1 Shop tile, its disclaimer, GetWebUrl 8 with the estate's web link (EstateWebUrl): the app's web page opens it. */
    @Test
    public void sh05_oneShopTileOpensEstatesWebLink() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.one_shop_ll_main_fragment_home_4_tm).performClick();
        confirmDisclaimer(com.welbelia.ecommerce.R.string.ec_disclaimer_content_One_shop);
        WebViewActivity web = launch(WebViewActivity.class, waitForStarted(WebViewActivity.class));
        android.webkit.WebView page = ((AppPageWebview) view(web, R.id.webview_pub_activity_webview)).getWebView();
        assertEquals("https://www.example.org/altissimo-garden/1-shop", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * SH07 and SH08: buy a product: its order confirmation (the default address, another from the address book, delivery), the order
     * (createOrders), then the pay page: a gateway (a billing service: no payment) leaves the order unpaid, then
     * cash on delivery.
     */
    @Test
    public void sh07_sh08_orderThenCashOnDelivery() throws InterruptedException {
        ECommerceActivity product = openProduct("Oranges (1 kg)");
        view(product, com.welbelia.ecommerce.R.id.buyLayout_rl_e_commerce).performClick();
        Dialog spec = waitForDialogWithText("1 kg");
        tapText(spec.getWindow().getDecorView(), "1 kg");
        spec.findViewById(com.welbelia.ecommerce.R.id.confirm_tv_ec).performClick();
        waitForText(product, "Garden Grocer");
        waitForText(product, "Demo Resident");
        view(product, com.welbelia.ecommerce.R.id.merchant_confirmation_customerData).performClick();
        Dialog book = waitForDialogWithText(product.getString(com.welbelia.ecommerce.R.string.ec_text_choose_address));
        ListView addresses = findList(book.getWindow().getDecorView());
        for (int i = 0; i < addresses.getCount(); i++) {
            if (String.valueOf(addresses.getItemAtPosition(i)).startsWith("Demo Office")) {
                addresses.performItemClick(null, i, i);
            }
        }
        waitForText(product, "Demo Office");
        view(product, com.welbelia.ecommerce.R.id.deliveryType_ll_soi).performClick();
        view(product, com.welbelia.ecommerce.R.id.message_tv_soi).performClick();
        idle();
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(com.welbelia.ecommerce.R.id.edit_ed_message)).setText("Leave at the door");
        message.findViewById(com.welbelia.ecommerce.R.id.confirm_tv_message).performClick();
        waitForText(product, "Leave at the door");
        view(product, com.welbelia.ecommerce.R.id.cb_order_confirm).performClick();
        view(product, com.welbelia.ecommerce.R.id.commitOrder_tv_order_confirm).performClick();
        ECommerceActivity pay = launch(ECommerceActivity.class, waitForStarted(ECommerceActivity.class));
        waitForText(pay, "$38.00");
        tapText(pay, "Alipay HK");
        waitForToast(pay.getString(com.welbelia.ecommerce.R.string.pay_fail));
        tapText(pay, "Cash on delivery");
        waitForToast(pay.getString(com.welbelia.ecommerce.R.string.pay_success));
    }

    /** SH11: the shop home's Points mall board: a voucher on sale, its detail, redeemed with points (they go down in the stand-in). */
    @Test
    public void sh11_pointsMallRedeem() throws InterruptedException {
        ECHomeActivity home = openShopHome();
        final int points = standInPoints();
        tapText(home, "Points mall");
        PointsMallActivity mall = launch(PointsMallActivity.class, waitForStarted(PointsMallActivity.class));
        tapText(mall, "$10 off any order");
        view(mall, com.welbelia.ecommerce.R.id.redeemBtn_ec_fragment_points_mall_voucher_detail).performClick();
        waitUntil("100 points spent", new Condition() {
            @Override
            public boolean holds() {
                return standInPoints() == points - 100;
            }
        });
        waitForText(mall, "Altissimo Garden");
    }

    /** SH15: the shop home's banner: an external-link ad opens its page titled with the ad's title. */
    @Test
    public void sh15_adPageFromBanner() throws InterruptedException {
        ECHomeActivity home = openShopHome();
        final ViewGroup banner = (ViewGroup) view(home, com.welbelia.ecommerce.R.id.common_pager_vp);
        waitUntil("the banner", new Condition() {
            @Override
            public boolean holds() {
                return banner.getChildCount() > 0;
            }
        });
        banner.getChildAt(0).performClick();
        AdsActivity ad = launch(AdsActivity.class, waitForStarted(AdsActivity.class));
        waitForText(ad, "Winter sale");
    }

    /** SH03: the merchant directory's search button opens the search page (the page edits nothing yet). */
    @Test
    public void sh03_searchPageFromDirectory() throws InterruptedException {
        MerchantStartActivity merchants = openMerchantDirectory();
        view(merchants, com.welbelia.MerchantModule.R.id.search_merchant_title_bar).performClick();
        MerchantActivityV2 search = launch(MerchantActivityV2.class, waitForStarted(MerchantActivityV2.class));
        waitForText(search, "New Search");
    }

    /** SH16: the necessity directory through the life module's own entry (nothing in the app opens it), then a detail. */
    @Test
    public void sh16_necessityDirectory() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Estate estate = new Estate.Builder("1", "Altissimo Garden").create();
        new LifeModule.Builder(host, estate, null).displayAsActivity();
        NecessityActivity page = launch(NecessityActivity.class, waitForStarted(NecessityActivity.class));
        waitForText(page, "Plumber");
        new LifeModule.Builder(page, estate, null).create().displayNeceDetailInFragment(com.welbelia.NecessityModule.R.id.contentlayout_necessity, 1, null);
        waitForText(page, "Estate clinic\nGeneral practice, weekdays 9:00-18:00\n21239001\nClubhouse G/F");
    }

    /** SH12: the drawer's My points (GetWebUrl 10 gives no link) opens the app's points pages. */
    @Test
    public void sh12_myPointsFromDrawer() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.MyIntegralRl_main_fragment_left_menu).performClick();
        waitForStarted(CICCoinStartActivity.class);
    }

    /** SH09: the drawer's order centre: without a web link (GetWebUrl 17) the app page, which this version lacks, says so. */
    @Test
    public void sh09_orderCentreWithoutLinkSaysUnavailable() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.orderCenterRl_main_fragment_left_menu).performClick();
        waitForToast(main.getString(com.welbelia.ecommerce.R.string.ec_text_page_unavailable));
    }

    /** SH14: the drawer's Shopping cart routes to the take-out orders (/Takeout/TakeoutOrderMgtActivity), which this version lacks: nothing opens, the home stays. */
    @Test
    public void sh14_takeoutOrdersFromDrawerOpensNothing() throws InterruptedException {
        MainActivity main = logInToMain();
        registerRoutes();
        while (shadowOf(mApp).getNextStartedActivity() != null) ;
        view(main, R.id.shoppingCartRl_main_fragment_left_menu).performClick();
        idle();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    // ---- helpers (the user's part) ----

    private ECommerceActivity openProduct(String name) throws InterruptedException {
        ECHomeActivity home = openShopHome();
        View nameTv = waitForText(home, name);
        ((View) nameTv.getParent()).findViewById(com.welbelia.ecommerce.R.id.imageIv_ec_item_home_product).performClick();
        ECommerceActivity product = launch(ECommerceActivity.class, waitForStarted(ECommerceActivity.class));
        waitForText(product, name);
        return product;
    }

    private ECHomeActivity openShopHome() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.go_shop_ll_main_fragment_home_4_tm).performClick();
        confirmDisclaimer(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Go_Shop);
        return launch(ECHomeActivity.class, waitForStarted(ECHomeActivity.class));
    }

    private MerchantStartActivity openMerchantDirectory() throws InterruptedException {
        return launch(MerchantStartActivity.class, merchantDirectoryIntent());
    }

    /** The Service tile and its disclaimer: the merchant directory's intent. */
    private Intent merchantDirectoryIntent() throws InterruptedException {
        MainActivity main = logInToMain();
        registerRoutes();
        view(main, R.id.service_ll_main_fragment_home_4_tm).performClick();
        confirmDisclaimer(com.welbelia.ecommerce.R.string.ec_disclaimer_content_Service);
        return waitForStarted(MerchantStartActivity.class);
    }

    /** Confirms the disclaimer, asking to be reminded next time (so that each test meets it). */
    private void confirmDisclaimer(int textId) throws InterruptedException {
        Dialog dialog = waitForDialogWithText(mApp.getString(textId));
        ((CheckBox) dialog.findViewById(com.welbelia.ecommerce.R.id.remindNextTimeCb_main_layout_ecommerce_disclaimer_dialog)).setChecked(true);
        dialog.findViewById(com.welbelia.ecommerce.R.id.confirmBtn_main_layout_ecommerce_disclaimer_dialog).performClick();
        idle();
    }

    /** The user's points in the stand-in's store (GetUserIntergral with the logged-in user's token). */
    private static int standInPoints() {
        try {
            String token = AppConfiguration.getInstance().getUserLoginBean().getUserToken();
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/GetUserIntergral").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("UserToken=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.next()).getJSONObject("ResultData").getInt("Intergral");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitForToast(final String text) throws InterruptedException {
        waitUntil("toast " + text, new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    private static Dialog waitForDialogWithText(final String text) throws InterruptedException {
        final Dialog[] d = new Dialog[1];
        waitUntil("a dialog with " + text, new Condition() {
            @Override
            public boolean holds() {
                return (d[0] = dialogWithText(text)) != null;
            }
        });
        return d[0];
    }

    /** Waits until a view with the text shows in the activity, then taps it (or its clickable parent). */
    protected void tapText(final Activity activity, final String text) throws InterruptedException {
        tapText(activity.getWindow().getDecorView(), text);
    }

    protected void tapText(final View root, final String text) throws InterruptedException {
        View v = waitForText(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to tap at " + text, v);
        v.performClick();
        idle();
    }

    protected View waitForText(final Activity activity, final String text) throws InterruptedException {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    protected View waitForText(final View root, final String text) throws InterruptedException {
        final View[] found = new View[1];
        waitUntil("text " + text, new Condition() {
            @Override
            public boolean holds() {
                return (found[0] = findText(root, text)) != null;
            }
        });
        return found[0];
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
