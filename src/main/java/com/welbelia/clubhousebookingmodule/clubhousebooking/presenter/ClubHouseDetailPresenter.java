/*
 * Loads and shows the detail of one club house facility, whose id is fixed at construction.
 * updateFacilityDetail reads the current user from ClubHouseMvpModule, can show a loading UI,
 * subscribes to ClubHouseBookingDataManager.GetFacilityDetail and keeps the result in
 * mChbFacilityBean for getChbFacilityBean; each subscription is added to mCompositeSubscription.
 * Errors show the empty UI when loading was shown, then go through the shared common and authority
 * error helpers. clearCache destroys the data manager's facility cache.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityDetailView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 会所详情界面 Presenter
 */
public class ClubHouseDetailPresenter extends BasePresenter<ChbFacilityDetailView>
{
    /**
     * Id sent with every detail request; only the constructor sets it.
     */
    private long mFacilityId;
    /**
     * Latest detail received; null until the first successful load, and kept as it is when a later
     * load fails.
     */
    private ChbFacilityBean mChbFacilityBean;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 构造函数，传入设施编号。
     */
    public ClubHouseDetailPresenter(long facilityId)
    {
        this.mFacilityId = facilityId;
    }

    /**
     * 更新会所设施详情
     */
    public void updateFacilityDetail()
    {
        // The no-argument form always shows the loading UI, and on failure the empty UI.
        updateFacilityDetail(true);
    }

    /**
     * 更新会所设施详情
     */
    public void updateFacilityDetail(final boolean showLoading)
    {
        // 界面无效化检查。
        if (!isViewAttached())
        {
            // With no attached view, no request is made.
            return;
        }
        // 1. 从 ClubHouseMvpModule 获取用户信息
        ClubHouseUserInterface user = ClubHouseMvpModule.getInstance().getUser();

        // 2. 显示加载中
        if (showLoading)
        {
            getView().showLoadingChbFacilityDetailUi();
        }

        // 3. 订阅设施详情数据
        Subscription subscription = ClubHouseBookingDataManager.GetFacilityDetail(mFacilityId, user)
            .subscribe(
                new Action1<ChbFacilityBean>()
                {
                    @Override
                    public void call(ChbFacilityBean chbFacilityBean)
                    {
                        if (!isViewAttached())
                        {
                            return;
                        }

                        mChbFacilityBean = chbFacilityBean;

                        getView().showChbFacilityDetailUi(mChbFacilityBean, showLoading);
                    }
                },
                new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        if (!isViewAttached())
                        {
                            return;
                        }

                        // 显示空界面
                        if (showLoading)
                        {
                            // The empty UI replaces the loading UI only when loading was shown; a
                            // failed load without it leaves the screen as it was.
                            getView().showEmptyChbFacilityDetailUi();
                        }

                        // An empty result stops here with no message and no log.
                        if (throwable instanceof NoSuchElementException)
                        {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException)
                        {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority codes go to the view helper; any other coded error is only
                            // logged.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus))
                            {
                                return;
                            }
                            requestStatus.getStateCode();
                            requestStatus.getStateMsg();
                            throwable.printStackTrace();
                        }
                        else
                        {
                            throwable.printStackTrace();
                        }
                    }
                });
        // Each request's subscription is gathered in the composite.
        mCompositeSubscription.add(subscription);
    }

    public ChbFacilityBean getChbFacilityBean()
    {
        return mChbFacilityBean;
    }

    /**
     * 摧毁设施缓存。
     */
    public void clearCache()
    {
        // Only the data manager's facility cache is destroyed; mChbFacilityBean and the
        // subscriptions are left as they are.
        ClubHouseBookingDataManager.destroyFacilityDataCache();
    }
}
