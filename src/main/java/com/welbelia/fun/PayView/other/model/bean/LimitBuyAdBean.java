/*
 * Wraps the ad list response; its getter replaces a missing Advertisement list with an empty one.
 */
package com.welbelia.fun.PayView.other.model.bean;

import java.util.ArrayList;
import java.util.List;

public class LimitBuyAdBean {

        List<AdsImageBean> Advertisement;

        public List<AdsImageBean> getAdvertisement() {
            if(Advertisement == null) return new ArrayList<>();

            return Advertisement;
        }

}
