/*
 * Declares a class whose body is empty, so it holds no data and defines no behavior.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.act;

public class PushMsgBean {
}
