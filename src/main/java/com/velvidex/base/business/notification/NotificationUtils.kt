/*
 * Posts the app's single notification. It first records whether notifications are enabled and
 * returns early when they are off. Otherwise it builds a custom-layout notification that opens the
 * app's launch activity when tapped. On Android O and later the channel is created before notify,
 * because notifications there need a channel matching CHANNEL_ID. The fixed NOTIFICATION_ID means
 * each call replaces the previous notification instead of adding another.
 */
package com.velvidex.base.business.notification

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.meltezo.adsdkgroup.utils.Ui
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 系统通知：上报通知开关状态，开启时发出应用通知，点击回到应用。
 */
object NotificationUtils {
    private const val CHANNEL_ID = "app_notification"
    private const val NOTIFICATION_ID = 1001

    fun show(activity: Activity) {
        val enabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        // The status is reported before the check, so devices with notifications disabled are
        // counted too.
        MStatNew.hitNotificationStatus(enabled)
        if (!enabled) {
            return
        }
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose ID already exists does not add a second one, so this can run on
        // every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, BaseApp.appInfo.appName(), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // 文字颜色跟随系统通知栏的文字颜色，深浅主题下都可读
        val textColor = Ui.getNotificationColor(activity)
        val remoteViews = RemoteViews(activity.packageName, R.layout.notification_layout).apply {
            setImageViewResource(R.id.notify_icon, R.drawable.ic_launcher)
            setTextViewText(R.id.notify_title, BaseApp.appInfo.appName())
            setTextColor(R.id.notify_title, textColor)
            setTextColor(R.id.notify_content, textColor)
        }
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        // Android 12 and later require FLAG_IMMUTABLE. Request code 0 with FLAG_UPDATE_CURRENT
        // makes every call reuse the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            activity, 0, launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Auto-cancel removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(activity, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(BaseApp.appInfo.appName())
            .setCustomContentView(remoteViews)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
