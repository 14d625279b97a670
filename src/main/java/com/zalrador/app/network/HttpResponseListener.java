/*
 * Sits between the NoHttp queue and a caller's HttpListener. It shows an optional wait dialog from
 * onStart to onFinish and passes the success and failure calls on unchanged.
 */
package com.zalrador.app.network;

import android.content.Context;
import android.content.DialogInterface;

import com.zalrador.app.dialog.WaitDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 包装请求回调：请求期间显示等待框
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private WaitDialog mWaitDialog;
    private HttpListener<T> callback;

    public HttpResponseListener(Context context, final Request<?> request, HttpListener<T> httpCallback, boolean canCancel, boolean isLoading) {
        this.callback = httpCallback;
        // With isLoading false no dialog is created, and onStart and onFinish then do nothing
        // because of their null checks.
        if (isLoading) {
            mWaitDialog = new WaitDialog(context);
            mWaitDialog.setCancelable(canCancel);
            // Only a cancelable dialog gets this listener, so closing it with back also cancels
            // the running request.
            if (canCancel) {
                mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.cancel();
                    }
                });
            }
        }
    }

    @Override
    public void onStart(int what) {
        // The isShowing check keeps a repeated start from showing the same dialog a second time.
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // A null callback drops the result, while the dialog is still shown and dismissed as
        // usual.
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (callback != null) {
            callback.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
