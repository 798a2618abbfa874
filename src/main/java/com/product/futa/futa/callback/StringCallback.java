/*
 * Callback interface that hands a single String value to a listener.
 */
package com.product.futa.futa.callback;

public interface StringCallback {

    public void onStringReceived(String value);
}
