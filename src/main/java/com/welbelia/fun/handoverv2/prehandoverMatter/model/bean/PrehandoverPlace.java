/*
 * Identifies the place a matter belongs to by class id, display name and unit id, and supplies
 * that name to position code through getPositionName. Instances come from a MalfunctionClassBean,
 * from a location-class result with a language-dependent name, or from the id and name
 * constructors. The id and name are fixed once set, and only UnitInfoId can change afterwards.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import com.welbelia.basic.fun.position.model.PositionObjInter;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

public class PrehandoverPlace implements PositionObjInter {

    private final String Name;

    /**
     * Takes the bean's class id, Name and HouseFloorInfoId; the int floor id widens to long.
     */
    public static PrehandoverPlace newInstance(MalfunctionClassBean malfunctionClassBean) {
        PrehandoverPlace prehandoverPlace = new PrehandoverPlace(malfunctionClassBean.getMalfunctionClassId(),malfunctionClassBean.getName(),malfunctionClassBean.getHouseFloorInfoId());
        return prehandoverPlace;
    }

    public PrehandoverPlace(String id, String name, long unitInfoId) {
        MalfunctionClassId = id;
        Name = name;
        UnitInfoId = unitInfoId;
    }
    // 获取实例
    public static PrehandoverPlace getInstanceFrom(GetMalfunctionLocationClassResultBean prehandoverPlaceBean) {
        // Picks the name for the current stored language, passing NameSimChi, NameChi, NameEng and
        // NameEng again as the candidates.
        String contentAccordingToLanguageMode = LanguageHelper.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(), prehandoverPlaceBean.getNameSimChi(), prehandoverPlaceBean.getNameChi(), prehandoverPlaceBean.getNameEng(), prehandoverPlaceBean.getNameEng());
        PrehandoverPlace prehandoverPlace = new PrehandoverPlace(prehandoverPlaceBean.getLocationMalfunctionClassId() + "", contentAccordingToLanguageMode,prehandoverPlaceBean.getHouseFloorInfoId());
        return prehandoverPlace;
    }
    public long getUnitInfoId() {
        return UnitInfoId;
    }

    public void setUnitInfoId(long unitInfoId) {
        UnitInfoId = unitInfoId;
    }

    private long UnitInfoId;

    /**
     * Uses the "N/A" id and leaves UnitInfoId at 0.
     */
    public PrehandoverPlace(String name) {
        this.Name = name;
        this.MalfunctionClassId = PrehandoverPlace.STRING_EMPTY_MATTER_PLACE_ID;
    }
    /**
     * Leaves UnitInfoId at 0.
     */
    public PrehandoverPlace(String id, String name) {
        this.MalfunctionClassId = id;
        this.Name = name;
    }

    private final String MalfunctionClassId;

    public String getMatterPlaceId() {
        return MalfunctionClassId;
    }

    public String getMatterPlaceName() {
        return Name;
    }

    public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";

    @Override
    public String getPositionName() {
        return Name;
    }
}
