package com.welbelia.fun.appPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.page.activity.MapActivity;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.LocalReload.LocalReloadActivity;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;
import com.welbelia.fun.appPage.view.widget.AppPageWebview;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * S26-S29 web pages and the app-page URIs that open screens, against the backend stand-in.
 */
public class AppPageJobsTest extends JobTest {

    /** S29 and S28: a page by data type and key: GetJumpUrl names an app page, which opens (a local dialog showing its message). */
    @Test
    public void s29_localReloadOpensTheServersPage() throws Exception {
        logInToMain();
        LocalReloadActivity page = launch(LocalReloadActivity.class, new Intent(mApp, LocalReloadActivity.class)
                .putExtra(LocalReloadActivity.ARG_DataType, "1").putExtra(LocalReloadActivity.ARG_KeyId, "7"));
        Intent dialogPage = waitForStarted(LocalDialogMsgActivity.class);
        assertTrue(page.isFinishing());
        launch(LocalDialogMsgActivity.class, dialogPage);
        assertNotNull(dialogWithText("Lift B is under maintenance today from 9:00 to 17:00."));
    }

    /** S29: a record the server does not know shows the server's message and closes the page. */
    @Test
    public void s29_unknownRecordShowsTheServersMessage() throws Exception {
        logInToMain();
        final LocalReloadActivity page = launch(LocalReloadActivity.class, new Intent(mApp, LocalReloadActivity.class)
                .putExtra(LocalReloadActivity.ARG_DataType, "1").putExtra(LocalReloadActivity.ARG_KeyId, "999"));
        waitUntil("the page to close", page::isFinishing);
        assertEquals("This content is no longer available", ShadowToast.getTextOfLatestToast());
    }

    /** S26: the home tile "Easy living" opens the estate's own web address (GetWebUrl type 1) in the app's web page. */
    @Test
    public void s26_easyLivingOpensTheEstatesWebPage() throws Exception {
        MainActivity main = logInToMain();
        final RecyclerView tiles = (RecyclerView) view(main, R.id.rv_view);
        waitUntil("the tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        View tile = clickableWithText(tiles, main.getString(com.welbelia.basic.R.string.hkUtils_home_title_easy_living));
        assertNotNull("the Easy living tile", tile);
        tile.performClick();
        Intent page = waitForStarted(WebViewActivity.class);
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("https://www.example.org/altissimo-garden/easy-living"));
    }

    private WebViewActivity web;

    /** The app's web page showing the HTML; returns what the page's JavaScript calls (the "AppPage" interface). */
    private AppPageWebview webPageBridge(String html) {
        web = launch(WebViewActivity.class, new Intent(mApp, WebViewActivity.class)
                .putExtra(WebViewActivity.INTENT_GET_HTML_CONTENT, html).putExtra(WebViewActivity.INTENT_GET_TITLE, "Services"));
        AppPageWebview page = (AppPageWebview) view(web, R.id.webview_pub_activity_webview);
        return (AppPageWebview) shadowOf(page.getWebView()).getJavascriptInterface("AppPage");
    }

    /** S27: a web page calls the app through its JavaScript bridge: a control word hides the title bar, an app-page URI opens the page. */
    @Test
    public void s27_webPageCallsAppFunctions() throws Exception {
        AppPageWebview bridge = webPageBridge("<p>Estate services</p>");
        bridge.postMessage("App://com.welbelia.local/common/withoutTitleBar");
        idle();
        assertEquals(View.GONE, view(web, R.id.toolbar_pub_title_bar).getVisibility());
        bridge.startAppPage("App://com.welbelia.local/common/showLocalDialog?title=Services&message=Open%20daily");
        Intent dialogPage = waitForStarted(LocalDialogMsgActivity.class);
        launch(LocalDialogMsgActivity.class, dialogPage);
        assertNotNull(dialogWithText("Open daily"));
    }

    /** S27: a page shows its right key (rightKeyEvent with data), then hides it with the link alone (no data). */
    @Test
    public void s27_rightKeyShownThenHidden() throws Exception {
        AppPageWebview bridge = webPageBridge("<p>Clubhouse rules</p>");
        bridge.postMessage("App://com.welbelia.local/common/rightKeyEvent?data={\"isShow\":1,\"keyTitle\":\"Book\"}");
        idle();
        assertEquals(View.VISIBLE, view(web, R.id.save).getVisibility());
        bridge.postMessage("App://com.welbelia.local/common/rightKeyEvent");
        idle();
        assertEquals(View.GONE, view(web, R.id.save).getVisibility());
    }

    /** S27: a page asks for a scan (qrScannerNeedCallback); the scanned code goes back to the page's JavaScript callback. */
    @Test
    public void s27_scanForThePage() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        AppPageWebview bridge = webPageBridge("<p>Scan a parcel code</p>");
        bridge.postMessage("App://com.welbelia.local/common/qrScannerNeedCallback");
        scanCode(web, "PARCEL-42");
        waitUntil("the page's callback", () -> String.valueOf(shadowOf(bridge.getWebView()).getLastLoadedUrl())
                .equals("javascript:GetqrScannerCallback({\"ScanResult\":\"PARCEL-42\"})"));
    }

    /** S28: the common page actions that a page's app-page URIs ask for: map, PDF, images, e-mail, share, call, close. */
    @Test
    public void s28_commonPageActions() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.CALL_PHONE);
        AppPageWebview bridge = webPageBridge("<p>Clubhouse</p>");
        String app = "App://com.welbelia.local/common/";

        bridge.startAppPage(app + "map?latitude=22.28&longitude=114.16&addressName=Clubhouse&addressDetail=1%20Garden%20Road");
        Intent map = waitForStarted(MapActivity.class);
        assertEquals("Clubhouse", map.getStringExtra(MapActivity.EXTRA_AddressName));

        bridge.startAppPage(app + "pdf?pdfUrl=https%3A%2F%2Fwww.example.org%2Frules.pdf&pdfTitle=Rules&isShowShareBtn=true");
        waitForStarted(PdfViewerActivity.class);

        bridge.startAppPage(app + "imageViewer?imageListStr=https%3A%2F%2Fwww.example.org%2Fa.png,https%3A%2F%2Fwww.example.org%2Fb.png");
        idle();
        assertNotNull(dialogWithText("1/2"));

        bridge.startAppPage(app + "email?address=office%40example.org&title=Parking&bodyText=Hello");
        idle();
        Intent mail = shadowOf(mApp).getNextStartedActivity();
        Intent sent = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("office@example.org", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        bridge.startAppPage(app + "shareInfo?data={\"title\":\"Open day\",\"logo\":\"\",\"description\":\"Saturday\"}");
        idle();
        Intent share = shadowOf(mApp).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Open day\n\nSaturday", share.getStringExtra(Intent.EXTRA_TEXT));

        bridge.startAppPage(app + "call?number=21234567");
        idle();
        dialogWithText("21234567").findViewById(android.R.id.button1).performClick();
        idle();
        Intent call = shadowOf(mApp).getNextStartedActivity();
        assertTrue(String.valueOf(call), String.valueOf(call.getData()).endsWith("21234567"));

        bridge.startAppPage(app + "closeWeb");
        idle();
        assertTrue(web.isFinishing());
    }

    /** The item view of the list that shows the text (each item bound by the list's adapter in turn). */
    @SuppressWarnings("unchecked")
    private static View clickableWithText(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (int p = 0; p < adapter.getItemCount(); p++) {
            adapter.bindViewHolder(holder, p);
            if (hasText(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }
}
