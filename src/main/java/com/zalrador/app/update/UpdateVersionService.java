/*
 * Starts with the apk url and file name as extras and downloads on its own thread into the
 * external storage path. When the file is there it opens the system installer for it. The service
 * then stops itself whether or not the download worked.
 */
package com.zalrador.app.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.zalrador.app.Constants;
import com.zalrador.app.UpdateManager;
import com.zalrador.app.utils.DownThread;

import java.io.File;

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
        final String apkName = intent.getStringExtra(Constants.APK_FILENAME);
        final File apkFile = new File(UpdateManager.getExternalSdCardPath(), apkName);
        new Thread() {
            @Override
            public void run() {
                // The old file is removed first, so the exists check below passes only for a file
                // that this download produced.
                apkFile.delete();
                // 在本线程里下载，完整的文件才会出现
                new DownThread(apkUrl, apkName, apkFile.getParent()).run();
                if (apkFile.exists()) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    // The flag is needed because the activity is started from a service, which has
                    // no task of its own.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } else {
                    Log.e("log", "下载apk失败：" + apkUrl);
                }
                stopSelf();
            }
        }.start();
        // With START_NOT_STICKY, the system does not recreate the service if the process is
        // killed.
        return START_NOT_STICKY;
    }
}
