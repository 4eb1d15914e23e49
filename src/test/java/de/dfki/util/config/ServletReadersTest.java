/*
 * Runs a servlet inside an embedded Jetty server to check that two readers put servlet parameters
 * into the shared Config. Init parameters go in when the servlet is initialised, and request
 * parameters go in on each GET. The test sends one request over HTTP, stops the server, and then
 * reads the values from Config.cfg(), which still holds them after the server is gone. Reader
 * failures are rethrown as ServletException, so a bad read makes the request fail instead of
 * passing silently.
 */
package de.dfki.util.config;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import junit.framework.TestCase;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ServletReadersTest extends TestCase {

    /** A web app's servlet: init parameters into the Config at init, request parameters per request. */
    public static class ConfiguredServlet extends HttpServlet {
        /**
         * init runs before the servlet serves its first request, so db.host is in the Config by
         * the time the request below returns.
         */
        public void init() throws ServletException {
            try {
                Config.cfg().addSettings(new ServletInitParameterReader(getServletConfig()));
            } catch (ConfigReader.Exception e) {
                throw new ServletException(e);
            }
        }

        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
            try {
                // doGet writes no body and sets no status, so the response keeps the default 200
                // that the test expects.
                Config.cfg().addSettings(new ServletRequestReader(req));
            } catch (ConfigReader.Exception e) {
                throw new ServletException(e);
            }
        }
    }

    private static class Property extends Config.Property {
        Property(String id) {
            super(id, id);
        }
    }

    public void testServletParametersIntoConfig() throws Exception {
        ServletContextHandler ctx = new ServletContextHandler();
        ServletHolder holder = ctx.addServlet(ConfiguredServlet.class, "/cfg");
        // The init parameter is set on the holder, so getServletConfig in init sees it.
        holder.setInitParameter("db.host", "localhost");
        Server server = new Server();
        // No port is set on the connector, so it gets a free one when the server starts; that is
        // why the URL is built from getLocalPort only after start.
        ServerConnector c = new ServerConnector(server);
        c.setHost("127.0.0.1");
        server.addConnector(c);
        server.setHandler(ctx);
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + c.getLocalPort() + "/cfg?user=ada&lang=Java&lang=C");
            assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        } finally {
            // Stopped in finally, so a failed request does not leave the server running on its
            // port.
            server.stop();
        }
        Config cfg = Config.cfg();
        assertEquals("localhost", cfg.getPropertyValue(new Property("db.host")));
        assertEquals("ada", cfg.getPropertyValue(new Property("user")));
        // a repeated request parameter: the reader keeps its first value
        assertEquals("Java", cfg.getPropertyValue(new Property("lang")));
    }
}
