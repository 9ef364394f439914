/*
 * Holds the GetMarketingSet response as parsed by Gson: a result code and message, plus four flag
 * and URL pairs that control an extra icon on four home entries. Because OtherDataModel uses a
 * default Gson, JSON keys must match these field names exactly, including case.
 */
package com.welbelia.basic.fun.main.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetMarketingSetResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * ResultType : 0
     * ResultMessage : 成功
     * EasyLivingAttachiCon : true
     * GOSHOPAttachiCon : true
     * OneSHOPAttachiCon : true
     * ServiceAttachiCon : true
     * EasyLivingAttachiConURL: "",
     * GOSHOPAttachiConURL: "",
     * OneSHOPAttachiConURL: "",
     * ServiceAttachiConURL: "",
     */

    private int ResultType;
    private String ResultMessage;
    /**
     * A flag missing from the JSON stays false, which HomeAdapter reads as hiding that entry's
     * icon.
     */
    boolean EasyLivingAttachiCon;
    boolean GOSHOPAttachiCon;
    boolean OneSHOPAttachiCon;
    boolean ServiceAttachiCon;
    String EasyLivingAttachiConURL;
    String GOSHOPAttachiConURL;
    String OneSHOPAttachiConURL;
    String ServiceAttachiConURL;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public boolean isEasyLivingAttachiCon() {
        return EasyLivingAttachiCon;
    }

    public String getEasyLivingAttachiConURL() {
        // Returns an empty string instead of null when the key is absent or null; the other three
        // URL getters do the same.
        if(EasyLivingAttachiConURL==null){
            return "";
        }
        return EasyLivingAttachiConURL;
    }

    public boolean isGOSHOPAttachiCon() {
        return GOSHOPAttachiCon;
    }

    public String getGOSHOPAttachiConURL() {
        if(GOSHOPAttachiConURL==null){
            return "";
        }
        return GOSHOPAttachiConURL;
    }

    public boolean isOneSHOPAttachiCon() {
        return OneSHOPAttachiCon;
    }

    public String getOneSHOPAttachiConURL() {
        if(OneSHOPAttachiConURL==null){
            return "";
        }
        return OneSHOPAttachiConURL;
    }

    public boolean isServiceAttachiCon() {
        return ServiceAttachiCon;
    }

    public String getServiceAttachiConURL() {
        if(ServiceAttachiConURL==null){
            return "";
        }
        return ServiceAttachiConURL;
    }
}
