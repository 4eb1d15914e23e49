/*
 * Example application run from a config. main reads the -conf option, and if it is present, loads
 * that XML file into the global Config. It then builds an App, which reads the multivalued
 * setup-file property and prints it. Each kind of failure ends the process with its own exit code.
 */
package de.dfki.util.examples.module;

import de.dfki.util.Strings;
import de.dfki.util.application.Option;
import de.dfki.util.application.OptionReader;
import de.dfki.util.config.Config;
import de.dfki.util.config.ConfigHolder;
import de.dfki.util.config.ConfigReader;
import de.dfki.util.config.XMLConfigReader;
import de.dfki.util.debug.Debug;
import de.dfki.util.io.Files;

public class App extends ConfigHolder
{
  public static String NAME = "Module.App";

  /**
   * Keys are prefixed with NAME, so "Geometry" becomes "Module.App.Geometry".
   */
  public static class Property extends Config.Property
  {
    private Property (String path, String descr)
    {
      super(NAME + "." + path, descr);
    }
    private Property (String path, String descr, boolean multival)
    {
      super(NAME + "." + path, descr, multival);
    }
    static public final Property GEOMETRY = new Property("Geometry", "Geomerty settings for App");
    static public final Property COLOUR = new Property("Colour", "Colour settings for App");
    /**
     * The true flag makes this property multivalued, which is why setup reads it with
     * getPropertyValues.
     */
    static public final Property SETUP_FILES = new Property("SetupFiles", "Files to setup the application", true);
  }

  public static final int _CONFIG = 0;

  public static final Option CONFIG = 
    new Option("-conf", _CONFIG, true, true, true, null);

  public App (Config c)
  {
    // setConfig must come before setup, because setup reads from config().
    setConfig(c);
    setup();
  }

  private void setup() {
      String[] filesToLoad = config().getPropertyValues(App.Property.SETUP_FILES);

      System.out.println("Files to Load: " + Strings.from(filesToLoad));

  }

  public static Debug debug()
  {
    return Debug.forModule(NAME);
  }

  public void doWork()
  {
  }

  public static void main (String[] args) 
  {
    try 
    {
      debug().message(App.class, "reading command line arguments ...");
      OptionReader optionReader = new OptionReader(new Option[] { App.CONFIG });
      optionReader.readArgs(args);

      // This is null when -conf was not given, and then only the global config is used.
      String confFileName = 
        optionReader.getOptionValue(CONFIG);

      Config config = Config.cfg();
      if (confFileName != null)
      {
        debug().message("reading config settings contained in '"
          + confFileName + "'");
        // A relative file name is turned into an absolute one before the XML reader gets it.
        confFileName = Files.getAbsoluteFilename(confFileName);
        config.addSettings(new XMLConfigReader(confFileName));
      }

      debug().message("starting application: " + App.class.getName());
      App application = new App(config);
      application.doWork();
    }
    catch (OptionReader.Exception e)
    {
      debug().error(e);
      System.exit(4);
    }
    catch (ConfigReader.Exception e)
    {
      // Only the exception's text is logged here, not the exception object.
      debug().error(e.toString());
      System.exit(1);
    }
    catch (Exception e)
    {
      debug().error(e);
      System.exit(3);
    }
  }
}
