/*
 * Single HTTP path for the app's requests. privateService is a Retrofit service whose GET and POST
 * take a full URL and return the response body as a String Observable. The service and its OkHttp
 * client are both built lazily on first use. The client's interceptor passes each request through
 * route and sets the common headers.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import io.reactivex.Observable
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 所有接口请求的出口。每个请求都带上公共头（accessKey 和应用身份 appId、pkgId、product），
 * 原样返回响应体字符串。
 *
 * 设置了 JVM 系统属性 backend.url（如 http://127.0.0.1:8080）时，所有请求改发到该地址，路径和参数不变。
 */
object Net {
    const val BACKEND_URL_PROPERTY = "backend.url"

    interface PrivateService {
        @GET
        fun get(
            @Url url: String,
            @QueryMap query: Map<String, String>,
            @HeaderMap headers: Map<String, String>
        ): Observable<String>?

        @POST
        fun post(
            @Url url: String,
            @Body body: RequestBody,
            @HeaderMap headers: Map<String, String>
        ): Observable<String>?
    }

    /**
     * 按 backend.url 改写地址：换掉协议、主机和端口，路径接在其路径之后，查询参数不变。
     * 未设置时原样返回。
     */
    fun route(url: String): String {
        val backend = System.getProperty(BACKEND_URL_PROPERTY)
        // The property is read on every call, so changing it affects the next request.
        if (backend.isNullOrBlank()) {
            return url
        }
        val base = backend.toHttpUrl()
        val target = url.toHttpUrl()
        // Example: with backend path /api/ and target path /x/y, the new path is /api/x/y; a
        // backend path of / gives just /x/y. Scheme, host and port come from the backend, using
        // the scheme's default port when none is given, and the query is kept. If either URL fails
        // to parse, toHttpUrl throws IllegalArgumentException.
        return target.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .encodedPath(base.encodedPath.trimEnd('/') + target.encodedPath)
            .build()
            .toString()
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // Headers are read on each request, so an accessKey saved after login goes out on
                // the next call. header() replaces any header of the same name that the caller
                // set.
                chain.proceed(
                    request.newBuilder()
                        .url(route(request.url.toString()))
                        .header("accessKey", AppCache.User.getAccesskey())
                        .header("appId", BaseApp.appInfo.appId())
                        .header("pkgId", BaseApp.appInfo.pkgId())
                        .header("product", BaseApp.appInfo.product())
                        .build()
                )
            }
            .build()
    }

    val privateService: PrivateService by lazy {
        Retrofit.Builder()
            .baseUrl(NetHost.hostSAPI() + "/")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(PrivateService::class.java)
    }
}
