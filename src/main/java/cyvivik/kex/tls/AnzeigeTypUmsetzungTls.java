/*
 * Builds one display type's conversion tables from configuration in the constructor and afterwards
 * only hands them out. Each sign content is reached through its WvzInhaltUmsetzung object, which
 * names the content and its code, and is indexed twice: by picture content and by code. The
 * optional TLS attribute group adds the ordered GlobalUmsetzung list, the fonts with one merged
 * character table, the text alignments, and the base font and base alignment. All getters return
 * the live maps and lists.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;

import java.util.HashMap;
import java.util.Vector;

/**
 * Reads one display type's conversion once: sign contents via the referenced WvzInhaltUmsetzung
 * objects and the abilities via atg.anzeigeTypUmsetzung, the global conversions, fonts, text
 * alignments, base font and base alignment via atg.anzeigeTypUmsetzungTls.
 */
public class AnzeigeTypUmsetzungTls {

	/**
	 * Name des Datensatzes
	 */
	protected String m_pid;

	/**
	 * Die konfigurierten WvzInhaltUmsetzungTls.
	 * Schlüssel: Bildinhalt des WVZInhalts bzw. TLS-Code
	 */
	protected HashMap<String, WvzInhaltUmsetzungTls> m_listeWvzInhaltUmsetzungTlsWvzInhalt = new HashMap<String, WvzInhaltUmsetzungTls>();
	/**
	 * Holds the same WvzInhaltUmsetzungTls objects as the picture-content map, keyed by code
	 * instead. If two contents share a code, only the later one remains here, while both stay in
	 * the other map.
	 */
	protected HashMap<Integer, WvzInhaltUmsetzungTls> m_listeWvzInhaltUmsetzungTlsCode = new HashMap<Integer, WvzInhaltUmsetzungTls>();

	/**
	 * Die konfigurierten GlobalUmsetzungen.
	 */
	protected Vector<GlobalUmsetzung> m_listeGlobalUmsetzung = new Vector<GlobalUmsetzung>();

	/**
	 * Die Fonts des Anzeigetyps, Schlüssel ist die Pid des Fonts
	 */
	protected HashMap<String, FontUmsetzungTls> m_listeFontUmsetzungTls = new HashMap<String, FontUmsetzungTls>();

	/**
	 * Die Zeichen aller Fonts des Anzeigetyps, Schlüssel ist der Zeichencode
	 */
	protected HashMap<Integer, ZeichenUmsetzungTls> m_listeZeichenUmsetzungTlsCode = new HashMap<Integer, ZeichenUmsetzungTls>();

	/**
	 * Die Text-Ausrichtungen, Schlüssel ist die Text-Ausrichtung
	 */
	protected HashMap<String, TextAusrichtungUmsetzungTls> m_listeTextAusrichtungUmsetzungTls = new HashMap<String, TextAusrichtungUmsetzungTls>();

	/**
	 * Stays null when the TLS attribute group is missing or no base font is referenced.
	 */
	protected String m_pidGrundFont = null;

	/**
	 * Null only when the TLS attribute group is missing; otherwise holds the configured text.
	 */
	protected String m_grundTextAusrichtung = null;

	/**
	 * True only when the configured text is exactly "Ja". Anzeige passes this flag into the
	 * constructor of each conversion module.
	 */
	protected boolean m_kannFreieGrafik = false;

	protected boolean m_kannFreiText = false;

	/**
	 * Konstruktor.
	 * @param dataModel Datenmodell
	 * @param pid Name des Datensatzes
	 * @param anzeigeTypUmsetzung Das Parametierungsobjekt der Anzeigetypumsetzung
	 */
	public AnzeigeTypUmsetzungTls(DataModel dataModel, String pid, SystemObject anzeigeTypUmsetzung) {
		m_pid = pid;

		AttributeGroup atgWvzInhaltUmsetzung = dataModel.getAttributeGroup("atg.wvzInhaltUmsetzung");
		AttributeGroup atgWvzInhaltUmsetzungTls = dataModel.getAttributeGroup("atg.wvzInhaltUmsetzungTls");
		AttributeGroup atgWvzInhalt = dataModel.getAttributeGroup("atg.wvzInhalt");

		// Liste der WvzInhaltUmsetzungTls und die Fähigkeiten des Anzeigetyps
		Data konfig = anzeigeTypUmsetzung.getConfigurationData(dataModel.getAttributeGroup("atg.anzeigeTypUmsetzung"));
		Data.ReferenceArray wvzInhalte = konfig.getReferenceArray("WvzInhaltUmsetzungReferenz");
		for (int i = 0; i < wvzInhalte.getLength(); i++) {
			SystemObject wvzInhaltUmsetzung = wvzInhalte.getSystemObject(i);
			// Each content is resolved through three attribute groups. The conversion object names
			// the content, the content gives its picture content, and the conversion object again
			// gives the code.
			Data.ReferenceValue wvzInhalt = wvzInhaltUmsetzung.getConfigurationData(atgWvzInhaltUmsetzung).getReferenceValue("WvzInhaltReferenz");
			// The referenced content is cast to ConfigurationObject, so the reference must point
			// at one.
			String bildinhalt = ((ConfigurationObject)wvzInhalt.getSystemObject()).getConfigurationData(atgWvzInhalt).getTextValue("Bildinhalt").getValueText();
			int code = wvzInhaltUmsetzung.getConfigurationData(atgWvzInhaltUmsetzungTls).getUnscaledValue("Code").intValue();
			WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls = new WvzInhaltUmsetzungTls(wvzInhalt.getValueText(), bildinhalt, code);
			// Both maps use put, so a repeated picture content or code replaces the earlier entry
			// in that map.
			m_listeWvzInhaltUmsetzungTlsWvzInhalt.put(bildinhalt, wvzInhaltUmsetzungTls);
			m_listeWvzInhaltUmsetzungTlsCode.put(code, wvzInhaltUmsetzungTls);
		}
		// Any other text, including "ja" in a different case, yields false.
		m_kannFreieGrafik = konfig.getTextValue("FreieGrafik").getValueText().equals("Ja");
		m_kannFreiText = konfig.getTextValue("FreierText").getValueText().equals("Ja");

		// Die TLS-Teile sind optional
		Data konfigTls = anzeigeTypUmsetzung.getConfigurationData(dataModel.getAttributeGroup("atg.anzeigeTypUmsetzungTls"));
		if (konfigTls != null) {
			// Entries are appended in configuration order, which is the order in which Anzeige
			// tries their modules.
			for (int i = 0; i < konfigTls.getArray("UmsetzungSchaltung").getLength(); i++) {
				m_listeGlobalUmsetzung.add(new GlobalUmsetzung(konfigTls.getArray("UmsetzungSchaltung").getItem(i)));
			}
			for (int i = 0; i < konfigTls.getArray("Font").getLength(); i++) {
				FontUmsetzungTls fontUmsetzungTls = new FontUmsetzungTls(konfigTls.getArray("Font").getItem(i));
				m_listeFontUmsetzungTls.put(fontUmsetzungTls.getPid(), fontUmsetzungTls);
				// The characters of all fonts go into one map keyed by code. If two fonts share a
				// code, the font read later wins: for example, code 65 in both the first and
				// second font maps to the second font's character.
				m_listeZeichenUmsetzungTlsCode.putAll(fontUmsetzungTls.getListeZeichenUmsetzungTlsCode());
			}
			for (int i = 0; i < konfigTls.getArray("TextAusrichtung").getLength(); i++) {
				Data textAusrichtung = konfigTls.getArray("TextAusrichtung").getItem(i);
				TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls = new TextAusrichtungUmsetzungTls(
						textAusrichtung.getTextValue("TextAusrichtung").getValueText(),
						textAusrichtung.getUnscaledValue("Code").intValue());
				// Keyed by the alignment text, so a repeated alignment keeps the later code.
				m_listeTextAusrichtungUmsetzungTls.put(textAusrichtungUmsetzungTls.getTextAusrichtung(), textAusrichtungUmsetzungTls);
			}
			SystemObject grundFont = konfigTls.getReferenceValue("GrundFont").getSystemObject();
			// The reference may be empty; the pid then stays null.
			if (grundFont != null) {
				m_pidGrundFont = grundFont.getPid();
			}
			m_grundTextAusrichtung = konfigTls.getTextValue("GrundTextAusrichtung").getValueText();
		}
	}

	public String getPid() {
		return m_pid;
	}

	public Vector<GlobalUmsetzung> getListeGlobalUmsetzung() {
		return m_listeGlobalUmsetzung;
	}

	public HashMap<Integer, WvzInhaltUmsetzungTls> getListeWvzInhaltUmsetzungTlsCode() {
		return m_listeWvzInhaltUmsetzungTlsCode;
	}

	public HashMap<String, WvzInhaltUmsetzungTls> getListeWvzInhaltUmsetzungTlsWvzInhalt() {
		return m_listeWvzInhaltUmsetzungTlsWvzInhalt;
	}

	public HashMap<Integer, ZeichenUmsetzungTls> getListeZeichenUmsetzungTlsCode() {
		return m_listeZeichenUmsetzungTlsCode;
	}

	public HashMap<String, FontUmsetzungTls> getListeFontUmsetzungTls() {
		return m_listeFontUmsetzungTls;
	}

	public HashMap<String, TextAusrichtungUmsetzungTls> getListeTextAusrichtungUmsetzungTls() {
		return m_listeTextAusrichtungUmsetzungTls;
	}

	/**
	 * @return Pid des Grundfonts oder null, wenn keiner konfiguriert ist
	 */
	public String getPidGrundFont() {
		return m_pidGrundFont;
	}

	public String getGrundTextAusrichtung() {
		return m_grundTextAusrichtung;
	}

	public boolean isKannFreieGrafik() {
		return m_kannFreieGrafik;
	}

	public boolean isKannFreiText() {
		return m_kannFreiText;
	}
}
