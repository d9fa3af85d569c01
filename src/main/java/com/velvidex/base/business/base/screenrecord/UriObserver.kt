/*
 * ContentObserver that skips consecutive repeated URIs, classifies each new media URI by path, and
 * forwards it to ScreenRecordConfront.detectScreenRecord only while the app is in the foreground.
 */
package com.velvidex.base.business.base.screenrecord

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import java.util.Locale

class UriObserver(handler: Handler) : ContentObserver(handler) {
    /**
     * Per-instance memory used to drop back-to-back duplicate notifications; a null URI is stored
     * as "null".
     */
    private var lastUri = ""
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        // Only immediate repeats are skipped, so the sequence A, B, A reports A twice.
        if ("$uri" == lastUri) {
            return
        }
        // Updated before the foreground check, so a URI first seen in the background is still
        // skipped if it repeats after the app returns.
        lastUri = "$uri"
        MLog.d("onChange uri:$uri")
        if (!BaseApp.isAppForeground) {
            return
        }
        val showType = when {
            "$uri".lowercase(Locale.ROOT).contains("/video/") -> {
                "ScreenVideo"
            }
            "$uri".lowercase(Locale.ROOT).contains("/images/") -> {
                "ScreenImage"
            }
            else -> {
                "UnKnown"
            }
        }
        ScreenRecordConfront.detectScreenRecord(showType)
    }
}
