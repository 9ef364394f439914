/*
 * Stand-in for the DingXiang captcha SDK (com.dingxiang.mobile.captcha; not served by any registry): what the
 * captcha reports.
 */
package com.dingxiang.mobile.captcha;

public enum DXCaptchaEvent {
    DXCAPTCHA_SUCCESS,
    DXCAPTCHA_FAIL
}
