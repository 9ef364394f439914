/*
 * Sends a push as a message-received broadcast straight to the app's receiver after login, then
 * confirms the dialog on the push page it opens. The test then checks that the target page starts
 * and that the backend's inbox shows the message as read. The helper finds that inbox record by
 * its class and its target.
 */
package com.welbelia.basic.fun.pushMsg;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.fun.LocalReload.LocalReloadActivity;
import com.welbelia.fun.inboxMsg.InboxJobsTest;
import com.welbelia.utils.thirdParty.jpushdemo.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * S20 a push message, delivered as the push SDK does it: its broadcast to the app's receiver.
 */
public class PushJobsTest extends JobTest {

    /** S20: a pushed message (class 10002) asks first; "Check" marks it read at the stand-in and opens its target. */
    @Test
    public void s20_pushOpensTargetAfterConfirm() throws Exception {
        logInToMain();
        // The target doubles as the push's msgID, and the helper later matches the inbox record by
        // this same string.
        String target = "App://com.welbelia.local/common/LocalReload?DataType=1&KeyId=7";
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setClass(mApp, PushMessageReceiver.class)
                .putExtra("cn.jpush.android.MESSAGE", "Lift B maintenance: see the notice.")
                .putExtra("cn.jpush.android.EXTRA", new JSONObject().put("classID", 10002).put("msgID", target).toString());
        mApp.sendBroadcast(push);
        AppPushMsgActivity page = launch(AppPushMsgActivity.class, waitForStarted(AppPushMsgActivity.class));
        Dialog ask = dialogWithText("Lift B maintenance: see the notice.");
        assertNotNull(ask);
        // android.R.id.button1 is the dialog's positive button.
        ask.findViewById(android.R.id.button1).performClick();
        waitForStarted(LocalReloadActivity.class);
        final String id = pushedInboxMsgId(target);
        // Polled rather than asserted once, as the read mark may land after the tap returns.
        waitUntil("the pushed message marked read", () -> InboxJobsTest.message(id).optBoolean("IsRead"));
    }

    private static String pushedInboxMsgId(String msgId) throws Exception {
        // Only the first page of type 0 is searched, so a record beyond it ends in the
        // AssertionError.
        JSONArray page = InboxJobsTest.standIn("GetInboxMsgList", "{\"page\":1,\"Type\":0}").getJSONArray("ResultData");
        for (int i = 0; i < page.length(); i++) {
            // Both the class and the msgID must match, so a message with the same target but
            // another class is skipped.
            if (page.getJSONObject(i).getString("ClassID").equals("10002") && page.getJSONObject(i).getString("MsgID").equals(msgId)) {
                return page.getJSONObject(i).getString("InboxMsgId");
            }
        }
        throw new AssertionError("no inbox record of the push");
    }
}
