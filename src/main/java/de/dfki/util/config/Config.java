/*
 * Holds configuration as two sorted maps from dotted property ids to a String or String[] value.
 * Explicit settings win over defaults on every lookup. ConfigReader implementations feed whole
 * maps into either layer through addSettings or addDefaultSettings, and single properties can be
 * set with the setters. Each change notifies the registered ChangeListeners. Getters resolve a
 * Property's id, optionally prefixed with a module name, and convert the stored object to one
 * string or an array; the InPath variants fall back to ancestor ids when nothing is set, and a
 * static instance created on first use serves as the shared configuration.
 */
package de.dfki.util.config;

import de.dfki.util.Strings;
import de.dfki.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Cloning copies both maps but starts with no listeners, so listeners stay with the instance they
 * were registered on.
 */
public class Config implements Cloneable {

    /**
     * isEnabled compares the first value of a property to this ignoring case, so "ON" or "On" also
     * count as enabled.
     */
    public static final String ENABLED = "on";

    public static class Exception extends java.lang.Exception {
        public Exception(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown when a property's multi-value flag does not fit the call, such as reading a
     * multi-valued property as one string, or giving a single-valued property other than exactly
     * one value.
     */
    public static class MultiValueException extends Exception {
        public MultiValueException(Property p) {
            super("'"+p.getId()+"' is "+(p.isMultiValued()?"":"not")+" a multivalue property");
        }
    }

    /**
     * Describes a setting by id and description; the multi-value flag decides whether
     * getPropertyValue may be used and how setPropertyValue stores a value.
     */
    public abstract static class Property {
        public static final String SEPARATOR = ".";
        public static final boolean MULTI_VALUE = true;
        public static final boolean SINGLE_VALUE = false;

        private String mId;
        private String mDescription;
        private boolean mIsMultiValued;

        protected Property(String id, String description) {
            this(id, description, SINGLE_VALUE);
        }

        protected Property(String id, String description, boolean isMultiValued) {
            mId = id;
            mDescription = description;
            mIsMultiValued = isMultiValued;
        }

        public String getId() {
            return mId;
        }

        public String getDescription() {
            return mDescription;
        }

        public String toString() {
            return mDescription;
        }

        public boolean isMultiValued() {
            return mIsMultiValued;
        }

        /**
         * Joins the segments with SEPARATOR, e.g. {"db","host"} gives "db.host"; an empty array
         * gives an empty string.
         */
        public static String pathToString(String[] asArray) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < asArray.length; i++) {
                if (i > 0)
                    sb.append(SEPARATOR);
                sb.append(asArray[i]);
            }
            return sb.toString();
        }
    }

    public interface ChangeListener {

        /**
         * Callback used, if the configuration has changed.
         */
        void hasChanged();

    }

    /**
     * Shared instance returned by cfg(); cfg(Config) replaces it wholesale.
     */
    private static Config mConfig = null;

    public static synchronized Config cfg() {
        if (mConfig == null)
            mConfig = new Config();
        return mConfig;
    }

    /**
     * Adds the reader's entries as explicit settings of the shared instance, overriding earlier
     * entries with the same id.
     */
    public static synchronized Config cfg(ConfigReader r) throws ConfigReader.Exception {
        Config c = cfg();
        c.addSettings(r);
        return c;
    }

    /**
     * Installs a copy, so later puts on newConfig do not reach the shared instance, and
     * newConfig's listeners are not carried over.
     */
    public static synchronized void cfg(Config newConfig) {
        mConfig = (Config) newConfig.clone();
    }

    /**
     * Explicit values keyed by property id, each a String or String[]; looked up before
     * mDefaultSettings.
     */
    private Map mSettings;

    /**
     * Fallback values, consulted only when mSettings has no entry for an id.
     */
    private Map mDefaultSettings;

    private Collection mChangeListeners;

    /**
     * Constructs a new Config object without any settings.
     */
    private Config() {
        mSettings = new TreeMap();
        mDefaultSettings = new TreeMap();
        mChangeListeners = new LinkedList();
    }

    private Config(Properties props) {
        this();
        try {
            addDefaultSettings(new JavaPropertyReader(props));
        }
        catch (ConfigReader.Exception shouldNotHappen) {
            Util.debug().error(shouldNotHappen);
        }
    }

    private Config(ConfigReader reader) throws ConfigReader.Exception {
        this();
        addDefaultSettings(reader);
    }

    /**
     * The TreeMap copy constructor copies the mappings, so puts on either instance stay separate,
     * though String[] values are shared by both.
     */
    private Config(Config other) {
        mSettings = new TreeMap(other.mSettings);
        mDefaultSettings = new TreeMap(other.mDefaultSettings);
        mChangeListeners = new LinkedList();
    }

    public Object clone() {
        return new Config(this);
    }

    public synchronized void addChangeListener(ChangeListener l) {
        mChangeListeners.add(l);
    }

    public synchronized void removeChangeListener(ChangeListener l) {
        mChangeListeners.remove(l);
    }

    /**
     * Reader entries replace defaults with the same id; a null map from the reader changes
     * nothing, but listeners are still notified.
     */
    public void addDefaultSettings(ConfigReader r) throws ConfigReader.Exception {
        fetchMap(mDefaultSettings, r.readPropertySettings());
        reportChange();
    }

    public void addSettings(ConfigReader r) throws ConfigReader.Exception {
        fetchMap(mSettings, r.readPropertySettings());
        reportChange();
    }

    public String getPropertyValue(Property p) throws MultiValueException {
        return getPropertyValue(null, p);
    }

    /**
     * Returns the value of a property as char sequence.
     *
     * @param moduleName The property id has as first part the module name.
     * @param p A property.
     * @return The value of the property or <b>null</b> if property not set.
     */
    public String getPropertyValue(String moduleName, Property p) throws MultiValueException {
        // Multi-valued properties must be read with getPropertyValues, so they are rejected before
        // any lookup.
        if (p.isMultiValued()) {
            throw new MultiValueException(p);
        }
        String id = p.getId();
        if (moduleName != null)
            id = moduleName+'.'+id;
        // A String[] value of length one still yields its element here; longer arrays give null.
        Object value = getPropertyObject(id);
        return toValue(value);
    }

    /**
     * Falls back to ancestor ids only when the exact id has no value, e.g. for id "a.b.c" it tries
     * "a.c" and then "c".
     */
    public String getPropertyValueInPath(Property p) throws MultiValueException {
        String value = getPropertyValue(p);
        if (value != null)
            return value;
        return toValue(getPropertyObjectInPath(p.getId()));
    }

    /**
     * The module name joins the id before the ancestor walk, so for module "m" and id "x.y" the
     * ids tried are "m.x.y", then "m.y", then "y".
     */
    public String getPropertyValueInPath(String moduleName, Property p) throws MultiValueException {
        String value = getPropertyValue(moduleName, p);
        if (value != null)
            return value;
        String id = p.getId();
        if (moduleName != null)
            id = moduleName+'.'+id;
        return toValue(getPropertyObjectInPath(id));
    }

    /**
     * Unlike getPropertyValue, this works for single-valued properties too, wrapping a stored
     * String in a one-element array.
     */
    public String[] getPropertyValues(Property p) {
        String id = p.getId();
        Object value = getPropertyObject(id);
        return toValues(value);
    }

    public String[] getPropertyValues(String moduleName, Property p) {
        String id = p.getId();
        if (moduleName != null)
            id = moduleName+'.'+id;
        Object value = getPropertyObject(id);
        return toValues(value);
    }

    /**
     * Returns the values of a property.
     *
     * @param p A property.
     * @return The values of the property or <b>null</b> if property not set.
     */
    public String[] getDefaultPropertyValues(Property p) {
        // Reads only the default layer; an explicit setting for the same id is ignored here.
        String id = p.getId();
        Object value = mDefaultSettings.get(id);
        return toValues(value);
    }

    /**
     * No single-value check is made, so the ancestor walk serves multi-valued properties as well.
     */
    public String[] getPropertyValuesInPath(Property p) throws MultiValueException {
        String[] values = getPropertyValues(p);
        if (values != null)
            return values;
        return toValues(getPropertyObjectInPath(p.getId()));
    }

    private Object getPropertyObject(String id) {
        Object value = mSettings.get(id);
        if (value == null)
            value = mDefaultSettings.get(id);
        return value;
    }

    /**
     * Drops the segment just before the final name and looks the shorter id up, recursing until a
     * value is found or no separator is left. The given id itself is never looked up here.
     * Example: "a.b.c" gives "a.c"; if that is unset it gives "c"; if that is unset too, the walk
     * ends with null.
     */
    private Object getPropertyObjectInPath(String propertyId) throws MultiValueException {
        int dot = propertyId.lastIndexOf(Property.SEPARATOR);
        if (dot == -1)
            return null;
        String path = propertyId.substring(0, dot);
        String name = propertyId.substring(dot+1);
        String newPath = "";
        dot = path.lastIndexOf(Property.SEPARATOR);
        if (dot != -1) {
            newPath = path.substring(0, dot) + Property.SEPARATOR;
        }
        String id = newPath+name;
        Object value = getPropertyObject(id);
        if (value == null)
            return getPropertyObjectInPath(id);
        return value;
    }

    /**
     * True when either layer holds the exact id; no ancestor ids are checked.
     */
    public boolean hasProperty(Property p) {
        if ((mSettings.containsKey(p.getId()))
            || (mDefaultSettings.containsKey(p.getId())))
            return true;
        return false;
    }

    public boolean hasDefaultValue(Property p) {
        return mDefaultSettings.containsKey(p.getId());
    }

    public boolean isEnabled(Property p) {
        // getPropertyValues accepts single- and multi-valued properties alike, so no
        // MultiValueException can arise here.
        String [] value = getPropertyValues(p);
        if ((value != null) && (value.length >= 1) && value[0].equalsIgnoreCase(ENABLED))
            return true;
        return false;
    }

    /**
     * Sets the default value of the property.
     *
     * @param p The property to be set.
     * @param value The new property value.
     */
    public void setDefaultPropertyValue(Property p, String value) {
        setValue(mDefaultSettings, p, value);
    }

    public void setDefaultPropertyValues(Property p, String[] values) throws Exception {
        setValues(mDefaultSettings, p, values);
    }

    /**
     * Sets the default only when none exists, so a default already in place, e.g. one from a
     * reader, wins over later calls.
     */
    public void fillInDefaultPropertyValue(Property p, String value) {
        if (hasDefaultValue(p))
            return;
        setDefaultPropertyValue(p, value);
    }

    public void fillInDefaultPropertyValue(Property p, String[] values) throws Exception {
        if (hasDefaultValue(p))
            return;
        setDefaultPropertyValues(p, values);
    }

    /**
     * Replaces the value of the property with the new value.
     *
     * @param p The property to be set.
     * @param value The new property value.
     */
    public void setPropertyValue(Property p, String value) {
        setValue(mSettings, p, value);
    }

    public void setPropertyValues(Property p, String[] values) throws Exception {
        setValues(mSettings, p, values);
    }

    /**
     * A multi-valued property always gets an array, so its value has the same shape as one stored
     * through setValues.
     */
    private void setValue(Map settings, Property p, String value) {
        if (value == null) {
            // don't delete settings by setting the value to null
            return;
        }
        if (p.isMultiValued()) {
            settings.put(p.getId(), new String[] {value});
        }
        else {
            settings.put(p.getId(), value);
        }
        reportChange();
    }

    private void setValues(Map settings, Property p, String[] values) throws Exception {
        if (values == null) {
            // don't delete settings by setting the value to null
            return;
        }
        // A single-valued property accepts exactly one element; the array itself is stored, and
        // toValue still unwraps it.
        if (!p.isMultiValued() && (values.length != 1)) {
            throw new MultiValueException(p);
        }
        settings.put(p.getId(), values);
        reportChange();
    }

    /**
     * Returns null only if printing throws IOException.
     */
    public String toString() {
        String str = null;
        try {
            StringWriter sw = new StringWriter();
            printTo(sw);
            str = sw.toString();
        }
        catch (IOException e) {
        }
        return str;
    }

    public void printTo(OutputStream os) throws IOException {
        printTo(new PrintWriter(os));
    }

    public void printTo(Writer w) throws IOException {
        printTo(new PrintWriter(w));
    }

    /**
     * Merges the keys of both layers into one sorted set, so each id is printed once even when it
     * appears in both.
     */
    public void printTo(PrintWriter pw) throws IOException {
        TreeSet keys = new TreeSet(mSettings.keySet());
        keys.addAll(mDefaultSettings.keySet());
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            String p = (String) i.next();
            printTo(p, pw);
        }
        pw.flush();
    }

    public String toString(Property[] props) {
        String str = null;
        try {
            StringWriter sw = new StringWriter();
            printSettings(props, sw);
            str = sw.toString();
        }
        catch (IOException e) {
        }
        return str;
    }

    public void printSettings(Property[] props, Writer w) throws IOException {
        printSettings(props, new PrintWriter(w));
    }

    public void printSettings(Property[] props, PrintWriter pw) throws IOException {
        for (int i = 0; i < props.length; i++) {
            String id = props[i].getId();
            Object value = getPropertyObject(id);
            pw.println(id+" = "+toString(value));
        }
    }

    private void printTo(String p, PrintWriter pw) throws IOException {
        Object value = mSettings.get(p);
        pw.print(p+" = "+toString(value));
        Object defaultValue = mDefaultSettings.get(p);
        if (defaultValue != null)
            pw.print("  Default: '"+toString(defaultValue)+"'");
        pw.println();
    }

    /**
     * Shows the effective value, or "<not set>" when neither layer has the id, followed by the
     * property's description.
     */
    public String printProperty(Property p) {
        String str = p.getId()+" = ";
        Object value = getPropertyObject(p.getId());
        if (value == null) {
            str += "<not set>";
        }
        else {
            str += toString(value);
        }
        str += "  ("+p.getDescription()+")";
        return str;
    }

    /**
     * putAll replaces target entries that share a key with the source; a null map leaves the
     * target unchanged.
     */
    private void fetchMap(Map target, Map source) {
        if ((source == null) || (target == null))
            return;
        target.putAll(source);
    }

    /**
     * Arrays are formatted by Strings.from; any other value is wrapped in single quotes.
     */
    private String toString(Object o) {
        if (o == null)
            return "<none>";
        String str = null;
        if (o instanceof String[]) {
            String [] arg = (String []) o;
            str = Strings.from(arg);
        }
        else {
            str = "'"+o.toString()+"'";
        }
        return str;
    }

    private String[] decode(String values) {
        return null;
    }

    /**
     * A stored value of any other type gives null.
     */
    private String[] toValues(Object o) {
        if (o == null)
            return null;
        if (o instanceof String) {
            return new String[] { (String) o };
        }
        else if (o instanceof String []) {
            return (String []) o;
        }
        return null;
    }

    /**
     * Returns a string only when one is unambiguous: a String, or a String[] with exactly one
     * element. For example, {"x"} gives "x" and {"x","y"} gives null.
     */
    private String toValue(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof String) {
            return (String) o;
        }
        else if (o instanceof String []) {
            String [] vals = (String []) o;
            if (vals.length == 1) {
                return vals[0];
            }
        }
        return null;
    }

    /**
     * Listeners run on the calling thread while this instance's lock is held.
     */
    private synchronized void reportChange() {
        Iterator i = mChangeListeners.iterator();
        while (i.hasNext()) {
            ((ChangeListener) i.next()).hasChanged();
        }
    }

}
