/*
 * Stores and queries the user's saved inbox items in local LitePal tables through DataSupport:
 * notices, necessity items, and merchants split into food, shopping and other tables. The merchant
 * helpers and add2NoticeList delete any row with the same id and language (and type for notices)
 * before saving, which keeps one row per key and gives a re-saved item the newest id. The list
 * getters filter by language and sort by id descending, so the most recently saved rows come
 * first. add2NoticeList reverses its input before saving so that reads return the caller's
 * original order.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.bean.NecessityItem;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class InboxUtils {
    /**
     * These keys select the table in isInFavourite; ESTATE_DB selects the notice table.
     */
    public static final String OTHER_DB="OtherSql";
    public static final String SHOPPING_DB="ShoppingSql";
    public static final String FOOD_DB="FoodDrinkSql";
    public static final String LIVING_DB="EasyLiningSql";
    public static final String ESTATE_DB="EstateInfoSql";

    /**
     * Loads every row of the chosen table and compares ids one by one, ignoring language and type.
     * For LIVING_DB the match is on the necessity class id, not the necessity id. An unrecognised
     * key, or an empty table, returns false.
     */
    public static boolean isInFavourite(String db,long id){
        List<InboxEasyLivingSql> list_easyliving;
        List<InboxNoticeSql> list_notice;
        List<InboxFoodDrinkSql> list_foodDrinkSql;
        List<InboxShoppingSql> list_shoppingSqls;
        List<InboxOtherSql> list_otherSqls;
        // A switch on a String throws NullPointerException when db is null.
        switch (db){
            case LIVING_DB:
                list_easyliving= DataSupport.findAll(InboxEasyLivingSql.class);
                if (list_easyliving!=null&&list_easyliving.size()>0){
                    for (InboxEasyLivingSql aSql : list_easyliving) {
                        if (aSql.getNecessityClassId() == id) {
                            return true;
                        }
                    }
                }

                break;
            case ESTATE_DB:
                list_notice=DataSupport.findAll(InboxNoticeSql.class);
                if (list_notice!=null&&list_notice.size()>0){
                    for (InboxNoticeSql aSql : list_notice) {
                        if (aSql.getNoticeId() == id) {
                            return true;
                        }
                    }
                }

                break;
            case FOOD_DB:
                list_foodDrinkSql=DataSupport.findAll(InboxFoodDrinkSql.class);
                if (list_foodDrinkSql!=null&&list_foodDrinkSql.size()>0) {
                    for (InboxFoodDrinkSql aSql : list_foodDrinkSql) {
                        if (aSql.getShopId() == id) {
                            return true;
                        }
                    }
                }
                break;
            case SHOPPING_DB:
                list_shoppingSqls=DataSupport.findAll(InboxShoppingSql.class);
                if (list_shoppingSqls!=null&&list_shoppingSqls.size()>0) {
                    for (InboxShoppingSql aSql : list_shoppingSqls) {
                        if (aSql.getShopId() == id) {
                            return true;
                        }
                    }
                }
                break;
            case OTHER_DB:
                list_otherSqls=DataSupport.findAll(InboxOtherSql.class);
                if (list_otherSqls!=null&&list_otherSqls.size()>0) {
                    for (InboxOtherSql aSql : list_otherSqls) {
                        if (aSql.getShopId() == id) {
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    public static void addToFavorEstate(NoticeListBean noticeListBean,String aType,int language){
        // Saves without deleting an existing row first, so calling it twice for one notice stores
        // two rows; add2NoticeList does that deletion itself.
        new InboxNoticeSql(aType,language,noticeListBean).save();
    }

    public static void addToFavorNecessity(NecessityItem item){
        // No prior removal is done here, so repeated calls add duplicate rows; isInFavourite still
        // reports true either way.
        InboxEasyLivingSql sql=new InboxEasyLivingSql();
        sql.setNecessityClassChiName(item.getNecessityChiName());
        sql.setNecessityClassEngName(item.getNecessityEngName());
        sql.setNecessityClassId(item.getNecessityClassId());
        sql.setNecessityClassImage(item.getNecessityImage());
        sql.setNecessitySimChiName(item.getNecessityChiName());
        sql.setNecessityId(item.getNecessityId());
        sql.save();
    }

    /**
     * Deletes the row with the same shop id and language before saving, so each shop has one row
     * per language, and the re-saved row gets the highest id. Type strings must match "F&B",
     * "Shopping" or "Others" exactly; any other value saves nothing.
     */
    public static void addToMerchant(ShopItemBean item, String aType, int language){
        long shopId=item.getShopId();
        switch (aType){
            case "F&B":
                removeInboxFoodItem(shopId,language);
                new InboxFoodDrinkSql(language,aType,item).save();
                break;
            case "Shopping":
                removeInboxShoppingItem(shopId,language);
                new InboxShoppingSql(language,aType,item).save();
                break;
            case "Others":
                removeInboxOtherItem(shopId,language);
                new InboxOtherSql(language,aType,item).save();
                break;
        }
    }

    /**
     * Builds a MerchantItem by copying the shop id, names in traditional Chinese, English and
     * simplified Chinese, user id, icon path and online-call flag.
     */
    private static MerchantItem getMerchantItem(MerchantDetail merchantDetail){
        MerchantItem item= new MerchantItem();
        item.setShopId(merchantDetail.getShopId());
        item.setChiName(merchantDetail.getName(Locale.TRADITIONAL_CHINESE));
        item.setEngName(merchantDetail.getName(Locale.ENGLISH));
        item.setSimChiName(merchantDetail.getName(Locale.SIMPLIFIED_CHINESE));
        item.setUserId(merchantDetail.getUserId());
        item.setShopIconPath(merchantDetail.getShopIconPath());
        item.setIsOnlineCall(merchantDetail.isOnlineCall());
        return item;
    }




    /**
     * Each removeAll method clears its whole table regardless of language or type.
     */
    public static void removeAllNotice(){
        DataSupport.deleteAll(InboxNoticeSql.class);
    }

    public static void removeAllShopping(){
        DataSupport.deleteAll(InboxShoppingSql.class);
    }

    public static void removeAllOther(){
        DataSupport.deleteAll(InboxOtherSql.class);
    }

    public static void removeAllFood(){
        DataSupport.deleteAll(InboxFoodDrinkSql.class);
    }

    public static void removeInboxNoticeItem(long noticeId, String aType, int language){
        // Numeric values are bound as strings through string concatenation; a row is deleted only
        // when notice id, language and type all match.
        DataSupport.deleteAll(InboxNoticeSql.class,"NoticeId = ? AND LanguageType = ? AND " +
                "EstateInfoType = ?",""+noticeId,""+language,aType);
    }

    public static void removeInboxFoodItem(long shopId, int language){
        DataSupport.deleteAll(InboxFoodDrinkSql.class,"ShopId = ? AND LanguageType = ?",""+shopId,""+language);
    }

    public static void removeInboxShoppingItem(long shopId, int language){
        DataSupport.deleteAll(InboxShoppingSql.class,"ShopId = ? AND LanguageType = ?",""+shopId,""+language);
    }

    public static void removeInboxOtherItem(long shopId, int language){
        DataSupport.deleteAll(InboxOtherSql.class,"ShopId = ? AND LanguageType = ?",""+shopId,""+language);
    }

    public static List<InboxFoodDrinkSql> getFoodList(int language){
       // Sorting by id descending puts the most recently saved row first.
       return  DataSupport.where("LanguageType = ?",""+language).order("id desc")
                .find(InboxFoodDrinkSql.class);
    }

    public static List<InboxShoppingSql> getShoppingList(int language){
        return  DataSupport.where("LanguageType = ?",""+language).order("id desc")
                .find(InboxShoppingSql.class);
    }

    public static List<InboxNoticeSql> getNoticeList(int language,String aType){
        return  DataSupport.where("LanguageType = ? AND EstateInfoType = ?",""+language,aType).order("id desc")
                .find(InboxNoticeSql.class);
    }

    public static List<InboxOtherSql> getOtherList(int language){
        return  DataSupport.where("LanguageType = ?",""+language).order("id desc")
                .find(InboxOtherSql.class);
    }

    public static void add2NoticeList(ArrayList<NoticeListBean> dataList, String aType, int language){
        // Reverses the caller's list in place, so the caller sees the new order afterwards. With
        // [A, B, C] the saves go C, B, A with rising ids, and getNoticeList's id-descending read
        // returns A, B, C again.
        Collections.reverse(dataList);
        for (NoticeListBean bean : dataList) {
            // Deleting first means a notice received again is stored once and moves according to
            // its new position.
            removeInboxNoticeItem(bean.getNoticeId(),aType,language);
            addToFavorEstate(bean, aType, language);
        }
    }

    /**
     * No reversal is done here, so for [A, B] the ids rise A then B and the getters return B, A.
     * An empty list changes nothing.
     */
    public static void add2MerchantList(String aType, ArrayList<ShopItemBean> dataList,
                                  int language){
        for (ShopItemBean shopItemBean : dataList) {
            addToMerchant(shopItemBean,aType,language);
        }
    }
}
