/*
 * Top-level parsed personal-center response: a list of function groups, with equality and hashing
 * based only on that list's contents.
 */
package com.welbelia.fun.PersonalCenterInfo.other.model.bean;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PersonalCenterInfoBean {

    List<FunctionTypeBean> FunctionTypeList;

    public List<FunctionTypeBean> getFunctionTypeList() {
        // A null list returns a fresh empty list on every call without storing it, so changes made
        // to it are lost unless passed back through setFunctionTypeList.
        return FunctionTypeList ==null?new ArrayList<>(): FunctionTypeList;
    }

    public void setFunctionTypeList(List<FunctionTypeBean> functionTypeList) {
        FunctionTypeList = functionTypeList;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PersonalCenterInfoBean bean = (PersonalCenterInfoBean) obj;
        return  Objects.equals(FunctionTypeList, bean.FunctionTypeList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                FunctionTypeList);
    }

}
