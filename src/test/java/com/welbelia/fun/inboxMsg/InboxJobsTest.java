package com.welbelia.fun.inboxMsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.LocalReload.LocalReloadActivity;
import com.welbelia.fun.appPage.view.base.LocalDialogMsgActivity;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgGetUnReadMsgCountPresenter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * S19 the inbox, against the backend stand-in (seeded messages of user demo).
 */
public class InboxJobsTest extends JobTest {

    /** Asks the stand-in directly (the store's side), as the logged-in user: the whole reply envelope. */
    public static JSONObject standIn(String method, String json) throws Exception {
        UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        JSONObject args = new JSONObject(json).put("UserId", user.getUserId()).put("UserToken", user.getUserToken());
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("JsonData=" + URLEncoder.encode(args.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    static JSONArray firstInboxPage() throws Exception {
        JSONArray page = standIn("GetInboxMsgList", "{\"page\":1,\"Type\":0}").optJSONArray("ResultData");
        return page == null ? new JSONArray() : page;
    }

    /** One message as the stand-in holds it (an empty object once deleted). */
    public static JSONObject message(String id) {
        try {
            JSONObject m = standIn("GetInboxMsgDetail", "{\"InboxMsgId\":\"" + id + "\"}").optJSONObject("ResultData");
            return m == null ? new JSONObject() : m;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** S19: the home page's inbox badge shows the stand-in's unread count. */
    @Test
    public void s19_unreadCountOnHome() throws Exception {
        final MainActivity main = logInToMain();
        final String expected = String.valueOf(standIn("GetInboxMsgUnReadCount", "{}").getJSONObject("ResultData").getLong("UnReadMsgCount"));
        final TextView badge = (TextView) view(main, R.id.InboxMsgTv_main_fragment_home);
        waitUntil("the unread count", () -> expected.contentEquals(badge.getText()));
    }

    private ActivityController<InboxMsgActivity> mInbox;

    /** From home: the inbox button opens the list of the stand-in's messages, newest first. */
    private RecyclerView openInboxList() throws Exception {
        MainActivity main = logInToMain();
        view(main, R.id.InboxMsgRl_main_fragment_home).performClick();
        mInbox = Robolectric.buildActivity(InboxMsgActivity.class, waitForStarted(InboxMsgActivity.class)).setup();
        final RecyclerView list = (RecyclerView) view(mInbox.get(), R.id.list_rv_inbox_msg_fragment_list);
        final int expected = firstInboxPage().length();
        waitUntil("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** S19: tapping an unread message marks it read at the stand-in and opens its target (a page by data type and key). */
    @Test
    public void s19_openMessageMarksReadAndOpensTarget() throws Exception {
        RecyclerView list = openInboxList();
        JSONArray page = firstInboxPage();
        int row = -1;
        for (int i = 0; i < page.length(); i++) {
            JSONObject m = page.getJSONObject(i);
            if (m.getString("MsgID").contains("/common/LocalReload")) {
                row = i;
            }
        }
        assertTrue("a message with a target", row >= 0);
        final String id = page.getJSONObject(row).getString("InboxMsgId");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ContentLl_inbox_msg_item_list).performClick();
        waitForStarted(LocalReloadActivity.class);
        waitUntil("the message marked read", () -> message(id).optBoolean("IsRead"));
    }

    /** S19: an unread system message opens the local dialog's page with the text as sent; the inbox, resumed at once as a device does, gets the stand-in's replies to the marking after and shows the messages. */
    @Test
    public void s19_systemMessageAndListAfterComingBack() throws Exception {
        final RecyclerView list = openInboxList();
        final int expected = list.getAdapter().getItemCount();
        String text = "Water supply will be suspended on Friday from 10:00 to 12:00.";
        tapRow(list, text);
        mInbox.pause().stop();
        mInbox.restart().resume();
        Thread.sleep(500);
        Intent dialogPage = waitForStarted(LocalDialogMsgActivity.class);
        waitUntil("the messages again", () -> list.getAdapter().getItemCount() == expected);
        launch(LocalDialogMsgActivity.class, dialogPage);
        assertNotNull(dialogWithText(text));
    }

    /** S19: a row's delete action (here the oldest system message), once confirmed, deletes it at the stand-in and the list reloads without it. */
    @Test
    public void s19_deleteMessage() throws Exception {
        RecyclerView list = openInboxList();
        JSONArray page = firstInboxPage();
        int row = -1;
        for (int i = 0; i < page.length(); i++) {
            if (page.getJSONObject(i).getString("ClassID").equals("0")) {
                row = i;
            }
        }
        assertTrue("a system message", row >= 0);
        final String id = page.getJSONObject(row).getString("InboxMsgId");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.DeleteBtn_inbox_msg_item_list).performClick();
        idle();
        Dialog confirm = dialogWithText(list.getContext().getString(R.string.inbox_msg_confirm_delete));
        assertNotNull(confirm);
        confirm.findViewById(android.R.id.button1).performClick();
        waitUntil("the message deleted", () -> message(id).length() == 0);
        final int left = firstInboxPage().length();
        waitUntil("the list reloaded", () -> list.getAdapter().getItemCount() == left);
    }

    /** S19: signed in on another device since, the unread count (1004) shows the app's kick-out message; no thread dies. */
    @Test
    public void s19_unreadCountOfKickedSession() throws Exception {
        MainActivity main = logInToMain();
        backend("UserLoginV3", "{\"UserName\":\"demo\",\"Password\":\"2401eca51e721a17640d23ab761d99b1\"}");
        final Throwable[] died = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died[0] = e);
        try {
            InboxMsgGetUnReadMsgCountPresenter presenter = new InboxMsgGetUnReadMsgCountPresenter();
            presenter.attachView(main);
            presenter.getUnReadMsgCount();
            final String kickedOut = main.getString(com.welbelia.basic.R.string.utils_User_tips_account_past_due);
            waitUntil("the kick-out message", () -> dialogWithText(kickedOut) != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, died[0]);
    }
}
