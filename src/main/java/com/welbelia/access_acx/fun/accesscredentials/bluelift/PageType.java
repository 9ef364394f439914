/*
 * Lists the five kinds of access page as enum constants.
 */
package com.welbelia.access_acx.fun.accesscredentials.bluelift;

/**
 * 门禁页面的类型：开门、信箱、升降机、会所、储物柜
 */
public enum PageType {
    OPEN_THE_DOOL_PAGE,
    MAILBOX_PAGE,
    ELEVATOR_PAGE,
    CLUB_PAGE,
    STORAGE_PAGE
}
