package de.dfki.util.debug.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The debug channel bound in the RMI registry: it hands every line
 * published to it to every registered listener.
 */
public interface Channel extends Remote
{
    /**
     * @param kind one of Debug.Mode.INFORM_CODE, WARNING_CODE, ERROR_CODE and INTERNAL_CODE
     */
    void publish(String module, int kind, String line) throws RemoteException;

    /**
     * In ChannelImpl a listener that cannot be reached is dropped at the next publish.
     */
    void addListener(ChannelListener l) throws RemoteException;

    /**
     * A call that reaches a live channel returns true; a dead one throws RemoteException.
     */
    boolean isAvailable() throws RemoteException;
}
