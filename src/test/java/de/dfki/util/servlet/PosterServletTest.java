/*
 * Starts Jetty with the listener class, servlet class and url-pattern read from web.xml, serving a
 * fresh temporary directory that holds hello.txt, and tests the servlet through it. Each test gets
 * its own server from setUp, which tearDown stops. A POST returns a numeric key, and one GET with
 * that key shows the posted fields and request headers. Bad keys and oversized bodies are turned
 * away, a failing response stream leaves no open file, and FileIO reads through the servlet
 * context only while the server runs. The posters directory is removed afterwards only if setUp
 * made it.
 */
package de.dfki.util.servlet;

import java.io.*;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EventListener;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.w3c.dom.Document;

import de.dfki.util.io.FileIO;

/** Runs the web app of src/main/webapp/WEB-INF/web.xml (its listener and servlet) in Jetty. */
public class PosterServletTest extends TestCase {

    /**
     * Relative to the working directory; testRejectedRequests counts its entries to check that
     * nothing was written.
     */
    private File posters = new File("posters");
    /**
     * True only when setUp created the directory, so tearDown never empties a directory that
     * already existed.
     */
    private boolean madePosters;
    private File webRoot;
    private Server server;
    private String url;

    protected void setUp() throws Exception {
        madePosters = posters.mkdir();
        // createTempFile gives a unique name; deleting the file and making a directory under that
        // name turns it into a private web root.
        webRoot = File.createTempFile("webapp", "");
        webRoot.delete();
        webRoot.mkdir();
        Writer w = new FileWriter(new File(webRoot, "hello.txt"));
        w.write("hello web app\n");
        w.close();
        // The path is relative, so the tests must run from the project root.
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File("src/main/webapp/WEB-INF/web.xml"));
        ServletContextHandler ctx = new ServletContextHandler();
        ctx.setResourceBase(webRoot.getPath());
        // The listener is made with its no-argument constructor and added before start, so it sees
        // the context start and stop.
        ctx.addEventListener((EventListener) Class.forName(text(d, "listener-class")).newInstance());
        // text takes the first element of each tag, so only the first servlet and the first
        // mapping are used.
        ctx.addServlet(text(d, "servlet-class"), text(d, "url-pattern"));
        server = new Server();
        ServerConnector c = new ServerConnector(server);
        // No port is set, so the port is chosen when the server starts, and getLocalPort is read
        // after start.
        c.setHost("127.0.0.1");
        server.addConnector(c);
        server.setHandler(ctx);
        server.start();
        // The url-pattern is used as a literal path.
        url = "http://127.0.0.1:" + c.getLocalPort() + text(d, "url-pattern");
    }

    protected void tearDown() throws Exception {
        server.stop();
        new File(webRoot, "hello.txt").delete();
        webRoot.delete();
        if (madePosters) {
            File[] left = posters.listFiles();
            for (int i = 0; i < left.length; i++)
                left[i].delete();
            posters.delete();
        }
    }

    private static String text(Document d, String tag) {
        return d.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    /**
     * Every request carries the X-Poster header that testPostThenGetOnce expects echoed back. A
     * non-null body turns the request into a POST. Any status other than 200 fails the test, so
     * even the rejections must answer 200. Each line of the reply ends in '\n', so a one-line
     * reply "nil" gives "nil\n".
     */
    private String call(String query, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + query).openConnection();
        c.setRequestProperty("X-Poster", "hi");
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("US-ASCII"));
        }
        assertEquals(200, c.getResponseCode());
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
        StringBuffer sb = new StringBuffer();
        for (String line; (line = in.readLine()) != null; )
            sb.append(line).append('\n');
        in.close();
        return sb.toString();
    }

    public void testPostThenGetOnce() throws Exception {
        // The first line of the POST reply is the key; parseLong throws if it is not a number,
        // failing the test.
        String key = call("", "name=Ada&lang=Java").split("\n")[0];
        Long.parseLong(key);
        String page = call("?" + key, null);
        // indexOf > 0 also requires that the text does not start the page.
        assertTrue(page, page.indexOf("name =\tAda") > 0);
        assertTrue(page, page.indexOf("lang =\tJava") > 0);
        assertTrue(page, page.indexOf("<li><b>X-Poster = hi</b></li>") > 0);
        // A second GET with the same key finds no data, so a post can be read only once.
        assertTrue(call("?" + key, null).indexOf("Unable to find data file") > 0);
    }

    /** a client gone while its page is sent back leaves the page's file closed */
    public void testBrokenResponseClosesTheFile() throws Exception {
        // A real posted key, so doGet finds a data file to open before it writes.
        final String key = call("", "name=Ada").split("\n")[0];
        // One handler serves both proxies, answering by method name alone.
        InvocationHandler h = new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getName().equals("getContentLength"))
                    return new Integer(-1);
                if (m.getName().equals("getQueryString"))
                    return key;
                if (m.getName().equals("getOutputStream"))
                    return new ServletOutputStream() {
                        public void write(int b) throws IOException {
                            throw new IOException("client gone");
                        }
                        public boolean isReady() {
                            return true;
                        }
                        public void setWriteListener(WriteListener l) {
                        }
                    };
                return null;
            }
        };
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {HttpServletRequest.class}, h);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {HttpServletResponse.class}, h);
        // Counts this process's open descriptors through /proc, so the test needs Linux. If each
        // of the 50 calls leaked one file, a start of 20 would reach at least 70, which fails the
        // bound below 70.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            try {
                // A new servlet each time, used without init.
                new PosterServlet().doGet(request, response);
                fail("wrote to a gone client");
            } catch (IOException expected) {
            }
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
    }

    public void testRejectedRequests() throws Exception {
        // A key that points outside the posters directory must get the rejection text.
        assertTrue(call("?../pom", null).indexOf("Invalid or missing output file key") > 0);
        // 102,401 x's plus "a=" make a 102,403-byte body, more than 100 KiB.
        char[] big = new char[100 * 1024 + 1];
        java.util.Arrays.fill(big, 'x');
        assertTrue(call("", "a=" + new String(big)).startsWith("nil\n"));
        // Neither rejected request may leave a file behind.
        assertEquals(0, posters.list().length);
    }

    /**
     * "/hello.txt" is looked up in the web root that setUp wrote, through the context the listener
     * handed to FileIO.
     */
    public void testListenerHandsContextToFileIO() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(FileIO.getInputStream("/hello.txt")));
        assertEquals("hello web app", in.readLine());
        in.close();
        try {
            FileIO.getReader("/missing.txt");
            fail("no such file in the web app");
        } catch (FileNotFoundException expected) {
        }
        // Once the server stops, FileIO must no longer be tied to the servlet context.
        server.stop();
        assertFalse(FileIO.runsInServletContext());
    }
}
