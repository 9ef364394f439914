package com.welbelia.basic.pub.view.newbase;

/**
 * 登录用户: 与 {@link com.welbelia.basic.pub.model.bean.UserBean} 是同一份资料 (同一 JSON),
 * 另带会员卡 (电子住户证) 图片
 */
public class UserBean extends com.welbelia.basic.pub.model.bean.UserBean {

    /** 会员卡图片地址 */
    private String CICMemberImage;

    public UserBean() {
    }

    public String getCICMemberImage() {
        return CICMemberImage;
    }
}
