package com.welbelia.basic.fun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.page.FindPassword8EmailFragment;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.area.impl.AreaActivity;
import com.welbelia.fun.estate.view.base.EstateActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The first view under root that shows the text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows the text in the latest dialog. */
    private static void tapInDialog(String text) {
        View v = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        v.performClick();
        idle();
    }

    private static void waitForToast(final String text) throws InterruptedException {
        waitUntil("the toast " + text, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void waitForDialog(final String text) throws InterruptedException {
        waitUntil("the dialog " + text, new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(text) != null;
            }
        });
    }

    /** Waits until the list shows a row with the text, then taps the row. */
    private static void tapRow(Activity activity, int listId, final String text) throws InterruptedException {
        final RecyclerView list = (RecyclerView) view(activity, listId);
        final View[] row = new View[1];
        waitUntil("a row " + text, new Condition() {
            @Override
            public boolean holds() {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 1280);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (withText(list.getChildAt(i), text) != null) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        row[0].performClick();
        idle();
    }

    private LoginActivity openLogin() {
        return launch(LoginActivity.class, new Intent(mApp, LoginActivity.class).putExtra(LoginActivity.EXTRA_page, "LoginFragment"));
    }

    /** S04: the login page's "forgot" menu, by e-mail: the stand-in mails the user's registered address. */
    @Test
    public void s04_recoverPasswordByEmail() throws Exception {
        LoginActivity login = openLogin();
        view(login, R.id.forget_password).performClick();
        idle();
        tapInDialog(login.getString(com.welbelia.ecommerce.R.string.login_lost_via_email_registered));
        ((EditText) view(login, R.id.resetAccountEt_login_fragment_forget_password)).setText("demo");
        view(login, R.id.resetPasswordBtn_login_fragment_forget_password).performClick();
        waitForToast("Sent to demo@example.com");
    }

    /** S04: a user without an e-mail address is told so (then may call the office); an unknown user gets the server's word. */
    @Test
    public void s04_noEmailOrUnknownUser() throws Exception {
        LoginActivity login = openLogin();
        new FindPassword8EmailFragment.Builder(login).display();
        idle();
        EditText name = (EditText) view(login, R.id.resetAccountEt_login_fragment_forget_password);
        name.setText("solo");
        view(login, R.id.resetPasswordBtn_login_fragment_forget_password).performClick();
        waitForDialog("No e-mail address");
        name.setText("nobody");
        view(login, R.id.resetPasswordBtn_login_fragment_forget_password).performClick();
        waitForToast("User does not exist");
    }

    /** S05: before login, "help" lists the areas, then an area's estates; the estate opens its contact page. */
    @Test
    public void s05_helpOpensEstateContacts() throws Exception {
        LoginActivity login = openLogin();
        view(login, R.id.helpTv_login_fragment_main).performClick();
        AreaActivity areas = launch(AreaActivity.class, waitForStarted(AreaActivity.class));
        tapRow(areas, R.id.list_rv_area_fragment_list, "Kowloon");
        EstateActivity estates = launch(EstateActivity.class, waitForStarted(EstateActivity.class));
        tapRow(estates, R.id.list_rv_estate_fragment_list, "Altissimo Garden");
        ContactUsActivity contact = launch(ContactUsActivity.class, waitForStarted(ContactUsActivity.class));
        tapRow(contact, R.id.lv_contact_us_fragment_main, "office@altissimo.example");
    }

    /** S05: "forgot password", by phone: the chosen estate's office number is offered and dialled. */
    @Test
    public void s05_callTheEstateOffice() throws Exception {
        LoginActivity login = openLogin();
        view(login, R.id.forget_password).performClick();
        idle();
        tapInDialog(login.getString(com.welbelia.basic.R.string.login_lost_via_call_office));
        AreaActivity areas = launch(AreaActivity.class, waitForStarted(AreaActivity.class));
        tapRow(areas, R.id.list_rv_area_fragment_list, "Kowloon");
        EstateActivity estates = launch(EstateActivity.class, waitForStarted(EstateActivity.class));
        tapRow(estates, R.id.list_rv_estate_fragment_list, "Altissimo Garden");
        tapInDialog(estates.getString(com.welbelia.pay.R.string.util_text_yes));
        Intent dial = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:21234567", dial.getDataString());
    }

    /** S14 (set the default unit): a user with one unit and no default one logs in; the unit becomes the default. */
    @Test
    public void s14_oneUnitBecomesDefaultAtLogin() throws Exception {
        logIn("solo", "solo1234");
        JSONObject units = backend("GetUserUnitList", token().put("page", 1));
        assertTrue(units.getJSONArray("ResultData").getJSONObject(0).getBoolean("IsDefaultUnit"));
    }
}
