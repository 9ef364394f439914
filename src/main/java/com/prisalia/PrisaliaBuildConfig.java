package com.prisalia;

/**
 * 支付 SDK 的编译配置
 */
public final class PrisaliaBuildConfig {
    /** 海外版（香港）：界面与支付方式按海外模式 */
    public static final boolean IS_ABROAD = true;
    /** 语言不跟随系统，由宿主 App 通过 PrisaliaSDK.changeLanguage 设定 */
    public static final boolean IS_FOLLOW_SYSTEM = false;
    /** 密码以平台公钥 RSA 加密后上送 */
    public static final boolean IS_RSA_PASSWORD = true;
}
