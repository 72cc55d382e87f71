/*
 * Lists the distribution channel names the SDK compares against. The older CHANNEL_-prefixed
 * constants are deprecated aliases. Most share their value with the newer name, but a few do not,
 * so swapping one for the other can change which channel matches.
 */
package com.nf.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NFChannel {

    @Deprecated
    String CHANNEL_GP = "GooglePlay";
    String GP = "GooglePlay";
    String BI_HP = "BI_HP";
    String BI_MI = "BI_MI";
    @Deprecated
    String CHANNEL_OPPO = "oppo";
    String OPPO = "oppo";
    @Deprecated
    String CHANNEL_9APP = "9app";
    String C9APP = "9app";
    @Deprecated
    String CHANNEL_Mobiistar = "mobiistar";
    String Mobiistar = "mobiistar";
    /**
     * Despite the blank line, this annotation applies to CHANNEL_MI. Its value "MISTROE" differs
     * from MiStore's "MiStore".
     */
    @Deprecated

    String CHANNEL_MI = "MISTROE";
    String MiStore = "MiStore";
    String MI_AndroidGo = "MISTROE_AndroidGo";
    @Deprecated
    String CHANNEL_MI_AndroidGo = "MISTROE_AndroidGo";

    @Deprecated
    String CHANNEL_MI_NEW = "minew";
    String MI_NEW = "minew";

    @Deprecated
    String CHANNEL_WGG = "WGG";
    String WGG = "WGG";
    @Deprecated
    String CHANNEL_SMALI = "smali";
    String SMALI = "smali";
    @Deprecated
    String CHANNEL_SHAREIT = "Shareit";
    String SHAREIT = "Shareit";
    @Deprecated
    String CHANNEL_TapTap = "TapTap";
    String TapTap = "TapTap";

    /**
     * The deprecated value "Sansung" and the current "SanSung" differ in letter case.
     */
    @Deprecated
    String CHANNEL_SANSUNG = "Sansung";
    String SANSUNG = "SanSung";
    @Deprecated
    String CHANNEL_HUAWEI = "Huawei";
    String HUAWEI = "Huawei";

    @Deprecated
    String CHANNEL_IRONSOURCE = "IRONSOURCE";
    String IRONSOURCE = "IRONSOURCE";

    @Deprecated
    String CHANNEL_OPPO_INDIA = "oppoIndia";
    String OPPO_INDIA = "oppoIndia";

    /**
     * The deprecated CHANNEL_MiGP holds "MiGP", whereas MiGP and GP_MI both hold "GP_MI".
     */
    @Deprecated
    String CHANNEL_MiGP = "MiGP";
    String MiGP = "GP_MI";
    String GP_MI = "GP_MI";

    String GP_ADMOB = "GP_ADMOB";
    String GP_MAX = "GP_MAX";
    String GP_TP = "GP_TP";
    String GP_LITE = "GP_Lite";

    /**
     * These remaining CHANNEL_ entries are not deprecated. CHANNEL_OPPOINDIA repeats the value of
     * OPPO_INDIA.
     */
    String CHANNEL_GPMirror = "GPMirror";
    String CHANNEL_VIVO_INDIA = "vivoIndia";
    String CHANNEL_VIVO_INDONESIA = "vivoIndonesia";
    String CHANNEL_OPPOINDIA = "oppoIndia";
    String CHANNEL_OPPOINDONESIA = "oppoIndonesia";
    String TCLPad = "TCLPad";
    String TCL_MAX = "TCL_MAX";
    String WhitePackage = "WhitePackage";


}
