/*
 * Stand-in for the Eleyi Bluetooth lock SDK (com.eleyi.library; not served by any registry): a lock's answer;
 * ack 0 means done.
 */
package com.eleyi.library.data;

public class BaseResp {
    public int ack;
}
