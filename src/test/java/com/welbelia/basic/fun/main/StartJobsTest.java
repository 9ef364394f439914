package com.welbelia.basic.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.StartActivity;
import com.welbelia.basic.fun.main.view.base.UserDisclaimerActivity;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.view.base.BottomDetectWebView;
import com.welbelia.countrygarden.altissimo.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start (jobs S01-S03, S07-S09, S24) through the app's own code, against the backend stand-in
 * (stubs/server/server.py, reached through -Dbackend.url; seed user demo / demo1234).
 */
public class StartJobsTest extends JobTest {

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
        Thread.sleep(1500); // the user reads home: its pages' replies arrive before the tap
        idle();
        view(main, R.id.loginTv_main_fragment_left_menu).performClick();
        idle();
        Dialog confirm = dialogWithText(main.getString(com.welbelia.basic.R.string.personCenter_Confirm_Logout));
        assertNotNull(confirm);
        ((android.support.v7.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the login to be cleared", new Condition() {
            @Override
            public boolean holds() {
                return !AppConfiguration.getInstance().ifIsLogin();
            }
        });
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
