/*
 * Checks the Swing side of debug output. GUIAdapterFactory puts a TabbedPane into the given panel
 * with one tab per module, shows each module's lines in that tab's text pane, and marks a tab with
 * WARNING_ICON once an error arrives. Lines reach the pane through the Swing event queue, so the
 * tests wait for that queue before reading the GUI. The factory keeps handlers per module until
 * deactivateModule drops them, and a tab removed from the pane is added again by the module's next
 * line.
 */
package de.dfki.util.debug;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class GUIAdapterFactoryTest extends TestCase {

    private static String text(GUIAdapterFactory.TabbedPane tabs, String module) {
        return tabs.getTabForName(module).getTextPane().getText();
    }

    /** the lines handed to the event queue so far are shown */
    private static void awaitEventQueue() throws Exception {
        // invokeAndWait returns only after everything queued before this empty Runnable has run,
        // including the updates for lines printed earlier.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** one tab per module; an error marks its tab with the warning icon */
    public void testTabPerModuleAndErrorIcon() throws Exception {
        JPanel panel = new JPanel();
        Debug.setMessageHandlerFactory(new GUIAdapterFactory(panel));
        Debug.forModule("GuiQuiet").message("hello");
        Debug.forModule("GuiQuiet").warning("careful");
        Debug.forModule("GuiFailing").error("broken");
        awaitEventQueue();
        GUIAdapterFactory.TabbedPane tabs = (GUIAdapterFactory.TabbedPane) panel.getComponent(0);
        int ours = 0;
        // Only titles starting with Gui are counted, so any other tabs in the pane do not change
        // the expected count of 2.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getTitleAt(i).startsWith("Gui"))
                ours++;
        }
        assertEquals(2, ours);
        // A warning alone leaves the tab without an icon; only the error marks GuiFailing.
        assertNull(tabs.getIconAt(tabs.indexOfTab("GuiQuiet")));
        assertSame(GUIAdapterFactory.WARNING_ICON, tabs.getIconAt(tabs.indexOfTab("GuiFailing")));
        // Messages and warnings of a module land in the same pane, one per line.
        assertEquals("hello\ncareful\n", text(tabs, "GuiQuiet"));
        assertEquals("broken\n", text(tabs, "GuiFailing"));
    }

    /** a deactivated module gets new handlers of each kind */
    public void testDeactivateModuleDropsAllHandlers() {
        GUIAdapterFactory f = new GUIAdapterFactory(new JPanel());
        Debug.MessageHandler warning = f.createWarningHandlerFor("GuiOff");
        Debug.MessageHandler error = f.createErrorHandlerFor("GuiOff");
        // After deactivation the factory hands out new handlers for the module instead of the ones
        // it had kept.
        f.deactivateModule("GuiOff");
        assertNotSame(warning, f.createWarningHandlerFor("GuiOff"));
        assertNotSame(error, f.createErrorHandlerFor("GuiOff"));
    }

    /** a dismissed tab comes back with its module's next line */
    public void testDismissedTabComesBack() throws Exception {
        JPanel panel = new JPanel();
        Debug.setMessageHandlerFactory(new GUIAdapterFactory(panel));
        Debug.forModule("GuiGone").message("first");
        final GUIAdapterFactory.TabbedPane tabs = (GUIAdapterFactory.TabbedPane) panel.getComponent(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // removeTab changes Swing components, so it runs on the event thread, and
                // invokeAndWait holds the test until it is done.
                tabs.getTabForName("GuiGone").removeTab();
            }
        });
        assertEquals(-1, tabs.indexOfTab("GuiGone"));
        Debug.forModule("GuiGone").error("again");
        awaitEventQueue();
        assertSame(GUIAdapterFactory.WARNING_ICON, tabs.getIconAt(tabs.indexOfTab("GuiGone")));
        // The text pane kept "first" while its tab was gone, so the returning tab shows both
        // lines.
        assertEquals("first\nagain\n", text(tabs, "GuiGone"));
    }
}
