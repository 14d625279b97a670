/*
 * Checks the server for a newer app build and offers to download it. checkUpdateInfo posts
 * ID_BanBen to the update API through Volley. InitJSONObject parses the reply and fills the
 * download fields only when the advertised Version exceeds the installed versionCode.
 * showNoticeDialog then reads those fields, and its update button passes the address and file name
 * to UpdateVersionService. The fields are valid only after a successful reply, so the dialog and
 * Download must follow it.
 */
package com.zalrador.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalrador.app.update.UpdateVersionService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {
    private String UpdateTitle;
    private String UpdateInfo;
    private String FileName;
    private String WebAPI = Constants.Url_ForAppUpdate_WebAPI;
    private String apkUrl;
    private int isMustUpdate;
    // 通知对话框
    private AlertDialog noticeDialog;
    private Activity mActivity;
    final static String TAG = "log";
    public UpdateManager(Activity context) {
        this.mActivity = context;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdateInfo() {
        getJSONVolley();
    }

    public void getJSONVolley() {
        // A new queue is created on every check. Volley delivers the listeners below on the main
        // thread, which lets InitJSONObject build a dialog.
        RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        Map<String, String> params = new HashMap<String, String>();
        // Sent as a string inside the JSON body, for example {"ID_BanBen":"2022512"}.
        params.put("ID_BanBen", Constants.ID_BanBen + "");
        JSONObject paramJsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, WebAPI, paramJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                InitJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server failures are only logged; no dialog appears and nothing is
                // retried.
                Log.e(TAG, "请求错误：" + error);
            }
        });
        requestQueue.add(jsonObjRequest);
    }

    private void InitJSONObject(JSONObject data) {
        try {
            // A missing or mistyped key makes getInt or getString throw, and the catch swallows
            // it, so a malformed reply shows no dialog.
            if (data.getInt("res_code") == 1) {
                int latestVersion = data.getInt("Version");
                // Example: with installed versionCode 5, a Version of 6 stores the fields and
                // shows the dialog, while 5 or lower does nothing. If the lookup fails, getVersion
                // returns 0, so any positive Version prompts.
                if (latestVersion > getVersion()) {
                    apkUrl = data.getString("Download");
                    isMustUpdate = data.getInt("isMustUpdate");
                    UpdateTitle = data.getString("UpdateTitle");
                    UpdateInfo = data.getString("UpdateInfo");
                    FileName = data.getString("FileName");
                    showNoticeDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity );
        builder.setTitle(UpdateTitle);
        builder.setMessage(UpdateInfo);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try{
                    Download();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
        // Only the value 0 adds a dismiss button. Any other value leaves just the update button,
        // and with setCancelable(false) the dialog cannot be closed without choosing to update.
        if (isMustUpdate == 0) {
            // 稍后更新
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        //点back不退出
        builder.setCancelable(false);
        noticeDialog = builder.create();
        // Exceptions from show are caught and logged, so a failed display ends the check without
        // crashing.
        try{
            noticeDialog.show();
        }catch (Exception e){
            Log.e("e", e.getMessage());
        }

    }

    private void Download()throws Exception {
        Log.e(TAG,"下载最新apk");
        Intent intentService = new Intent(mActivity, UpdateVersionService.class);
        intentService.putExtra(Constants.APK_DOWNLOAD_URL, apkUrl);
        intentService.putExtra(Constants.APK_FILENAME, FileName);
        mActivity.startService(intentService);
    }
    /**
     * Reads the versionCode of the installed package. Returns 0 when the lookup throws or yields
     * null.
     */
    private int getVersion() {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            if (null != info) {
                versionCode = info.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 获取外部储存路径
     */
    public static String getExternalSdCardPath() {
        File sdDir = Environment.getExternalStorageDirectory();//获取根目录
        return sdDir.toString();
    }
}
