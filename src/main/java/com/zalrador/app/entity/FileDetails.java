/*
 * Derives a local file name, a coarse file type and an extension from a URL. getUrlFileDetails
 * chooses the type by the first substring test that matches. It then URL-encodes the name, or
 * strips path characters if encoding throws, and appends the extension.
 */
package com.zalrador.app.entity;

import java.net.URLEncoder;

public class FileDetails {
    public String urlfilename;
    public String urlfiletype;
    public String urlfilehz;

    public FileDetails(String urlfilename, String urlfiletype, String urlfilehz) {
        this.urlfilename = urlfilename;
        this.urlfiletype = urlfiletype;
        this.urlfilehz = urlfilehz;
    }

    public static FileDetails getUrlFileDetails(String url){
        String filetype = "";
        String hz = "";
        String fn = url;
        // The html branch also matches URLs ending in "/m"; for example, a 20-character URL whose
        // last "/m" starts at index 18. The tests run in order, so a URL containing both ".html"
        // and ".js" is typed as html.
        if (url.contains(".html") || (url.lastIndexOf("/m")==url.length()-2)) {
            filetype = "html";
            hz = "html";
            if (url.contains("/m/goods/detail")) {//详情页
                // Detail-page URLs are cut at the first hyphen, so URLs that differ only after it
                // get the same name; ".../m/goods/detail-12.html" becomes ".../m/goods/detail".
                String[] split = url.split("-");
                fn = split[0];
            }
        } else if (url.contains(".css")){
            filetype = "css";
            hz = "css";
        } else if (url.contains(".js")){
            filetype = "js";
            hz = "js";
        } else if (url.contains(".jpg")){
            filetype = "img";
            hz = "jpg";
        } else if (url.contains(".png")){
            filetype = "img";
            hz = "png";
        }else if (url.contains(".jpeg")){
            filetype = "img";
            hz = "jpeg";
        }else if (url.contains(".gif")){
            filetype = "img";
            hz = "gif";
        }else if (url.contains("qq.com/psb?")){
            filetype = "img";
            hz = "png";
        }
        // When no branch matches, hz stays empty and the final name ends in a bare dot.
        try {
            fn = URLEncoder.encode(fn,"UTF-8");
        } catch (Exception ex) {
            // The fallback starts again from the whole URL, so the hyphen cut made for detail
            // pages is lost on this path.
            fn = url;
            fn = fn.replaceAll(":", "").replaceAll("/", "").replaceAll("\\?", "")
                    .replaceAll("\\*", "").replaceAll("\\\\", "").replaceAll("\"", "")
                    .replaceAll("<", "").replaceAll(">", "").replaceAll("|", "");
        }
        // For example, "a.com/x.png" is encoded to "a.com%2Fx.png" and becomes
        // "a.com%2Fx.png.png", so the extension is doubled.
        fn = fn + "." +hz;
        return new FileDetails(fn, filetype, hz);
    }
}
