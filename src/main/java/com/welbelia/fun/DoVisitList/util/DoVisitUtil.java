/*
 * Keeps the queue of pending visit counts in MMKV as one object under a fixed key. Every operation
 * loads the whole object, changes it and writes it back, so no in-memory copy is shared between
 * callers. AddQuantity counts a visit at most once per point, type and user until initIs clears
 * the flags. DoVisitListPresenter later subtracts the uploaded counts from this queue.
 */
package com.welbelia.fun.DoVisitList.util;

import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJListBean;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJUtilBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;

public class DoVisitUtil {

    static public DoVisitVJUtilBean getListBeans(){
        DoVisitVJUtilBean listBeans = MMKVHelper.getObj8Key("DoVisitList", "DoVisitList", DoVisitVJUtilBean.class);
        // A missing store yields an empty bean, so callers never receive null.
        if (listBeans ==null){
            return new DoVisitVJUtilBean();
        }
        return listBeans;
    }
    static public void setListBeans(DoVisitVJUtilBean listBeans){
        L.e("--->","DoVisitUtil:setListBeans");
        // Null is stored as an empty bean, so a later read still finds an object.
        if (listBeans ==null){
            MMKVHelper.setObj8Key("DoVisitList","DoVisitList",new DoVisitVJUtilBean());
        }else {
            MMKVHelper.setObj8Key("DoVisitList","DoVisitList",listBeans);
        }
    }

    static public void initIs(){
        DoVisitVJUtilBean listBeans = getListBeans();
        for (DoVisitVJListBean doVisitVJListBean : listBeans.getListBeans()) {
            // Clearing every flag lets AddQuantity count each key once more.
            doVisitVJListBean.setIs(false);
        }
        setListBeans(listBeans);
    }
    static public void AddQuantity(long PointId,int Type,String UserId){
        L.e("--->","DoVisitUtil:PointId="+PointId+":Type="+Type+":UserId="+UserId);
        DoVisitVJUtilBean listBeans = getListBeans();
        for (DoVisitVJListBean doVisitVJListBean : listBeans.getListBeans()) {
           if (doVisitVJListBean.getPointId()==PointId){
               if (doVisitVJListBean.getType()==Type){
                   if (doVisitVJListBean.getUserId().equals(UserId)){
                       // The flag stops repeated counting. Example: two calls with the same key
                       // leave the quantity at 1 until initIs resets the flags.
                       if (!doVisitVJListBean.is()){
                           doVisitVJListBean.setQuantity(doVisitVJListBean.getQuantity()+1);
                           doVisitVJListBean.setIs(true);
                           setListBeans(listBeans);
                       }
                       // A matching entry ends the search even when it was already counted, so no
                       // duplicate entry is added.
                       return;
                   }
               }
           }
        }
        // This is a new key, so the entry is added already flagged, with quantity 1.
        listBeans.getListBeans().add(new DoVisitVJListBean(true,Type,101,UserId,PointId,1));
        setListBeans(listBeans);

    }

}
