/*
 * Abstract base activity for the creator side of the follow-up list module. It implements the
 * FulPageStarterView and VaPageStarterView navigation contracts by passing each request to a
 * static starter on a concrete activity, such as the defect, follow-up, visit-appointment,
 * handover-appointment, handover-item and PDF pages. Methods that return Observable<Result<T>>
 * hand back the stream from rx_activity_result, so the calling fragment subscribes to receive the
 * started page's result. The class holds no fields, so its methods share no state and need no call
 * order. Subclasses must supply closeCurrentPage, which pageBack relies on to leave the page.
 */
package com.welbelia.fun.handover.creator.followUpList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.handover.creator.defect.HandoverV2DefectActivity;
import com.welbelia.fun.handover.creator.defectCreator.impl.HandoverV2DefectCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.defect.DefectCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.followUpAppointment.FuaCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.malfunctionToDoBook.MalfunctionToDoBookCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.visitAppointment.VaCreatorActivity;
import com.welbelia.fun.handover.creator.followUpList.visitAppointment.VaCreatorActivity4Reserve;
import com.welbelia.fun.handover.creator.handoverAppointment.HandoverAppointmentActivity4Reserve;
import com.welbelia.fun.handover.creator.handoverAppointment.HandoverAppointmentCreatorActivity;
import com.welbelia.fun.handover.creator.handoveritem.impl.HandoverItemActivity;
import com.welbelia.fun.handover.staff.followUpList.defect.view.base.DefectActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.visitAppointment.view.inter.VaPageStarterView;
import com.welbelia.utils.pdfViewer.view.base.PdfViewerActivity;

import org.joda.time.DateTime;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 跟进事项 入住环节基础页面
 */

public abstract class FulBaseCreatorActivity extends AppBaseActivity
        implements FulPageStarterView,
        VaPageStarterView {

    /**
     * Each subclass decides how its own page is dismissed; pageBack calls this, so back navigation
     * through the interface behaves differently per subclass.
     */
    protected abstract void closeCurrentPage();

    @Override
    public void exitFulModule() {
        // Leaving the module means starting the main screen from this activity rather than
        // finishing pages one by one.
        MainActivity.start(this);
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int backPageQuantity) {
        // The count is passed unchanged to AppApplication.goBackPage, which pops that many pages;
        // this activity does not check the value itself.
        AppApplication.goBackPage(backPageQuantity);
    }

    public void showDefectSubmitWayDetail(Context context) {
        DefectCreatorActivity.startDefectSubmitWayDetail(context);
    }
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailPage(Context context
            , T fragment
            , @NonNull String unitUuid
            , @Nullable String fulTabIndex) {
        // The detail page is opened through the staff-side DefectActivity with the unit and
        // optional tab index, and its result stream is returned to the calling fragment.
        return DefectActivity.startDetail(context, fragment, unitUuid, fulTabIndex);
    }

    public void showMalfunctionToDoBookRecordListPage(Context context){
        MalfunctionToDoBookCreatorActivity.startGetMalfunctionToDoBookRecordListPage(context);
    }
    @Override
    public void showFulGuidancePage(Context context) {
        FulGuidancePageCreatorActivity.start(context);
    }
    public <T extends Fragment> Observable<Result<T>> showDefectDetail(Context context
            , T fragment
            , @NonNull String openType
            , @Nullable String defectUuid) {
        // Defect detail here opens the class-matter list detail in FollowUpListCreatorActivity,
        // keyed by openType and the optional defectUuid.
        return FollowUpListCreatorActivity.startClassMatterListDetail(context, fragment, openType, defectUuid);
    }
    public<T extends Fragment>  Observable<Result<T>> showDefectEditor(Context context
            , @NonNull T fragment
            , String uuid
            , boolean canRemoveClass
            , String unitUuid
            , String filePath
            , @Nullable String initialPriority
            , boolean isForResult) {

      // Opens the pre-handover defect editor. The id argument is the fixed string "0" and the
      // removal flag is false. Unit, file path, initial priority and isForResult come from the
      // caller, and remark, priority state, valuation type and owner-paid take the fixed values
      // labelled inline.
      return HandoverV2DefectCreatorActivity.startPreDefectEditor(
                context
                ,fragment
                ,"0"
                ,false
                ,unitUuid
                ,filePath
                ,initialPriority
                ,/*remark*/null
                ,/*priorityState*/"-1"
                ,/*valuationType*/"0"
                ,/*ownerPaid*/0
                ,isForResult);
    }
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context
            , final T fragment
            , @NonNull FulItem fulItem) {
        // Passes the whole FulItem to FollowUpListCreatorActivity so the detail page can read the
        // item it was given.
        return FollowUpListCreatorActivity.startFulItemDetailV2(context
                , fragment
                , fulItem);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailListPage(Context context
            , final T fragment
            , @NonNull String unitUuid) {
        // Opens the detail list for one unit, and the fragment receives that page's result.
        return DefectCreatorActivity.startDetailList(context, fragment, unitUuid);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showCreatorDefectListPage(Context
                                                                                        context
            , final T fragment
            , @NonNull String unitDepositoryUuid
            , @Nullable String roomUuid
            , @Nullable String defectStateClassUuid) {
        // The state list page starts from just the context and fragment; the unit, room and state
        // ids in the signature are not passed to it here.
        return DefectCreatorActivity.startDefectStateListPage(context, fragment);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMatterRemarkCreator(Context context, T fragment, @NonNull String matterUuid) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulReportOwnerPicSelect(Context
                                                                                          context, T fragment,  String openType
            , @Nullable String picUuid) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulReportOwnerOps(Context
                                                                                    context
            , T fragment
            ,  String openType
            , @Nullable String opDescribe) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulOwnerReportList(Context
                                                                                     context
            , final T fragment
            , @NonNull String unitUuid, @Nullable FulItem fulType) {
        // fulType may be null, and it is forwarded as is with the unit id to the owner report
        // list.
        return FollowUpListCreatorActivity.startFulOwnerReportList(context, fragment, unitUuid, fulType);
    }
  public   void showDefectEditor(Context
            context,  String unitUuid){
        // Starts the editor for a unit with no result stream; the Observable-returning overload
        // above takes a fragment and more arguments.
        FollowUpListCreatorActivity.startDefectEditor(context, unitUuid);
  }
@Override
public <T extends Fragment> Observable<Result<T>> showDefectSubmitEvaluate(Context
        context, T fragment,  String openType, DefectBean defect) {
        return Observable.empty();
        }

        @Override
public <T extends Fragment> Observable<Result<T>> showDefectDetailClerk(Context
        context, T fragment, @NonNull String matterUuid, @Nullable String defectUuid) {
        return Observable.empty();
        }

@Override
public <T extends Fragment> Observable<Result<T>> showDefectSubmitRemark(Context
        context, T fragment,  String openType, @Nullable String defectUuid) {
        return Observable.empty();
        }

public void showPdfViewer(Context context, @Nullable String url, @Nullable String pdfHttpUrl) {
        // Both PDF sources may be null and are forwarded together, so PdfViewerActivity decides
        // which of the local url or the http url it loads.
        PdfViewerActivity.start(context,url,pdfHttpUrl);
        }

@Override
public <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context
        context, T fragment, @NonNull String matterUuid, String defectUuid, String openType,
final String pageContentType) {
        return Observable.empty();
        }

    @Override
    public void showHoaSelectionPage(@NonNull DateTime preHandoverTime) {
        // Joda's DateTime.toString gives the ISO 8601 form with offset, so the selection page
        // receives the time as text in that format rather than as a DateTime.
        String dateStr = preHandoverTime.toString();
        HandoverAppointmentCreatorActivity.startHoaSelection(getActivity(), dateStr);
    }

    @Override
    public void showHoaTip(final @NonNull String orderNum, final String message) {
        // The tip page starts from getActivity() and is given the order number and message to
        // display.
        HandoverAppointmentActivity4Reserve.startHoaTip(getActivity(), orderNum, message);
    }

    @Override
    public void showMalfunctionList() {
        // Goes through the inherited page-starter presenter, so the malfunction list opens the
        // same way as from other pages of the base activity.
        startMalfunctionList(getAppPageStarterPresenter());
    }

@Override
public <T extends Fragment> Observable<Result<T>> showDefectSubmitCheck(Context
        context, T fragment, DefectBean defect) {
        return Observable.empty();
        }

@Override
public <T extends Fragment> Observable<Result<T>> showDefectRemarkList(Context
        context, T fragment, DefectBean defect, @Nullable String defectFollowUpPermission) {
        return Observable.empty();
        }

@Override
public void showDefectDetail(Context
        context, final String pageTitle, @Nullable String defectUuid, boolean canEditor) {

        // Opens defect detail with only the defect id, and returns nothing for the caller to
        // subscribe to.
        DefectCreatorActivity.startDetail(context, defectUuid);
        }

        @Override
public <T extends Fragment> Observable<Result<T>> showFoaSelection(Context
        context, T fragment, @NonNull String unitUuid, @Nullable DefectBean evaluatedDefect, @Nullable String defectFollowUpPermissionCheck) {
        // Starts from getActivity() instead of the context argument, so the selection page always
        // launches from this activity; the evaluated defect may be null.
        Observable<Result<T>> observable = FuaCreatorActivity.startFoaSelection(getActivity(), fragment, unitUuid, evaluatedDefect);

        return observable;

        }

@Override
public <T extends Fragment> Observable<Result<T>> startFulEditionPage(Context
        context, T fragment, @NonNull String openType, int pageCode) {
        // pageCode selects which edition fragment FollowUpListCreatorActivity shows, and openType
        // is passed alongside it.
        return FollowUpListCreatorActivity.startFulEditionFragment(context
                , fragment
                , openType
                , pageCode);

            }

public   void backAndStartVaSelection(FragmentActivity context, String defectUuid) {
            // The current page is closed first: it is finished directly when it is already a
            // VaCreatorActivity, and otherwise AppApplication.back2Page is called. Only then is
            // the selection page started, so it lands on top of the page left after closing.
            if (context instanceof VaCreatorActivity ){
            context.finish();
            } else {
             AppApplication.back2Page();
            }

        // A finishing activity can still start a new one, so the context stays usable here after
        // finish().
        VaCreatorActivity.startVaSelection(context, defectUuid);
    }

    @Override
    public void showVaSelection(Context context,  String fookExternalId) {

        // The id is passed to VaCreatorActivity.startVaSelection, the same starter that
        // backAndStartVaSelection uses with a defect id.
        VaCreatorActivity.startVaSelection(context, fookExternalId);
    }


    @Override
    public <T extends Fragment> Observable<Result<T>> showVaSelection4Reserve(Context
                                                                                      context, T fragment,  String defectUuid) {
        // The reserve variant starts from getActivity() with a null error-type argument, and its
        // result is returned to the fragment.
        return VaCreatorActivity4Reserve.startVaSelection(getActivity()
                , fragment
                , defectUuid
                ,null/*codeErrorType*/);
    }



    public <T extends Fragment> Observable<Result<T>> showVaSelection(Context
            context, T fragment, String unitUuid, DefectBean evaluatedDefect) {

        // This overload takes a unit and an evaluated defect and starts from getActivity(), not
        // from the context parameter.
        return VaCreatorActivity.startVaSelection(getActivity()
                , fragment
                , unitUuid
                , evaluatedDefect);
    }

    public <T extends Fragment> Observable<Result<T>> showDefectDetailEditorPage(
            Context context
            , T fragment
            , @NonNull String openType
            , @Nullable String defectUuid) {
        // Opens the handover V2 defect detail, in which openType chooses how the page opens, and
        // returns its result stream.
        return HandoverV2DefectActivity.startDetail(context, fragment, openType, defectUuid);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectMatterListPage(
            Context context
            , final T fragment
            , @NonNull String openType
            , @Nullable String hfnUUid
            , @Nullable String hvhUuid
            , boolean canEditor
            , String markMatterCompletedFlag
            , @NonNull String pageCode
            , @Nullable LocationObjInter locationSelected
            /*楼座对象*/
            , @Nullable PositionObjInter positionSelected) {
        // Forwards the filters, the completion flag, the page code and the chosen location and
        // position to the online item list page.
        return HandoverItemActivity.startPrehandoverItemListPage(
                context
                , fragment
                , openType
                , hfnUUid
                , hvhUuid
                , markMatterCompletedFlag
                , pageCode
                , locationSelected
                , positionSelected);
    }
    public <T extends Fragment> Observable<Result<T>> showDefectMatterListOfflinePage(
            Context context
            , final T fragment
            , @NonNull String openType
            , @Nullable String hfnUUid
            , @Nullable String hvhUuid
            , boolean canEditor
            , String markMatterCompletedFlag
            , @NonNull String pageCode
            , @Nullable LocationObjInter locationSelected
            /*楼座对象*/
            , @Nullable PositionObjInter positionSelected) {
        // The same arguments go to the offline item list starter, so callers pick online or
        // offline only by choosing this method over showDefectMatterListPage.
        return HandoverItemActivity.startPrehandoverItemListOfflinePage(
                context
                , fragment
                , openType
                , hfnUUid
                , hvhUuid
                , markMatterCompletedFlag
                , pageCode
                , locationSelected
                , positionSelected);

    }
}
