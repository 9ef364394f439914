package com.welbelia.utils.helper;

import android.content.Context;

import com.welbelia.utils.R;

/**
 * 由座、层、单位拼出显示用的地址。座名为 "CarPark" 时为车位，"House"/"HSE" 时为独立屋。
 */
public class Helper_Address {

    /**
     * 含座名的地址，如 "A座 12樓 B室"
     */
    public static String getAddressFormatString(Context context, String blkName, String floorName, String unitName) {
        if ("CarPark".equals(blkName) || "House".equals(blkName) || "HSE".equals(blkName)) {
            return getSpecialAddress(context, blkName, floorName, unitName);
        }
        return String.format(context.getString(R.string.utils_estate_unitAddress_format), blkName, floorName, unitName);
    }

    /**
     * 不含座名的地址（单幢小区用），如 "12樓 B室"
     */
    public static String getAddressFormatString1(Context context, String blkName, String floorName, String unitName) {
        if ("CarPark".equals(blkName) || "House".equals(blkName) || "HSE".equals(blkName)) {
            return getSpecialAddress(context, blkName, floorName, unitName);
        }
        return String.format(context.getString(R.string.utils_estate_unitAddress_format_hv2), floorName, unitName);
    }

    private static String getSpecialAddress(Context context, String blkName, String floorName, String unitName) {
        if ("CarPark".equals(blkName)) {
            return context.getString(R.string.utils_unitAddress_carpark) + " " + floorName + "_" + unitName;
        }
        return "House " + unitName;
    }
}
