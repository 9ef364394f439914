/*
 * Holds the terms of one payment-product application. ApplyBusiInterface reads the handle,
 * settlement, allot and sub-merchant fields directly and sends getBusiItem's output as busiList.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.text.TextUtils;

public class BusiPayBean {
	public int handleType = 0;
	public int settlementCycle = 0; // 结算周期
	public int allotFlag = 0; // 是否需要分账
	public String childMerchantCode; //二级商户号
	// busiCode:收款产品码
	// futureRateType:费率类型
	// futureRate:费率
	// futureMinAmount:保底费率下限
	// futureMaxAmount:保底费率上限
	public String busiCode;
	public int futureRateType = 0;
	public double futureRate = 0;
	public String futureMinAmount;
	public String futureMaxAmount;

	/**
	 * Builds tags in a fixed order. For example, busiCode "X", futureRateType 1 and futureRate 0.6
	 * with no amounts gives
	 * <busiCode>X</busiCode><futureRateType>1</futureRateType><futureRateValue>0.6</futureRateValue>.
	 * Note that futureRate is written under the futureRateValue tag.
	 */
	public String getBusiItem() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<busiCode>").append(busiCode)
				.append("</busiCode>");
		stringBuilder.append("<futureRateType>").append(futureRateType)
				.append("</futureRateType>");
		stringBuilder.append("<futureRateValue>").append(futureRate)
				.append("</futureRateValue>");
		// The min and max tags are left out entirely when their amount is null or empty.
		if (!TextUtils.isEmpty(futureMinAmount)) {
			stringBuilder.append("<futureMinAmount>").append(futureMinAmount)
					.append("</futureMinAmount>");
		}
		if (!TextUtils.isEmpty(futureMaxAmount)) {
			stringBuilder.append("<futureMaxAmount>").append(futureMaxAmount)
					.append("</futureMaxAmount>");
		}
		String result = stringBuilder.toString();
		// The returned String is already separate from the builder, so clearing the builder does
		// not change it.
		stringBuilder.delete(0, stringBuilder.length());
		return result;
	}
}
