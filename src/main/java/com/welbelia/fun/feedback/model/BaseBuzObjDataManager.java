package com.welbelia.fun.feedback.model;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 意见反馈的业务对象数据管理：即 Module 的 BaseBuzObjDataManager（列表、分页列表、详情、编辑中的对象，及新增、修改、删除）
 */
public abstract class BaseBuzObjDataManager<BuzObj extends PageBuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetailArg,
        Detail4EditingArg extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        ListArg, MultiListArg, EditArg>
        extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager<BuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg, Detail4EditingArg, ListArg, MultiListArg, EditArg> {
}
