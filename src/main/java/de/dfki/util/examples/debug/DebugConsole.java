/*
 * Starts a debug channel and a console that reads it, then sends warnings, errors and messages
 * from three module names. The order matters: the channel is installed and the console opened
 * before publishing is turned on, and publishing is turned on before the first message.
 */
package de.dfki.util.examples.debug;

import de.dfki.util.debug.Debug;

/**
 * publishes debug, warning and error messages of several modules to a debug channel console.
 **/
public class DebugConsole
{
  public static void main (String[] args) throws Exception
  {
    Debug.installDebugChannel();
    Debug.openDebugChannelConsole();
    // Closing the console window ends the program.
    Debug.getConsole().exitOnClose();
    // Turned on here, before any of the messages below are sent.
    Debug.publishToChannel();

    Debug.forModule("module4").warning(DebugConsole.class, "this is another warning");
    Debug.forModule("module4").error(DebugConsole.class, "another error message");
    Debug.forModule("module4").message(DebugConsole.class, "this is more information");
    Debug.forModule("module4").warning(DebugConsole.class, "this is another warning");
    Debug.forModule("module4").error(DebugConsole.class, "this is another warning");

    Debug.forModule("module1").error(DebugConsole.class, "error message");
    Debug.forModule("module1").warning(DebugConsole.class, "error message");

    Debug.forModule("module3").warning(DebugConsole.class, "this is a warning");
  }
}
