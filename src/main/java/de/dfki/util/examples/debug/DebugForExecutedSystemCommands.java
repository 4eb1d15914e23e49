/*
 * Runs the command given in the program arguments and sends its output to the informative print
 * stream of the "Exec" debug module.
 */
package de.dfki.util.examples.debug;

import de.dfki.util.debug.Debug;
import de.dfki.util.exec.Executor;

public class DebugForExecutedSystemCommands 
{
  public static void main(String[] args) throws Exception
  {
    Debug debug = Debug.forModule("Exec");
  
    Executor executor = new Executor(args, new String[0]);
    executor.execute(debug.getInformativeDebugPrintStream());
  }
}
