/*
 * Builds display text for an address from its region names and street parts, choosing the order
 * and the separator by the configured language. In English mode the smallest unit comes first and
 * the parts are joined with commas. Other modes put the province first and join with spaces. The
 * region builders skip empty names, but the street parts are appended exactly as given.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;

import java.util.ArrayList;
import java.util.Locale;

public class RegionUtils {
    /**
     * 拼接地区与街道的完整地址
     *
     * @param areaName
     * @param cityName
     * @param provinceName
     * @param street
     */
    public static String getSelectedFullAddressText(String areaName, String cityName, String provinceName, String street) {
        // The region part is already ordered and joined for the current language, so this method
        // only decides where the street goes.
        String address = getSelectedRegionText(areaName, cityName, provinceName);
        StringBuilder stringBuilder = new StringBuilder();
        Locale locale = ECommerce.getConfiguration().getLanguageMode();
        // Locale.equals compares language, country and variant, so only a locale equal to plain
        // "en" takes this branch; for example, en_US falls to the space-joined format.
        if (Locale.ENGLISH.equals(locale)) {
            // With area A, city C, province P and street S this gives "S,A,C,P"; other modes give
            // "P C A S". StringBuilder appends a null street as the text "null".
            stringBuilder.append(street).append(",").append(address);
        } else {
            stringBuilder.append(address).append(" ").append(street);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取购物车地址
     *
     * @param areaName
     * @param cityName
     * @param provinceName
     * @param street
     * @param building
     * @param floor
     * @param unit
     */
    public static String getSelectedFullAddressText(String areaName, String cityName, String provinceName, String street, String building, String floor, String unit) {
        // English gives "U,F,B,S,A,C,P" for unit U, floor F, building B and street S. Other modes
        // give "P C A S B F U". Empty parts are not skipped, so an empty floor leaves "U,,B".
        String address = getSelectedRegionText(areaName, cityName, provinceName);
        StringBuilder stringBuilder = new StringBuilder();
        Locale locale = ECommerce.getConfiguration().getLanguageMode();
        if (Locale.ENGLISH.equals(locale)) {
            stringBuilder.append(unit).append(",");
            stringBuilder.append(floor).append(",");
            stringBuilder.append(building).append(",");
            stringBuilder.append(street).append(",");
            stringBuilder.append(address);
        } else {
            stringBuilder.append(address).append(" ").append(street).append(" ").append(building).append(" ").append(floor).append(" ").append(unit);
        }
        return stringBuilder.toString();
    }

    /**
     * The two helpers take their arguments in opposite orders: the English one is (area, city,
     * province) and the Chinese one is (province, city, area).
     */
    public static String getSelectedRegionText(String areaName, String cityName, String provinceName) {
        StringBuilder stringBuilder = new StringBuilder();
        Locale locale = ECommerce.getConfiguration().getLanguageMode();
        if (Locale.ENGLISH.equals(locale)) {
            String address = getSelectedRegionEngText(areaName, cityName, provinceName);
            stringBuilder.append(address);
        } else {
            String address = getSelectedRegionChiText(provinceName, cityName, areaName);
            stringBuilder.append(address);
        }
        return stringBuilder.toString();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so missing names drop out along with their
     * separator. For example, area "", city C and province P give "C,P"; if all three are empty,
     * the result is "".
     */
    public static String getSelectedRegionEngText(String areaName, String cityName, String provinceName) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> regionNames = new ArrayList<String>();
        if (!TextUtils.isEmpty(areaName)) {
            regionNames.add(areaName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            regionNames.add(cityName);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            regionNames.add(provinceName);
        }
        for (int i = 0; i < regionNames.size(); i++) {
            String s = regionNames.get(i);
            if (i == 0) {
                stringBuilder.append(s);
            } else {
                stringBuilder.append(",").append(s);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the same filtering as the English version but runs from the largest region down and
     * joins with single spaces; for example, province P, city "" and area A give "P A".
     */
    public static String getSelectedRegionChiText(String provinceName, String cityName, String areaName) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> regionNames = new ArrayList<String>();
        if (!TextUtils.isEmpty(provinceName)) {
            regionNames.add(provinceName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            regionNames.add(cityName);
        }
        if (!TextUtils.isEmpty(areaName)) {
            regionNames.add(areaName);
        }
        for (int i = 0; i < regionNames.size(); i++) {
            String s = regionNames.get(i);
            if (i == 0) {
                stringBuilder.append(s);
            } else {
                stringBuilder.append(" ").append(s);
            }
        }
        return stringBuilder.toString();
    }
}
