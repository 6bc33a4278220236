/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.SystemObject;

/**
 * Ein Datensatz zu Objekt, Attributgruppe und Aspekt. Ohne Daten ist er leer (keine Daten) oder,
 * wenn es keinen Sender gibt, ohne Quelle.
 */
public class ResultData {

	private final SystemObject m_objekt;

	private final DataDescription m_beschreibung;

	private long m_zeit;

	private final Data m_daten;

	private final boolean m_keineQuelle;

	public ResultData(SystemObject objekt, DataDescription beschreibung, long zeit, Data daten) {
		this(objekt, beschreibung, zeit, daten, false);
	}

	public ResultData(SystemObject objekt, DataDescription beschreibung, long zeit, Data daten, boolean keineQuelle) {
		m_objekt = objekt;
		m_beschreibung = beschreibung;
		m_zeit = zeit;
		m_daten = daten;
		m_keineQuelle = keineQuelle;
	}

	public SystemObject getObject() {
		return m_objekt;
	}

	public DataDescription getDataDescription() {
		return m_beschreibung;
	}

	public long getDataTime() {
		return m_zeit;
	}

	public void setDataTime(long zeit) {
		m_zeit = zeit;
	}

	public Data getData() {
		return m_daten;
	}

	public boolean hasData() {
		return m_daten != null;
	}

	public boolean isNoSourceAvailable() {
		return m_keineQuelle;
	}

	/** Die Zeilenform: "daten pid atg asp" und die Werte, "keineDaten" oder "keineQuelle". */
	public String toString() {
		String inhalt = m_keineQuelle ? "keineQuelle" : m_daten == null ? "keineDaten" : m_daten.toString();
		return "daten " + m_objekt + " " + m_beschreibung.getAttributeGroup() + " "
				+ m_beschreibung.getAspect() + (inhalt.isEmpty() ? "" : " " + inhalt);
	}
}
