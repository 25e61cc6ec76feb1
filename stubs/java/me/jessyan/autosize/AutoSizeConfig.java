// Part of a small stand-in, written for this app, for the AndroidAutoSize library
// (me.jessyan.autosize), holding only the members the app calls. No screen adaptation is done
// here, so the settings change nothing.
package me.jessyan.autosize;

public class AutoSizeConfig {

    private static final AutoSizeConfig instance = new AutoSizeConfig();

    public static AutoSizeConfig getInstance() {
        return instance;
    }

    /** Whether fragments get their own size settings. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        return this;
    }
}
