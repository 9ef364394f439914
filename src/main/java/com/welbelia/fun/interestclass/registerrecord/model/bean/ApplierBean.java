/*
 * Holds one participant line of a course booking: the fee category and its price, a count, the
 * person's details and an optional discount price with its own flag. It meets the paging contract
 * with fixed results (null id and start tag, zero page and row), and its paging setters do
 * nothing, so no paging state is kept.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.interestclass.registerrecord.view.inter.ParticipantUserInterface;

public class ApplierBean implements PageBuzObj, ParticipantUserInterface{

    /**
     * Nothing in this class reads these two constants; isViswitors() compares IsVisitors against
     * the literal 1, which is the same value as TYPE_Visitor.
     */
    public static final int TYPE_Tanent = 0;
    public static final int TYPE_Visitor = 1;

    String CourseFeeId;
    /**
     * Starts at 0, so a newly built bean reports that it is not a visitor until setIsViswitors(1)
     * is called.
     */
    int IsVisitors = 0;
    String CourseFeeName;
    double Price;
    int Num = 0;
    String Name;
    String ResidentCard;
    String Age;
    /**
     * Starts at 1 rather than 0, so an entry whose sex is never set still carries a value.
     */
    int Sex = 1;
    String Telphone;

    /**
     * The discount price and its flag are set separately from Price and from each other, so
     * setting one leaves the other two unchanged.
     */
    private double mDiscountPrice;
    private boolean mHasDiscount;

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getCourseFeeName() {
        return CourseFeeName;
    }

    public void setCourseFeeName(String courseFeeName) {
        CourseFeeName = courseFeeName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getResidentCard() {
        return ResidentCard;
    }

    public void setResidentCard(String residentCard) {
        ResidentCard = residentCard;
    }

    public String getCourseFeeId() {
        return CourseFeeId;
    }

    public void setCourseFeeId(String courseFeeId) {
        CourseFeeId = courseFeeId;
    }

    public int getIsViswitors() {
        return IsVisitors;
    }

    public void setIsViswitors(int isViswitors) {
        IsVisitors = isViswitors;
    }


    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }


    /**
     * Only the exact value 1 counts as a visitor; any other number, including 0 and values above
     * 1, gives false.
     */
    public boolean isViswitors(){
        return IsVisitors==1;
    }

    @Override
    public String getIdStr() {
        return null;
    }

    @Override
    public int getPagination() {
        return 0;
    }

    @Override
    public void setPagination(int pagination) {

    }

    @Override
    public int getRowNumber() {
        return 0;
    }

    @Override
    public void setRowNumber(int rowNumber) {

    }

    @Override
    public String getStartTag() {
        return null;
    }


    public void setDiscountPrice(double discountPrice) {
        mDiscountPrice = discountPrice;
    }

    public double getDiscountPrice() {
        return mDiscountPrice;
    }

    public void setHasDiscount(boolean hasDiscount) {
        mHasDiscount = hasDiscount;
    }

    public boolean isHasDiscount() {
        return mHasDiscount;
    }
}
