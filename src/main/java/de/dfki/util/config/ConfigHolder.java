package de.dfki.util.config;

/**
 * Base class of classes that hold a configuration.
 */
public class ConfigHolder {

    private Config mConfig;

    public void setConfig(Config c) {
        mConfig = c;
    }

    public Config config() {
        // Null until setConfig is called.
        return mConfig;
    }

}
