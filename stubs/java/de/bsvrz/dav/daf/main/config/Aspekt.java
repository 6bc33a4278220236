/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): an object of typ.aspekt.
 */
package de.bsvrz.dav.daf.main.config;

class Aspekt extends KonfigurationsObjekt implements Aspect {

	Aspekt(String pid, String typPid, String bereichPid, Konfiguration konfiguration) {
		super(pid, typPid, bereichPid, konfiguration);
	}
}
