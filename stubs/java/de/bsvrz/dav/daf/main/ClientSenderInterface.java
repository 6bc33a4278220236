/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.SystemObject;

public interface ClientSenderInterface {
	void dataRequest(SystemObject objekt, DataDescription beschreibung, byte zustand);

	boolean isRequestSupported(SystemObject objekt, DataDescription beschreibung);
}
