/*
 * Static helpers that build display address strings from block, floor and unit names. In the
 * overloads taking typeOfAddr, 1 selects the labelled form and any other value selects a plain
 * joined form. In the labelled form and in the Context-only overload, a block named "House" or
 * "HSE" becomes "House " plus the last name. Context overloads read format strings from resources,
 * while the Clerk variants use fixed patterns and need no Context.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model;

import android.content.Context;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.utils.mmkv.MMKVHelper;

public class Helper_address {

    public static String getAddressFormatString(Context context, int typeOfAddr,
                                                      String blkName, String floorName, String unitName) {
        String address;
        if(typeOfAddr == 1) {
            // equals is called on the literal, so a null blkName skips this branch instead of
            // throwing.
            if ("House".equals(blkName) || "HSE".equals(blkName)) {
                address = "House " + unitName;
            } else {
                address = String.format(
                        context.getString(R.string.handover_unitAddr_format), blkName, floorName, unitName);
            }
        } else {
            // Any typeOfAddr other than 1, including 0 or negatives, lands here: block "A", floor
            // "12" and unit "B" give "A-12B".
            address = getAddressString(blkName, floorName, unitName);
        }

        return address;
    }

    public static String getAddressClerkFormatString(int typeOfAddr, String blkName, String floorName, String unitName) {
        String address;
        if(typeOfAddr == 1) {

            if ("House".equals(blkName) || "HSE".equals(blkName)) {
                address = "House " + unitName;
            } else {
                address = String.format("%1$s-%2$s%3$s", blkName, floorName, unitName);
            }
        } else {
            address = getAddressString(blkName, floorName, unitName);
        }

        return address;
    }

    public static String getAddressFormatString(Context context, String blkName, String floorName, String unitName) {
        String address;
        if ("CarPark".equals(blkName)) {
            // The car park check runs before the house check. Floor "P1" and unit "23" yield the
            // resource label followed by " P1_23".
            address = context.getString(R.string.utils_unitAddress_carpark) + " " + floorName + "_" +unitName;
        } else {
            if ("House".equals(blkName) || "HSE".equals(blkName)) {
                address = "House " + unitName;
            } else {
                // A global settings flag chooses the two-argument format, which gets the floor and
                // unit but not the block name.
                boolean isSingleBuilding = MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class);
                if(isSingleBuilding) {
                    address = String.format(context.getString(R.string.utils_estate_unitAddress_format_hv2), floorName, unitName);
                } else {
                    address = String.format(context.getString(R.string.utils_estate_unitAddress_format), blkName, floorName, unitName);
                }


            }
        }
        return address;
    }

    public static String getAddressString(String blkName, String floorName, String unitName) {
        return String.format("%1$s-%2$s%3$s", blkName, floorName, unitName);
    }


    public static String getAddressFormatString(Context context, int typeOfAddr,
                                                String blkName, String floorName) {
        String address;
        if(typeOfAddr == 1) {
            if ("House".equals(blkName) || "HSE".equals(blkName)) {
                // In this two-name overload floorName fills the last slot, so a house shows "House
                // " plus the floor.
                address = "House " + floorName;
            } else {
                address = String.format(
                        context.getString(R.string.handover_unitAddr_format1), blkName, floorName);
            }
        } else {
            // This is the slash form: block "A" and floor "12" give "A/12".
            address = String.format("%1$s/%2$s", blkName, floorName);
        }

        return address;
    }

    public static String getAddressClerkFormatString(int typeOfAddr, String blkName, String floorName) {
        String address;
        if(typeOfAddr == 1) {

            if ("House".equals(blkName) || "HSE".equals(blkName)) {
                address = "House " + floorName;
            } else {
                address = String.format("%1$s-%2$s", blkName, floorName);
            }
        } else {
            address = String.format("%1$s/%2$s", blkName, floorName);
        }

        return address;
    }


}
