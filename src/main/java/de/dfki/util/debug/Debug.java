package de.dfki.util.debug;

import de.dfki.util.EnumID;
import de.dfki.util.Util;
import de.dfki.util.config.Config;
import de.dfki.util.debug.remote.DebugChannelController;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Used for printing informational and error messages of classes.
 *<p>
 *The Debug class is the basic class used by classes when they want to output
 *information about the procedural flow of their execution. This is no general
 *purpose output class; it is regarded that it should be used only for putting
 *information about the procedural series of events, or for dealing with
 *internal errors  (i.e. errors triggered by programmers and not to be expected
 *by users of the class, like illegal arguments, exceptions etc.).
 *<p>
 *Instances are obtained per module with <code>forModule()</code>, or per
 *module and thread with <code>forThread()</code>.
 *</p>
 */
public class Debug {
  /*
   * The module name for debugging
   */
  public static final String MODULE_NAME = "Debug";
  ////////////////////////////////////////////////////////////////////
  // exception class
  ////////////////////////////////////////////////////////////////////
  /**
   * Exception class used by Debug class
   */
  public static class Exception extends java.lang.Exception {
    /**
     * Inside Debug the simple name Exception means this class, so code that needs the standard
     * class spells out java.lang.Exception.
     */
    public Exception(String msg)
    {
      super(msg);
    }

    /**
     * Only the message of e is kept; its type, cause and stack trace are not attached.
     */
    public Exception(java.lang.Exception e)
    {
      super(e.getMessage());
    }
  }
  ////////////////////////////////////////////////////////////////////
  // configuration properties
  ////////////////////////////////////////////////////////////////////
  /**
   * debugging properties for configuration file
   */
  public final static class Property extends Config.Property {
    /**
     * Looked up per module path in updateSettings. The value is a mode name or a binary bit
     * string, as read by debugLevelFromString.
     */
    public static final Property DEBUG = new Property(
                                             "Debug",
                                             "Common debug mode");
    /**
     * Number of frames printed after the exception line. When unset or -1, the whole trace is
     * printed.
     */
    public static final Property STACK_TRACE_LENGTH = new Property(
                                                         "StackTraceLength",
                                                         "lines in the stack trace");

    private Property(String id, String descr)
    {
      super(id, descr);
    }
  }
  ////////////////////////////////////////////////////////////////////
  // debugging mode
  ////////////////////////////////////////////////////////////////////
  /**
   * predefined debug modi and bitmasks
   */
  public final static class Mode extends EnumID {
    // bit masks
    public static final int NONE_CODE = 0;
    /**
     * Each level owns one bit, so modes combine by or-ing and each level is tested with one mask.
     * The predefined modes below are such combinations.
     */
    public static final int INFORM_CODE = 1;     // bit 0
    public static final int WARNING_CODE = 2;    // bit 1
    public static final int ERROR_CODE = 4;      // bit 2
    public static final int TRACE_CODE = 8;      // bit 3
    public static final int INTERNAL_CODE = 16;       //bit 4
    // predefined debug modes
    public static final Mode ERROR = new Mode(ERROR_CODE, "ERROR");
    public static final Mode WARNING = new Mode(WARNING_CODE | ERROR_CODE, "WARNING");
    public static final Mode NORMAL = new Mode(
                                          INFORM_CODE | WARNING_CODE | ERROR_CODE, "NORMAL");
    /**
     * TRACE has no INFORM bit. entering/leaving output appears but message() calls are suppressed,
     * although both write to the informative handler.
     */
    public static final Mode TRACE = new Mode(
                                         ERROR_CODE | TRACE_CODE, "TRACE");
    /**
     * FULL sets all five bits (31). It is also the upper bound accepted for binary mode strings.
     */
    public static final Mode FULL = new Mode(
                                        INFORM_CODE | WARNING_CODE | ERROR_CODE | TRACE_CODE | INTERNAL_CODE, "FULL");
    public static final Mode NODEBUG = new Mode(NONE_CODE, "NODEBUG");
    ////////////////////
    private static final EnumID[] ALL_MODES = {FULL, ERROR, WARNING, TRACE, NORMAL, NODEBUG};
    ////////////////////
    private Mode(int code, String name)
    {
      super(code, name);
    }
  }
  ///////////////////////////////////////////////////////////////////////
  /**
   * Receives the lines of one kind of debug output.
   */
  public interface MessageHandler {
    void println(String line);

    void flush();

    boolean isAvailable();
  }

  /**
   * Creates the message handlers used by the Debug instances.
   */
  public interface MessageHandlerFactory {
    MessageHandler createInformativeHandlerFor(String module);

    MessageHandler createWarningHandlerFor(String module);

    MessageHandler createErrorHandlerFor(String module);

    MessageHandler createInternalHandler();

    void deactivateModule(String module);

    boolean isAvailable();
  }
  ///////////////////////////////////////////////////////////////////////
  /**
   * Debug mode is set to given mode. Valid modes are the names of the
   * predefined modes in <code>Mode</code>, or a binary number
   * compounded of the bitmasks
   * <br>
   * <code>Mode.NONE_CODE</code>,<br>
   * <code>Mode.INFORM_CODE</code>,<br>
   * <code>Mode.WARNING_CODE</code>,<br>
   * <code>Mode.ERROR_CODE</code>,<br>
   * <code>Mode.TRACE_CODE</code> and <br>
   * <code>Mode.INTERNAL_CODE</code><br>
   * via binary or-ing.
   * @param mode the debug mode
   */
  public void setDebugMode(String mode) throws Exception
  {
    // Throws Debug.Exception, leaving the mode unchanged, when the string is neither a mode name
    // nor an allowed bit pattern.
    setDebugMode(debugLevelFromString(mode));
  } //end of setDebugMode

  /**
   * Debug mode is set to given mode. Valid modes are predefined modes:
   * <code>Mode.&lt;modename&gt;</code>
   * @param m the new debug mode
   */
  public void setDebugMode(Mode m)
  {
    setDebugMode(m.value());
  } //end of setDebugMode

  /**
   * Debug mode is set to given mode. Valid modes are the values of the
   * predefined modes <code>Mode.&lt;modename&gt;</code>, or any number
   * compounded of the bitmasks
   * <br>
   * <code>Mode.NONE_CODE</code>,<br>
   * <code>Mode.INFORM_CODE</code>,<br>
   * <code>Mode.WARNING_CODE</code>,<br>
   * <code>Mode.ERROR_CODE</code>,<br>
   * <code>Mode.TRACE_CODE</code> and <br>
   * <code>Mode.INTERNAL_CODE</code><br>
   * via binary or-ing.
   * @param mode the new debug mode
   */
  public void setDebugMode(int mode)
  {
    // Returning early keeps a repeated configuration reload from logging the same change again.
    if (mDebugMode == mode)
      return;
    mDebugMode = mode;
    // Only exact predefined values get a name. Any other combination is reported as its decimal
    // value, e.g. binary "10101" shows as 21.
    EnumID lvl = EnumID.findEnumID(mode, Mode.ALL_MODES);
    String id = (lvl != null) ? lvl.getName() : (mode + "");
    // Logged after the assignment, so it appears only when the new mode contains INTERNAL_CODE.
    internal("Debug mode set to " + id);
  } //end of setDebugMode

  /**
   * Mode names are tried first; otherwise the string is read in base 2. E.g. "111" gives 7 =
   * INFORM|WARNING|ERROR, while "100000" (32) exceeds FULL (31) and is rejected.
   */
  private int debugLevelFromString(String debugLevel) throws Exception
  {
    // as mode name
    EnumID dt = EnumID.parseEnumID(debugLevel, Mode.ALL_MODES);
    if (dt != null)
      return dt.value();
    else
    {
      // as binary bit pattern
      Integer bitmuster = new Integer(0);
      try
      {
        bitmuster = new Integer(Integer.parseInt(debugLevel, 2));
        if (bitmuster.intValue() > Mode.FULL.value())
          throw new NumberFormatException();
      }
      catch (NumberFormatException e)
      {
        // Non-binary text and too large values both end here with the same message.
        throw new Exception("Invalid debug mode: " + debugLevel);
      } //end of catch
      return bitmuster.intValue();
    }
  } //end of debugLevelFromString

  /**
   * Returns debug mode as bit mask
   * @return internal value of the debug mode
   */
  public int getDebugMode()
  {
    return mDebugMode;
  } //end of getDebugMode

  /**
   * These helpers test a single bit; the other bits in the mode do not matter.
   */
  public boolean printsInformativeStatements()
  {
    if ((getDebugMode() & Mode.INFORM_CODE) != 0)
      return true;
    return false;
  }

  public boolean printsWarnings()
  {
    if ((getDebugMode() & Mode.WARNING_CODE) != 0)
      return true;
    return false;
  }

  public boolean printsErrors()
  {
    if ((getDebugMode() & Mode.ERROR_CODE) != 0)
      return true;
    return false;
  }

  public boolean printsInternalStatements()
  {
    if ((getDebugMode() & Mode.INTERNAL_CODE) != 0)
      return true;
    return false;
  }
  ////////////////////////////////////////////////////////////////////
  // variables
  ////////////////////////////////////////////////////////////////////
  /**
   * The private table of all debug entries.
   */
  private static Hashtable mDebugEntries = new Hashtable();
  /**
   * The default MessageHandler for all outputs.
   */
  public static final MessageHandlerFactory STD_MESSAGE_HANDLER_FACTORY =
      new PrintWriterAdapter.Factory(System.out, System.err, System.err);
  /**
   * Read when each Debug is constructed and when an internal handler is first needed. Replacing it
   * only affects instances created afterwards.
   */
  private static MessageHandlerFactory mMessageHandlerFactory = STD_MESSAGE_HANDLER_FACTORY;

  /**
   * Sets a new MessageHandlerFactory.
   * @param f the new factory
   */
  public static void setMessageHandlerFactory(MessageHandlerFactory f)
  {
    // Emptying the table makes forModule build fresh instances with handlers from f. Instances
    // already held by callers keep their old handlers.
    mMessageHandlerFactory = f;
    // re-initialize the list of output channels
    mDebugEntries = new Hashtable();
  } //end of setMessageHandlerFactory

  /**
   * Returns the debugging console frame.
   * If the debugging console has not been called before,
   * it is built up, that is, a call to this method <emph>has
   * activation effect!</emph>
   * @return a GUI representation of a debugging console
   */
  public static Console getConsole()
  {
    // Not synchronized. One console frame is shared by all callers.
    if (mDebugConsole != null)
      return mDebugConsole;
    // Construction shows the frame immediately.
    mDebugConsole = new Console();
    return mDebugConsole;
  } //end of getConsole

  /**
   * Every call adds another panel to the single console, so each factory writes into its own
   * panel.
   */
  public static MessageHandlerFactory createConsoleMessageHandlerFactory()
  {
    Console c = Debug.getConsole();
    JPanel panel = new JPanel();
    c.getContentPane().add(panel);
    return new GUIAdapterFactory(panel);
  }
  ///////////////////////////////////////////////////////////////////////
  /**
   * A debugging console. By default, it must be made visible again
   * manually if it has been closed once.
   */
  public static class Console extends JFrame {
    public static final String MODULE_NAME = "DebugConsole";

    public static class Property extends Config.Property {
      public static final Property WIDTH = new Property(
                                               "Width",
                                               "width of the console");
      public static final Property HEIGHT = new Property(
                                                "Height",
                                                "height of the console");
      public static final Property TOP_LEFT_X = new Property(
                                                    "TopLeftX",
                                                    "x coord of frame");
      public static final Property TOP_LEFT_Y = new Property(
                                                    "TopLeftY",
                                                    "y coord of frame");
      public static final Property ICONIFIED = new Property(
                                                   "Iconified",
                                                   "iconified debug console");

      public Property(String path, String descr)
      {
        // Ids are prefixed with the console module name, e.g. "DebugConsole.Width".
        super(MODULE_NAME + "." + path, descr);
      }

      public Property(String path, String descr, boolean multival)
      {
        super(MODULE_NAME + "." + path, descr, multival);
      }
    }

    public static final int DEFAULT_WIDTH = 800;
    public static final int DEFAULT_HEIGHT = 400;

    private Console()
    {
      super("  debug console  ");
      int height = DEFAULT_HEIGHT;
      int width = DEFAULT_WIDTH;
      boolean isIconified = false;
      int xPos = 0;
      int yPos = 0;
      // A parse failure stops reading the remaining keys. Values read before it stay; the rest
      // keep their defaults.
      try
      {
        Config cfg = Util.config();
        String par = cfg.getPropertyValue(Property.HEIGHT);
        if (par != null)
          height = Integer.parseInt(par);
        par = cfg.getPropertyValue(Property.WIDTH);
        if (par != null)
          width = Integer.parseInt(par);
        par = cfg.getPropertyValue(Property.ICONIFIED);
        if (par != null)
          if (par.equalsIgnoreCase("true"))
            isIconified = true;
        par = cfg.getPropertyValue(Property.TOP_LEFT_X);
        if (par != null)
          xPos = Integer.parseInt(par);
        par = cfg.getPropertyValue(Property.TOP_LEFT_Y);
        if (par != null)
          yPos = Integer.parseInt(par);
      }
      catch (java.lang.Exception e)
      {
        // Reported through the console's own Debug module, which writes via whatever factory is
        // current at this point.
        Debug.forModule(Console.MODULE_NAME).error(e);
      }
      setSize(width, height);
      if (isIconified)
        setState(java.awt.Frame.ICONIFIED);
      setLocation(xPos, yPos);
      // After a close, DISPOSE_ON_CLOSE leaves the frame disposed. getConsole still returns this
      // same frame, which the caller has to make visible again.
      setVisible(true);
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    } //end of Console

    /**
     * After this call, closing the console ends the whole JVM.
     */
    public void exitOnClose()
    {
      setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
  }
  ///////////////////////////////////////////////////////////////////////
  /*
  * Allows some class to send debugging messages which are handled as
  * debugging messages. By calling debug.getXXXDebugPrintStream(), the caller
  * has a PrintStream instance to manage. Each completed output line
  * is put into the debugging system via Debug.message(s), Debug.warning(s),
  * Debug.error(s) or Debug.internal(s), depending on the mode code.
  */
  private static class OutputStream extends java.io.OutputStream {
    /**
     * Holds the current partial line. Nothing reaches the Debug instance until a newline arrives.
     */
    private StringBuffer mLineBuffer;
    private int mModeCode;
    private final Debug mDebug;

    public OutputStream(Debug debug, int modeCode)
    {
      mDebug = debug;
      mLineBuffer = new StringBuffer();
      mModeCode = modeCode;
    } //end of OutputStream

    /**
     * A no-op: partial lines stay buffered, so a PrintStream flush never emits half a line.
     */
    public void flush()
    {}

    public void write(byte[] b, int off, int len) throws java.io.IOException
    {
      // Only the last byte of the chunk is checked, and that trailing newline is dropped before
      // the line is passed on. Bytes are decoded with the platform default charset.
      if (len > 0 && b[off + len - 1] == '\n')
      {
        mLineBuffer.append(new String(b, off, len - 1));
        printBuffer();
      }
      else
        mLineBuffer.append(new String(b, off, len));
    }

    public void write(int i) throws java.io.IOException
    {
      // Single bytes are cast straight to char, so multi-byte characters arrive split.
      if (i == '\n')
        printBuffer();
      else
        mLineBuffer.append((char) i);
    }

    private void printBuffer() throws java.io.IOException
    {
      String msg = mLineBuffer.toString();
      // The line still passes the mode check of the called method, so e.g. warning lines are
      // dropped when the mode lacks WARNING_CODE. Codes without a case, such as TRACE_CODE,
      // discard the line.
      switch (mModeCode)
      {
        case Mode.INFORM_CODE:
          mDebug.message(msg);
          break;
        case Mode.WARNING_CODE:
          mDebug.warning(msg);
          break;
        case Mode.ERROR_CODE:
          mDebug.error(msg);
          break;
        case Mode.INTERNAL_CODE:
          mDebug.internal(msg);
          break;
      } //end of switch
      // A fresh buffer is started even when the line was discarded.
      mLineBuffer = new StringBuffer();
    } //end of printBuffer
  } //end of class OutputStream
  ////////////////////////////////////////////////////////////////////
  // constructors
  ////////////////////////////////////////////////////////////////////
  /**
   * Default debugging mode (Debug.Mode.NORMAL).
   */
  public static final Mode DEFAULT_DEBUG_MODE = Mode.NORMAL;

  /**
   * Returns the Debug instance of a module, creating it if necessary.
   * This method is used instead
   * of a usual constructor for <code>Debug</code> objects.
   * @param module the name of class, path or domain, where the debugging
   * agent is used (dot-seperated)
   * @return the Debug object of the module which can be customized via the control file.
   */
  public static synchronized Debug forModule(String module)
  {
    // Synchronized so that two threads asking for the same new module cannot create two instances.
    // A null module fails in the Hashtable.
    Debug out = null;
    // Do we already have this Debug object?
    if (mDebugEntries.containsKey(module))
    {
      // If so, return this old Debug object. Multiple Debug objects
      // for a single module confuse the user about debugging outputs.
      out = (Debug) mDebugEntries.get(module);
    } //end of if
    else
    {
      // Otherwise, create a new Debug object and store it in table.
      out = new Debug(module);
      mDebugEntries.put(module, out);
    } //end of else
    return out;
  } //end of forModule

  /**
   * Returns the Debug instance for the given module and the current
   * thread; its module name is the given name followed by a dot and
   * the name of the current thread.
   * @param module the presumed name of the class using this debug class
   * @return the Debug object for the module and the current thread
   */
  public static Debug forThread(String module)
  {
    // Threads that share a name share one instance, e.g. module "net" on thread "main" becomes
    // "net.main".
    String moduleName = module + "." + Thread.currentThread().getName();
    return Debug.forModule(moduleName);
  } //end of forThread

  /**
   * The config listener is removed, so later setting changes no longer reach this instance. The
   * next forModule for the same name builds a new instance.
   */
  public void deactivate()
  {
    mDebugEntries.remove(mModuleName);
    Util.config().removeChangeListener(mConfigListener);
    mMessageHandlerFactory.deactivateModule(mModuleName);
  }

  /**
  * sole instancing is forced: use <code>forModule</code> or <code>forThread</code>
  * instead
  */
  private Debug(String module)
  {
    mModuleName = module;
    // Handlers are fixed here, from the factory current at construction time.
    mOutHandler = mMessageHandlerFactory.createInformativeHandlerFor(module);
    mWarningHandler = mMessageHandlerFactory.createWarningHandlerFor(module);
    mErrHandler = mMessageHandlerFactory.createErrorHandlerFor(module);
    // Created on first use in internal(), from the factory current at that moment.
    mInternalHandler = null;      // internal handler is set only on request
    mMessageSources = new LinkedList();
    // install a listener to be triggered if the configuration file has changed
    mConfigListener = new Config.ChangeListener() {
      public void hasChanged() {
        Debug.this.updateSettings();
      }
    };
    // The mode is reset to NORMAL before updateSettings, so problems while reading the settings
    // are printed under NORMAL.
    Util.config().addChangeListener(mConfigListener);
    // initialize debug mode
    mDebugMode = DEFAULT_DEBUG_MODE.value();
    // try to get specific debug settings from configuration file
    updateSettings();
  }

  /**
   * Called at construction and on every configuration change. It reads the mode and stack trace
   * length for this module path.
   */
  public void updateSettings()
  {
    // set debug mode first, since subsequent settings might be printed
    try
    {
      Config cfg = Util.config();
      // An invalid mode string throws here and skips the stack-trace setting. The old mode stays,
      // and the error is printed under it.
      String dLev = cfg.getPropertyValueInPath(mModuleName, Property.DEBUG);
      if (dLev != null)
        setDebugMode(dLev);
      String stackTraceLen = cfg.getPropertyValueInPath(
                                 mModuleName,
                                 Property.STACK_TRACE_LENGTH);
      // A non-numeric value is reported and leaves the previous length. Any negative value prints
      // the whole trace.
      if (stackTraceLen != null)
        mStackTraceLength = Integer.parseInt(stackTraceLen);
    }
    catch (Config.Exception shouldNotHappen)
    {
      error(shouldNotHappen);
    }
    catch (java.lang.Exception e)
    {
      error(e);
    }
  } //end of updateSettings

  ////////////////////////////////////////////////////////////////////
  // output-related methods
  ////////////////////////////////////////////////////////////////////
  /**
   * Returns an object that manages informative output (mode INFORM_CODE (1)).
   * Classes with the need of producing text via a PrintStream may get
   * a particular customized PrintStream instance we provide.
   * The class does not need to take care about the control file, since all its output
   * is handled like all other Debug-like output, controlled by the
   * debug mode of the particular Debug instance.
   * @returns a PrintStream for informative output
   */
  public PrintStream getInformativeDebugPrintStream()
  {
    // Each call returns a new stream with its own line buffer. Lines are filtered by the mode in
    // force when they complete, not when the stream was obtained.
    return new PrintStream(new OutputStream(this, Mode.INFORM_CODE));
  }

  /**
   * Returns an object that manages warning output (mode WARNING_CODE (2)).
   * Classes with the need of producing text via a PrintStream may get
   * a particular customized PrintStream instance we provide.
   * The class does not need to take care about the control file, since all its output
   * is handled like all other Debug-like output, controlled by the
   * debug mode of the particular Debug instance.
   * @returns a PrintStream for warning output
   */
  public PrintStream getWarningDebugPrintStream()
  {
    return new PrintStream(new OutputStream(this, Mode.WARNING_CODE));
  }

  /**
   * Returns an object that manages  error output (mode ERROR_CODE (4)).
   * Classes with the need of producing text via a PrintStream may get
   * a particular customized PrintStream instance we provide.
   * The class does not need to take care about the control file, since all its output
   * is handled like all other Debug-like output, controlled by the
   * debug mode of the particular Debug instance.
   * @returns a PrintStream for error output
   */
  public PrintStream getErrorDebugPrintStream()
  {
    return new PrintStream(new OutputStream(this, Mode.ERROR_CODE));
  }

  /**
    * Send a message to the debugging output stream.
    * @param line the message to be sent
    */
  public void message(Object line)
  {
    // A null line throws NullPointerException, since toString is called on it.
    if ((Mode.INFORM_CODE & mDebugMode) != 0)
      printInform(line.toString());
  }

  public void message(Object o, Object line)
  {
    if ((Mode.INFORM_CODE & mDebugMode) != 0)
      printInform(o.getClass().getName() + ": " + line);
  }

  public void message(Class c, Object line)
  {
    if ((Mode.INFORM_CODE & mDebugMode) != 0)
      printInform(c.getName() + ": " + line);
  }

  /**
   * A String first argument selects this pattern overload rather than message(Object, Object).
   * Braces and single quotes in it are therefore interpreted by MessageFormat.
   */
  public void message(String pattern, Object o)
  {
    if ((Mode.INFORM_CODE & mDebugMode) != 0)
      printInform(patternToString(pattern, new Object[] {o}));
  }

  public void message(String pattern, Object o1, Object o2)
  {
    if ((Mode.INFORM_CODE & mDebugMode) != 0)
      printInform(patternToString(pattern, new Object[] {o1, o2}));
  }

  public void message(String pattern, Object[] args)
  {
    if ((Mode.INFORM_CODE & mDebugMode) != 0)
      printInform(patternToString(pattern, args));
  }

  public void message(Class c, String pattern, Object o)
  {
    message(c.getName() + ": " + pattern, o);
  }

  public void message(Class c, String pattern, Object o1, Object o2)
  {
    message(c.getName() + ": " + pattern, o1, o2);
  }

  public void message(Class c, String pattern, Object[] args)
  {
    message(c.getName() + ": " + pattern, args);
  }

  public void message(Object o, String pattern, Object o1)
  {
    message(o.getClass().getName() + ": " + pattern, o1);
  }

  public void message(Object o, String pattern, Object o1, Object o2)
  {
    message(o.getClass().getName() + ": " + pattern, o1, o2);
  }

  public void message(Object o, String pattern, Object[] args)
  {
    message(o.getClass().getName() + ": " + pattern, args);
  }

  public void warning(Object line)
  {
    if ((Mode.WARNING_CODE & mDebugMode) != 0)
      printWarning(line.toString());
  }

  /**
   * Only the throwable's toString is printed, with no stack trace, unlike error(Throwable).
   */
  public void warning(Throwable e)
  {
    warning(e.toString());
  }

  public void warning(Object o, Object line)
  {
    if ((Mode.WARNING_CODE & mDebugMode) != 0)
      printWarning(o.getClass().getName() + ": " + line);
  }

  public void warning(Class c, Object line)
  {
    if ((Mode.WARNING_CODE & mDebugMode) != 0)
      printWarning(c.getName() + ": " + line);
  }

  public void warning(String pattern, Object o)
  {
    if ((Mode.WARNING_CODE & mDebugMode) != 0)
      printWarning(patternToString(pattern, new Object[] {o}));
  }

  public void warning(String pattern, Object o1, Object o2)
  {
    if ((Mode.WARNING_CODE & mDebugMode) != 0)
      printWarning(patternToString(pattern, new Object[] {o1, o2}));
  }

  public void warning(String pattern, Object[] args)
  {
    if ((Mode.WARNING_CODE & mDebugMode) != 0)
      printWarning(patternToString(pattern, args));
  }

  public void warning(Class c, String pattern, Object o)
  {
    warning(c.getName() + ": " + pattern, o);
  }

  public void warning(Class c, String pattern, Object o1, Object o2)
  {
    warning(c.getName() + ": " + pattern, o1, o2);
  }

  public void warning(Class c, String pattern, Object[] args)
  {
    warning(c.getName() + ": " + pattern, args);
  }

  public void warning(Object o, String pattern, Object o1)
  {
    warning(o.getClass().getName() + ": " + pattern, o1);
  }

  public void warning(Object o, String pattern, Object o1, Object o2)
  {
    warning(o.getClass().getName() + ": " + pattern, o1, o2);
  }

  public void warning(Object o, String pattern, Object[] args)
  {
    warning(o.getClass().getName() + ": " + pattern, args);
  }

  public void error(Throwable exc)
  {
    // The empty message leaves a leading space before the trace text.
    error("", exc);
  }

  /**
   * Chosen over error(String, Object) for Throwable arguments, so the stack trace, cut to
   * mStackTraceLength frames, is appended.
   */
  public void error(String msg, Throwable exc)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(msg + " " + throwableToString(exc));
  } //end of error

  public void error(String msg)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(msg);
  } //end of error

  public void error(Object o, Object line)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(o.getClass().getName() + ": " + line.toString());
  }

  public void error(Class c, Object line)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(c.getName() + ": " + line.toString());
  }

  public void error(Object o, Throwable exc)
  {
    error(o.getClass().getName(), exc);
  }

  public void error(Class c, Throwable exc)
  {
    error(c.getName(), exc);
  }

  public void error(String pattern, Object o)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(patternToString(pattern, new Object[] {o}));
  }

  public void error(String pattern, Object o1, Object o2)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(patternToString(pattern, new Object[] {o1, o2}));
  }

  public void error(String pattern, Object[] args)
  {
    if ((Mode.ERROR_CODE & mDebugMode) != 0)
      printError(patternToString(pattern, args));
  }

  public void error(Class c, String pattern, Object o)
  {
    error(c.getName() + ": " + pattern, o);
  }

  public void error(Class c, String pattern, Object o1, Object o2)
  {
    error(c.getName() + ": " + pattern, o1, o2);
  }

  public void error(Class c, String pattern, Object[] args)
  {
    error(c.getName() + ": " + pattern, args);
  }

  public void error(Object o, String pattern, Object o1)
  {
    error(o.getClass().getName() + ": " + pattern, o1);
  }

  public void error(Object o, String pattern, Object o1, Object o2)
  {
    error(o.getClass().getName() + ": " + pattern, o1, o2);
  }

  public void error(Object o, String pattern, Object[] args)
  {
    error(o.getClass().getName() + ": " + pattern, args);
  }

  public void entering(Object line)
  {
    
    // Trace output is gated on TRACE_CODE alone but written to the informative handler.
    if ((Mode.TRACE_CODE & mDebugMode) != 0)
    {
            out().println(" entering: " + line.toString());
            out().flush();
    }
  }

  public void entering(Object o, Object line)
  {
    if ((Mode.TRACE_CODE & mDebugMode) != 0)
    {
                    out().println(" entering: " + o.getClass().getName() + "." + line.toString());
                    out().flush();
    }
  }

  public void entering(Class c, Object line)
  {
    if ((Mode.TRACE_CODE & mDebugMode) != 0)
    {
                    out().println(" entering: " + c.getName() + "." + line.toString());
                    out().flush();
    }
  }

  public void leaving(Object line)
  {
    if ((Mode.TRACE_CODE & mDebugMode) != 0)
      printInform(" leaving: " + line.toString());
  }

  public void leaving(Object o, Object line)
  {
    if ((Mode.TRACE_CODE & mDebugMode) != 0)
      printInform(" leaving: " + o.getClass().getName() + "." + line.toString());
  }

  public void leaving(Class c, Object line)
  {
    if ((Mode.TRACE_CODE & mDebugMode) != 0)
      printInform(" leaving: " + c.getName() + "." + line.toString());
  } //end of leaving

  /**
   * Sends a message to the debug output, but only if in
   * debug mode there is the flag for <code>INTERNAL_CODE</code> set.
   */
  public void internal(Object line)
  {
    if ((Mode.INTERNAL_CODE & mDebugMode) != 0)
      printInternal(line.toString());
  }

  /**
   * A null handler drops the line silently. Each printed line is flushed at once.
   */
  private void printInform(String s)
  {
    if (out() != null)
    {
        out().println(s);
        out().flush();
    }
  }

  private void printWarning(String s)
  {
    if (warning() != null)
    {
        warning().println(s);
        warning().flush();
    }
  }

  private void printError(String s)
  {
    if (err() != null)
    {
        err().println(s);
        err().flush();
    }
  }

  private void printInternal(String s)
  {
    if (internal() != null)
    {
        internal().println(s);
        internal().flush();
    }
  }

  private String throwableToString(Throwable ex)
  {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    ex.printStackTrace(pw);
    pw.flush();
    String completeStack = sw.toString();
    if (mStackTraceLength == -1)
      return completeStack;
    int pos = -1;
    // Finds the (N+1)th newline, keeping the exception line plus N frames. With length 2 the text
    // ends before the third newline: the header and two "at" lines. With 0, only the header is
    // kept. A negative length other than -1 skips the loop and returns everything, as does a trace
    // with too few lines.
    for (int i = 0; i <= mStackTraceLength && (i == 0 || pos != -1); i++)
      pos = completeStack.indexOf("\n", pos + 1);
    if (pos == -1)
      pos = completeStack.length();
    return completeStack.substring(0, pos);
  }

  private String patternToString(String pattern, Object[] args)
  {
    // MessageFormat throws IllegalArgumentException on unbalanced braces, and single quotes act as
    // escapes.
    return MessageFormat.format(pattern, args);
  }

  private MessageHandler out()
  {
    return mOutHandler;
  }

  private MessageHandler warning()
  {
    return mWarningHandler;
  }

  private MessageHandler err()
  {
    return mErrHandler;
  }

  /**
   * May come from a different factory than the other three handlers if the factory was replaced in
   * between.
   */
  private MessageHandler internal()
  {
    if (mInternalHandler == null)
      mInternalHandler = Debug.mMessageHandlerFactory.createInternalHandler();
    return mInternalHandler;
  }
  ////////////////////////////////////////////////////////////////////
  // controller channel
  ////////////////////////////////////////////////////////////////////
  private static DebugChannelController mDebugChannelController = null;

  private static void setDebugChannelController(DebugChannelController c)
          throws java.lang.Exception
  {
    // The channel is installed on assignment, so controllers returned by the getters below are
    // already installed.
    mDebugChannelController = c;
    c.installChannel();
  }

  /**
   * Installs the debug channel on the standard rmi registry.
   */
  public static void installDebugChannel()
          throws java.lang.Exception
  {
    getChannelController().installChannel();
  }

  /**
   * Installs the debug channel on the rmi registry at the given host and port.
   * @param host IP or readable name of system that runs the specified rmi registry
   * @param port the port number that is used for the registry to run on that host
   */
  public static void installDebugChannel(String host, String port)
          throws java.lang.Exception
  {
    getChannelController(host, port).installChannel();
  }

  private static DebugChannelController getChannelController()
          throws java.lang.Exception
  {
    // if already set, return existing object
    if (mDebugChannelController != null)
      return mDebugChannelController;
    // if no controller has been set until now
    // create a controller on the first chance ...
    setDebugChannelController(new DebugChannelController());
    // ...and return it
    return mDebugChannelController;
  }

  private static DebugChannelController getChannelController(String host, String port)
          throws java.lang.Exception
  {
    // Always builds a new controller and replaces the stored one. Later calls without host and
    // port reuse it.
    setDebugChannelController(new DebugChannelController(host, port));
    return mDebugChannelController;
  }

  public static void registerChannelListener(MessageHandlerFactory f)
          throws java.lang.Exception
  {
    registerChannelListener(getChannelController(), f);
  }

  /**
   * Registers the given message handler factory as listener on the
   * debug channel of the rmi registry at the given host and port.
   */
  public static void registerChannelListener(String host,
                                             String port,
                                             MessageHandlerFactory f)
          throws java.lang.Exception
  {
    registerChannelListener(getChannelController(host, port), f);
  }

  private static void registerChannelListener(DebugChannelController c, MessageHandlerFactory f)
          throws java.lang.Exception
  {
    c.registerChannelListener(f);
  }

  public static void openLocalDebugConsole()
  {
    // Only the first call swaps the factory. Since the swap clears the module table, Debug
    // instances obtained earlier keep writing to their old handlers.
    if (mDebugConsoleStarted)
      return;
    Debug.setMessageHandlerFactory(Debug.createConsoleMessageHandlerFactory());
    mDebugConsoleStarted = true;
  }

  public static void openDebugChannelConsole()
          throws java.lang.Exception
  {
    DebugChannelController c = getChannelController();
    openDebugChannelConsole(c);
  }

  public static void openDebugChannelConsole(String host, String port)
          throws java.lang.Exception
  {
    DebugChannelController c = getChannelController(host, port);
    openDebugChannelConsole(c);
  }

  private static void openDebugChannelConsole(DebugChannelController c)
          throws java.lang.Exception
  {
    // Each call adds another panel to the shared console.
    MessageHandlerFactory f = Debug.createConsoleMessageHandlerFactory();
    c.registerChannelListener(f);
  }

  public static void publishToChannel()
          throws java.lang.Exception
  {
    publishToChannel(getChannelController());
  }

  public static void publishToChannel(String host, String port)
          throws java.lang.Exception
  {
    publishToChannel(getChannelController(host, port));
  }

  private static void publishToChannel(DebugChannelController c)
          throws java.lang.Exception
  {
    c.publishToChannel();
  }
  ////////////////////////////////////////////////////////////////////
  // global variables
  ////////////////////////////////////////////////////////////////////
  private int mDebugMode = -1;
  private String mModuleName;
  private int mStackTraceLength = -1;
  private MessageHandler mOutHandler = null;
  private MessageHandler mWarningHandler = null;
  private MessageHandler mErrHandler = null;
  private MessageHandler mInternalHandler = null;

  private Collection mMessageSources;
  private Config.ChangeListener mConfigListener;

  private static Console mDebugConsole = null;
  private static boolean mDebugConsoleStarted = false;
} //end of Debug
