/*
 * Immutable event carrying one PushSwitchEnum type, fixed at construction and read with getType.
 */
package com.welbelia.utils.thirdParty.other.model.bean;

/**
 * 推送設置事件 (通過 EventBus 發出)
 */
public class PushSetBean {
    private final PushSwitchEnum mType;

    public PushSetBean(PushSwitchEnum type) {
        mType = type;
    }

    public PushSwitchEnum getType() {
        return mType;
    }
}
