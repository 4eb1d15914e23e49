/*
 * Message handler that keeps every printed line in memory, each ending in a newline; toString
 * returns the whole text and flush does nothing.
 */
package de.dfki.util.debug;

public class BufferHandler implements Debug.MessageHandler
{
    private StringBuffer mBuffer = new StringBuffer();

    public void println(String msg)
    {
        mBuffer.append(msg + '\n');
    }

    public void flush()
    {
    }
    
    public String toString()
    {
        return mBuffer.toString();
    }

    public boolean isAvailable()
    {
        return true;
    }
}
