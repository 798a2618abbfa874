/*
 * Holds a Type string and a URL string from a confirm reply, each returned exactly as set.
 */
package com.product.futa.futa.api.model.vifuta;

public class VipayConfirmResponse {
    private String Type;
    private String URL;

    public String getType() {
        return Type;
    }

    public String getURL() {
        return URL;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setURL(String url) {
        URL = url;
    }
}
