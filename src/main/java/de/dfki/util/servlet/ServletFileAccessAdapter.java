package de.dfki.util.servlet;

import de.dfki.util.io.FileAccessAdapter;
import de.dfki.util.io.StdFileAccessAdapter;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;

/**
 * File access adapter for servlets. All methods are dummy implementations that return
 * <tt>null</tt>, so that an error will occur if files are accessed through this adapter.
 */
public class ServletFileAccessAdapter extends StdFileAccessAdapter implements FileAccessAdapter {

	/**
	 * Returns null for every name instead of throwing FileNotFoundException, so the failure only
	 * shows when the caller uses the result.
	 */
	public InputStream getInputStream(String fileName) throws FileNotFoundException {
		return null;		
	}
	
	public Reader getReader(String fileName) throws FileNotFoundException {
		return null;
	}
	
	/**
	 * No path resolution is done; null is returned for any name.
	 */
	public String getAbsoluteFilename(String relFilename) {		
		return null;
	}
	
	public String getCurrentWorkingDirectory() {
		return null;
	}
	
}
