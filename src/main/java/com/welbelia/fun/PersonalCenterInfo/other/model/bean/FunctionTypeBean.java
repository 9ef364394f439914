/*
 * Gson-filled bean for one group of functions, holding its data type, name, icon URL and list of
 * FunctionInfoBean entries. Getters replace null with "" or an empty list. Equality covers all
 * four fields.
 */
package com.welbelia.fun.PersonalCenterInfo.other.model.bean;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FunctionTypeBean {

    /**
     * DataType : 1
     * FunctionInfoList : []
     * FunctionTypeName : 我的會所設施
     * FunctionIconURL :
     */

    int DataType;
    List<FunctionInfoBean> FunctionInfoList;
    String FunctionTypeName;
    String FunctionIconURL;

    public List<FunctionInfoBean> getFunctionInfoList() {
        // A null list yields a new empty list that is not stored, so adding items to it does not
        // change the bean.
        return FunctionInfoList ==null?new ArrayList<>(): FunctionInfoList;
    }

    public String getFunctionTypeName() {
        return FunctionTypeName ==null?"": FunctionTypeName;
    }

    public String getFunctionIconURL() {
        return FunctionIconURL ==null?"": FunctionIconURL;
    }


    public int getDataType() {
        return DataType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FunctionTypeBean bean = (FunctionTypeBean) obj;
        // List equality checks elements in order through FunctionInfoBean.equals, so the same
        // entries in a different order make two groups unequal.
        return  DataType == bean.DataType &&
                Objects.equals(FunctionInfoList, bean.FunctionInfoList) &&
                Objects.equals(FunctionTypeName, bean.FunctionTypeName) &&
                Objects.equals(FunctionIconURL, bean.FunctionIconURL);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                FunctionInfoList,
                FunctionTypeName,
                FunctionIconURL,
                DataType);
    }
}
