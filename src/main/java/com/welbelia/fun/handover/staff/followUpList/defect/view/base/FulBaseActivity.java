/*
 * An abstract activity base that serves as the single page-navigation hub for the follow-up-list
 * and visit-appointment screens. It implements both page-starter interfaces by forwarding each
 * request to a static start method on the activity that owns the target page. Methods that take a
 * target fragment return the started page's Observable<Result<T>>, so the calling fragment can
 * subscribe for that page's outcome. Methods returning void only start a page. Subclasses supply
 * closeCurrentPage, which pageBack relies on; back and exit requests go either through
 * AppApplication or by starting MainActivity.
 */
package com.welbelia.fun.handover.staff.followUpList.defect.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;
import com.welbelia.fun.handover.creator.followUpList.FollowUpListCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.defect.DefectCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.visitAppointment.VaCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.visitAppointment.VaCreatorActivity4Reserve;
import com.welbelia.fun.handover.creator.handoverAppointment.HandoverAppointmentActivity4Reserve;
import com.welbelia.fun.handover.creator.handoveritem.impl.HandoverItemActivity;
import com.welbelia.fun.handover.staff.followUpList.view.base.FollowUpListActivity;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.visitAppointment.view.inter.VaPageStarterView;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;

public abstract class FulBaseActivity extends AppBaseActivity implements FulPageStarterView, VaPageStarterView {
    /**
     * Each subclass decides how its own page is dismissed, and pageBack forwards to this with no
     * extra steps.
     */
    protected abstract void closeCurrentPage();

    @Override
    public void exitFulModule() {
        // Leaves the follow-up-list flow by starting MainActivity with this activity as the
        // context.
        MainActivity.start(this);
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(final int layer) {
        // The layer count is passed unchanged to the application-level back navigation, which
        // decides how many pages are unwound.
        AppApplication.goBackPage(layer);
    }

    //缺失报告页
    @Override
    public void showMalfunctionList() {
        // Uses the presenter supplied by the base class, so this instance method and the static
        // variant below open the same page.
        startMalfunctionList(getAppPageStarterPresenter());
    }

    /**
     * Static so that code holding only an AppPageStarterPresenter can open the list without an
     * activity instance; the URI is the presenter's app base with "cardappFollowUpList" then
     * "malfunctionList" appended, started under the "appLocal" label.
     */
    public static void startMalfunctionList(AppPageStarterPresenter appPageStarterPresenter) {
        appPageStarterPresenter.startAppPage(appPageStarterPresenter
                .getAppUriBuilder()
                .appendPath("cardappFollowUpList")
                .appendPath("malfunctionList")
                .build(), "appLocal");
    }

    //交接预约页
    @Override
    public void showHoaSelectionPage(final DateTime dateTime) {
    }

    @Override
    public void showHoaTip(final String title, final String tip) {
        // Title and tip text are handed as-is to the handover-appointment reserve activity,
        // started from this activity.
        HandoverAppointmentActivity4Reserve.startHoaTip(getActivity(), title, tip);
    }

    @Override
    public void showFulGuidancePage(final Context context) {
    }

    @Override
    public void showMalfunctionToDoBookRecordListPage(final Context context) {
    }

    //selection page
    @Override
    public <T extends Fragment> Observable<Result<T>> showVaSelection4Reserve(final Context context, final T fragment, final String reserveId) {
        // The reserve id is forwarded with null as the last argument, and the returned stream
        // carries the selection page's result back to the given fragment.
        return VaCreatorActivity4Reserve.startVaSelection(getActivity(), fragment, reserveId, null);
    }

    @Override
    public void backAndStartVaSelection(final FragmentActivity activity, final String visitAppointmentId) {
        // The current page is closed first, either by finishing it directly when it is itself a
        // VaCreatorActivity or otherwise through the application's back2Page; only after that is a
        // fresh selection page started from the same activity reference with the given appointment
        // id.
        if (activity instanceof VaCreatorActivity) {
            activity.finish();
        } else {
            AppApplication.back2Page();
        }

        VaCreatorActivity.startVaSelection(activity, visitAppointmentId);
    }

    @Override
    public void showVaSelection(final Context context, final String visitAppointmentId) {
        // Fire-and-forget variant: starts the selection page for one appointment id and returns no
        // result stream.
        VaCreatorActivity.startVaSelection(context, visitAppointmentId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showVaSelection(final Context context, final T fragment, final String requestCode, final DefectBean defectBean) {
        // Carries the request code and defect bean to the selection page; the caller gets that
        // page's Result through the returned observable.
        return VaCreatorActivity.startVaSelection(getActivity(), fragment, requestCode, defectBean);
    }

    // 接收人记录
    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection(final Context context, final T fragment, final String requestCode, final DefectBean defectBean, final String fulReportSender) {
        // The malfunction book must be present on the defect bean, because its owner name, two
        // phone numbers and two emails are read from it without a null check.
        FoaRecord malfunctionBook = defectBean.getMalfunctionBook();

        PreDefectBean preDefectBean = new PreDefectBean(
                malfunctionBook.getNameOfOwner(),
                malfunctionBook.getContactTel1(),
                malfunctionBook.getContactTel2(),
                malfunctionBook.getContactEmail1(),
                malfunctionBook.getContactEmail2()
        );
        // Attaching the malfunction id makes the owner-info page refer to the same defect whose
        // contacts were copied above.
        preDefectBean.setMalfunctionId(defectBean.getMalfunctionId());

        // The report sender is passed through so the owner-info page knows who submitted the
        // follow-up report.
        HandoverV2DefectActivity.startOwnerInfoDetailFragment(getActivity(), preDefectBean, fulReportSender);

        // The page is started directly, so subscribers to the returned observable see only
        // completion and never receive a Result.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> startFulEditionPage(final Context context, final T fragment, final String requestCode, final int submitWay) {
        return FollowUpListCreatorActivity.startFulEditionFragment(context, fragment, requestCode, submitWay);
    }

    // 接收人缺失列表->ful業主反映列表
    @Override
    public <T extends Fragment> Observable<Result<T>> showCreatorDefectListPage(final Context context, final T fragment, final String appRole, final String userPdfUrl, final String userId) {
        // Role, PDF URL and user id are forwarded unchanged to the defect state list page, whose
        // result returns to the given fragment.
        return DefectCreatorActivity.startDefectStateListPage(context, fragment, appRole, userPdfUrl, userId);
    }

    // ful業主反映列表->缺失提報方式
    @Override
    public void showDefectSubmitWayDetail(final Context context) {
        DefectCreatorActivity.startDefectSubmitWayDetail(context);
    }

    //ful业主反映选择PIC
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulReportOwnerPicSelect(final Context context, final T fragment, final String appRole, final String userId) {
        // PIC selection and the owner-ops page below are both owned by FollowUpListActivity and
        // return its page result to the fragment.
        return FollowUpListActivity.startFulReportOwnerPicSelect(context, fragment, appRole, userId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulReportOwnerOps(final Context context, final T fragment, final String userPdfUrl, final String appRole) {
        return FollowUpListActivity.startFulReportOwnerOps(context, fragment, userPdfUrl, appRole);
    }

    //接收人选择缺失列表
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulOwnerReportList(final Context context, final T fragment, final String startUiAction, final FulItem fulItem) {
        // The start UI action and the selected FulItem decide what the owner report list shows;
        // both are forwarded untouched.
        return FollowUpListActivity.startFulOwnerReportList(context, fragment, startUiAction, fulItem);
    }

    @Override
    public void showDefectEditor(final Context context, final String defectBeanId) {
        FollowUpListActivity.startDefectEditor(context, defectBeanId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectDetailEditorPage(final Context context, final T fragment, final String pdfUrl, final String defectId) {
        return rx.Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectSubmitRemark(final Context context, final T targetFragment, final String appRole, final String defectBeanId) {
        // The remark, check and evaluate submission steps below each open a DefectActivity page
        // and return that page's result stream to the fragment.
        return DefectActivity.startDefectSubmitRemark(context, targetFragment, appRole, defectBeanId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectSubmitCheck(final Context context, final T fragment, final DefectBean defectBean) {
        return DefectActivity.startDefectSubmitCheck(context, fragment, defectBean);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectSubmitEvaluate(final Context context, final T fragment, final String reportId, final DefectBean defectBean) {
        return DefectActivity.startDefectSubmitEvaluate(context, fragment, reportId, defectBean);
    }

    @Override
    public void showDefectDetail(final Context context, final String defectBeanId, final String appRole, final boolean fromReserve) {
        // Overload without a fragment: it carries the reserve flag and returns nothing, whereas
        // the clerk variant below returns the detail page's Result.
        DefectActivity.startDetail(context, defectBeanId, appRole, fromReserve);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectDetailClerk(final Context context, final T fragment, final String defectBeanId, final String appRole) {
        return DefectActivity.startDetail(context, fragment, defectBeanId, appRole);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectDetail(final Context context, final T fragment, final String defectBeanId, final String appRole) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectEditor(final Context context, final T fragment, final String pdfUrl, final boolean fromReserve, final String defectBeanId, final String submitWay, final String appRole, final boolean fromHandoverV2) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(final Context context, final T fragment, final FulItem fulItem) {
        return Observable.empty();
    }

    @Override
    public void showPdfViewer(final Context context, final String hoaPdfUrl, final String fileName) {
        // The PDF URL and file name go straight to the viewer, started from the caller's context.
        PdfViewerActivity.start(context, hoaPdfUrl, fileName);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(final Context context, final T fragment, final String requestCode, final String defectBeanId, final String userId, final String appRole) {
        // Request code, defect id, user id and role are forwarded so the item detail page can
        // report back under that request code.
        return FollowUpListActivity.startFulItemDetailV2(context, fragment, requestCode, defectBeanId, userId, appRole);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectRemarkList(final Context context, final T fragment, final DefectBean defectBean, final String appRole) {
        return DefectActivity.startDefectRemarkList(context, fragment, defectBean, appRole);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMatterRemarkCreator(Context context, T fragment, String defectId) {
        return FollowUpListActivity.startMatterRemarkCreator(context, fragment, defectId);
    }

    @Override
    public Observable<String> getHandoverV2User() {
        // Waits for the login UI action to yield a user and maps it to its handover floor plan
        // string; the user must implement HandoverV2UserInterface, otherwise the cast throws and
        // the stream ends in onError.
        return showUserLoginUiAction().map(new Func1<UserInterface, String>() {
            @Override
            public String call(UserInterface user) {
                return ((HandoverV2UserInterface) user).getHandoverFloorPlan();
            }
        });
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectMatterListPage(final Context context, final T fragment, final String pdfUrl, final String accessDefectId, final String submitMode, final boolean ignoreSign, final String userJson, final String submitWayName, final LocationObjInter locObj, final PositionObjInter posObj) {
        // Opens the pre-handover item list with the PDF, defect id, submit mode, user JSON, submit
        // way name, and location and position objects; the result returns to the fragment.
        return HandoverItemActivity.startPrehandoverItemListPage(context, fragment, pdfUrl, accessDefectId, submitMode, userJson, submitWayName, locObj, posObj);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectMatterListOfflinePage(final Context context, final T fragment, final String pdfUrl, final String accessDefectId, final String submitMode, final boolean ignoreSign, final String userJson, final String submitWayName, final LocationObjInter locObj, final PositionObjInter posObj) {
        // Same arguments as the online list, but routed to the offline item list page.
        return HandoverItemActivity.startPrehandoverItemListOfflinePage(context, fragment, pdfUrl, accessDefectId, submitMode, userJson, submitWayName, locObj, posObj);
    }
}
