/*
 * Holds one lendable item from the list response and carries it between screens. It implements
 * PageBuzObj, so the paging cache can give each item a page number and row number and use its id
 * and server time as paging keys. It also implements Parcelable so the item can be put in an
 * Intent.
 */
package com.welbelia.fun.lease.leaseproduct.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 可租借的物品（GetLeaseProductList 的一项）；经 Intent 以 Parcelable 或 JSON 传递
 */
public class LeaseProductBean implements PageBuzObj, Parcelable {

    /**
     * The capitalized field names match the keys in the GetLeaseProductList return description.
     */
    private String LeaseProductId;
    private String ProductClassId;
    private String Name;
    private String ImageURL;
    /** 租借说明（富文本） */
    private String Content;
    /** 现有库存数量 */
    private String HasInventory;
    /** 单次最长租借：按时段为小时，按天为天 */
    private int SingleHour;
    /** 当前用户有逾期未还的物品，不能再借 */
    private boolean IsExistOverdueProduct;
    private String OverdueTips;
    private String CurrentServerTime;

    /**
     * Set by the paging cache through the PageBuzObj setters and not written to the Parcel, so a
     * copy rebuilt from a Parcel has 0 for both.
     */
    private int mPagination;
    private int mRowNumber;

    public String getLeaseProductId() {
        return LeaseProductId;
    }

    public String getProductClassId() {
        return ProductClassId;
    }

    public String getName() {
        return Name;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getContent() {
        return Content;
    }

    /**
     * @return 库存数量的文字，没有时为 "0"
     */
    public String getHasInventory() {
        return HasInventory == null ? "0" : HasInventory;
    }

    public int getSingleHour() {
        return SingleHour;
    }

    public boolean isExistOverdueProduct() {
        return IsExistOverdueProduct;
    }

    public String getOverdueTips() {
        return OverdueTips;
    }

    @Override
    public String getIdStr() {
        // The item id doubles as the paging object's id.
        return LeaseProductId;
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
        // Exposes the server time returned with the item as the paging start tag.
        return CurrentServerTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay identical to the read order in the Parcel constructor, since
     * Parcel values carry no names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(LeaseProductId);
        dest.writeString(ProductClassId);
        dest.writeString(Name);
        dest.writeString(ImageURL);
        dest.writeString(Content);
        dest.writeString(HasInventory);
        dest.writeInt(SingleHour);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back as any
        // non-zero value meaning true.
        dest.writeByte(IsExistOverdueProduct ? (byte) 1 : (byte) 0);
        dest.writeString(OverdueTips);
        dest.writeString(CurrentServerTime);
    }

    protected LeaseProductBean(Parcel in) {
        LeaseProductId = in.readString();
        ProductClassId = in.readString();
        Name = in.readString();
        ImageURL = in.readString();
        Content = in.readString();
        HasInventory = in.readString();
        SingleHour = in.readInt();
        IsExistOverdueProduct = in.readByte() != 0;
        OverdueTips = in.readString();
        CurrentServerTime = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild the item from a Parcel.
     */
    public static final Creator<LeaseProductBean> CREATOR = new Creator<LeaseProductBean>() {
        @Override
        public LeaseProductBean createFromParcel(Parcel source) {
            return new LeaseProductBean(source);
        }

        @Override
        public LeaseProductBean[] newArray(int size) {
            return new LeaseProductBean[size];
        }
    };
}
