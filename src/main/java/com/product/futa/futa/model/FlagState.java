/*
 * Mutable holder for one boolean flag, false until setEnabled is called.
 */
package com.product.futa.futa.model;

public class FlagState {
    boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
