/*
 * Opens a private SharedPreferences file by name and gives subclasses that one instance for all
 * their reads and writes.
 */
package com.product.futa.futa.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private Context context;
    private SharedPreferences preferences;

    public PreferenceStore(Context context, String packageName) {
        this.context = context;
        // MODE_PRIVATE: only this app can read the file.
        this.preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    /**
     * This returns the instance opened in the constructor, so every caller works on the same
     * object.
     */
    protected SharedPreferences getPreferences() {
        return this.preferences;
    }
}
