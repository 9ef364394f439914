/*
 * String constants used as message type codes in packets.
 */
package com.prisalia.lib.api.front.meta;

public class MessageType {

    public final static String MERCHANT = "01";
    public final static String PAY = "02";
}
