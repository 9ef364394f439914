/*
 * View contract for the contact page; it receives the whole category list after each successful
 * load, on top of BaseView's shared methods.
 */
package com.welbelia.basic.contact_us.view.inter;

import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 联络我们页面：显示按类别分组的联络方式
 */
public interface ContactUsBaseView extends BaseView {

    void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfoList);
}
