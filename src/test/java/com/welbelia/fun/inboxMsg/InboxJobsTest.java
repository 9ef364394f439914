package com.welbelia.fun.inboxMsg;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;

import org.json.JSONObject;
import org.junit.Test;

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

    /** Asks the stand-in directly (the store's side): the ResultData of a method, as the logged-in user. */
    static JSONObject standIn(String method, String json) throws Exception {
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
        return new JSONObject(body.toString("UTF-8")).optJSONObject("ResultData");
    }

    /** S19: the home page's inbox badge shows the stand-in's unread count. */
    @Test
    public void s19_unreadCountOnHome() throws Exception {
        final MainActivity main = logInToMain();
        final String expected = String.valueOf(standIn("GetInboxMsgUnReadCount", "{}").getLong("UnReadMsgCount"));
        final TextView badge = (TextView) view(main, R.id.InboxMsgTv_main_fragment_home);
        waitUntil("the unread count", new Condition() {
            @Override
            public boolean holds() {
                return expected.contentEquals(badge.getText());
            }
        });
    }
}
