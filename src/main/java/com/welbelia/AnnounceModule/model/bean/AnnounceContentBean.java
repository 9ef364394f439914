/*
 * Holds one notice's content as parsed from JSON, plus the local PDF file set after download.
 * AnnounceDetailPresenter reads the type and content to choose a screen, and writes the file Uri
 * once the PDF is stored.
 */
package com.welbelia.AnnounceModule.model.bean;

import android.net.Uri;

/**
 * 公告的内容（GetNoticeContent）
 */
public class AnnounceContentBean implements AnnounceInterface {
    private long NoticeId;
    private String Title;
    private int ContentType;
    private String MobileContent;
    private String WebContent;
    private boolean IsCanSendEmail;
    private int PointIdType;
    private int Submitted;
    /**
     * Transient, so Gson and Java serialization skip it. It is set only on the device by
     * setDownloadPdfFilePath and stays null until a download succeeds.
     */
    private transient Uri mDownloadPdfFilePath;

    @Override
    public long getNoticeId() {
        return NoticeId;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public int getContentType() {
        return ContentType;
    }

    @Override
    public String getMobileContent() {
        return MobileContent;
    }

    @Override
    public String getWebContent() {
        return WebContent;
    }

    @Override
    public Uri getDownloadPdfFilePath() {
        return mDownloadPdfFilePath;
    }

    public void setDownloadPdfFilePath(Uri downloadPdfFilePath) {
        mDownloadPdfFilePath = downloadPdfFilePath;
    }

    @Override
    public boolean isCanSendEmail() {
        return IsCanSendEmail;
    }

    @Override
    public int getPointIdType() {
        return PointIdType;
    }

    @Override
    public int getSubmitted() {
        return Submitted;
    }
}
