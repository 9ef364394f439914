/*
 * Stand-in for the Eleyi Bluetooth lock SDK (com.eleyi.library; not served by any registry): builds the command
 * frames sent to a lock. The locks are devices that are not rebuilt and their frame format is the vendor's; this
 * stand-in builds a plain frame: 0xA5, command, payload length, payload, XOR of the bytes before it.
 */
package com.eleyi.library;

import java.io.ByteArrayOutputStream;

public class BleSend {

    private static final byte HEAD = (byte) 0xA5;
    private static final byte CMD_OPEN_LOCK = 0x01;
    private static final byte CMD_QUERY_LOCK_INFO = 0x02;

    /** sn: the lock's serial; type: how it is opened; time: BCD date-time of the request. */
    public byte[] openLock(byte[] sn, byte type, byte[] time) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(sn, 0, sn.length);
        payload.write(type);
        payload.write(time, 0, time.length);
        return frame(CMD_OPEN_LOCK, payload.toByteArray());
    }

    public byte[] queryLockInfo() {
        return frame(CMD_QUERY_LOCK_INFO, new byte[0]);
    }

    private static byte[] frame(byte command, byte[] payload) {
        byte[] out = new byte[payload.length + 4];
        out[0] = HEAD;
        out[1] = command;
        out[2] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 3, payload.length);
        byte check = 0;
        for (int i = 0; i < out.length - 1; i++) {
            check ^= out[i];
        }
        out[out.length - 1] = check;
        return out;
    }
}
