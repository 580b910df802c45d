/*
 * Checks for a newer app version and installs it. The constructor sends the version request at
 * once. Its success callback parses the reply with Gson and, when the server's versionCode is
 * higher than the installed one, shows a dialog whose update button starts download. download
 * shows a progress notification, writes the file into the app's files directory, turns progress
 * into a percentage through the shared fileSize field, and opens the package installer on success.
 * All of this runs in async callbacks, so construction returns before any of it happens.
 */
package com.belvavo.happyfinancing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvavo.happyfinancing.callback.UIHanderInterface;
import com.belvavo.happyfinancing.model.AppVersionModel;
import com.belvavo.happyfinancing.mytool.HttpUtil;
import com.belvavo.happyfinancing.myview.CustomDialog;
import com.belvavo.happyfinancing.net.FunCarApiService;
import com.belvavo.happyfinancing.net.http.HttpURL;
import com.belvavo.happyfinancing.notification.NotificationManger;
import com.dorritro.happyfinancing.download.DownloadProgressListener;
import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * Asks the server for the current version and, when it is newer than the installed one, offers to
 * download and install it.
 */
public class VersionUpdating {
    private static final String TAG = "VersionUpdating";
    private Context context;
    private NotificationManger notificationManger;
    /**
     * Total size from the latest onProgress call; while it is still 0, the reported percentage is
     * 0.
     */
    private int fileSize;

    public VersionUpdating(Context context) {
        this.context = context;
        // Creating the object is what triggers the check; the context is kept for the dialog, the
        // notification and the install intent.
        FunCarApiService.getInstance(context).getList(context, HttpURL.GETAPPVERSION, new UIHanderInterface() {
            @Override
            public void onSuccess(Object object) {
                AppVersionModel model = new Gson().fromJson((String) object, AppVersionModel.class);
                // Only a reply with code 0 and an appVersion counts. The server's versionCode is a
                // string parsed here, so "12" against an installed 11 shows the dialog, while an
                // equal or lower code does nothing.
                if (model.getCode() == 0 && model.getAppVersion() != null
                        && Integer.parseInt(model.getAppVersion().getVersionCode()) > getVersionCode()) {
                    showUpdateDialog(model.getAppVersion());
                }
            }

            @Override
            public void onFaile(Object message) {
                Log.i(TAG, "onFaile" + message);
            }
        });
    }

    private int getVersionCode() {
        try {
            // Returns 0 when the package can't be found, so any positive server code then counts
            // as newer.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(AppVersionModel.AppVersion appVersion) {
        // A finishing Activity can no longer show a window, so the dialog is skipped; a
        // non-Activity context goes straight on.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(context);
        dialog.showDialog();
        dialog.getTxt().setText("发现新版本 " + appVersion.getVersionName() + "，是否更新?");
        dialog.getBtnLeft().setText("更新");
        dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                download();
            }
        });
        // "1" marks a required update: the dialog can't be cancelled, and with the right button
        // hidden, updating is the only way out. Any other value, null included, gets a cancel
        // button.
        if ("1".equals(appVersion.getIsMust())) {
            dialog.setCancelable(false);
            dialog.getBtnRight().setVisibility(View.GONE);
        } else {
            dialog.getBtnRight().setText("取消");
            dialog.getBtnRight().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
    }

    private void download() {
        notificationManger = new NotificationManger(context);
        notificationManger.initNotify();
        notificationManger.showProgressNotify();
        final DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void onDownloadSize(int size) {
                notificationManger.getmBuilder().setContentTitle("下载中");
                // Example: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. The long
                // multiply keeps size * 100 from overflowing int once size passes 21474836 bytes.
                notificationManger.setNotify(fileSize > 0 ? (int) (size * 100L / fileSize) : 0);
            }
        };
        // Every download writes to the same update.apk, replacing the previous one.
        File file = new File(context.getFilesDir(), "update.apk");
        HttpUtil.getInstance().getClient().get(HttpURL.DOWNLOADAPP, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // fileSize has to be set before the listener runs, because the listener divides by
                // it.
                fileSize = totalSize;
                listener.onDownloadSize(bytesWritten);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                notificationManger.getmBuilder().setContentText("下载完成");
                notificationManger.setNotify(100);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                notificationManger.getmBuilder().setContentText("下载失败");
                notificationManger.setNotify(0);
            }
        });
    }
}
