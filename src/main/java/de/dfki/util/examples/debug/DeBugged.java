/*
 * Shows how a class gets its own module-bound Debug by extending AbstractDebugHolder. main puts a
 * stack trace length into the shared Util config and adds system properties as default settings.
 * It then prints the same batch of messages under several debug modes, and writes console size
 * settings before opening a local console. Last, it prints with messages switched off.
 */
package de.dfki.util.examples.debug;

import de.dfki.util.Util;
import de.dfki.util.config.Config;
import de.dfki.util.config.SystemPropertyReader;
import de.dfki.util.debug.AbstractDebugHolder;
import de.dfki.util.debug.Debug;

public class DeBugged extends AbstractDebugHolder
{
  
  public DeBugged (String moduleName)
  {
    super(moduleName);
  }
  
  public void printSomeMessages()
  {
    debug().message("a short message");
    debug().error("a brief error message");
    debug().error(new Exception());

    debug().warning("a little warning");
    debug().warning(this, "a little warning");
    // The {0} placeholder in the pattern takes the argument that follows it.
    debug().message("a short message \"{0}\" with pattern", new Integer(-2));

    // Passing this, the class object or nothing shows the three ways entering and leaving can name
    // where a call happens.
    debug().entering(this, "printShortMessages()");
    debug().leaving(this, "printShortMessages()");

    debug().entering(DeBugged.class, "printShortMessages()");
    debug().leaving(DeBugged.class, "printShortMessages()");

    /**
     * cannot use class inspection for getting the current class at compile time
     **/
    debug().entering("printShortMessages()");
    debug().leaving("printShortMessages()");
    
  }
  
  public static void setConsoleProperties()
  {
    Config cfg = Config.cfg();
    cfg.setPropertyValue(Debug.Console.Property.HEIGHT, "400");
    cfg.setPropertyValue(Debug.Console.Property.WIDTH, "800");
  }

  public static void main (String[] args) throws Exception
  {
    Util.config().setPropertyValue(Debug.Property.STACK_TRACE_LENGTH, "2");
    Util.config().addDefaultSettings(new SystemPropertyReader());

    DeBugged d = new DeBugged("Module1");
    d.debug().setDebugMode(Debug.Mode.NORMAL);
    d.printSomeMessages();

    d.debug().setDebugMode(Debug.Mode.TRACE);
    d.printSomeMessages();

    d.debug().setDebugMode(Debug.Mode.ERROR);
    d.printSomeMessages();
    d.debug().setDebugMode(Debug.Mode.NORMAL);

    // The height and width values must be in the config before the console is opened.
    setConsoleProperties();
    Debug.openLocalDebugConsole();

    DeBugged d2 = new DeBugged("Module2");
    // d2 has its own module name, so its output can be told apart from d's in the console.
    d.printSomeMessages();
    d2.printSomeMessages();

    System.out.println("disabling messages:");
    d.debug().setDebugMode(Debug.Mode.NODEBUG);
    d.printSomeMessages();
    // setDebugMode also accepts a plain int in place of a Debug.Mode value.
    d.debug().setDebugMode(9);
    d.printSomeMessages();
  }
}
