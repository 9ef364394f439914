/*
 * Holds one follow-up remark: its text, the staff name in two languages, the time as a raw string
 * and the attached images. The images are exposed both as their own type and as RvImageInterface,
 * for image lists that share that interface.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 事项的一条跟进留言（GetMalfunctionMatterRemarkList）及其图片
 */
public class FulMatterRemarkBean implements Serializable {

    private String Remark;
    private String StaffNameChi;
    private String StaffNameEng;
    private String AddTime;
    private ArrayList<MalfunctionImageRemarkImage> MalfunctionImageRemarkImage;

    public String getRemark() {
        return Remark;
    }

    public String getStaffNameChi() {
        return StaffNameChi;
    }

    public String getStaffNameEng() {
        return StaffNameEng;
    }

    /**
     * Parsed anew on each call through Joda-Time's Object constructor; a string it cannot read
     * throws IllegalArgumentException.
     */
    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    /**
     * 没有图片时为空列表
     */
    public ArrayList<MalfunctionImageRemarkImage> getMalfunctionImageRemarkImage() {
        // The empty list is stored in the field, so later calls return that same list and entries
        // added to it stay on the bean.
        if (MalfunctionImageRemarkImage == null) {
            MalfunctionImageRemarkImage = new ArrayList<>();
        }
        return MalfunctionImageRemarkImage;
    }

    /**
     * 图片复制到以接口为类型的新列表
     */
    public ArrayList<RvImageInterface> getRvImageList() {
        // A separate list: adding or removing entries here leaves the bean's own list unchanged,
        // though the image objects themselves are shared.
        return new ArrayList<RvImageInterface>(getMalfunctionImageRemarkImage());
    }

    /**
     * 留言的一张图片：只有一个网址，缩图与原图相同
     */
    public static class MalfunctionImageRemarkImage implements RvImageInterface {
        private String MalfunctionImageRemarkImageId;
        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }

        @Override
        public String getLowImageUrl() {
            return ImageUrl;
        }

        @Override
        public String getHighImageUrl() {
            return ImageUrl;
        }
    }
}
