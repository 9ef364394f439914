/*
 * Loads and caches the signed-in user's booking records page by page, and wraps the cancel, group
 * lookup, QR code and counter payment requests as RxJava Observables. The paging path takes the
 * current ResOrderDataCache and reads the start tag saved from page 1 to build requests for later
 * pages. It then stores each parsed page back into that same instance. List screens read records
 * and page numbers by flat position through the cache. All requests except the QR code go through
 * ClubHouseBookingDataManager.createModelSource; the QR code request goes to the hardware
 * background server instead.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.CancelBookingResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseGetQrCodeResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 预订记录的数据：分页的预订记录（缓存在 ResOrderDataCache）、取消预订、按组取记录、二维码、线下支付。
 */
public class ChbDataManager {
    /** 每页记录数 */
    public static final int PAGE_SIZE = 10;

    /**
     * Shared by every caller in the process. It is replaced by destroyResDataCache, never cleared
     * in place, so a reference obtained earlier keeps pointing at the old pages.
     */
    private static ResOrderDataCache sResOrderDataCache = new ResOrderDataCache();

    public static ResOrderDataCache getResOrderDataCache() {
        return sResOrderDataCache;
    }

    public static void destroyResDataCache() {
        // A caller still holding the old instance from getResOrderDataCache keeps reading the old
        // pages until it fetches the cache again.
        sResOrderDataCache = new ResOrderDataCache();
    }

    /**
     * @return 该位置的记录所在的页码；位置超出已加载的记录时为 null
     */
    public static Long getPageIndex4Position(int position) {
        // Delegates to the live cache, so after destroyResDataCache this returns null for every
        // position until pages are loaded again.
        return sResOrderDataCache.getPageByPosition(position);
    }

    /**
     * 取一页预订记录并存入缓存（reload 为 true 时替换该页）；该页没有记录时以 NoSuchElementException 结束
     */
    public static Observable<ArrayList<RecordListItem>> getBookStatusListObservable(UserInterface user, final long page, final boolean reload) {
        // Read once so that the start tag used for the request and the putPage target below are
        // the same instance, even if the cache is swapped while the request is in flight.
        final ResOrderDataCache cache = sResOrderDataCache;
        // Pages 1 and below never send a start tag. For a later page the tag exists only if a
        // non-empty page 1 was stored; without it the request is built as a first request and
        // setPage below still sets the page number.
        String startTag = page <= 1 ? null : cache.getStartTag();
        ClubHouseBookingServerInterfaceV3.GetBookStatusList request = startTag == null
                ? ClubHouseBookingServerInterfaceV3.GetBookStatusList.newFirstInstance(user.getUserId(), user.getUserToken(),
                ClubHouseBookingDataManager.getClientType(), ClubHouseMvpModule.getLanguageId(), getEstateId())
                : new ClubHouseBookingServerInterfaceV3.GetBookStatusList(page, startTag, user.getUserId(), user.getUserToken(),
                ClubHouseBookingDataManager.getClientType(), ClubHouseMvpModule.getLanguageId(), getEstateId());
        // Needed because newFirstInstance takes no page argument; for the other constructor it
        // repeats the same value.
        request.setPage(page);
        // The response body is parsed as a JSON array of records.
        return ClubHouseBookingDataManager.createModelSource(request, new Func1<String, ArrayList<RecordListItem>>() {
                    @Override
                    public ArrayList<RecordListItem> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<RecordListItem>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<RecordListItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<RecordListItem> list) {
                        // An empty page counts as invalid here, which is what ends the stream with
                        // the error named above instead of emitting an empty list.
                        return list != null && !list.isEmpty();
                    }
                })
                .Observable()
                .doOnNext(new Action1<ArrayList<RecordListItem>>() {
                    @Override
                    public void call(ArrayList<RecordListItem> list) {
                        // 存入发出请求时的缓存：列表重新加载（destroyResDataCache）后，旧请求的结果不进入新的缓存
                        cache.putPage(page, list);
                    }
                });
    }

    /**
     * 取消一条预订
     */
    public static Observable<CancelBookingResultBean> cancelBookingObservable(UserInterface user, RecordListItem item) {
        // Only the item's facility ID and book ID identify the booking. The cached pages are not
        // changed, so the list shows the old status until its page is fetched again.
        return ClubHouseBookingDataManager.createModelSource(new ClubHouseBookingServerInterfaceV3.CancelBooking(item.getFacilityId(),
                        item.getBookId(), user.getUserId(), user.getUserToken()),
                new Func1<String, CancelBookingResultBean>() {
                    @Override
                    public CancelBookingResultBean call(String s) {
                        return new Gson().fromJson(s, CancelBookingResultBean.class);
                    }
                })
                .Observable();
    }

    /**
     * 同一组（一起预订）的记录；没有记录时以 NoSuchElementException 结束
     */
    public static Observable<ArrayList<RecordListItem>> GetBookListByGroupIdObservable(ClubHouseBookingServerInterfaceV3.GetBookListByGroupIdArg arg) {
        // Same parsing and empty-list rule as the paged list, but nothing is cached.
        return ClubHouseBookingDataManager.createModelSource(new ClubHouseBookingServerInterfaceV3.GetBookListByGroupId(arg),
                new Func1<String, ArrayList<RecordListItem>>() {
                    @Override
                    public ArrayList<RecordListItem> call(String s) {
                        return new Gson().fromJson(s, new TypeToken<ArrayList<RecordListItem>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<ArrayList<RecordListItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<RecordListItem> list) {
                        return list != null && !list.isEmpty();
                    }
                })
                .Observable();
    }

    /**
     * 预订的二维码；请求发往硬件后台
     */
    public static Observable<ClubHouseGetQrCodeResultBean> GetQrCodeArgObservable(ClubHouseBookingServerInterfaceV3.GetQrCodeArg arg) {
        // Built directly instead of through createModelSource because it needs the hardware
        // background HTTPS server option. It then applies the same error code pre-handler, log
        // mode and mode.
        return new ModelSource<>(ClubHouseMvpModule.getInstance().getContext(),
                ServerOptionConstants.HardwareBackground.newServerOptionHttpsInstance(),
                new ClubHouseBookingServerInterfaceV3.GetQrCode(arg),
                new Func1<String, ClubHouseGetQrCodeResultBean>() {
                    @Override
                    public ClubHouseGetQrCodeResultBean call(String s) {
                        // ResultData 是二维码列表：QrCode、StartTime、EndTime（QRCode 含 Bitmap，逐项取值）
                        ClubHouseGetQrCodeResultBean bean = new ClubHouseGetQrCodeResultBean();
                        // Every array element must be an object that holds all four keys as
                        // strings. A missing key or a JSON null makes getAsString throw, which
                        // fails the whole parse.
                        for (JsonElement e : new Gson().fromJson(s, JsonArray.class)) {
                            JsonObject o = e.getAsJsonObject();
                            ClubHouseGetQrCodeResultBean.QRCode code = new ClubHouseGetQrCodeResultBean.QRCode();
                            code.setQrCode(o.get("QrCode").getAsString());
                            code.setStartTime(o.get("StartTime").getAsString());
                            code.setEndTime(o.get("EndTime").getAsString());
                            code.setCurrentServerTime(o.get("CurrentServerTime").getAsString());
                            bean.getQrCodeList().add(code);
                        }
                        return bean;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ClubHouseGetQrCodeResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 线下（柜台）支付
     */
    public static Observable<BookFacilityResultBean> PayOffLineObservable(ClubHouseBookingServerInterfaceVJ.CounterReservationsArg arg) {
        // Uses the VJ request set; the response is parsed into the same bean as a facility
        // booking.
        return ClubHouseBookingDataManager.createModelSource(new ClubHouseBookingServerInterfaceVJ.PayOffLine(arg),
                new Func1<String, BookFacilityResultBean>() {
                    @Override
                    public BookFacilityResultBean call(String s) {
                        return new Gson().fromJson(s, BookFacilityResultBean.class);
                    }
                })
                .Observable();
    }

    /**
     * Reads the estate from the module on each call, so each request uses whichever estate is
     * current when it is built.
     */
    private static String getEstateId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * 已加载的预订记录，按页保存
     */
    public static class ResOrderDataCache {
        /**
         * A TreeMap keeps pages ordered by page number. Flat positions are counted across pages in
         * that order, so a gap such as pages 1 and 3 without page 2 shifts the positions of page
         * 3.
         */
        private final TreeMap<Long, ArrayList<RecordListItem>> mPages = new TreeMap<>();
        /** 第一页取得时的服务器时间，之后的页都以它为准 */
        private String mStartTag;

        /**
         * Replaces any page with the same number. Only page 1 sets the start tag, and only when it
         * is non-empty, so reloading page 1 refreshes the tag that later pages send.
         */
        synchronized void putPage(long page, ArrayList<RecordListItem> list) {
            mPages.put(page, list);
            if (page == 1 && !list.isEmpty()) {
                mStartTag = list.get(0).getCurrentTime();
            }
        }

        synchronized String getStartTag() {
            return mStartTag;
        }

        /**
         * @return 已加载的最后一页的页码；未加载时为 0
         */
        public synchronized int getRecordListLastPageIndex() {
            // Returns the highest page number stored, not the number of pages.
            return mPages.isEmpty() ? 0 : mPages.lastKey().intValue();
        }

        /**
         * @return 下一页的页码；最后一页不满一页（已到末尾）时为最后一页的页码
         */
        public synchronized long getRecordListNextPageIndex() {
            // An empty cache starts at page 1.
            if (mPages.isEmpty()) {
                return 1;
            }
            Map.Entry<Long, ArrayList<RecordListItem>> last = mPages.lastEntry();
            // Example: pages 1 and 2 stored with 10 and 10 records gives 3; if page 2 holds 7
            // records it gives 2, so the last page is requested again.
            return last.getValue().size() < PAGE_SIZE ? last.getKey() : last.getKey() + 1;
        }

        /**
         * Walks pages in order, adding up their sizes. Example with page sizes 10, 10 and 4:
         * position 23 passes the first two pages (offset 20), and 23 < 24 returns index 3 of page
         * 3.
         */
        public synchronized RecordListItem getRecordByPosition(int position) {
            int offset = 0;
            for (ArrayList<RecordListItem> list : mPages.values()) {
                if (position < offset + list.size()) {
                    return list.get(position - offset);
                }
                offset += list.size();
            }
            // The message reports the total number of cached records as the size.
            throw new IndexOutOfBoundsException("position " + position + ", size " + offset);
        }

        /**
         * Same walk as getRecordByPosition. With page sizes 10, 10 and 4, position 23 returns page
         * 3, and position 24 or beyond returns null.
         */
        synchronized Long getPageByPosition(int position) {
            int offset = 0;
            for (Map.Entry<Long, ArrayList<RecordListItem>> entry : mPages.entrySet()) {
                offset += entry.getValue().size();
                if (position < offset) {
                    return entry.getKey();
                }
            }
            return null;
        }

        /**
         * @param rtOrderId 预订编号（BookId）
         * @return 含该预订的页码；没有时为 null
         */
        public synchronized Long getPageByRtOrderId(String rtOrderId) {
            // Scans pages in order and returns the first page whose record's book ID, turned into
            // text, equals rtOrderId exactly.
            for (Map.Entry<Long, ArrayList<RecordListItem>> entry : mPages.entrySet()) {
                for (RecordListItem item : entry.getValue()) {
                    if (String.valueOf(item.getBookId()).equals(rtOrderId)) {
                        return entry.getKey();
                    }
                }
            }
            return null;
        }
    }
}
