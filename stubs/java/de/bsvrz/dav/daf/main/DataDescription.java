/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;

public class DataDescription {

	private final AttributeGroup m_attributGruppe;

	private final Aspect m_aspekt;

	public DataDescription(AttributeGroup attributGruppe, Aspect aspekt) {
		m_attributGruppe = attributGruppe;
		m_aspekt = aspekt;
	}

	public AttributeGroup getAttributeGroup() {
		return m_attributGruppe;
	}

	public Aspect getAspect() {
		return m_aspekt;
	}

	public String toString() {
		return m_attributGruppe + ":" + m_aspekt;
	}
}
