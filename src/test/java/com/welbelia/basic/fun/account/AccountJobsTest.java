package com.welbelia.basic.fun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.main.view.base.GuidancePageActivity;
import com.welbelia.basic.fun.myproperty.impl.MyPropertyActivity;
import com.welbelia.basic.fun.myproperty.presenter.MyPropertyDetailPresenter;
import com.welbelia.basic.fun.myproperty.view.page.MyPropertyDetailFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.basic.fun.login.view.page.FindPassword8EmailFragment;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.fun.PersonalCenterInfo.act.AccountsAndSecurityAct;
import com.welbelia.fun.PersonalCenterInfo.act.BeCurrentAct;
import com.welbelia.fun.PersonalCenterInfo.act.PersonalCenterInfoAct;
import com.welbelia.fun.PersonalCenterInfo.act.PrivacyAct;
import com.welbelia.fun.area.impl.AreaActivity;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.presenter.AreaMultiListPresenter;
import com.welbelia.fun.area.view.inter.AreaMultiListView;
import com.welbelia.utils.amap.bean.LatLngBean;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.thirdParty.guide.page.SettingNotificationActivity;
import com.welbelia.mainland.publibs.imagemodule.view.ImagePickerActivity;
import com.yalantis.ucrop.UCrop;
import com.welbelia.fun.estate.view.base.EstateActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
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
        return withText(root, text, false);
    }

    private static View withText(View root, String text, boolean shownOnly) {
        if (shownOnly && root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text, shownOnly);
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
        View tap = row[0].findViewById(R.id.addressCv_myproperty_item_list);
        (tap != null ? tap : row[0]).performClick();
        idle();
    }

    /** Lays the page out as a screen does, then taps the first view showing the text (or its clickable parent). */
    private static void tapText(final Activity activity, final String text) throws InterruptedException {
        final View root = activity.getWindow().getDecorView();
        final View[] found = new View[1];
        waitUntil("the text " + text, new Condition() {
            @Override
            public boolean holds() {
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                found[0] = withText(root, text, true);
                return found[0] != null;
            }
        });
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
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

    /** S04: a user without an e-mail address confirms the dialog and calls the estate office, as "call the office" does. */
    @Test
    public void s04_noEmailCallsTheOffice() throws Exception {
        LoginActivity login = openLogin();
        new FindPassword8EmailFragment.Builder(login).display();
        idle();
        ((EditText) view(login, R.id.resetAccountEt_login_fragment_forget_password)).setText("solo");
        view(login, R.id.resetPasswordBtn_login_fragment_forget_password).performClick();
        waitForDialog("No e-mail address");
        tapInDialog(login.getString(com.welbelia.utils.R.string.util_text_confirm));
        assertEquals("tel:21234567", dialTheOffice().getDataString());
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
        Intent dial = dialTheOffice();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:21234567", dial.getDataString());
    }

    /** S05: the region list asks with the place that the phone reports (Longitude and Latitude of the page's location). */
    @Test
    public void s05_regionsAskWithThePhonesPlace() throws Exception {
        final boolean[] shown = {false};
        AreaMultiListView page = (AreaMultiListView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AreaMultiListView.class},
                (proxy, m, args) -> m.getName().equals("getCurrentLatLngObservable") ? rx.Observable.just(new LatLngBean(22.3, 114.2))
                        : m.getName().equals("showAreaListUi") ? shown[0] = true : null);
        AreaMultiListPresenter regions = new AreaMultiListPresenter("help");
        regions.attachView(page);
        regions.reLoadFirstPage();
        waitUntil("the regions", () -> shown[0]);
        Method request = MultiPageBuzObjDataSet.class.getDeclaredMethod("createPageRequester", int.class);
        request.setAccessible(true);
        String sent = ((MutiPageRequester) request.invoke(AreaDataManager.sAreaDataModel.getAreaMultiPageCache(), 1)).getHttpRequestArgs()[0].getValue().toString();
        assertTrue(sent, sent.contains("\"Longitude\":114.2") && sent.contains("\"Latitude\":22.3"));
    }

    /** S05's areas: an area's delete and edit (DeleteArea, EditArea; no page sends them) name the area. */
    @Test
    public void s05_areaDeleteAndEditNameTheirArea() throws Exception {
        logInToMain("demo", "demo1234");
        String sent = AreaServerInterface.DeleteArea.newInstance(Locale.ENGLISH, new AreaServerInterface.DeleteAreaArg("2"))
                .getHttpRequestArgs()[0].getValue().toString();
        assertTrue(sent, sent.contains("\"AreaId\":\"2\""));
        AreaServerInterface.EditAreaArg edit = new AreaServerInterface.EditAreaArg("2");
        edit.setUser(AppConfiguration.getInstance().getUserLoginBean());
        sent = new AreaServerInterface.EditArea(edit).getHttpRequestArgs()[0].getValue().toString();
        assertTrue(sent, sent.contains("\"AreaId\":\"2\""));
    }

    /** The region list, then the estate, then Yes to its office number (S04 / S05's call): what goes to the dialler. */
    private Intent dialTheOffice() throws Exception {
        AreaActivity areas = launch(AreaActivity.class, waitForStarted(AreaActivity.class));
        tapRow(areas, R.id.list_rv_area_fragment_list, "Kowloon");
        EstateActivity estates = launch(EstateActivity.class, waitForStarted(EstateActivity.class));
        tapRow(estates, R.id.list_rv_estate_fragment_list, "Altissimo Garden");
        tapInDialog(estates.getString(com.welbelia.pay.R.string.util_text_yes));
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** Logs in through the login page and opens the home page. */
    private MainActivity logInToMain(String userName, String password) throws InterruptedException {
        return launch(MainActivity.class, logIn(userName, password));
    }

    /** The drawer's avatar opens the personal centre (S11's page), once home has shown its first-login prompt. */
    private PersonalCenterActivity openPersonalCentre(MainActivity main) throws Exception {
        final String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
        waitUntil("the first-login prompt", new Condition() {
            @Override
            public boolean holds() {
                return !AppConfiguration.getInstance().isFirstLogin(userId);
            }
        });
        view(main, R.id.userAvatarIv_main_fragment_left_menu).performClick();
        return launch(PersonalCenterActivity.class, waitForStarted(PersonalCenterActivity.class));
    }

    /** Logs a user in at the stand-in; its reply. */
    private static JSONObject backendLogIn(String userName, String password) throws Exception {
        return backend("UserLoginV3", new JSONObject().put("UserName", userName).put("Password", md5Password(userName, password)));
    }

    private static int stateCode(JSONObject reply) throws Exception {
        return reply.getJSONArray("StateList").getJSONObject(0).getInt("StateCode");
    }

    private static String md5Password(String userName, String password) throws Exception {
        String salt = backend("GetUserLoginInfoV3", new JSONObject().put("UserName", userName)).getJSONObject("ResultData").getString("Salt");
        return Helper_MD5.encryptToMD5(salt + ":" + userName + ":" + password);
    }

    /** S09: the first login's prompt leads to the change-password page. */
    @Test
    public void s09_firstLoginPromptOpensPasswordChange() throws Exception {
        MainActivity main = logInToMain("demo", "demo1234");
        waitForDialog(main.getString(com.welbelia.basic.R.string.login_tips_first_login_tip));
        tapInDialog(main.getString(com.welbelia.basic.R.string.login_Reset_Now));
        PersonalCenterActivity page = launch(PersonalCenterActivity.class, waitForStarted(PersonalCenterActivity.class));
        view(page, R.id.oldPasswordTv_personal_center_fragment_replace_password);
    }

    /** S10: personal centre, change password: the new password logs in, the old one no longer does. */
    @Test
    public void s10_changePassword() throws Exception {
        PersonalCenterActivity centre = openPersonalCentre(logInToMain("pat", "pat12345"));
        view(centre, R.id.changePasswordBtn_personal_center_fragment_main).performClick();
        PersonalCenterActivity page = launch(PersonalCenterActivity.class, waitForStarted(PersonalCenterActivity.class));
        ((EditText) view(page, R.id.oldPasswordTv_personal_center_fragment_replace_password)).setText("pat12345");
        ((EditText) view(page, R.id.newPasswordTv_personal_center_fragment_replace_password)).setText("pat67890");
        ((EditText) view(page, R.id.newPasswordAgainTv_personal_center_fragment_replace_password)).setText("pat67890");
        view(page, R.id.SubmitBtn_personal_center_fragment_replace_password).performClick();
        waitForToast("Password changed");
        assertTrue(page.isFinishing());
        assertEquals(40001, stateCode(backendLogIn("pat", "pat12345")));
        assertEquals(1001, stateCode(backendLogIn("pat", "pat67890")));
    }

    /** S10, the page's own checks: a wrong old password gets the stand-in's word; a mistyped repeat is refused before any request. */
    @Test
    public void s10_wrongOldPasswordOrRepeat() throws Exception {
        logIn("pat", "pat12345");
        PersonalCenterActivity.startResetPassword(mApp);
        PersonalCenterActivity page = launch(PersonalCenterActivity.class, waitForStarted(PersonalCenterActivity.class));
        EditText old = (EditText) view(page, R.id.oldPasswordTv_personal_center_fragment_replace_password);
        ((EditText) view(page, R.id.newPasswordTv_personal_center_fragment_replace_password)).setText("pat67890");
        ((EditText) view(page, R.id.newPasswordAgainTv_personal_center_fragment_replace_password)).setText("pat67891");
        old.setText("pat12345");
        view(page, R.id.SubmitBtn_personal_center_fragment_replace_password).performClick();
        idle();
        assertEquals(page.getString(com.welbelia.basic.R.string.pc_password_not_same), ShadowToast.getTextOfLatestToast());
        ((EditText) view(page, R.id.newPasswordAgainTv_personal_center_fragment_replace_password)).setText("pat67890");
        old.setText("wrong");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(page, R.id.SubmitBtn_personal_center_fragment_replace_password).performClick();
        waitForToast("Wrong old password");
        assertEquals(1001, stateCode(backendLogIn("pat", "pat12345")));
    }

    /** The device's part of picking and cropping a photo: an image file, as the gallery or the crop screen writes it. */
    private static File photo(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** S11: personal centre shows the user; a new avatar from the album (picked, cropped) is uploaded and its URL comes back. */
    @Test
    public void s11_profileAndAvatar() throws Exception {
        PersonalCenterActivity centre = openPersonalCentre(logInToMain("demo", "demo1234"));
        assertEquals("demo", ((TextView) view(centre, R.id.userNameTv_personal_center_fragment_main)).getText().toString());
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        view(centre, R.id.changeImageIconIv_personal_center_fragment_main).performClick();
        ImagePickerActivity picker = launch(ImagePickerActivity.class, waitForStarted(ImagePickerActivity.class));
        view(picker, R.id.tvPhoto_imagemodule_image_picker).performClick();
        idle();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        File picked = photo(new File(mApp.getCacheDir(), "picked.jpg"));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        photo(new File(cropped.getPath()));
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitUntil("the new avatar", new Condition() {
            @Override
            public boolean holds() {
                try {
                    return AppConfiguration.getInstance().getUserLoginBean().getAvatar().contains("/files/");
                } catch (UserNotLoginException e) {
                    return false;
                }
            }
        });
        assertEquals(AppConfiguration.getInstance().getUserLoginBean().getAvatar(),
                backend("GetCurrentUserInfo", token()).getJSONObject("ResultData").getString("Avatar"));
    }

    /** S11: the first tap on the camera icon asks for the camera and storage; the user's Allow opens the picker. */
    @Test
    public void s11_avatarPickerOpensOnFirstGrant() throws Exception {
        PersonalCenterActivity centre = openPersonalCentre(logInToMain("demo", "demo1234"));
        view(centre, R.id.changeImageIconIv_personal_center_fragment_main).performClick();
        idle();
        Intent ask = shadowOf(mApp).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(java.util.Arrays.asList(names).contains(Manifest.permission.CAMERA));
        shadowOf(mApp).grantPermissions(names);
        shadowOf(centre).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        ImagePickerActivity picker = launch(ImagePickerActivity.class, waitForStarted(ImagePickerActivity.class));
        view(picker, R.id.tvPhoto_imagemodule_image_picker);
    }

    /** S12: personal centre, personal information: the new phone and e-mail are stored and shown. */
    @Test
    public void s12_editPersonalInformation() throws Exception {
        PersonalCenterActivity centre = openPersonalCentre(logInToMain("pat", "pat12345"));
        view(centre, R.id.personalInformationBtn_personal_center_fragment_main).performClick();
        PersonalCenterActivity page = launch(PersonalCenterActivity.class, waitForStarted(PersonalCenterActivity.class));
        ((EditText) view(page, R.id.mobilePhoneEt_personal_center_fragment_information)).setText("69998888");
        ((EditText) view(page, R.id.emailAddressEt_personal_center_fragment_information)).setText("pat@new.example");
        view(page, R.id.saveBtn_personal_center_fragment_information).performClick();
        waitUntil("the changed user", new Condition() {
            @Override
            public boolean holds() {
                try {
                    return "69998888".equals(AppConfiguration.getInstance().getUserLoginBean().getMobilePhone());
                } catch (UserNotLoginException e) {
                    return false;
                }
            }
        });
        JSONObject user = backend("GetCurrentUserInfo", token()).getJSONObject("ResultData");
        assertEquals("pat@new.example", user.getString("Email"));
    }

    /** S13: home's member-card button opens the e-resident card with the user's QR code and the card's terms. */
    @Test
    public void s13_memberCardWithQrCode() throws Exception {
        MainActivity main = logInToMain("demo", "demo1234");
        view(main, R.id.CicMemberBtn_main_layout_home).performClick();
        PersonalCenterActivity card = launch(PersonalCenterActivity.class, waitForStarted(PersonalCenterActivity.class));
        final ImageView qr = (ImageView) view(card, R.id.qrCodeIv_personal_center_fragment_cic_member_info);
        final TextView no = (TextView) view(card, R.id.NoTv_personal_center_fragment_cic_member_info);
        waitUntil("the QR code", new Condition() {
            @Override
            public boolean holds() {
                return qr.getDrawable() != null && "demo".contentEquals(no.getText()) && qr.isShown();
            }
        });
    }

    /** S16: the drawer's settings show the version; the push switch and the language are kept, and the language restarts home. */
    @Test
    public void s16_appSettings() throws Exception {
        MainActivity main = logInToMain("demo", "demo1234");
        view(main, R.id.setting_main_fragment_left_menu).performClick();
        SettingsActivity settings = launch(SettingsActivity.class, waitForStarted(SettingsActivity.class));
        PreferenceFragment page = (PreferenceFragment) settings.getFragmentManager().findFragmentById(com.welbelia.ecommerce.R.id.container_fragment);
        assertTrue(page.findPreference("version").getSummary().length() > 0);

        ((SwitchPreference) page.findPreference("notification")).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppConfiguration.getInstance().isOpenJpushNotification());

        ListPreference language = (ListPreference) page.findPreference("language_mode");
        // a fresh install reads in the language of the app's own texts: the summary and the server's content too
        assertEquals("English", language.getSummary().toString());
        assertTrue(page.findPreference("current_property").getSummary().toString().endsWith("Altissimo Garden"));
        String before = language.getValue();
        Locale mode = AppConfiguration.getInstance().getLanguageMode();
        Locale jvmDefault = Locale.getDefault();
        try {
            language.setValue("0".equals(before) ? "1" : "0");
            idle();
            assertEquals("0".equals(before) ? Locale.ENGLISH : Locale.TRADITIONAL_CHINESE, AppConfiguration.getInstance().getLanguageMode());
            waitForStarted(MainActivity.class);
        } finally {
            // the app sets the JVM's default locale: the next tests start from the one they had
            AppConfiguration.getInstance().setLanguageMode(mode).commitSave();
            Locale.setDefault(jvmDefault);
        }
    }

    /** S17: settings' disclaimer shows the estate's disclaimer from the stand-in; confirming closes it. */
    @Test
    public void s17_estateDisclaimer() throws Exception {
        MainActivity main = logInToMain("demo", "demo1234");
        view(main, R.id.setting_main_fragment_left_menu).performClick();
        SettingsActivity settings = launch(SettingsActivity.class, waitForStarted(SettingsActivity.class));
        PreferenceFragment page = (PreferenceFragment) settings.getFragmentManager().findFragmentById(com.welbelia.ecommerce.R.id.container_fragment);
        Preference disclaimer = page.findPreference("disclaim");
        disclaimer.getOnPreferenceClickListener().onPreferenceClick(disclaimer);
        String title = settings.getString(com.welbelia.pc_hk.R.string.hkUtils_setting_disclaimer_title);
        waitForDialog(title);
        Dialog dialog = dialogWithText(title);
        WebView text = dialog.findViewById(com.welbelia.fun.goShop.R.id.msgWv_settings_layout_disclaimer_dialog);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
        dialog.findViewById(com.welbelia.fun.goShop.R.id.agreeBtn_settings_layout_disclaimer_dialog).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /** S18: the drawer's contact us lists the estate's contacts by class; tapping the phone dials it. */
    @Test
    public void s18_contactUs() throws Exception {
        MainActivity main = logInToMain("demo", "demo1234");
        view(main, R.id.contact_us_main_fragment_left_menu).performClick();
        ContactUsActivity contact = launch(ContactUsActivity.class, waitForStarted(ContactUsActivity.class));
        tapRow(contact, R.id.lv_contact_us_fragment_main, "21234567");
        Intent dial = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:21234567", dial.getDataString());
    }

    /** Home, drawer settings, "current property": the my-property list (S14's page). */
    private MyPropertyActivity openMyProperty(MainActivity main) throws InterruptedException {
        view(main, R.id.setting_main_fragment_left_menu).performClick();
        SettingsActivity settings = launch(SettingsActivity.class, waitForStarted(SettingsActivity.class));
        PreferenceFragment page = (PreferenceFragment) settings.getFragmentManager().findFragmentById(com.welbelia.ecommerce.R.id.container_fragment);
        Preference property = page.findPreference("current_property");
        property.getOnPreferenceClickListener().onPreferenceClick(property);
        return launch(MyPropertyActivity.class, waitForStarted(MyPropertyActivity.class));
    }

    /** On the my-property list, "Add another account" and log in as the user; the added account becomes the current one. */
    private void addAccount(MyPropertyActivity list, String userName, String password) throws Exception {
        LoginActivity add = logInToAdd(list, userName, password);
        waitForDialog(add.getString(R.string.login_in_the_right_now_str));
        tapInDialog(add.getString(com.welbelia.basic.fun.R.string.util_text_confirm));
        waitForStarted(MainActivity.class);
        assertEquals(userName, AppConfiguration.getInstance().getUserLoginBean().getUserName());
    }

    /** "Add another account" from the my-property list: the login page in add mode, given the account, logs in. */
    private LoginActivity logInToAdd(MyPropertyActivity list, String userName, String password) throws Exception {
        view(list, R.id.addAccountTv_myproperty_fragment_list).performClick();
        LoginActivity add = launch(LoginActivity.class, waitForStarted(LoginActivity.class));
        ((EditText) view(add, R.id.username)).setText(userName);
        ((EditText) view(add, R.id.password)).setText(password);
        view(add, R.id.loginTv_main_fragment_left_menu).performClick();
        return add;
    }

    /** S06: the my-property list adds another account (login in add mode), then switches back to the first one. */
    @Test
    public void s06_addAndSwitchAccounts() throws Exception {
        MyPropertyActivity list = openMyProperty(logInToMain("demo", "demo1234"));
        addAccount(list, "solo", "solo1234");
        list = launch(MyPropertyActivity.class, new Intent(list.getIntent()));
        tapRow(list, R.id.list_rv_myproperty_fragment_list, "demo");
        waitUntil("the switch to demo", new Condition() {
            @Override
            public boolean holds() {
                try {
                    return "demo".equals(AppConfiguration.getInstance().getUserLoginBean().getUserName());
                } catch (UserNotLoginException e) {
                    return false;
                }
            }
        });
    }

    /** S06, an account signed in on another device since: switching to it shows the stand-in's word (1004) and drops it from the list. */
    @Test
    public void s06_switchToKickedAccountDropsIt() throws Exception {
        MyPropertyActivity list = openMyProperty(logInToMain("demo", "demo1234"));
        addAccount(list, "solo", "solo1234");
        assertEquals(1001, stateCode(backendLogIn("demo", "demo1234")));
        list = launch(MyPropertyActivity.class, new Intent(list.getIntent()));
        tapRow(list, R.id.list_rv_myproperty_fragment_list, "demo");
        waitForDialog("Your account has logged in on another device");
        tapInDialog(list.getString(com.welbelia.utils.R.string.util_text_confirm));
        RecyclerView rows = (RecyclerView) view(list, R.id.list_rv_myproperty_fragment_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(withText(rows.getChildAt(i), "demo") == null);
        }
        assertEquals("solo", AppConfiguration.getInstance().getUserLoginBean().getUserName());
    }

    /** S06, a wrong password in "Add another account": the login fails and the current account stays logged in. */
    @Test
    public void s06_addAccountWrongPasswordKeepsCurrentUser() throws Exception {
        MyPropertyActivity list = openMyProperty(logInToMain("demo", "demo1234"));
        logInToAdd(list, "solo", "wrong");
        waitForToast("Wrong password");
        assertEquals("demo", AppConfiguration.getInstance().getUserLoginBean().getUserName());
    }

    /** S15: one property's detail page (no route leads to it: its own entry) loads the unit from the stand-in. */
    @Test
    public void s15_propertyDetail() throws Exception {
        logIn("solo", "solo1234");
        MyPropertyActivity.startMyPropertyDetailPage(mApp, "21");
        MyPropertyActivity page = launch(MyPropertyActivity.class, waitForStarted(MyPropertyActivity.class));
        Object fragment = page.getSupportFragmentManager().findFragmentByTag(MyPropertyDetailFragment.PAGE_TAG);
        if (fragment == null) {
            fragment = page.getSupportFragmentManager().getFragments().get(0);
        }
        Field field = MyPropertyDetailFragment.class.getDeclaredField("mMyPropertyDetailPresenter");
        field.setAccessible(true);
        final MyPropertyDetailPresenter presenter = (MyPropertyDetailPresenter) field.get(fragment);
        waitUntil("the unit", new Condition() {
            @Override
            public boolean holds() {
                return presenter.getMyPropertyBean() != null;
            }
        });
        assertEquals("5", presenter.getMyPropertyBean().getFloor());
        assertEquals("B", presenter.getMyPropertyBean().getUnit());
    }

    /** S30: personal centre v2 (no route leads to it: its own entry) shows the stand-in's tiles; a tile opens its page. */
    @Test
    public void s30_personalCentreV2() throws Exception {
        logIn("demo", "demo1234");
        PersonalCenterInfoAct centre = launch(PersonalCenterInfoAct.class, new Intent(mApp, PersonalCenterInfoAct.class));
        tapText(centre, "Account and security");
        launch(AccountsAndSecurityAct.class, waitForStarted(AccountsAndSecurityAct.class));
        tapText(centre, "General settings");
        launch(BeCurrentAct.class, waitForStarted(BeCurrentAct.class));
    }

    /** S30: the personal centre's banner (DataType 2, a pager of pictures) opens its link (the tap also sends DoVisitVJ). */
    @Test
    public void s30_personalCentreBanner() throws Exception {
        logIn("demo", "demo1234");
        final PersonalCenterInfoAct centre = launch(PersonalCenterInfoAct.class, new Intent(mApp, PersonalCenterInfoAct.class));
        waitUntil("the banner", () -> centre.findViewById(R.id.mURLType) != null);
        ((View) centre.findViewById(R.id.mURLType).getParent()).performClick();
        launch(PrivacyAct.class, waitForStarted(PrivacyAct.class));
    }

    /** S33: the notification guide (no route leads to it: its own entry) sends the user to the system's settings. */
    @Test
    public void s33_notificationGuide() throws Exception {
        SettingNotificationActivity.start(mApp);
        SettingNotificationActivity guide = launch(SettingNotificationActivity.class, waitForStarted(SettingNotificationActivity.class));
        view(guide, R.id.soundLl).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(mApp).getNextStartedActivity().getAction());
        view(guide, R.id.battery_optimizationTv).performClick();
        Intent battery = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + mApp.getPackageName(), battery.getDataString());
    }

    /** S34: the guide pager (the app page /hongkongCommon/appGuidancePage, as an inbox message names it) ends on a page whose button opens home. */
    @Test
    public void s34_guidePager() throws Exception {
        registerRoutes();
        logInToMain().startAppPage("App://com.welbelia.local/hongkongCommon/appGuidancePage");
        GuidancePageActivity guide = launch(GuidancePageActivity.class, waitForStarted(GuidancePageActivity.class));
        ViewPager pager = (ViewPager) view(guide, R.id.pagerVp_pub_layout_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        idle();
        tapText(guide, guide.getString(R.string.account_start_using));
        assertTrue(guide.isFinishing());
        waitForStarted(MainActivity.class);
    }

    /** S14 (set the default unit): a user with one unit and no default one logs in; the unit becomes the default. */
    @Test
    public void s14_oneUnitBecomesDefaultAtLogin() throws Exception {
        logIn("solo", "solo1234");
        JSONObject units = backend("GetUserUnitList", token().put("page", 1));
        assertTrue(units.getJSONArray("ResultData").getJSONObject(0).getBoolean("IsDefaultUnit"));
    }
}
