/*
 * Holds the app-wide settings as static fields: addresses of pages for the in-app web view, of the
 * wap pages and of local asset pages, server API endpoints, intent extra keys and a few shared
 * mutable values. Almost every address is made by joining Url_Web_Host with a path. All of them
 * are evaluated once, top to bottom, when the class is first loaded. UpdateManager reads
 * ID_BanBen, Url_ForAppUpdate_WebAPI and the two APK_ extra keys.
 */
package com.zalrador.app;

import android.content.Context;

public class Constants {
    public static Context CONTEXT;
    /**
     * Holds only the host; the scheme is added on the next line. Reassigning this field at runtime
     * changes no address built from it, because those strings were joined once during class
     * initialization.
     */
    public static String Url_Domain ="android.1.app.example";
    /**
     * Must stay declared after Url_Domain: static initializers run in textual order, and every
     * address below depends on this one being set first.
     */
    public static String Url_Web_Host = "https://" + Url_Domain;                 /**网站域名**/
    /**
     * Holds the same text as Url_Home below, but as a separate field, so reassigning one leaves
     * the other unchanged.
     */
    public static String Url_WebView_Host = Url_Web_Host + "/m/index.html";    /**App的时候使用**/
    /**
     * UpdateManager sends this as the ID_BanBen parameter of the update check. The decision to
     * show the update prompt compares against the installed package versionCode, not against this
     * number.
     */
    public static int ID_BanBen=2022512; //这里是版本号，通告升级用
    public static int Is_ShenHe=0; //是否上架审核
    /*---App模式下网页跳转---*/
    public static String Url_Home = Url_Web_Host + "/m/index.html";
    public static String Url_Goods = Url_Web_Host + "/m/goods/list.html";
    public static String Url_Newest = Url_Web_Host + "/m/results.html";
    public static String Url_Cart = Url_Web_Host + "/m/member/cartdetail.html";
    public static String Url_Me = Url_Web_Host + "/m/member/center.html";
    public static String Url_Notice = Url_Web_Host + "/m/notice.html";             /**公告的URL**/
    public static String Url_Faq = Url_Web_Host + "/m/problem.html";               /**常见问题的URL**/
    public static String Url_login = Url_Web_Host + "/m/login.html";               /**登入注册**/
    public static String Url_set = Url_Web_Host + "/m/member/set.html";               /**设置**/
    public static String Url_info = Url_Web_Host + "/m/member/info.html";               /**个人资料**/
    public static String Url_recharge = Url_Web_Host + "/m/member/recharge.html";               /**充值**/
    public static String Url_recordsall = Url_Web_Host + "/m/member/recordsall.html";               /**参与的**/
    public static String Url_recordswin = Url_Web_Host + "/m/member/recordswin.html";               /**中奖的**/
    public static String Url_invite = Url_Web_Host + "/m/member/invite.html";               /**推广赚钱**/
    public static String Url_diamond = Url_Web_Host + "/m/member/diamond.html";               /**金币钞票**/
    public static String Url_redpacket = Url_Web_Host + "/m/member/redpacket.html";               /**现金红包**/
    public static String Url_commission = Url_Web_Host + "/m/member/commission.html";               /**推广佣金 **/
    public static String Url_stoneexred = Url_Web_Host + "/m/member/stoneexred.html";               /**夜石兑换 **/
    public static String Url_lottery = Url_Web_Host + "/m/member/lottery.html";               /**幸运抽奖 **/
    public static String Url_rechargedetail = Url_Web_Host + "/m/member/rechargedetail.html";               /**积分明细 **/
    public static String Url_showlist = Url_Web_Host + "/m/member/showlist.html";               /**晒单 **/
    public static String Url_aboutUs = Url_Web_Host + "/m/aboutUs.html";
    /**
     * The query string is already part of the constant, so any further parameter must be appended
     * with & rather than ?.
     */
    public static String Url_payResult = Url_Web_Host + "/m/payResult.html?status=Y";                    /**支付结果页面**/
    public static String Url_forgetPass = Url_Web_Host + "/m/forgetPass.html";                        /**忘记密码**/
    public static String Url_agree = Url_Web_Host + "/m/guaranteedAgreements.html";                        /**竞拍保证金受理协议 **/
    public static String Url_privacy = Url_Web_Host + "/m/privacyAgreement.html";                        /**隐私政策协议 **/
    public static String Url_regAgree = Url_Web_Host + "/m/regAgreement.html";                        /**注册协议 **/


    /*---WAP模式下网页跳转---*/
    public static String Url_wap_index = Url_Web_Host + "/wap/index.html";
    /**
     * Identical to Url_wap_index above; both name the wap home page.
     */
    public static String Url_wap_Home = Url_Web_Host + "/wap/index.html";
    public static String Url_wap_Goods = Url_Web_Host + "/wap/goods/list.html";
    public static String Url_wap_Newest = Url_Web_Host + "/wap/results.html";
    public static String Url_wap_Founds = Url_Web_Host + "/wap/founds.html";               /**发现的URL**/
    public static String Url_wap_Cart = Url_Web_Host + "/wap/member/cartdetail.html";
    public static String Url_wap_Me = Url_Web_Host + "/wap/member/center.html";
    public static String Url_wap_Notice = Url_Web_Host + "/wap/notice.html";             /**公告的URL**/
    public static String Url_wap_Faq = Url_Web_Host + "/wap/problem.html";               /**常见问题的URL**/
    public static String Url_wap_Invite = Url_Web_Host + "/wap/member/invite.html";               /**邀请的URL**/

    /*---App网页内错误页面---*/
    public static String Url_WebView_Error = "file:///android_asset/errors.html";               /**网页内错误页面**/
    public static String Url_WebView_Jump = "file:///android_asset/jump.html";               /**跳转页面**/

    /*---API接口---*/
    public static String HOME_BANNER = Url_Web_Host + "/main_api/getSlideNav.do";         /**app首页广告banner**/
    /**
     * Same endpoint as JIEXIAO below.
     */
    public static String HOME_JIEXIAO = Url_Web_Host + "/main_api/publish_list.do";        /**获取最新的揭晓商品名称和价格**/
    /**
     * Same endpoint as RIGHT_CATEGORY below.
     */
    public static String HOME_CONTENT = Url_Web_Host + "/main_api/goods_list.do";         /**app首页内容**/
    public static String ME_USER_INFO = Url_Web_Host + "/member_api/center.do";               /**获取用户信息**/
    /**
     * Declared final, but it is built from non-final fields, so it is not a compile-time constant.
     * Like the rest, it is computed at class initialization.
     */
    public static final String LEFT_CATEGORY = Url_Web_Host + "/main_api/getGoodsNav.do";  /**商品一级分类**/
    public static final String RIGHT_CATEGORY = Url_Web_Host + "/main_api/goods_list.do";  /**获取所有商品**/
    /**
     * A prefix, not a full address: it ends with a hyphen, and the caller must append the rest of
     * the path before use. GOODS_SEARCH, ZHIFUBAOWANGYE and JDPay follow the same pattern.
     */
    public static final String GOODS_DETAIL = Url_Web_Host + "/m/goods/detail-"; //商品详细
    public static String HOME_JIEXIAO_NEW = Url_Web_Host + "/main_api/getResulting.do";  /**最新揭晓**/
    public static String GOODS_SEARCH = Url_Web_Host + "/m/goods/search-"; //商品搜索
    public static String JIEXIAO = Url_Web_Host + "/main_api/publish_list.do";  /**揭晓**/
    public static String ME = Url_Web_Host + "/main_api/app_login.do";  /**用户**/
    public static String PAY = Url_Web_Host + "/member_api/getPayType.do";  /**支付类型**/
    public static String ZHIFUBAO = Url_Web_Host + "/pay_open/AliPayCreateOrder.do"; /**支付宝支付**/
    public static String ZHIFUBAOWANGYE = Url_Web_Host + "/m/pay/alipay_online-"; /**支付宝支付**/
    public static String WEIXIN = Url_Web_Host + "/pay_open/WXPayCreateOrder.do"; /**微信支付**/
    public static String JDPay = Url_Web_Host + "/m/pay/jdpay-"; /**京东支付**/
    public static String AliPayOffline = Url_Web_Host + "/m/pay/alipay.html"; /**支付宝线下支付**/
    public static String GETSHOP = Url_Web_Host + "/member_api/goodsListbyids.do"; /**获取商品**/
    public static String GETREDPACKAGE = Url_Web_Host + "/member_api/payred.do"; /**获取红包减免金额**/
    public static String GETBALANCE = Url_Web_Host + "/member_api/balance.do"; /**获取可用佣金余额**/
    public static String GETTOKEN = Url_Web_Host + "/member_api/getToken.do"; /**获取token**/
    public static String GETIP = Url_Web_Host + "/main_api/getUserIpAddress.do"; /**获取IP**/
    public static String GETPAY = Url_Web_Host + "/member_api/pay.do"; /**余额支付**/
    public static String GETCLIENTCOOKIE = Url_Web_Host + "/main_api/getClientCookie.do"; /**获取客户端cookie**/
    public static String LOGIN = Url_Web_Host + "/main_api/login.do"; /**登录**/
    public static String REGISTEREDNEWONE = Url_Web_Host + "/main_api/registeredNewOne.do"; /**注册第一步**/
    public static String REGISTEREDNEWTWO = Url_Web_Host + "/main_api/registeredNewTwo.do"; /**注册第二步**/
    public static String VCODE = Url_Web_Host + "/main_api/VCode.do"; /**获取验证码**/
    public static String GETSHENHE = Url_Web_Host + "/main_api/getShenHeState.do"; /**获取审核状态**/
    /**
     * POST target of UpdateManager.getJSONVolley. Its JSON reply is read for res_code, Version,
     * Download, isMustUpdate, UpdateTitle, UpdateInfo and FileName.
     */
    public static String Url_ForAppUpdate_WebAPI = Url_Web_Host + "/main_api/getAppInfo/android"; /**web接口地址，用于App升级检测**/

    /**
     * ShowMessage
     */
    public static class ShowMsgActivity {
        public static String STitle = "showmsg_title";
        public static String SMessage = "showmsg_message";
        public static String BAThumbData = "showmsg_thumb_data";
    }


    /**
     * Shared mutable counter that starts at 0. It lives only in process memory, so it resets
     * whenever the process is recreated.
     */
    public static int cartCounts = 0;
    /*---微信支付所需---*/
    public static String APP_ID = "YOUR_WECHAT_APP_ID";//微信支付所需参数


    /*---App升级检测所需---*/
    public static final String APK_DOWNLOAD_URL = "APK_DOWNLOAD_URL";
    /**
     * Intent extra keys: Download in UpdateManager puts the download address under
     * APK_DOWNLOAD_URL and the file name under APK_FILENAME, so UpdateVersionService must read
     * them with these same keys.
     */
    public static final String APK_FILENAME = "APK_FILENAME";




}
