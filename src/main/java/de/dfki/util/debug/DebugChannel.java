package de.dfki.util.debug;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Creates an RMI registry on port 1099 and installs the debug channel
 */
public class DebugChannel {
  public static void main(String args[]) throws Exception
  {
    // The registry lives inside this JVM. Creation fails if the default port is already bound.
    LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
    Debug.installDebugChannel();
    System.out.println("DebugChannel is now installed and active");
  }
}
