/*
 * Local error codes for network failures, each paired with a message, plus the check that decides
 * whether a server code means success.
 */
package com.velvidex.base.library.net.base

/**
 * 本地网络错误码（负数，与服务端返回的错误码区分）及服务端成功码判断。
 */
enum class NetCode(val code: Int, val msg: String) {
    NullPointerException(-1001, "空指针异常"),
    ConnectException(-1002, "网络连接失败"),
    UnknownHostException(-1003, "域名解析失败"),
    InterruptedException(-1004, "请求被中断"),
    SocketTimeoutException(-1005, "请求超时"),
    JsonSyntaxException(-1006, "数据格式错误"),
    JsonParseException(-1007, "数据解析错误"),
    JSONException(-1008, "JSON解析错误"),
    NullDataException(-1009, "返回数据为空"),
    Default(-1000, "网络请求失败");

    /**
     * isNetOk accepts only 0 and 200, so 201 or any negative local code counts as failure.
     */
    companion object {
        /**
         * 服务端 code/status 为 0 或 200 表示成功。
         */
        fun isNetOk(code: Int): Boolean = code == 0 || code == 200
    }
}
