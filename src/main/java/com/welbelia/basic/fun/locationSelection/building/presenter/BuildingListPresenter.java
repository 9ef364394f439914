/*
 * Loads the buildings the logged-in user may pick, each holding its floors and each floor holding
 * its units, and drives a three-level picker over that tree. updateBuildingList gets a user from
 * the view, fetches and parses the list, stores it and tells the view to show it. The view then
 * calls selectBuilding, which hands that building's floors to FloorListPresenter; its selectFloor
 * in turn hands the floor's units to UnitListPresenter. Replacing a level's list clears that
 * level's selection, and an empty floor list also empties the unit list. The inner presenters are
 * non-static, so they share the outer view and reach each other.
 */
package com.welbelia.basic.fun.locationSelection.building.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.locationSelection.LocationSelectionModule;
import com.welbelia.basic.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.basic.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.basic.fun.locationSelection.building.view.inter.BuildingListView;
import com.welbelia.basic.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.basic.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 座、层、室三级选择：一次取得全部座（每座含其楼层，每层含其单位），
 * 选座后楼层列表随之更新，选层后单位列表随之更新
 */
public class BuildingListPresenter extends BasePresenter<BuildingListView> {

    /**
     * Request in flight; while it is non-null and still subscribed, updateBuildingList does
     * nothing, and detachView cancels it.
     */
    private Subscription mSubscription;
    /**
     * Null until the first successful load, and set only by the success callback, so reInitUi has
     * nothing to show before that.
     */
    private List<BuildingBean> mBuildingBeanList;
    /**
     * Building last picked by selectBuilding; a reload does not clear it.
     */
    private BuildingBean mSelectedBuildingBean;
    /**
     * Created once and kept for the presenter's life; only its list is swapped, so callers may
     * hold on to the object.
     */
    private final FloorListPresenter mFloorListPresenter = new FloorListPresenter();
    private final UnitListPresenter mUnitListPresenter = new UnitListPresenter();

    /**
     * 取得登录用户可选的座、层、室
     */
    public void updateBuildingList() {
        // Without a view there is nowhere to show the loading state, so no request starts.
        if (!isViewAttached()) {
            return;
        }
        // Repeated calls during a load are ignored rather than starting a second, parallel
        // request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        getView().showLoadingBuildingListUi();
        // The view supplies the logged-in user as an Observable; flatMap turns each user it emits
        // into one building request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<BuildingBean>>>() {
                    @Override
                    public Observable<List<BuildingBean>> call(UserInterface userInterface) {
                        return new ModelSource<List<BuildingBean>>(LocationSelectionModule.getInstance().getContext(),
                                LocationSelectionModule.getInstance().getBgServerOption(),
                                new BuildingServerInterface.GetBuildingList(new BuildingServerInterface.GetBuildingListArg(userInterface)),
                                new Func1<String, List<BuildingBean>>() {
                                    @Override
                                    public List<BuildingBean> call(String result) {
                                        // The server text is parsed as a JSON array of
                                        // BuildingBean; the anonymous TypeToken subclass keeps the
                                        // generic element type that a plain class literal would
                                        // lose.
                                        return new Gson().fromJson(result, new TypeToken<ArrayList<BuildingBean>>() {
                                        }.getType());
                                    }
                                })
                                .setIsDataValidFun(new Func1<List<BuildingBean>, Boolean>() {
                                    @Override
                                    public Boolean call(List<BuildingBean> list) {
                                        // A null or empty list is reported as invalid data.
                                        return list != null && !list.isEmpty();
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<BuildingBean>>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<BuildingBean>>() {
                    @Override
                    public void call(List<BuildingBean> buildingBeans) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before the view is told, so getBuildingBeanList already returns
                        // the new list while showBuildingListUi runs.
                        mBuildingBeanList = buildingBeans;
                        getView().showBuildingListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // NoSuchElementException means no data: all three levels are shown empty,
                        // not failed. Any other error marks all three levels failed.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyBuildingListUi();
                            getView().showEmptyFloorListUi();
                            getView().showEmptyUnitListUi();
                            return;
                        }
                        getView().showFailBuildingListUi();
                        getView().showFailFloorListUi();
                        getView().showFailUnitListUi();
                        // If the shared handler deals with the error, nothing more is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // For server error codes, the view's authority handler gets the first
                        // chance; otherwise the server's own message is shown.
                        if (throwable instanceof ErrorCodeException) {
                            //统一控制无权限和安全错误
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                    ((ErrorCodeException) throwable).getRequestStatus())) {
                                return;
                            }
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                            return;
                        }
                        // Any other error gets a generic toast and is logged.
                        showInfo(com.welbelia.basic.fun.R.string.util_toast_failed_get_data);
                        L.e(throwable);
                    }
                });
    }

    /**
     * 重新显示座的列表（选择回到第一项，楼层与单位随之更新）
     */
    public void reInitUi() {
        // Only redisplays a list that was already loaded; it never starts a fetch.
        if (!isViewAttached() || mBuildingBeanList == null) {
            return;
        }
        getView().showBuildingListUi();
    }

    public List<BuildingBean> getBuildingBeanList() {
        // Never returns null. Before a load it returns a new empty list, so indexing into it
        // throws IndexOutOfBoundsException rather than NullPointerException.
        return mBuildingBeanList == null ? new ArrayList<BuildingBean>() : mBuildingBeanList;
    }

    public BuildingBean getSelectedBuildingBean() {
        return mSelectedBuildingBean;
    }

    /**
     * 选座：楼层列表换成这座的楼层
     */
    public void selectBuilding(int position) {
        // position must be in range of the loaded list. The selection is stored even without a
        // view, so it is already set if the view comes back.
        mSelectedBuildingBean = getBuildingBeanList().get(position);
        if (!isViewAttached()) {
            return;
        }
        getView().showSelectedBuildingUiAction(mSelectedBuildingBean);
        // Replacing the floor list also clears the floor selection, and through it the unit level
        // when the building has no floors.
        mFloorListPresenter.setFloorBeanList(mSelectedBuildingBean.getFloorList());
    }

    public FloorListPresenter getFloorListPresenter() {
        return mFloorListPresenter;
    }

    public UnitListPresenter getUnitListPresenter() {
        return mUnitListPresenter;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancels a pending load so its callbacks stop; the callbacks also check isViewAttached
        // for anything already queued.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 所选座的楼层
     */
    public class FloorListPresenter {
        /**
         * Empty until a building is selected.
         */
        private List<FloorBean> mFloorBeanList = new ArrayList<>();
        private FloorBean mSelectedFloorBean;

        /**
         * Only the outer presenter calls this. It uses getView directly, so callers must already
         * have checked that a view is attached, as selectBuilding does.
         */
        void setFloorBeanList(List<FloorBean> floorBeanList) {
            mFloorBeanList = floorBeanList;
            // An old floor selection would point into the previous building's floors.
            mSelectedFloorBean = null;
            if (mFloorBeanList.isEmpty()) {
                getView().showEmptyFloorListUi();
                // A building with no floors has no units, so the unit level is emptied too. When
                // floors exist, the unit list is left as it was until selectFloor runs.
                mUnitListPresenter.setUnitBeanList(new ArrayList<UnitBean>());
            } else {
                getView().showFloorListUi();
            }
        }

        public List<FloorBean> getFloorBeanList() {
            return mFloorBeanList;
        }

        public FloorBean getSelectedFloorBean() {
            return mSelectedFloorBean;
        }

        /**
         * 选层：单位列表换成这层的单位
         */
        public void selectFloor(int position) {
            // position indexes the current building's floors.
            mSelectedFloorBean = mFloorBeanList.get(position);
            if (!isViewAttached()) {
                return;
            }
            getView().showSelectedFloorUiAction(mSelectedFloorBean);
            // FloorBean.getUnitList returns an empty list in place of null, so the isEmpty check
            // in setUnitBeanList cannot hit null.
            mUnitListPresenter.setUnitBeanList(mSelectedFloorBean.getUnitList());
        }
    }

    /**
     * 所选楼层的单位
     */
    public class UnitListPresenter {
        private List<UnitBean> mUnitBeanList = new ArrayList<>();
        private UnitBean mSelectedUnitBean;

        /**
         * Same rule as setFloorBeanList: the selection is cleared, and the view gets the empty
         * state or the list state. It is called only after the view check in selectFloor or
         * selectBuilding.
         */
        void setUnitBeanList(List<UnitBean> unitBeanList) {
            mUnitBeanList = unitBeanList;
            mSelectedUnitBean = null;
            if (mUnitBeanList.isEmpty()) {
                getView().showEmptyUnitListUi();
            } else {
                getView().showUnitListUi();
            }
        }

        public List<UnitBean> getUnitBeanList() {
            return mUnitBeanList;
        }

        public UnitBean getSelectedUnitBean() {
            return mSelectedUnitBean;
        }

        public void selectUnit(int position) {
            // The unit is the last level; picking one only informs the view.
            mSelectedUnitBean = mUnitBeanList.get(position);
            if (!isViewAttached()) {
                return;
            }
            getView().showSelectedUnitUiAction(mSelectedUnitBean);
        }
    }
}
