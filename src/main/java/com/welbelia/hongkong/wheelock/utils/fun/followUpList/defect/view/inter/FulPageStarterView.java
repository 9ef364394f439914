/*
 * Declares every page a follow-up host can open, from defect lists and details to matters,
 * remarks, owner reports, appointment selection and editors. Methods that take a Context and a
 * Fragment return an Observable of an rx_activity_result Result typed to that fragment, so the
 * caller gets the opened page's outcome by subscribing. Void methods only start a page or show a
 * tip. Defaults exist only where one kind of host lacks the page: the void ones do nothing and the
 * Observable ones return Observable.empty(), so subscribers see completion without any result.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;

import org.joda.time.DateTime;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 执修跟进（执修单、事项、留言、预约跟进）各页面的开启，由宿主 Activity 实现。
 * 带默认实现的页面只有部分宿主（职员端或业主端）提供；没有该页面的宿主不开启任何页面。
 */
public interface FulPageStarterView {

    void exitFulModule();

    void goBackPage(int countOfBack);

    void showMalfunctionList();

    void showHoaSelectionPage(DateTime dateTime);

    void showHoaTip(String title, String tip);

    void showFulGuidancePage(Context context);

    /**
     * @return 登录用户的单位平面图
     */
    Observable<String> getHandoverV2User();

    <T extends Fragment> Observable<Result<T>> showFulDetailListPage(Context context, T fragment, String defectListBeanStr);

    <T extends Fragment> Observable<Result<T>> showCreatorDefectListPage(Context context, T fragment, String appRole, String userPdfUrl, String userId);

    <T extends Fragment> Observable<Result<T>> showDefectMatterListPage(Context context, T fragment, String pdfUrl, String defectId,
                                                                        String submitMode, boolean ignoreSign, String userJson,
                                                                        String submitWayName, LocationObjInter locationObj, PositionObjInter positionObj);

    /**
     * Unlike the fragment overload further down, this form returns nothing and is abstract, so
     * every host must open the detail page this way.
     */
    void showDefectDetail(Context context, String defectId, String appRole, boolean fromReserve);

    <T extends Fragment> Observable<Result<T>> showDefectDetailClerk(Context context, T fragment, String defectId, String appRole);

    <T extends Fragment> Observable<Result<T>> showDefectRemarkList(Context context, T fragment, DefectBean defectBean, String appRole);

    <T extends Fragment> Observable<Result<T>> showDefectSubmitRemark(Context context, T fragment, String appRole, String defectId);

    <T extends Fragment> Observable<Result<T>> showDefectSubmitCheck(Context context, T fragment, DefectBean defectBean);

    <T extends Fragment> Observable<Result<T>> showDefectSubmitEvaluate(Context context, T fragment, String appRole, DefectBean defectBean);

    <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context, T fragment, FulItem fulItem);

    <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context, T fragment, String requestCode, String defectId, String userId, String appRole);

    <T extends Fragment> Observable<Result<T>> showMatterRemarkCreator(Context context, T fragment, String matterId);

    <T extends Fragment> Observable<Result<T>> showFulReportOwnerPicSelect(Context context, T fragment, String appRole, String userId);

    <T extends Fragment> Observable<Result<T>> showFulReportOwnerOps(Context context, T fragment, String userPdfUrl, String appRole);

    <T extends Fragment> Observable<Result<T>> showFulOwnerReportList(Context context, T fragment, String startUiAction, FulItem fulItem);

    <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context, T fragment, String requestCode, DefectBean defectBean, String fulReportSender);

    <T extends Fragment> Observable<Result<T>> startFulEditionPage(Context context, T fragment, String requestCode, int submitWay);

    <T extends Fragment> Observable<Result<T>> showVaOwnerInfo(Context context, T fragment, String vaItemJSONStr, DefectBean defectBean);

    //region 只有职员端的页面

    default void showMalfunctionToDoBookRecordListPage(Context context) {
    }

    /**
     * This default and the other void defaults here do nothing, so hosts without the staff page
     * silently ignore the call.
     */
    default void showDefectSubmitWayDetail(Context context) {
    }

    default void showPdfViewer(Context context, String pdfUrl, String fileName) {
    }

    default void showDefectEditor(Context context, String defectId) {
    }

    /**
     * Owner hosts keep this default: Observable.empty() completes at once without emitting, so a
     * subscriber's onNext never runs and only completion handlers fire.
     */
    default <T extends Fragment> Observable<Result<T>> showDefectEditor(Context context, T fragment, String pdfUrl, boolean fromReserve,
                                                                         String defectId, String submitWay, String appRole, boolean fromHandoverV2) {
        return Observable.empty();
    }

    default <T extends Fragment> Observable<Result<T>> showDefectDetailEditorPage(Context context, T fragment, String pdfUrl, String defectId) {
        return Observable.empty();
    }

    /**
     * Fragment overload of showDefectDetail that delivers a result; unlike the abstract void
     * version, hosts without it return an empty stream, so callers there get no result.
     */
    default <T extends Fragment> Observable<Result<T>> showDefectDetail(Context context, T fragment, String defectId, String appRole) {
        return Observable.empty();
    }

    /**
     * Offline counterpart of showDefectMatterListPage with the same arguments; only staff hosts
     * override it.
     */
    default <T extends Fragment> Observable<Result<T>> showDefectMatterListOfflinePage(Context context, T fragment, String pdfUrl, String defectId,
                                                                                       String submitMode, boolean ignoreSign, String userJson,
                                                                                       String submitWayName, LocationObjInter locationObj, PositionObjInter positionObj) {
        return Observable.empty();
    }
    //endregion

    //region 只有业主端的页面

    default <T extends Fragment> Observable<Result<T>> showFulDetailPage(Context context, T fragment, String unitId, String fulTabIndex) {
        // The only owner-only page; staff hosts keep this empty stream, so subscribing there
        // completes without opening anything.
        return Observable.empty();
    }
    //endregion
}
