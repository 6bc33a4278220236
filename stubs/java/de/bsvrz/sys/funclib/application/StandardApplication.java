/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.sys.funclib.application;

import de.bsvrz.dav.daf.main.ClientDavInterface;
import de.bsvrz.sys.funclib.commandLineArgs.ArgumentList;

public interface StandardApplication {

	void parseArguments(ArgumentList argumente) throws Exception;

	void initialize(ClientDavInterface verbindung) throws Exception;
}
