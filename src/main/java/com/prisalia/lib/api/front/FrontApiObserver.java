/*
 * Turns Observable notifications into a typed callback: complete() runs first on every
 * notification, then IPay data goes to the abstract update.
 */
package com.prisalia.lib.api.front;

import com.prisalia.lib.api.ApiObserver;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;

import java.io.Serializable;
import java.util.Observable;

/**
 * 注意使用注册执行{@link FrontApi#registerObserver(com.prisalia.lib.api.ApiObserver)}和反注册执行
 * {@link FrontApi#unregisterObserver(com.prisalia.lib.api.ApiObserver)}保证在view删除后不会被通知
 * @param <FrontRespBody>
 */
public abstract class FrontApiObserver<FrontRespBody extends Serializable> extends ApiObserver<IPay<FrontRespHead, FrontRespBody>> {
	@Override
	public void update(Observable observable, Object data) {		
		complete();
		
		// Data that is not an IPay only triggers complete().
		if (data instanceof IPay)
			update(observable, (IPay<FrontRespHead, FrontRespBody>)data);
	}
	
	public void complete() {
	}
	
	public abstract void update(Observable observable, IPay<FrontRespHead, FrontRespBody> data);
}
