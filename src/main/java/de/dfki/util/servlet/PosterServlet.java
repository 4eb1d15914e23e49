/*
 * Lets a client POST data and later fetch an HTML page describing that request. doPost writes the
 * request headers and body into a new file named posterTempDir/<random long>.html and replies with
 * that number as the key. A GET whose query string is the key streams the file back and then
 * deletes it, so each page can be fetched once. Both handlers build the path the same way, from
 * the shared directory and extension fields. init must run first, because it creates the random
 * generator and empties the directory of earlier files.
 */
package de.dfki.util.servlet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * POST Information to the server, and have it write out a page summarizing what 
 * was received.  
 *
 * Typically called by an applet (rather than a browser).
 * Writes data (posted data and headers) to a file & returns a key value that 
 * the applet uses as a URL arg in the 'showDocument()' fetch of what was posted.
 *
 */
public class PosterServlet
    extends HttpServlet
{

    /**
     * Relative path, so java.io.File resolves it against the process working directory; doPost,
     * doGet and clearTempDir all build paths from it.
     */
    protected String posterTempDir = "posters";
    protected String posterTempExt = ".html";
    /**
     * Largest POST body accepted, in bytes: 100 * 1024 = 102400.
     */
    protected int postContentLimit = 100 * 1024;
    /**
     * Largest GET body accepted, in bytes: 1024.
     */
    protected int getContentLimit = 1 * 1024;
    /**
     * Stays null until init runs; doPost draws its file keys from it.
     */
    protected Random randomizer = null;


    public void init( ServletConfig sc )
    {
        // SecureRandom makes keys hard to predict, so one client cannot easily guess another
        // client's key.
        randomizer = new SecureRandom();
        // Pages from earlier runs are removed at startup, so keys issued before a restart find no
        // file.
        clearTempDir();
    }

    /**
     * Output posted information and headers to a file for later fetch
     *
     */
    protected void doPost( HttpServletRequest request, 
			   HttpServletResponse response)
	throws ServletException, IOException {

	response.setContentType( "text/plain" );
        // getContentLength returns -1 when the length is unknown, and -1 passes this check.
        if( postContentLimit < request.getContentLength() )
        {
            sendPostFailure( response, 
                             "Exceeded POST data length limit. Go away punk!" );
            return;
        }

        // The key is the decimal form of any long and may be negative, for example "-42"; doGet's
        // Long.parseLong accepts that form.
        String fileName = new Long( randomizer.nextLong() ).toString();
        File file = null;
        try
        {
            file = new File( posterTempDir + File.separator + 
                             fileName + posterTempExt );
        }
        catch( Exception e )
        {
            sendPostFailure( response, "Unable to build output file path!" );
            return;
        }
        PrintWriter output = null;
        try
        {
            // FileWriter fails if posterTempDir does not exist, because this servlet never creates
            // the directory; the client then gets the "nil" reply.
            output = new PrintWriter( new BufferedWriter( new FileWriter( file ) ) );
        }
        catch( IOException e )
        {
            sendPostFailure( response, "Unable to open output file!" );
            return;
        }

        output.println( "<html>" );
        output.print( "<head><title>Poster Servlet Generated Output" );
        output.println( "</title></head>" );
        output.println( "<body>" );

        String headerName = null;
        Enumeration headers = request.getHeaderNames();
        // The header section, including its title, is written only when at least one header name
        // is present.
        if( headers.hasMoreElements() )
        {
            output.println( "<h1>CGI headers:</h1><hr>" );
            output.println( "<ul>" );
            while ( headers.hasMoreElements() ) 
            {
                headerName = (String) headers.nextElement();
                output.print( "<li><b>" ); 
                output.print( escapeHtml( headerName ) );
                output.print(" = " );
                // escapeHtml returns null for a null header value, and PrintWriter.print writes
                // that as the text "null".
                output.print( escapeHtml( request.getHeader( headerName ) ) );
                output.println( "</b></li><br>" ); 
            }
            output.println( "</ul><hr><br>" );
        }

        // The body is read only when the declared length is positive, so a request with unknown
        // length (-1) gets a page without a POST section.
        if( 0 < request.getContentLength() )
        {
            String line = null;
            BufferedReader in = null;
            in =  new BufferedReader(new InputStreamReader(request.getInputStream()));
            output.println( "<h1>POST contents:<h1><hr>" );
            output.println( "<p><pre>" );
            HttpUtils hu = new HttpUtils();
            try
            {
                while( (line = in.readLine()) != null ) 
                {
                    try
                    {
                        // Each body line is decoded as a query string. For "a=1&a=2", key a has
                        // two values, so "a =" ends its line and each value follows on its own
                        // tab-indented line; "b=3" prints as "b =" then a tab and 3 on one line.
                        Hashtable data = hu.parseQueryString( line );
                        String[] values = null;
                        String keyName = null;
                        Enumeration keys = data.keys();
                        while( keys.hasMoreElements() )
                        {
                            keyName = (String) keys.nextElement();
                            output.print( escapeHtml( keyName ) );
                            values = (String[])data.get( keyName );
                            output.print( " =" );
                            if( 1 < values.length )
                            {
                                output.println( "" );
                            }
                            for( int i = 0; i < values.length; i++ )
                            {
                                output.print( "\t" );
                                output.println( escapeHtml( values[ i ] ) );
                            }
                        }
                        output.println();
                    }
                    catch( java.lang.IllegalArgumentException e )
                    {
                        // A line that parseQueryString rejects is written as raw escaped text
                        // instead.
                        output.print( escapeHtml( line ) );
                    }
                }
            }
            catch( IOException e )
            {
                // A read error is noted inside the page, and the page is still closed normally
                // below.
                output.println( "\n</pre><br><p><b>" );
                output.println( "Unable to read entire POST contents!" );
                output.println( "</b></p><br><pre>\n" );
            }
            output.println( "</pre></p><hr>" );
        }

        output.println( "</body></html>" );
        // The file is flushed and closed before the key is sent, so a GET that follows at once
        // reads the complete page.
        output.flush();
        output.close();

        ServletOutputStream out = response.getOutputStream();
        // The first reply line is the key; on failure sendPostFailure puts "nil" there, so clients
        // can test the first line.
        out.println( fileName );
        out.println( "That is the magic value to return as a URL parameter in a showDocument() call to\n" +
                     "get the data generated by this POST call." );
    }

    /**
     * Fetch previously posted information and headers
     *
     */
    protected void doGet( HttpServletRequest request,
			  HttpServletResponse response)
	throws ServletException, IOException {

	response.setContentType( "text/html" );

        if( getContentLimit < request.getContentLength() )
        {
            sendGetFailure( response, 
                            "Exceeded GET data length limit. Go away punk!" );
            return;
        }

        // The whole query string is the key, so a request to ...?123 looks up posters/123.html.
        String fileName = request.getQueryString();
        if( (null == fileName) || (fileName.equals( "" )) )
        {
            sendGetFailure( response,
                            "Invalid or missing output file key!<br>" +
                            "You must first POST to this servlet to get " +
                            "generate a response file & key" );
            return;
        }

        // Keys are always generated as long values; anything else could point outside the temp directory
        try
        {
            Long.parseLong( fileName );
        }
        catch( NumberFormatException e )
        {
            sendGetFailure( response,
                            "Invalid or missing output file key!<br>" +
                            "You must first POST to this servlet to get " +
                            "generate a response file & key" );
            return;
        }

        File file = null;
        try
        {
            file = new File( posterTempDir + File.separator + 
                             fileName + posterTempExt );
        }
        catch( Exception e )
        {
            sendGetFailure( response, 
                            "Unable to get data file. Please start over!" );
            return;
        }
        BufferedReader input = null;
        try
        {
            // This also fails for a key that was already fetched, since its file is deleted after
            // serving.
            input = new BufferedReader( new FileReader( file ) );
        }
        catch( FileNotFoundException e )
        {
            sendGetFailure( response,
                            "Unable to find data file. Please start over!" );
            return;
        }


        ServletOutputStream out = response.getOutputStream();
        String line = null;
        try
        {
            while( (line = input.readLine()) != null )
            {
                out.println( line );
            }
        }
        catch( IOException e )
        {
            out.println( "\n<br><p><b>" );
            out.println( "Unable to read entire data file contents!" );
            out.println( "</b></p><br>\n" );
        }
        finally
        {
            // Closing in finally releases the file handle even after a read error, before the
            // delete below.
            input.close();
        }
        try
        {
            // Deleting after serving makes each key single-use; a second GET hits the "Unable to
            // find data file" reply.
            file.delete();
        }
        catch( SecurityException e ) {}
    }

    /**
     * Replaces the five HTML-special characters with entities, for example "<a & 'b'>" becomes
     * "&lt;a &amp; &#39;b&#39;&gt;"; null maps to null.
     */
    private static String escapeHtml( String text )
    {
        if( text == null )
        {
            return null;
        }
        // The initial capacity is the input length, which is the smallest possible result; the
        // buffer grows when entities are added.
        StringBuffer sb = new StringBuffer( text.length() );
        for( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            switch( c )
            {
                case '<':  sb.append( "&lt;" ); break;
                case '>':  sb.append( "&gt;" ); break;
                case '&':  sb.append( "&amp;" ); break;
                case '"':  sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default:   sb.append( c );
            }
        }
        return sb.toString();
    }

    private void sendPostFailure( HttpServletResponse response, String reason ) 
        throws IOException
    {
        ServletOutputStream out = response.getOutputStream();
        // A first line of "nil" takes the place of a key, and the reason follows on the next line.
        out.println( "nil" );
        out.println( reason );
        return;
    }

    private void sendGetFailure( HttpServletResponse response, String reason )
        throws IOException
    {
        ServletOutputStream out = response.getOutputStream();
        out.println( "<html>" );
        out.print  ( "<head><title>Poster Servlet Output Error" );
        out.println( "</title></head><body><br><p><b>" );
        // The reason is inserted unescaped, so callers can include markup such as the "<br>" in
        // doGet's messages.
        out.println( reason );
        out.println( "</b></p><br></body></html>" );
        return;
    }

    /**
     * Clear out the temp directory of any existing files
     *
     */
    private void clearTempDir()
    {
        File tempDir = null;
        try
        {
            tempDir = new File( posterTempDir );
        }
        catch( Exception e )
        {
            return;
        }
        // A missing directory is not created; the method simply returns.
        if( ! tempDir.isDirectory() )
        {
            return;
        }

        String[] fileNameList = null;
        try
        {
            fileNameList = tempDir.list();
        }
        catch( SecurityException se )
        {
            se.printStackTrace();
            return;
        }

        File curFile = null;
        String path = tempDir.getPath();
        for( int i = 0; i < fileNameList.length; i++ )
        {
            // Names from list() are relative, so each is joined with the directory path before it
            // is deleted.
            curFile = new File( path, fileNameList[ i ] );
            try
            {
                curFile.delete();
            }
            catch( SecurityException e ) {}
        }
    }
}
