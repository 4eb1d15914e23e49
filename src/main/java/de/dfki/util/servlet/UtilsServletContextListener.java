package de.dfki.util.servlet;

import de.dfki.util.Util;
import de.dfki.util.io.FileIO;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * A servlet context listener for <tt>de.dfki.util</tt> to enable access to files stored
 * in the servlet context.
 */
public class UtilsServletContextListener implements ServletContextListener {
    
	/**
	 * Stores the servlet context for later file i/o.
	 */
	public void contextInitialized(ServletContextEvent event) {
		Util.debug().message(this.getClass(), "Servlet context initialized ...");
		// The context stays in FileIO until contextDestroyed, so file access through it works only
		// while the web application runs.
		FileIO.setContext(event.getServletContext());
	}
    
	/**
	 * Sets the context to null.
	 */
	public void contextDestroyed(ServletContextEvent event) {
		// Cleared so that FileIO keeps no reference to the destroyed context.
		FileIO.setContext(null);
		Util.debug().message(this.getClass(), "Servlet context destroyed ...");
	}

}
