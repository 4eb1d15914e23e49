/*
 * Runs an external command, given as one string or as an argument array with an optional
 * environment, and waits for it to finish. Two StreamGobbler threads read the process's standard
 * output and error line by line. Each line is echoed to the caller's PrintStream with a prefix.
 * execute returns true only when the exit value is zero, or when there is nothing to run.
 */
package de.dfki.util.exec;

import de.dfki.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * A utility class which wraps the execution of programs.
 *
 *
 */
public class Executor {

    public static class StreamGobbler extends Thread {

        private String mType;
        private InputStream mInputStream;
        private PrintStream mOutputStream;
 
        public StreamGobbler (InputStream is, String type) {
            this (is, type, null);
        }

        public StreamGobbler (InputStream is, String type, PrintStream ps) {
            mType = type;
            mInputStream = is;
            mOutputStream = ps;
        }

        public void run () {
            try {
                InputStreamReader isr = new InputStreamReader (mInputStream);
                BufferedReader br = new BufferedReader (isr);
                String line = null;
                while (true) {
                    line = br.readLine ();
                    if (line == null) {
                        break;
                    }
                    // With no PrintStream, lines are still read and dropped, so the process's
                    // pipes keep being drained.
                    if (mOutputStream != null) {
                        mOutputStream.println (mType + line);
                        mOutputStream.flush ();
                    }
                }
            } catch (IOException e) {
                Util.debug ().warning (e);
            }
        }
    }

    private String mToExecute;
    private String[] mToExecuteArr;
    private String[] mEnvironment;
   
    public Executor (String toExecute) {
        this (toExecute, null);
    }
   
    public Executor (String toExecute, String[] env) {
        mToExecute = toExecute;
        mToExecuteArr = null;
        mEnvironment = env;
    }

    public Executor (String[] execArr, String[] env) {
        mToExecute = null;
        mToExecuteArr = execArr;
        mEnvironment = env;
    }
   
    public boolean execute (PrintStream ps) {
        boolean ok = true;
        Runtime runtime = Runtime.getRuntime ();

	// A missing or empty command in both forms counts as success, and no process is started.
	if (((mToExecute == null) || (mToExecute.length () == 0)) &&
	    ((mToExecuteArr == null) || (mToExecuteArr.length == 0))) {
	    return true;
	}
	    
        try {
	    Process p = null;
	    // The string form wins when set; each constructor leaves the other form null.
	    if (mToExecute != null) {
		p = runtime.exec (mToExecute, mEnvironment);
	    } else {
		p = runtime.exec (mToExecuteArr, mEnvironment);
	    }
	    StreamGobbler outGobbler = new StreamGobbler (p.getInputStream (),
							  "> ", ps);
	    StreamGobbler errGobbler = new StreamGobbler (p.getErrorStream (),
							  "Error: ", ps);
	    outGobbler.start ();
	    errGobbler.start ();
	    p.waitFor ();
	    // Joining both gobblers after waitFor ensures all output has been printed before the
	    // result is returned.
	    outGobbler.join ();
	    errGobbler.join ();
	    ok = (p.exitValue () == 0);
        } catch (Exception e) {
            ok = false;
            // Any failure, including an interrupted wait or a failed exec, yields false and is
            // printed to ps.
            ps.println (e);
        } finally {
            if (!ok) {
                ps.println ("execution not successful !");
            }
        }
	return ok;
    }
}
