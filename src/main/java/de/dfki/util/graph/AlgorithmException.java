/*
 * Checked exception thrown by graph algorithms, carrying only a message.
 */
package de.dfki.util.graph;

public class AlgorithmException extends Exception {

    public AlgorithmException (String msg) {
        super (msg);
    }
}
