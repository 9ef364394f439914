/*
 * LitePal row for one estate notice, holding its id along with the language type and estate info
 * type it was saved under.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.NoticeListBean;

import org.litepal.crud.DataSupport;

/**
 * 本机保存的屋苑公告（LitePal 表），按语言与公告类型（EstateInfoType）区分
 */
public class InboxNoticeSql extends DataSupport {
    private long NoticeId;
    private int LanguageType;
    private String EstateInfoType;

    public InboxNoticeSql() {
    }

    /**
     * Only the notice id is taken from the bean, so noticeListBean must not be null. Unlike the
     * shop tables, the type string comes first here.
     */
    public InboxNoticeSql(String estateInfoType, int languageType, NoticeListBean noticeListBean) {
        NoticeId = noticeListBean.getNoticeId();
        LanguageType = languageType;
        EstateInfoType = estateInfoType;
    }

    public long getNoticeId() {
        return NoticeId;
    }
}
