/*
 * Works out how an in-app web view should cache and show each URL. getWebResourceResponse chains
 * the static helpers. getUrlFileDetails derives a file type, an extension and an encoded cache
 * file name from the URL. getSaveFullPath then decides whether that file is cached and in which
 * folder, and getContentType picks the MIME type when a cached copy is served. If a cacheable file
 * is not on disk yet, a DownThread is started to fetch it. getPageDetails separately classifies a
 * URL into a page index, top and bottom bar flags and a title.
 */
package com.zalrador.app.utils;

import android.webkit.WebResourceResponse;

import com.zalrador.app.entity.FileDetails;
import com.zalrador.app.entity.PageDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

public class Files {

    /**
     * Derives the cache type, extension and file name from the URL by substring tests only, so the
     * first matching branch wins and a query string never blocks a match. A URL matching no branch
     * keeps empty type and extension, and getSaveFullPath then returns an empty path for it.
     */
    public static FileDetails getUrlFileDetails(String url){

        String urlfiletype = "";
        String urlfilehz = "";
        String urlfilename = url;

        if (url.contains(".html") || url.lastIndexOf("/m") == (url.length() - 2)){
            //html 网页文件
            urlfiletype = "html";
            urlfilehz = "html";
            if (url.contains("/m/goods/detail")){
                //处理商品详情页的 文件名去重
                // Keeps only the text before the first "-", so detail URLs that differ after that
                // hyphen share one cache file.
                String[] strArray = url.split("-");
                // split is a regex split, but "-" has no special meaning. If the URL has no
                // hyphen, the whole URL is kept.
                urlfilename = strArray[0];
            }
        }else if(url.contains(".css")){
            //css 样式文件
            urlfiletype = "css";
            urlfilehz = "css";
        }else if(url.contains(".js")){
            //js 脚本文件
            urlfiletype = "js";
            urlfilehz = "js";
        }else if(url.contains(".jpg")){
            //图片 文件
            urlfiletype = "img";
            urlfilehz = "jpg";
        }else if(url.contains(".png")){
            //图片 文件
            urlfiletype = "img";
            urlfilehz = "png";
        }else if(url.contains(".jpeg")){
            //图片 文件
            urlfiletype = "img";
            urlfilehz = "jpeg";
        }else if(url.contains(".gif")){
            //图片 文件
            urlfiletype = "img";
            urlfilehz = "gif";
        }else if(url.contains("qq.com/psb?")){
            //图片 文件
            urlfiletype = "img";
            urlfilehz = "png";
        }
        //对下载的文件路径处理，特别是包含？的问题，做一个编码

            try{
                urlfilename = URLEncoder.encode(urlfilename , "UTF-8");
            }catch(Exception ex){
                // Fallback when encoding throws: the raw URL is used again and characters that
                // cannot appear in file names are stripped out.
                urlfilename = url;
                //去除：" * | ? / < >
                urlfilename = urlfilename.replaceAll(":","").replaceAll("/","").replaceAll("\\?","").replaceAll("\\*","").replaceAll("\\\\","").replaceAll("\"","").replaceAll("<","").replaceAll(">","").replaceAll("|","");
            }
            // A fixed suffix and the extension are appended. The "/a.css" example above ends as
            // "...a.css170718.css". An unmatched URL ends with a bare "." because its extension is
            // empty.
            urlfilename = urlfilename + "170718" + "."+urlfilehz;


        return new FileDetails(urlfilename,urlfiletype,urlfilehz);
    }

    /**
     * Returns the full cache path, or an empty string when the resource must not be cached.
     * getWebResourceResponse relies on that empty string to skip caching. The type is matched with
     * ==, which holds for the string constants getUrlFileDetails assigns.
     */
    public static String getSaveFullPath(String url,String urlfilename,String urlfiletype,String filepathhtml ,String filepathimg){
        String saveFullPath = "";

        if (urlfiletype == "html"){
            //只缓存这些 html 页面
            if (url.indexOf("/m/index.html") != -1 || url.indexOf("/m/goods/list.html") != -1 || url.indexOf("/m/results.html") != -1 || url.indexOf("/m/member/cartdetail.html") != -1 || url.indexOf("/m/member/center.html") != -1 || url.indexOf("/m/goods/detail") != -1 || url.indexOf("/mobile/index.html") != -1 || url.lastIndexOf("/m") == (url.length() - 2)){

                // Only the listed entry pages, goods detail pages and URLs ending in "/m" get an
                // HTML cache path. Any other HTML page keeps the empty path and is never cached.
                saveFullPath = filepathhtml + "/" + urlfilename;
            }
        }else if(urlfiletype == "img"){
            saveFullPath = filepathimg + "/" + urlfilename;
        }else if(urlfiletype == "css"||urlfiletype == "js"){
            // CSS and JS files share the HTML folder, while images use their own folder.
            saveFullPath = filepathhtml + "/" + urlfilename;
        }

        return saveFullPath;
    }
    /**
     * Returns an empty string for a type it does not know. Callers only reach it after a non-empty
     * save path, which limits the type to html, css, js or img.
     */
    public static String getContentType(String urlfiletype,String urlfilehz){
        String contentType   = "";
        if (urlfiletype == "html"){
            contentType = "text/html";
        }else if(urlfiletype == "css"){
            contentType = "text/css";
        }else if(urlfiletype == "js"){
            contentType = "application/javascript";
        }else if(urlfiletype == "img"){
            if (urlfilehz == "png"){
                contentType = "image/png";
            }else if(urlfilehz == "gif"){
                contentType = "image/gif";
            }else{
                // Any image extension other than png or gif, including jpg and jpeg, is served as
                // JPEG.
                contentType = "image/jpeg";
            }
        }
        return contentType;
    }
    /**
     * Sets the page index, the bar flags (1 shows a bar, 0 hides it) and the title from the first
     * matching substring. For example "/m/results.html" gives index 2, both bars shown and a
     * title. Indices 0 to 4 mark the five main pages and 5 marks any other .html page; a few pages
     * get their own codes, covered below.
     */
    public static PageDetails getPageDetails(String url){

        String titleText = "";
        // The defaults survive for any URL without ".html". Such a URL, including one ending in
        // "/m", returns index -1, both bars hidden and an empty title.
        int isshowtopbar = 0, isshowbottombar = 0, pageindex= -1;

        if (url.contains(".html")){
            if (url.indexOf("/m/index.html") != -1) {
                //主页
                pageindex = 0;
                isshowtopbar = 1;
                isshowbottombar = 1;
            } else if (url.indexOf("/m/goods/list.html") != -1) {
                pageindex = 1;
                isshowtopbar = 0;
                isshowbottombar = 1;
            } else if (url.indexOf("/m/results.html") != -1) {
                //最新揭晓
                pageindex = 2;
                isshowtopbar = 1;
                isshowbottombar = 1;
                titleText = "最新揭晓";
            } else if (url.indexOf("/m/member/cartdetail.html") != -1) {

                pageindex = 3;
                isshowtopbar = 1;
                isshowbottombar = 1;
                titleText = "购物车";
            } else if (url.indexOf("/m/member/center.html") != -1) {
                pageindex = 4;
                isshowtopbar = 0;
                isshowbottombar = 1;
            } else {
                //其他页面
                pageindex = 5;
                // Secondary pages show the top bar without the bottom bar. Only the new-user goods
                // page turns its top bar off again.
                isshowtopbar = 1;
                isshowbottombar = 0;

                // The order of tests matters: "orderDetailCodes" is checked before "orderDetail",
                // which is its prefix, here and in the user branch. Moving it later would label
                // code pages with the detail title. A member page that matches nothing keeps index
                // 5 and an empty title.
                if (url.indexOf("/m/member/") != -1) {

                    if (url.indexOf("/m/member/set.html") != -1) {
                        //设置帮助
                        titleText = "设置帮助";
                    } else if (url.indexOf("/m/member/resetpwd") != -1) {
                        //修改密码
                        titleText = "修改密码";
                    } else if (url.indexOf("/m/member/info") != -1) {
                        //个人资料
                        titleText = "个人资料";
                    } else if (url.indexOf("/m/member/headpic.html") != -1) {
                        //会员头像
                        titleText = "会员头像";
                    } else if (url.indexOf("/m/member/nickname.html") != -1) {
                        //修改昵称
                        titleText = "修改昵称";
                    } else if (url.indexOf("/m/member/resetphone") != -1) {
                        //修改手机
                        titleText = "修改手机";
                    } else if (url.indexOf("/m/member/resetNewPhone") != -1) {
                        //绑定新手机
                        titleText = "绑定新手机";
                    } else if (url.indexOf("/m/member/addresslist.html") != -1) {
                        //收货地址
                        titleText = "收货地址";
                    } else if (url.indexOf("/m/member/addressadd.html") != -1) {
                        //编辑地址
                        titleText = "编辑地址";
                    } else if (url.indexOf("/m/member/banklist.html") != -1) {
                        //我的银行卡
                        titleText = "我的银行卡";
                    } else if (url.indexOf("/m/member/bankadd.html") != -1) {
                        //绑定银行卡
                        titleText = "绑定银行卡";
                    } else if (url.indexOf("/m/member/recharge.html") != -1) {
                        //账户充值
                        pageindex = 888;
                        // The recharge page replaces the generic index 5 with its own code, 888,
                        // so callers can tell it apart.
                        titleText = "账户充值";
                    } else if (url.indexOf("/m/member/recordsall.html") != -1) {
                        //夺宝记录
                        titleText = "夺宝记录";
                    } else if (url.indexOf("/m/member/orderDetailCodes") != -1) {
                        //夺宝号码
                        titleText = "夺宝号码";
                    } else if (url.indexOf("/m/member/orderDetail") != -1) {
                        //夺宝详情
                        titleText = "夺宝详情";
                    } else if (url.indexOf("/m/member/recordswin.html") != -1) {
                        //中奖记录
                        titleText = "中奖记录";
                    } else if (url.indexOf("/m/member/invite.html") != -1) {
                        //邀请好友
                        titleText = "邀请好友";
                    } else if (url.indexOf("/m/member/inviteresults.html") != -1) {
                        //我的邀请
                        titleText = "我的邀请";
                    } else if (url.indexOf("/m/member/teacher.html") != -1) {
                        //我要拜师
                        titleText = "我要拜师";
                    } else if (url.indexOf("/m/member/tudiresults.html") != -1) {
                        //我的徒弟
                        titleText = "我的徒弟";
                    } else if (url.indexOf("/m/member/diamond.html") != -1) {
                        //我的宝石
                        titleText = "我的宝石";
                    } else if (url.indexOf("/m/member/stoneexred.html") != -1) {
                        //宝石兑换
                        titleText = "宝石兑换";
                    } else if (url.indexOf("/m/member/redpacket.html") != -1) {
                        //我的红包
                        titleText = "我的红包";
                    } else if (url.indexOf("/m/member/commission.html") != -1) {
                        //我的佣金
                        titleText = "我的佣金";
                    } else if (url.indexOf("/m/member/lottery.html") != -1) {
                        //幸运大转盘
                        titleText = "幸运大转盘";
                    } else if (url.indexOf("/m/member/rechargedetail.html") != -1) {
                        //充值记录
                        titleText = "充值记录";
                    } else if (url.indexOf("/m/member/showlist.html") != -1) {
                        //我的晒单
                        titleText = "我的晒单";
                    } else if (url.indexOf("/m/member/showDetail") != -1) {
                        //晒单详情
                        titleText = "晒单详情";
                    }
                } else if (url.indexOf("/m/goods/") != -1) {
                    //商品的
                    if (url.indexOf("/m/goods/detail") != -1) {
                        //商品详情
                        titleText = "商品详情";
                    } else if (url.indexOf("/m/goods/history") != -1) {
                        //往期揭晓
                        titleText = "往期揭晓";
                    } else if (url.indexOf("/m/goods/showlists") != -1) {
                        //最新晒单
                        titleText = "最新晒单";
                    } else if (url.indexOf("/m/goods/resultDetail") != -1) {
                        //计算结果
                        titleText = "计算结果";
                    } else if (url.indexOf("/m/goods/newUser.html") != -1) {
                        //新手专区
                        isshowtopbar = 0;
                        titleText = "新手专区";
                    }
                } else if (url.indexOf("/m/user/") != -1) {
                    if (url.indexOf("/m/user/goods") != -1) {
                        //TA的夺宝
                        titleText = "TA的夺宝";
                    } else if (url.indexOf("/m/user/win") != -1) {
                        //TA的中奖
                        titleText = "TA的中奖";
                    } else if (url.indexOf("/m/user/showLists") != -1) {
                        //TA的晒单
                        titleText = "TA的晒单";
                    } else if (url.indexOf("/m/user/showDetail") != -1) {
                        //晒单详情
                        titleText = "晒单详情";
                    } else if (url.indexOf("/m/user/orderDetailCodes") != -1) {
                        //夺宝号码
                        titleText = "夺宝号码";
                    } else if (url.indexOf("/m/user/orderDetail") != -1) {
                        //夺宝详情
                        titleText = "夺宝详情";
                    }
                } else if (url.indexOf("/m/login.html") != -1) {
                    // Login gets index 100 and registration 101, again overriding the generic 5.
                    pageindex = 100;
                    titleText = "登录";
                } else if (url.indexOf("/m/reg.html") != -1) {
                    pageindex = 101;
                    titleText = "免费注册";
                } else if (url.indexOf("/m/loginprompt.html") != -1) {
                    pageindex = 1000;
                    // For this page the title is the full URL rather than a fixed label, and the
                    // index is 1000.
                    titleText = url;
                } else if (url.indexOf("/m/notice.html") != -1) {
                    //最新公告
                    titleText = "最新公告";
                } else if (url.indexOf("/m/problem.html") != -1) {
                    //常见问题
                    titleText = "常见问题";
                } else if (url.indexOf("/m/aboutUs.html") != -1) {
                    //关于我们
                    titleText = "关于我们";
                } else if (url.indexOf("/m/newbie.html") != -1) {
                    //新手指南
                    titleText = "新手指南";
                } else if (url.indexOf("/m/pay/alipay.html") != -1) {
                    //支付宝线下充值
                    titleText = "支付宝线下充值";
                } else if (url.indexOf("/m/pay/alipayProcess.html") != -1) {
                    //充值方法
                    titleText = "充值方法";
                } else if (url.indexOf("/m/pay/alipayFail.html") != -1) {
                    //充值失败反馈
                    titleText = "充值失败反馈";
                } else if (url.indexOf("/m/download") != -1) {
                    //邀请好友
                    titleText = "邀请好友";
                }
            }
        }

        return new PageDetails(pageindex,isshowtopbar,isshowbottombar,titleText);

    }


    /**
     * Returns a response streaming the cached file when one exists on disk. Otherwise it returns
     * null and, for a cacheable URL, starts a background download so that a later request can be
     * served from the file.
     */
    public WebResourceResponse getWebResourceResponse(String url,String filepathhtml,String filepathimg){
        FileDetails filedetails = getUrlFileDetails(url);
        String urlfiletype = filedetails.urlfiletype;
        String urlfilename =  filedetails.urlfilename;
        String urlfilehz = filedetails.urlfilehz;
        String savefullpath = getSaveFullPath(url,urlfilename,urlfiletype,filepathhtml,filepathimg);
        //路径为空表示该资源不做缓存
        if (savefullpath != ""){
            // The file name from getUrlFileDetails is deterministic, so each request for the same
            // URL checks the same file.
            File cachedFile = new File(savefullpath);
            if (cachedFile.exists()) {
                InputStream fis= null;
                try{
                    fis = new FileInputStream(cachedFile);
                }catch(IOException ioe){
                    ioe.printStackTrace();
                }
                String contentType = getContentType(urlfiletype,urlfilehz);
                // Every cached type is declared as UTF-8, images included. The stream is handed to
                // the response and is not closed here.
                return new WebResourceResponse(contentType,"utf-8",fis);
            } else {
                // Images are downloaded into the image folder and everything else into the HTML
                // folder. This mirrors the folders getSaveFullPath chose, so the download lands
                // where the next lookup will search.
                if (urlfiletype =="img"){
                    threadDownLoad(url, urlfilename, filepathimg);
                } else {
                    threadDownLoad(url, urlfilename, filepathhtml);
                }
            }
        }
        // Also reached when the file was missing: the current request gets no cached data even
        // though a download has just started.
        return null;
    }

    public void threadDownLoad(String urlstring,String filename,String savepath){
        // Each call starts a new thread. Repeated requests for a file that is still downloading
        // start further threads for the same file.
        new DownThread(urlstring, filename, savepath).start();
    }
}
