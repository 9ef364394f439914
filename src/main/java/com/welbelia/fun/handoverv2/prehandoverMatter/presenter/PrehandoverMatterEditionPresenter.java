/*
 * Drives an edit screen for a pre-handover matter around one SubmitMatterArg built in the
 * constructor. The view fills the arg's item list, picks a place from a list fetched after login,
 * and edits or clears items. It then submits the arg either online through an RxJava chain or
 * offline into a per-user stored bean. Both submit paths finish in dealAfterSubmitSucc, which
 * clears the locally cached matter and passes the arg to the view's success UI. updatePlace must
 * have loaded mPrehandoverPlaces before place selection or index lookup can find anything. The
 * shared HandoverV2DataManager cache is cleaned on attach, saved on back press and cleared on
 * detach when the arg has no items.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverPlace;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverSubmitResultBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.SubmitMatterArg;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverMatterEditionView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrehandoverMatterEditionPresenter extends AppBasePresenter<PrehandoverMatterEditionView> {
    
    /**
     * The single argument object every method reaches through getSubmitMatterArg; both submit
     * paths mutate it in place, so whatever items, user and place were set earlier are what get
     * sent.
     */
    private SubmitMatterArg mArg;
    /**
     * Passed to the place-list request in updatePlace; it stays "1" unless setHouseFloorInfoId
     * runs before updatePlace.
     */
    private String HouseFloorInfoId = "1";
    
    /**
     * Holds the online submit chain so that submitMatter can refuse to start a second one while it
     * is still running.
     */
    private Subscription mSubscription;
    /**
     * Index into mPrehandoverPlaces last given to selectPrehandoverPosition; it is 0 until then.
     */
    private int mSelectedPrehandoverPosition;
    /**
     * Stays null until the first successful place load in updatePlace.
     */
    private ArrayList<PrehandoverPlace> mPrehandoverPlaces;
    
    /**
     * Builds an arg with the add-property-repair flag false, doType 2, fixed point and class-id
     * strings and empty content.
     */
    public PrehandoverMatterEditionPresenter(String houseId, String roomid) {
        mArg = new SubmitMatterArg(houseId, roomid, false);
        mArg.setDoType(2L);
        mArg.setPointLocation("200,250");
        mArg.setPointName("PointName");
        mArg.setIssueMalfunctionClassIdList("IssueMalfunctionClassIdList");
        mArg.setContentStr("");
    }
    
    /**
     * Sets doType 2 and empty content as the short constructor does, and copies the caller's
     * values. submitMatterOffline reads building, floor and unit from the locationObj given here
     * when no offline bean is stored yet.
     */
    public PrehandoverMatterEditionPresenter(String houseId, String roomid, String malfunctionClassId, String pointLocation, String pointName, LocationObjInter locationObj, String malfunctionImageId, boolean isAddPropertyRepair) {
        mArg = new SubmitMatterArg(houseId, roomid, isAddPropertyRepair);
        mArg.setDoType(2L);
        mArg.setMalfunctionClassId(malfunctionClassId);
        mArg.setPointLocation(pointLocation);
        mArg.setPointName(pointName);
        mArg.setLocationObj(locationObj);
        mArg.setContentStr("");
        mArg.setMalfunctionImageId(malfunctionImageId);
    }
    
    public void setHouseFloorInfoId(String houseFloorInfoId) {
        HouseFloorInfoId = houseFloorInfoId;
    }
    
    @Override
    public void attachView(PrehandoverMatterEditionView view) {
        super.attachView(view);
        // Runs after the base attach, so the cached local matter is cleaned before any UI update
        // on the new view.
        HandoverV2DataManager.getCache().clearEmptyItem4LocalPrehandoverMatter();
    }
    
    @Override
    public void detachView(boolean retainPresenter) {
        SubmitMatterArg submitMatterArg = getSubmitMatterArg();
        // When the arg holds no items, the locally saved matter is dropped instead of being kept
        // for a later visit.
        if (submitMatterArg != null && submitMatterArg.getItemListCount() < 1) {
            HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();
        }
        
        super.detachView(retainPresenter);
    }
    
    public void updateMatterItemList() {
        getView().updateMatterItemListUi(getSubmitMatterArg());
    }
    
    public void updatePlace() {
        // Login is resolved by the view first, and then the place list is requested with the user
        // and HouseFloorInfoId.
        getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ArrayList<PrehandoverPlace>>>() {
            @Override
            public Observable<ArrayList<PrehandoverPlace>> call(UserInterface userInterface) {
                return HandoverV2DataManager.getMatterPlaceListObservable(userInterface, HouseFloorInfoId);
            }
        }).subscribe(new Action1<ArrayList<PrehandoverPlace>>() {
            @Override
            public void call(ArrayList<PrehandoverPlace> prehandoverPlaces) {
                // Stored before the attach check, so the list stays usable for later selection
                // even if the view left during the request.
                mPrehandoverPlaces = prehandoverPlaces;
                if (!isViewAttached()) {
                    return;
                }
                // The index comes from getPrehandoverPlaceIndex and is null when no loaded place
                // matches the arg's current place name.
                getView().showPositionUI(prehandoverPlaces, getPrehandoverPlaceIndex());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showEmptyMatterDetailUI();
            }
        });
    }
    
    private void updateMatterEditionUi() {
        getSubmitMatterArg().getItemListCount();
        updateMatterItemList();
    }
    
    /**
     * Returns true at the first item with a selected subject, so an empty list or one with no
     * selected subjects gives false; for example, the items [none, subject] return true at the
     * second.
     */
    public boolean isDataValid() {
        for (PrehandoverItemBean itemBean : getSubmitMatterArg().getRequestMatterList()) {
            if (itemBean.getSelectedSubjectBean() != null) {
                return true;
            }
        }
        return false;
    }
    
    public void setMatterTel(String matterTelText) {
    }
    
    public void submitMatterOffline(ArrayList<PrehandoverItemBean> requestMatterList, PrehandoverItemBean offlineItemBean) {
        SubmitMatterArg submitMatterArg = getSubmitMatterArg();
        submitMatterArg.setRequestMatterList(requestMatterList);
        
        // Reuses the offline bean already stored for this user, so several offline matters collect
        // as image entries in one bean.
        SubmitOfflineMatterBean offlineBean = OfflineMatterUtils.getOfflineMatter8UserId();
        if (offlineBean == null) {
            offlineBean = new SubmitOfflineMatterBean();
            // A new bean gets type 0, action 1, malfunction id 0, the arg's building, floor and
            // unit, and an empty image list that the next step appends to.
            offlineBean.setType(0);
            offlineBean.setAction(1);
            offlineBean.setMalfunctionId(0);
            LocationObjInter locationObj = submitMatterArg.getLocationObj();
            offlineBean.setBuilding(locationObj.getBuilding());
            offlineBean.setFloor(locationObj.getFloor());
            offlineBean.setUnit(locationObj.getUnit());
            offlineBean.setRQOfflineMalfunctionImage(new ArrayList<RQOfflineMalfunctionImageBean>());
        }
        List<RQOfflineMalfunctionImageBean> matterImages = offlineBean.getRQOfflineMalfunctionImage();
        // A null offlineItemBean means a new matter, which is appended as a fresh image entry
        // built from the arg.
        if (offlineItemBean == null) {
            RQOfflineMalfunctionImageBean submitImgBean = SubmitMatterArg.newInstance(submitMatterArg);
            matterImages.add(submitImgBean);
        }else {
            // Otherwise the stored entry with the edited item's local id is overwritten from the
            // arg in place, so the bean carries the edit without adding an entry.
            RQOfflineMalfunctionImageBean position = offlineBean.getRQOfflineMalfunctionImage8LocalId(offlineItemBean.getRQOfflineMalfunctionImage().getLocaleId());
            SubmitMatterArg.resetInstance(submitMatterArg, position);
        }
        // Written back only after the add or overwrite above, so the stored bean includes this
        // matter.
        OfflineMatterUtils.setOfflineMatter8UserId(offlineBean);
        saveDefaultPhoneAndPlace();
        // Passes a null result, because the offline path has no server response to show.
        dealAfterSubmitSucc(submitMatterArg, null);
    }
    
    public void submitMatter(ArrayList<PrehandoverItemBean> requestMatterList) {
        // A finished RxJava 1 subscription reports itself unsubscribed, so this guard only blocks
        // taps that arrive while a submit is still running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // This is the same object as mArg, so the later steps, which read getSubmitMatterArg() and
        // mArg rather than the emitted value, still see the list set here.
        final SubmitMatterArg lSubmitMatterArg = getSubmitMatterArg();
        lSubmitMatterArg.setRequestMatterList(requestMatterList);
        showLoadingDialog();
        // The steps run in order: log in, upload the item images, then submit the matter.
        // The upload and submit steps run on the io scheduler, and the results return to the main thread.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<SubmitMatterArg>>() {
            @Override
            public Observable<SubmitMatterArg> call(UserInterface userInterface) {
                // The user is stored on the arg before upload and submit, so both server calls can
                // read it from the arg.
                mArg.setUser(userInterface);
                return Observable.just(lSubmitMatterArg);
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<SubmitMatterArg, Observable<SubmitMatterArg>>() {
            @Override
            public Observable<SubmitMatterArg> call(SubmitMatterArg submitMatterArg) {
                return HandoverV2DataManager.uploadMatterImageObservable(getSubmitMatterArg());
            }
        }).flatMap(new Func1<SubmitMatterArg, Observable<PrehandoverSubmitResultBean>>() {
            @Override
            public Observable<PrehandoverSubmitResultBean> call(SubmitMatterArg submitMatterArg) {
                return HandoverV2DataManager.submitMatterObservable(mArg);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PrehandoverSubmitResultBean>() {
            @Override
            public void call(PrehandoverSubmitResultBean resultBean) {
                // A detached view returns before the dialog and before the success branch, so in
                // that case the cache is not cleared.
                if (!isViewAttached()) {
                    return;
                }
                dismissLoadingDialog();
                String resultMessage = resultBean.getResultMessage();
                // Only resultType 1 counts as success; other values show the server message when
                // SysRes.isNotNAstring accepts it, and the save-failed text otherwise.
                if (resultBean.getResultType() != 1) {
                    if (SysRes.isNotNAstring(resultMessage)) {
                        getView().showInfo(resultMessage);
                    }else {
                        showInfo(R.string.utils_text_Save_Failed);
                    }
                }else {
                    // 执行成功后的业务处理
                    saveDefaultPhoneAndPlace();
                    dealAfterSubmitSucc(lSubmitMatterArg, resultBean);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                dismissLoadingDialog();
                // The shared handler gets the first chance at the error and ends processing here
                // when it returns true.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                }
                // This exception ends the chain without any message.
                if (throwable instanceof NoSuchElementException) {
                    return;
                }
                if (throwable instanceof ErrorCodeException) {
                    // The state code and message are read but not shown; the user always sees the
                    // generic failed-to-get-data text for this exception type.
                    RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
                    requestStatus.getStateCode();
                    requestStatus.getStateMsg();
                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                    return;
                }
                throwable.printStackTrace();
                showInfo(R.string.utils_text_Save_Failed);
            }
        });
    }
    
    private void dealAfterSubmitSucc(SubmitMatterArg submitMatterArg, PrehandoverSubmitResultBean resultBean) {
        // The cache is cleared before the view shows success, so a draft is not restored after a
        // completed submit.
        HandoverV2DataManager.getCache().clearLocalPrehandoverMatter();
        getView().showSubmitMatterSuccUi(submitMatterArg, resultBean);
    }
    
    private void saveDefaultPhoneAndPlace() {
        // Saves the arg's current place as the default place.
        HandoverV2DataManager.saveDefaultMatterPlace(getSubmitMatterArg().getMatterPlace());
    }
    
    public void editPictureItem8position(int position) {
        getView().showItemEditionUi(getSubmitMatterArg(), position);
    }
    
    public int getSelectedPrehandoverPosition() {
        return mSelectedPrehandoverPosition;
    }
    
    public void selectPrehandoverPosition(int selectedPrehandoverPosition) {
        // The position is stored before the null check on the arg, and the place becomes null when
        // the list is not loaded or is empty.
        this.mSelectedPrehandoverPosition = selectedPrehandoverPosition;
        PrehandoverPlace prehandoverPlace = getPrehandoverPlace8position(selectedPrehandoverPosition);
        SubmitMatterArg submitMatterArg = getSubmitMatterArg();
        if (submitMatterArg == null) {
            return;
        }
        submitMatterArg.setMatterPlace(prehandoverPlace);
    }
    
    public PrehandoverPlace getPrehandoverPlace8position(int position) {
        // Only a missing or empty list returns null, so the caller must pass an index inside the
        // list.
        if (mPrehandoverPlaces == null) {
            return null;
        }
        if (mPrehandoverPlaces.size() < 1) {
            return null;
        }
        return mPrehandoverPlaces.get(position);
    }
    
    public void deleteItem8Position(final int position) {
        // The listener given to the dialog runs the deletion, so nothing is cleared until the user
        // confirms.
        showDialogWithCancel(getResourceString(R.string.prehandover_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteItem8Position1(position);
            }
        });
    }
    
    public void deleteItem8Position1(int position) {
        // The item's fields are cleared but it stays in the list, so the list size and the
        // positions of other items do not change.
        PrehandoverItemBean itemBean = getSubmitMatterArg().getRequestMatterList().get(position);
        itemBean.setLocalImageUrl(null);
        itemBean.setNoOfDefects(0);
        itemBean.setContentStr(null);
        itemBean.setSelectedSubjectBean(null);
        itemBean.setSelectedMultiWorkIssueBeen(null);
        updateMatterItemList();
    }
    
    /**
     * Callbacks for the three ways of answering an add-matter choice: picture, text or cancel.
     */
    public interface AddMatterOperationListener {
        void selectAddPicture();
        
        void selectAddText();
        
        void selectCancel();
    }
    
    public Integer getPrehandoverPlaceIndex() {
        // A missing place or list throws inside the try and yields null; for example, places [A,
        // B] with arg place B return 1, and arg place C returns null.
        try {
            String matterPlaceName = getSubmitMatterArg().getMatterPlace().getMatterPlaceName();
            if (matterPlaceName == null) {
                return null;
            }
            for (int i = 0; i < mPrehandoverPlaces.size(); i++) {
                if (matterPlaceName.equals(mPrehandoverPlaces.get(i).getMatterPlaceName())) {
                    return i;
                }
            }
        }catch (Exception e) {
            return null;
        }
        return null;
    }
    
    public void saveTextContent(String text) {
        SubmitMatterArg submitMatterArg = getSubmitMatterArg();
        if (submitMatterArg == null) {
            return;
        }
    }
    
    public String getPicturePieceContent(PrehandoverItemBean itemBean) {
        // A null or empty description falls back to the prompt text from resources.
        String contentStr = itemBean.getContentStr();
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = getView().getResourceString(R.string.prehandover_Please_enter_a_description);
        }
        return contentStr;
    }
    
    public void editPicture8position(int position) {
        PrehandoverItemBean itemBean = getPrehandoverMatterItem8position(position);
        // The item passed to the view is read straight from the list, so an out-of-range position
        // throws here.
        getView().showPictureEditUi(getSubmitMatterArg().getRequestMatterList().get(position), position);
    }
    
    public void onBackPressed() {
        // Saves the cached local matter so it can be restored on a later visit.
        HandoverV2DataManager.getCache().saveLocalPrehandoverMatter();
    }
    
    public interface AddPictureListener {
        /**
         * Receives the image paths that were picked for a new picture item.
         */
        void onImgPathReturn(ArrayList<String> imgPaths);
    }
    
    public PrehandoverItemBean getPrehandoverMatterItem8position(int position) {
        // Returns null when the list is missing or the position is out of range, because any
        // exception is caught.
        try {
            return getSubmitMatterArg().getRequestMatterList().get(position);
        }catch (Exception e) {
            return null;
        }
    }
    
    public int getMatterListCount() {
        // Returns 0 when the arg or its list is missing.
        try {
            return getSubmitMatterArg().getRequestMatterList().size();
        }catch (Exception e) {
            return 0;
        }
    }
    
    public SubmitMatterArg getSubmitMatterArg() {
        return mArg;
    }
    
    public ArrayList<PrehandoverPlace> getPrehandoverPlaces() {
        // Returns the same list object that updatePlace stored, or null before the first load.
        return mPrehandoverPlaces;
    }
    
}
