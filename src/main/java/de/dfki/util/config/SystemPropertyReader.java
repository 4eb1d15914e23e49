package de.dfki.util.config;

/**
 * Reads the system properties of the JVM.
 */
public class SystemPropertyReader extends JavaPropertyReader {

    public SystemPropertyReader() {
        // Reads from the Properties object that System.getProperties() returns at construction.
        super(System.getProperties());
    }

}
