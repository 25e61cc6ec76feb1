// Part of a small stand-in, written for this app, for the AndroidAutoSize library
// (me.jessyan.autosize), holding only the members the app calls. No screen adaptation is done
// here: the settings are kept and nothing else changes.
package me.jessyan.autosize;

import android.content.Context;

public class AutoSizeConfig {

    private static final AutoSizeConfig instance = new AutoSizeConfig();

    private Context application;
    private boolean customFragment;

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    /** Whether fragments get their own size settings. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    void init(Context context) {
        application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
