/*
 * Holder for the stored visit records; getListBeans creates an empty list on first access, so
 * callers always get a non-null list.
 */
package com.welbelia.fun.DoVisitList.other.model.bean;

import java.util.ArrayList;
import java.util.List;

public class DoVisitVJUtilBean {

    List<DoVisitVJListBean> listBeans;

    public List<DoVisitVJListBean> getListBeans() {
        if (listBeans == null) {
            listBeans =  new ArrayList<DoVisitVJListBean>();
        }
        return listBeans;
    }

}
