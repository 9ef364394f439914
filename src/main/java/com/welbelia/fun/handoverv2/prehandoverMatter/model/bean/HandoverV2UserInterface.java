package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanObjInter;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.fun.handoverv2.defectState.model.defectRole.HandoverV2Role;

/**
 * Title: HandoverV2UserInterface
 * Project: Handover_App
 * Description: 專案參與人員 User
 */

public interface HandoverV2UserInterface extends UserInterface, HandoverV2Role, LocationObjInter, FloorPlanObjInter {
    /*** 取得項目專案進度 0:未啟動,1:進場作業中,2:MLP作業中，  3:正式交屋作業中，4：MLP結束，  5：DLP作業中，6：結束DLP， 9：交屋作業凍結*/
    int getReportProjectStatus();

    /*** 取得(專案進度)事項階段   1：進場作業中，2：MLP作業中， 3：正式交屋作業中，4：MLP結束,  5：DLP作業中， 6：DLP結束*/
    int getMatterStatus();

    /*** 增加(專案進度)事項狀態 狀態(0：未開放   1：開放)*/
    int getAddMatterStatus();

    /**
     * End time of the MLP stage, kept as a string rather than a date type.
     */
    String getMLPEndTime();

    /**
     * End time of the DLP stage, in the same string form as getMLPEndTime.
     */
    String getDLPEndTime();

}
