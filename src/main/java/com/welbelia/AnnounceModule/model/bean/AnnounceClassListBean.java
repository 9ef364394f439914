/*
 * Gson-filled data holder used for two server replies: a notice class (id, name, notice count) or
 * a sign-in QR code (name, code text and the units it covers). It is read-only through getters,
 * and the unit list getter never returns null.
 */
package com.welbelia.AnnounceModule.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公告类别（GetNoticeClassList），或业主立案法团的签到二维码（GetOCSignQRCodeList：Name、QRCode 及其授权的单位）
 */
public class AnnounceClassListBean implements Serializable {
    /**
     * Field names are the JSON keys, because the default Gson used by AnnounceModelSources maps by
     * exact field name.
     */
    private long NoticeClassId;
    private String NoticeClassName;
    private long NoticeCounts;
    private String Name;
    private String QRCode;
    private ArrayList<BuildingBean> OCEmpowermentList;

    public long getNoticeClassId() {
        return NoticeClassId;
    }

    public String getNoticeClassName() {
        return NoticeClassName;
    }

    /**
     * @return 该类别的公告数
     */
    public long getNoticeCounts() {
        return NoticeCounts;
    }

    public String getName() {
        return Name;
    }

    public String getQRCode() {
        return QRCode;
    }

    /**
     * @return 二维码授权的单位；没有时为空列表
     */
    public ArrayList<BuildingBean> getOCEmpowermentList() {
        // When the reply had no list, a new empty list is returned each time, so changes made to
        // it are not kept in the bean.
        return OCEmpowermentList == null ? new ArrayList<BuildingBean>() : OCEmpowermentList;
    }

    /**
     * 一个单位：座、楼层、单位
     */
    public static class BuildingBean implements Serializable {
        private String Building;
        private String Floor;
        private String Unit;

        public String getBuilding() {
            return Building;
        }

        public String getFloor() {
            return Floor;
        }

        public String getUnit() {
            return Unit;
        }
    }
}
