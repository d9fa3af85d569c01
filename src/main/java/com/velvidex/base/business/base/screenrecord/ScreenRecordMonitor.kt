/*
 * Watches the external MediaStore video and image collections, including their descendant URIs.
 * Callbacks are delivered on a dedicated background thread through two UriObserver instances. The
 * object's init creates that thread once, along with a main-thread handler. startMonitor registers
 * both observers; endMonitor unregisters them and drops every pending main-handler message.
 */
package com.velvidex.base.business.base.screenrecord

import android.content.ContentResolver
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import com.velvidex.base.business.base.BaseApp

/**
 * 监听媒体变化
 */
object ScreenRecordMonitor {
    const val TAG = "ScreenRecordMonitor"
    /**
     * Bound to the main looper; ScreenRecordConfront also uses it to schedule the delayed process
     * exit.
     */
    var mainHandler: Handler //切换线程
    private var contentResolver: ContentResolver? = null
    private var videoObserver: UriObserver
    private var imageObserver: UriObserver

    init {
        // A separate thread keeps observer onChange work off the main thread.
        val handlerThread = HandlerThread("uriobserver")
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        mainHandler = Handler(Looper.getMainLooper())
        videoObserver = UriObserver(handler)
        imageObserver = UriObserver(handler)
    }

    fun startMonitor() {
        contentResolver = BaseApp.instance.contentResolver
        contentResolver?.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver)
        contentResolver?.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver)
    }

    fun endMonitor() {
        contentResolver?.unregisterContentObserver(videoObserver)
        contentResolver?.unregisterContentObserver(imageObserver)
        contentResolver = null
        // Clears everything queued on this handler, including a pending exit posted by
        // ScreenRecordConfront.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
