/*
 * Constants for the location and privacy-consent flow: the request type codes that
 * NFLocation.competeCountryCode compares against, service addresses, the settings key that stores
 * acceptance, and country-code lists. NFLocation upper-cases a code and matches it against
 * CountryCode to decide whether the consent dialog opens.
 */
package com.nf.location;

public class LConfig {
    /**
     * Only TYPE_IP makes competeCountryCode set the local-IP flag when the reported code is empty.
     */
    public final static int TYPE_LOCAL = 1;
    public final static int TYPE_IP = 2;
    /**
     * 获取位置的地址
     */
    public final static String URL_ADDRESS = "http://ip-api.com/json/";
    /**
     * IP
     */
    public final static String URL_IP = "http://icanhazip.com/";
    public final static String URL_IP1 = "http://www.cz88.net/ip/viewip778.aspx";
    public final static String LinkPrivacy = "https://www.studio.example/privacy.html";
    public final static String LinkService = "https://docs.google.com/document/d/DOCUMENT_ID/edit";
    public final static String PRIVATE_TABLE = "PrivacyAccept";
    /**
     * Key passed to NFSetting.GetBool and SetBool by NFLocation.checkIsAccept and setIsAccept.
     */
    public final static String PRIVATE_KEY = "LocationAccept";
    //可显示弹窗
    public final static String[] CountryCode = { "FR", "DE", "IT", "NL", "BE", "LU", "GB", "IE", "DK", "GR", "ES", "PT", "FI", "SE", "AT", "EE", "LV", "LT", "PL", "CZ", "HU", "SI", "MT", "CY", "RO", "BG", "IN", "KR", "RU" };
    public final static String[] PunishedCountryCode = {"KP","IR","CU","SY","UA-Crimea","UA-Luhantsk","UA-Donetsk"};
}
