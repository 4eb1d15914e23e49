package de.dfki.util.debug.remote;

import de.dfki.util.debug.Debug;

import java.net.InetAddress;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Installs the debug channel in an RMI registry, publishes the debug
 * output of this JVM to it and registers listeners on it.
 * The plumbing reports its own failures on System.err, never through
 * Debug, which would send the channel its own lines.
 */
public class DebugChannelController
{
    public static final String DEFAULT_HOST = "localhost";
    public static final String DEFAULT_PORT = "1099";
    public static final String CHANNEL_NAME = "DebugChannel";

    /**
     * The channel, exported from the JVM that installs it first.
     */
    private static class ChannelImpl implements Channel
    {
        /**
         * Guarded by its own monitor, as RMI may run publish and addListener on several threads at
         * once.
         */
        private List mListeners = new LinkedList();

        public void publish(String module, int kind, String line)
        {
            List listeners;
            synchronized (mListeners)
            {
                // Calls go out on a copy, so no lock is held during remote calls and listeners
                // added meanwhile do not disturb the loop.
                listeners = new LinkedList(mListeners);
            }
            Iterator i = listeners.iterator();
            while (i.hasNext())
            {
                ChannelListener l = (ChannelListener) i.next();
                try
                {
                    l.println(module, kind, line);
                }
                catch (RemoteException e)
                {
                    // the listener cannot be reached any more
                    synchronized (mListeners)
                    {
                        // Dropped for good; it gets no later lines unless it is added again.
                        mListeners.remove(l);
                    }
                }
            }
        }

        public void addListener(ChannelListener l)
        {
            synchronized (mListeners)
            {
                mListeners.add(l);
            }
        }

        public boolean isAvailable()
        {
            // Answers only when the call reaches this object, so callers take a RemoteException as
            // a dead channel.
            return true;
        }
    }

    /**
     * A listener that prints the lines through the handlers of a factory.
     */
    private static class ListenerImpl implements ChannelListener
    {
        private Debug.MessageHandlerFactory mFactory;

        ListenerImpl(Debug.MessageHandlerFactory f)
        {
            mFactory = f;
        }

        public void println(String module, int kind, String line)
        {
            Debug.MessageHandler h;
            // Any code not named here, INFORM_CODE included, goes to the informative handler.
            switch (kind)
            {
                case Debug.Mode.WARNING_CODE:
                    h = mFactory.createWarningHandlerFor(module);
                    break;
                case Debug.Mode.ERROR_CODE:
                    h = mFactory.createErrorHandlerFor(module);
                    break;
                case Debug.Mode.INTERNAL_CODE:
                    // No module here, matching the null module ChannelHandler sends for this kind.
                    h = mFactory.createInternalHandler();
                    break;
                default:
                    h = mFactory.createInformativeHandlerFor(module);
            }
            // A fresh handler per line, flushed at once.
            h.println(line);
            h.flush();
        }
    }

    /**
     * Sends the lines of one module and kind to the channel.
     */
    private static class ChannelHandler implements Debug.MessageHandler
    {
        private Channel mChannel;
        private String mModule;
        private int mKind;

        ChannelHandler(Channel c, String module, int kind)
        {
            mChannel = c;
            mModule = module;
            mKind = kind;
        }

        public void println(String line)
        {
            try
            {
                mChannel.publish(mModule, mKind, line);
            }
            catch (RemoteException e)
            {
                // Reported and not rethrown, so a lost channel does not stop the caller; the line
                // is lost.
                System.err.println("debug channel not reachable: " + e);
            }
        }

        /**
         * Each line is published as it comes, so there is nothing to flush.
         */
        public void flush()
        {
        }

        public boolean isAvailable()
        {
            return true;
        }
    }

    /**
     * Creates the handlers that send this JVM's debug output to the channel.
     */
    private static class ChannelHandlerFactory implements Debug.MessageHandlerFactory
    {
        private Channel mChannel;

        ChannelHandlerFactory(Channel c)
        {
            mChannel = c;
        }

        public Debug.MessageHandler createInformativeHandlerFor(String module)
        {
            return new ChannelHandler(mChannel, module, Debug.Mode.INFORM_CODE);
        }

        public Debug.MessageHandler createWarningHandlerFor(String module)
        {
            return new ChannelHandler(mChannel, module, Debug.Mode.WARNING_CODE);
        }

        public Debug.MessageHandler createErrorHandlerFor(String module)
        {
            return new ChannelHandler(mChannel, module, Debug.Mode.ERROR_CODE);
        }

        public Debug.MessageHandler createInternalHandler()
        {
            // Internal lines belong to no module, hence null.
            return new ChannelHandler(mChannel, null, Debug.Mode.INTERNAL_CODE);
        }

        public void deactivateModule(String module)
        {
        }

        public boolean isAvailable()
        {
            return true;
        }
    }

    // exported objects and created registries stay referenced while the JVM runs
    private static List mExported = new LinkedList();

    private String mHost;
    private int mPort;
    /**
     * Null until installChannel runs; channel() installs on first use.
     */
    private Channel mChannel = null;

    /**
     * A controller for the standard registry, localhost and port 1099.
     */
    public DebugChannelController()
    {
        this(DEFAULT_HOST, DEFAULT_PORT);
    }

    /**
     * A controller for the registry at the given host and port.
     */
    public DebugChannelController(String host, String port)
    {
        mHost = host;
        // A port that is not a number throws NumberFormatException here.
        mPort = Integer.parseInt(port);
        // The property is set before installChannel exports anything, and an explicit value is
        // left alone.
        try
        {
            // objects exported for a registry on loopback are reached on loopback too
            if (InetAddress.getByName(host).isLoopbackAddress()
                && System.getProperty("java.rmi.server.hostname") == null)
                System.setProperty("java.rmi.server.hostname", host);
        }
        catch (java.io.IOException e)
        {
            // Only reported; installChannel then succeeds or fails on its own.
            System.err.println("unknown debug channel host: " + e);
        }
    }

    /**
     * Binds a debug channel in the registry, unless one that answers is
     * bound there already. Creates the registry if none runs at the port.
     */
    public void installChannel() throws Exception
    {
        // getRegistry only builds a stub and does not connect, so list() checks that a registry
        // answers.
        Registry registry = LocateRegistry.getRegistry(mHost, mPort);
        try
        {
            registry.list();
        }
        catch (ConnectException e)
        {
            // Only when nothing answers; createRegistry serves the local port whatever mHost
            // names.
            registry = LocateRegistry.createRegistry(mPort);
            mExported.add(registry);
        }
        try
        {
            Channel c = (Channel) registry.lookup(CHANNEL_NAME);
            // A binding left by an ended JVM is still found by lookup; this call tells whether its
            // exporter still runs.
            if (c.isAvailable())
            {
                mChannel = c;
                return;
            }
        }
        catch (NotBoundException e)
        {
        }
        catch (RemoteException e)
        {
            // the channel bound there does not answer any more
        }
        // Reached when nothing is bound or the bound channel is dead.
        ChannelImpl impl = new ChannelImpl();
        mExported.add(impl);
        // Port 0 lets RMI pick any free port.
        Channel c = (Channel) UnicastRemoteObject.exportObject(impl, 0);
        // rebind rather than bind, as a dead channel may still be bound under the name.
        registry.rebind(CHANNEL_NAME, c);
        mChannel = c;
    }

    /**
     * From now on, the debug output of this JVM goes to the channel.
     */
    public void publishToChannel() throws Exception
    {
        // Installs the channel first if needed; if that throws, the old factory stays in place.
        Debug.setMessageHandlerFactory(new ChannelHandlerFactory(channel()));
    }

    /**
     * Registers a listener that prints the lines of the channel through
     * the handlers of the given factory.
     */
    public void registerChannelListener(Debug.MessageHandlerFactory f) throws Exception
    {
        // Exported from this JVM, so the channel calls it back over RMI.
        ListenerImpl l = new ListenerImpl(f);
        mExported.add(l);
        channel().addListener((ChannelListener) UnicastRemoteObject.exportObject(l, 0));
    }

    private Channel channel() throws Exception
    {
        // Once set, mChannel is kept even if it stops answering; it is not looked up again.
        if (mChannel == null)
            installChannel();
        return mChannel;
    }
}
