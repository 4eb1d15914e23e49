/*
 * Merges system properties into the global config and reports a read failure through Module's
 * shared debug instance.
 */
package de.dfki.util.examples.module;

import de.dfki.util.config.Config;
import de.dfki.util.config.ConfigHolder;
import de.dfki.util.config.ConfigReader;
import de.dfki.util.config.SystemPropertyReader;

public class App2 extends ConfigHolder
{
  public static void main (String[] args) 
  {
    try
    {
      Config.cfg().addSettings(new SystemPropertyReader());
    }
    catch (ConfigReader.Exception ex)
    {
      Module.debug().error(ex);
    }
  }
}
