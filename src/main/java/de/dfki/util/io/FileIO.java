package de.dfki.util.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.servlet.ServletContext;

public class FileIO {
	
	/**
	 * Null until setContext is called; while null, every lookup goes to the local file system.
	 */
	private static ServletContext mServletContext = null;
	
	public static void setContext(ServletContext servletContext) {
		mServletContext = servletContext;
	}
	
	public static boolean runsInServletContext() {
		if (getServletContext() != null) {
			return true;
		}
		return false;
	}
	
	public static ServletContext getServletContext() {
		return mServletContext;
	}
	
	/** Creates an InputStream of the given file, regarding
	 * if this is running in servlet context or in a standalone JVM. 
	 * If running in a servlet context, fileName is used as an "virtual file" location
	 * in the web app file structure. <br/>
	 * Else, fileName is interpreted as a path to the file/resource in the local file system.
	 * 
	 * @param fileName
	 * @return the inputstream for the given fileName
	 * @throws FileNotFoundException
	 */
	public static InputStream getInputStream(String fileName) throws FileNotFoundException {
		if (!runsInServletContext()) {
			return new FileInputStream(fileName);
		} else {
			// Here fileName is a web app resource path. A missing resource yields null instead of
			// an exception, so the null is turned into FileNotFoundException.
			InputStream in = getServletContext().getResourceAsStream(fileName);
			if (in == null) {
				throw new FileNotFoundException(fileName);
			}
			return in;
		}
	}
	
	public static Reader getReader(String fileName) throws FileNotFoundException {
		if (!runsInServletContext()) {
			return new FileReader(fileName);
		} else {
			// Goes through getInputStream so that a missing resource also raises
			// FileNotFoundException.
			InputStream in = getInputStream(fileName);
			return new InputStreamReader(in);
		}
	}
}
