/*
 * Holds one flag saying whether message push is on, read with isPush and changed with setPush.
 */
package com.welbelia.utils.thirdParty.other.model.bean;

/**
 * 是否接收消息推送
 */
public class EnableMessagePushBean {
    private boolean Push;

    public boolean isPush() {
        return Push;
    }

    public void setPush(boolean push) {
        Push = push;
    }
}
