/*
 * Callback for ScreenRecordConfront.queryScreenRecord: querySuccess runs after the fetched config
 * is stored, and queryFail runs on network failure.
 */
package com.velvidex.base.business.base.screenrecord

interface QueryListener {
    fun querySuccess()
    fun queryFail()
}
