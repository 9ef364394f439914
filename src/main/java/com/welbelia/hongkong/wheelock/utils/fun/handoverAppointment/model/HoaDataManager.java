/*
 * Static data layer for the handover appointment flow. Pages share in-memory state through sCache,
 * per-user signed dates live in MMKV, and the owner profile lives in a LitePal table guarded by an
 * owner-user key. Every server call goes through createObservable, which builds a network-only
 * ModelSource from the context and server option HoaModule holds at call time, then maps the JSON
 * reply with Gson. BookHandoverHouse chains a booking request with a date-list fetch so that the
 * new record lands in sCache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.litepal.crud.DataSupport;

import org.joda.time.DateTime;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 收楼预约的数据：预约过程中的内存缓存（所选时段、预约记录、预约资料），
 * 按用户保存的签契日期（MMKV）与业主资料（LitePal 表 HoaOwnerInfoCacheBean，只存当前用户的一份），
 * 及提交预约、取得其他资讯的请求。
 */
public class HoaDataManager {

    /**
     * MMKV instance id that keeps this module's keys apart from other stores.
     */
    private static final String MMAPID_HOA = "MMAPID_HandoverAppointment";
    /**
     * The prefix is joined with the user id, so each user keeps their own signed date; for
     * example, user id "u1" gives the key "SignedDate_u1".
     */
    private static final String KEY_SIGNED_DATE = "SignedDate_";
    /** 业主资料表属于哪个用户 */
    private static final String KEY_OWNER_INFO_USER = "OwnerInfoUserId";

    /**
     * Public, static and reassignable: any page may read it, and destroyAllCache swaps in a new
     * object, so code that kept the old reference still sees the old values.
     */
    public static HandoverAppointmentCache sCache = new HandoverAppointmentCache();

    /**
     * 预约过程中在页面之间共用的数据
     */
    public static class HandoverAppointmentCache {
        /**
         * All four fields start as null or false. BookHandoverHouse fills the record on success,
         * and destroyAllCache discards all four together.
         */
        private HoaSlotBean mSelectedHoaSlotBean;
        private HandoverAppointmentRecord mHandoverHouseRecord;
        private HandoverAppointmentBookInfo mHandoverAppointmentBookInfo;
        private boolean mIfShowDialogInRecordStatePage;

        public HoaSlotBean getSelectedHoaSlotBean() {
            return mSelectedHoaSlotBean;
        }

        public void setSelectedHoaSlotBean(HoaSlotBean selectedHoaSlotBean) {
            mSelectedHoaSlotBean = selectedHoaSlotBean;
        }

        public HandoverAppointmentRecord getHandoverHouseRecord() {
            return mHandoverHouseRecord;
        }

        public void setHandoverHouseRecord(HandoverAppointmentRecord handoverHouseRecord) {
            mHandoverHouseRecord = handoverHouseRecord;
        }

        public HandoverAppointmentBookInfo getHandoverAppointmentBookInfo() {
            return mHandoverAppointmentBookInfo;
        }

        public void setHandoverAppointmentBookInfo(HandoverAppointmentBookInfo handoverAppointmentBookInfo) {
            mHandoverAppointmentBookInfo = handoverAppointmentBookInfo;
        }

        /**
         * @return 预约刚成功时为 true：预约结果页显示一次提示
         */
        public boolean isIfShowDialogInRecordStatePage() {
            return mIfShowDialogInRecordStatePage;
        }

        public void setIfShowDialogInRecordStatePage(boolean ifShowDialogInRecordStatePage) {
            mIfShowDialogInRecordStatePage = ifShowDialogInRecordStatePage;
        }
    }

    /**
     * 清除预约过程中的内存缓存（离开预约或提交后）
     */
    public static void destroyAllCache() {
        // Assigning a fresh object instead of nulling each field clears all four values in one
        // step.
        sCache = new HandoverAppointmentCache();
    }

    //region 签契日期

    /**
     * @return 该用户保存的上律师楼签契日期；没有时为 null
     */
    public static DateTime getSignedDateCache(UserInterface user) {
        // Reads the raw string stored under the per-user key with a null default, so a user who
        // never saved a date gets null.
        String dateStr = MMKVHelper.getObj8KeyWithoutGson(MMAPID_HOA, KEY_SIGNED_DATE + user.getUserId(), null);
        // The string is the ISO text written by saveSignedDateCache; an empty value is also
        // treated as absent.
        return TextUtils.isEmpty(dateStr) ? null : new DateTime(dateStr);
    }

    public static void saveSignedDateCache(DateTime signedDate, UserInterface user) {
        // DateTime.toString gives ISO 8601 text that the DateTime(String) constructor in
        // getSignedDateCache parses back; signedDate must not be null.
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_HOA, KEY_SIGNED_DATE + user.getUserId(), signedDate.toString());
    }
    //endregion

    //region 业主资料

    /**
     * @return 该用户保存的业主资料；没有（或表属于别的用户，此时清空表）时为 null
     */
    public static HoaOwnerInfoCacheBean getHoaOwnerInfoCache(UserInterface user) {
        // The LitePal table holds one user's profile and the MMKV key records whose profile it is.
        // There are three cases: the stored id differs from this user, the stored id matches, or
        // no id is stored yet.
        String ownerUserId = MMKVHelper.getObj8KeyWithoutGson(MMAPID_HOA, KEY_OWNER_INFO_USER, null);
        // Example: the table was saved by "u1" and this call is for "u2". The rows are deleted,
        // the key becomes "u2" and null is returned, so the next user never sees the previous
        // profile.
        if (ownerUserId != null && !ownerUserId.equals(user.getUserId())) {
            DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
            MMKVHelper.setObj8KeyWithoutGson(MMAPID_HOA, KEY_OWNER_INFO_USER, user.getUserId());
            return null;
        }
        // When the id matches or is missing, the first row is returned, or null if the table has
        // no row.
        HoaOwnerInfoCacheBean bean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
        // A row with no recorded owner is claimed for the current user on first read, so later
        // calls take the matching-id path.
        if (bean != null && ownerUserId == null) {
            MMKVHelper.setObj8KeyWithoutGson(MMAPID_HOA, KEY_OWNER_INFO_USER, user.getUserId());
        }
        return bean;
    }

    public static void saveHoaOwnerInfoCache(HoaOwnerInfoCacheBean bean, UserInterface user) {
        // The owner key is written before the row, so the next getHoaOwnerInfoCache accepts the
        // saved row for this user.
        MMKVHelper.setObj8KeyWithoutGson(MMAPID_HOA, KEY_OWNER_INFO_USER, user.getUserId());
        bean.save();
    }
    //endregion

    /**
     * 提交收楼预约（BookHandoverHouse）。业主、授权人、出席人数、签契日期与其他单位取自该用户保存的业主资料。
     *
     * @param feederVehicleAdd          所选接驳车地点；null 或业主资料未选接驳车时表示不要接驳车
     * @param shuttleBusArriveTimeStr   接驳车到达时间
     * @param carParkingSpaceInfoIdList 车位，每个以英文逗号隔开
     * @param licensePlate              车牌，每个以英文逗号隔开
     * @param needFreeParking           需要免费车位
     */
    public static Observable<HandoverAppointmentResultType> BookHandoverHouse(UserInterface user, HoaSlotBean slot,
                                                                              String feederVehicleAdd, String shuttleBusArriveTimeStr,
                                                                              String carParkingSpaceInfoIdList, String licensePlate,
                                                                              int removalOfGlassesWay, int handoverFeederVehicleId,
                                                                              boolean needFreeParking,
                                                                              String startTime, String endTime) {
        // A missing profile falls back to an empty HoaOwnerInfoCacheBean, so the request still
        // goes out with that bean's default values.
        HoaOwnerInfoCacheBean owner = getHoaOwnerInfoCache(user);
        if (owner == null) {
            owner = new HoaOwnerInfoCacheBean();
        }
        // The shuttle is requested only when a pickup point is given and the profile asks for one.
        // For example, a non-null address with isNeedShuttleBus false sends no shuttle and no
        // address.
        boolean feederVehicle = feederVehicleAdd != null && owner.isNeedShuttleBus();
        // The positional arguments must match the BookHandoverHouseArg constructor order; swapping
        // two Strings would still compile but would send the wrong fields.
        HandoverAppointmentServerInterface.BookHandoverHouseArg arg = new HandoverAppointmentServerInterface.BookHandoverHouseArg(
                user.getUserToken(), user.getUserId(),
                slot.getHandoverHouseId(),
                owner.getOwnerName(),
                owner.getTel1(), owner.getTel2(),
                owner.getEmail1(), owner.getEmail2(),
                owner.getComment(),
                owner.isAuthOther(),
                needFreeParking,
                feederVehicle,
                carParkingSpaceInfoIdList, removalOfGlassesWay, handoverFeederVehicleId,
                owner.isHasOtherUnit(), owner.getOtherUnitRemark(),
                owner.getEstimatedAttendance(), owner.getSigningDate(),
                startTime, endTime);
        // Each optional setter below runs only when its feature is switched on, so the other
        // request fields keep their defaults.
        if (owner.isAuthOther()) {
            arg.setEmpowerName(owner.getAuthName());
            arg.setEmpowerID(owner.getAuthIdCard());
            arg.setEmpowerTel(owner.getAuthTel());
            arg.setEmpowerEmail(owner.getAuthEmail());
        }
        if (needFreeParking) {
            arg.setLicensePlate(licensePlate);
        }
        if (feederVehicle) {
            arg.setAddress(feederVehicleAdd);
            arg.setArrivalTime(shuttleBusArriveTimeStr);
            // The head count is sent as a string; for example, 3 people becomes "3".
            arg.setQuantity(String.valueOf(owner.getShuttleBusPeopleCnt()));
        }
        // Final copy of user for the anonymous Func1 below that fetches the record.
        final UserInterface bookingUser = user;
        // Step one sends the booking and parses the reply into a HandoverAppointmentResultType.
        return createObservable(HandoverAppointmentServerInterface.BookHandoverHouse.getInstance(arg),
                new Func1<String, HandoverAppointmentResultType>() {
                    @Override
                    public HandoverAppointmentResultType call(String resultData) {
                        return new Gson().fromJson(resultData, HandoverAppointmentResultType.class);
                    }
                })
                .flatMap(new Func1<HandoverAppointmentResultType, Observable<HandoverAppointmentResultType>>() {
                    @Override
                    public Observable<HandoverAppointmentResultType> call(final HandoverAppointmentResultType resultType) {
                        // Any result other than 1 is passed through unchanged with no follow-up
                        // request; only 1 triggers fetching the record.
                        if (resultType.getResultType() != 1) {
                            return Observable.just(resultType);
                        }
                        // 预约成功：取回该预约记录（已提交预约时日期列表带 HandoverHouseRecord），存入 sCache 供结果页使用
                        return getHoaDateListObservable(new HandoverAppointmentServerInterface.GetHandoverHouseDateListArg(
                                bookingUser.getUserToken(), bookingUser.getUserId(), null))
                                .map(new Func1<HoaDateListResult, HandoverAppointmentResultType>() {
                                    @Override
                                    public HandoverAppointmentResultType call(HoaDateListResult result) {
                                        // Writes into whichever sCache is current when the reply
                                        // arrives; the record is null if the reply has no
                                        // HandoverHouseRecord.
                                        sCache.setHandoverHouseRecord(result.getHandoverHouseRecord());
                                        return resultType;
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, HandoverAppointmentResultType>() {
                                    @Override
                                    public HandoverAppointmentResultType call(Throwable throwable) {
                                        // 预约已成功，取回记录失败时仍返回成功结果
                                        return resultType;
                                    }
                                });
                    }
                });
    }

    /**
     * Same network-only pattern as the other requests here: build the server call from arg, then
     * parse the JSON reply with a new Gson.
     */
    public static Observable<OtherInfoBean> getOtherInfoObservable(HandoverAppointmentServerInterface.GetOtherInfoArg arg) {
        return createObservable(HandoverAppointmentServerInterface.GetOtherInfo.getInstance(arg),
                new Func1<String, OtherInfoBean>() {
                    @Override
                    public OtherInfoBean call(String resultData) {
                        return new Gson().fromJson(resultData, OtherInfoBean.class);
                    }
                });
    }

    /**
     * 可预约日期列表（GetHandoverHouseDateList）的结果：ResultType 1 未提交预约（有 HandoverHouseDateList），
     * 2 已提交预约（有 HandoverHouseRecord）
     */
    public static class HoaDateListResult {
        /**
         * Named values for ResultType that callers compare with getResultType.
         */
        public static final int RESULT_TYPE_1_NOT_BOOKED = 1;
        public static final int RESULT_TYPE_2_BOOKED = 2;

        /**
         * Field names are capitalised to match the JSON keys, because Gson maps fields by name; a
         * renamed field is left at its default instead of being filled.
         */
        int ResultType;
        ArrayList<HoaDate> HandoverHouseDateList;
        HandoverAppointmentRecord HandoverHouseRecord;

        public int getResultType() {
            return ResultType;
        }

        public ArrayList<HoaDate> getHoaDateList() {
            // Never returns null. A reply without the list yields a new empty list, which is not
            // stored back, so each call gets a fresh list.
            return HandoverHouseDateList != null ? HandoverHouseDateList : new ArrayList<HoaDate>();
        }

        public HandoverAppointmentRecord getHandoverHouseRecord() {
            return HandoverHouseRecord;
        }
    }

    /**
     * 某天可预约时段（GetHandoverHouseList）的结果
     */
    static class HoaSlotListResult {
        /**
         * The list field uses the key HandoverHouseDateList but holds HoaSlotBean entries; Gson
         * fills it from the reply key of that name.
         */
        int ResultType;
        ArrayList<HoaSlotBean> HandoverHouseDateList;
    }

    public static Observable<HoaDateListResult> getHoaDateListObservable(HandoverAppointmentServerInterface.GetHandoverHouseDateListArg arg) {
        return createObservable(HandoverAppointmentServerInterface.GetHandoverHouseDateList.getInstance(arg),
                new Func1<String, HoaDateListResult>() {
                    @Override
                    public HoaDateListResult call(String resultData) {
                        return new Gson().fromJson(resultData, HoaDateListResult.class);
                    }
                });
    }

    /**
     * @return 该日的时段；没有时段时为空列表
     */
    public static Observable<ArrayList<HoaSlotBean>> getHoaSlotListObservable(HandoverAppointmentServerInterface.GetHandoverHouseListArg arg) {
        return createObservable(HandoverAppointmentServerInterface.GetHandoverHouseList.getInstance(arg),
                new Func1<String, ArrayList<HoaSlotBean>>() {
                    @Override
                    public ArrayList<HoaSlotBean> call(String resultData) {
                        // Only the list is returned; ResultType is parsed and then dropped.
                        HoaSlotListResult result = new Gson().fromJson(resultData, HoaSlotListResult.class);
                        return result.HandoverHouseDateList != null ? result.HandoverHouseDateList : new ArrayList<HoaSlotBean>();
                    }
                });
    }

    public static Observable<HandoverHouseSettingBean> getHouseSettingObservable(HandoverAppointmentServerInterface.GetHandoverHouseSettingArg arg) {
        return createObservable(HandoverAppointmentServerInterface.GetHandoverHouseSetting.getInstance(arg),
                new Func1<String, HandoverHouseSettingBean>() {
                    @Override
                    public HandoverHouseSettingBean call(String resultData) {
                        return new Gson().fromJson(resultData, HandoverHouseSettingBean.class);
                    }
                });
    }

    /**
     * Unlike the neighbouring methods, this one takes a ready-built request instead of an
     * argument, so the caller decides how the tips request is made.
     */
    public static Observable<HandoverAppointmentTips> getHoaTipsObservable(HandoverAppointmentServerInterface.GetHandoverHouseTips request) {
        return createObservable(request, new Func1<String, HandoverAppointmentTips>() {
            @Override
            public HandoverAppointmentTips call(String resultData) {
                return new Gson().fromJson(resultData, HandoverAppointmentTips.class);
            }
        });
    }

    /**
     * 评价收楼（ScoreandoverHouse）与取消预约（CancelBookHandoverHouse）的结果
     */
    public static Observable<HandoverAppointmentResultType> getResultTypeObservable(HttpRequestable request) {
        // Takes any HttpRequestable whose reply has the ResultType shape, so one parser serves
        // several endpoints.
        return createObservable(request, new Func1<String, HandoverAppointmentResultType>() {
            @Override
            public HandoverAppointmentResultType call(String resultData) {
                return new Gson().fromJson(resultData, HandoverAppointmentResultType.class);
            }
        });
    }

    public static Observable<ArrayList<HoaReportListBean>> getHoaReportListObservable(HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg arg) {
        return createObservable(HandoverAppointmentServerInterface.GetHandoverHouseBookedReport.getInstance(arg),
                new Func1<String, ArrayList<HoaReportListBean>>() {
                    @Override
                    public ArrayList<HoaReportListBean> call(String resultData) {
                        // The TypeToken subclass keeps the generic element type that a plain
                        // ArrayList.class would lose, so Gson builds HoaReportListBean items.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<HoaReportListBean>>() {
                        }.getType());
                    }
                });
    }

    /**
     * @return 剩余车位数
     */
    public static Observable<Integer> getRemainingParkingSpacesObservable(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg) {
        return createObservable(HandoverAppointmentServerInterface.QueriesRemainingParkingSpaces.getInstance(arg),
                new Func1<String, Integer>() {
                    @Override
                    public Integer call(String resultData) {
                        // The reply body is a bare JSON number; for example, "5" parses to 5.
                        return new Gson().fromJson(resultData, Integer.class);
                    }
                });
    }

    /**
     * 只走网络（mode 2）的请求
     */
    static <T> Observable<T> createObservable(HttpRequestable request, Func1<String, T> parseFunc) {
        // HoaModule is read at call time, so a later init (for example after switching estate)
        // affects only requests created afterwards.
        HoaModule module = HoaModule.getInstance();
        // Error codes go through the shared ServerResultErrorCodePreHandler, and both setLogMode
        // flags are on.
        return new ModelSource<T>(module.getContext(), module.getServerOption(), request, parseFunc)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
