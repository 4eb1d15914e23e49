package de.dfki.util.debug.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Receives the lines of a debug channel.
 */
public interface ChannelListener extends Remote
{
    /**
     * @param kind one of Debug.Mode.INFORM_CODE, WARNING_CODE, ERROR_CODE and INTERNAL_CODE
     */
    void println(String module, int kind, String line) throws RemoteException;
}
