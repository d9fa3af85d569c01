/*
 * Builds the debug tab from its layout and wires each control to a stored override in MStore: the
 * login, log, network, channel, version and ad-skip settings, plus clearing the cache. Everything
 * happens in initView(), which inflates the root only while the activity reference is still alive.
 * Radio groups are first set to the current state and only then given listeners. Most actions save
 * a value and then end the process with exitProcess(0); the log switch, the ad-skip confirm and
 * hiding the plugin do not.
 */
package com.velvidex.base.debug.page.tabs.debug

import android.app.Activity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference
import kotlin.system.exitProcess

class DebugView(weakActivity: WeakReference<Activity>) : BaseView(weakActivity) {

    /**
     * Holds nothing beyond the views created in initView(), so there is nothing to free here.
     */
    override fun release() {
    }

    override fun initView() {
        getWeakActivity().get()?.let {
            // If the activity has already been collected, mRootView is left unset and the null
            // check below skips all the wiring.
            setMRootView(LayoutInflater.from(it).inflate(R.layout.debug_plugin_tab_debug, null) as ViewGroup)
        }
        this.mRootView?.let { view ->
            view.findViewById<Button>(R.id.exit_login).visibility = if (AppCache.User.isLogin()) VISIBLE else GONE
            view.findViewById<Button>(R.id.exit_login).setOnClickListener {
                // Login state is checked again at click time, so a click while logged out does
                // nothing and the process keeps running.
                if (AppCache.User.isLogin()) {
                    AppCache.User.logout()
                    exitProcess(0)
                }
            }
            view.findViewById<Button>(R.id.clear_cache).setOnClickListener {
                // Wipes every stored value, including the log, network, channel, version and ad
                // overrides saved from this view, before the process ends.
                MStore.clearAll()
                exitProcess(0)
            }
            view.findViewById<Button>(R.id.hide_debug_view).setOnClickListener {
                // The plugin is torn down first, and then the manual switch is stored as false.
                DebugPlugin.instance.destroyDebugPlugin()
                MStore.putBoolean(MStoreKey.KEY_MANUAL_DEBUG_SWITCH, false)
            }
            val debugPluginLogGroup = view.findViewById<RadioGroup>(R.id.debug_plugin_log_group)
            // The "offline" button stands for logging on. Checking it before the listener is
            // attached means this first state does not trigger a store write.
            if (MLog.isLogEnable()) {
                view.findViewById<RadioButton>(R.id.debug_plugin_log_group_offline).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.debug_plugin_log_group_online).isChecked = true
            }
            debugPluginLogGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.debug_plugin_log_group_offline -> {
                        // The switch is saved for later runs and also applied to MLog right away,
                        // without a restart.
                        MStore.putBoolean(MStoreKey.KEY_LOG_SWITCH, true)
                        MLog.setLogEnable(true)
                        MLog.d("日志：开启")
                    }
                    R.id.debug_plugin_log_group_online -> {
                        MStore.putBoolean(MStoreKey.KEY_LOG_SWITCH, false)
                        MLog.setLogEnable(false)
                        MLog.d("日志：关闭")
                    }
                }
            }
            val debugPluginNetGroup = view.findViewById<RadioGroup>(R.id.debug_plugin_net_group)
            // The initial state comes from NetHost. It is set before the listener exists, because
            // that listener logs out and ends the process.
            if (NetHost.isOffline()) {
                view.findViewById<RadioButton>(R.id.debug_plugin_net_group_offline).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.debug_plugin_net_group_online).isChecked = true
            }
            debugPluginNetGroup.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.debug_plugin_net_group_offline -> {
                        MLog.d("网络：线下")
                        // A stored true selects the offline host. Either choice logs the user out
                        // and ends the process.
                        MStore.putBoolean(MStoreKey.KEY_NET_SWITCH, true)
                        AppCache.User.logout()
                        exitProcess(0)
                    }
                    R.id.debug_plugin_net_group_online -> {
                        MLog.d("网络：线上")
                        MStore.putBoolean(MStoreKey.KEY_NET_SWITCH, false)
                        AppCache.User.logout()
                        exitProcess(0)
                    }
                }
            }
            val etChannelInput = view.findViewById<EditText>(R.id.channel_input_edit)
            // The hint shows the channel currently in effect, so a blank field means "keep the
            // current channel".
            etChannelInput.hint = BaseApp.appInfo.channel()
            view.findViewById<Button>(R.id.channel_default).apply {
                setOnClickListener {
                    // This only fills in the field. Nothing is saved until the confirm button is
                    // pressed.
                    etChannelInput.setText("ALIYUN_MAN_CHANNEL")
                }
            }
            view.findViewById<Button>(R.id.channel_clear).setOnClickListener {
                // Restores the hint to the current channel and empties the field, so a later
                // confirm re-stores that channel.
                etChannelInput.hint = BaseApp.appInfo.channel()
                etChannelInput.setText("")
            }
            view.findViewById<Button>(R.id.channel_confirm).setOnClickListener {
                // A blank field takes its text from the hint. The error toast appears only when
                // both the field and the hint are blank.
                if (etChannelInput.text.toString().isBlank()) {
                    if (!etChannelInput.hint.isBlank()) {
                        etChannelInput.setText(etChannelInput.hint.toString())
                    }
                }
                if (etChannelInput.text.toString().isNotBlank()) {
                    MStore.putString(MStoreKey.KEY_CHANNEL_SET, etChannelInput.text.toString())
                    exitProcess(0)
                } else {
                    MToast.show("请输入具体渠道")
                }
            }
            val etVersionNameInput = view.findViewById<EditText>(R.id.versionName_input_edit)
            etVersionNameInput.hint = BaseApp.appInfo.appVersion()
            val etVersionCodeInput = view.findViewById<EditText>(R.id.versionCode_input_edit)
            etVersionCodeInput.hint = BaseApp.appInfo.appVersionCode().toString()
            view.findViewById<Button>(R.id.version_confirm).setOnClickListener {
                // Each blank field falls back to its hint on its own. For example, a blank name
                // with code "12" stores the current version name and 12.
                if (etVersionNameInput.text.toString().isBlank()) {
                    if (!etVersionNameInput.hint.isBlank()) {
                        etVersionNameInput.setText(etVersionNameInput.hint.toString())
                    }
                }
                if (etVersionCodeInput.text.toString().isBlank()) {
                    if (!etVersionCodeInput.hint.isBlank()) {
                        etVersionCodeInput.setText(etVersionCodeInput.hint.toString())
                    }
                }
                // This runs after the hint fallback, so it fails only when a field and its hint
                // are both blank.
                if (etVersionNameInput.text.isNullOrBlank() || etVersionCodeInput.text.isNullOrBlank()) {
                    MToast.show("输入不能为空")
                    return@setOnClickListener
                }
                try {
                    // The name is written before the code is parsed. With a code such as "1.2",
                    // toInt throws after the name is already stored, and only the exception toast
                    // is shown.
                    MStore.putString(MStoreKey.KEY_APP_VERSION_NAME, etVersionNameInput.text.toString())
                    MStore.putInt(MStoreKey.KEY_APP_VERSION_CODE, etVersionCodeInput.text.toString().toInt())
                    exitProcess(0)
                } catch (exception: Exception) {
                    MToast.show("Exception：" + exception.message)
                }
            }

            //广告
            val tvECPM = view.findViewById<TextView>(R.id.tv_ecpm)
            val adEcpm = view.findViewById<EditText>(R.id.ecpm_input_edit)
            val radioGroupCheck = view.findViewById<RadioGroup>(R.id.debug_ad_skip_group)
            val btnCheckCfm = view.findViewById<Button>(R.id.ad_skip_confirm)
            val radioBtnCheckSkip = view.findViewById<RadioButton>(R.id.debug_ad_skip_group_skip)
            val radioBtnCheckNotSkip = view.findViewById<RadioButton>(R.id.debug_ad_skip_group_not_skip)
            // The ECPM label and field appear only while skip is stored as on. INVISIBLE keeps
            // their space in the layout, unlike GONE.
            if (MStore.getBoolean(MStoreKey.KEY_AD_SKIP, false)) {
                radioBtnCheckSkip.isChecked = true
                tvECPM.visibility = VISIBLE
                adEcpm.visibility = VISIBLE
            } else {
                radioBtnCheckNotSkip.isChecked = true
                tvECPM.visibility = INVISIBLE
                adEcpm.visibility = INVISIBLE
            }
            radioGroupCheck.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.debug_ad_skip_group_not_skip -> {
                        tvECPM.visibility = INVISIBLE
                        adEcpm.visibility = INVISIBLE
                    }
                    R.id.debug_ad_skip_group_skip -> {
                        tvECPM.visibility = VISIBLE
                        adEcpm.visibility = VISIBLE
                        // When skip is checked, an empty field is prefilled with 100 and the
                        // cursor moves to the end. A field that already has text is left as it is.
                        if (adEcpm.text.toString().isBlank()) {
                            adEcpm.setText("100")
                            adEcpm.setSelection(adEcpm.text.length)
                        }
                    }
                }
            }
            btnCheckCfm.setOnClickListener {
                // The skip flag is always saved; the ECPM value is stored only while skip is
                // checked, and a blank field stores the default, 100. Unlike the other confirms,
                // this one does not end the process.
                MStore.putBoolean(MStoreKey.KEY_AD_SKIP, radioBtnCheckSkip.isChecked)
                if (radioBtnCheckSkip.isChecked) {
                    // Text that does not parse as an Int, such as "abc" or "99999999999", also
                    // falls back to 100.
                    val ecpm = adEcpm.text.toString().toIntOrNull() ?: 100
                    MToast.show("跳过广告已生效 ecpm=$ecpm")
                    MStore.putInt(MStoreKey.KEY_AD_SKIP_ECPM, ecpm)
                } else {
                    MToast.show("不跳过广告已生效")
                }
            }

            // Nothing is stored here. The button shows a toast and then ends the process.
            view.findViewById<Button>(R.id.host_suffix_confirm).setOnClickListener {
                MToast.show("功能暂不可用")
                exitProcess(0)
            }
        }
    }
}
