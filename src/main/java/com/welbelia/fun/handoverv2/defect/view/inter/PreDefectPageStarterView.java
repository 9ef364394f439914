/*
 * Navigation contract for the defect pages. Methods that take a Fragment and return
 * Observable<Result<T>> open a page for a result, which rx_activity_result delivers to that
 * fragment when the opened page finishes. Void methods only open or leave pages and return nothing
 * to the caller. Many pages take the creator code, type and staff id or code that identify the
 * defect list being worked on. Online and offline variants share the same parameters, for example
 * showPrehandoverItemEdition and its Offline twin, or showDefectMatterListPage and
 * showDefectMatterListOfflinePage.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;

import rx.Observable;
import rx_activity_result.Result;

/**
 * 缺陷（预验收）各页面之间的跳转；返回 Observable 的会把页面结果交回发起的 Fragment
 */
public interface PreDefectPageStarterView {

    /**
     * Returns nothing, so the caller gets no result back.
     */
    void exitPrehandoverModule();

    /**
     * Goes back a single page; goBackPage takes a count to go back several.
     */
    void pageBack();

    /**
     * @param count 返回的页数
     */
    void goBackPage(int count);

    /**
     * Takes only a Context and returns nothing, so no result comes back.
     */
    void showPreDefectSubmitWayDetail(Context context);

    <T extends Fragment> Observable<Result<T>> showDetail(Context context, T from, String idType, String idNo);

    <T extends Fragment> Observable<Result<T>> showPrehandoverDetailPage(Context context, T from, String type, String id);

    /**
     * This overload starts the selection tagged with requestTag and returns nothing; the generic
     * overloads below deliver the result to a fragment instead.
     */
    void showFoaSelection(Context context, String requestTag);

    <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context, T from, String type, PreDefectBean creator, String staffId);

    <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context context, T from, String staffId);

    /**
     * Needs a FragmentActivity rather than a Context, and takes only the staff code.
     */
    void backAndStartFoaSelection(FragmentActivity context, String staffCode);

    <T extends Fragment> Observable<Result<T>> showMatterRemarkCreator(Context context, T from, String matterId, String staffId, boolean isEdit);

    /**
     * Opens the guidance page with no parameters beyond the Context, and returns no result.
     */
    void showPrehandoverGuidancePage(Context context);

    <T extends Fragment> Observable<Result<T>> showOwnerInformation(Context context, T from, PreDefectBean creator, String type);

    <T extends Fragment> Observable<Result<T>> showPreDefectDetail(Context context, T from, String type, String id);

    <T extends Fragment> Observable<Result<T>> showPreDefectSubmitRemark(Context context, T from, String creatorCode, String type);

    <T extends Fragment> Observable<Result<T>> showPrehandoverItemEdition(Context context, T from, WorkTrayObj workTrayObj, PrehandoverItemBean item, String creatorCode, String type, String code, String name, String otherText, String otherLocationModelCode, String locationName, LocationObjInter location, String description, boolean important, String preDefectType);

    <T extends Fragment> Observable<Result<T>> showPrehandoverItemEditionOffline(Context context, T from, WorkTrayObj workTrayObj, PrehandoverItemBean item, String creatorCode, String type, String code, String name, String otherText, String otherLocationModelCode, String locationName, LocationObjInter location, String description, boolean important, String preDefectType);

    <T extends Fragment> Observable<Result<T>> showPreDefectEditor(Context context, T from, String type, boolean isEdit);

    <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailV2(Context context, T from, PrehandoverItemBean item);

    <T extends Fragment> Observable<Result<T>> showPrehandoverDetailListPage(Context context, T from, String creatorCode);

    <T extends Fragment> Observable<Result<T>> showPreDefectRemarkList(Context context, T from, PreDefectBean detail, String creatorCode);

    /**
     * Opens the record list with no result Observable.
     */
    void showMalfunctionToDoBookRecordListPage(Context context);

    <T extends Fragment> Observable<Result<T>> showPreDefectSubmitCheck(Context context, T from, PreDefectBean detail, String type);

    <T extends Fragment> Observable<Result<T>> showDefectCreatorLocationSelect(Context context, T from, String creatorCode);

    <T extends Fragment> Observable<Result<T>> showPreDefectSubmitEvaluate(Context context, T from, String type, PreDefectBean detail, String requestTag);

    <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailPage(Context context, T from, String matterId);

    <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailPage(Context context, T from, String matterId, boolean isEdit, boolean isOffline, String creatorCode, String type, String itemCode);

    <T extends Fragment> Observable<Result<T>> showDefectMatterListPage(Context context, T from, String creatorCode, String type, String staffCode, boolean isEdit, String code, String name, LocationObjInter location, PositionObjInter position);

    <T extends Fragment> Observable<Result<T>> showDefectMatterListOfflinePage(Context context, T from, String creatorCode, String type, String staffCode, boolean isEdit, String code, String name, LocationObjInter location, PositionObjInter position);

    /**
     * Unlike the other editor entry points, this one takes a numeric type, the create/edit choice
     * as isCreate and several codes, and returns no result.
     */
    void startPrehandoverCreatorMatterEditionFragment(Context context, String creatorCode, boolean isCreate, int type, String itemCode, String execCode, String custCode, WorkTrayObj workTrayObjInter, String category, String warehouseCode, boolean essential);

    <T extends Fragment> Observable<Result<T>> showStaffPreDefectCreatorPage(Context context, T from, String creatorCode, String type, String staffCode, String staffName, boolean isEdit, String code, String name);
}
