/*
 * Shows debug output in a Swing panel, one tab per module, writing messages, warnings and errors
 * in their own colours into that tab's read-only text pane. The factory caches one handler per
 * module and kind, and all handlers for a module name share one Tab. Each handler line is queued
 * with SwingUtilities.invokeLater, so restoring the tab, marking errors and inserting text happen
 * on the event dispatch thread. Errors also set a warning icon on the tab and record a scroll
 * position; double clicks walk those positions oldest first and drop the icon when none are left.
 * A popup menu can clear or dismiss a tab or add a separator, and a dismissed tab returns with its
 * next line.
 */
package de.dfki.util.debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class GUIAdapterFactory implements Debug.MessageHandlerFactory
{
    /**
     * Loaded from "warning.gif" beside this class; only ERROR lines set it, while WARNING lines
     * get just their colour.
     */
    public static ImageIcon WARNING_ICON = new ImageIcon(GUIAdapterFactory.class.getResource("warning.gif"));
    /**
     * These three values double as indices into COLORS, so a handler's type picks its colour
     * directly: 0 black, 1 orange, 2 red.
     */
    public static int MESSAGE = 0;
    public static int WARNING = 1;
    public static int ERROR = 2;

    public static Color COLORS[] = {Color.black, new Color(255, 140, 30), new Color(220, 0, 0)};

    private JPanel mBasePanel;
    private TabbedPane mTabbedPane;

    /**
     * Handler caches keyed by module name, one per kind; because they are TreeMaps with natural
     * ordering, a null module name throws instead of being cached.
     */
    private Map mMessageHandlers;
    private Map mWarningHandlers;
    private Map mErrorHandlers;
    /**
     * Created lazily and shared by all callers; it writes to a tab titled "internal", which a
     * module of that name would share.
     */
    private Debug.MessageHandler mInternalHandler;
    
    /**
     * Click tests on a raw MouseEvent; the MouseListener methods themselves are left to
     * subclasses.
     */
    abstract static class AbstractMouseListener implements MouseListener
    {
        public boolean isRightMouseClick(MouseEvent e)
        {
            // Uses the old modifier bitmask, so a click counts as right-button whenever button 3
            // is among the modifiers, whatever other bits such as Shift are set.
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
                return true;
            return false;
        }

        public boolean isLeftMouseClick(MouseEvent e)
        {
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
                return true;
            return false;
        }

        public boolean isDoubleClick(MouseEvent e)
        {
            if (e.getClickCount() == 2)
                return true;
            return false;
        }
    }    
    
    /**
     * Keeps a title-to-Tab map beside the visible tabs, because a header click yields only a tab
     * title and must be turned back into its Tab.
     */
    public static class TabbedPane extends JTabbedPane
    {
        private Map mTabs = new TreeMap();

        public abstract class TabMouseListener extends AbstractMouseListener
        {
            public int getClickedTabIndex(MouseEvent e)
            {
                // Gives -1 when the point is not on any tab header.
                return getUI().tabForCoordinate(TabbedPane.this, e.getX(), e.getY());
            }
            
            public String getClickedTabTitle(MouseEvent e)
            {
                int index = getClickedTabIndex(e);
                if (index == -1)
                    return null;
                return getTitleAt(index); 
            }
        }
        
        public TabbedPane()
        {
            // Shift plus a single right click dismisses the clicked tab, a double click jumps to
            // its next stored error position, and a single left click repaints the visible text; a
            // click off every header gives a null title and does nothing.
            addMouseListener(new TabMouseListener()
            {
                public void mouseClicked(MouseEvent e)
                {
                    if (isRightMouseClick(e) && e.isShiftDown() && e.getClickCount() == 1)
                    {
                        String tabName = getClickedTabTitle(e);
                        Tab t = getTabForName(tabName);
                        if (t != null)
                            t.removeTab();
                    }
                    if (isDoubleClick(e))
                    {
                        Tab t = getTabForName(getClickedTabTitle(e));
                        if (t != null)
                            t.resumeStoredPosition();
                    }
                    if (isLeftMouseClick(e) && e.getClickCount() == 1)
                    {
                        Tab t = getTabForName(getClickedTabTitle(e));
                        if (t != null)
                            t.getTextPane().paintImmediately(t.getTextPane().getVisibleRect());
                    }
                }

                public void mouseEntered(MouseEvent e)
                {
                }

                public void mouseExited(MouseEvent e)
                {
                }

                public void mousePressed(MouseEvent e)
                {
                }

                public void mouseReleased(MouseEvent e)
                {
                }

            });
        }

        /**
         * The map entry and the on-screen tab are added before the back-reference is set, which
         * getIndex needs. Titles are module names, so indexOfTab finds the tab by name, and
         * re-adding a dismissed Tab reuses its scroll pane, so its earlier text reappears.
         */
        public void addTab(Tab t)
        {
            mTabs.put(t.getName(), t);
            add(t.getName(), t.createScrollPane());
            t.setTabbedPane(this);
        }

        public Tab getTabForName(String tabName)
        {
            if (tabName == null)
                return null;
            
            return (Tab) mTabs.get(tabName);
        }

        /**
         * Drops the map entry and the visible tab; the Tab object, with its text and stored
         * positions, lives on in any handler holding it.
         */
        public void removeTab(Tab tab)
        {
            mTabs.remove(tab.getName());
            removeTabAt(tab.getIndex());
        }
    }

    /**
     * Per-module state: the text pane, its scroll pane and a FIFO queue of view rectangles marking
     * where each error line begins.
     */
    public static class Tab
    {
        private String mTabName;
        private JScrollPane mScrollPane;
        private JTextPane mTextPane;
        private TabbedPane mTabbedPane;
        private LinkedList mStoredPositions;
        
        public static class TextPane extends JTextPane
        {
            private String mTabName;
            PopupMenu mPopupMenu;
            final Tab mTab;

            /**
             * A single right click opens the clear/dismiss/separator menu at the pointer; a double
             * click jumps to the next stored error position, as on the tab header.
             */
            public TextPane(Tab tab, String tabName)
            {
                mTab = tab;
                mTabName = tabName;
                mPopupMenu = new PopupMenu(tab);       

                addMouseListener(new AbstractMouseListener()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        if (isRightMouseClick(e) && e.getClickCount() == 1)
                        {
                            mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                        }

                        if (isDoubleClick(e))
                        {
                            mTab.resumeStoredPosition();
                        }
                    }

                    public void mouseEntered(MouseEvent e)
                    {
                    }

                    public void mouseExited(MouseEvent e)
                    {
                    }

                    public void mousePressed(MouseEvent e)
                    {
                    }

                    public void mouseReleased(MouseEvent e)
                    {
                    }
                });
            }                
        }

        public static class PopupMenu extends JPopupMenu
        {
            final Tab mTab;

            public PopupMenu(Tab tab)
            {
                mTab = tab;
                
                JMenuItem item = new JMenuItem("clear");
                item.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        mTab.clearTab();
                    }
                });
                add(item);

                item = new JMenuItem("dismiss");
                item.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        mTab.removeTab();
                    }
                });
                add(item);

                item = new JMenuItem("insert separator");
                item.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        mTab.insertSeparator();
                    }
                });
                add(item);
            }            
        }        
        
        public Tab(String tabName)
        {
            mTabName = tabName;
            mStoredPositions = new LinkedList();
        }

        public String getName()
        {
            return mTabName;
        }

        /**
         * Finds the tab by title, giving -1 while it is dismissed; MessageHandler uses that -1 to
         * re-add it. setTabbedPane must have run first.
         */
        public int getIndex()
        {
            return mTabbedPane.indexOfTab(getName());
        }

        public void setTabbedPane(TabbedPane p)
        {
            mTabbedPane = p;
        }

        public TabbedPane getTabbedPane()
        {
            return mTabbedPane;
        }

        public JTextPane createTextPane()
        {
            mTextPane = new TextPane(this, mTabName);
            mTextPane.setEditable(false);
            return mTextPane;
        }

        public JTextPane getTextPane()
        {
            return mTextPane;
        }

        /**
         * Built once and cached, and the only caller of createTextPane, so a Tab keeps a single
         * text pane for its whole life. Unit and block scroll steps are both 10 pixels.
         */
        public JScrollPane createScrollPane()
        {
            if (mScrollPane == null)
            {
                JPanel p = new JPanel();

                p.setLayout(new BorderLayout());
                p.add(createTextPane(), BorderLayout.CENTER);
                mScrollPane = new JScrollPane(p);
                mScrollPane.getVerticalScrollBar().setUnitIncrement(10);
                mScrollPane.getVerticalScrollBar().setBlockIncrement(10);
            }

            return mScrollPane;
        }

        public void removeTab()
        {
            getTabbedPane().removeTab(this);
        }

        /**
         * Empties the text, removes the error icon and forgets all stored positions, so double
         * clicks do nothing until another error arrives.
         */
        public void clearTab()
        {
            mTextPane.setText("");
            removeIcon();
            clearPosition();
        }

        /**
         * Runs before the error line is inserted, so the rectangle for the current document end is
         * where that error's text will start; a null rectangle is not stored.
         */
        public void storeCurrentPosition()
        {
            try
            {
                Rectangle pos = mTextPane.getUI().modelToView(mTextPane, mTextPane.getDocument().getLength());
                if (pos != null)
                    mStoredPositions.addLast(pos);
            }
            catch (BadLocationException e)
            {
                System.err.print(e);
            }
        }

        /**
         * Oldest first: after errors starting at offsets 0 and 500, the first double click scrolls
         * to offset 0, the second to 500, and the now empty queue removes the icon.
         */
        public void resumeStoredPosition()
        {
            if (mStoredPositions.isEmpty())
                return;
            
            Rectangle pos = (Rectangle) mStoredPositions.removeFirst();
            mTextPane.scrollRectToVisible(pos);
            if (mStoredPositions.isEmpty())
                removeIcon();
        }

        public void clearPosition()
        {
            mStoredPositions = new LinkedList();
        }

        public void insertSeparator()
        {
            println(Color.black, "\n -------------------------------\n\n");
        }

        public void removeIcon()
        {
            getTabbedPane().setIconAt(getIndex(), null);
        }

        /**
         * Appends at the current document end in the given foreground colour; any insertion
         * failure is only printed to standard error.
         */
        public synchronized void println(Color color, String text)
        {
            try
            {
                SimpleAttributeSet attr = new SimpleAttributeSet();

                StyleConstants.setForeground(attr, color);

                int pos = mTextPane.getDocument().getLength();
                mTextPane.getDocument().insertString(pos, text, attr);
            }
            catch (Exception e)
            {
                System.err.println(e);
            }
        }
    }

    /**
     * Binds one Tab to one kind, MESSAGE, WARNING or ERROR; up to three handlers share a module's
     * Tab.
     */
    public class MessageHandler implements Debug.MessageHandler
    {
        private Tab mTab;
        private int mType;
        
        public MessageHandler(Tab tab, int type)
        {
            mTab = tab;
            mType = type;
        }

        /**
         * Returns at once; the work runs later on the event dispatch thread, in the order
         * invokeLater received it.
         */
        public void println(final String line)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // a dismissed tab comes back with the module's next line
                    if (mTab.getIndex() == -1)
                        mTab.getTabbedPane().addTab(mTab);
                    // Icon and position are set before the text, so the stored rectangle marks
                    // this line's start.
                    if (mType == ERROR)
                    {
                        mTab.getTabbedPane().setIconAt(mTab.getIndex(), WARNING_ICON);
                        mTab.storeCurrentPosition();
                    }

                    mTab.println(COLORS[mType], line + "\n");
                }
            });
        }

        /**
         * Nothing is buffered here: println has already queued each line.
         */
        public void flush()
        {
        }

        /**
         * False once the tabbed pane is no longer displayable, for example after its window is
         * disposed.
         */
        public boolean isAvailable()
        {
            return mTab.getTabbedPane().isDisplayable();
        }
    }
    
    public GUIAdapterFactory(JPanel jPanel)
    {
        mBasePanel = jPanel;
        mMessageHandlers = new TreeMap();
        mErrorHandlers = new TreeMap();
        mWarningHandlers = new TreeMap();
        setupMainPanel();
    }
    
    /**
     * Returns the cached handler if one exists, otherwise builds one on the module's tab and
     * caches it; synchronization makes concurrent first calls for one module share a single
     * handler.
     */
    public synchronized Debug.MessageHandler createInformativeHandlerFor(String moduleName)
    {
        Debug.MessageHandler mh = (Debug.MessageHandler) mMessageHandlers.get(moduleName);
        if (mh != null)
            return mh;
        mh = makeNewMessageHandler(moduleName, MESSAGE);
        mMessageHandlers.put(moduleName, mh);
        return mh;
    }

    public synchronized Debug.MessageHandler createWarningHandlerFor(String moduleName)
    {
        Debug.MessageHandler mh = (Debug.MessageHandler) mWarningHandlers.get(moduleName);
        if (mh != null)
            return mh;
        mh = makeNewMessageHandler(moduleName, WARNING);
        mWarningHandlers.put(moduleName, mh);
        return mh;
    }

    public synchronized Debug.MessageHandler createErrorHandlerFor(String moduleName)
    {
        Debug.MessageHandler mh = (Debug.MessageHandler) mErrorHandlers.get(moduleName);
        if (mh != null)
            return mh;
        mh = makeNewMessageHandler(moduleName, ERROR);
        mErrorHandlers.put(moduleName, mh);
        return mh;
    }

    public synchronized Debug.MessageHandler createInternalHandler()
    {
        if (mInternalHandler == null)
            mInternalHandler = makeNewMessageHandler("internal", MESSAGE);
        return mInternalHandler;
    }

    /**
     * Forgets only the cached handlers; the tab and its text stay, and a later create call builds
     * a new handler on that tab while its name is still registered.
     */
    public synchronized void deactivateModule(String moduleName)
    {
        mMessageHandlers.remove(moduleName);
        mWarningHandlers.remove(moduleName);
        mErrorHandlers.remove(moduleName);
    }

    public boolean isAvailable()
    {
        return mBasePanel.isDisplayable();
    }

    private void setupMainPanel()
    {
        mBasePanel.setLayout(new BorderLayout());

        mTabbedPane = new TabbedPane();
        mBasePanel.add(mTabbedPane, BorderLayout.CENTER);
    }

    /**
     * Reuses the tab registered under this name, so all kinds for a module write to one tab; an
     * unregistered name gets a fresh empty Tab.
     */
    private Debug.MessageHandler makeNewMessageHandler(String moduleName, int type)
    {
        Tab tab = mTabbedPane.getTabForName(moduleName);

        if (tab == null)
        {
            tab = new Tab(moduleName);
            mTabbedPane.addTab(tab);
        }

        return new MessageHandler(tab, type);
    }
}
