/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): an object of the configuration
 * that stubs/beispiel.konfiguration (or any file in that line form) declares.
 */
package de.bsvrz.dav.daf.main.config;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DatenKnoten;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ein Objekt der Konfiguration, je Pid genau eine Instanz. Es dient auch als Typ (seine Elemente
 * sind die Objekte dieses Typs) und als Konfigurationsbereich.
 */
public class KonfigurationsObjekt implements SystemObjectType, ConfigurationArea {

	private final String m_pid;

	private final String m_typPid;

	private final String m_bereichPid;

	private final Konfiguration m_konfiguration;

	private final Map<String, List<SystemObject>> m_mengen = new HashMap<String, List<SystemObject>>();

	private final Map<String, DatenKnoten> m_daten = new HashMap<String, DatenKnoten>();

	KonfigurationsObjekt(String pid, String typPid, String bereichPid, Konfiguration konfiguration) {
		m_pid = pid;
		m_typPid = typPid;
		m_bereichPid = bereichPid;
		m_konfiguration = konfiguration;
	}

	public String getPid() {
		return m_pid;
	}

	String getTypPid() {
		return m_typPid;
	}

	/** Die Konfigurationsdaten zur Attributgruppe, angelegt beim ersten Einlesen. */
	DatenKnoten daten(String atgPid) {
		return m_daten.computeIfAbsent(atgPid, pid -> new DatenKnoten(pid, m_konfiguration));
	}

	List<SystemObject> menge(String name) {
		return m_mengen.computeIfAbsent(name, n -> new ArrayList<SystemObject>());
	}

	public Data getConfigurationData(AttributeGroup attributGruppe) {
		return attributGruppe == null ? null : m_daten.get(attributGruppe.getPid());
	}

	public DataModel getDataModel() {
		return m_konfiguration;
	}

	public ConfigurationArea getConfigurationArea() {
		return m_konfiguration.bereich(m_bereichPid);
	}

	/** Eine nicht angegebene Menge ist leer. */
	public NonMutableSet getNonMutableSet(String name) {
		List<SystemObject> elemente = menge(name);
		return () -> elemente;
	}

	public List<SystemObject> getElements() {
		return m_konfiguration.elemente(m_pid);
	}

	public String toString() {
		return m_pid;
	}
}
