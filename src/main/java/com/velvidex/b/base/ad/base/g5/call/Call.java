/*
 * Single-method callback whose back takes no arguments, so a lambda can implement it.
 */
package com.velvidex.b.base.ad.base.g5.call;

public interface Call {
    void back();
}
