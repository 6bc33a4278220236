/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main.config;

public interface ConfigurationArea extends ConfigurationObject {
}
