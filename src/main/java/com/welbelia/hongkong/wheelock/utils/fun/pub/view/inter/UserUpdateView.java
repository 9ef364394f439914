/*
 * Declares one call that fetches the current user as an Observable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter;

import rx.Observable;

/**
 * 从后台重新取得当前用户的视图（如预约、跟进状态改变后）
 */
public interface UserUpdateView<U> {

    Observable<U> update4UserInfo();
}
