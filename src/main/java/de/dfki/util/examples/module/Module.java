/*
 * Gives static access to the config held by Util and to one lazily created Debug for the module
 * name in MODULE_NAME.
 */
package de.dfki.util.examples.module;

import de.dfki.util.Util;
import de.dfki.util.config.Config;
import de.dfki.util.debug.Debug;

public class Module 
{
  private static Debug mDebug;
  private static Config mConfig;
  public static String MODULE_NAME = "Module";

  public Module () 
  {
  }

  /**
   * @returns the config from Util
   **/
  public static Config config()
  { 
    return Util.config();
  }

  public static synchronized Debug debug()
  {
    // Because the method is synchronized, concurrent first calls create only one instance.
    // MODULE_NAME is read only on this first call, so later changes to it have no effect.
    if (mDebug == null)
    {
      mDebug = Debug.forModule(MODULE_NAME);
    }
    return mDebug;
  }
}
