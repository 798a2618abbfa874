package com.product.futa.futa.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private Context context;
    private SharedPreferences preferences;

    public PreferenceStore(Context context, String packageName) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        this.preferences = context.getSharedPreferences(packageName, 0);
    }

    protected SharedPreferences getPreferences() {
        return this.preferences;
    }
}
