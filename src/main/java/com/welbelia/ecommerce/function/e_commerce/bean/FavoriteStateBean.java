/*
 * Gson fills both flags from the reply; a flag missing from the reply stays false.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

/**
 * 是否已收藏（IsFavorite 的回复；两种字段任一为 true 即已收藏）
 */
public class FavoriteStateBean {

    private boolean Result;
    private boolean BoolResult;

    public boolean isResult() {
        return Result;
    }

    public boolean isBoolResult() {
        return BoolResult;
    }
}
