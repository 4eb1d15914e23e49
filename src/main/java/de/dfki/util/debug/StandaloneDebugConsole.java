/*
 * Opens a debug channel console for a host and port, defaulting to localhost and 1099, after
 * loading system-property defaults.
 */
package de.dfki.util.debug;

import de.dfki.util.config.Config;
import de.dfki.util.config.SystemPropertyReader;
import de.dfki.util.config.XMLConfigReader;

public class StandaloneDebugConsole {
	
	public static void main(String[] args) throws Exception {
		
		// setup config
		String host = "localhost";
		String port = "1099";
		Config.cfg().addDefaultSettings(new SystemPropertyReader());
		
		// read remaining parameters from commandline
		int pos = 0;
		// Only exactly three arguments make the first an XML config path; with one or two
		// arguments they are host, then port.
		if (args.length == 3) Config.cfg().addSettings(new XMLConfigReader(args[pos++]));
		if (args.length > pos) host = args[pos++];
		if (args.length > pos) port = args[pos++];
		
		Debug.openDebugChannelConsole(host, port);
		Debug.getConsole().exitOnClose();
	}

}
