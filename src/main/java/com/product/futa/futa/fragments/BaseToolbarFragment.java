/*
 * Gives subclass fragments one toolbar and a title that can be set before or after the toolbar
 * exists. A title set early is kept and applied when setToolbar runs, after the subclass's
 * setupToolbar hook.
 */
package com.product.futa.futa.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

/**
 * Base fragment that owns a toolbar and its title.
 */
public abstract class BaseToolbarFragment extends Fragment {

    private String title;
    private Toolbar toolbar;

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * An empty title is stored but not applied.
     */
    public void setTitle(String title) {
        this.title = title;
        if (toolbar != null && title != null && !title.isEmpty()) {
            toolbar.setTitle(title);
        }
    }

    public void setTitleRes(int titleRes) {
        setTitle(getString(titleRes));
    }

    /**
     * setupToolbar runs before the title is applied, so the stored title overrides any title the
     * hook sets. Unlike setTitle, this applies a stored title even when it is empty.
     */
    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar != null) {
            setupToolbar(toolbar);
            if (title != null) {
                toolbar.setTitle(title);
            }
        }
    }

    protected abstract void setupToolbar(Toolbar toolbar);
}
