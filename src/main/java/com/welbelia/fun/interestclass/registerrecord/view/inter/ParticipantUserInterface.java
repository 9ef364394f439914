/*
 * One participant's details used to fill a registration form, sex given as an int code.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

/**
 * 一名参加者（常用报名人或报名表中的学员），用来填入报名表；Sex 1 男 2 女
 */
public interface ParticipantUserInterface {
    String getName();

    String getResidentCard();

    String getAge();

    String getTelphone();

    int getSex();
}
