package de.dfki.rdf.util;

import de.dfki.util.map.MultiValueMap;

/**
 * Base class of the Java objects made from RDF resources. Keeps the properties
 * of the resource: property name to its values.
 */
public class THING {

    private MultiValueMap mPropertyStore;

    /**
     * @return the properties, made on first use
     */
    public MultiValueMap getPropertyStore() {
        // Created on first use, so every caller, toString included, gets a map and never null.
        if (mPropertyStore == null) mPropertyStore = new MultiValueMap();
        return mPropertyStore;
    }

    public String toString() {
        return getClass().getName() + " " + getPropertyStore();
    }
}
