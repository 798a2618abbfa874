/*
 * Callback interface that hands a single int value to a listener.
 */
package com.product.futa.futa.callback;

public interface IntCallback {

    public void onIntReceived(int value);
}
