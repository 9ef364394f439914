package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;

import rx.Observable;

/**
 * 收楼 v2 的页面取得当前用户（HandoverV2UserInterface）并在更新后保存
 */
public interface HandoverV2UserView {

    /**
     * @return 当前登录的用户；未登录时先显示登录界面
     */
    Observable<HandoverV2UserInterface> getHandoverV2User();

    /**
     * @param userJson 更新后的用户（JSON）
     */
    void toSaveUser(String userJson);
}
