/*
 * Extends Serializable, so implementers can be fields of the Serializable beans that hold them.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

/**
 * 列表中显示的一张图片：缩图与原图的网址
 */
public interface RvImageInterface extends Serializable {

    String getLowImageUrl();

    String getHighImageUrl();
}
