/*
 * Turns incoming push messages into system notifications and sends refreshed push tokens to the
 * backend. onMessageReceived reads title, text, image URL, redirection URL, section id and
 * schedule id from the message and passes them to sendNotification. That method downloads the
 * optional image and picks the tap target: a VIEW intent for the redirection URL, or a deep link
 * into MainActivity chosen by section. It then posts the notification on the default channel.
 */
package com.ralvelio.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDeepLinkBuilder

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalnetia.core.model.Sections
import com.zalnetia.core.screens.main.MainPresenter
import com.zalnetia.core.utils.Utils
import com.ralvelio.BuildConfig
import com.ralvelio.R
import com.ralvelio.main.MainActivity

import java.net.HttpURLConnection
import java.net.URL

import org.koin.android.ext.android.get

class LiquidFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Returns null on any failure (bad URL, network error, data that is not an image), so the
     * caller falls back to a text-only notification; the download blocks the calling thread.
     */
    private fun getBitmapFromUrl(url: String): Bitmap? {
        try {
            val myUrl = URL(url)
            val connection = myUrl.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // use closes the stream even if decoding throws.
            val myBitmap = input.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
            return myBitmap
        } catch (e: Exception) {
            return null
        }
    }


    private fun sendNotification(message: String, title: String, mediaUrl: String?, redirectionUrl: String?, sectionIdStr: String?, scheduleIdStr: String?) {
        // Empty gives 0L and "3" gives 3L; a non-numeric value throws NumberFormatException, which
        // is not caught here.
        val destinationId = if (sectionIdStr.isNullOrEmpty()) 0L else sectionIdStr.toLong()
        // Empty gives -1, which is still passed to the deep link as scheduleId.
        val scheduleId = if (scheduleIdStr.isNullOrEmpty()) -1 else scheduleIdStr.toInt()
        val channelId = getString(R.string.default_notification_channel_id)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification)
        notificationBuilder.setContentText(message)
        notificationBuilder.setAutoCancel(true)
        // Shows the full message when expanded; replaced below by BigPictureStyle if the image
        // loads.
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        notificationBuilder.setSound(soundUri)
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorAccent))
        if (title.isNotEmpty()) {
            notificationBuilder.setContentTitle(title)
        }
        mediaUrl?.let {
            if (it.isNotEmpty()) {
                val bmp: Bitmap? = getBitmapFromUrl(it)
                if (bmp != null) {
                    val bitmapStyle = NotificationCompat.BigPictureStyle()
                    bitmapStyle.bigPicture(bmp)
                    // Hides the large icon in the expanded view so the picture is not shown twice;
                    // the collapsed view still shows bmp as the large icon.
                    bitmapStyle.bigLargeIcon(null)
                    notificationBuilder.setStyle(bitmapStyle)
                    notificationBuilder.setLargeIcon(bmp)
                }
            }
        }
        // A redirection URL takes priority over the section; onMessageReceived passes "" for
        // missing keys, so both checks rely on the empty case.
        if (!redirectionUrl.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(redirectionUrl)
            // From Android 12 a PendingIntent must state its mutability explicitly, otherwise
            // creation throws; immutable, as it wraps an implicit intent.
            val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else 0
            // FLAG_ONE_SHOT lets the intent be used only once; request code 0 is shared by every
            // notification.
            val pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT or flag)
            notificationBuilder.setContentIntent(pendingIntent)
        } else {
            val args = Bundle()
            args.putInt("scheduleId", scheduleId)
            val deepLinkBuilder = NavDeepLinkBuilder(this)
                    .setComponentName(MainActivity::class.java)
                    .setGraph(R.navigation.main)
                    .setArguments(args)
            // Section numbers are widened to Long to compare with destinationId; any value that
            // matches no listed section opens home.
            when (destinationId) {
                Sections.Loyalty.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.cardsFragment)
                }
                // Mapping follows the code, not the names: Offers opens actionsFragment and
                // Coupons opens offersFragment.
                Sections.Offers.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.actionsFragment)
                }
                Sections.Coupons.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.offersFragment)
                }
                Sections.Rewards.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.earnedFragment)
                }
                Sections.CoffeeReview.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.coffeeReview)
                }
                Sections.ReferAFriend.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.inviteFragment)
                }
                Sections.ContactUs.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.contactUsFragment)
                }
                Sections.News.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.newFragment)
                }
                Sections.Scan.number.toLong() -> {
                    deepLinkBuilder.setDestination(R.id.scanFragment)
                }
                else -> {
                    deepLinkBuilder.setDestination(R.id.home)
                }
            }
            notificationBuilder.setContentIntent(deepLinkBuilder.createPendingIntent())
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; creating one that already exists keeps the settings the
        // user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
        // Fixed id 0, so each new notification replaces the one before it.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A missing title becomes "", and sendNotification then sets no title.
        val title = remoteMessage.getData().get("title") ?: ""
        // Text comes from "body", then "text", then the notification payload's body, and finally
        // "".
        var message = remoteMessage.getData().get("body")
        if (message == null) {
            message = remoteMessage.getData().get("text")
            if (message == null) {
                message = remoteMessage.getNotification()?.getBody() ?: ""
            }
        }
        val mediaUrl = remoteMessage.getData().get("media-url") ?: ""
        val redirectionUrl = remoteMessage.getData().get("redirection-url") ?: ""
        val sectionId = remoteMessage.getData().get("sectionId") ?: ""
        val scheduleId = remoteMessage.getData().get("scheduleId") ?: ""

        sendNotification(message, title, mediaUrl, redirectionUrl, sectionId, scheduleId)
    }

    override fun onNewToken(token: String) {
        // Registers the refreshed push token with the backend
        val presenter: MainPresenter = MainPresenter(get(), get())
        presenter.registerDevice(token, BuildConfig.VERSION_NAME, Utils.getLanguage(this))
    }
}
