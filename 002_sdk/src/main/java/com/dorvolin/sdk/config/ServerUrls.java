/*
 * Holds fixed addresses: two agreement pages, four host roots that SdkConstants2.ApiUrl extends
 * with queries or paths, a full H5 index address, and the brand id. Each host ends in a slash,
 * which the ApiUrl entries rely on.
 */
package com.dorvolin.sdk.config;

public class ServerUrls {

    //user子域名列表
    public static final String userAgreementUrl = "https://syuser.sdkplatform.example/xy/lcwl.html"; //用户协议

    public static final String privacyPolicyUrl = "https://syuser.sdkplatform.example/ys/lcwl.html"; //隐私政策

    //user子域名hosturl
    public static final String userHostUrl = "https://syuser.sdkplatform.example/";


    public static final String czHostUrl = "https://sycz.sdkplatform.example/";


    public static final String staticHostUrl = "https://systatic.sdkplatform.example/";
	
	public static final String partnerHostUrl = "https://sypartner.sdkplatform.example/";
	
	/**
	 * This address is written out in full rather than built from staticHostUrl, so changing that
	 * host leaves it unchanged.
	 */
	public static final String sdkH5IndexUrl = "https://systatic.sdkplatform.example/sdkh5/new/sdk/index.html";
	

    /**
     * This is the same text as SdkBuildInfo.flavorPartLcwl and as the page name in both agreement
     * addresses.
     */
    public static final String brandId = "lcwl";//品牌id
}
