/*
 * Looks up the Debug instance for its stored module name afresh on every debug call.
 */
package de.dfki.util.debug;

public class AbstractDebugHolder implements DebugHolder
{
    public AbstractDebugHolder(String moduleName)
    {
        mModuleName = moduleName;
    }

    public Debug debug()
    {
        return Debug.forModule(mModuleName);
    }

    private String mModuleName = null;
}
