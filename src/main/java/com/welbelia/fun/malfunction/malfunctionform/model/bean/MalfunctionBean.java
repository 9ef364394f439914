/*
 * Holds one repair report (contact details, status, staff and timestamps, selected fault classes,
 * images and remarks) and exposes it to paged lists through PageBuzObj. A report created on the
 * device gets an id made of TAG_LOCAL_DB plus the creation millis, and isInLocalDb tells such ids
 * apart from others. Selecting a class through addMalfunctionClass2List updates
 * mSelectMalClassBean and then rebuilds two derived strings: a pipe-separated name list read by
 * the class content and name getters, and a comma-separated id list. Image items live in
 * ReportRepairImage; getSurplusItemNum reports how many of INT_MAX_ITEM_COUNT slots remain, while
 * addMalItem itself adds without checking that limit.
 */
package com.welbelia.fun.malfunction.malfunctionform.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MalfunctionBean implements PageBuzObj, Serializable {

    /**
     * Prefix that marks an id generated on the device; the no-arg constructor writes it and
     * isInLocalDb tests for it.
     */
    public static final String TAG_LOCAL_DB = "LOCAL_Malfunction";

    private String ReportRepairId;
    private String UserId;
    private String ReportRepairNo;
    private int Status;
    private int Type;
    private String TypeParentReportRepairClassName;
    private int TypeReportRepairClassId;
    private String TypeReportRepairClassName;
    private String Title;
    private String ResidentCard;
    private String Remark;
    private String ContactName;
    private String ContactSex;
    private String ContactNumber;
    private String ContactEmailAddress;
    /**
     * Paging position and row number are held only for the PageBuzObj getters and setters at the
     * end of the class.
     */
    private int mPagination;
    private int mRowNumber;
    private String LastUpdateTime;
    private String AddTime;
    private String SingleStaff;
    private String DoneStaff;
    private String DoneTime;
    private String CheckDetails;
    private String CheckStaff;
    private String CheckTime;
    /**
     * Comma-separated class ids, rebuilt by addMalfunctionClass2List each time a class is selected
     * and returned by getMalfunctionClassIdListStr.
     */
    private String mReportRepairClassIdListStr;
    /**
     * Segments of the form "category,type,name" joined by "|"; within this class it is written
     * only by addMalfunctionClass2List, and getTypeStrList parses it back by position.
     */
    private String ReportRepairClassList;

    public String getLocalVoicePath() {
        return LocalVoicePath;
    }

    public void setLocalVoicePath(String localVoicePath) {
        LocalVoicePath = localVoicePath;
    }

    private String LocalVoicePath;

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /**
     * Also returned by getStartTag, so it serves as the paging start tag.
     */
    private String CurrentServerTime;
    /**
     * Only the values 1 and 2 select a result in chooseObj8ContactSalutation; any other value
     * makes it return null.
     */
    private int ContactTitle;

    public ArrayList<MalfunctionRemark> getMalfunctionRemark() {
        return ReportRepairRemark;
    }

    private Object ReviewStaff;
    public String getVoiceUrl() {
        return VoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        VoiceUrl = voiceUrl;
    }

    private String VoiceUrl;
    private String ReviewTime;
    private String Signature;

    private int TypeParentReportRepairClassId;
    /**
     * Selected classes in order; the entry at position i is the source of segment i of
     * ReportRepairClassList and of the i-th id in mReportRepairClassIdListStr.
     */
    private ArrayList<MalTypeBean.MalClassBean> mSelectMalClassBean;
    private String LocationParentReportRepairName;
    private String LocationReportRepairName;
    private int LocationParentReportRepairClassId;
    private int LocationReportRepairClassId;
    private ArrayList<MalItemBean> ReportRepairImage;
    private ArrayList<MalItemBean> ReportRepairImageCheck;
    private ArrayList<MalItemBean> MatterList;
    private ArrayList<MalfunctionRemark> ReportRepairRemark;
    private ArrayList<MalTypeBean> ReportRepairType;
    private  List<RequestMatterList> RequestMatterList;

    public List<RequestMatterList> getRequestMatterList() {
        return RequestMatterList;
    }

    public void setRequestMatterList(List<RequestMatterList> requestMatterList) {
        RequestMatterList = requestMatterList;
    }



    public String getTitle() {
        return Title;
    }

    /**
     * Wraps an existing id; AddTime stays unset here, and MatterList, ReportRepairRemark and
     * RequestMatterList stay null in both constructors, so only the three lists created here are
     * safe to use right after construction.
     */
    public MalfunctionBean(String malfunctionId){

        this.ReportRepairId = malfunctionId;
        mSelectMalClassBean = new ArrayList<>();
        ReportRepairImage = new ArrayList<>();
        ReportRepairImageCheck = new ArrayList<>();
    }

    public static MalfunctionBean newAdditionInstance() {

        return new MalfunctionBean();
    }

    /**
     * Starts a new on-device report: the id and AddTime come from the same DateTime.now(), so the
     * id's millis suffix matches the recorded add time.
     */
    public MalfunctionBean(){

        DateTime dateTime = DateTime.now();
        this.ReportRepairId = TAG_LOCAL_DB + dateTime.getMillis();
        this.AddTime = dateTime.toString();
        mSelectMalClassBean = new ArrayList<>();
        ReportRepairImage = new ArrayList<>();
        ReportRepairImageCheck = new ArrayList<>();
    }

    /**
     * Requires a non-null id, because startsWith is called directly on it.
     */
    public boolean isInLocalDb(){

        return ReportRepairId.startsWith(TAG_LOCAL_DB);
    }

    public String getMalfunctionClassList() {
        return ReportRepairClassList;
    }

    public String getMalfunctionId(){

        return ReportRepairId;
    }

    public String getUserId(){

        return UserId;
    }

    public String getContactNumber(){

        return ContactNumber;
    }

    public String getContactName(){

        return ContactName;
    }

    public String getContactEmailAddress(){

        return ContactEmailAddress;
    }

    public String getContactSalutation(){

        return ContactSex;
    }

    public String getLastUpdateTime(){

        return LastUpdateTime;
    }

    public String getAddTime(){

        return AddTime;
    }

    /**
     * Parses the stored AddTime text with Joda DateTime and reformats it as day/month/year
     * hour:minute.
     */
    public String getAddTimeStr() {

        return new DateTime(AddTime).toString("dd/MM/yyyy HH:mm");
    }

    public String getResidentCard(){

        return ResidentCard;
    }

    public String getMalfunctionNo(){

        return ReportRepairNo;
    }

    public int getStatus(){

        return Status;
    }

    public String getRemark(){

        return Remark;
    }

    public ArrayList<MalTypeBean> getMalfunctionType(){

        return ReportRepairType;
    }

    public String getDoneTime() {
        return DoneTime;
    }

    public String getCheckDetails() {
        return CheckDetails;
    }

    public ArrayList<MalItemBean> getMalfunctionImageCheck() {
        return ReportRepairImageCheck;
    }
    public String getContactSex() {
        return ContactSex;
    }

    public ArrayList<MalItemBean> getMalfunctionImage() {
        return ReportRepairImage;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public void setContactEmailAddress(String contactEmailAddress) {
        ContactEmailAddress = contactEmailAddress;
    }

    public void setContactSalutation(String contactSalutation) {
        ContactSex = contactSalutation;
    }

    /**
     * Any failure in parsing, such as a null class list, fewer than one segment or fewer than
     * three comma parts, yields null instead of an exception; the other five class getters below
     * follow the same pattern for positions 1 and 2.
     */
    public String getMalfunctionClassOneContent(){

        try {
            return getClassName(0);
        } catch (Exception e) {

            return null;
        }
    }

    public String getMalfunctionClassTwoContent(){
        try {
            return getClassName(1);
        } catch (Exception e) {

            return null;
        }
    }

    public String getMalfunctionClassThreeContent(){
        try {
            return getClassName(2);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Returns the first comma part of a segment, whereas the Content getters return the second and
     * third parts joined.
     */
    public String getMalfunctionClassOneName(){

        try {
            return getClassTitle(0);
        } catch (Exception e) {

            return null;
        }
    }

    public String getMalfunctionClassTwoName(){
        try {
            return getClassTitle(1);
        } catch (Exception e) {

            return null;
        }
    }

    public String getMalfunctionClassThreeName(){
        try {
            return getClassTitle(2);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * With ReportRepairClassList "A,B,C|D,E,F" and index 1, the segment splits into D, E and F, so
     * this returns "E,F" and getClassTitle(1) returns "D".
     */
    private String getClassName(int index){

        String[] typeStrList = getTypeStrList(index);
        return typeStrList[1] +","+typeStrList[2];
    }

    private String getClassTitle(int index){
        return getTypeStrList(index)[0];
    }

    /**
     * The "|" is escaped because String.split takes a regex, and a bare "|" would match the empty
     * string and split between every character; an index past the last segment throws
     * ArrayIndexOutOfBoundsException, which the public getters catch.
     */
    private String[] getTypeStrList(int index) {

        String s = ReportRepairClassList;
        String[] split = s.split("\\|");

        String s1 = split[index];
        String[] strings = s1.split(",");
        return strings;
    }

    /*
     * Picks the first value for contact title 1, the second for title 2, otherwise null.
     */

    public <T> T chooseObj8ContactSalutation(T valueMan, T valueWomen){

        if (ContactTitle == 1){
            return valueMan;
        }else if (ContactTitle == 2){
            return valueWomen;
        }else{
            return null;
        }
    }

    /**
     * One image entry with a device path (LocalImageUrl), a server URL (ImageUrl) and accompanying
     * text; newLocalPictureInstance creates one for a picked local file with empty text and no
     * server URL.
     */
    public static class MalItemBean implements Serializable {

        public static MalItemBean newLocalPictureInstance(String localImgUrl){

            return new MalItemBean(localImgUrl, "");
        }

        public MalItemBean(String localImageUrl, String contentStr) {

            this.LocalImageUrl = localImageUrl;
            this.ContentStr = contentStr;
        }

        private String LocalImageUrl;
        private String ImageUrl;
        private String ContentStr;

        public void setLocalImageUrl(String localImageUrl) {
            LocalImageUrl = localImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setContentStr(String contentStr) {
            ContentStr = contentStr;
        }

        public String getLocalImageUrl() {
            return LocalImageUrl;
        }

        public String getContentStr() {
            return ContentStr;
        }
    }

    /**
     * A requested matter made of text plus an image URL, stored as a list in RequestMatterList.
     */
    public static class RequestMatterList implements Serializable {

        private String ContentStr;
        private String ImageUrl;

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getContentStr() {
            return ContentStr;
        }

        public void setContentStr(String contentStr) {
            ContentStr = contentStr;
        }
    }

    /**
     * Matches by class id rather than by object identity, so a different MalClassBean instance
     * with the same id counts as selected; the scan is linear over the selected list.
     */
    public boolean isMalClassSelected(MalTypeBean.MalClassBean malClassBean){

        for (MalTypeBean.MalClassBean child : mSelectMalClassBean){

            int malfunctionClassId = child.getMalfunctionClassId();
            if (malfunctionClassId == malClassBean.getMalfunctionClassId()){

                return true;
            }
        }

        return false;
    }

    /**
     * The position must already exist in ReportRepairImage, since ArrayList.set throws
     * IndexOutOfBoundsException for a position at or past the size.
     */
    public void refreshMalItem(int posistion, MalItemBean bean){

        ReportRepairImage.set(posistion, bean);
    }

    public String getSingleStaff() {
        return SingleStaff;
    }

    public String getDoneStaff() {
        return DoneStaff;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public String getCheckStaff() {
        return CheckStaff;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getLocationParentMalfunctionClassId() {
        return LocationParentReportRepairClassId;
    }

    public void setLocationParentMalfunctionClassId(int locationParentReportRepairClassId) {
        this.LocationParentReportRepairClassId = locationParentReportRepairClassId;


    }

    public Object getLocationParentMalfunctionName() {
        return LocationParentReportRepairName;
    }

    public void setLocationParentMalfunctionName(String parentReportRepairClassName) {
        LocationParentReportRepairName = parentReportRepairClassName;
    }

    public int getLocationMalfunctionClassId() {
        return LocationReportRepairClassId;
    }

    public void setLocationMalfunctionClassId(int mLocationMalfunctionClassId) {
        this.LocationReportRepairClassId = mLocationMalfunctionClassId;
    }

    public Object getLocationMalfunctionName() {
        return LocationReportRepairName;
    }

    public void setLocationMalfunctionName(String mLocationMalfunctionName) {
        this.LocationReportRepairName = mLocationMalfunctionName;
    }

    public int getTypeParentMalfunctionClassId() {
        return TypeParentReportRepairClassId;
    }

    public void setTypeParentMalfunctionClassId(int parentMalfunctionClassId) {
        TypeParentReportRepairClassId = parentMalfunctionClassId;
    }

    public Object getTypeParentMalfunctionClassName() {
        return TypeParentReportRepairClassName;
    }

    public void setTypeParentMalfunctionClassName(String parentMalfunctionClassName) {
        TypeParentReportRepairClassName = parentMalfunctionClassName;
    }

    public int getTypeMalfunctionClassId() {
        return TypeReportRepairClassId;
    }

    public void setTypeMalfunctionClassId(int mTypeMalfunctionClassId) {
        this.TypeReportRepairClassId = mTypeMalfunctionClassId;
    }

    public Object getTypeMalfunctionClassName() {
        return TypeReportRepairClassName;
    }

    public void setTypeMalfunctionClassName(String mTypeMalfunctionClassName) {
        this.TypeReportRepairClassName = mTypeMalfunctionClassName;
    }

    public int getContactTitle() {
        return ContactTitle;
    }

    public void setContactTitle(int contactTitle) {
        ContactTitle = contactTitle;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public Object getReviewStaff() {
        return ReviewStaff;
    }

    public void setReviewStaff(Object reviewStaff) {
        ReviewStaff = reviewStaff;
    }

    public String getReviewTime() {
        return ReviewTime;
    }

    public void setReviewTime(String reviewTime) {
        ReviewTime = reviewTime;
    }

    public ArrayList<MalItemBean> getMatterList() {
        return MatterList;
    }

    public void setMatterList(ArrayList<MalItemBean> matterList) {
        this.MatterList = matterList;
    }

    /**
     * Returns the index the item landed at, so the first item added to an empty list returns 0 and
     * the caller can later pass that index to refreshMalItem.
     */
    public int addMalItem(MalItemBean malItemBean){

        ReportRepairImage.add(malItemBean);

        return ReportRepairImage.size()-1;
    }

    /**
     * With INT_MAX_ITEM_COUNT at 3 and two images, this gives 1; with five images the difference
     * is -2 and is clamped to 0.
     */
    public int getSurplusItemNum() {

        int num = INT_MAX_ITEM_COUNT - getItemListCount();

        return num < 0?0: num;
    }

    /**
     * Any exception from size(), such as a null list, is reported as zero items.
     */
    public int getItemListCount() {

        try {
            return ReportRepairImage.size();
        } catch (Exception ignore) {

            return 0;
        }
    }

    public ArrayList<MalTypeBean.MalClassBean> getSelectMalClassBean() {
        return mSelectMalClassBean;
    }

    /**
     * If set fails because the index is at or past the size, the class is appended at the end
     * rather than at the index; for example, with one class selected and index 2 it ends up at
     * position 1. The list must be updated before both strings are rebuilt, since each of them
     * reads mSelectMalClassBean.
     */
    public void addMalfunctionClass2List(int index, MalTypeBean.MalClassBean selectMalClassBean){

        // replaces the class at index, or appends it when index is past the end
        try {
            mSelectMalClassBean.set(index, selectMalClassBean);
        } catch (Exception e) {

            mSelectMalClassBean.add(selectMalClassBean);
        }

        ReportRepairClassList = getLocalMalfunctionClassList();
        mReportRepairClassIdListStr = createMalfunctionClassIdListStr();
    }

    public String getMalfunctionClassIdListStr() {

        return mReportRepairClassIdListStr;
    }

    /**
     * A null entry contributes no id but still gets its separator, so ids 4, null and 9 produce
     * "4,,9", and an empty selection produces "".
     */
    public String createMalfunctionClassIdListStr(){

        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i < mSelectMalClassBean.size();i++){

            MalTypeBean.MalClassBean parentMalfunctionClassBean = mSelectMalClassBean.get(i);
            if (parentMalfunctionClassBean != null){
                stringBuilder.append(parentMalfunctionClassBean.getMalfunctionClassId());
            }
            if (i!=mSelectMalClassBean.size()-1){
                stringBuilder.append(",");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Each selected class adds "category,type,name|", and the trailing "|" is removed afterwards,
     * so two classes give "A,B,C|D,E,F". With no classes selected, the string is empty and
     * substring is called with end -1, which throws StringIndexOutOfBoundsException, so callers
     * need at least one selection.
     */
    public String getLocalMalfunctionClassList(){

        StringBuilder stringBuilder = new StringBuilder();
        for (int i =0;i < mSelectMalClassBean.size();i++){

            MalTypeBean.MalClassBean malClassBean = mSelectMalClassBean.get(i);
            String categoryName = malClassBean.getCategoryName();
            String typeName = malClassBean.getTypeName();
            String name = malClassBean.getName();
            stringBuilder.append(categoryName + "," + typeName + "," + name);

            stringBuilder.append("|");
        }

        String str = stringBuilder.toString();

        str = str.substring(0,str.length() - 1);

        return str;
    }

    /**
     * Throws IndexOutOfBoundsException when fewer than index + 1 classes are selected; the
     * fixed-position getters below behave the same for positions 0, 1 and 2.
     */
    public Integer getMalfunctionClassId(int index){

        return getMalClassBean(index).getMalfunctionClassId();
    }

    private MalTypeBean.MalClassBean getMalClassBean(int index) {

        return mSelectMalClassBean.get(index);
    }

    public Integer getMalfunctionClassId1(){

        return mSelectMalClassBean.get(0).getMalfunctionClassId();
    }

    public Integer getMalfunctionClassId2(){

        return mSelectMalClassBean.get(1).getMalfunctionClassId();
    }

    public Integer getMalfunctionClassId3(){

        return mSelectMalClassBean.get(2).getMalfunctionClassId();
    }

    public static class MalfunctionRemark implements Serializable{

        private String AddTime;
        private String Remark;
        private String Staff;
        private String AppStaffRole;

        public String getStaff() {
            return Staff;
        }

        public String getAppStaffRole() {
            return AppStaffRole;
        }

        public String getRemark() {
            return Remark;
        }

        /**
         * A null or empty server time falls back to the current time rather than failing to parse.
         */
        public DateTime getAddTime() {
            if (TextUtils.isEmpty(AddTime)){
                return new DateTime();
            }
            return new DateTime(AddTime);
        }
    }

    /**
     * String forms of the salutation codes, whereas ContactTitle holds the same codes as an int.
     */
    public static final String SALUTATION_SIR = "1";
    public static final String SALUTATION_MADAM = "2";
    /**
     * Upper bound used by getSurplusItemNum to compute how many more images can be added.
     */
    public static final int INT_MAX_ITEM_COUNT = 3;

    public void calculateClassId(){
        
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int i) {
        this.mPagination = i;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int i) {
        this.mRowNumber = i;
    }

    /**
     * Paged loading uses the server time captured with this record as its start tag, and the
     * report id as the identifier string.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return ReportRepairId;
    }
}
