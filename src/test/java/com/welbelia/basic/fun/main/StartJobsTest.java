package com.welbelia.basic.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.StartActivity;
import com.welbelia.basic.fun.main.view.base.UserDisclaimerActivity;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.base.BottomDetectWebView;
import com.welbelia.countrygarden.altissimo.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start (jobs S01-S03, S07-S09, S24) through the app's own code, against the backend stand-in
 * (stubs/server/server.py, reached through -Dbackend.url; seed user demo / demo1234).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartJobsTest.LaidOutWebView.class)
public class StartJobsTest {

    private static final long TIMEOUT_MS = 15000;

    /**
     * The device's part for a WebView: its page has been laid out and fits the view (one pixel high
     * at scale 1), as a short notice does on a phone.
     */
    @Implements(WebView.class)
    public static class LaidOutWebView extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            return 1;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppConfiguration.getInstance().setFirstWarning(false).commitSave();
    }

    // region helpers

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network replies arrive on it). */
    private static void waitUntil(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private interface Condition {
        boolean holds();
    }

    private Intent waitForStarted(final Class<? extends Activity> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), new Condition() {
            @Override
            public boolean holds() {
                for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    private static View view(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    /** The first showing dialog with the text, or null. */
    private static Dialog dialogWithText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** S03 through the login page; returns the started main page's intent. */
    private Intent logIn(String userName, String password) throws InterruptedException {
        Intent intent = new Intent(mApp, LoginActivity.class).putExtra(LoginActivity.EXTRA_page, "LoginFragment");
        LoginActivity login = launch(LoginActivity.class, intent);
        ((EditText) view(login, R.id.username)).setText(userName);
        ((EditText) view(login, R.id.password)).setText(password);
        view(login, R.id.loginTv_main_fragment_left_menu).performClick();
        return waitForStarted(MainActivity.class);
    }

    private MainActivity logInToMain() throws InterruptedException {
        return launch(MainActivity.class, logIn("demo", "demo1234"));
    }

    // endregion

    /** S01: the first run opens the notice; later runs open login (no user) after two seconds. */
    @Test
    public void s01_launchRoutesToNoticeThenLogin() throws InterruptedException {
        AppConfiguration.getInstance().setFirstWarning(true).commitSave();
        launch(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitForStarted(UserDisclaimerActivity.class);

        AppConfiguration.getInstance().setFirstWarning(false).commitSave();
        launch(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForStarted(LoginActivity.class);
    }

    /** S02: the notice comes from the stand-in (GetRuleInfoVJ); Agree, once read to the end, goes to login. */
    @Test
    public void s02_acceptNotice() throws InterruptedException {
        AppConfiguration.getInstance().setFirstWarning(true).commitSave();
        UserDisclaimerActivity notice = launch(UserDisclaimerActivity.class, new Intent(mApp, UserDisclaimerActivity.class));
        final BottomDetectWebView webView = (BottomDetectWebView) view(notice, R.id.msgWv_user_layout_disclaimer_dialog);
        waitUntil("the notice text", new Condition() {
            @Override
            public boolean holds() {
                ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
                return data != null && data.data != null && !data.data.isEmpty();
            }
        });
        View agree = view(notice, R.id.agreeBtn_user_layout_disclaimer_dialog);
        assertFalse(agree.isEnabled());
        webView.mScrollInterface.onSChanged(0, 0, 0, 0);
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertFalse(AppConfiguration.getInstance().isFirstWarning());
        waitForStarted(LoginActivity.class);
    }

    /** S03: user name and password (salt, then MD5) log in and open the home page. */
    @Test
    public void s03_logIn() throws Exception {
        logIn("demo", "demo1234");
        UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        assertEquals("demo", user.getUserName());
        assertFalse(user.getUserToken() == null || user.getUserToken().isEmpty());
    }

    /** S03, a mistake the code checks: an empty password is refused before any request. */
    @Test
    public void s03_emptyPasswordIsRefused() {
        Intent intent = new Intent(mApp, LoginActivity.class).putExtra(LoginActivity.EXTRA_page, "LoginFragment");
        LoginActivity login = launch(LoginActivity.class, intent);
        ((EditText) view(login, R.id.username)).setText("demo");
        ((EditText) view(login, R.id.password)).setText("");
        view(login, R.id.loginTv_main_fragment_left_menu).performClick();
        idle();
        assertEquals(login.getString(com.welbelia.basic.R.string.login_password_hint_text), ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
    }

    /** S07: the drawer's logout, confirmed, clears the user and opens login. */
    @Test
    public void s07_logOut() throws InterruptedException {
        MainActivity main = logInToMain();
        view(main, R.id.loginTv_main_fragment_left_menu).performClick();
        idle();
        Dialog confirm = dialogWithText(main.getString(com.welbelia.basic.R.string.personCenter_Confirm_Logout));
        assertNotNull(confirm);
        ((android.support.v7.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(AppConfiguration.getInstance().ifIsLogin());
        waitForStarted(LoginActivity.class);
    }

    /** S08: a token the stand-in does not know (1006) clears the login at start and says so. */
    @Test
    public void s08_invalidSessionClearsLogin() throws InterruptedException {
        UserBean stale = new UserBean("1", "no-such-token", "demo", null, null, null, null, null, null, null,
                null, null, 0, true, true, false, "1", "A", "10", 0);
        AppConfiguration.getInstance().setUserLoginBean(stale).commitSave();
        final StartActivity start = launch(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        waitUntil("the login to be cleared", new Condition() {
            @Override
            public boolean holds() {
                return !AppConfiguration.getInstance().ifIsLogin();
            }
        });
        assertNotNull(dialogWithText(start.getString(com.welbelia.basic.R.string.utils_User_tips_1006)));
    }

    /** S09: the first login of a user asks to reset the password, once. */
    @Test
    public void s09_firstLoginAsksForNewPassword() throws Exception {
        final MainActivity main = logInToMain();
        final String tip = main.getString(com.welbelia.basic.R.string.login_tips_first_login_tip);
        waitUntil("the reset-password prompt", new Condition() {
            @Override
            public boolean holds() {
                return dialogWithText(tip) != null;
            }
        });
        String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
        assertFalse(AppConfiguration.getInstance().isFirstLogin(userId));
    }

    /** S24: the home tiles are the ones GetSettingInfo switches on, plus the four fixed ones. */
    @Test
    public void s24_homeTilesFollowSettings() throws InterruptedException {
        final MainActivity main = logInToMain();
        waitUntil("the settings", new Condition() {
            @Override
            public boolean holds() {
                return AppConfiguration.getInstance().getSettingInfo() != null;
            }
        });
        final RecyclerView tiles = (RecyclerView) view(main, R.id.rv_view);
        waitUntil("the tiles", new Condition() {
            @Override
            public boolean holds() {
                return tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0;
            }
        });
        SettingInfoBean s = AppConfiguration.getInstance().getSettingInfo();
        int expected = 4;
        for (boolean on : new boolean[]{s.isHasHandOverService(), s.isHasFollowUpCheckList(), s.isHasNotice(),
                s.isHasClubhouse(), s.isHasCourse(), s.isHasVisitorRegister(), s.isHasBorrowAndReturn(), s.isHasEnquiry()}) {
            if (on) {
                expected++;
            }
        }
        assertEquals(Math.min(expected, 10), tiles.getAdapter().getItemCount());
        assertEquals(s.isHasOpenDoor(), view(main, R.id.showHide_access_main_activity_main).getVisibility() == View.VISIBLE);
    }
}
