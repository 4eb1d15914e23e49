/*
 * Reads a servlet's init parameters into a fresh sorted map of parameter name to String value on
 * each call to readPropertySettings. The result reflects the ServletConfig at the moment of that
 * call.
 */
package de.dfki.util.config;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletConfig;

public class ServletInitParameterReader extends ConfigReader {

    private ServletConfig mServletConfig;

    /**
     * Read configuration entries from a servlet configuration.
     *
     * @param servletConfig The Servlet configuration to be read.
     */
    public ServletInitParameterReader(ServletConfig servletConfig) {
        // Fails at construction rather than on the first read.
        if (servletConfig == null)
            throw new NullPointerException("no servlet config");
        mServletConfig = servletConfig;
    }

    public Map readPropertySettings() throws ConfigReader.Exception {
        Map settings = new TreeMap();
        Enumeration e = mServletConfig.getInitParameterNames();
        while (e.hasMoreElements()) {
            String parameter = (String) e.nextElement();
            String value = mServletConfig.getInitParameter(parameter);
            settings.put(parameter, value);
        }
        return settings;
    }

}
