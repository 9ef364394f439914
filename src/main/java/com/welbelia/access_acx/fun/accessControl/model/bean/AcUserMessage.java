/*
 * Immutable pairing of a message type code with an Android string resource id. The two factories
 * tie each type to its text: in-line to the in-line tip and not-found to the disconnect tip. Both
 * fields are set once and only read afterwards.
 */
package com.welbelia.access_acx.fun.accessControl.model.bean;

import com.welbelia.access_acx.R;

public class AcUserMessage {
    //排队
    public static final  int MESSAGE_TYPE_排队 =1;
    //未找到设备
    public static final  int MESSAGE_TYPE_NOT_FOUNT =2;

    private final int mMessageType;
    private final int mMessageContentResId;

    public static AcUserMessage newInLineInstance(){
        return new AcUserMessage(MESSAGE_TYPE_排队,R.string.ac_tips_in_line);
    }

    public static AcUserMessage newNotFountInstance(){
        return new AcUserMessage(MESSAGE_TYPE_NOT_FOUNT,R.string.disconnect_tips);
    }

    /**
     * Accepts any pair without checks, so a caller can attach a type to unrelated text.
     */
    public AcUserMessage(int messageType, int messageContentResId){
        mMessageType = messageType;
        mMessageContentResId = messageContentResId;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public int getMessageContentResId() {
        return mMessageContentResId;
    }
}
