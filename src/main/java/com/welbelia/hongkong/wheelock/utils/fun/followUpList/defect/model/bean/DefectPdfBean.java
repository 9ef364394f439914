/*
 * Holds one extra PDF attached to a defect order: its link, a remark and the time it was added,
 * which is parsed into a Joda DateTime on each getAddTime call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 执修单的一份补充 PDF 文件
 */
public class DefectPdfBean implements Serializable {
    String PDFUrl;
    String Remark;
    String AddTime;

    public String getPDFUrl() {
        return PDFUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }
}
