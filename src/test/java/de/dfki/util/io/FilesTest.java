/*
 * Checks the Files helpers and StdFileAccessAdapter: reading a reader or file into a string with
 * platform line endings, copying a file larger than the copy buffer, and turning file names into
 * absolute ones. Leaks are looked for by counting entries in /proc/self/fd before and after 50
 * calls, which works only where that Linux directory exists.
 */
package de.dfki.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.Arrays;

import junit.framework.TestCase;

public class FilesTest extends TestCase {

    /**
     * Expected texts are built with this separator, since the read helpers end each line with it,
     * the last one included.
     */
    private static final String NL = System.getProperty("line.separator");

    private static File file(byte[] content) throws IOException {
        File f = File.createTempFile("FilesTest", ".txt");
        f.deleteOnExit();
        FileOutputStream os = new FileOutputStream(f);
        os.write(content);
        os.close();
        return f;
    }

    private static byte[] read(File f) throws IOException {
        RandomAccessFile r = new RandomAccessFile(f, "r");
        byte[] b = new byte[(int) r.length()];
        r.readFully(b);
        r.close();
        return b;
    }

    public void testToString() throws Exception {
        // "\r\n" and a missing final line ending both come out as NL.
        assertEquals("a" + NL + "b" + NL, Files.readerToString(new StringReader("a\r\nb")));
        File f = file("x\ny".getBytes());
        assertEquals("x" + NL + "y" + NL, Files.fileToString(f.getPath()));
        // the file is closed again: no descriptor stays open per call
        int open = new File("/proc/self/fd").list().length;
        // If each call left one descriptor open, 50 calls would add 50 entries; the check allows
        // fewer than that.
        for (int i = 0; i < 50; i++)
            Files.fileToString(f.getPath());
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    /** several buffers and a rest, over a longer file */
    public void testCopy() throws Exception {
        // Two full buffers plus 100 bytes, so the copy needs more than one buffer and ends with a
        // partial one.
        byte[] data = new byte[2 * Files.MAX_COPY_BUFFER_SIZE + 100];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        // The destination starts 50 bytes longer than the data, so the equality check also shows
        // that the copy replaces the old content instead of leaving its tail.
        File dest = file(new byte[data.length + 50]);
        Files.copy(file(data).getPath(), dest.getPath());
        assertTrue(Arrays.equals(data, read(dest)));
        // a destination that cannot be opened leaves no file open
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            try {
                // Copying onto a directory fails with IOException; it is repeated 50 times so that
                // one leaked descriptor per failure would show in the count.
                Files.copy(dest, dest.getParentFile());
                fail("copied onto a directory");
            } catch (IOException expected) {
            }
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    /** relative names resolve against the working directory; names are trimmed */
    public void testAbsoluteNames() throws Exception {
        FileAccessAdapter adapter = new StdFileAccessAdapter();
        String rel = "some" + File.separator + "f.txt";
        String expected = System.getProperty("user.dir") + File.separator + rel;
        // Spaces around the name are trimmed before it is resolved against user.dir.
        assertEquals(expected, adapter.getAbsoluteFilename(" " + rel + " "));
        assertEquals(expected, Files.getAbsoluteFilename(" " + rel));
        String abs = file("z".getBytes()).getAbsolutePath();
        // An absolute name is only trimmed, not otherwise changed.
        assertEquals(abs, adapter.getAbsoluteFilename(" " + abs));
        assertEquals("z" + NL, Files.readerToString(adapter.getReader(abs)));
    }
}
