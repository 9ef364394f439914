/*
 * Holds one unit record fetched for display: location (building, floor, unit), handover and defect
 * status, key holder, owner phone, and three child lists of defects, key records and remarks. The
 * same object serves as a paged item through PageBuzObj, where the server time acts as the start
 * tag and UnitInfoId as the id, and as a floor-plan point through HandoverV2FloorPlanObj. Most
 * fields have only getters; only the paging values, local image url, floor-plan file name and
 * floor id can be set here.
 */
package com.welbelia.basic.fun.unitInfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.HandoverV2FloorPlanObj;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 缺陷单位
 */
public class UnitInfoBean implements PageBuzObj, HandoverV2FloorPlanObj
{
	/**
	 * 同时获取到本地生成的 id
	 */
	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_UnitInfo";

	/**
	 * 当前数据的公共标签，提供给 下次更新 传参数使用
	 */
	private String CurrentServerTime;

	/**
	 * 在该次更新获取到的交楼状态
	 */
	private String HandoverStatusName;

	private String MalfunctionStatusName;

	private String MalfunctionNo;

	/**
	 * 指派日期
	 */
	private String AssignmentDate;

	/**
	 * 交楼状态
	 */
	private int HandoverStatus;

	private int MalfunctionStatus;

	private int HotCase;

	/**
	 * 钥匙持有人 的 id
	 */
	private int KeyHoldRole;

	private int Status;

	/**
	 * 钥匙持有人 姓名
	 */
	private String KeyHoldRoleName;

	/**
	 * 物业主联系电话
	 */
	private String TelOfOwner;

	public int getHotCase()
	{
		return HotCase;
	}

	/**
	 * 所属大厦名，也用作 楼栋
	 */
	private String Building;

	/**
	 * 楼层
	 */
	private String Floor;

	/**
	 * 房号
	 */
	private String Unit;

	/**
	 * 获取到的缺陷单位的 ID 的 String 形式
	 * <p>
	 * 同时作为数据库表的 String 类型的主键
	 */
	private String UnitInfoId;

	/**
	 * 缺陷 Bean 链表
	 */
	private ArrayList<DefectBean> Malfunction;

	/**
	 * 钥匙流 Bean 链表
	 */
	private ArrayList<KeyRecordBean> KeyRecord;

	/**
	 * 备注 Bean 链表
	 */
	private ArrayList<UnitInfoRemarkBean> UnitInfoRemark;

	/**
	 * 页数
	 */
	private int mPagination;
	/**
	 * 行数
	 */
	private int mRowNumber;

	/**
	 * 当前图片的 url
	 */
	private String mLocalImageUrl;

	// ------------------------------------------------ ↓↓ getter setter ↓↓ -------------------------------------------------

	public UnitInfoBean()
	{
	}

	/**
	 * The four location getters are interface overrides, so paging and floor-plan code reads
	 * Building, UnitInfoId, Floor and Unit through them unchanged.
	 */
	@Override
	public String getBuilding()
	{
		return Building;
	}

	@Override
	public String getUnitInfoId()
	{
		return UnitInfoId;
	}

	@Override
	public String getFloor()
	{
		return Floor;
	}

	@Override
	public String getUnit()
	{
		return Unit;
	}

	public String getCurrentServerTime()
	{
		return CurrentServerTime;
	}

	/**
	 * UnitInfoDetailPresenter treats the value 4 specially when choosing which fields to show,
	 * together with whether the defect list is non-empty.
	 */
	public int getHandoverStatus()
	{
		return HandoverStatus;
	}

	public String getHandoverStatusName()
	{
		return HandoverStatusName;
	}

	public int getKeyHoldRole()
	{
		return KeyHoldRole;
	}

	public String getKeyHoldRoleName()
	{
		return KeyHoldRoleName;
	}

	public int getStatus()
	{
		return Status;
	}

	/**
	 * May return null when no defect list was filled; the presenter's list accessors catch the
	 * resulting exception and report size 0 or a null item.
	 */
	public ArrayList<DefectBean> getMalfunction()
	{
		return Malfunction;
	}

	public ArrayList<KeyRecordBean> getKeyRecord()
	{
		return KeyRecord;
	}

	public ArrayList<UnitInfoRemarkBean> getUnitInfoRemark()
	{
		return UnitInfoRemark;
	}

	/**
	 * Paging position is not read from the fetched fields; it stays 0 until setPagination and
	 * setRowNumber are called.
	 */
	@Override
	public int getPagination()
	{
		return mPagination;
	}

	@Override
	public void setPagination(int pagination)
	{
		mPagination = pagination;
	}

	@Override
	public int getRowNumber()
	{
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber)
	{
		mRowNumber = rowNumber;
	}

	/**
	 * Returns the same CurrentServerTime as getCurrentServerTime, so the server time of this fetch
	 * becomes the tag passed to the next update.
	 */
	@Override
	public String getStartTag()
	{
		return CurrentServerTime;
	}

	/**
	 * Returns the same value as getUnitInfoId, which also serves as the String primary key.
	 */
	@Override
	public String getIdStr()
	{
		return UnitInfoId;
	}

	/**
	 * Returns a bean with every field at its Java default: null strings and lists, zero numbers.
	 */
	public static UnitInfoBean newAdditionInstance()
	{
		return new UnitInfoBean();
	}

	public String getAssignmentDate()
	{
		// Reformats the stored date text as year/month/day separated by slashes; text Joda cannot
		// parse is returned unchanged, and a null value is read by Joda as now, giving today's
		// date.
		try {
			return new DateTime(AssignmentDate).toString("yyyy/MM/dd");
		} catch (Exception e) {
			return AssignmentDate;
		}
	}

	public String getTelOfOwner()
	{
		return TelOfOwner;
	}

	public String getMalfunctionNo()
	{
		return MalfunctionNo;
	}

	public String getMalfunctionStatusName()
	{
		return MalfunctionStatusName;
	}

	public int getMalfunctionStatus()
	{
		return MalfunctionStatus;
	}

	public String getLocalImageUrl()
	{
		return mLocalImageUrl;
	}

	public void setLocalImageUrl(String localImageUrl)
	{
		mLocalImageUrl = localImageUrl;
	}

	@Override
	public int getAreaType()
	{
		// Every UnitInfoBean reports area type 0 to the floor-plan interface.
		return 0;
	}

	/**
	 * 交楼走线图 文件名
	 */
	private String HandoverFloorPlan;

	/**
	 * 交楼走线图 文件 x 坐标
	 */
	private int HandoverFloorPlanX;

	/**
	 * 交楼走线图 文件 y 坐标
	 */
	private int HandoverFloorPlanY;

	private int HouseFloorInfoId;

	/**
	 * The floor-plan name and X/Y coordinates are returned as stored; the X and Y values stay 0 if
	 * never filled.
	 */
	@Override
	public String getHandoverFloorPlan()
	{
		return HandoverFloorPlan;
	}

	public void setHandoverFloorPlan(String handoverFloorPlan)
	{
		HandoverFloorPlan = handoverFloorPlan;
	}

	@Override
	public int getHandoverFloorPlanX()
	{
		return HandoverFloorPlanX;
	}

	@Override
	public int getHandoverFloorPlanY()
	{
		return HandoverFloorPlanY;
	}

	public int getHouseFloorInfoId()
	{
		return HouseFloorInfoId;
	}

	public void setHouseFloorInfoId(int houseFloorInfoId)
	{
		HouseFloorInfoId = houseFloorInfoId;
	}
}
