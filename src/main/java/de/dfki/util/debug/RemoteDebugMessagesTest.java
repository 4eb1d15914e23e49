/*
 * Calls Debug.publishToChannel, then emits a message, warning, error and internal line, each
 * twice, for three modules, and repeats that round; any exception is printed with its stack trace.
 */
package de.dfki.util.debug;

import java.util.Date;

public class RemoteDebugMessagesTest
{

    public static void debugPrintings(String module)
    {
        Debug.forModule(module).message("a message (1)");
        Debug.forModule(module).message("a message (2)");
        Debug.forModule(module).warning("a warning (1)");
        Debug.forModule(module).warning("a warning (2)");
        Debug.forModule(module).error("an error (1)");
        Debug.forModule(module).error("an error (2)");
        Debug.forModule(module).internal("an internal msg");
    }

    public static void main(String[] args)
    {
        try
        {
            Debug.publishToChannel();
            // Module names end in this date's text, so names differ between runs, while the second
            // round repeats the first round's names.
            Date date = new Date();
            
            debugPrintings("m1" + date);
            debugPrintings("m2" + date);
            debugPrintings("m3" + date);

            debugPrintings("m1" + date);
            debugPrintings("m2" + date);
            debugPrintings("m3" + date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
