/*
 * Holds app-wide state: the last fetched common config in memory, the guest and login access keys
 * kept in MStore, and two lock flags. Guest registration stores a temp key, and once a login key
 * is saved, getAccesskey returns that key instead. logout removes both keys and the login flag.
 */
package com.velvidex.base.business.cache

import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.library.tool.MStore

object AppCache {

    object Group {
        /**
         * Kept in memory only. It stays at its default until StepAdSdkInit gets a successful
         * response.
         */
        var data = CommonConfig()
    }

    object User {
        private const val KEY_TEMP_ACCESSKEY = "user_temp_accesskey"
        private const val KEY_LOGIN_ACCESSKEY = "user_login_accesskey"
        private const val KEY_IS_LOGIN = "key_is_login"

        /**
         * Needs both the flag and a non-blank login key, so a stored flag alone does not count as
         * logged in.
         */
        fun isLogin() = MStore.getBoolean(KEY_IS_LOGIN, false) && !MStore.getString(KEY_LOGIN_ACCESSKEY).isBlank()

        /**
         * Looks only at the login key, not the flag, so a guest holding just a temp key is
         * anonymous.
         */
        fun isAnonymous() = MStore.getString(KEY_LOGIN_ACCESSKEY).isBlank()

        fun saveTempAccesskey(accesskey: String?) {
            if (accesskey != null) {
                MStore.putString(KEY_TEMP_ACCESSKEY, accesskey)
            }
        }
        /**
         * Also sets the login flag. A null key changes nothing.
         */
        fun saveAccesskey(accesskey: String?) {
            if (accesskey != null) {
                MStore.putString(KEY_LOGIN_ACCESSKEY, accesskey)
                MStore.putBoolean(KEY_IS_LOGIN, true)
            }
        }

        fun getAccesskey(): String {
            return if (isLogin()) {
                MStore.getString(KEY_LOGIN_ACCESSKEY)
            } else {
                MStore.getString(KEY_TEMP_ACCESSKEY)
            }
        }

        fun getUserId(): String {
            val accesskey = getAccesskey()
            // The contains check makes index 1 always present, e.g. "abc_123_x" gives "123" and
            // "abc_" gives "".
            return if (accesskey.isNotBlank() && accesskey.contains("_")) {
                accesskey.split("_")[1]
            } else {
                ""
            }
        }

        fun logout() {
            clear()
        }

        private fun clear() {
            MStore.apply {
                remove(KEY_IS_LOGIN)
                remove(KEY_TEMP_ACCESSKEY)
                remove(KEY_LOGIN_ACCESSKEY)
            }
        }
    }

    object Lock {
        var lockOne = false
        var lockTwo = false

        fun isLock(): Boolean {
            // Locked when either flag is set.
            return lockOne || lockTwo
        }
    }
}
