/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main.config;

import de.bsvrz.dav.daf.main.Data;

public interface SystemObject {

	String getPid();

	/** Die Konfigurationsdaten des Objekts zu einer Attributgruppe oder null, wenn es keine hat. */
	Data getConfigurationData(AttributeGroup attributGruppe);

	DataModel getDataModel();

	ConfigurationArea getConfigurationArea();
}
