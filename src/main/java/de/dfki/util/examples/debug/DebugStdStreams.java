package de.dfki.util.examples.debug;

import de.dfki.util.debug.Debug;

import java.io.PrintStream;

/**
 * in some situations, we don't have control over messages
 * that are written to stdout.
 * stdout is redirected to a debug stream here and restored afterwards.
 **/
public class DebugStdStreams
{
  public final static void main (String[] args) 
  {
    Debug debug = Debug.forModule("StreamTest");
    
    // The original stdout is kept so it can be restored afterwards.
    PrintStream ps = System.out;
    System.setOut(debug.getInformativeDebugPrintStream());

    System.out.println("ProbeText (normal)!");
  
    System.out.print("und ");
    System.out.print("ein ");
    System.out.print(2);
    System.out.print(true);
    System.out.println(" bisschen hintereinander");

    // Only stdout is redirected, so this still goes to the real stderr.
    System.err.println("ProbeText (fehler)!");

    System.setOut(ps);

    // This is printed after the restore, so it reaches the original stdout.
    System.out.print("jetzt geht's wieder normal ...");
  }
}
