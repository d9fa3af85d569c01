/*
 * A Runnable that, when run, parses the stored JSON string into ScreenRecord with Gson and passes
 * it to onSuccess; with a null callback the parse is skipped.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.ScreenRecord
import com.velvidex.base.library.net.base.INetCallback

import com.google.gson.Gson

//回调录屏查询结果
class ScreenRecordResultHandler(private val callback: INetCallback<ScreenRecord>?, private val dataResult: String) : Runnable {
    override fun run() {
        callback?.onSuccess(Gson().fromJson(dataResult, ScreenRecord::class.java))
    }
}
