/*
 * Page that asks MNet for a clip, then shows the clip's title and plays its URL in a VideoView. On
 * failure it only toasts the server message and leaves the page without a video.
 */
package com.velvidex.b.base.clip

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import com.velvidex.b.base.R
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

/**
 * 录屏-假下载：拉取一段随机切片视频并播放
 */
class ClipVideoActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ClipVideoActivity::class.java))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_clip_video

    override fun setImmersionToolbar(): Toolbar? = findViewById(R.id.immersion_toolbar)

    override fun onInitView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        MNet.getClipData(object : MCallbackNet<ClipVideoData> {
            override fun onSuccess(result: ClipVideoData) {
                MLog.d("ClipVideoActivity", "切片：$result")
                findViewById<TextView>(R.id.title).text = result.title
                // The VideoView id comes from the base module's R, not from this module's R.
                val videoView = findViewById<VideoView>(com.velvidex.base.R.id.clip_video)
                // start() is called right after the URI is set; VideoView prepares the stream
                // itself before playback begins.
                videoView.setVideoURI(Uri.parse(result.videoUrl))
                videoView.start()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                // errorCode is not checked, so every failure shows only the message text.
                MToast.show(errorInfo)
            }
        })
    }
}
