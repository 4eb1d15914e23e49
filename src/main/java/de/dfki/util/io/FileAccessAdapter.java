/*
 * Declares how callers open a named file as a stream or reader, resolve relative names to absolute
 * ones, and read the working directory.
 */
package de.dfki.util.io;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;

public interface FileAccessAdapter {

	public InputStream getInputStream(String filename) throws FileNotFoundException;
	public Reader getReader(String filename) throws FileNotFoundException;
	
	public String getAbsoluteFilename(String relFilename);
	public String getCurrentWorkingDirectory();
	
}
