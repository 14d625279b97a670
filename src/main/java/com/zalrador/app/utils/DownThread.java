/*
 * Downloads in the calling thread when run is called directly, or in its own thread when start is
 * called. It creates the directory, connects with a 10 s connect limit and a 20 s read limit, and
 * copies only a 200 answer into the temp file in 8 KB chunks. Last, it renames the temp file to
 * the final name.
 */
package com.zalrador.app.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into saveDir/fileName for the page cache. The body goes to a temp file that is
 * renamed only when complete, so a half file is never served.
 */
public class DownThread extends Thread {

    private String url;
    private String fileName;
    private String saveDir;

    public DownThread(String url, String fileName, String saveDir) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
    }

    @Override
    public void run() {
        File dir = new File(saveDir);
        File tmp = new File(dir, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any other status, including a redirect that HttpURLConnection did not follow,
            // returns without writing anything.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // If the rename fails the temp file is removed too, so either a whole file appears or
            // nothing new does.
            if (!tmp.renameTo(new File(dir, fileName))) {
                tmp.delete();
            }
        } catch (Exception e) {
            // Any failure, including a timeout in the middle of the body, deletes the partial temp
            // file.
            Log.e("DownThread", "download fail: " + url, e);
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
