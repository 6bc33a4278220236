/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main.config;

import java.util.List;

public interface SystemObjectType extends ConfigurationObject {

	List<SystemObject> getElements();
}
