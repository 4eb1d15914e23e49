/*
 * Reads the parameters of a servlet request into a new sorted map of name to String value on each
 * call to readPropertySettings.
 */
package de.dfki.util.config;

import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletRequest;

public class ServletRequestReader extends ConfigReader {

    private ServletRequest mServletRequest;

    /**
     * Constructs a new ServletRequestReader.
     *
     * @param request The servlet request to be read.
     */
    public ServletRequestReader(ServletRequest request) {
        if (request == null)
            throw new NullPointerException("no servlet request");
        mServletRequest = request;
    }

    public Map readPropertySettings() throws ConfigReader.Exception {
        Map settings = new TreeMap();
        Enumeration e = mServletRequest.getParameterNames();
        while (e.hasMoreElements()) {
            String parameter = (String) e.nextElement();
            // getParameter returns only the first value of a parameter sent more than once, so the
            // other values are dropped.
            settings.put(parameter, mServletRequest.getParameter(parameter));
        }
        return settings;
    }

}
