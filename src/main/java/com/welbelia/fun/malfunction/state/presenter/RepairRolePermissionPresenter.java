/*
 * Decides whether a page may be entered for the attached view's current repair role, and passes
 * the answer to a callback. Each public method supplies a rule that maps a role to a Boolean.
 * checkPermission runs that rule on the view's role Observable, keeps only the first answer and
 * cancels any earlier check still running. If the role stream ends empty, the answer is false.
 */
package com.welbelia.fun.malfunction.state.presenter;

import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRoleHelper;
import com.welbelia.fun.malfunction.state.view.inter.RepairRolePermissionView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 按当前用户的报修角色判断能否进入报修页面；未登录时为没有权限
 */
public class RepairRolePermissionPresenter extends BasePresenter<RepairRolePermissionView> {
    /** 职员的 App 权限：维修报事 */
    private static final String APP_PERMISSION_RepairReport = "2";

    private Subscription mSubscription;

    /**
     * 报修记录：住户都可以；职员须有“维修报事”的 App 权限
     */
    public void doAfterGetMalfunctionPermission(Action1<Boolean> action) {
        checkPermission(new Func1<MalfunctionRole, Boolean>() {
            @Override
            public Boolean call(MalfunctionRole role) {
                // Tenant roles pass without a permission check, and this includes null and unknown
                // role types.
                if (isTenant(role)) {
                    return true;
                }
                String[] permissions = role.getAppStaffPermission();
                // A null permission array means no permissions, so the staff member is refused.
                if (permissions != null) {
                    for (String permission : permissions) {
                        if (APP_PERMISSION_RepairReport.equals(permission)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }, action);
    }

    /**
     * 查核：只有事項查核、事項批閱的职员可以
     */
    public void doAfterGetCheckMalfunctionPermission(Action1<Boolean> action) {
        checkPermission(new Func1<MalfunctionRole, Boolean>() {
            @Override
            public Boolean call(MalfunctionRole role) {
                // Only "6" and "7" give true, so tenants and every other staff role get false.
                return MalfunctionRoleHelper.getObj8RoleType(role.getMalfunctionRoleType(),
                        false, false, false, false, false, false, true, true);
            }
        }, action);
    }

    private static boolean isTenant(MalfunctionRole role) {
        return MalfunctionRoleHelper.getObj8RoleType(role.getMalfunctionRoleType(),
                true, false, false, false, false, false, false, false);
    }

    private void checkPermission(final Func1<MalfunctionRole, Boolean> rule, final Action1<Boolean> action) {
        // Without an attached view there is no role source, so the callback is not called.
        if (!isViewAttached()) {
            return;
        }
        // Cancels a check still in flight so that an older result cannot reach its callback after
        // a newer request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().getRepairRoleObservable()
                .map(rule)
                .firstOrDefault(false)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasPermission) {
                        // The view may have detached while the role was loading.
                        if (isViewAttached()) {
                            action.call(hasPermission);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the callback is not called at all.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a pending check so it does not outlive the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
