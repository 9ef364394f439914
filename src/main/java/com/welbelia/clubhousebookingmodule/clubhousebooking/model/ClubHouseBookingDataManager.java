/*
 * Fetches clubhouse facility data for the current estate as RxJava Observables: the facility list,
 * facility details, the sessions for one day, the booking request and the remark texts. Every
 * request is built by createModelSource, which sets the context, background server option, error
 * code pre-handling and logging in one place. The list and detail requests also register a memory
 * reader and writer backed by the static fields, and switch to mode 4. ChbDataManager reuses
 * createModelSource and getClientType for its record requests.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import android.content.Context;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 会所设施的数据：设施列表、设施详情、某日时段、预订、须知。
 * 设施列表和详情先从网络取，网络失败时用内存中上次取得的数据；离开模块时调用 destroyFacilityDataCache 清除。
 */
public class ClubHouseBookingDataManager {

    /**
     * Null until a facility list has been stored, and again after destroyFacilityDataCache.
     */
    private static ArrayList<ChbFacilityBean> sFacilityList;
    /**
     * Keyed by facility ID; one entry per facility whose details were stored.
     */
    private static final Map<Long, ChbFacilityBean> sFacilityDetails = new HashMap<>();

    /**
     * Clears both facility caches at once, so both the list and the details come from the network
     * again afterwards.
     */
    public static void destroyFacilityDataCache() {
        sFacilityList = null;
        sFacilityDetails.clear();
    }

    private static Context getContext() {
        return ClubHouseMvpModule.getInstance().getContext();
    }

    private static ServerOption getServerOption() {
        return ClubHouseMvpModule.getInstance().getBgServerOption();
    }

    private static String getEstateId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Parses the module's ClientType string on each call; a non-numeric value throws
     * NumberFormatException.
     */
    static long getClientType() {
        return Long.parseLong(ClubHouseMvpModule.ClientType);
    }

    /**
     * Package-level factory shared with ChbDataManager. Callers may chain further setters; the
     * facility list and detail requests call setMode again with 4.
     */
    static <T> ModelSource<T> createModelSource(HttpRequestable request, Func1<String, T> parseFun) {
        return new ModelSource<>(getContext(), getServerOption(), request, parseFun)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2);
    }

    /**
     * 设施列表；没有设施时以 NoSuchElementException 结束
     */
    public static Observable<ArrayList<ChbFacilityBean>> GetFacilityNameList(ClubHouseUserInterface user) {
        // The request takes the whole user object plus the estate ID.
        return createModelSource(new ClubHouseBookingServerInterfaceV3.GetFacilityNameList(user, getEstateId()),
                new Func1<String, ArrayList<ChbFacilityBean>>() {
                    @Override
                    public ArrayList<ChbFacilityBean> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<ChbFacilityBean>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<ChbFacilityBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<ChbFacilityBean> list) {
                        // A null or empty facility list counts as invalid.
                        return list != null && !list.isEmpty();
                    }
                })
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<ChbFacilityBean>>() {
                    @Override
                    public ArrayList<ChbFacilityBean> call(HttpRequestable request) {
                        // The memory reader returns the last stored list, or null when nothing has
                        // been stored.
                        return sFacilityList;
                    }
                }, new Action1<ArrayList<ChbFacilityBean>>() {
                    @Override
                    public void call(ArrayList<ChbFacilityBean> list) {
                        // The memory writer keeps the delivered list itself, so later edits to
                        // that list show up in the cache.
                        sFacilityList = list;
                    }
                })
                .setMode(4)
                .Observable();
    }

    /**
     * facilityId is final because both the memory reader and the writer use it as the map key.
     */
    public static Observable<ChbFacilityBean> GetFacilityDetail(final long facilityId, ClubHouseUserInterface user) {
        return createModelSource(new ClubHouseBookingServerInterfaceV3.GetFacilityDetails(user, getEstateId(), facilityId),
                new Func1<String, ChbFacilityBean>() {
                    @Override
                    public ChbFacilityBean call(String s) {
                        return new Gson().fromJson(s, ChbFacilityBean.class);
                    }
                })
                .setMemoryFun(new Func1<HttpRequestable, ChbFacilityBean>() {
                    @Override
                    public ChbFacilityBean call(HttpRequestable request) {
                        // Null when this facility's details have not been stored since the last
                        // destroyFacilityDataCache.
                        return sFacilityDetails.get(facilityId);
                    }
                }, new Action1<ChbFacilityBean>() {
                    @Override
                    public void call(ChbFacilityBean bean) {
                        sFacilityDetails.put(facilityId, bean);
                    }
                })
                .setMode(4)
                .Observable();
    }

    /**
     * 某设施某日的时段
     *
     * @param dateToSearch 例如 2016-01-15T00:00:00
     */
    public static Observable<ArrayList<AvailableBookSessionBean>> GetAvaliableSessionsByDate(long facilityId, String dateToSearch, ClubHouseUserInterface user) {
        // Not cached; each subscription sends the request with the user's ID and token, client
        // type, language and estate.
        return createModelSource(new ClubHouseBookingServerInterfaceV3.GetAvaliableSessionsByDate(facilityId, dateToSearch,
                        user.getUserId(), user.getUserToken(), getClientType(), ClubHouseMvpModule.getLanguageId(), getEstateId()),
                new Func1<String, ArrayList<AvailableBookSessionBean>>() {
                    @Override
                    public ArrayList<AvailableBookSessionBean> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<AvailableBookSessionBean>>() {
                        }.getType());
                    }
                })
                .Observable();
    }

    /**
     * 预订设施
     *
     * @param bookDate     例如 2016-01-15T00:00:00
     * @param codeList     所选时段的 BookCode，以逗号分隔
     * @param holdTimeList 清潔時段的 BookCode，以逗号分隔
     */
    public static Observable<BookFacilityResultBean> BookFacility(long facilityId, String bookDate, String codeList,
                                                                  ClubHouseUserInterface user, String holdTimeList) {
        // The holdTimeList is passed straight through; an empty string comes from the session
        // handler when no cleaning session applies.
        return createModelSource(new ClubHouseBookingServerInterfaceV3.BookFacility(user.getUserId(), user.getUserToken(),
                        facilityId, bookDate, codeList, holdTimeList, getClientType(), ClubHouseMvpModule.getLanguageId(), getEstateId()),
                new Func1<String, BookFacilityResultBean>() {
                    @Override
                    public BookFacilityResultBean call(String s) {
                        return new Gson().fromJson(s, BookFacilityResultBean.class);
                    }
                })
                .Observable();
    }

    /**
     * 设施说明（GetOtherInfo）
     *
     * @param type 81 付款说明，82 退款说明
     */
    public static Observable<ClubHouseBookingNoticeBean> GetFacilityRemark(int type) {
        // The type value is passed to the request unchanged.
        return createModelSource(new ClubHouseBookingServerInterfaceV3.GetFacilityRemark(getEstateId(), type),
                new Func1<String, ClubHouseBookingNoticeBean>() {
                    @Override
                    public ClubHouseBookingNoticeBean call(String s) {
                        // GetOtherInfo 按语言返回 ContentSimChi、ContentChi、ContentEng
                        JsonObject info = new Gson().fromJson(s, JsonObject.class);
                        // The English text fills both of the last two language arguments, and any
                        // missing text arrives as an empty string.
                        return new ClubHouseBookingNoticeBean(LanguageHelper.chooseContentAccordingToLanguageMode(
                                ClubHouseMvpModule.getInstance().getLanguageMode(), content(info, "ContentSimChi"),
                                content(info, "ContentChi"), content(info, "ContentEng"), content(info, "ContentEng")));
                    }
                })
                .Observable();
    }

    private static String content(JsonObject info, String key) {
        // A missing key or a JSON null both give an empty string, so the language chooser never
        // receives null.
        return info.has(key) && !info.get(key).isJsonNull() ? info.get(key).getAsString() : "";
    }

    /**
     * 设施预订须知
     */
    public static Observable<ClubHouseBookingNoticeBean> GetFacilityRemark(ClubHouseUserInterface user) {
        // This overload uses the VJ request set with the user's credentials. Gson maps the
        // response straight onto the bean's Remark field.
        return createModelSource(new ClubHouseBookingServerInterfaceVJ.GetFacilityRemark(user.getUserId(), user.getUserToken(),
                        getClientType(), ClubHouseMvpModule.getLanguageId(), getEstateId()),
                new Func1<String, ClubHouseBookingNoticeBean>() {
                    @Override
                    public ClubHouseBookingNoticeBean call(String s) {
                        return new Gson().fromJson(s, ClubHouseBookingNoticeBean.class);
                    }
                })
                .Observable();
    }
}
