package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

/**
 * 编辑事项的一张图片
 */
public interface FulEditView extends FulItemDetailView {
}
