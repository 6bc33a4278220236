/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): an object of typ.attributgruppe.
 */
package de.bsvrz.dav.daf.main.config;

class Attributgruppe extends KonfigurationsObjekt implements AttributeGroup {

	Attributgruppe(String pid, String typPid, String bereichPid, Konfiguration konfiguration) {
		super(pid, typPid, bereichPid, konfiguration);
	}
}
