/*
 * The service endpoints are built once, when the class loads, so dsp.host must be set before the
 * class is first used.
 */
package com.selroren.dsp.config;

/**
 * DSP 服务地址，基址取系统属性 dsp.host
 */
public class AdConstant {
    public static final String host = System.getProperty("dsp.host", "http://localhost:8866");
    public static final String ad_config_url = host + "/config";
    public static final String ad_event_url = host + "/event";
    public static final String ad_census_url = host + "/census";
}
