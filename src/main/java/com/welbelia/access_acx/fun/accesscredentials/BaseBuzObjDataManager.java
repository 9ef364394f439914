package com.welbelia.access_acx.fun.accesscredentials;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

/**
 * 门禁模块的业务对象数据管理：与 {@link com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager} 相同
 * （列表、分页列表、详情、编辑中的对象，及新增、修改、删除），子类提供各请求的创建和结果的解析
 */
public abstract class BaseBuzObjDataManager<BuzObj extends PageBuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetailArg,
        Detail4EditingArg extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        ListArg, MultiListArg, EditArg>
        extends com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager<BuzObj, ResultBean, UploadArg, DeleteArg,
        DetailArg, Detail4EditingArg, ListArg, MultiListArg, EditArg> {
}
