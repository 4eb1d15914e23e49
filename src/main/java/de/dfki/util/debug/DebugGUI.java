/*
 * Opens a small window holding an empty panel, hands Debug a GUIAdapterFactory built on that
 * panel, then sends two messages, two warnings and two errors for each of two modules. Closing the
 * window exits the JVM.
 */
package de.dfki.util.debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DebugGUI
{

  public static void debugPrintings(String module)
  {
    Debug.forModule(module).message("a message (1)");
    Debug.forModule(module).message("a message (2)");
    Debug.forModule(module).warning("a warning (1)");
    Debug.forModule(module).warning("a warning (2)");
    Debug.forModule(module).error("an error (1)");
    Debug.forModule(module).error("an error (2)");
  }

  public static void main(String[] args)
  {
    JFrame frame = new JFrame("Debug message test");

    frame.setSize(300, 100);

    JPanel panel = new JPanel();

    frame.getContentPane().add(panel);
    frame.setVisible(true);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });

    // The factory sets the panel to BorderLayout and adds its tabbed pane as soon as it is
    // constructed.
    Debug.setMessageHandlerFactory(new GUIAdapterFactory(panel));
    
    debugPrintings("module1");
    debugPrintings("module2");
  }
}
