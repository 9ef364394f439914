/*
 * Loads one submitted matter's details for the logged-in user and holds the result for the view.
 * After the login observable emits a user, GetMatterDetail is sent with the user's id, token, a
 * language code and the two ids from construction. The JSON array is turned into one FulMatter
 * whose item list is rebuilt from the same records. On success the matter is stored, and the view
 * gets the time, place name and phone, then the item list. Count, item and state-text lookups read
 * the stored matter and return empty results before it loads.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FollowUpListInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulState;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 已提交事项的详情（GetMalfunctionMatterDetails / StaffGetMalfunctionMatterDetails）：该位置的各项，每项带着事项的字段
 */
public class FulMatterDetailPresenter<V extends FulMatterDetailView> extends BasePresenter<V> {

    /**
     * Both ids are fixed at construction and sent with every load.
     */
    private final String mMalfunctionId;
    private final String mMalfunctionClassId;
    /**
     * Null until the first successful load; each later load replaces it.
     */
    private FulMatter mFulMatter;
    private Subscription mSubscription;

    public FulMatterDetailPresenter(String malfunctionId, String malfunctionClassId) {
        mMalfunctionId = malfunctionId;
        mMalfunctionClassId = malfunctionClassId;
    }

    public void updateMatterUI() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingMatterDetailUi();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FulMatter>>() {
                    @Override
                    public Observable<FulMatter> call(UserInterface user) {
                        FulModule module = FulModule.getInstance();
                        // The language code is 3, 2 or 1, picked by the module's language mode;
                        // FulMatterEditionPresenter makes the same choice.
                        long language = SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1);
                        return new ModelSource<FulMatter>(module.getContext(), module.getServerOption(),
                                new FollowUpListInterface.GetMatterDetail(user.getUserId(), user.getUserToken(), language,
                                        mMalfunctionId, mMalfunctionClassId),
                                new Func1<String, FulMatter>() {
                                    @Override
                                    public FulMatter call(String resultData) {
                                        // the place's items, each with the matter's fields: the first gives the matter
                                        JsonArray records = JsonParser.parseString(resultData).getAsJsonArray();
                                        Gson gson = new Gson();
                                        // Parsing the already-built tree twice lets one set of
                                        // records fill two types without reading the string again.
                                        ArrayList<FulMatter.ParseObj> summaries = gson.fromJson(records,
                                                new TypeToken<ArrayList<FulMatter.ParseObj>>() {
                                                }.getType());
                                        ArrayList<FulItem> items = gson.fromJson(records, new TypeToken<ArrayList<FulItem>>() {
                                        }.getType());
                                        // Assumes at least one record: only the first summary
                                        // becomes the matter, and records.get(0) below needs one
                                        // too.
                                        FulMatter matter = FulMatter.newServerInstanceList(summaries).get(0);
                                        // The list is cleared first so it ends up holding just the
                                        // items parsed here.
                                        matter.clearFulMatterList();
                                        // Items are added from the last record to the first; their
                                        // final order follows how addFulMatter places each one.
                                        for (int i = items.size() - 1; i >= 0; i--) {
                                            matter.addFulMatter(items.get(i));
                                        }
                                        // The phone is read from the first record's raw JSON: a
                                        // missing key or a JSON null becomes "", and anything else
                                        // gives its string value.
                                        JsonElement phone = records.get(0).getAsJsonObject().get("OwnerPhone");
                                        matter.setOwnerPhone(phone == null || phone.isJsonNull() ? "" : phone.getAsString());
                                        return matter;
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<FulMatter>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<FulMatter>() {
                    @Override
                    public void call(FulMatter fulMatter) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before the view updates, so count and item lookups made during
                        // those updates see the new matter.
                        mFulMatter = fulMatter;
                        DateTime time = fulMatter.getLastUpdateTime();
                        // A null update time shows as an empty string; any other time is formatted
                        // with the pattern yyyy/MM/dd HH:mm, on a 24-hour clock.
                        getView().updateMatterInfoUi(time == null ? "" : time.toString("yyyy/MM/dd HH:mm"),
                                fulMatter.getMatterPlaceName(), fulMatter.getOwnerPhone());
                        getView().updateMatterItemListUi(fulMatter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Same order as the other list loads: shared errors end in the fail UI,
                        // NoSuchElementException in the empty UI, and the rest in the fail UI plus
                        // a message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailMatterDetailUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyMatterDetailUI();
                            return;
                        }
                        getView().showFailMatterDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    public FulMatter getFulMatter() {
        return mFulMatter;
    }

    public int getMatterListCount() {
        // Gives 0 before the first load, so the view can ask for the size at any time.
        return mFulMatter == null ? 0 : mFulMatter.getItemListCount();
    }

    /**
     * @return 该位置的项；没有时为 null
     */
    public FulItem getFulMatterItem8position(int position) {
        // The range is checked against the stored item count; for example, position 2 with 2 items
        // returns null.
        if (position < 0 || position >= getMatterListCount()) {
            return null;
        }
        return mFulMatter.getMatterList().get(position);
    }

    /**
     * @return 该项状态的文字资源
     */
    public int getStateStr(FulItem item) {
        // Status 4 gives waiting-for-confirm, 2 gives submitted-to-be-confirmed, 1 and 3 both give
        // Processing, and 5 or any unknown code gives CheckOver. For example, status 3 returns
        // R.string.ful_defect_state_Processing.
        return FulState.chooseObj8State(item.getStatus(),
                R.string.ful_waiting_for_confirm,
                R.string.ful_submitted_to_be_confirmed,
                R.string.ful_defect_state_Processing,
                R.string.ful_defect_state_CheckOver);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // After the base detach, the pending load is cancelled so its callbacks no longer run.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
