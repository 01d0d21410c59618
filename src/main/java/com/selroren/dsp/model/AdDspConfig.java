/*
 * Reads one entry of the server's configs array; a missing or unknown platform number becomes NONE
 * through AdPlatForm.fromValue.
 */
package com.selroren.dsp.model;

import org.json.JSONObject;

/**
 * 一条广告配置：平台、应用 id、代码位 id
 */
public class AdDspConfig {
    public AdPlatForm adPlatForm;
    public String app_id;
    public String ad_id;

    public AdDspConfig(JSONObject json) {
        adPlatForm = AdPlatForm.fromValue(json.optInt("platform"));
        app_id = json.optString("app_id");
        ad_id = json.optString("ad_id");
    }
}
