/*
 * Serializable bean filled by Gson, using the server's JSON key names as its package-private field
 * names.
 */
package com.welbelia.basic.contact_us.modle.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个联络类别及其下的联络方式
 */
public class ContactUsInfo implements Serializable {

    String ContactClassID;
    String ContactClassName;
    ArrayList<ContactItemBean> Contact;

    public String getContactClassName() {
        return ContactClassName;
    }

    /**
     * 没有联络方式时返回空列表
     */
    public ArrayList<ContactItemBean> getContact() {
        // The empty list is stored, so later reads return the same instance and additions to it
        // persist.
        if (Contact == null) {
            Contact = new ArrayList<>();
        }
        return Contact;
    }
}
