/*
 * Builds a unit address string from block, floor and unit, either in a short clerk form or in a
 * localized form; both forms handle house and car park blocks first.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.utils.mmkv.MMKVHelper;

/**
 * 由座、楼层、单位组成显示的地址。座为 "House" 或 "HSE" 时只显示 "House " 加单位；
 * 座为 "CarPark" 时为车位地址（楼层_车位）。
 */
public class Helper_address {

    private static boolean isHouse(String blkName) {
        return "House".equals(blkName) || "HSE".equals(blkName);
    }

    /**
     * 职员端的简短格式，如 "A", "12", "B" 得 "A-12B"
     */
    public static String getAddressClerkFormatString(String blkName, String floorName, String unitName) {
        if (isHouse(blkName)) {
            return "House " + unitName;
        }
        // A car park keeps its block name, so "CarPark", "B1", "23" gives "CarPark B1_23".
        if ("CarPark".equals(blkName)) {
            return blkName + " " + floorName + "_" + unitName;
        }
        return String.format("%1$s-%2$s%3$s", blkName, floorName, unitName);
    }

    /**
     * 按语言的完整格式；单座屋苑（全局设定 isSingleBuilding_Key）不显示座
     */
    public static String getAddressFormatString(Context context, String blkName, String floorName, String unitName) {
        if ("CarPark".equals(blkName)) {
            // Here the car park label comes from a string resource instead of the block name.
            return context.getString(R.string.utils_unitAddress_carpark) + " " + floorName + "_" + unitName;
        }
        if (isHouse(blkName)) {
            return "House " + unitName;
        }
        // The flag is read from global settings on every call, so a change there takes effect on
        // the next address built.
        boolean isSingleBuilding = MMKVHelper.getObj8Key4GlobalSettings("isSingleBuilding_Key", boolean.class);
        if (isSingleBuilding) {
            return String.format(context.getString(R.string.utils_estate_unitAddress_format_hv2), floorName, unitName);
        }
        return String.format(context.getString(R.string.utils_estate_unitAddress_format), blkName, floorName, unitName);
    }
}
