/*
 * Turns the AttributGruppenAspekte array of one GlobalUmsetzung into a list of entries, one per
 * array element in index order. Each entry holds four texts read in its constructor.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;

import java.util.List;
import java.util.Vector;

/**
 * Die Attributgruppen und Aspekte einer GlobalUmsetzung. Jeder Eintrag nennt die Attributgruppe,
 * den Empfangsaspekt, den Sendeaspekt ("" = kein Senden) und das Anzeigeprinzip.
 */
public class GlobalUmsetzungVerwendeteAttributGruppenAspekte {

	/**
	 * The getter returns this list itself, so changes made through it are seen by later callers.
	 */
	private List<AttributGruppenAspekte> m_attributGruppenAspekte = new Vector<AttributGruppenAspekte>();

	public GlobalUmsetzungVerwendeteAttributGruppenAspekte(Data.Array eintraege) {
		// An empty array gives an empty list, not null.
		for (int i = 0; i < eintraege.getLength(); i++) {
			m_attributGruppenAspekte.add(new AttributGruppenAspekte(eintraege.getItem(i)));
		}
	}

	public List<AttributGruppenAspekte> getAttributGruppenAspekte() {
		return m_attributGruppenAspekte;
	}

	/**
	 * Ein Eintrag; nicht angegebene Texte sind leer, nie null.
	 */
	public static class AttributGruppenAspekte {

		private String m_pidAttributGruppe;

		private String m_pidEmpfangAspekt;

		private String m_pidSendAspekt;

		private String m_anzeigePrinzip;

		/**
		 * Package-private, so entries can only be created from this package, such as by the outer
		 * constructor.
		 */
		AttributGruppenAspekte(Data eintrag) {
			m_pidAttributGruppe = eintrag.getTextValue("AttributGruppe").getValueText();
			m_pidEmpfangAspekt = eintrag.getTextValue("EmpfangAspekt").getValueText();
			m_pidSendAspekt = eintrag.getTextValue("SendAspekt").getValueText();
			m_anzeigePrinzip = eintrag.getTextValue("AnzeigePrinzip").getValueText();
		}

		public String getPidAttributGruppe() {
			return m_pidAttributGruppe;
		}

		public String getPidEmpfangAspekt() {
			return m_pidEmpfangAspekt;
		}

		public String getPidSendAspekt() {
			return m_pidSendAspekt;
		}

		public String getAnzeigePrinzip() {
			return m_anzeigePrinzip;
		}
	}
}
