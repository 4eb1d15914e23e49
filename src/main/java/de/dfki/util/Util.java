package de.dfki.util;

import de.dfki.util.config.Config;
import de.dfki.util.debug.Debug;

/**
 * provides access to the configuration and some debug object.
 */
public class Util {
    public static final String MODULE_NAME = "Util";
    private static Debug mDebug = null;
    static {
        // Runs once when the class loads; debug() hands back this same object on every call.
        mDebug = Debug.forModule(MODULE_NAME);
    }
    
    /** definitions for property enhancements */
    public static class Property extends Config.Property {
        /**
         * The given path gets the module prefix, so path "x" becomes the key "Util.x".
         */
        protected Property (String path, String descr) {
            // automatically add the prefix of this class:
            super(new StringBuffer(MODULE_NAME).append(".").append(path).toString(), descr);
        }
    }
    
    public static Debug debug() {
        return mDebug;
    }

    public static Config config() {
        return Config.cfg();
    }
    
    private Util() {}
}
