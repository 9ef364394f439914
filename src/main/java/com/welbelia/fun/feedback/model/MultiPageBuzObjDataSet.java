/*
 * Subclass of the module's paged data set that only passes its page capacity on; the paging cache
 * in FeedbackDataManager extends it.
 */
package com.welbelia.fun.feedback.model;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 意见反馈的分页数据集：即 Module 的 MultiPageBuzObjDataSet
 */
public abstract class MultiPageBuzObjDataSet<T extends PageBuzObj>
        extends com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet<T> {

    public MultiPageBuzObjDataSet(int pageCapacity) {
        super(pageCapacity);
    }
}
