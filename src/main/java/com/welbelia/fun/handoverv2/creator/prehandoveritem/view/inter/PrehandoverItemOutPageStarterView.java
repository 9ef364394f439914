package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.basic.fun.position.model.PositionObjInter;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Navigation to pages outside this module.
 */
public interface PrehandoverItemOutPageStarterView {
    //显示一移交事项详情界面
    <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailPage(
            final Context context, T fragment, String PrehandoverItemId
    );

    /**
     * 显示移交事项详情界面
     * @param context 上下文
     * @param fromFragment 跳转的fragment
     * @param PrehandoverItemBeanId 跳转到的目标id
     * @param prehandoverId 移交id
     * @return
     */
    <T extends Fragment> Observable<Result<T>> showPrehandoverItemDetailPage(
            Context context, T fromFragment,
            String PrehandoverItemBeanId, boolean isBack,boolean isEditable,
            String prehandoverId, String communityId, String floorId);
    /**
     * 显示prehandover缺陷列表(线上)
     *
     * @param context    上下文
     * @param fragment   需要回调的fragment
     * @param userId     用户id
     * @param communityId 小区id
     * @param floorId   楼栋id
     * @param callback   回调
     * @param position 楼栋的位置
     * @return {@link Observable}对象，用于获得处理结果
     */
    <T extends Fragment> Observable<Result<T>> showDefectMatterListPage(
            Context context, T fragment, String userId,
            String communityId, String floorId,
            boolean callback, String houseId, String roleName, LocationObjInter location, PositionObjInter position);

    /**
     * 显示prehandover缺陷列表（离线模式）
     *
     * @param context    上下文
     * @param fragment   需要回调的fragment
     * @param userId     用户id
     * @param communityId 小区id
     * @param floorId   楼栋id
     * @param callback   回调
     * @param position 楼栋的位置
     * @return {@link Observable}对象，用于获得处理结果
     */
    <T extends Fragment> Observable<Result<T>> showDefectMatterListOfflinePage(
            Context context, T fragment, String userId,
            String communityId, String floorId,
            boolean callback, String houseId, String roleName, LocationObjInter location, PositionObjInter position);

}
