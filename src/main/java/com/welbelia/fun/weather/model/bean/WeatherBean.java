/*
 * Gson target for both weather responses. The field names are the JSON keys, so renaming a field
 * stops it from being filled. getItem never returns null, and each Item can map its remote image
 * name to a bundled drawable.
 */
package com.welbelia.fun.weather.model.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 天气（现时天气或天气警告）：一组项目，每项有标题、说明（HTML）及图标
 */
public class WeatherBean {
    private ArrayList<Item> Item;

    public ArrayList<Item> getItem() {
        // A missing list yields a new empty list that is not stored, so adding to the returned
        // list leaves the bean unchanged.
        return Item == null ? new ArrayList<Item>() : Item;
    }

    public static class Item {
        private String Title;
        private String Description;
        private String Image;
        private String AirTemperature;
        private String Humidity;

        public String getTitle() {
            return Title;
        }

        /**
         * @return 说明的 HTML
         */
        public String getDescription() {
            return Description;
        }

        /**
         * @return 图标的网址，如 "https://.../pic50.png"
         */
        public String getImage() {
            return Image;
        }

        /**
         * @return 气温（摄氏度）
         */
        public String getAirTemperature() {
            return AirTemperature;
        }

        /**
         * @return 相对湿度（%）
         */
        public String getHumidity() {
            return Humidity;
        }

        /**
         * @return App 内与图标同名的图片（如 pic50.png 对应 drawable weather_pic50）；没有为 null
         */
        public Drawable getLocalIconByName(Context context) {
            if (Image == null) {
                return null;
            }
            // Keeps the text after the last slash. When there is no slash, lastIndexOf returns -1
            // and the whole string is kept.
            String name = Image.substring(Image.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            // The test dot > 0 keeps a name that starts with a dot whole instead of emptying it.
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            // Example: ".../Pic50.PNG" becomes "pic50" and looks up the drawable weather_pic50.
            // getIdentifier returns 0 when no such resource exists, which gives null.
            int resId = context.getResources().getIdentifier("weather_" + name.toLowerCase(), "drawable", context.getPackageName());
            return resId == 0 ? null : context.getResources().getDrawable(resId);
        }
    }
}
