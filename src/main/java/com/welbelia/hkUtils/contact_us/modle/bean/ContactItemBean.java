/*
 * Serializable value holder for one contact entry, filled once through the constructor and read
 * only through getters; the presenters look up these beans per list row and pick display values by
 * comparing getContactType() with the type constants below.
 */
package com.welbelia.hkUtils.contact_us.modle.bean;

import java.io.Serializable;

public class ContactItemBean implements Serializable{

    /**
     * The presenters match these exact strings case-sensitively in a switch; a contact type
     * outside this set is treated like Tel there.
     */
    public static final String CONTACT_TYPE_TEL = "Tel",
                    CONTACT_TYPE_ADDRESS = "Address",
                    CONTACT_TYPE_FAX = "Fax",
                    CONTACT_TYPE_MAIL = "Mail",
                    CONTACT_TYPE_OFFICE_HOURS = "OfficeHours",
                    CONTACT_TYPE_WEBURL = "Weburl";

    int ContactID;
    String ContactClassID
        ,ContactType
        ,ContactName
        ,LocationAxis;

    public ContactItemBean(int contactID, String contactClassID, String contactType, String contactName, String locationAxis) {
        ContactID = contactID;
        ContactClassID = contactClassID;
        ContactType = contactType;
        ContactName = contactName;
        LocationAxis = locationAxis;
    }

    public int getContactID() {
        return ContactID;
    }

    public String getContactClassID() {
        return ContactClassID;
    }

    public String getContactType() {
        return ContactType;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getLocationAxis() {
        return LocationAxis;
    }

}
