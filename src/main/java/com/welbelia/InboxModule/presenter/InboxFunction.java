/*
 * Asks the back end whether estate notices changed since the last successful check. The answer is
 * kept in MMKV under KEY_NoticeHasUpdate, and other code can read it through the public keys. Each
 * call reads the last check time and sends it with the user, language and estate code from
 * InboxMvpModule. On success it stores both the answer and the time this request began.
 */
package com.welbelia.InboxModule.presenter;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.InboxInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;

import org.joda.time.DateTime;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 旧版收件箱：查询上次查询之后屋苑公告是否有更新，结果与查询时间存在本地
 */
public class InboxFunction {

    private static final String MMAPID_Inbox = "MMAPID_InboxModule";
    public static final String KEY_NoticeLastUpdateTime = "NoticeLastUpdateTime";
    public static final String KEY_NoticeHasUpdate = "NoticeHasUpdate";
    /**
     * Start time used until a check first succeeds, so the first query covers everything from then
     * on.
     */
    private static final String FIRST_UPDATE_TIME = "2015-08-01T00:00:00";

    /**
     * 未登录时不查询；失败只记录
     */
    public void updateInboxAll() {
        InboxMvpModule module = InboxMvpModule.getInstance();
        UserInterface user = module.getUser();
        // With no user, or no back-end option, no request is made and the stored values stay as
        // they were.
        if (user == null || module.getBgServerOption() == null) {
            return;
        }
        String lastUpdateTime = MMKVHelper.getObj8KeyWithoutGson(MMAPID_Inbox, KEY_NoticeLastUpdateTime, FIRST_UPDATE_TIME);
        // Passes 3, 2 or 1 by language mode, the same choice MerchantMvpModule.getLanguageType
        // documents.
        int language = SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1);
        // Taken before sending, in the same format as the start time, and stored only on success,
        // so a failed call leaves the old time in place for the next try.
        final String requestTime = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ss");
        new ModelSource<String>(module.getContext(), module.getBgServerOption(),
                InboxInterface.InboxupdateForNotice.getInstance(user, language, lastUpdateTime, module.getEstateCode()),
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        // Passes the result data through unchanged, as the flag string that is
                        // stored.
                        return resultData;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String hasUpdate) {
                        MMKVHelper.setObj8KeyWithoutGson(MMAPID_Inbox, KEY_NoticeHasUpdate, hasUpdate);
                        MMKVHelper.setObj8KeyWithoutGson(MMAPID_Inbox, KEY_NoticeLastUpdateTime, requestTime);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed, and neither stored value changes.
                        throwable.printStackTrace();
                    }
                });
    }
}
