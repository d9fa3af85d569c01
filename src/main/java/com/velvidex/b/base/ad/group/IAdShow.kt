/*
 * Declares ad-showing entry points, each taking a JSON request string.
 */
package com.velvidex.b.base.ad.group

interface IAdShow {
    fun showVideoAD(json: String)
    fun showFullScreenAds(json: String?)
    fun showScreenAds(json: String?)
}
