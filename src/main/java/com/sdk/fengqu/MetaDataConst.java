/*
 * Keys of application meta-data entries; each value must match the manifest name exactly.
 */
package com.sdk.fengqu;

/**
 * AndroidManifest meta-data 名称
 */
public class MetaDataConst {
    public static final String FQ_APP_ID = "FQ_APP_ID";
    public static final String FQ_APP_KEY = "FQ_APP_KEY";
    public static final String Q1_PID = "Q1_PID";
}
