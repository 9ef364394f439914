package com.welbelia.fun.oldAnnounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.gson.Gson;
import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceContentBean;
import com.welbelia.InboxModule.presenter.InboxFunction;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.StartActivity;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.oldAnnounce.view.page.AnnounceSignerInfoFragment;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.thirdParty.jpushdemo.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Notices (jobs AN01-AN05) and the start's inbox refresh for notices, through the app's own pages, against the
 * backend stand-in (seed: estate notices, facilities (12, two pages), owners' meetings, two sign-in QR codes).
 */
public class NoticesJobsTest extends JobTest {

    /** A fresh process: notices of type 1 (estate information) until a route names another type. */
    @Before
    public void freshProcess() {
        AnnounceMvpModule.getInstance().setType(1);
    }

    private AnnounceActivity openClassList() throws Exception {
        tapHomeTile(logInToMain(), R.string.hkUtils_home_title_estate_info);
        return launch(AnnounceActivity.class, waitForStarted(AnnounceActivity.class));
    }

    private static RecyclerView list(AnnounceActivity page, int id) {
        return (RecyclerView) view(page, id);
    }

    private AnnounceDetailActivity openDetail() throws Exception {
        final AnnounceDetailActivity detail = launch(AnnounceDetailActivity.class, waitForStarted(AnnounceDetailActivity.class));
        waitUntil("the notice", () -> ((ViewAnimator) view(detail, R.id.viewanimator)).getDisplayedChild() != 2);
        return detail;
    }

    /** What the page handed to the share sheet (the chooser's intent). */
    private Intent sharedIntent() throws Exception {
        return waitForStartedAction(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Intent waitForStartedAction(final String action) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(action, () -> {
            for (Intent i; found[0] == null && (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(i.getAction()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** AN01: the home tile "Estate information" lists the notice classes with their counts. */
    @Test
    public void an01_classesWithCounts() throws Exception {
        AnnounceActivity page = openClassList();
        waitUntilShows(page, "Facilities");
        assertTrue(hasText(page.getWindow().getDecorView(), "12"));
        assertTrue(hasText(page.getWindow().getDecorView(), "Security"));
        assertEquals("Estate information", ((TextView) view(page, R.id.pageTitleTv_announce_title_bar)).getText().toString());
    }

    /** AN02: a class's notices, ten a page, the next page when the list's last row shows (here page one fits the window). */
    @Test
    public void an02_noticesOfClass() throws Exception {
        AnnounceActivity page = openClassList();
        tapRow(list(page, R.id.estate_info_class_rv_fragment_announce_class_list), "Facilities");
        final RecyclerView notices = list(page, R.id.announce_list_rv_announce_fragment_item_list);
        waitUntil("the first page", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() >= 10);
        waitUntil("the second page", () -> notices.getAdapter().getItemCount() == 12);
        assertEquals("Facilities", ((TextView) view(page, R.id.pageTitleTv_announce_title_bar)).getText().toString());
    }

    /** AN03: a notice of the list (a questionnaire: PDF notes, then its form) opens; the stand-in then counts it read. */
    @Test
    public void an03_readNotice() throws Exception {
        AnnounceActivity page = openClassList();
        tapRow(list(page, R.id.estate_info_class_rv_fragment_announce_class_list), "Estate notices");
        tapRow(list(page, R.id.announce_list_rv_announce_fragment_item_list), "Residents' survey");
        AnnounceDetailActivity detail = openDetail();
        assertEquals(1, ((ViewAnimator) view(detail, R.id.viewanimator)).getDisplayedChild());
        assertEquals("Residents' survey", ((TextView) view(detail, R.id.pageTitleTv_announce_title_bar)).getText().toString());
        assertTrue(new File(mApp.getCacheDir(), "notice_4.pdf").isFile());
        assertEquals(View.VISIBLE, view(detail, R.id.StartNowTv).getVisibility());
        view(detail, R.id.StartNowTv).performClick();
        assertTrue(shadowOf(((com.welbelia.fun.appPage.view.widget.AppPageWebview) view(detail, R.id.webview)).getWebView())
                .getLastLoadedUrl().endsWith("/files/seed/notice.html"));
        assertTrue(backend("GetNoticeListByClassId", "{\"NoticeClassId\":1,\"page\":1}").contains(
                "\"NoticeId\": 4, \"Title\": \"Residents' survey\", \"PubDate\": \"2026-11-10T09:00:00\", \"IsUnreadNotice\": false"));
    }

    /** AN03: a questionnaire (point type 1) that the user has already submitted says so in place of Start now. */
    @Test
    public void an03_submittedQuestionnaire() throws Exception {
        logInToMain().startAppPage("App://com.welbelia.local/announce/announceDetail?announceId=4");
        AnnounceDetailActivity detail = openDetail();
        AnnounceContentBean bean = new Gson().fromJson("{\"NoticeId\":4,\"Title\":\"Residents' survey\",\"ContentType\":5,"
                + "\"PointIdType\":1,\"Submitted\":1}", AnnounceContentBean.class);
        bean.setDownloadPdfFilePath(Uri.fromFile(new File(mApp.getCacheDir(), "notice_4.pdf")));
        detail.showAnnounceEleQuestionUi(bean);
        assertEquals("You have submitted the survey.", ((TextView) view(detail, R.id.infoTv)).getText().toString());
        assertEquals(View.VISIBLE, view(detail, R.id.infoTv).getVisibility());
        assertEquals(View.GONE, view(detail, R.id.StartNowTv).getVisibility());
    }

    /** AN03 by the app-page route: a PDF notice is downloaded for the renderer and shared by e-mail (the share sheet). */
    @Test
    public void an03_pdfNoticeShared() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/announce/announceDetail?announceId=2&actionSource=Test");
        AnnounceDetailActivity detail = openDetail();
        assertEquals(0, ((ViewAnimator) view(detail, R.id.viewanimator)).getDisplayedChild());
        File pdf = new File(mApp.getCacheDir(), "notice_2.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        view(detail, R.id.frag_announce_detail_share_file_btn).performClick();
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent mail = sharedIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("notice_2.pdf"));
    }

    /** AN03 by push (class 1): a web-link notice opens its page; Share hands title and link to the share sheet. */
    @Test
    public void an03_pushedLinkNotice() throws Exception {
        logInToMain();
        mApp.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setClass(mApp, PushMessageReceiver.class)
                .putExtra("cn.jpush.android.MESSAGE", "New notice")
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("classID", 1).put("msgID", "3").toString()));
        launch(AppPushMsgActivity.class, waitForStarted(AppPushMsgActivity.class));
        AnnounceDetailActivity detail = openDetail();
        assertEquals(5, ((ViewAnimator) view(detail, R.id.viewanimator)).getDisplayedChild());
        view(detail, R.id.frag_announce_detail_share_url_btn).performClick();
        Intent share = sharedIntent();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Estate website\nhttp://"));
    }

    /** AN03: the page's e-mail dialog (prefilled with my address) sends the notice; a bad address gets the stand-in's answer. */
    @Test
    public void an03_emailToMyself() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/universalAnnounce/announceDetail?announceId=2");
        AnnounceDetailActivity detail = openDetail();
        java.lang.reflect.Method dialog = AnnounceDetailActivity.class.getDeclaredMethod("sendEmailForNotice",
                com.welbelia.basic.pub.model.bean.UserBean.class);
        dialog.setAccessible(true);
        dialog.invoke(detail, AppConfiguration.getInstance().getUserLoginBean());
        android.support.v7.app.AlertDialog email = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("demo@example.com", ((TextView) email.findViewById(R.id.et_announce_layout_dialog_email)).getText().toString());
        email.findViewById(R.id.confirmBtn_announce_layout_dialog_email).performClick();
        waitUntil("sent", () -> "Sent to demo@example.com".equals(ShadowToast.getTextOfLatestToast()));
        dialog.invoke(detail, AppConfiguration.getInstance().getUserLoginBean());
        email = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) email.findViewById(R.id.et_announce_layout_dialog_email)).setText("demo");
        email.findViewById(R.id.confirmBtn_announce_layout_dialog_email).performClick();
        waitUntil("refused", () -> "Invalid e-mail address demo".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** AN04: an owners' committee notice (Type 2) makes the class list the committee's; its QR icon lists my codes. */
    @Test
    public void an04_myCommitteeQrCodes() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/announce/announceDetail?announceId=41&Type=2");
        openDetail().finish();
        main.startAppPage("App://com.welbelia.local/announce/announceList");
        final AnnounceActivity classes = launch(AnnounceActivity.class, waitForStarted(AnnounceActivity.class));
        waitUntilShows(classes, "Owners' meetings");
        waitUntil("the QR icon", () -> view(classes, R.id.qrCodeIv_committee_title_bar).getVisibility() == View.VISIBLE);
        view(classes, R.id.qrCodeIv_committee_title_bar).performClick();
        AnnounceActivity codes = launch(AnnounceActivity.class, waitForStarted(AnnounceActivity.class));
        tapRow(list(codes, R.id.recycler_announce_fragment_qrcodelist_select), "Annual general meeting");
        AnnounceActivity code = launch(AnnounceActivity.class, waitForStarted(AnnounceActivity.class));
        assertTrue(((ImageView) view(code, R.id.qrCodeIv_announce_fragment_qrcode)).getDrawable() instanceof BitmapDrawable);
        assertFalse(((TextView) view(code, R.id.unitTv_announce_fragment_qrcode)).getText().toString().isEmpty());
    }

    /** AN04: the signer page of a scanned code shows its owner; Confirm signs in (the stand-in keeps the time) and closes. */
    @Test
    public void an04_confirmSigner() throws Exception {
        logIn("demo", "demo1234");
        final AnnounceActivity page = launch(AnnounceActivity.class, new Intent(mApp, AnnounceActivity.class)
                .putExtra(AnnounceActivity.GOTO, AnnounceSignerInfoFragment.PAGE_TAG).putExtra("ARG_QRCode", "OC-EGM-2026-0001"));
        waitUntilShows(page, "Demo Resident");
        assertTrue(hasText(page.getWindow().getDecorView(), "Extraordinary general meeting"));
        view(page, R.id.confirmTv_announce_fragment_signer_info).performClick();
        waitUntil("signed in", page::isFinishing);
        assertTrue(backend("GetOCSignRecordDetails", "{\"QRCode\":\"OC-EGM-2026-0001\"}").contains("\"SignTime\": \"20"));
    }

    /** AN04: an unknown code shows the empty page and signs nobody in. */
    @Test
    public void an04_unknownCode() throws Exception {
        logIn("demo", "demo1234");
        final AnnounceActivity page = launch(AnnounceActivity.class, new Intent(mApp, AnnounceActivity.class)
                .putExtra(AnnounceActivity.GOTO, AnnounceSignerInfoFragment.PAGE_TAG).putExtra("ARG_QRCode", "NOT-A-CODE"));
        waitUntil("the empty page", () -> ((ViewAnimator) view(page, R.id.mViewAnimator_announce_fragment_class_list)).getDisplayedChild() == 2);
        assertFalse(page.isFinishing());
    }

    /** AN05: the start (the application) configures the universal-announce module with the app's list and detail options. */
    @Test
    public void an05_universalAnnounceConfiguration() throws Exception {
        AnnounceConfigurator configurator = UniversalAnnounceModule.getInstance().getConfigurator();
        assertFalse(configurator.isTwoStageOrThree());
        assertFalse(configurator.isShowVerticalListOrHorizontalPager_ItemList());
        assertTrue(configurator.isShowNewEmergencyTag_ItemList());
        assertFalse(configurator.isShowPublishTime_PdfDetail());
        // its own request classes, sent to the module's backend, get the estate's classes
        logIn("demo", "demo1234");
        com.welbelia.basic.pub.model.bean.UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        final String[] classes = new String[1];
        new ModelSource<String>(mApp, UniversalAnnounceModule.getInstance().getBgServerOption(),
                new com.welbelia.fun.universalAnnounce.model.AnnounceServerInterface.GetNoticeClassList(user.getUserId(), user.getUserToken(), 2, 1, "1"),
                result -> result).Observable().subscribe(result -> classes[0] = result);
        waitUntil("the classes", () -> classes[0] != null);
        assertTrue(classes[0].contains("Estate notices"));
    }

    /** The universal route to a class's notices opens that class (announceType is its id). */
    @Test
    public void universalRouteOpensClass() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/universalAnnounce/announceList?announceType=2&announceTypeName=Facilities");
        AnnounceActivity page = launch(AnnounceActivity.class, waitForStarted(AnnounceActivity.class));
        final RecyclerView notices = list(page, R.id.announce_list_rv_announce_fragment_item_list);
        waitUntil("the class's notices", () -> notices.getAdapter() != null && notices.getAdapter().getItemCount() >= 10);
    }

    /** The start's inbox refresh: new unread notices since the last check, then none once checked. */
    @Test
    public void startRefreshesNoticeUpdates() throws Exception {
        logIn("demo", "demo1234");
        launch(StartActivity.class, new Intent(mApp, StartActivity.class));
        waitUntil("the update check", () -> "true".equals(MMKVHelper.getObj8KeyWithoutGson("MMAPID_InboxModule", InboxFunction.KEY_NoticeHasUpdate, "")));
        new InboxFunction().updateInboxAll();
        waitUntil("no news since", () -> "false".equals(MMKVHelper.getObj8KeyWithoutGson("MMAPID_InboxModule", InboxFunction.KEY_NoticeHasUpdate, "")));
    }

    /** Signed in on another device since: the class list (1004) shows the app's kick-out message and its empty page. */
    @Test
    public void kickedSessionShowsMessage() throws Exception {
        MainActivity main = logInToMain();
        backend("UserLoginV3", "{\"UserName\":\"demo\",\"Password\":\"2401eca51e721a17640d23ab761d99b1\"}");
        tapHomeTile(main, R.string.hkUtils_home_title_estate_info);
        final AnnounceActivity page = launch(AnnounceActivity.class, waitForStarted(AnnounceActivity.class));
        final String kickedOut = page.getString(com.welbelia.basic.R.string.utils_User_tips_account_past_due);
        waitUntil("the message", () -> dialogWithText(kickedOut) != null);
    }

    /** A notice of another estate or none at all: the stand-in answers no data and the page closes. */
    @Test
    public void missingNoticeClosesPage() throws Exception {
        MainActivity main = logInToMain();
        main.startAppPage("App://com.welbelia.local/announce/announceDetail?announceId=999");
        final AnnounceDetailActivity detail = launch(AnnounceDetailActivity.class, waitForStarted(AnnounceDetailActivity.class));
        waitUntil("the page closed", detail::isFinishing);
    }
}
