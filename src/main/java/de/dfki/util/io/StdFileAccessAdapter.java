/*
 * Opens files on the local file system. Each name is first resolved by getAbsoluteFilename, and
 * the working directory comes from Files.currentWorkingDir.
 */
package de.dfki.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.Reader;

public class StdFileAccessAdapter implements FileAccessAdapter {

	public InputStream getInputStream(String filename) throws FileNotFoundException {
		return new FileInputStream(getAbsoluteFilename(filename));
	}
	
	public Reader getReader(String filename) throws FileNotFoundException {
		return new FileReader(getAbsoluteFilename(filename));
	}

	public String getAbsoluteFilename(String relFilename) {
		if (relFilename == null) {
			return null;
		}
		File f = new File(relFilename.trim());
		// An absolute name is returned trimmed, as given. A null name yields null, which the open
		// methods then pass on to their constructors.
		if (f.isAbsolute()) {
			return relFilename.trim();
		}
		return f.getAbsolutePath();
	}

	public String getCurrentWorkingDirectory() {
		return Files.currentWorkingDir();
	}

}
