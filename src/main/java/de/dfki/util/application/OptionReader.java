/*
 * Matches each command line argument to a declared Option by its exact flag and records what was
 * read per option in a map, then checks that every option not marked optional was seen.
 * getOptionValue answers from that map or falls back to the option's default. readArgs must run
 * before values are read, and each call replaces the results of the previous one. The map is keyed
 * by the Option objects themselves, and Option defines no equals, so lookups go by identity.
 */
package de.dfki.util.application;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads command line arguments for a set of options.
 */
public class OptionReader {

    public static class Exception extends java.lang.Exception {
        public Exception(String msg) {
            super(msg);
        }
    }

    private Option[] mOptions;
    // option -> value read (the flag itself for an option without value)
    private Map mValues = new HashMap();

    public OptionReader(Option[] options) {
        mOptions = options;
    }

    public void readArgs(String[] args) throws Exception {
        // A fresh map makes each call independent of earlier ones, so a value from a previous
        // argument list can never satisfy the mandatory check.
        mValues = new HashMap();
        for (int i = 0; i < args.length; i++) {
            Option o = findOption(args[i]);
            if (o == null)
                throw new Exception("unknown option: " + args[i]);
            // The repeat check runs before the value is stored, so "-conf a -conf b" fails at the
            // second -conf; an option that may repeat keeps its last value.
            if (o.isUnique() && mValues.containsKey(o))
                throw new Exception("option " + o + " given more than once");
            // An option without a value stores its own flag, so a given "-v" reads back as "-v",
            // and one not given reads back as its default.
            String value = o.getFlag();
            if (o.takesValue()) {
                if (i + 1 >= args.length)
                    throw new Exception("option " + o + " needs a value");
                // The next argument is taken as the value whatever it looks like, so "-conf -v"
                // gives -conf the value "-v".
                value = args[++i];
            }
            mValues.put(o, value);
        }
        // Runs only after all arguments are read, because a mandatory option may appear anywhere
        // in the list.
        for (int i = 0; i < mOptions.length; i++) {
            if (!mOptions[i].isOptional() && !mValues.containsKey(mOptions[i]))
                throw new Exception("option " + mOptions[i] + " is missing");
        }
    }

    /**
     * @return the value read for the option, else its default value.
     */
    public String getOptionValue(Option o) {
        if (mValues.containsKey(o))
            return (String) mValues.get(o);
        return o.getDefaultValue();
    }

    /**
     * Returns the first declared option whose flag equals the argument, case-sensitively, or null,
     * which readArgs turns into an "unknown option" error.
     */
    private Option findOption(String flag) {
        for (int i = 0; i < mOptions.length; i++) {
            if (mOptions[i].getFlag().equals(flag))
                return mOptions[i];
        }
        return null;
    }
}
