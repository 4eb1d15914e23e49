package de.dfki.util.application;

/**
 * A command line option: its flag, its id, whether it takes a value,
 * whether it may be left out, whether it may be given only once, and
 * its default value.
 */
public class Option {
    private String mFlag;
    private int mId;
    private boolean mTakesValue;
    private boolean mIsOptional;
    private boolean mIsUnique;
    private String mDefaultValue;

    /**
     * Option has no equals or hashCode, so OptionReader tells options apart by identity; pass the
     * same instances to the reader and to getOptionValue.
     */
    public Option(String flag, int id, boolean takesValue, boolean isOptional,
                  boolean isUnique, String defaultValue) {
        mFlag = flag;
        mId = id;
        mTakesValue = takesValue;
        mIsOptional = isOptional;
        mIsUnique = isUnique;
        mDefaultValue = defaultValue;
    }

    public String getFlag() {
        return mFlag;
    }

    public boolean takesValue() {
        return mTakesValue;
    }

    public boolean isOptional() {
        return mIsOptional;
    }

    public boolean isUnique() {
        return mIsUnique;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public String toString() {
        return mFlag;
    }
}
