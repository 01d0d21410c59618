/*
 * Maps the server's platform numbers to constants, and back through getValue.
 */
package com.selroren.dsp.model;

/**
 * 广告平台，值与服务端配置的 platform 一致
 */
public enum AdPlatForm {
    NONE(0), GDT(1), TT(2), SAAS(3), MH(4), BXM(91);

    private final int value;

    AdPlatForm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 未知的值返回 NONE */
    public static AdPlatForm fromValue(int value) {
        for (AdPlatForm platForm : values()) {
            if (platForm.value == value) return platForm;
        }
        return NONE;
    }
}
