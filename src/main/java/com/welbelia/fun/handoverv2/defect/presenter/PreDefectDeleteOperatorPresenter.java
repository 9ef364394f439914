/*
 * Asks the user to confirm a delete, then sends one delete request for the selected pre-handover
 * defect items and reports the outcome on the attached view. Each public entry point shows the
 * same confirm dialog. On confirm, it gathers item ids from a single item, a point, a malfunction
 * class, or a class's own item list, and joins them with commas. The private deleteMatters then
 * fetches the current user from the view and builds a DeletePreDefectArg. It sends the request
 * through the shared PreDefectDataManager model and maps the result or the error to messages. The
 * one subscription is kept so detachView can cancel it.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectDeleteOperatorView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PreDefectDeleteOperatorPresenter extends BaseUserPresenter<PreDefectDeleteOperatorView> {



    /**
     * Holds the latest delete request so that detachView can cancel it and no callback reaches a
     * detached view.
     */
    private Subscription mSubscription;

    /**
     * The error handler compares IllegalStateException messages against these values. Its switch
     * matches only the first two.
     */
    public static final String ERROR_REASON_Invalid_time = "凍結期";
    public static final String ERROR_REASON_User_cancel = "用戶取消";
    public static final String ERROR_REASON_disagree_disclaimer = "業主不同意鑰匙箱聲明";
    private String mMalfunctionId;

    @Override
    public void attachView(PreDefectDeleteOperatorView view) {
        super.attachView(view);

    }

    /**
     * Deletes a single item: after the user confirms, its malfunction image id is sent on its own
     * as the id list.
     */
    public void deleteItem(final PrehandoverItemBean prehandoverItemBean) {
        showDialogWithCancel(getResourceString(R.string.prehandover_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMatters(prehandoverItemBean.getMalfunctionImageId());
            }
        });
    }

    /**
     * Deletes every item under one point: after the user confirms, the ids of the point's items
     * are joined with commas and sent in one request.
     */
    public void deletePoint(final PrehandoverPointBean prehandoverPointBean) {
        showDialogWithCancel(getResourceString(R.string.prehandover_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder itemsIdBuffer = new StringBuilder();
                List<PrehandoverItemBean> prehandoverItems = prehandoverPointBean.getMatterList();
                for (PrehandoverItemBean tempPrehandoverItem : prehandoverItems) {
                    itemsIdBuffer.append(tempPrehandoverItem.getMalfunctionImageId());
                    itemsIdBuffer.append(",");
                }

                // Drops the trailing comma, so items 11 and 12 give "11,12," and then "11,12". A
                // point with no items still sends an empty list here.
                final int length = itemsIdBuffer.length();
                String itemsId = length == 0 ? itemsIdBuffer.toString() : itemsIdBuffer.substring(0, length - 1);

                StringBuilder pointsId = new StringBuilder(itemsId);

                deleteMatters(pointsId.toString());
            }
        });
    }

    /**
     * Same as deletePoint, but walks every point of the malfunction class. For example, points
     * holding items [5] and [6, 7] give "5,6,7".
     */
    public void deleteMatter(final MalfunctionClassBean malfunctionClass) {
        showDialogWithCancel(getResourceString(R.string.prehandover_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder itemsIdBuffer = new StringBuilder();
                for(PrehandoverPointBean tempPrehandoverPoint : malfunctionClass.getTempMalfunctionPoint()){
                    List<PrehandoverItemBean> prehandoverItems = tempPrehandoverPoint.getMatterList();
                    for (PrehandoverItemBean tempPrehandoverItem : prehandoverItems) {
                        itemsIdBuffer.append(tempPrehandoverItem.getMalfunctionImageId());
                        itemsIdBuffer.append(",");
                    }
                }

                final int length = itemsIdBuffer.length();
                String itemsId = length == 0 ? itemsIdBuffer.toString() : itemsIdBuffer.substring(0, length - 1);

                StringBuilder pointsId = new StringBuilder(itemsId);

                deleteMatters(pointsId.toString());
            }
        });
    }

    /**
     * Takes item ids from the class's own item list rather than from its points. It sends nothing
     * when that list is empty.
     */
    public void deleteMatters(final MalfunctionClassBean constructionMatter, long id, String stage) {

        showDialogWithCancel(getResourceString(R.string.prehandover_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder itemsIdBuffer = new StringBuilder();
                for (PrehandoverItemBean tempPrehandoverItem : constructionMatter.getPrehandoverItems()) {
                    itemsIdBuffer.append(tempPrehandoverItem.getMalfunctionImageId());
                    itemsIdBuffer.append(",");
                }

                String itemsId = itemsIdBuffer.toString();
                // With no ids, no request is made and no loading dialog appears; the confirm
                // dialog has already closed.
                if (TextUtils.isEmpty(itemsId)) {
                    return;
                }

                //删除最后一个,
                itemsId = itemsId.substring(0, itemsId.length() - 1);

                deleteMatters(itemsId);
            }
        });
    }

    /**
     * Stores the given malfunction id in mMalfunctionId, then sends a request with an empty id
     * list.
     */
    public void deleteMatterList(final String MalfunctionId, long id, String stage) {

        showDialogWithCancel(getResourceString(R.string.prehandover_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mMalfunctionId = MalfunctionId;
                deleteMatters("");
            }
        });
    }

    /**
     * All delete paths end here. It does nothing if the view is detached, because the user comes
     * from the view.
     */
    private void deleteMatters(final String malfunctionImageIdList) {
        if (!isViewAttached()) return;
        showLoadingDialog();


        // Replaces the stored subscription with the new request. The user observable from the view
        // feeds the argument, so the request waits until a user is available.
        mSubscription = getView().getHandoverV2User().flatMap(new Func1<HandoverV2UserInterface, Observable<ResultTypeBean>>() {
            @Override
            public Observable<ResultTypeBean> call(HandoverV2UserInterface hvui) {
                final HandoverV2DefectServerInterface.DeletePreDefectArg result = new HandoverV2DefectServerInterface.DeletePreDefectArg(hvui, malfunctionImageIdList);

                return PreDefectDataManager.sPreDefectDataModel.deleteBuzObjResultObservable(result).Observable();
            }
        })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) return;

                        // A result type of 1 counts as success. Any other value counts as failure.
                        // Either way, the server's message is shown when SysRes accepts it, and
                        // the default string otherwise.
                        if (resultTypeBean.getResultType() != 1) {
                            String message = resultTypeBean.getResultMessage();
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                        } else {
                            final String message = resultTypeBean.getResultMessage();
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }

                            getView().showDeleteMattersSuccUi();
                        }

                        // The loading dialog is dismissed only after a result while the view is
                        // still attached.
                        dismissLoadingDialog();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) return;
                        // An IllegalStateException closes loading and then decides by its message.
                        // For the time-out message it shows the status-timeout dialog. For the
                        // user-cancel message it stays silent. Either way it returns before the
                        // common handling below.
                        if (e instanceof IllegalStateException){
                            dismissLoadingDialog();
                            final String message = e.getMessage();
                            switch (message){
                                case ERROR_REASON_Invalid_time:
                                    showDialog((AlertDialog.Builder)null);
                                    showDialog(getResourceString(R.string.prehandover_defect_detail_matter_status_timeout));
                                    break;
                                case ERROR_REASON_User_cancel:
                                    break;
                            }
                            return;
                        }

                        dismissLoadingDialog();

                        // Errors the shared handler reports stop here. An empty stream
                        // (NoSuchElementException) ends quietly. Then a server ErrorCodeException
                        // shows its state message, and anything else is only printed.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView()))
                            return;

                        if (e instanceof NoSuchElementException) {
                            return;
                        }

                        if (e instanceof ErrorCodeException) {
                            RequestStatus rs = ((ErrorCodeException) e).getRequestStatus();
                            int code = rs.getStateCode();
                            String tishi = rs.getStateMsg();
                            showInfo(tishi);
                        } else {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Cancels a running delete so its callbacks cannot touch the view after it is gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

}
