package de.dfki.util.config;

import java.util.Map;

/**
 * ConfigReader reads a list of property settings.
 */
public abstract class ConfigReader {

    /**
     * Variant of <code>java.lang.Exception</code>.
     */
    public static class Exception extends java.lang.Exception {
        /**
         * Reader failures surface through Config's addSettings and addDefaultSettings.
         */
        public Exception(String msg) {
            super(msg);
        }
    }

    /**
     * Reads property-value mappings.
     *
     * @return A map containing the mappings of property strings to property values.
     */
    public abstract Map readPropertySettings() throws Exception;

}
