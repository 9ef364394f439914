package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

/**
 * 会所预订请求的通用结果
 * ResultType	long	0.失败 1.成功（其余值见各接口说明）
 * ResultMessage	string	对应结果提示语
 */
public class ResultBean {
    private int ResultType;
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
