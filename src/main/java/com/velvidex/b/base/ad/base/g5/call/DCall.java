/*
 * Single-method callback that passes one value of type D to back, so a lambda can implement it.
 */
package com.velvidex.b.base.ad.base.g5.call;

public interface DCall<D> {
    void back(D d);
}
