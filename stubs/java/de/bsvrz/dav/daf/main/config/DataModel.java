/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main.config;

import de.bsvrz.dav.daf.main.Data;

import java.util.List;

public interface DataModel {

	/** Die Attributgruppe mit der Pid oder null, wenn es keine gibt. */
	AttributeGroup getAttributeGroup(String pid);

	/** Der Aspekt mit der Pid oder null, wenn es keinen gibt. */
	Aspect getAspect(String pid);

	SystemObjectType getType(String pid);

	SystemObject getObject(String pid);

	Data[] getConfigurationData(List<SystemObject> objekte, AttributeGroup attributGruppe);
}
