package com.welbelia.AnnounceModule.model.bean;

import android.net.Uri;

/**
 * 一则公告的内容
 */
public interface AnnounceInterface {
    /** 内容类型：PDF 文件 */
    int CONTENT_TYPE_PDF = 1;
    /** 内容类型：HTML */
    int CONTENT_TYPE_HTML = 2;
    /** 内容类型：图片 */
    int CONTENT_TYPE_PICTURE = 3;
    /** 内容类型：网址 */
    int CONTENT_TYPE_URL = 4;
    /** 内容类型：电子问卷（PDF 说明及问卷网址） */
    int CONTENT_TYPE_ELE_QUESTION = 5;

    long getNoticeId();

    String getTitle();

    int getContentType();

    /**
     * @return 手机版内容：HTML、网址，或 PDF 的下载地址
     */
    String getMobileContent();

    /**
     * @return 网页版内容（电子问卷的网址）
     */
    String getWebContent();

    /**
     * @return 已下载的 PDF 文件；未下载为 null
     */
    Uri getDownloadPdfFilePath();

    boolean isCanSendEmail();

    /**
     * @return 电子问卷：1 需先阅读说明，2 直接作答
     */
    int getPointIdType();

    /**
     * @return 电子问卷：0 未提交，1 本人已提交，2 同单位已有人提交
     */
    int getSubmitted();
}
