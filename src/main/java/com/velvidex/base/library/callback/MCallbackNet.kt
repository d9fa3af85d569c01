package com.velvidex.base.library.callback

import com.velvidex.base.library.net.base.INetCallback

/**
 * 业务层网络请求回调。
 */
interface MCallbackNet<T> : INetCallback<T>
