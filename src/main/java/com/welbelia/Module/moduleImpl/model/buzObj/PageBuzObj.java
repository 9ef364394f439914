package com.welbelia.Module.moduleImpl.model.buzObj;

/**
 * 可分页的业务对象:在分页数据集中的页码、行号,及分页的起始标记(后台时间)
 */
public interface PageBuzObj {
    String getIdStr();

    /**
     * @return 所在页,从1开始
     */
    int getPagination();

    void setPagination(int pagination);

    /**
     * @return 在整个列表中的行号,从0开始
     */
    int getRowNumber();

    void setRowNumber(int rowNumber);

    /**
     * @return 分页的起始标记(本项的 CurrentServerTime),之后的页以它作为 CurrentServerTime
     */
    String getStartTag();
}
