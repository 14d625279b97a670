package com.zalrador.app.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.zalrador.app.Constants;
import com.zalrador.app.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本apk，完成后打开安装界面
 */
public class UpdateVersionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String apkUrl = intent.getStringExtra(Constants.APK_DOWNLOAD_URL);
        final File apkFile = new File(UpdateManager.getExternalSdCardPath(), intent.getStringExtra(Constants.APK_FILENAME));
        new Thread() {
            @Override
            public void run() {
                try {
                    download(apkUrl, apkFile);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    Log.e("log", "下载apk失败：" + e);
                }
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void download(String apkUrl, File apkFile) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(apkFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
    }
}
