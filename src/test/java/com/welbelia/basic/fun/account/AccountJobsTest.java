package com.welbelia.basic.fun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The account jobs (S04-S06, S09-S18, S30, S33, S34) through the app's own code, against the backend stand-in
 * (stubs/server/server.py, reached through -Dbackend.url; seed users demo / demo1234 and solo / solo1234,
 * who has one unit and no default one).
 */
public class AccountJobsTest extends JobTest {

    /** Reads the stand-in's store through one of its methods (the caller's token). */
    private static JSONObject backend(String method, JSONObject args) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/x/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("JsonData=" + URLEncoder.encode(args.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    private static JSONObject token() throws Exception {
        UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        return new JSONObject().put("UserId", user.getUserId()).put("UserToken", user.getUserToken());
    }

    /** S14 (set the default unit): a user with one unit and no default one logs in; the unit becomes the default. */
    @Test
    public void s14_oneUnitBecomesDefaultAtLogin() throws Exception {
        logIn("solo", "solo1234");
        JSONObject units = backend("GetUserUnitList", token().put("page", 1));
        assertTrue(units.getJSONArray("ResultData").getJSONObject(0).getBoolean("IsDefaultUnit"));
    }
}
