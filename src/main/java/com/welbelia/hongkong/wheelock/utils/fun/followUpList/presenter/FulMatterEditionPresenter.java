/*
 * Runs the page that builds a new matter. It loads the unsubmitted draft from
 * FulDataManager.sCache or starts an empty one, fetches the place list, and lets the view choose a
 * place, add picture items or a text note, edit or delete items and set a phone number. Each
 * change is saved through saveLocalMatter right away, so item pages that read the cache by index
 * see the same list. Submitting first uploads, one after another, each picture item that has no
 * server URL, then sends SubmitMatter. Only a result type of 1 clears the cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FollowUpListInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulSubmitResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterEditionView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 新增事项：编辑未提交的本地事项（FulDataManager.sCache，每次改动都保存），
 * 提交时先上传未上传的图片（UserUploadFile / StaffUploadFile），再提交事项（SubmitMatter）
 */
public class FulMatterEditionPresenter extends BasePresenter<FulMatterEditionView> {

    /**
     * 新增内容的选择：图文项、文字说明或取消
     */
    public interface AddMatterOperationListener {
        void selectAddPicture();

        void selectAddText();

        void selectCancel();
    }

    /**
     * 选好图片后交回各图片的路径
     */
    public interface AddPictureListener {
        void onImgPathReturn(ArrayList<String> pathList);
    }

    /**
     * Passed unchanged to SubmitMatter; nothing else in this class reads them.
     */
    private final String mMalfunctionId;
    private final String mBuilding;
    private final String mFloor;
    private final String mUnit;
    /**
     * Null until updateAddMatterUI runs; every public method that touches it checks for null
     * first, directly or through getMatterListCount.
     */
    private FulMatter mFulMatter;
    /**
     * Built from the place list in the order received, so an index from showPositionUI maps
     * straight into it in selectFulPosition.
     */
    private ArrayList<FulPlace> mFulPlaces = new ArrayList<>();
    /**
     * Shared by loading and submitting: each new call replaces it, and detachView cancels the one
     * held.
     */
    private Subscription mSubscription;

    /**
     * @param malfunctionId 所属执修单；新的执修单为 "0"（职员此时须带座、楼层、单位）
     */
    public FulMatterEditionPresenter(String malfunctionId, String building, String floor, String unit) {
        mMalfunctionId = malfunctionId;
        mBuilding = building;
        mFloor = floor;
        mUnit = unit;
    }

    private static long getLanguageId() {
        // The language code is 3, 2 or 1, chosen by the module's language mode and read again for
        // every request.
        return SysRes.chooseContentAccordingToLanguageMode(FulModule.getInstance().getLanguageMode(), 3, 2, 1);
    }

    private void saveLocalMatter() {
        // Does nothing before the draft exists, so early calls never store a null draft.
        if (mFulMatter != null) {
            FulDataManager.sCache.setLocalFulMatter(mFulMatter);
        }
    }

    /**
     * 载入本地事项（没有时新建）并取得位置列表
     */
    public void updateAddMatterUI() {
        if (!isViewAttached()) {
            return;
        }
        // The draft is set before the request starts, so it is in place even when the place
        // request fails.
        mFulMatter = FulDataManager.sCache.getLocalFulMatter();
        if (mFulMatter == null) {
            // A fresh draft is not saved here; it reaches the cache with the first change.
            mFulMatter = FulMatter.newLocalEmptyInstance("", null);
        }
        getView().showLoadingMatterDetailUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<FulTagBean>>>() {
                    @Override
                    public Observable<ArrayList<FulTagBean>> call(UserInterface user) {
                        return createObservable(new FollowUpListInterface.GetMatterPlaceList(user.getUserId(), user.getUserToken(), getLanguageId()),
                                new Func1<String, ArrayList<FulTagBean>>() {
                                    @Override
                                    public ArrayList<FulTagBean> call(String resultData) {
                                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<FulTagBean>>() {
                                        }.getType());
                                    }
                                });
                    }
                })
                .subscribe(new Action1<ArrayList<FulTagBean>>() {
                    @Override
                    public void call(ArrayList<FulTagBean> tags) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mFulPlaces = new ArrayList<>();
                        int selected = 0;
                        // Builds the places and finds the one saved in the draft. selected ends as
                        // the index of the last tag whose id equals the draft's place id, or 0
                        // when none does. For example, draft place id "12" and tag ids 5, 12, 9
                        // give index 1.
                        for (FulTagBean tag : tags) {
                            if (mFulMatter.getMatterPlace() != null && tag.getMalfunctionClassId().equals(mFulMatter.getMatterPlaceId())) {
                                selected = mFulPlaces.size();
                            }
                            mFulPlaces.add(new FulPlace(tag.getMalfunctionClassId(), tag.getName()));
                        }
                        // An empty place list shows the empty UI and skips updateMatterUi, so the
                        // draft's own fields are not drawn.
                        if (mFulPlaces.isEmpty()) {
                            getView().showEmptyMatterDetailUI();
                            return;
                        }
                        // The places go to the view first, then the draft's content.
                        getView().showPositionUI(mFulPlaces, selected);
                        updateMatterUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Unlike the other loads, every error ends in the fail UI; a message is
                        // added only when the shared handler did not take the error.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            if (throwable instanceof ErrorCodeException) {
                                showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                        getView().showFailMatterDetailUi();
                    }
                });
    }

    private void updateMatterUi() {
        if (!isViewAttached()) {
            return;
        }
        // The layout follows the draft's detail type. Picture drafts show the item list and
        // whether more items fit. Text drafts show the text editor. Any other type, as in a new
        // draft, asks the user to pick a type.
        switch (mFulMatter.getMatterDetailType()) {
            case FulMatter.INT_MATTER_TYPE_PICTURE:
                // True while getSurplusItemNum reports room for more items.
                getView().showMatterEditionUi(mFulMatter.getSurplusItemNum() > 0);
                getView().updateMatterItemListUi(mFulMatter);
                break;
            case FulMatter.INT_MATTER_TYPE_TEXT:
                getView().showRecordEditionUI4TextType();
                break;
            default:
                getView().showAddRecordTypeUI();
                break;
        }
        // Place, text and phone are drawn whichever layout was chosen.
        getView().updateMatterInfoUi(mFulMatter.getMatterPlaceName(), mFulMatter.getTextDetail(), mFulMatter.getOwnerPhone());
    }

    /**
     * 新增内容：选图文项后选图片，或改为文字说明
     */
    public void addMatter() {
        if (!isViewAttached() || mFulMatter == null) {
            return;
        }
        getView().showAddMatterOperationUi(getResourceString(R.string.ful_pageTitle_Images_Note),
                getResourceString(R.string.ful_Add_Text),
                getResourceString(R.string.ful_Cancel),
                new AddMatterOperationListener() {
                    @Override
                    public void selectAddPicture() {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The picker is limited to the room left in the draft.
                        getView().showPickMultiPictureUi(mFulMatter.getSurplusItemNum(), new AddPictureListener() {
                            @Override
                            public void onImgPathReturn(ArrayList<String> pathList) {
                                // The type is set before anything is added, so even an empty
                                // return turns the draft into a picture draft.
                                mFulMatter.setMatterDetailType(FulMatter.INT_MATTER_TYPE_PICTURE);
                                for (String path : pathList) {
                                    // Room is checked before each add, so paths beyond what
                                    // getSurplusItemNum allows are skipped rather than added.
                                    if (mFulMatter.getSurplusItemNum() > 0) {
                                        mFulMatter.getMatterList().add(FulItem.newLocalPictureInstance(path));
                                    }
                                }
                                // Saved even if the view went away meanwhile; updateMatterUi
                                // checks for the view itself.
                                saveLocalMatter();
                                updateMatterUi();
                            }
                        });
                    }

                    @Override
                    public void selectAddText() {
                        // Existing items are dropped before the switch, so a draft holds picture
                        // items or a text note, not both.
                        mFulMatter.clearFulMatterList();
                        mFulMatter.setMatterDetailType(FulMatter.INT_MATTER_TYPE_TEXT);
                        saveLocalMatter();
                        updateMatterUi();
                    }

                    @Override
                    public void selectCancel() {
                    }
                });
    }

    public int getMatterListCount() {
        return mFulMatter == null ? 0 : mFulMatter.getItemListCount();
    }

    /**
     * @return 该位置的项；没有时为 null
     */
    public FulItem getFulMatterItem8position(int position) {
        // The position must lie between 0 and count minus 1; with no draft the count is 0, so
        // every position gives null.
        if (position < 0 || position >= getMatterListCount()) {
            return null;
        }
        return mFulMatter.getMatterList().get(position);
    }

    /**
     * @return 项的说明；没有说明时为提示文字
     */
    public String getPicturePieceContent(FulItem item) {
        String content = item.getContentStr();
        return TextUtils.isEmpty(content) ? getResourceString(R.string.ful_matter_detail_input_remark_content) : content;
    }

    public void deleteItem8Position(int position) {
        if (getFulMatterItem8position(position) == null) {
            return;
        }
        // Later items move down one index; the save that follows lets item pages that look up by
        // index see the new order.
        mFulMatter.getMatterList().remove(position);
        if (mFulMatter.getItemListCount() == 0) {
            // When the last item goes, the record type is cleared too, before the save and redraw.
            mFulMatter.clearRecordType();
        }
        saveLocalMatter();
        updateMatterUi();
    }

    public void editPicture8position(int position) {
        FulItem item = getFulMatterItem8position(position);
        if (item != null && isViewAttached()) {
            // There is no type check here: any item at a valid position gets the editor opened on
            // its local path.
            getView().showPictureEditUi(item.getLocalImageUrl(), position);
        }
    }

    public void editPictureItem8position(int position) {
        FulItem item = getFulMatterItem8position(position);
        if (item == null || !isViewAttached()) {
            return;
        }
        // The item pages read the draft back from the cache by position, which matches because
        // each change here is saved at once.
        if (item.isPictureItemType()) {
            getView().showItemEditionUi(mFulMatter, position);
        } else {
            getView().showTextItemEditionUi(mFulMatter, position);
        }
    }

    public boolean isDataValid(String tel) {
        // Only checks that the text is not empty; any other text passes.
        return !TextUtils.isEmpty(tel);
    }

    public void selectFulPosition(int position) {
        if (mFulMatter == null || position < 0 || position >= mFulPlaces.size()) {
            return;
        }
        // Stores the FulPlace object itself; its id is what SubmitMatter later sends.
        mFulMatter.setMatterPlace(mFulPlaces.get(position));
        saveLocalMatter();
    }

    public void setMatterTel(String tel) {
        if (mFulMatter != null) {
            mFulMatter.setOwnerPhone(tel);
            saveLocalMatter();
        }
    }

    public void saveTextContent(String content) {
        if (mFulMatter != null) {
            mFulMatter.setTextDetail(content);
            saveLocalMatter();
        }
    }

    /**
     * 离开页面时保存本地事项
     */
    public void onBackPressed() {
        saveLocalMatter();
    }

    /**
     * 上传未上传的图片后提交事项；电话为空时提示输入
     */
    public void submitMatter(final String tel) {
        if (!isViewAttached() || mFulMatter == null) {
            return;
        }
        // An empty phone stops the submit before any upload starts.
        if (TextUtils.isEmpty(tel)) {
            getView().showUiAction4TelEmpty();
            return;
        }
        // The phone is stored and saved first, so it survives a failed submit.
        mFulMatter.setOwnerPhone(tel);
        saveLocalMatter();
        // Both result handlers close this dialog before they check the view.
        showLoadingDialog(false);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FulSubmitResultType>>() {
                    @Override
                    public Observable<FulSubmitResultType> call(final UserInterface user) {
                        // The uploads run first, and SubmitMatter is built only from the matter
                        // they emit. A failed upload or an unreadable file ends the chain with an
                        // error, and nothing is submitted.
                        return uploadImagesObservable(user).flatMap(new Func1<FulMatter, Observable<FulSubmitResultType>>() {
                            @Override
                            public Observable<FulSubmitResultType> call(FulMatter matter) {
                                // The place id and text detail come from the matter, and the phone
                                // from the argument.
                                return createObservable(new FollowUpListInterface.SubmitMatter(user.getUserId(), user.getUserToken(), getLanguageId(),
                                                tel, matter.getMatterPlaceId(), matter.getTextDetail(), matter,
                                                mMalfunctionId, mBuilding, mFloor, mUnit),
                                        new Func1<String, FulSubmitResultType>() {
                                            @Override
                                            public FulSubmitResultType call(String resultData) {
                                                return new Gson().fromJson(resultData, FulSubmitResultType.class);
                                            }
                                        });
                            }
                        });
                    }
                })
                .subscribe(new Action1<FulSubmitResultType>() {
                    @Override
                    public void call(FulSubmitResultType result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only result type 1 counts as success: the draft is cleared and the view
                        // gets the new malfunction id. For any other type the draft stays.
                        if (result.getResultType() == 1) {
                            FulDataManager.sCache.clearLocalFulMatter();
                            getView().showSubmitMatterSuccUi(result.getMalfunctionId());
                        } else {
                            String message = result.getResultMessage();
                            // A blank server message falls back to the generic failure text.
                            showInfo(TextUtils.isEmpty(message) ? getResourceString(R.string.util_toast_failed_get_data) : message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the shared handler takes end here with no further message. The
                        // draft and any URLs already saved stay for a retry.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 依次上传还没有网址的本地图片，网址写回各项并保存
     */
    private Observable<FulMatter> uploadImagesObservable(final UserInterface user) {
        // The chain starts with the draft and gains one step per picture item that still has no
        // URL, so uploads run one at a time in list order. With no such item it just emits the
        // draft. The items are chosen when the chain is built, at submit time.
        Observable<FulMatter> observable = Observable.just(mFulMatter);
        for (final FulItem item : mFulMatter.getMatterList()) {
            if (!item.isPictureItemType() || !TextUtils.isEmpty(item.getImageUrl())) {
                continue;
            }
            observable = observable.flatMap(new Func1<FulMatter, Observable<FulMatter>>() {
                @Override
                public Observable<FulMatter> call(final FulMatter matter) {
                    File file = new File(item.getLocalImageUrl());
                    byte[] bytes;
                    try {
                        // The whole file is read into memory; an IOException becomes the chain's
                        // error and stops the later steps.
                        bytes = Files.readAllBytes(file.toPath());
                    } catch (IOException e) {
                        return Observable.error(e);
                    }
                    return createObservable(new FollowUpListInterface.UploadMatterImage(user, file.getName(), bytes),
                            new Func1<String, String>() {
                                @Override
                                public String call(String resultData) {
                                    JsonElement element = JsonParser.parseString(resultData);
                                    // The response may be an object with a FileUrl field or a bare
                                    // JSON string; either gives the URL.
                                    return element.isJsonObject() ? element.getAsJsonObject().get("FileUrl").getAsString() : element.getAsString();
                                }
                            })
                            .map(new Func1<String, FulMatter>() {
                                @Override
                                public FulMatter call(String fileUrl) {
                                    // Each URL is written and saved as soon as it arrives, so
                                    // after a later failure a retry skips the uploads already
                                    // done.
                                    item.setImageUrl(fileUrl);
                                    saveLocalMatter();
                                    // The same matter is passed on, so the next step and
                                    // SubmitMatter get the updated draft.
                                    return matter;
                                }
                            });
                }
            });
        }
        return observable;
    }

    private static <T> Observable<T> createObservable(HttpRequestable request, Func1<String, T> parseFunc) {
        FulModule module = FulModule.getInstance();
        // Same ModelSource setup as in FulDataManager, without the data-validity check.
        return new ModelSource<T>(module.getContext(), module.getServerOption(), request, parseFunc)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // After the base detach, the pending load or submit is cancelled so its callbacks no
        // longer run.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
