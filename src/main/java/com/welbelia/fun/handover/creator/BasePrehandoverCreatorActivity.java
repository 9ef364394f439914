/*
 * Implements the page-starting view contract of the pre-defect flow as a shared base activity.
 * Each navigation request from a presenter becomes a static start call on
 * HandoverV2DefectActivity, HandoverV2DefectCreatorActivity, HandoverItemActivity,
 * FollowUpListActivity or the guidance page. Most show methods return the Observable from that
 * start call, so the caller subscribes to receive the launched page's Result. Some instead return
 * Observable.empty(), which completes at once with no Result, and some return null or do nothing.
 * The class declares no fields, so calls share no state; subclasses supply only closeCurrentPage,
 * which pageBack depends on.
 */
package com.welbelia.fun.handover.creator;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;
import com.welbelia.fun.handover.creator.defectCreator.handoverMatter.HandoverV2CreatorMatterEditionFragment;
import com.welbelia.fun.handover.creator.defectCreator.impl.HandoverV2DefectCreatorActivity;
import com.welbelia.fun.handover.creator.handoveritem.impl.HandoverItemActivity;
import com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.bean.FoaRecord;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectPageStarterView;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;

import rx.Observable;

import rx_activity_result.Result;

public abstract class BasePrehandoverCreatorActivity extends AppBaseActivity implements PreDefectPageStarterView {
    /**
     * Subclass hook that pageBack calls; each concrete activity decides how it closes itself.
     */
    protected abstract void closeCurrentPage();

    @Override
    public void exitPrehandoverModule() {
        // Leaves the module by starting the main activity from this one; this method does not call
        // finish itself.
        MainActivity.start(this);
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int count) {
        // Delegates to the application object, which receives the count as given; this activity
        // keeps no page stack of its own.
        AppApplication.goBackPage(count);
    }

    @Override
    public void showPreDefectSubmitWayDetail(Context context) {
        HandoverV2DefectActivity.startPreDefectSubmitWayDetail(context);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDetail(Context context, T from, String idType, String idNo) {
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverDetailPage(Context context, T from, String type, String id) {
        // Forwards type and id unchanged and hands back the launch's result stream, so the caller
        // learns when the detail page returns.
        return HandoverV2DefectActivity.startDetail(context, from, type, id);
    }

    @Override
    public void showFoaSelection(Context context, String requestTag) {
        // TODO: 停用
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMatterRemarkCreator(Context context, T from, String matterId, String staffId, boolean isEdit) {
        // TODO: 停用
        return null;
    }

    @Override
    public void showPrehandoverGuidancePage(Context context) {
        HandoverV2CreatorGuidancePageActivity.start(context);
    }


    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context, T from, String type, PreDefectBean creator, String staffId) {
        // creator carries the malfunction book when it was loaded after the booking.
        FoaRecord record = creator.getMalfunctionBook();

        // With no book, the detail is built from the null record and carries only the malfunction
        // id set below. With a book, it is built from the owner name, both phone numbers and both
        // emails copied out of the record.
        PreDefectBean detail = record == null ? new PreDefectBean(record) // booked just now: the page reads it by the id
                : new PreDefectBean(record.getNameOfOwner(), record.getContactTel1(), record.getContactTel2(), record.getContactEmail1(), record.getContactEmail2());
        // Both branches take the malfunction id from creator, so the opened page can look the
        // owner up even when no contact data was copied.
        detail.setMalfunctionId(creator.getMalfunctionId());
        // Opens the owner info page on getActivity() rather than on the context argument, and the
        // launch's own result is not chained to the caller.
        HandoverV2DefectActivity.startOwnerInfoDetailFragment(getActivity(), detail, staffId);

        // A subscriber sees immediate completion with no Result, so any outcome of the owner page
        // does not come back through this stream.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showOwnerInformation(Context context, T from, PreDefectBean creator, String type) {
        // Unlike the FOA selection above, this launch's result stream is returned, so the caller
        // can react when the owner information page closes.
        return HandoverV2DefectActivity.startOwnerInformationFragment(getActivity(), from, creator, type);
    }


    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context context, T from, String staffId) {
        // Completes at once without opening any page.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPreDefectDetail(Context context, T from, String type, String id) {
        return HandoverV2DefectCreatorActivity.startPreDefectDetail(context, from, type, id);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPreDefectSubmitRemark(Context context, T from, String creatorCode, String type) {
        // TODO: 停用
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverItemEdition(Context context, T from, WorkTrayObj workTrayObj, PrehandoverItemBean item, String creatorCode, String type, String code, String name, String otherText, String otherLocationModelCode, String locationName, LocationObjInter location, String description, boolean important, String preDefectType) {
        // Forwards every argument in its order and passes null for the extra parameter that the
        // starter takes between otherLocationModelCode and locationName.
        return HandoverV2DefectCreatorActivity.startPrehandoverItemEdition(context, from, workTrayObj, item, creatorCode, type, code, name, otherText, otherLocationModelCode, null, locationName, location, description, important, preDefectType);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverItemEditionOffline(Context context, T from, WorkTrayObj workTrayObj, PrehandoverItemBean item, String creatorCode, String type, String code, String name, String otherText, String otherLocationModelCode, String locationName, LocationObjInter location, String description, boolean important, String preDefectType) {
        // Uses the same argument mapping as the online edition, including null in the slot before
        // locationName, but calls the offline starter.
        return HandoverV2DefectCreatorActivity.startPrehandoverItemEditionOffline(context, from, workTrayObj, item, creatorCode, type, code, name, otherText, otherLocationModelCode, null, locationName, location, description, important, preDefectType);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPreDefectEditor(Context context, T from, String type, boolean isEdit) {
        // Completes at once without opening an editor.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailV2(Context context, T from, PrehandoverItemBean item) {
        return HandoverV2DefectCreatorActivity.startPrehandoverItemDetailV2(context, from, item);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverDetailListPage(Context context, T from, String creatorCode) {
        return HandoverV2DefectActivity.startDetailList(context, from, creatorCode);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPreDefectRemarkList(Context context, T from, PreDefectBean detail, String creatorCode) {
        // TODO: 停用
        return null;
    }

    @Override
    public void showMalfunctionToDoBookRecordListPage(Context context) {
        // TODO: 停用
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPreDefectSubmitCheck(Context context, T from, PreDefectBean detail, String type) {
        // TODO: 停用
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectCreatorLocationSelect(Context context, T from, String creatorCode) {
        // Completes at once without opening a location selection.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPreDefectSubmitEvaluate(Context context, T from, String type, PreDefectBean detail, String requestTag) {
        // TODO: 停用
        return null;
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailPage(Context context, T from, String matterId) {
        // Only the matter id is needed to open the item detail; the result stream is returned to
        // the caller.
        return HandoverItemActivity.startPrehandoverItemDetailPage(context, from, matterId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectMatterListPage(Context context, T from, String creatorCode, String type, String staffCode, boolean isEdit, String code, String name, LocationObjInter location, PositionObjInter position) {
        // isEdit is not passed on; the list page receives the remaining arguments in the same
        // order.
        return HandoverItemActivity.startPrehandoverItemListPage(context, from, creatorCode, type, staffCode, code, name, location, position);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectMatterListOfflinePage(Context context, T from, String creatorCode, String type, String staffCode, boolean isEdit, String code, String name, LocationObjInter location, PositionObjInter position) {
        // The offline list gets the same arguments as the online one, again without isEdit.
        return HandoverItemActivity.startPrehandoverItemListOfflinePage(context, from, creatorCode, type, staffCode, code, name, location, position);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailPage(Context context, T from, String matterId, boolean isEdit, boolean isOffline, String creatorCode, String type, String itemCode) {
        // Routes to the follow-up list's item detail; isEdit and isOffline are not passed on, and
        // the rest keep their order.
        return FollowUpListActivity.startFulItemDetailV2(context, from, matterId, creatorCode, type, itemCode);
    }

    @Override
    public void startPrehandoverCreatorMatterEditionFragment(Context context, String creatorCode, boolean isCreate, int type, String itemCode, String execCode, String custCode, WorkTrayObj workTrayObjInter, String category, String warehouseCode, boolean essential) {
        // Builds and shows the matter edition fragment directly with no result stream. type and
        // essential are not forwarded, and the builder always receives 0L and false in its last
        // two slots.
        new HandoverV2CreatorMatterEditionFragment.Builder(context, creatorCode, isCreate, itemCode, execCode, custCode, workTrayObjInter, category, warehouseCode, 0L, false).display();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showStaffPreDefectCreatorPage(Context context, T from, String creatorCode, String type, String staffCode, String staffName, boolean isEdit, String code, String name) {
        // staffName is moved ahead of isEdit, and the fixed values null, 0 and false fill the
        // starter's extra slots.
        return HandoverV2DefectCreatorActivity.startPreDefectEditor(context, from, staffName, isEdit, creatorCode, type, staffCode, null, code, name, 0, false);
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    @Override
    public void backAndStartFoaSelection(FragmentActivity context, String staffCode) {}
}
