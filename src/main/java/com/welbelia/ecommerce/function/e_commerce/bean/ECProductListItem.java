package com.welbelia.ecommerce.function.e_commerce.bean;

/**
 * 商城列表中的一项（商品、代金券等），同一列表可混排
 */
public interface ECProductListItem {
}
