/*
 * Accounts that logged in on this device, kept as one array under a single MMKV key. The newest is
 * first, and each UserId appears at most once.
 */
package com.welbelia.basic.fun.login.model;

import android.text.TextUtils;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本机登录过的帐号（存于 MMKV），同一 UserId 只留最近一次
 */
public class UserDataModel {
    private static final String MMAPID_LocalAccount = "MMAPID_LocalAccount";
    private static final String KEY_LocalAccounts = "KEY_LocalAccounts";

    public List<UserBean> getLocalAccountList() {
        // The fallback string is parsed when the key is absent, and a null result is still mapped
        // to an empty list.
        UserBean[] accounts = MMKVHelper.getObj8Key(MMAPID_LocalAccount, KEY_LocalAccounts, UserBean[].class, "[]");
        // Copied into an ArrayList because Arrays.asList is fixed-size, and saveLocalAccount
        // removes and inserts.
        return accounts == null ? new ArrayList<UserBean>() : new ArrayList<>(Arrays.asList(accounts));
    }

    /**
     * 保存（或更新）一个登录成功的帐号
     */
    public void saveLocalAccount(UserBean userBean) {
        List<UserBean> accounts = getLocalAccountList();
        // Only the first match is removed before the new bean goes to the front. For example,
        // saving A into [B, A, C] gives [A, B, C].
        for (int i = 0; i < accounts.size(); i++) {
            if (TextUtils.equals(accounts.get(i).getUserId(), userBean.getUserId())) {
                accounts.remove(i);
                break;
            }
        }
        accounts.add(0, userBean);
        MMKVHelper.setObj8Key(MMAPID_LocalAccount, KEY_LocalAccounts, accounts);
    }
}
