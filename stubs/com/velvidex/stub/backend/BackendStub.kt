// Stand-in for the app's backend (the hosts under service.example, staging.example and
// video.example), which can't be had. A small HTTP server on 127.0.0.1 that does the work from the
// requests: users and access keys, WeChat binding, lock rules, real-name checks, look-video
// credits, common config, screen-record limits, clips, ad-stat reports and the stats endpoint.
// The app reaches it when the JVM system property backend.url holds the address start() returns.
package com.velvidex.stub.backend

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Answers use the envelope the app's parsers read: {"code":0,"message":"success","data":{...}};
 * a refusal carries a non-zero code and its message and no data.
 *
 * start() begins with no users and the default settings, so change settings after start().
 */
object BackendStub {

    /** Error codes of the stand-in */
    const val CODE_KEY_INVALID = 401
    const val CODE_NOT_FOUND = 404
    const val CODE_PARAM_MISSING = 1001
    const val CODE_NAME_EMPTY = 1002
    const val CODE_ID_INVALID = 1003
    const val CODE_SIGN_MISSING = 1004
    const val CODE_NO_CLIP = 1005

    /** A clip of the clip library served by /videoMaterial/getRandomVideo. */
    data class Clip(
        val id: Long,
        val title: String,
        val videoUrl: String,
        val coverUrl: String,
        val videoType: String,
        val dsp: String,
        val uploaded: LocalDate,
    )

    /** A user the stand-in issued; keys holds every access key still valid for it. */
    class User(val userId: Long) {
        val keys = mutableSetOf<String>()
        var wechatCode: String? = null
        var certificated = false
        var realName = ""
        var idNumber = ""
        var adult = false
        var lookVideoCount = 0
        var redBag = 0
        var gold = 0
        var saving = 0
    }

    // ---------------- settings (reset to these defaults by start()) ----------------

    /** Lock one answers locked for a request with isVp=true. */
    var lockOneOnVpn = true

    /** Lock one answers locked for a request with isEmulator=true. */
    var lockOneOnEmulator = true

    /** Channels that lock one always locks. */
    val lockOneChannels = mutableSetOf<String>()

    /** Lock two answers locked for a request with isVp=true. */
    var lockTwoOnVpn = true

    /** Lock two answers locked when the app reports lock one (isPkgSw=true). */
    var lockTwoWhenLockOne = true

    /** Channels that lock two always locks. */
    val lockTwoChannels = mutableSetOf<String>()

    /** /real/name asks users who are not yet verified to verify (isShow). */
    var realNameRequired = true

    /** Common config per product; a product not listed gets defaultCommonConfig. */
    val commonConfigs = mutableMapOf<String, Map<String, Any?>>()
    var defaultCommonConfig: Map<String, Any?> = emptyMap()

    /** Screen-record limits per product; a product not listed gets defaultScreenRecordLimit. */
    val screenRecordLimits = mutableMapOf<String, Map<String, Any?>>()
    var defaultScreenRecordLimit: Map<String, Any?> = emptyMap()

    /** Clip library. */
    val clips = mutableListOf<Clip>()

    /** What one watched video credits (G5 answers these amounts). */
    var redBagPerVideo = 1
    var goldPerVideo = 100
    var savingPerVideo = 1

    // ---------------- state ----------------

    private val users = linkedMapOf<Long, User>()
    private val keyOwners = mutableMapOf<String, Long>()
    private val wechatUsers = mutableMapOf<String, Long>()
    private var nextUserId = 10001L
    private val adStats = mutableListOf<Map<String, String>>()
    private val requests = mutableListOf<String>()
    private var statPostCount = 0

    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Posts received on the stats endpoint /data/v1. */
    val statPosts: Int
        get() = synchronized(this) { statPostCount }

    /** Bodies of the ad-stat reports (/client/test/record), oldest first. */
    val adStatReports: List<Map<String, String>>
        get() = synchronized(this) { adStats.toList() }

    /** "METHOD /path" of every request handled, oldest first. */
    val requestLog: List<String>
        get() = synchronized(this) { requests.toList() }

    val userCount: Int
        get() = synchronized(this) { users.size }

    /** The user with this id, or null once cancelled or never issued. */
    fun user(userId: String): User? = synchronized(this) { userId.toLongOrNull()?.let { users[it] } }

    /**
     * Starts a fresh stand-in on 127.0.0.1 (a free port) and returns its base url, e.g.
     * "http://127.0.0.1:45123". A running one is stopped first.
     */
    fun start(): String {
        stop()
        synchronized(this) {
            resetData()
            resetSettings()
        }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val pool = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "BackendStub").apply { isDaemon = true }
        }
        httpServer.executor = pool
        httpServer.createContext("/") { exchange -> handle(exchange) }
        httpServer.start()
        server = httpServer
        executor = pool
        return "http://127.0.0.1:${httpServer.address.port}"
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun resetData() {
        users.clear()
        keyOwners.clear()
        wechatUsers.clear()
        nextUserId = 10001L
        adStats.clear()
        requests.clear()
        statPostCount = 0
    }

    private fun resetSettings() {
        lockOneOnVpn = true
        lockOneOnEmulator = true
        lockOneChannels.clear()
        lockTwoOnVpn = true
        lockTwoWhenLockOne = true
        lockTwoChannels.clear()
        realNameRequired = true
        commonConfigs.clear()
        defaultCommonConfig = mapOf(
            "hotTime" to 60,
            "realNameHint" to true,
            "isShowAd" to 5,
            "scanVideoLimit" to 5,
            "adTimeout" to 10,
            "qqAndroidKey" to "",
            "qq" to "10000",
            "customerId" to "",
            "limitAdExposureMsg" to "今日广告已达上限，请明天再来",
            "splashAdTimeOut" to 5000,
            "showInsertAd" to true,
            "insertSkipTimes" to 2,
        )
        screenRecordLimits.clear()
        defaultScreenRecordLimit = mapOf(
            "enabledScreenRecordCheck" to true,
            "screenRecordingUsageTime" to 3600,
            "hitPvFlag" to false,
        )
        val today = LocalDate.now()
        clips.clear()
        clips += Clip(1, "切片一", "https://video.example/clips/1.mp4", "https://video.example/clips/1.jpg", "1", "toutiao", today.minusDays(1))
        clips += Clip(2, "切片二", "https://video.example/clips/2.mp4", "https://video.example/clips/2.jpg", "1", "toutiao", today.minusDays(30))
        clips += Clip(3, "切片三", "https://video.example/clips/3.mp4", "https://video.example/clips/3.jpg", "1", "toutiao", today.minusDays(365))
        redBagPerVideo = 1
        goldPerVideo = 100
        savingPerVideo = 1
    }

    // ---------------- request handling ----------------

    /** One request as the handlers read it. */
    private class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    ) {
        /** Query, form or JSON body fields, whichever the request carries. */
        val fields: Map<String, String> by lazy {
            val trimmed = body.trim()
            when {
                trimmed.startsWith("{") -> JsonParser.parseString(trimmed).asJsonObject.entrySet()
                    .associate { (k, v) -> k to if (v.isJsonNull) "" else if (v.isJsonPrimitive) v.asString else v.toString() }
                trimmed.isNotEmpty() && method == "POST" -> BackendStub.parsePairs(trimmed, decode = false)
                else -> emptyMap()
            } + query
        }

        fun field(name: String) = fields[name] ?: ""

        fun header(name: String) = headers[name.lowercase()] ?: ""
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            val request = Request(
                method = exchange.requestMethod,
                path = uri.rawPath,
                query = parsePairs(uri.rawQuery ?: "", decode = true),
                headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to (v.firstOrNull() ?: "") },
                body = exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            )
            val answer = synchronized(this) {
                requests += "${request.method} ${request.path}"
                dispatch(request)
            }
            println("[BackendStub] ${request.method} ${request.path} -> $answer")
            val bytes = answer.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(request: Request): String {
        val path = request.path
        return when {
            path == "/bp/user/register" -> register()
            path == "/bp/user/bindOrLoginByWechat" -> bindWechat(request)
            path == "/bp/user/cancelUser" -> cancelUser(request)
            path == "/sf/adfg" -> lockOne(request)
            path == "/safe/adrd/lc" -> lockTwo(request)
            path == "/safe/screenRecord/limit" -> screenRecordLimit(request)
            path == "/bp-extra-service/cert/match" -> certMatch(request)
            path == "/client/test/record" -> adStat(request)
            path == "/videoMaterial/getRandomVideo" -> randomClip(request)
            path == "/data/v1" -> stat()
            // Group endpoints sit behind a per-product prefix such as /bubuduo-<product>.
            path.endsWith("/app/common") -> commonConfig(request)
            path.endsWith("/real/name") -> realName(request)
            path.endsWith("/ad/lookVideo") -> lookVideo(request)
            path.endsWith("/look/ad/video") -> lookVideoG5(request)
            else -> fail(CODE_NOT_FOUND, "接口不存在")
        }
    }

    private fun ok(data: Any): String =
        gson.toJson(mapOf("code" to 0, "message" to "success", "data" to data))

    private fun fail(code: Int, message: String): String =
        gson.toJson(mapOf("code" to code, "message" to message))

    private fun keyRefused() = fail(CODE_KEY_INVALID, "登录已失效，请重新登录")

    /** The user the request's access key belongs to. */
    private fun userOf(request: Request): User? = keyOwners[request.header("accessKey")]?.let { users[it] }

    private fun issueKey(user: User, prefix: String): String {
        val key = "${prefix}_${user.userId}_${UUID.randomUUID().toString().replace("-", "").take(16)}"
        user.keys += key
        keyOwners[key] = user.userId
        return key
    }

    private fun newUser(): User {
        val user = User(nextUserId++)
        users[user.userId] = user
        return user
    }

    /** Guest registration: a new user with a temporary key. */
    private fun register(): String {
        val user = newUser()
        val key = issueKey(user, "tmp")
        return ok(mapOf("accessKey" to key, "userId" to user.userId.toString()))
    }

    /**
     * WeChat login: a known code logs its user in; a new code binds the calling guest (if its key
     * is valid and not yet bound) or a new user. Each login issues a login key.
     */
    private fun bindWechat(request: Request): String {
        val code = request.field("authCode")
        if (code.isBlank()) {
            return fail(CODE_PARAM_MISSING, "微信授权码为空")
        }
        val user = wechatUsers[code]?.let { users[it] }
            ?: (userOf(request)?.takeIf { it.wechatCode == null } ?: newUser()).also {
                it.wechatCode = code
                wechatUsers[code] = it.userId
            }
        val key = issueKey(user, "wx")
        return ok(mapOf("accessKey" to key, "userId" to user.userId.toString()))
    }

    /** Cancels the calling user: the user, its keys and its WeChat binding are removed. */
    private fun cancelUser(request: Request): String {
        val user = userOf(request) ?: return keyRefused()
        users.remove(user.userId)
        user.keys.forEach { keyOwners.remove(it) }
        user.wechatCode?.let { wechatUsers.remove(it) }
        return ok(mapOf("userId" to user.userId.toString()))
    }

    private fun lockOne(request: Request): String {
        val lock = (lockOneOnVpn && request.field("isVp") == "true")
                || (lockOneOnEmulator && request.field("isEmulator") == "true")
                || request.field("channel") in lockOneChannels
        return ok(mapOf("lock" to lock))
    }

    private fun lockTwo(request: Request): String {
        val lock = (lockTwoOnVpn && request.field("isVp") == "true")
                || (lockTwoWhenLockOne && request.field("isPkgSw") == "true")
                || request.field("channel") in lockTwoChannels
        return ok(mapOf("lock" to lock))
    }

    private fun commonConfig(request: Request): String =
        ok(commonConfigs[request.header("product")] ?: defaultCommonConfig)

    private fun screenRecordLimit(request: Request): String =
        ok(screenRecordLimits[request.field("product")] ?: defaultScreenRecordLimit)

    private fun realName(request: Request): String {
        val user = userOf(request) ?: return keyRefused()
        val certificated = user.certificated
        return ok(
            mapOf(
                "isShow" to (realNameRequired && !certificated),
                "isReal" to certificated,
                "certificated" to certificated,
                "isChannelMatch" to certificated,
                "adultSymbol" to if (certificated) user.adult else null,
            )
        )
    }

    /** ID check: the name is present and the ID is 18 characters with a valid check digit. */
    private fun certMatch(request: Request): String {
        val user = userOf(request)
        if (user == null || user.userId.toString() != request.field("userId")) {
            return keyRefused()
        }
        val name = request.field("userName").trim()
        val idNumber = request.field("cardNumber").trim().uppercase()
        if (name.isEmpty()) {
            return fail(CODE_NAME_EMPTY, "姓名不能为空")
        }
        if (!isValidIdNumber(idNumber)) {
            return fail(CODE_ID_INVALID, "身份证号码不正确")
        }
        user.certificated = true
        user.realName = name
        user.idNumber = idNumber
        user.adult = isAdult(idNumber)
        return ok(mapOf("certificated" to true, "adultSymbol" to user.adult))
    }

    /** 18 characters, 17 digits and an ISO 7064 MOD 11-2 check character. */
    private fun isValidIdNumber(id: String): Boolean {
        if (id.length != 18 || !id.take(17).all { it.isDigit() }) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == id[17]
    }

    /** 18 or older by the birth date in digits 7-14; an unreadable date counts as not adult. */
    private fun isAdult(id: String): Boolean {
        val birth = runCatching { LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) }
            .getOrNull() ?: return false
        return !birth.plusYears(18).isAfter(LocalDate.now())
    }

    private fun credit(user: User) {
        user.lookVideoCount++
        user.redBag += redBagPerVideo
        user.gold += goldPerVideo
        user.saving += savingPerVideo
    }

    /** Look-video report: the sign travels in the query. */
    private fun lookVideo(request: Request): String {
        val user = userOf(request) ?: return keyRefused()
        if (request.field("sign").isBlank()) {
            return fail(CODE_SIGN_MISSING, "签名缺失")
        }
        credit(user)
        return ok(mapOf("lookVideoCount" to user.lookVideoCount, "gold" to user.gold))
    }

    /** G5 look-video report: the sign travels in a header; answers what this video credited. */
    private fun lookVideoG5(request: Request): String {
        val user = userOf(request) ?: return keyRefused()
        if (request.header("sign").isBlank()) {
            return fail(CODE_SIGN_MISSING, "签名缺失")
        }
        credit(user)
        return ok(mapOf("reward" to redBagPerVideo, "gold" to goldPerVideo, "saving" to savingPerVideo))
    }

    private fun adStat(request: Request): String {
        adStats.add(request.fields)
        return ok(mapOf("count" to adStats.size))
    }

    /** A random clip of the requested type and dsp uploaded within recentDayNum days. */
    private fun randomClip(request: Request): String {
        val recentDays = request.field("recentDayNum").toLongOrNull() ?: 0
        val today = LocalDate.now()
        val clip = clips.filter {
            it.videoType == request.field("videoType") && it.dsp == request.field("dsp")
                    && ChronoUnit.DAYS.between(it.uploaded, today) <= recentDays
        }.randomOrNull() ?: return fail(CODE_NO_CLIP, "暂无切片视频")
        return ok(mapOf("id" to clip.id, "title" to clip.title, "videoUrl" to clip.videoUrl, "coverUrl" to clip.coverUrl))
    }

    /** Stats posts (Sensors Analytics) are accepted and counted. */
    private fun stat(): String {
        statPostCount++
        return ok(mapOf("count" to statPostCount))
    }

    /** "a=1&b=2" pairs; the key is split off at the first '='. */
    private fun parsePairs(text: String, decode: Boolean): Map<String, String> {
        if (text.isEmpty()) return emptyMap()
        return text.split("&").filter { it.isNotEmpty() }.associate { pair ->
            val index = pair.indexOf('=')
            val key = if (index < 0) pair else pair.substring(0, index)
            val value = if (index < 0) "" else pair.substring(index + 1)
            if (decode) URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8") else key to value
        }
    }
}
