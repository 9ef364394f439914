/*
 * Persists the visit records as one DoVisitVJUtilBean under the "DoVisitList" key in MMKV, and
 * each update reads, changes and writes back the whole holder. AddQuantity counts displays, and
 * initIs marks every stored record as countable again.
 */
package com.welbelia.fun.DoVisitList.other.model.bean;

import com.welbelia.utils.mmkv.MMKVHelper;

import java.util.List;

public class DoVisitVJBean {

    public DoVisitVJUtilBean getListBeans() {
        DoVisitVJUtilBean obj = MMKVHelper.getObj8Key("DoVisitList","DoVisitList",DoVisitVJUtilBean.class);
        if (obj == null) {
            obj = new DoVisitVJUtilBean();
        }
        return obj;
    }

    public void setListBeans(DoVisitVJUtilBean doVisitVJUtilBean) {
        if (doVisitVJUtilBean == null){
            MMKVHelper.setObj8Key("DoVisitList","DoVisitList",new DoVisitVJUtilBean());
        }else {
            MMKVHelper.setObj8Key("DoVisitList","DoVisitList", doVisitVJUtilBean);
        }
    }


    public void initIs() {
        DoVisitVJUtilBean doVisitVJUtilBean = getListBeans();
        List<DoVisitVJListBean> listBeans = doVisitVJUtilBean.getListBeans();
        for (DoVisitVJListBean b : listBeans) {
            b.setIs(true);
        }
        setListBeans(doVisitVJUtilBean);
    }


    /**
     * Finds the record that matches the point id, type and user. If one is found, its count grows
     * by one only when its flag is set; otherwise nothing is saved. With no match, a new record is
     * added with count 1 and flag false, so later calls for it are ignored until initIs runs.
     */
    public void AddQuantity(long id, int type, String userId) {
        DoVisitVJUtilBean doVisitVJUtilBean = getListBeans();
        List<DoVisitVJListBean> listBeans = doVisitVJUtilBean.getListBeans();
        for (DoVisitVJListBean b : listBeans) {
            if (b.getPointId() == id && b.getType() == type && b.getUserId().equals(userId)) {
                if (b.is()) {
                    b.setQuantity(b.getQuantity()+1);
                    setListBeans(doVisitVJUtilBean);
                }
                return;
            }
        }
        listBeans.add(new DoVisitVJListBean(false,type,101,userId,id,1));
        setListBeans(doVisitVJUtilBean);
    }
}
