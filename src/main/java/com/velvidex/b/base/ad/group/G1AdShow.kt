/*
 * Uses the AdShowBase behaviour unchanged, in an open class that others can extend.
 */
package com.velvidex.b.base.ad.group

open class G1AdShow : AdShowBase() {


}
