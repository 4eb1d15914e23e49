/*
 * Routes System.out through a module's informative debug print stream, writes mixed print calls to
 * it, then restores the saved stream; System.err is never redirected.
 */
package de.dfki.util.debug;

import java.io.PrintStream;

public class StreamDebugSourceTest {

	/**
	 * redirects System.out to an informative debug stream and back
	 * 
	 */
	public static final void main(String[] args) {
		Debug debug = Debug.forModule("StreamTest");
		PrintStream ps = System.out;
		System.setOut(debug.getInformativeDebugPrintStream());
		System.out.println("ProbeText (normal)!");
		System.out.print("und ");
		System.out.print("ein ");
		System.out.print(2);
		System.out.print(true);
		System.out.println(" bisschen hintereinander");
		System.err.println("ProbeText (fehler)!");
		// Restoring the saved stream sends later output back to the original System.out.
		System.setOut(ps);
		System.out.print("jetzt geht's wieder normal ...");
	}
}
