/*
 * Wraps a single int version; if it is never set it reads 0, never null.
 */
package com.product.futa.futa.api.model.setting;

public class GetSettingRequest {
    private int Version;

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

}
