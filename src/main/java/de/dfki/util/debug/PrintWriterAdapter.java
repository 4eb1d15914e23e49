package de.dfki.util.debug;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * A message handler adapter for print writers. This adapter will print the messages to the print writer, prefixed
 * with the module name.
 */
public class PrintWriterAdapter
    implements Debug.MessageHandler
{

    /**
     * A message handler factory, which will create print-writer based handlers.
     */
    public static class Factory
        implements Debug.MessageHandlerFactory
    {
        private PrintWriter mMsgWriter;

        private PrintWriter mErrWriter;

        private PrintWriter mWarningWriter;

        /**
         * Constructor
         *
         * @param msgOs the output stream to write messages to
         * @param warnigOs the output stream to write warnings to
         * @param errOs the output stream to write errors to
         */
        public Factory(OutputStream msgOs, OutputStream warnigOs, OutputStream errOs)
        {
            // Each stream gets its own PrintWriter, without autoflush. Output appears only on
            // flush. If two levels share one stream, their buffers can come out in a different
            // order than the calls.
            this(new PrintWriter(msgOs), new PrintWriter(warnigOs), new PrintWriter(errOs));
        }

        /**
         * Constructor
         *
         * @param msgPw the print writer to write messages to
         * @param warningPw the print writer to write warnings to
         * @param errPw the print writer to write errors to
         */
        public Factory(PrintWriter msgPw, PrintWriter warningPw, PrintWriter errPw)
        {
            mMsgWriter = msgPw;
            mWarningWriter = warningPw;
            mErrWriter = errPw;
        }

        /**
         * Creates a informative debug handler for a module. In this case, it is a message handler
         *
         * @param moduleName the name of the module to create the output for
         * @return the message handler
         */
        public Debug.MessageHandler createInformativeHandlerFor(String moduleName)
        {
            // A new adapter on every call, nothing cached. All informative handlers share one
            // writer.
            return new PrintWriterAdapter(mMsgWriter, moduleName, "> ");
        }

        /**
         * Creates a warning handler for a specific module
         *
         * @param moduleName the name of the module to create the output for
         * @return the warning handler
         */
        public Debug.MessageHandler createWarningHandlerFor(String moduleName)
        {
            return new PrintWriterAdapter(mWarningWriter, moduleName, " Warning: ");
        }

        /**
         * Creates an error handler for a specific module
         *
         * @param moduleName the name of the module to create the output for
         * @return the error handler
         */
        public Debug.MessageHandler createErrorHandlerFor(String moduleName)
        {
            return new PrintWriterAdapter(mErrWriter, moduleName, " Error: ");
        }

        /**
         * Creates an internal handler, which writes to the error writer
         *
         * @return the internal handler
         */
        public Debug.MessageHandler createInternalHandler()
        {
            // The module name is null, so no bracketed name is printed. For example, "x" prints as
            // " (internal)x".
            return new PrintWriterAdapter(mErrWriter, null, " (internal)");
        }

        /**
         * Deactivates a specific module
         *
         * @param moduleName the name of the module to be deactivated
         */
        public void deactivateModule(String moduleName)
        {
            // Since we handle all modules the same way, nothing to be done here
        }

        /**
         * Returns if this factory is available
         *
         * @return true
         */
        public boolean isAvailable()
        {
            return true;
        }
    }

    private PrintWriter mPrintWriter;

    private String mModuleName;

    private String mPrefix;

    /**
     * Constructor
     *
     * @param pw the output print writer
     * @param moduleName the name of the module
     * @param prefix the prefix to be printed before the line
     */
    public PrintWriterAdapter(PrintWriter pw, String moduleName, String prefix)
    {
        mPrintWriter = pw;
        mModuleName = moduleName;
        mPrefix = prefix;
    }

    /**
     * Prints a line on the output writer
     *
     * @param line the line to be printed
     */
    public void println(String line)
    {
        // For module "db" and line "x": an error prints "[db] Error: x", and an informative line
        // prints "[db]> x".
        mPrintWriter.println(prettyModuleName() + mPrefix + line);
    }

    /**
     * Flushes the print writer
     */
    public void flush()
    {
        // Lines can stay in the writer's buffer until this is called.
        mPrintWriter.flush();
    }

    /**
     * Returns if the print writer is available. Since we assume that the writer we got is open, this function will always
     * return true.
     *
     * @return true
     */
    public boolean isAvailable()
    {
        return true;
    }

    /**
     * Prints a module name in a pretty way.
     *
     * @return "[module name]" if module name is present, empty string otherwise
     */
    private String prettyModuleName()
    {
        String mn = mModuleName;

        // A null name and an empty name both give an empty prefix.
        if (mn != null && mn.length() > 0)
        {
            mn = "[" + mn + "]";
        }
        else
        {
            mn = "";
        }
        return mn;
    }
}
