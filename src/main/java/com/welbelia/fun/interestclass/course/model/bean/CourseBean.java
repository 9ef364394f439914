package com.welbelia.fun.interestclass.course.model.bean;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.interestclass.R;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Fields keep the exact names of the data keys because Gson maps fields by name
 * (CourseListPresenter serializes lists of this class), so renaming one changes its JSON key.
 */
public class CourseBean implements PageBuzObj {


	public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Course";

	private String CourseId;
	private String Name;
	private String CourseNo;
	private boolean NeedBook;
	private int CancelLargerThan;
	private String AppStartTime;
	private String AppEndTime;
	private String Add;
	private String AgeTips;
	private int Section;
	private String Tel;
	private String Introduction;
	private int BrowsingVolume;
	private String StartTime;
	private String EndTime;
	private String ValidStartTime;
	private String ValidEndTime;
	private String WeekNameList;
	private String CurrentServerTime;
	private int BookTypeQuantifier;
	private long Enrolment;
	private long SurplusQty;
	private long MaxUnit;
	private long CurrentUnitRegQty;
	private boolean AllowVisitors;
	private long AllowVisitorsNumByUnit;
	private long CurrentUnitVisitorsQty;
	private List<CourseFeeBean> CourseFee;
	private int bookMinAge;
	private int bookMaxAge;
	private int bookType;
	private String WeekDayList;
	private boolean CompletedClasses;
	private String ImageURL;
	private String LanguageTxt;

	private long CourseClassId;
	private String RegStartTime;
	private String RegEndTime;
	private String RegularCustCustomerRegStartDate;
	private String RegularCustCustomerRegEndDate;
	private boolean RegularCustomers;

	private boolean NeedWaitingList;
	private long WaitingListNum;
	private long CurrentWaitingListQty;
	private long SurplusWaitingListQty;



	/**
	 * Null is returned as "" so callers can use the URL without a null check. LanguageTxt follows
	 * the same rule.
	 */
	public String getImageURL() {
		return ImageURL == null ? "" : ImageURL;
	}

	public long getCourseClassId() {
		return CourseClassId;
	}

	public void setCourseClassId(long courseClassId) {
		CourseClassId = courseClassId;
	}


	public String getLanguageTxt() {
		return LanguageTxt == null ? "" : LanguageTxt;
	}

	public void setLanguageTxt(String languageTxt) {
		LanguageTxt = languageTxt;
	}

	public int getBookMinAge() {
		return bookMinAge;
	}

	public void setBookMinAge(int bookMinAge) {
		this.bookMinAge = bookMinAge;
	}

	public int getBookMaxAge() {
		return bookMaxAge;
	}

	public void setBookMaxAge(int bookMaxAge) {
		this.bookMaxAge = bookMaxAge;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}


	public String getWeekDayList() {
		return WeekDayList;
	}

	public void setWeekDayList(String weekDayList) {
		WeekDayList = weekDayList;
	}

	public boolean isCompletedClasses() {
		return CompletedClasses;
	}

	public void setCompletedClasses(boolean completedClasses) {
		CompletedClasses = completedClasses;
	}

	public CourseBean() {
	}

	public CourseBean(String courseId, String name) {
		CourseId = courseId;
		Name = name;
	}

	/**
	 * Apart from CourseId, the bean is left with all fields null, zero or false. Date getters on
	 * it therefore return the current time.
	 */
	public static CourseBean newAdditionInstance() {
		return new CourseBean(ID_LOCAL_ADDITION, null);
	}

	public String getName() {
		return Name;
	}

	/**
	 * All date getters parse the raw string on every call: per Joda-Time a null string yields the
	 * current time and an unparseable one throws IllegalArgumentException.
	 */
	public DateTime getCurrentServerTime() {
		return new DateTime(CurrentServerTime);
	}


	public String getCourseId() {
		return CourseId;
	}


	@Override
	public int getPagination() {
		return mPagination;
	}

	@Override
	public void setPagination(int pagination) {
		mPagination = pagination;
	}

	private int mPagination;

	@Override
	public int getRowNumber() {
		return mRowNumber;
	}

	@Override
	public void setRowNumber(int rowNumber) {
		mRowNumber = rowNumber;
	}

	private int mRowNumber;

	/**
	 * The paging start tag is the raw server-time string, not a parsed value, and may be null.
	 */
	@Override
	public String getStartTag() {
		return CurrentServerTime;
	}

	@Override
	public String getIdStr() {
		return CourseId;
	}

	public String getCourseNo() {
		return CourseNo;
	}

	public void setCourseNo(String courseNo) {
		CourseNo = courseNo;
	}

	public boolean isNeedBook() {
		return NeedBook;
	}

	public void setNeedBook(boolean needBook) {
		NeedBook = needBook;
	}

	public int getCancelLargerThan() {
		return CancelLargerThan;
	}

	public void setCancelLargerThan(int cancelLargerThan) {
		CancelLargerThan = cancelLargerThan;
	}

	public DateTime getAppStartTime() {
		return new DateTime(AppStartTime);
	}

	public void setAppStartTime(String appStartTime) {
		AppStartTime = appStartTime;
	}

	public DateTime getAppEndTime() {
		return new DateTime(AppEndTime);
	}

	public void setAppEndTime(String appEndTime) {
		AppEndTime = appEndTime;
	}

	public String getAdd() {
		return Add;
	}

	public void setAdd(String add) {
		Add = add;
	}

	public String getAgeTips() {
		return AgeTips;
	}

	public void setAgeTips(String ageTips) {
		AgeTips = ageTips;
	}

	public int getSection() {
		return Section;
	}

	public void setSection(int section) {
		Section = section;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	public int getBrowsingVolume() {
		return BrowsingVolume;
	}

	public void setBrowsingVolume(int browsingVolume) {
		BrowsingVolume = browsingVolume;
	}

	public DateTime getStartTime() {
		return new DateTime(StartTime);
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public DateTime getEndTime() {
		return new DateTime(EndTime);
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public DateTime getValidStartTime() {
		return new DateTime(ValidStartTime);
	}

	public void setValidStartTime(String validStartTime) {
		ValidStartTime = validStartTime;
	}

	public DateTime getValidEndTime() {
		return new DateTime(ValidEndTime);
	}

	public void setValidEndTime(String validEndTime) {
		ValidEndTime = validEndTime;
	}

	public String getWeekNameList() {
		return WeekNameList;
	}

	public void setWeekNameList(String weekNameList) {
		WeekNameList = weekNameList;
	}

	public List<CourseFeeBean> getCourseFee() {
		return CourseFee;
	}

	public void setCourseFee(List<CourseFeeBean> courseFee) {
		CourseFee = courseFee;
	}

	/**
	 * Throws NullPointerException when CourseFee was never filled, and IndexOutOfBoundsException
	 * for a position outside the list.
	 */
	public CourseFeeBean getCourseFee8Position(int pos) {
		return CourseFee.get(pos);
	}


	public int getBookTypeQuantifier() {
		return BookTypeQuantifier;
	}

	/**
	 * Only 0 counts as years. Every other value, including unknown ones, is treated as not-years.
	 */
	public boolean isBookTypeQuantifierAsYear(){
		return BookTypeQuantifier == 0;
	}


	public long getEnrolment() {
		return Enrolment;
	}

	public long getSurplusQty() {
		return SurplusQty;
	}

	/**
	 * Only exactly 0 shows the "full" text. Negative counts are shown as plain numbers.
	 */
	public String getSurplusQtyStr(Context context) {
		if (SurplusQty == 0) {
			return context.getString(R.string.course_full);
		} else {
			return String.valueOf(SurplusQty);
		}
	}

	public long getMaxUnit() {
		return MaxUnit;
	}

	public long getCurrentUnitRegQty() {
		return CurrentUnitRegQty;
	}

	public boolean isAllowVisitors() {
		return AllowVisitors;
	}

	public long getAllowVisitorsNumByUnit() {
		return AllowVisitorsNumByUnit;
	}

	public long getCurrentUnitVisitorsQty() {
		return CurrentUnitVisitorsQty;
	}

	/**
	 * Free places for a registration are the smaller of the unit's remaining room and the overall
	 * SurplusQty, e.g. MaxUnit 5, CurrentUnitRegQty 2, SurplusQty 10 gives 3, and SurplusQty 1
	 * gives 1. The result is negative if registrations exceed MaxUnit.
	 */
	public long getCurrentUnitSurplusQty4All() {
		long unitSurplus = MaxUnit - CurrentUnitRegQty;
		return (unitSurplus - SurplusQty > 0) ? SurplusQty : unitSurplus;
	}

	/**
	 * Visitor places are capped at one less than SurplusQty, e.g. AllowVisitorsNumByUnit 3,
	 * CurrentUnitVisitorsQty 1, SurplusQty 2 gives min(2, 1) = 1. SurplusQty 0 gives -1.
	 */
	public long getCurrentUnitSurplusQty4Visitor() {
		long unitSurplus = AllowVisitorsNumByUnit - CurrentUnitVisitorsQty;
		long unitSurplusStd = SurplusQty - 1;
		return (unitSurplus - unitSurplusStd > 0) ? unitSurplusStd : unitSurplus;
	}


	/**
	 * When RegularCustomers is set, the regular-customer window replaces the normal one. Those two
	 * dates have no setter here, so they come only from deserialized data.
	 */
	public DateTime getRegStartTime() {
		if (RegularCustomers)
			return new DateTime(RegularCustCustomerRegStartDate);
		return new DateTime(RegStartTime);
	}

	public void setRegStartTime(String regStartTime) {
		RegStartTime = regStartTime;
	}

	/**
	 * Same switch as getRegStartTime, so start and end always come from the same window.
	 */
	public DateTime getRegEndTime() {
		if (RegularCustomers)
			return new DateTime(RegularCustCustomerRegEndDate);
		return new DateTime(RegEndTime);
	}

	public void setRegEndTime(String regEndTime) {
		RegEndTime = regEndTime;
	}

	public boolean isRegularCustomers() {
		return RegularCustomers;
	}

	public void setRegularCustomers(boolean regularCustomers) {
		RegularCustomers = regularCustomers;
	}

	public String getRegularCustCustomerRegStartDate() {
		return RegularCustCustomerRegStartDate;
	}

	public String getRegularCustCustomerRegEndDate() {
		return RegularCustCustomerRegEndDate;
	}


	public boolean isNeedWaitingList() {
		return NeedWaitingList;
	}

	public void setNeedWaitingList(boolean needWaitingList) {
		NeedWaitingList = needWaitingList;
	}

	public long getWaitingListNum() {
		return WaitingListNum;
	}

	public void setWaitingListNum(long waitingListNum) {
		WaitingListNum = waitingListNum;
	}

	public long getCurrentWaitingListQty() {
		return CurrentWaitingListQty;
	}

	public void setCurrentWaitingListQty(long currentWaitingListQty) {
		CurrentWaitingListQty = currentWaitingListQty;
	}

	public long getSurplusWaitingListQty() {
		return SurplusWaitingListQty;
	}

	public void setSurplusWaitingListQty(long surplusWaitingListQty) {
		SurplusWaitingListQty = surplusWaitingListQty;
	}



	/**
	 * One fee option of a course. CourseFeeNum starts at 0 when the data has no value for it.
	 */
	public static class CourseFeeBean {

		private double Price;
		private String CourseFeeName;
		private String Name;
		private String CourseFeeId;

		private double DiscountPrice;
		private String DiscountStartTime;
		private String DiscountEndTime;
		private boolean HasDiscount;
		private int CourseFeeNum = 0;

		public double getDiscountPrice() {
			return DiscountPrice;
		}

		public void setDiscountPrice(double discountPrice) {
			DiscountPrice = discountPrice;
		}

		public DateTime getDiscountStartTime() {
			return new DateTime(DiscountStartTime);
		}

		public void setDiscountStartTime(String discountStartTime) {
			DiscountStartTime = discountStartTime;
		}

		public DateTime getDiscountEndTime() {
			return new DateTime(DiscountEndTime);
		}

		public void setDiscountEndTime(String discountEndTime) {
			DiscountEndTime = discountEndTime;
		}

		public boolean isHasDiscount() {
			return HasDiscount;
		}

		public void setHasDiscount(boolean hasDiscount) {
			HasDiscount = hasDiscount;
		}

		public int getCourseFeeNum() {
			return CourseFeeNum;
		}

		public void setCourseFeeNum(int courseFeeNum) {
			CourseFeeNum = courseFeeNum;
		}

		private String ResidentCard;



		public String getResidentCard() {
			return ResidentCard;
		}

		public void setResidentCard(String residentCard) {
			ResidentCard = residentCard;
		}



		public String getCourseFeeName() {
			return CourseFeeName;
		}

		public void setCourseFeeName(String courseFeeName) {
			CourseFeeName = courseFeeName;
		}

		public String getCourseFeeId() {
			return CourseFeeId;
		}

		public void setCourseFeeId(String courseFeeId) {
			CourseFeeId = courseFeeId;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}
	}

}
