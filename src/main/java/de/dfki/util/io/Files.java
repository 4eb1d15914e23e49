package de.dfki.util.io;

import de.dfki.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;

public class Files {

	/**
	 * The key of the systems property to get the directory the JVM was invoked.
	 * Given to the JVM as argument: <code>-Dusr.dir=...</code> 
	 */
	public static final String USER_DIR_PROPERTY = "usr.dir";
	/**
	 * Chunk size in bytes for copy. For example, a 5000-byte file is copied as two 2048-byte
	 * chunks plus a 904-byte rest.
	 */
	public static final int MAX_COPY_BUFFER_SIZE = 2048;
	
	public static String currentWorkingDir() {
		return (String)System.getProperties().get(USER_DIR_PROPERTY);
	}
	
	
	public static String getAbsoluteFilename(String relFilename) {
		if (relFilename == null) {
			return null;
		}
		// Surrounding whitespace is dropped before the name is resolved to an absolute path.
		relFilename = relFilename.trim();
		return new File(relFilename).getAbsolutePath();
	}
	
	public static File getAbsoluteFile(String relFilename) {
		if (relFilename == null) {
			return null;
		}
		return new File(relFilename).getAbsoluteFile();
	}
	
	/** 
	 * Creates a new empty file and its parent directories, if necessary.
	 * @param file
	 * @throws IOException
	 */
	public void createNewFile(File file) throws IOException {
		// The parent is null for a bare file name, which needs no directories created.
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// An existing file is left unchanged.
		file.createNewFile();
	}
	
	public static String readerToString(Reader in) throws IOException {
		BufferedReader reader = new BufferedReader(in);
		StringWriter sw = new StringWriter();
		PrintWriter writer = new PrintWriter(sw);
		String line = null;
		
		// readLine strips line endings and println appends the platform separator, so every line,
		// the last included, ends with it. Empty input gives an empty string.
		while ( (line = reader.readLine()) != null) {
			writer.println(line);
		}
		
		writer.close();
		return sw.getBuffer().toString();
	}
	
	public static String fileToString(String filename) throws IOException {
		FileReader reader = new FileReader(getAbsoluteFilename(filename));
		try {
			return readerToString(reader);
		} finally {
			reader.close();
		}
	}
	
	/** 
	 * Copies the <code>source</code> file to the file <code>dest</code>.
	 * @param source
	 * @param dest
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	static void copy(String source, String dest)  
		throws IOException 
	{
		copy(new File(source), new File(dest));
	}
	
	static void copy(File source, File dest) throws IOException {
		Util.debug().entering(Files.class, "copy(String, String)");
		RandomAccessFile rFile = null;
		RandomAccessFile oFile = null;
		try {
			rFile = new RandomAccessFile(source, "r");
			oFile = 
				new RandomAccessFile(dest, "rw");
			// source Filesize
			long fsize = rFile.length();
			// Setting the length first cuts off any longer content already in dest.
			oFile.setLength(fsize);
			// loops for writing the big chunks of data
			long loops = fsize/getMaxCopyBufferSize();
			// size of the rest of data will be writen after for loop
			long restsize = fsize - loops*getMaxCopyBufferSize();
			// big chunks of data
			byte[] buff = new byte[getMaxCopyBufferSize()];
			// rest of data
			byte[] restBuff = new byte[(int)restsize]; 

			Util.debug().message("Copying File: " + source + " to " + dest);			

			for (int i = 0; i < loops; i++) {
				// reads always the number of elements of buff from the readerpointer 
				// of rFile and writes them in oFile at the writerpointer's position
				rFile.readFully(buff);
				oFile.write(buff);
			}
			// readFully throws EOFException if the source holds fewer bytes than its length
			// reported.
			rFile.readFully(restBuff);
			oFile.write(restBuff);
			// Print the success message Bytes copied.
			if (fsize/1024 <= 0) {
				Util.debug().message(fsize + " Bytes copied."); }
			else if (fsize/1024 >= 1024) { 
				Util.debug().message((fsize/1024/1024) + " MBytes copied."); }
			else Util.debug().message((fsize/1024) + " KBytes copied.");
		} finally {
			// close everything
			if (rFile != null) rFile.close();
			if (oFile != null) oFile.close();
			Util.debug().leaving(Files.class, "copy(String, String)");
		}
	}
		
	
	private static int getMaxCopyBufferSize() {
		return MAX_COPY_BUFFER_SIZE;
	}
	
}
