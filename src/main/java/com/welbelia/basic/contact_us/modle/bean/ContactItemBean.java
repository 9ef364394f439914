/*
 * Holds one contact entry: its ID, class ID, type and display name, fixed at construction, plus a
 * longitude and latitude that setters can change later. Being Serializable, it can be written with
 * Java serialization, for example into an Intent extra.
 */
package com.welbelia.basic.contact_us.modle.bean;

import java.io.Serializable;

public class ContactItemBean implements Serializable
{
	/**
	 * Known contact type values; the constructor stores any type string it is given without
	 * checking it against these.
	 */
	public static final String CONTACT_TYPE_ADDRESS  ="Address";
	public static final String CONTACT_TYPE_FAX   ="Fax";
	public static final String CONTACT_TYPE_MAIL   ="Mail";
	public static final String CONTACT_TYPE_OFFICE_HOURS   ="OfficeHours";
	public static final String CONTACT_TYPE_TEL   ="Tel";
	public static final String CONTACT_TYPE_WEBURL   ="Weburl";
	int ContactID;
	String ContactClassID;
	String ContactType;
	String ContactName;
	/**
	 * Both coordinates stay 0.0 until set, because the constructor does not touch them.
	 */
	double Lng;
	double Lat;
	public double getLng()
	{
		return Lng;
	}
	public void setLng(double lng)
	{
		Lng = lng;
	}
	public double getLat()
	{
		return Lat;
	}
	public void setLat(double lat)
	{
		Lat = lat;
	}
	public ContactItemBean(int contactID, String contactClassID, String contactType, String contactName)
	{
		ContactID = contactID;
		ContactClassID = contactClassID;
		ContactType = contactType;
		ContactName = contactName;
	}
	public int getContactID()
	{
		return ContactID;
	}
	public String getContactClassID()
	{
		return ContactClassID;
	}
	public String getContactType()
	{
		return ContactType;
	}
	public String getContactName()
	{
		return ContactName;
	}
}
