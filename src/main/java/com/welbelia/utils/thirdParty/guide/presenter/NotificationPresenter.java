/*
 * Prompts the user to turn on notifications through a dialog and records in global MMKV settings
 * that the user has answered it. isNotificationSetting reads that stored flag, and
 * isNotificationEnabled asks the system whether notifications are allowed for the app.
 * notificationDialog builds the dialog once and then reuses it. Its guide button opens a
 * language-specific web page through the attached view's startWeb, and detachView dismisses any
 * showing dialog and clears the activity reference.
 */
package com.welbelia.utils.thirdParty.guide.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.thirdParty.guide.utils.PermissionUtil;
import com.welbelia.utils.thirdParty.guide.view.NotificationView;
import com.welbelia.utils.thirdParty.jPush.R;

import java.util.Locale;

public class NotificationPresenter extends BasePresenter<NotificationView> {
    private Activity mActivity;
    private AlertDialog.Builder builder;
    private Dialog dialog;
    private String pass_us = "http://guide.example//26_3VideoCallNotificationSettingGuideline" +
            "/video_talk_message_us.html";
    private String pass_hk = "http://guide.example//26_3VideoCallNotificationSettingGuideline" +
            "/video_talk_message_hk.html";
    private String pass_cn = "http://guide.example//26_3VideoCallNotificationSettingGuideline" +
            "/video_talk_message_cn.html";
    /**
     * Key for the "answered" flag: the settings and cancel buttons both write true, while the
     * guide button writes nothing.
     */
    private String notificationSettings = "NOTIFICATION_SETTINGS";


    /**
     * The activity is kept for PermissionUtil.GoToSetting in the positive button and is set to
     * null in detachView.
     */
    public NotificationPresenter(final Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void attachView(final NotificationView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);
        // A dialog that is still showing is dismissed so it does not stay on screen after the view
        // detaches.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.mActivity = null;
    }

    public boolean isNotificationSetting() {
        boolean isSetting;
        try {
            // A null result counts as false, and any exception while reading also yields false, so
            // callers see "not set" instead of a crash.
            Boolean autoEnableSetting = MMKVHelper.getObj8Key4GlobalSettings(notificationSettings, Boolean.class);
            isSetting = autoEnableSetting != null && autoEnableSetting;
        } catch (Exception e) {
            isSetting = false;
        }
        return isSetting;
    }


    public boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            // If the system call throws, the result stays false, so a failed check looks the same
            // as notifications being off.
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    public void notificationDialog() {
        // Without an attached view there is no context for the builder, so nothing is shown.
        if (!isViewAttached()) {
            return;
        }
        // The builder and dialog are created together once per presenter and then reused, so
        // dialog is non-null whenever builder is.
        if (builder == null) {
            builder = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.open_notification_title)
                    .setMessage(R.string.open_notification_message)
                    .setPositiveButton(R.string.open_notification_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtil.GoToSetting(mActivity);
                            MMKVHelper.setObj8Key4GlobalSettings(notificationSettings, true);
                        }
                    })

                    .setNeutralButton(R.string.open_notification_view_guide, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Language id 3 opens pass_cn and 1 opens pass_us; every other id,
                            // including 2, opens pass_hk.
                            if (getLanguageId().intValue() == 3) {
                                openWeb(pass_cn);
                            } else if (getLanguageId().intValue() == 1) {
                                openWeb(pass_us);
                            } else {
                                openWeb(pass_hk);
                            }

                        }
                    })
                    .setNegativeButton(getResourceString(R.string.util_text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MMKVHelper.setObj8Key4GlobalSettings(notificationSettings, true);
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
        }
        // Checking isShowing stops a second show call when this method runs again while the dialog
        // is already up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void openWeb(String pass_us) {
        // The view may already be detached when a dialog button fires, so the call is dropped
        // rather than dereferencing a null view.
        if (!isViewAttached()) {
            return;
        }
        getView().startWeb(pass_us);
    }


    /**
     * Maps the configured Locale to an id through LanguageHelper; the four Integer arguments are
     * the candidate results, with 2 passed twice.
     */
    private static Integer getLanguageId() {
        Locale languageMode = BaseAppConfiguration.getInstance().getLanguageMode();
        // 简体 3，繁体 2，英文 1
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(2));
    }

}
