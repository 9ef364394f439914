package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

/**
 * 取消预订的结果
 * ResultType：long 0.失败 1.成功 2.不能取消
 */
public class CancelBookingResultBean extends ResultBean {
}
