/*
 * Holds the chosen Google account name and a Calendar API client whose requests are authorized
 * with that account's OAuth token. init resolves a Context from the view, reads the saved account
 * name and builds the client. dealActivityResult stores a newly picked account. CalendarAsyncTask
 * calls onTaskStart and onTaskFinish to drive the view's loading, success and failure states. The
 * token is fetched per request inside the client's request initializer, so mContext and
 * mAccountName are read on the worker thread.
 */
package com.welbelia.utils.calendar.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.CalendarScopes;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;

import java.io.IOException;

/**
 * Google 日曆編輯: 保存所選的 Google 帳戶, 用它的 OAuth 令牌建立日曆客戶端.
 * <p>令牌通過系統 AccountManager 取得; 沒有選擇帳戶時日曆請求會失敗.</p>
 */
public class CalendarEditionPresenter extends MvpBasePresenter<CalendarEditionView> {

    /**
     * Request code the account picker must be started with, or dealActivityResult ignores the
     * result.
     */
    public static final int REQUEST_ACCOUNT_PICKER = 0x6C01;
    private static final String PREF_ACCOUNT_NAME = "accountName";
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";
    /**
     * Token type requesting the full calendar scope.
     */
    private static final String AUTH_TOKEN_TYPE = "oauth2:" + CalendarScopes.CALENDAR;

    /**
     * Set only by init. It stays null if the view is neither a Fragment nor a Context, and every
     * request then fails.
     */
    private Context mContext;
    private String mAccountName;
    private Calendar mClient;

    /**
     * 讀取保存的帳戶並建立日曆客戶端, 須在 attachView 之後調用
     */
    public void init() {
        if (!isViewAttached()) {
            return;
        }
        CalendarEditionView view = getView();
        // A Fragment view contributes its host Activity, which is null while the fragment is
        // detached.
        if (view instanceof android.support.v4.app.Fragment) {
            mContext = ((android.support.v4.app.Fragment) view).getActivity();
        } else if (view instanceof androidx.fragment.app.Fragment) {
            mContext = ((androidx.fragment.app.Fragment) view).getActivity();
        } else if (view instanceof Context) {
            mContext = (Context) view;
        }
        // Saved account name; null until an account has been picked.
        mAccountName = view.getPreferences(Context.MODE_PRIVATE).getString(PREF_ACCOUNT_NAME, null);
        mClient = new Calendar.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), new AccountTokenInitializer())
                .setApplicationName(mContext == null ? "App" : mContext.getPackageName())
                .build();
    }

    /**
     * 處理選擇帳戶頁面的返回結果
     */
    public void dealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ACCOUNT_PICKER || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName != null && isViewAttached()) {
            // The in-memory name and the saved preference change together, and only while a view
            // is attached; a result that arrives while detached is dropped.
            mAccountName = accountName;
            SharedPreferences.Editor editor = getView().getPreferences(Context.MODE_PRIVATE).edit();
            editor.putString(PREF_ACCOUNT_NAME, accountName);
            editor.apply();
        }
    }

    /**
     * @return 日曆客戶端, init 之前為 null
     */
    public Calendar getClient() {
        return mClient;
    }

    public void onTaskStart() {
        if (isViewAttached()) {
            getView().showOperationLoadingView();
        }
    }

    public void onTaskFinish(boolean success) {
        if (isViewAttached()) {
            getView().dismissOperationLoadingView();
            if (success) {
                getView().showOperationSuccView();
            } else {
                getView().showOperationFailView(0);
            }
        }
    }

    /**
     * 每個請求加上所選帳戶的 OAuth 令牌 (在後台線程取得)
     */
    private class AccountTokenInitializer implements HttpRequestInitializer {
        @Override
        public void initialize(HttpRequest request) throws IOException {
            // Raised as IOException so CalendarAsyncTask reports it as a failure.
            if (mContext == null || mAccountName == null) {
                throw new IOException("No Google account chosen");
            }
            Account account = new Account(mAccountName, ACCOUNT_TYPE_GOOGLE);
            try {
                // A blocking call, so requests must not run on the main thread. With
                // notifyAuthFailure true, the system posts a notification when user consent is
                // needed and the token comes back null.
                String token = AccountManager.get(mContext).blockingGetAuthToken(account, AUTH_TOKEN_TYPE, true);
                if (token == null) {
                    throw new IOException("No auth token for " + mAccountName);
                }
                // Each request carries the token as a Bearer Authorization header.
                request.getHeaders().setAuthorization("Bearer " + token);
            } catch (OperationCanceledException | AuthenticatorException e) {
                // Wrapped so callers only have to handle IOException.
                throw new IOException(e);
            }
        }
    }
}
