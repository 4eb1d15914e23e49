package de.dfki.util.reflect;

/**
 * Creation of objects by class name.
 */
public class Objects {

    /**
     * Creates an instance of the named class with its zero-argument constructor.
     */
    public static Object instantiate(String className)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Needs an accessible zero-argument constructor; Class.newInstance passes on any exception
        // the constructor throws, checked ones included.
        return Class.forName(className).newInstance();
    }

    private Objects() {}
}
