/*
 * Holds one key-holding record: the holder role's id and name, plus the time the record was added,
 * kept as text and read back as a Joda DateTime.
 */
package com.welbelia.basic.fun.unitInfo.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 钥匙记录 Bean
 * <p>
 */
public class KeyRecordBean implements Serializable
{
	private int KeyHoldRole;

	private String KeyHoldRoleName;

	private String AddTime;

	// ------------------------------------------------ ↓↓ getter setter ↓↓ -------------------------------------------------

	public int getKeyHoldRole()
	{
		return KeyHoldRole;
	}

	public String getKeyHoldRoleName()
	{
		return KeyHoldRoleName;
	}

	public DateTime getAddTime()
	{
		// Builds a new DateTime from the stored text on every call; text Joda cannot parse throws
		// IllegalArgumentException, and a null AddTime is read by Joda as the current instant.
		return new DateTime(AddTime);
	}
}
