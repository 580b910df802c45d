/*
 * Posts and updates a single download-progress notification, either as a standard progress bar or
 * as a custom layout. initNotify must run first, since it creates the system manager, the shared
 * builder and the pending intent that every other method uses. All notifications use the same id,
 * so each call replaces the one already shown. DownloadThread steps the shared progress field from
 * 0 to 100 and pushes updates through setNotify or showCustomProgressNotify, reading isPause and
 * indeterminate from the outer object.
 */
package com.belvavo.happyfinancing.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.belvavo.happyfinancing.R;

public class NotificationManger {

    public NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private Context context;
	private PendingIntent pendingIntent;
	private int flags;
	private final int VersionUpdaCode = 153;
    DownloadThread downloadThread;
    private boolean isCustom;
    private int progress = 0;
    public Boolean indeterminate = true;
	public boolean isPause = false;
	
	public NotificationManger(Context context) {
		this.context = context;
	}
	
	public void initNotify(){
		mNotificationManager  = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The PendingIntent to launch our activity if the user selects this notification
		pendingIntent = PendingIntent.getActivity(context, 1,
				new Intent(), flags);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
				.setContentIntent(pendingIntent)
				.setPriority(Notification.PRIORITY_DEFAULT)//通知级别，
				.setOngoing(false)//为true 时滑动删除时不可见
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.ic_logo);

	}


    /**
     * 自定义的Notification
     */
    public void showCustomProgressNotify(String status) {

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_custom_progress);
        mRemoteViews.setImageViewResource(R.id.custom_progress_icon,
                R.drawable.ic_logo);
        mRemoteViews.setTextViewText(R.id.tv_custom_progress_title,
                "今日头条");

        mRemoteViews.setTextViewText(
                R.id.tv_custom_progress_status, status);

        // A progress of 100 or more hides the bar entirely instead of showing it full, leaving
        // only the status text.
        if (progress >= 100) {// 完成进度时，隐藏 进度条
            mRemoteViews.setProgressBar(R.id.custom_progressbar, 0, 0,
                    false);
            mRemoteViews
                    .setViewVisibility(R.id.custom_progressbar, View.GONE);


        } else {// 处理中

            mRemoteViews.setProgressBar(R.id.custom_progressbar, 100,
                    progress, false);

            mRemoteViews.setViewVisibility(R.id.custom_progressbar,
                    View.VISIBLE);
        }

        mBuilder.setContent(mRemoteViews).setContentIntent(pendingIntent)
                .setTicker("头条更新");

        Notification notification = mBuilder.build();
        notification.contentView = mRemoteViews;
        // Uses the same id as the other notify calls, so this replaces any standard progress
        // notification already shown.
        mNotificationManager.notify(VersionUpdaCode, notification);
    }

    public void showProgressNotify() {

        downloadThread = null;
        isCustom = false;
        // With indeterminate forced to true, the animated bar is shown and the worker thread does
        // not push numeric progress through setNotify.
        indeterminate = true;

        mBuilder.setContentTitle("等待下载").setContentText("进度:")
                .setTicker("开始下载");

        if (indeterminate) {
            // indeterminate的进度条会一直显示，通知发送后页面滚动到另一页，再回到通知时发现进度条还在滚动。
            mBuilder.setProgress(0, 0, true);
        } else {
            // 默认进度条,通知发送后页面滚动到另一页，再回到通知时发现进度条依然是刚通知时的进度,而不会继续刷新到现在的进度条。
            mBuilder.setProgress(100, progress, false);
        }
        mNotificationManager.notify(VersionUpdaCode, mBuilder.build());
    }

    public NotificationCompat.Builder getmBuilder(){
        return mBuilder;
    }
    /**
     * progress is drawn against a maximum of 100, so callers pass a percentage; values outside 0
     * to 100 are not clamped here.
     */
    public void setNotify(int progress) {
        // 默认进度条,通知发送后页面滚动到另一页，再回到通知时发现进度条依然是刚通知时的进度,而不会继续刷新到现在的进度条。
        mBuilder.setProgress(100, progress, false);
        mNotificationManager.notify(VersionUpdaCode, mBuilder.build());
    }

    class DownloadThread extends Thread {

        /**
         * This field shadows the outer isCustom; with its default of false, the standard
         * notification path below is taken.
         */
        private boolean isCustom;

        @Override
        public void run() {
            int now_progress = 0;
            // Runs eleven steps, 0, 10, ... 100, one per second while not paused; setting
            // downloadThread to null stops the loop at the next check.
            while (now_progress <= 100 && downloadThread != null) {
                // While paused, progress stays where it is but the loop still sleeps a second per
                // pass, so it waits rather than spinning.
                if (isPause == false) {
                    progress = now_progress;

                    if (!isCustom) {
                        mBuilder.setContentTitle("下载中");
                        if (!indeterminate) {
                            setNotify(progress);
                        }

                    } else {
                        showCustomProgressNotify("下载中");
                    }

                    now_progress += 10;
                }
                try {
                    // 模拟进度的滚动
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }

            // The completion notice is posted only when the loop ended by passing 100, not when
            // downloadThread was cleared.
            if (downloadThread != null) {
                if (!isCustom) {
                    mBuilder.setContentText("下载完成").setProgress(0, 0, false);
                    mNotificationManager.notify(VersionUpdaCode,
                            mBuilder.build());
                } else {
                    showCustomProgressNotify("下载完成");
                }
            }

        }
    }

}
