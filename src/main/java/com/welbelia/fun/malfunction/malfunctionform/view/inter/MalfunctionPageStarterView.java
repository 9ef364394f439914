package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 报修模块内的页面切换；返回 Observable 的页面以新的 Activity 打开，其结果交回发起的 fragment
 */
public interface MalfunctionPageStarterView {

    /**
     * 编辑一张报修图片（描述、涂改），结果的 Intent 带 EXTRA_MalItemBean 与 EXTRA_ItemIndex
     */
    <T extends Fragment> Observable<Result<T>> showMalItemEditorPage(Context context, T fragment, int itemIndex,
                                                                     MalfunctionBean.MalItemBean malItemBean);

    /**
     * 职员查核报修单
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionCheckEditorPage(Context context, T fragment, String malfunctionId);

    <T extends Fragment> Observable<Result<T>> showMalfunctionDetailPage(Context context, T fragment, String malfunctionId,
                                                                         String appStaffRole);

    /**
     * 暂不上传、存在本机的报修单
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionLocalDetailPage(Context context, T fragment,
                                                                              MalfunctionBean malfunctionBean);

    /**
     * 报修记录（按状态分页）
     */
    <T extends Fragment> void showMalfunctionListPage(Context context, String appStaffRole);

    <T extends Fragment> Observable<Result<T>> showMalfunctionSignaturePage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showMalItemDetailPage(Context context, T fragment,
                                                                     MalfunctionBean.MalItemBean malItemBean);

    /**
     * 报修表单第二步（联络资料）
     */
    <T extends Fragment> Observable<Result<T>> showMalfunctionEditor2Page(Context context, T fragment,
                                                                          MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg);

    /**
     * 离开报修模块，回到主页
     */
    void exsitMalfunctionModule();
}
