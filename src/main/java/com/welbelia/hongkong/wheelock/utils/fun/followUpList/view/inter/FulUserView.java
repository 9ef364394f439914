/*
 * Contract for supplying the follow-up user as an RxJava Observable and for persisting that user
 * in serialized form.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;

import rx.Observable;

/**
 * 执修跟进取得与保存当前用户的视图
 */
public interface FulUserView {

    Observable<FulUserInterface> getFulUser();

    /**
     * @param userString 序列化后的用户（JSON）
     */
    void toSaveUser(String userString);
}
