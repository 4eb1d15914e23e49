package de.dfki.rdf.util.reification.rdf;

import de.dfki.rdf.util.THING;

/** 
 * This is the base class for RDF Properties. Every instance gets its property store
 * initialised on construction.
 */
public class Property extends THING {

    public static final Class[] KNOWN_SUBCLASSES = new Class[]{};
    
    /**
     * Every constructed Property has its property store set up before the constructor returns.
     */
    public Property() {
        super();
        initPropertyStore();
    }

    private void initPropertyStore() {
        // make sure the property store exists for this instance
        getPropertyStore();
    }

}
