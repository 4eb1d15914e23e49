package de.dfki.util.debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Demo window with two tabs of coloured, read-only text that can be cleared, closed, separated and
 * scrolled back by mouse.
 */
public class ScrollableTextPaneTest
{
  /**
   * Subclasses must still implement all five MouseListener methods; these helpers only test the
   * event's modifier bits and click count.
   */
  abstract static class AbstractMouseListener
    implements MouseListener
  {
    public boolean isRightMouseClick(MouseEvent e)
    {
      // Tests the modifier bit, not getButton(), so it reflects the button mask reported with the
      // event.
      if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
      {
        return true;
      }
      return false;
    }

    public boolean isLeftMouseClick(MouseEvent e)
    {
      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      {
        return true;
      }
      return false;
    }

    public boolean isDoubleClick(MouseEvent e)
    {
      // Exactly two: a triple click is not treated as a double click.
      if (e.getClickCount() == 2)
      {
        return true;
      }
      return false;
    }
  }


  public static class TabbedPane
    extends JTabbedPane
  {
    /**
     * Keyed by tab name, which is also the tab title; a second tab with the same name replaces the
     * first here. TreeMap with natural ordering throws on a null key.
     */
    private Map mTabs = new TreeMap();


    /**
     * Non-static so it can reach this pane's UI and titles.
     */
    public abstract class TabMouseListener
      extends AbstractMouseListener
    {
      /**
       * Gets the index of the tab under the mouse, or -1 if there is none
       *
       * @param  e    the mouse event
       * @return      The clickedTabIndex value
       */
      public int getClickedTabIndex(MouseEvent e)
      {
        // tabForCoordinate returns -1 when no tab lies under the point.
        return getUI().tabForCoordinate(TabbedPane.this, e.getX(), e.getY());
      }


      /**
       * Gets the title of the tab under the mouse, or null if there is none
       *
       * @param  e    the mouse event
       * @return      The clickedTabTitle value
       */
      public String getClickedTabTitle(MouseEvent e)
      {
        int index = getClickedTabIndex(e);
        if (index == -1)
        {
          return null;
        }
        else
        {
          return getTitleAt(index);
        }
      }
    }


    /**
     * Constructor for the TabbedPane object
     */
    public TabbedPane()
    {
      setMaximumSize(new Dimension(500, 1000));

      addMouseListener(
        new TabMouseListener()
        {
          public void mouseClicked(MouseEvent e)
          {
            System.out.println("TabbedPane: Mouse click: " + e.getClickCount());
            System.out.println("TabbedPane: left button: " + isLeftMouseClick(e));
            System.out.println("TabbedPane: right button: " + isRightMouseClick(e));
            System.out.println("TabbedPane: shift: " + e.isShiftDown());
            System.out.println("TabbedPane: Tab: " + getClickedTabTitle(e));
            System.out.println("-------------");

            // shift + single right click closes the clicked tab
            if (isRightMouseClick(e) && e.isShiftDown() &&
                e.getClickCount() == 1)
            {
              String tabName = getClickedTabTitle(e);
              Tab t = getTabForName(tabName);
              if (t != null)
              {
                t.removeTab();
              }
            }

            // double click scrolls back to the stored position
            if (isDoubleClick(e))
            {
              Tab t = getTabForName(getClickedTabTitle(e));
              if (t != null)
              {
                t.resumeStoredPosition();
              }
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
     * Adds a tab to this pane
     *
     * @param  t  The tab to be added
     */
    public void addTab(Tab t)
    {
      mTabs.put(t.getName(), t);
      // The name becomes the tab title; getIndex later finds the tab by this title.
      add(t.getName(), t.createScrollPane());
      // Must be set before getIndex or removeTab, which dereference the pane.
      t.setTabbedPane(this);
    }


    /**
     * Gets the tab with the given name
     *
     * @param  tabName  the tab name
     * @return          The tab, or null if there is none
     */
    public Tab getTabForName(String tabName)
    {
      // Guards the TreeMap lookup, which would throw on null; null comes from a click outside any
      // tab.
      if (tabName == null)
      {
        return null;
      }
      return (Tab) mTabs.get(tabName);
    }


    /**
     * Removes a tab from this pane
     *
     * @param  tab  The tab to be removed
     */
    public void removeTab(Tab tab)
    {
      mTabs.remove(tab.getName());
      // indexOfTab returns the first tab with that title, so names should be unique.
      removeTabAt(tab.getIndex());
    }
  }


  public static class Tab
  {
    /**
     * Package-private so the TextPane constructor can set it.
     */
    String mTabName;
    private JScrollPane mScrollPane;
    private JTextPane mTextPane;
    private TabbedPane mTabbedPane;
    private Rectangle mStoredPosition;


    public static class TextPane
      extends JTextPane
    {
      PopupMenu mPopupMenu;
      final Tab mTab;


      /**
       * Constructor for the TextPane object
       */
      public TextPane(Tab tab, String tabName)
      {
        mTab = tab;
        // Overwrites the tab's name; createTextPane passes the tab's own name, so it stays
        // unchanged.
        tab.mTabName = tabName;
        mPopupMenu = new PopupMenu(tab);

        addMouseListener(
          new AbstractMouseListener()
          {
            public void mouseClicked(MouseEvent e)
            {
              System.out.println(mTab.mTabName + "(TextPane): Mouse click: " + e.getClickCount());
              System.out.println(mTab.mTabName + "(TextPane): right button: " + (e.getModifiers() & InputEvent.BUTTON1_MASK));
              // A single right click opens the popup at the click point inside the text pane.
              if (isRightMouseClick(e) && e.getClickCount() == 1)
              {
                mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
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


    public static class PopupMenu
      extends JPopupMenu
    {
      final Tab mTab;


      /**
       * Constructor for the PopupMenu object
       */
      public PopupMenu(Tab tab)
      {
        mTab = tab;
        JMenuItem item;

        item = new JMenuItem("clear");
        item.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              mTab.clearTab();
            }
          });
        add(item);

        item = new JMenuItem("dismiss");
        item.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              mTab.removeTab();
            }
          });
        add(item);

        item = new JMenuItem("insert separator");
        item.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              mTab.insertSeparator();
            }
          });
        add(item);
      }
    }


    /**
     * Constructor for the Tab object
     *
     * @param  tabName  the tab name
     */
    public Tab(String tabName)
    {
      mTabName = tabName;
    }


    /**
     * Gets the name attribute of the Tab object
     *
     * @return    The name value
     */
    public String getName()
    {
      return mTabName;
    }


    /**
     * Gets the index attribute of the Tab object
     *
     * @return    The index value
     */
    public int getIndex()
    {
      // Returns -1 if the tab is not in the pane; throws if no pane has been set.
      return mTabbedPane.indexOfTab(getName());
    }


    /**
     * Sets the tabbedPane attribute of the Tab object
     *
     * @param  p  The new tabbedPane value
     */
    public void setTabbedPane(TabbedPane p)
    {
      mTabbedPane = p;
    }


    /**
     * Gets the tabbedPane attribute of the Tab object
     *
     * @return    The tabbedPane value
     */
    public TabbedPane getTabbedPane()
    {
      return mTabbedPane;
    }


    public JTextPane createTextPane()
    {
      // Makes a new text pane on each call; createScrollPane calls it only once.
      mTextPane = new TextPane(this, mTabName);
      mTextPane.setEditable(false);
      return mTextPane;
    }


    public JScrollPane createScrollPane()
    {
      // Cached: repeated calls return the same scroll pane and text pane.
      if (mScrollPane == null)
      {
        // A JPanel is not Scrollable, so the viewport gives the text pane its preferred width and
        // long lines scroll instead of wrapping.
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(createTextPane(), BorderLayout.CENTER);
        mScrollPane = new JScrollPane(p);
      }
      return mScrollPane;
    }


    public void removeTab()
    {
      getTabbedPane().removeTab(this);
    }


    public void clearTab()
    {
      // Needs createScrollPane to have run first, otherwise mTextPane is null.
      mTextPane.setText("");
    }


    /**
     * Remembers the view rectangle of the current end of the text
     *
     * @exception  BadLocationException  if the position cannot be mapped
     */
    public void storeCurrentPosition()
      throws BadLocationException
    {
      // Offset is the document length, just after the last character; for an empty document that
      // is 0, the top.
      mStoredPosition
        = mTextPane.getUI().modelToView(mTextPane, mTextPane.getDocument().getLength());
    }


    public void resumeStoredPosition()
    {
      if (mStoredPosition == null)
      {
        return;
      }
      mTextPane.scrollRectToVisible(mStoredPosition);
    }


    public void insertSeparator()
    {
      // Newline first so the dashes start on a fresh line even after text without one.
      println(Color.black, "\n -------------------------------\n\n");
    }


    /**
     * Appends text in the given color
     *
     * @param  color  the text color
     * @param  text   the text to append
     */
    public void println(Color color, String text)
    {
      try
      {
        SimpleAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, color);

        // Always appends at the end; a failure only prints to System.err and nothing is inserted.
        int pos = mTextPane.getDocument().getLength();
        mTextPane.getDocument().insertString(pos, text, attr);
      }
      catch (Exception e)
      {
        System.err.println(e);
      }
    }
  }


  public static void main(String[] args)
    throws Exception
  {
    JFrame frame = new JFrame("test scroll frame");
    frame.setSize(100, 100);

    Tab tab1 = new Tab("Tab1");
    Tab tab2 = new Tab("Tab2");

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    TabbedPane tabbedPane = new TabbedPane();
    tabbedPane.addTab(tab1);
    tabbedPane.addTab(tab2);

    panel.add(tabbedPane, BorderLayout.CENTER);

    frame.getContentPane().add(panel);

    frame.setVisible(true);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // Stored while the document is still empty, so a double click on Tab1 scrolls back to the top.
    tab1.storeCurrentPosition();

    tab1.println(Color.black, "ein schwarzer text\n");
    tab1.println(Color.orange, "ein gelber text\n");
    tab1.println(Color.red, "ein roter text\n");
    tab1.println(Color.black, "ein schwarzer text\n");
    tab1.println(Color.yellow, "ein gelber text\n");
    tab1.println(Color.red, "ein roter text\n");
    tab1.println(Color.black, "ein schwarzer text\n");
    tab1.println(Color.yellow, "*** ein gelber text ***\n");
    tab1.println(Color.red, "ein roter text\n");

    tab2.println(Color.black, "ein schwarzer text\n");
    tab2.println(Color.yellow, "ein gelber text\n");
    tab2.println(Color.red, "ein roter text\n");

    tab2.insertSeparator();

    tab2.println(Color.black, "ein schwarzer text\n");
    tab2.println(Color.yellow, "ein gelber text\n");
    tab2.println(Color.red, "ein roter text\n");

  }
}
