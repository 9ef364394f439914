/*
 * Holds one locker cabinet as Gson fills it from the server's detail reply, with field names
 * matching the JSON keys. It also finds a door by its lock-board address. Door lookup and toString
 * both go through getAccessControlList, which replaces a missing list with an empty one.
 */
package com.welbelia.access_acx.fun.accesslocker.model.bean;

import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlLockerBean;

import java.util.ArrayList;

/**
 * 储物柜（快递柜）：柜内各柜门。柜门的 LockerCode 为 "锁板号,箱号"
 */
public class AccessLockerBean {
    private String AccessLockerId;
    private String Name;
    private ArrayList<AccessControlLockerBean> AccessControlList;

    public String getAccessLockerId() {
        return AccessLockerId;
    }

    public String getName() {
        return Name;
    }

    public ArrayList<AccessControlLockerBean> getAccessControlList() {
        // Gson leaves the field null when the reply has no AccessControlList. Creating the list
        // here lets callers loop over it and add to it without null checks.
        if (AccessControlList == null) {
            AccessControlList = new ArrayList<>();
        }
        return AccessControlList;
    }

    /**
     * @return 该锁板、箱号的柜门；没有则为 null
     */
    public AccessControlLockerBean getLockerDoor8Addr(int boardId, int lockId) {
        // Board 2, box 5 gives "2,5". The match is on exact text, so a door coded "02,5" or "2, 5"
        // is not found. When several doors match, the first one wins.
        String lockerCode = boardId + "," + lockId;
        for (AccessControlLockerBean bean : getAccessControlList()) {
            if (lockerCode.equals(bean.getLockerCode())) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AccessLocker ").append(AccessLockerId).append(' ').append(Name);
        for (AccessControlLockerBean bean : getAccessControlList()) {
            sb.append("\n    ").append(bean.getLockerCode()).append(' ').append(bean.getAllStateStr());
        }
        return sb.toString();
    }
}
