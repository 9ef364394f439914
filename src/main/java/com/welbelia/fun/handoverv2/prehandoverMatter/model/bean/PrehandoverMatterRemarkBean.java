/*
 * Holds one remark on a matter, including staff names, remark text, a timestamp and attached
 * images, and exposes it to paging code through PageBuzObj. Paging reads the server time as the
 * start tag and RemarkId as the id. getPagination and getRowNumber return the page and row values
 * that the setters store.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class PrehandoverMatterRemarkBean implements PageBuzObj {

    private String StaffName;
    private String CurrentServerTime;
    private String Remark;

    public String getRemarkId() {
        return RemarkId;
    }

    public boolean isReport() {
        return IsReport;
    }

    private String RemarkId;
    private boolean IsReport;
    private String StaffNameChi;
    private String StaffNameEng;
    private String AddTime;
    private String AppStaffRole;

    public String getAppStaffRole() {
        return AppStaffRole;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<MalfunctionImageRemarkImage> getMalfunctionImageRemarkImage() {
        return MalfunctionPointRemarkImage;
    }

    private ArrayList<MalfunctionImageRemarkImage> MalfunctionPointRemarkImage;

    public String getStaffName() {
        return StaffName;
    }

    /**
     * Copies the images into a new list typed by RvImageInterface, so callers can add or remove
     * entries without touching the stored list.
     */
    public ArrayList<RvImageInterface> getRvImageList() {
        ArrayList<RvImageInterface> result = new ArrayList<>();
        result.addAll(MalfunctionPointRemarkImage);
        return result;
    }

    public String getStaffNameChi() {
        return StaffNameChi;
    }

    public String getStaffNameEng() {
        return StaffNameEng;
    }

    public DateTime getAddTime() {
       // Parses the AddTime string with Joda on every call; no parsed value is cached.
       return new DateTime(AddTime);
    }

    public String getRemark() {
        return Remark;
    }


    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    private int mPagination;
    private int mRowNumber;

    public interface RvImageInterface extends Serializable {
        String getLowImageUrl();
        String getHighImageUrl();
    }
    /**
     * Serves the same ImageUrl as both the low- and high-resolution image.
     */
    public static class MalfunctionImageRemarkImage implements RvImageInterface {
        private long MalfunctionImageRemarkImageId;

        public long getMalfunctionImageRemarkImageId() {
            return MalfunctionImageRemarkImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        private String ImageUrl;

        @Override
        public String getLowImageUrl() {
            return ImageUrl;
        }

        @Override
        public String getHighImageUrl() {
            return ImageUrl;
        }
    }
    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return RemarkId;
    }

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Remark";
    /**
     * Every field is left at its default, so RemarkId is null and getIdStr returns null.
     */
    public static PrehandoverMatterRemarkBean newAdditionInstance() {
        return new PrehandoverMatterRemarkBean();
    }


}
