/*
 * Translates between the display (Anzeige) data model and the attribute groups of TLS data-end
 * devices (DE), in both directions. The tls* receiving methods look up the DE pid in the DE map to
 * get an AnzeigeAktorTls, take that display's Ist record from the Ist map, change it in place and
 * return it (or null). Because they all write into one shared record per display, values from
 * different DE attribute groups build up in it. anzeigeEigenschaftSoll goes the other way: it
 * turns a display's Soll property into a ResultData for its single DE, using the code, font and
 * character tables of AnzeigeTypUmsetzungTls. Every status text passes through statusBestimmen,
 * which remembers the last code each method reported per display and writes the highest one.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Default Implementierung der Umsetzungsklasse für Typ TLS
 *
 */
public class AnzeigeTypUmsetzungTlsDefault {

	private static Debug m_debug = Debug.getLogger();

	/**
	 * The numeric values rank severity, because statusBestimmen keeps the maximum over all stored
	 * codes. For example, Kommunikationsausfall (6) outranks Undefiniert (5), which outranks
	 * Gestört (2). Renumbering these constants therefore changes which fault wins.
	 * statusAusWertBestimmen maps each value back to its status text.
	 */
	static final int					STATUS_OK = 0;
	static final int					STATUS_TEILSTOERUNG = 1;
	static final int					STATUS_GESTOERT = 2;
	static final int					STATUS_STROMAUSFALL = 3;
	static final int					STATUS_TÜRKONTAKT = 4;
	static final int					STATUS_UNDEFINIERT = 5;
	static final int					STATUS_KOMMUNIKATIONSAUSFALL = 6;
	
	static final boolean	m_kanalSteuerungUeberDeFehler = true;
	/**
	 * Keyed by DE pid, holding AnzeigeAktorTls values. Every receiving tls* method resolves its
	 * incoming DE through this map and returns null for a DE that is not in it.
	 */
	protected HashMap           	m_listeAnzeigeAktorTlsDes = null;
	/**
	 * Keyed by display pid, holding AnzeigeAktorTls values. Only anzeigeEigenschaftSoll reads it,
	 * to find the actor for a Soll result.
	 */
	protected HashMap           	m_listeAnzeigeAktorTlsAnzeige = null;
	/**
	 * Keyed by display pid, holding the display's Ist Data record. The receiving methods change
	 * this record in place and return the same object, so it holds the accumulated state of all DE
	 * attribute groups.
	 */
	protected HashMap           	m_listeAnzeigeEigenschaftIst = null;
	/**
	 * Keyed by display pid, holding an inner HashMap from method name to Integer status code.
	 * statusBestimmen creates the inner maps on first use and computes the combined status from
	 * them.
	 */
	protected HashMap           	m_listeAnzeigeStatus = null;
	/**
	 * Capability flags checked by anzeigeEigenschaftSoll before it builds a command. A Stellcode
	 * command is refused when either flag is true; a free text command needs m_kannFreiText.
	 */
	protected boolean			  		m_kannFreieGrafik;
	protected boolean			  		m_kannFreiText;

	/**
	 * Konstruktor mit Ist-Eigenschaften und Statusdaten der Anzeigen.
	 * Freie Grafiken und freie Wechseltexte werden nicht unterstützt.
	 * @param listeAnzeigeAktorTlsDes	Liste mit allen DE für TLS-Anzeigen
	 * @param listeAnzeigeAktorTlsAnzeige	Liste mit allen TLS-Anzeigen
	 * @param listeAnzeigeEigenschaftIst	Liste mit allen Ist-Eigenschaftsdaten der TLS-Anzeigen
	 * @param listeAnzeigeStatus	Liste mit Statusdaten für alle TLS-Anzeigen
	 */
	public AnzeigeTypUmsetzungTlsDefault(HashMap listeAnzeigeAktorTlsDes, 
		HashMap listeAnzeigeAktorTlsAnzeige, HashMap listeAnzeigeEigenschaftIst, HashMap listeAnzeigeStatus) {
		// The maps are stored as references, so entries the creator puts in later are seen here,
		// and records changed here are seen by the creator. Both capability flags start false, so
		// only Stellcode commands (befehl 1) pass the check in anzeigeEigenschaftSoll.
		m_listeAnzeigeAktorTlsDes = listeAnzeigeAktorTlsDes;
		m_listeAnzeigeAktorTlsAnzeige = listeAnzeigeAktorTlsAnzeige;
		m_listeAnzeigeEigenschaftIst = listeAnzeigeEigenschaftIst;
		m_listeAnzeigeStatus = listeAnzeigeStatus;
		m_kannFreieGrafik = false;
		m_kannFreiText = false;
		m_debug.finer("AnzeigeTypUmsetzungTlsDefault");
	}
	
	/**
	 * Konstruktor ohne Ist-Eigenschaften und Statusdaten der Anzeigen.
	 * @param listeAnzeigeAktorTlsDes	Liste mit allen DE für TLS-Anzeigen
	 * @param listeAnzeigeAktorTlsAnzeige	Liste mit allen TLS-Anzeigen
	 * @param kannFreieGrafik	Boolean ob freie Grafiken unterstützt werden
	 * @param kannFreiText	Boolean ob freie Wechseltexte unterstützt werden
	 */
	public AnzeigeTypUmsetzungTlsDefault(HashMap listeAnzeigeAktorTlsDes, HashMap listeAnzeigeAktorTlsAnzeige,			boolean kannFreieGrafik, boolean kannFreiText
) {
		m_listeAnzeigeAktorTlsDes = listeAnzeigeAktorTlsDes;
		m_listeAnzeigeAktorTlsAnzeige = listeAnzeigeAktorTlsAnzeige;
		// With the Ist and status maps set to null, the tls* receiving methods and statusBestimmen
		// cannot be used on this instance, since they read from these maps. Only
		// anzeigeEigenschaftSoll, which needs just the DE and display maps and the flags, works
		// here.
		m_listeAnzeigeEigenschaftIst = null;
		m_listeAnzeigeStatus = null;
		m_kannFreieGrafik = kannFreieGrafik;
		m_kannFreiText = kannFreiText;
		m_debug.finer("AnzeigeTypUmsetzungTlsDefault");
	}

	/**
	 * GlobalerDatenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsGloDeFehler(final ResultData result) {
		// The DE is the object of the result. Its pid selects the actor, the actor's display pid
		// selects the shared Ist record, and the record is returned after the status and the
		// Passiviert flag are set.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsGloDeFehler DE " + de.getPid() + "\n" + 
		"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		// With no source the status becomes Kommunikationsausfall. It is the highest code, so the
		// combined status shows it whatever the other methods last stored for this display.
		if (result.isNoSourceAvailable()) {
				ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(
					data, result.getDataTime(),
					statusBestimmen(anzeigePid, "tlsGloDeFehler", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else {
			if (result.hasData()) {
				Data deThis = result.getData();
				String deFehlerStatus = deThis.getTextValue("DEFehlerStatus").getValueText();
				// Only the exact text "ok" keeps the record and sets the status. Any other
				// DEFehlerStatus hands the record, the data time and the combined Gestört status
				// to ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren.
				if (deFehlerStatus.equals("ok")) {
					data.getScaledValue("Status").setText(
						statusBestimmen(anzeigePid, "tlsGloDeFehler", STATUS_OK));
				}
				else {
					ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(
						data, result.getDataTime(),
						statusBestimmen(anzeigePid, "tlsGloDeFehler", STATUS_GESTOERT));
				}
				// An active DE channel means not passivated: "aktiv" maps to Passiviert "Nein",
				// and every other channel text maps to "Ja".
				String deKanalStatus = deThis.getTextValue("DEKanalStatus").getValueText();
				if (deKanalStatus.equals("aktiv")) {
					deKanalStatus = "Nein";
				}
				else {
					deKanalStatus = "Ja";
				}
				// This runs after the status branch above, so the Passiviert value written here is
				// the last write for this result in both branches.
				Data eigenschaft = data.getItem("Eigenschaft");
				eigenschaft.getScaledValue("Passiviert").setText(deKanalStatus);
			}
			else {
				// There is a source but no data, so the status goes to Undefiniert through the
				// helper.
				ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(
					data, result.getDataTime(),
					statusBestimmen(anzeigePid, "tlsGloDeFehler", STATUS_UNDEFINIERT));
			}
		}
		return data;
	}

	/**
	 * GlobalerDatenkranz einer DE.
	 * 
	 * Die Kanalsteuerung wird nicht umgesetzt.
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	immer null
	 */
	public Data tlsGloKanalSteuerung(final ResultData result) {
		return null;
	}

	/**
	 * Wzg-Datenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsWzgGestörteTextPositionen(final ResultData result) {
		// Copies the DE's disturbed text positions into the display record. Any positions at all
		// report a partial fault (Teilstörung); none reports OK.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsWzgGestörteTextPositionen DE " + de.getPid() + "\n" + 
			"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		// With no source available, the record comes back unchanged: neither the positions nor the
		// status are touched, and the last stored status of this method stays in effect.
		if (!result.isNoSourceAvailable()) {
			if (result.hasData()) {
				Data deThis = result.getData();
				// The target array is resized to the DE array, so an empty DE array clears
				// positions left from an earlier result. Example: [3, 7] gives two entries and
				// Teilstörung; [] gives length 0 and OK.
				int[] gestörtePos = deThis.getUnscaledArray("GestörteTextPosition").getIntArray();
				Data.NumberArray pos = data.getUnscaledArray("GestörteTextpositionen");
				pos.setLength(gestörtePos.length);
				for (int ii = 0; ii < gestörtePos.length; ii++) {
					pos.getValue(ii).set(gestörtePos[ii]);
				}
				int code = STATUS_OK;
				if (gestörtePos.length > 0) {
					code = STATUS_TEILSTOERUNG;
				}
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgGestörteTextPositionen",
						code));
			}
			else {
				// There is a source but no data, so null is returned instead of the record, and
				// the status map is left unchanged.
				data = null;
			}
		}
		return data;
	}

	/**
	 * Wzg-Datenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsWzgNichtDarstellbareWVZ(final ResultData result) {
		// Maps each WVZ code the DE cannot display to a WVZ content reference in GestörteInhalte,
		// then reports Teilstörung if any code was listed.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsWzgNichtDarstellbareWVZ DE " + de.getPid() + "\n" + 
			"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		if (!result.isNoSourceAvailable()) {
			if (result.hasData()) {
				Data deThis = result.getData();
				// The translation table comes from the type conversion attached to this DE's
				// actor, so different display types can map the same code differently.
				AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
				int[] nichtDarstellbareWVZ = deThis.getUnscaledArray("NichtDarstellbareWVZ").getIntArray();
				Data.ReferenceArray gestörteInhalte = data.getReferenceArray("GestörteInhalte");
				gestörteInhalte.setLength(nichtDarstellbareWVZ.length);
				String pidWvzInhalt = null;
				HashMap listeWvzInhaltUmsetzungTlsCode = anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsCode();
				for (int ii = 0; ii < nichtDarstellbareWVZ.length; ii++) {
					// The int code is autoboxed to Integer for the lookup, so the table must be
					// keyed by Integer for any entry to be found.
					WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls =
						(WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsCode.get(nichtDarstellbareWVZ[ii]);
					if (wvzInhaltUmsetzungTls != null) {
						pidWvzInhalt = wvzInhaltUmsetzungTls.getPidWvzInhalt();
						gestörteInhalte.getReferenceValue(ii).setText(pidWvzInhalt);
					}
					else {
						// A code with no table entry still takes its slot, written with the text
						// "null", so the array length always equals the number of DE codes.
						gestörteInhalte.getReferenceValue(ii).setText("null");
					}
				}
				// Example: codes [12, 99] with only 12 in the table give two entries (the WVZ
				// content pid, then "null") and status Teilstörung. An empty code list gives OK.
				int code = STATUS_OK;
				if (nichtDarstellbareWVZ.length > 0) {
					code = STATUS_TEILSTOERUNG;
				}
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgNichtDarstellbareWVZ",
						code));
			}
			else {
				data = null;
			}
		}
		return data;
	}

	/**
	 * Wzg-Datenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsWzgWechselText(final ResultData result) {
		// Turns the DE's free text string into the display's dynamic text: a font reference and
		// one character reference per character. It also takes blinking from the DE data and sets
		// the status.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsWzgWechselText DE " + de.getPid() + "\n" + 
			"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		if (result.isNoSourceAvailable()) {
				ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(
					data, result.getDataTime(),
					statusBestimmen(anzeigePid, "tlsWzgWechselText", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else {
			if (result.hasData()) {
				Data deThis = result.getData();
				AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
				// Font, alignment (-1) and Textdefinition are reset first. An empty text, or a
				// font that cannot be found, therefore leaves them cleared instead of keeping
				// values from an earlier result.
				data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
					getReferenceValue("Font").setSystemObject(null);
				data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
					getUnscaledValue("TextAusrichtung").set(-1);
				data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
					getReferenceArray("Textdefinition").setLength(0);
				// The font table is used only when the type defines a base font pid. The font
				// conversion found under that pid supplies both the font reference and, if it is
				// not empty, the character table.
				String pidGrundFont = anzeigeTypUmsetzung.getPidGrundFont();
				String wvzTextZeichen =
					deThis.getTextValue("WVZTextZeichen").getValueText();
				int textLänge = wvzTextZeichen.length();
				if (textLänge != 0) {
					FontUmsetzungTls fontUmsetzungTls = null;
					if (pidGrundFont != null) {
						HashMap listeFontUmsetzungTls = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
						if (listeFontUmsetzungTls != null) {
							fontUmsetzungTls =
								(FontUmsetzungTls)listeFontUmsetzungTls.get(pidGrundFont);
						}
					}
					HashMap listeZeichenUmsetzungTlsCode = null;
					if (fontUmsetzungTls != null) {
						listeZeichenUmsetzungTlsCode =
							fontUmsetzungTls.getListeZeichenUmsetzungTlsCode();
					}
					// Falls back to the type-wide character table when the font has none, or when
					// its table is empty.
					if ((listeZeichenUmsetzungTlsCode == null) || (listeZeichenUmsetzungTlsCode.size() == 0)) {
						listeZeichenUmsetzungTlsCode = anzeigeTypUmsetzung.getListeZeichenUmsetzungTlsCode();
					}
					String pidFontUmsetzungTls = null;
					if (fontUmsetzungTls != null) {
						pidFontUmsetzungTls = fontUmsetzungTls.getPidFont();
					}
					// The font reference is set only when a font conversion was found; otherwise
					// it stays null from the reset above.
					if (pidFontUmsetzungTls != null) {
						data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
							getReferenceValue("Font").setText(pidFontUmsetzungTls);
					}
					// One Textdefinition slot per char of the string; the loop below fills every
					// slot.
					data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
						getReferenceArray("Textdefinition").setLength(textLänge);
					// Each character is looked up by the Integer value of codePointAt at its
					// index. For example, "AB" looks up 65, then 66. A character with no table
					// entry leaves a null reference in its slot, so the positions stay aligned
					// with the text.
					for (int ii = 0; ii < wvzTextZeichen.length(); ii++) {
						m_debug.finest("Zeichen " + ii + " " + wvzTextZeichen.codePointAt(ii));
						ZeichenUmsetzungTls zeichenUmsetzungTls =
							(ZeichenUmsetzungTls)listeZeichenUmsetzungTlsCode.get(wvzTextZeichen.codePointAt(ii));
						if (zeichenUmsetzungTls != null) {
							data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
								getReferenceArray("Textdefinition").getReferenceValue(ii).setText(zeichenUmsetzungTls.getPidZeichen());
						}
						else {
							data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
								getReferenceArray("Textdefinition").getReferenceValue(ii).setSystemObject(null);
						}
					}
				}
				// Blinking is copied from the DE data, which carries its own Blinken item, and the
				// status is OK as soon as data arrived, even if characters or the font could not
				// be mapped.
				tlsWzgWechselTextBlinken(deThis, data);
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgWechselText",
						STATUS_OK));
				tlsWzgWechselTextBlinken(deThis, data);
			}
			else {
				// There is a source but no data, so blinking falls back to off/Undefiniert and the
				// status is Undefiniert.
				tlsWzgWechselTextBlinken(null, data);
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgWechselText", 
						STATUS_UNDEFINIERT));
			}
		}
		return data;
	}

	/**
	 * Wzg-Datenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsWzgWvzStellZustand(final ResultData result) {
		// Maps the DE's single WVZ code to the display's AnzeigeInhalt reference and copies
		// blinking from the DE data.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsWzgWvzStellZustand DE " + de.getPid() + "\n" + 
		"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		if (result.isNoSourceAvailable()) {
				ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(
					data, result.getDataTime(),
					statusBestimmen(anzeigePid, "tlsWzgWvzStellZustand", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else {
			// AnzeigeInhalt is cleared before the lookup, so an unknown code or a result without
			// data never leaves the previous content visible.
			data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(null);
			if (result.hasData()) {
				Data deThis = result.getData();
				AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
				String pidAnzeigeInhalt = null;
				HashMap listeWvzInhaltUmsetzungTlsCode = anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsCode();
				// The code is read as a scaled int and looked up as an Integer key. An unknown
				// code leaves AnzeigeInhalt null, but the status is still OK.
				int wvzCode = deThis.getScaledValue("WvzCode").intValue();
				m_debug.finest("Code " + wvzCode);
				WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls =
					(WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsCode.get(wvzCode);
				if (wvzInhaltUmsetzungTls != null) {
					pidAnzeigeInhalt = wvzInhaltUmsetzungTls.getPidWvzInhalt();
					data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(pidAnzeigeInhalt);
				}
				tlsWzgWvzStellZustandBlinken(deThis, data);
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgWvzStellZustand",
						STATUS_OK));
			}
			else {
				tlsWzgWvzStellZustandBlinken(null, data);
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgWvzStellZustand", 
						STATUS_UNDEFINIERT));
			}
		}
		return data;
	}

	/**
	 * Wzg-Datenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsWzgStellZustand(final ResultData result) {
		// Reads the combined TLS set state. Principles a and b carry one WVZAnzeige entry with a
		// WVZ code. Other principles carry one StellCode entry, where c and d treat code 0 as
		// dynamic text built from TextDefinition and any other code as a WVZ content code.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsWzgStellZustand DE " + de.getPid() + "\n" + 
		"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		if (result.isNoSourceAvailable()) {
			ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(
				data, result.getDataTime(),
				statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else {
			if (result.hasData()) {
				Data deThis = result.getData();
				AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
				// Attributgruppe atg.tlsWzgStellZustand
				String anzeigePrinzip = deThis.getScaledValue("AnzeigePrinzip").getValueText();
				// For principles a and b, exactly one WVZAnzeige entry is expected. Any other
				// count ends in Undefiniert without touching AnzeigeInhalt.
				if (anzeigePrinzip.equals("a") || anzeigePrinzip.equals("b")) {
					String pidAnzeigeInhalt = null;
					HashMap listeWvzInhaltUmsetzungTlsCode = anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsCode();
					Data.Array wvzAnzeige = deThis.getArray("WVZAnzeige");
					if (wvzAnzeige.getLength() == 1) {
						int wvzCode = wvzAnzeige.getItem(0).getScaledValue("Code").intValue();
						m_debug.finest("Code " + wvzCode);
						WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls =
							(WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsCode.get(wvzCode);
						// A known code sets AnzeigeInhalt and OK; an unknown code clears it and
						// gives Undefiniert. Blinking is taken from entry 0 in both cases.
						if (wvzInhaltUmsetzungTls != null) {
							pidAnzeigeInhalt = wvzInhaltUmsetzungTls.getPidWvzInhalt();
							data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(pidAnzeigeInhalt);
							data.getScaledValue("Status").setText(
								statusBestimmen(anzeigePid, "tlsWzgStellZustand",
									STATUS_OK));
						}
						else {
							data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(null);
							data.getScaledValue("Status").setText(
								statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
						}
						tlsWzgWvzStellZustandBlinken(wvzAnzeige.getItem(0), data);
					}
					else {
						// The WVZAnzeige count is not 1 (for example 0 or 2): blinking is reset
						// and the status becomes Undefiniert, while AnzeigeInhalt keeps its last
						// value.
						tlsWzgWvzStellZustandBlinken(null, data);
						data.getScaledValue("Status").setText(
							statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
					}
				}
				else {
					// Every principle other than a and b reads the StellCode array and needs
					// exactly one entry.
					Data.Array stellCode = deThis.getArray("StellCode");
					if (stellCode.getLength() == 1) {
						int stellCodeCode = stellCode.getItem(0).getScaledValue("Code").intValue();
						// Only principles c and d are handled further. For any other principle
						// with a single stell code, the record is returned with no change to
						// content or status.
						m_debug.finest("Code " + stellCodeCode);
						// Anzeigeprinzip c,d
						if (anzeigePrinzip.equals("c") || anzeigePrinzip.equals("d")) {
							// handelt es sich um ein Wechseltext
							if (stellCodeCode == 0) {
								// Code 0 means dynamic text. The text fields are reset first, so
								// an empty or unmappable text leaves no stale font or characters.
								data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
									getReferenceValue("Font").setSystemObject(null);
								data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
									getUnscaledValue("TextAusrichtung").set(-1);
								data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
									getReferenceArray("Textdefinition").setLength(0);
								String pidGrundFont = anzeigeTypUmsetzung.getPidGrundFont();
								String wvzTextZeichen = "";
								// All Text values of the TextDefinition items are joined in order.
								// For example, "AB" and "C" give "ABC", which is then mapped to
								// three Textdefinition slots.
								for (int ii = 0; ii < deThis.getArray("TextDefinition").getLength(); ii++) {
									final String text = deThis.getArray("TextDefinition").
										getItem(ii).getTextValue("Text").getValueText();
									wvzTextZeichen += text;
								}
								int textLänge = wvzTextZeichen.length();
								// An empty joined text skips the mapping, the blinking and the
								// status update, so the dynamic text stays in its reset state and
								// the status map keeps its last entry.
								if (textLänge != 0) {
									if (textLänge >= 1) {
										// The font and character table are resolved in the same
										// way as in tlsWzgWechselText: a base font entry if there
										// is one, otherwise the type-wide character table.
										FontUmsetzungTls fontUmsetzungTls = null;
										if (pidGrundFont != null) {
											HashMap listeFontUmsetzungTls = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
											if (listeFontUmsetzungTls != null) {
												fontUmsetzungTls =
													(FontUmsetzungTls)listeFontUmsetzungTls.get(pidGrundFont);
											}
										}
										HashMap listeZeichenUmsetzungTlsCode = null;
										if (fontUmsetzungTls != null) {
											listeZeichenUmsetzungTlsCode =
												fontUmsetzungTls.getListeZeichenUmsetzungTlsCode();
										}
										if ((listeZeichenUmsetzungTlsCode == null) || (listeZeichenUmsetzungTlsCode.size() == 0)) {
											listeZeichenUmsetzungTlsCode = anzeigeTypUmsetzung.getListeZeichenUmsetzungTlsCode();
										}
										String pidFontUmsetzungTls = null;
										if (fontUmsetzungTls != null) {
											pidFontUmsetzungTls = fontUmsetzungTls.getPidFont();
										}
										if (pidFontUmsetzungTls != null) {
											data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
												getReferenceValue("Font").setText(pidFontUmsetzungTls);
										}
										// Unlike the incoming free text path, the alignment is set
										// here, from the type's default alignment text.
										final String pidGrundTextAusrichtung = anzeigeTypUmsetzung.getGrundTextAusrichtung();
										data.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").setText(pidGrundTextAusrichtung);
										data.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(textLänge);
										// Each character is looked up by code point at its index;
										// an unmapped character leaves a null reference in its
										// slot.
										for (int ii = 0; ii < wvzTextZeichen.length(); ii++) {
											m_debug.finest("Zeichen " + ii + " " + wvzTextZeichen.codePointAt(ii));
											ZeichenUmsetzungTls zeichenUmsetzungTls =
												(ZeichenUmsetzungTls)listeZeichenUmsetzungTlsCode.get(wvzTextZeichen.codePointAt(ii));
											if (zeichenUmsetzungTls != null) {
												data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
													getReferenceArray("Textdefinition").getReferenceValue(ii).setText(zeichenUmsetzungTls.getPidZeichen());
											}
											else {
												data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
													getReferenceArray("Textdefinition").getReferenceValue(ii).setSystemObject(null);
											}
										}
									}
									// Blinking comes from the single StellCode entry, whose
									// Blinken item sits next to its Code.
									tlsWzgWechselTextBlinken(stellCode.getItem(0), data);
									data.getScaledValue("Status").setText(
										statusBestimmen(anzeigePid, "tlsWzgStellZustand",
											STATUS_OK));
								}
							}
							else {
								// A nonzero code under principle c or d is a WVZ content code. An
								// unknown code leaves AnzeigeInhalt at its previous value, because
								// it is not cleared in this branch.
								String pidAnzeigeInhalt = null;
								HashMap listeWvzInhaltUmsetzungTlsCode = anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsCode();
								WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls =
									(WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsCode.get(stellCodeCode);
								if (wvzInhaltUmsetzungTls != null) {
									pidAnzeigeInhalt = wvzInhaltUmsetzungTls.getPidWvzInhalt();
									data.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(pidAnzeigeInhalt);
								}
								tlsWzgWechselTextBlinken(stellCode.getItem(0), data);
								data.getScaledValue("Status").setText(
									statusBestimmen(anzeigePid, "tlsWzgStellZustand",
										STATUS_OK));
								// The Wechseltext reference and all dynamic text fields are
								// cleared, so the record shows only the WVZ content after the
								// display switched away from text.
								data.getItem("Eigenschaft").getReferenceValue("Wechseltext").setSystemObject(null);
								data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
									getReferenceValue("Font").setSystemObject(null);
								data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
									getUnscaledValue("TextAusrichtung").set(-1);
								data.getItem("Eigenschaft").getItem("DynamischerWechseltext").
									getReferenceArray("Textdefinition").setLength(0);
							}
						}
					}
					else {
						// The StellCode count is not 1, so the status is Undefiniert and blinking
						// is reset.
						tlsWzgWechselTextBlinken(null, data);
						data.getScaledValue("Status").setText(
							statusBestimmen(anzeigePid, "tlsWzgStellZustand", 
								STATUS_UNDEFINIERT));
					}
				}
			}
			else {
				// There is a source but no data, so blinking is reset and the status is
				// Undefiniert.
				tlsWzgWechselTextBlinken(null, data);
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgStellZustand", 
						STATUS_UNDEFINIERT));
			}
		}
		return data;
	}

	/**
	 * Global-Datenkranz der Anzeige.
	 * 
	 * Umsetzung der Soll-Eigenschaft der Anzeige in die Attributgruppe der DE zum Setzen des Anzeigezustandes
	 * 
	 * @param resultSoll	Resultat mit Solldaten
	 * @param standardZeit	Standardzeit zur Verwendung wenn Zielzeit in der Vergangenheit
	 * @return	ATG-Daten einer Anzeige-Direktive
	 */
	public ResultData anzeigeEigenschaftSoll(final ResultData resultSoll, Long standardZeit) {
		// Builds at most one DE command from a display's Soll property. It returns null for an
		// unknown display, no source, no data, a command the flags refuse, befehl 2, a DE count
		// other than one, or no configured ATG/aspect entry that matches.
		ResultData resultDataSoll = null;
		SystemObject anzeige = resultSoll.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsAnzeige().get(anzeige.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		if (resultSoll.isNoSourceAvailable()) {
			return null;
		}
		if (resultSoll.hasData()) {
			Data eigenschaftSoll = resultSoll.getData();
			AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
			// The target time is read once here. It may be replaced by standardZeit further down,
			// just before the ResultData is built.
			long sollZeitpunkt = eigenschaftSoll.getTimeValue("SollZeitpunkt").getMillis();
			// 1: Stellcode mit WVZ, 2: freie Grafik, 3: freier Wechseltext
			int befehl = AnzeigeEigenschaftSollBefehlsArt.befehlsArtBestimmen(eigenschaftSoll);
			// Capability rules: Stellcode (1) is allowed only when neither free flag is set, free
			// graphics (2) needs m_kannFreieGrafik, and free text (3) needs m_kannFreiText. Any
			// other value is logged and refused.
			if (befehl == 1) {
				if (isKannFreieGrafik() || isKannFreiText()) {
					m_debug.error("Anzeige " + resultSoll.getObject().getPid() +
						" kann keine Stellcode-Ansteuerung");
					return null;
				}
			}
			else
			if (befehl == 2) {
				if (!isKannFreieGrafik()) {
					m_debug.error("Anzeige " + resultSoll.getObject().getPid() +
						" kann keine Grafik-Ansteuerung");
					return null;
				}
			}
			else
			if (befehl == 3) {
				if (!isKannFreiText()) {
					m_debug.error("Anzeige " + resultSoll.getObject().getPid() +
						" kann keine Wechseltext-Ansteuerung");
					return null;
				}
			}
			else {
				m_debug.error("ATG für Anzeige " + resultSoll.getObject().getPid() + " beinhaltet keinen Befehl");
				return null;
			}
			// Befehl 2 passes the check above but has no branch below, so resultDataSoll stays
			// null and null is returned for it.
			if (befehl == 1) {
				// The target WVZ content is a configuration object. Its Bildinhalt text from
				// atg.wvzInhalt is the key into the type's content-to-code table.
				ConfigurationObject wvzInhalt =
					(ConfigurationObject)eigenschaftSoll.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").
					getSystemObject();
				String bildinhalt = wvzInhalt.getConfigurationData(
					ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wvzInhalt")).
					getTextValue("Bildinhalt").getValueText();
				m_debug.finest("AnzeigeInhalt " + bildinhalt);
				// Only displays with exactly one DE are handled; with more DEs, null is returned
				// without a log entry.
				if (anzeigeAktorTls.getDes().size() == 1) {
					WvzInhaltUmsetzungTls wvzInhaltUmsetzung =
						anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsWvzInhalt().get(bildinhalt);
					// When Bildinhalt has no table entry, the error is logged and -1 is still
					// written as the code.
					int wvzCode = -1;
					if (wvzInhaltUmsetzung != null) {
						wvzCode = wvzInhaltUmsetzung.getCode();
					}
					else {
						m_debug.error("Objekt " + resultSoll.getObject().getPid() +
						" WvzInhalt " + bildinhalt + " nicht gefunden");
					}
					// The single DE in the actor's map is the target object of the command.
					String pidDe = anzeigeAktorTls.getDes().keySet().iterator().next();
					SystemObject objekt = anzeigeAktorTls.getDes().get(pidDe);
					// Walks every GlobalUmsetzung entry and, within each, its ATG/aspect entries,
					// looking for a send aspect with one of the two Stellcode attribute groups.
					int objektInListeAnzeigenDatentypenAnzahl =	anzeigeTypUmsetzung.getListeGlobalUmsetzung().size();
					for (int listeAnzeigenDatentypenIndex = 0; 
							listeAnzeigenDatentypenIndex < objektInListeAnzeigenDatentypenAnzahl;
							listeAnzeigenDatentypenIndex++) {
						GlobalUmsetzung objektInListeAnzeigenDatentypen = anzeigeTypUmsetzung.getListeGlobalUmsetzung().get(listeAnzeigenDatentypenIndex);
						int listeAnzeigenAspekteIndex = 0;
						while (listeAnzeigenAspekteIndex <	objektInListeAnzeigenDatentypen.getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().size()) {
							String pidAttributeGroupAnzeigeSet = objektInListeAnzeigenDatentypen.
								getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().get(listeAnzeigenAspekteIndex).getPidAttributGruppe();
		
							String pidAspektAnzeigeSet = objektInListeAnzeigenDatentypen.
								getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().get(listeAnzeigenAspekteIndex).getPidSendAspekt();
							String anzeigePrinzip = objektInListeAnzeigenDatentypen.
								getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().get(listeAnzeigenAspekteIndex).getAnzeigePrinzip();
							// Entries with an empty send aspect pid are skipped and are never
							// sent.
							if (pidAspektAnzeigeSet.length() > 0) {
								if (pidAttributeGroupAnzeigeSet
										.equals("atg.tlsWzgWvzStellZustand")
										|| pidAttributeGroupAnzeigeSet
												.equals("atg.tlsWzgStellZustand")) {

									AttributeGroup attributeGroupAnzeigeSet =
										ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAttributeGroupAnzeigeSet);
									Aspect aspektAnzeigeSet =
										ZwischenschichtAq.getConnection().getDataModel().getAspect(pidAspektAnzeigeSet);
									// A fresh, empty Data of the matched attribute group is
									// created for each match and filled below.
									Data anzeigeSetData =
										ZwischenschichtAq.getConnection().createData(
											ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAttributeGroupAnzeigeSet));
									if (pidAttributeGroupAnzeigeSet
										.equals("atg.tlsWzgWvzStellZustand")) {
										// atg.tlsWzgWvzStellZustand carries the code as one
										// unscaled value plus a Blinken item.
										anzeigeSetData.getUnscaledValue("WvzCode").set(wvzCode);
										// A Blinken text of exactly "Ja" becomes "ein"; any other
										// text becomes "aus".
										String blinken = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").
											getValueText().equals("Ja") ? "ein" : "aus";
										anzeigeSetData.getItem("Blinken").getScaledValue("Status").setText(blinken);
										if (blinken.equals("ein")) {
											// When Blinktakt is a state and not a number, Dauer is
											// 5. Otherwise the value is clamped to 1..3 and Dauer
											// is (int)(value*10)/2. Examples: 0.5 becomes 1,
											// giving 10/2 = 5; 1.5 gives 15/2 = 7; 4 becomes 3,
											// giving 15. On the way back, tlsWzgBlinken multiplies
											// Dauer by 200, so 7 turns into 1400.
											if (eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()) {
												anzeigeSetData.getItem("Blinken").getScaledValue("Dauer").set(5);
											}
											else {
												double dauerSoll = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
												if (dauerSoll < 1.) {
													dauerSoll = 1.;
												}
												if (dauerSoll > 3.) {
													dauerSoll = 3.;
												}
												int dauer = (int)(dauerSoll * 10.) / 2;
												anzeigeSetData.getItem("Blinken").getScaledValue("Dauer").set(dauer);
											}
										}
										else {
											anzeigeSetData.getItem("Blinken").getScaledValue("Dauer").setText("aus");
										}

										// A target time older than 600000000 ms before the current
										// time is replaced by standardZeit. The local variable
										// keeps the replaced value for any later match in this
										// call.
										if (sollZeitpunkt < (new Date().getTime() - 600000000)) {
											sollZeitpunkt = standardZeit;
										}
										resultDataSoll = new ResultData(
											objekt,
											new DataDescription(
												attributeGroupAnzeigeSet,
												aspektAnzeigeSet),
											sollZeitpunkt,
												anzeigeSetData);

									}
									if (pidAttributeGroupAnzeigeSet
											.equals("atg.tlsWzgStellZustand")) {
										// The display principle comes from the configured
										// ATG/aspect entry, not from the Soll data. Principles a
										// and b use one WVZAnzeige entry; all others use one
										// StellCode entry.
										anzeigeSetData.getScaledValue("AnzeigePrinzip").setText(anzeigePrinzip);
										if (anzeigePrinzip.equals("a") || anzeigePrinzip.equals("b")) {
											anzeigeSetData.getArray("WVZAnzeige").setLength(1);
											anzeigeSetData.getArray("StellCode").setLength(0);
										}
										else {
											anzeigeSetData.getArray("WVZAnzeige").setLength(0);
											anzeigeSetData.getArray("StellCode").setLength(1);
										}
										anzeigeSetData.getArray("TextDefinition").setLength(0);
										anzeigeSetData.getArray("GruppenDefinition").setLength(0);
										if (anzeigePrinzip.equals("a") || anzeigePrinzip.equals("b")) {
											anzeigeSetData.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").set(wvzCode);
											String blinken = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").
											getValueText().equals("Ja") ? "ein" : "aus";
											anzeigeSetData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Status").setText(blinken);
											if (blinken.equals("ein")) {
												if (eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()) {
													anzeigeSetData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
													}
												else {
													double dauerSoll = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
													if (dauerSoll < 1.) {
														dauerSoll = 1.;
													}
													if (dauerSoll > 3.) {
														dauerSoll = 3.;
													}
													int dauer = (int)(dauerSoll * 10.) / 2;
													anzeigeSetData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(dauer);
												}
											}
											else {
												anzeigeSetData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
											}
											// Fehler and Programm are always sent as "ok" and
											// "abgeschlossen" for the single entry.
											anzeigeSetData.getArray("WVZAnzeige").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
											anzeigeSetData.getArray("WVZAnzeige").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");
										}
										else {
											anzeigeSetData.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(wvzCode);
											String blinken = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").
											getValueText().equals("Ja") ? "ein" : "aus";
											anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Status").setText(blinken);
											if (blinken.equals("ein")) {
												if (eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()) {
													anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
												}
												else {
													double dauerSoll = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
													if (dauerSoll < 1.) {
														dauerSoll = 1.;
													}
													if (dauerSoll > 3.) {
														dauerSoll = 3.;
													}
													int dauer = (int)(dauerSoll * 10.) / 2;
													anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(dauer);
												}
											}
											else {
												anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
											}
											anzeigeSetData.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
											anzeigeSetData.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");
										}
										if (sollZeitpunkt < (new Date().getTime() - 600000000)) {
											sollZeitpunkt = standardZeit;
										}
										resultDataSoll = new ResultData(
											objekt,
											new DataDescription(
												attributeGroupAnzeigeSet,
												aspektAnzeigeSet),
											sollZeitpunkt, anzeigeSetData);
									}
									// nur der erste passende Aspekt wird verwendet
									break;
								} // Atg
							} // Aspekt
							// Reached only when the entry did not match. A match breaks out of
							// this while loop, but the outer for loop goes on, so a matching entry
							// in a later GlobalUmsetzung replaces resultDataSoll.
							listeAnzeigenAspekteIndex++;
						} // Aspekte
					} // Liste Anzeigen Global
				} // genau eine DE
			} // Befehl 1
			else
			if (befehl == 3) {
				// Free text comes either from the configured Wechseltext object's atg.wechseltext
				// data or, when no reference is set, from the DynamischerWechseltext item of the
				// Soll data. Both provide Font and Textdefinition.
				ConfigurationObject wechseltext = null;
				Object wechseltextObject =
					eigenschaftSoll.getItem("Eigenschaft").getReferenceValue("Wechseltext").
					getSystemObject();
				Data wechseltextData = null;
				if (wechseltextObject != null) {
					wechseltext = (ConfigurationObject)wechseltextObject;
					wechseltextData = wechseltext.getConfigurationData(
						ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wechseltext"));
				}
				else {
					wechseltextData = eigenschaftSoll.getItem("Eigenschaft").getItem("DynamischerWechseltext");
				}
				// The font pid selects a font conversion whose character table is keyed by
				// character pid. When the pid is null or no font matches, the table stays null.
				String pidFont = wechseltextData.getReferenceValue("Font").getValueText();
				HashMap listeFontUmsetzungTlsZeichen = null;
				HashMap listeFontUmsetzungTls = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
				suche: if (pidFont != null) {
					if (listeFontUmsetzungTls != null) {
						// Sorting the keys gives a fixed search order. The first font conversion
						// whose getPidFont equals the pid wins, and the labelled break ends the
						// search.
						TreeSet<String> treeSetSort = new TreeSet<String>();
						treeSetSort.addAll(listeFontUmsetzungTls.keySet());
						Iterator iteratorFontUmsetzung = treeSetSort.iterator();
						while (iteratorFontUmsetzung.hasNext()) {
							FontUmsetzungTls anzeigeTypUmsetzungTls =
								(FontUmsetzungTls)listeFontUmsetzungTls.get(iteratorFontUmsetzung.next());
							if (anzeigeTypUmsetzungTls.getPidFont().equals(pidFont)) {
								listeFontUmsetzungTlsZeichen =
									anzeigeTypUmsetzungTls.getListeZeichenUmsetzungTlsZeichen();
								break suche;
							}
						}									
					}
				}
				// Free text needs exactly one DE; any other count is logged, and null is returned.
				if (anzeigeAktorTls.getDes().size() == 1) {
					String pidDe = anzeigeAktorTls.getDes().keySet().iterator().next();
					SystemObject objekt = anzeigeAktorTls.getDes().get(pidDe);
					int objektInListeAnzeigenDatentypenAnzahl =	anzeigeTypUmsetzung.getListeGlobalUmsetzung().size();
					for (int listeAnzeigenDatentypenIndex = 0; 
							listeAnzeigenDatentypenIndex < objektInListeAnzeigenDatentypenAnzahl;
							listeAnzeigenDatentypenIndex++) {
						GlobalUmsetzung objektInListeAnzeigenDatentypen = anzeigeTypUmsetzung.getListeGlobalUmsetzung().get(listeAnzeigenDatentypenIndex);
						int listeAnzeigenAspekteIndex = 0;
						while (listeAnzeigenAspekteIndex <	objektInListeAnzeigenDatentypen.getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().size()) {
							String pidAttributeGroupAnzeigeSet = objektInListeAnzeigenDatentypen.
								getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().get(listeAnzeigenAspekteIndex).getPidAttributGruppe();
		
							String pidAspektAnzeigeSet = objektInListeAnzeigenDatentypen.
								getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().get(listeAnzeigenAspekteIndex).getPidSendAspekt();
							String anzeigePrinzip = objektInListeAnzeigenDatentypen.
								getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().get(listeAnzeigenAspekteIndex).getAnzeigePrinzip();
	
							// Entries with an empty send aspect pid are skipped, as in the
							// Stellcode branch.
							if (pidAspektAnzeigeSet.length() > 0) {
								if (pidAttributeGroupAnzeigeSet
	
										.equals("atg.tlsWzgWechselText")
										|| pidAttributeGroupAnzeigeSet
												.equals("atg.tlsWzgStellZustand")) {
									AttributeGroup attributeGroupAnzeigeSet =
										ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAttributeGroupAnzeigeSet);
									Aspect aspektAnzeigeSet =
										ZwischenschichtAq.getConnection().getDataModel().getAspect(pidAspektAnzeigeSet);
									Data anzeigeSetData =
										ZwischenschichtAq.getConnection().createData(
											ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAttributeGroupAnzeigeSet));
									if (pidAttributeGroupAnzeigeSet
										.equals("atg.tlsWzgWechselText")) {
										// Each character reference is turned into a character code
										// through the font's pid-keyed table, and pids that are
										// not found fall back to 32. When no font table was found,
										// nothing is appended, so WVZTextZeichen ends up empty.
										StringBuffer wvzText = new StringBuffer();
										Data.ReferenceValue[] textDefinition =	wechseltextData.getReferenceArray("Textdefinition").getReferenceValues();
										for (int textZeichenIndex = 0; textZeichenIndex < textDefinition.length; textZeichenIndex++) {
											// An empty Textdefinition reference is handled like an
											// unmapped character.
											String pidZeichen = textDefinition[textZeichenIndex].getSystemObject() == null ? null : textDefinition[textZeichenIndex].getSystemObject().getPid();
											int zeichencode = 32;
											if (listeFontUmsetzungTlsZeichen != null) {
												ZeichenUmsetzungTls zeichenUmsetzungTls =
													(ZeichenUmsetzungTls)listeFontUmsetzungTlsZeichen.get(pidZeichen);
												if (zeichenUmsetzungTls != null) {
													zeichencode = zeichenUmsetzungTls.getZeichencode();
													// String.format with %c turns the code into a single
													// char; for example, 65 becomes "A".
													wvzText.append(String.format("%c", zeichencode));	
												}
												else {
													wvzText.append(String.format("%c", zeichencode));
												}
											}
										}
										anzeigeSetData.getTextValue("WVZTextZeichen").setText(wvzText.toString());
										String blinken = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").
											getValueText().equals("Ja") ? "ein" : "aus";
										anzeigeSetData.getItem("Blinken").getScaledValue("Status").setText(blinken);
										if (blinken.equals("ein")) {
											if (eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()) {
												anzeigeSetData.getItem("Blinken").getScaledValue("Dauer").set(5);
											}
											else {
												double dauerSoll = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
												if (dauerSoll < 1.) {
													dauerSoll = 1.;
												}
												if (dauerSoll > 3.) {
													dauerSoll = 3.;
												}
												int dauer = (int)(dauerSoll * 10.) / 2;
												anzeigeSetData.getItem("Blinken").getScaledValue("Dauer").set(dauer);
											}
										}
										else {
											anzeigeSetData.getItem("Blinken").getScaledValue("Dauer").setText("aus");
										}

										if (sollZeitpunkt < (new Date().getTime() - 600000000)) {
											sollZeitpunkt = standardZeit;
										}
										resultDataSoll = new ResultData(
											objekt,
											new DataDescription(
												attributeGroupAnzeigeSet,
												aspektAnzeigeSet),
											sollZeitpunkt,
												anzeigeSetData);
									}
									// In the combined state ATG the text is signalled by StellCode
									// 0, the same value tlsWzgStellZustand treats as dynamic text
									// when reading the DE back.
									if (pidAttributeGroupAnzeigeSet.equals("atg.tlsWzgStellZustand")) {										
										anzeigeSetData.getScaledValue("AnzeigePrinzip").setText(anzeigePrinzip);
										anzeigeSetData.getArray("WVZAnzeige").setLength(0);
										anzeigeSetData.getArray("StellCode").setLength(1);
										anzeigeSetData.getArray("TextDefinition").setLength(0);
										anzeigeSetData.getArray("GruppenDefinition").setLength(0);
										anzeigeSetData.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(0);
										String blinken = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").
											getValueText().equals("Ja") ? "ein" : "aus";
										anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Status").setText(blinken);
										if (blinken.equals("ein")) {
											if (eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()) {
												anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
											}
											else {
												double dauerSoll = eigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
												if (dauerSoll < 1.) {
													dauerSoll = 1.;
												}
												if (dauerSoll > 3.) {
													dauerSoll = 3.;
												}
												int dauer = (int)(dauerSoll * 10.) / 2;
												anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(dauer);
											}
										}
										else {
											anzeigeSetData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
										}
										anzeigeSetData.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
										anzeigeSetData.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");
										
										// Each character becomes its own TextDefinition item.
										// Unlike atg.tlsWzgWechselText, a missing font table still
										// yields one item per character, each with code 32.
										Data.ReferenceValue[] textDefinition =	wechseltextData.getReferenceArray("Textdefinition").getReferenceValues();
										anzeigeSetData.getArray("TextDefinition").setLength(textDefinition.length);
										int textDefinitionIndex = 0;
										for (int textZeichenIndex = 0; textZeichenIndex < textDefinition.length; textZeichenIndex++) {
											String pidZeichen = textDefinition[textZeichenIndex].getSystemObject() == null ? null : textDefinition[textZeichenIndex].getSystemObject().getPid();
											int zeichencode = 32;
											if (listeFontUmsetzungTlsZeichen != null) {
												ZeichenUmsetzungTls zeichenUmsetzungTls =
													(ZeichenUmsetzungTls)listeFontUmsetzungTlsZeichen.get(pidZeichen);
												if (zeichenUmsetzungTls != null) {
													zeichencode = zeichenUmsetzungTls.getZeichencode();
												}
												else {
													zeichencode = 32;
												}
											}
											// textDefinitionIndex advances together with
											// textZeichenIndex, so item i holds character i.
											anzeigeSetData.getArray("TextDefinition").getItem(textDefinitionIndex++).getTextValue("Text").setText(String.format("%c", zeichencode));
										}
										if (sollZeitpunkt < (new Date().getTime() - 600000000)) {
											sollZeitpunkt = standardZeit;
										}
										resultDataSoll = new ResultData(
											objekt,
											new DataDescription(
												attributeGroupAnzeigeSet,
												aspektAnzeigeSet),
											sollZeitpunkt,
												anzeigeSetData);
									}
									// nur der erste passende Aspekt wird verwendet
									break;
								} // Atg
							} // Aspekt
							listeAnzeigenAspekteIndex++;
						} // Aspekte
					} // Liste Anzeigen Global
				} // 1 DE
				else {
					m_debug.error("Wechseltext nur mit einer DE möglich");
				}
			} // Wechseltext Befehl 3
			// This may still be null, when befehl 2 was given or no configured entry matched.
			return resultDataSoll;
		}
		// There is a source but no data, so there is nothing to send.
		return null;
	}
	
	/**
	 * The three wrappers all delegate to tlsWzgBlinken. tlsWzgWechselText, and tlsWzgStellZustand
	 * for principles other than a and b, use this one; tlsWzgWvzStellZustand, and
	 * tlsWzgStellZustand for a and b, use the WvzStellZustand one. Overriding one wrapper
	 * therefore changes only those call sites.
	 */
	protected Data tlsWzgWechselTextBlinken(final Data deWzgWechselText, final Data zustand) {
		return tlsWzgBlinken(deWzgWechselText, zustand);
	}
	
	protected Data tlsWzgWvzStellZustandBlinken(final Data deWzgWvzStellZustand, final Data zustand) {
		return tlsWzgBlinken(deWzgWvzStellZustand, zustand);
	}
	
	protected Data tlsWzgStellZustandBlinken(final Data deWzgStellZustand, final Data zustand) {
		return tlsWzgBlinken(deWzgStellZustand, zustand);
	}

	protected Data tlsWzgBlinken(final Data deBlinken, final Data zustand) {
		// Blinken "Nein" and Blinktakt "Undefiniert" are set first, so a null input, or any status
		// other than "ein", leaves blinking off.
		zustand.getItem("Eigenschaft").getScaledValue("Blinken").setText("Nein");
		zustand.getItem("Eigenschaft").getScaledValue("Blinktakt").setText("Undefiniert");
		if (deBlinken != null) {
			String deBlinkenStatus = deBlinken.getItem("Blinken").getTextValue("Status").getValueText();
			if (deBlinkenStatus.equals("ein")) {
				// Dauer is read unscaled and multiplied by 200, then written unscaled to
				// Blinktakt. For example, Dauer 5 gives 1000, the reverse of the Soll mapping that
				// produced it.
				int blinktaktWert = deBlinken.getItem("Blinken").getUnscaledValue("Dauer").intValue() * 200; 
				zustand.getItem("Eigenschaft").getScaledValue("Blinken").setText("Ja");
				zustand.getItem("Eigenschaft").getUnscaledValue("Blinktakt").set(blinktaktWert);
			}
		}
		return zustand;
	}

	public HashMap getListeAnzeigeAktorTlsAnzeige() {
		return m_listeAnzeigeAktorTlsAnzeige;
	}

	public HashMap getListeAnzeigeAktorTlsDes() {
		return m_listeAnzeigeAktorTlsDes;
	}

	public HashMap getListeAnzeigeEigenschaftIst() {
		return m_listeAnzeigeEigenschaftIst;
	}

	/**
	 * Returns the outer status map itself; statusBestimmen adds inner maps to it.
	 */
	public HashMap getListeAnzeigeStatus() {
		return m_listeAnzeigeStatus;
	}

	public boolean isKannFreieGrafik() {
		return m_kannFreieGrafik;
	}

	/**
	 * Affects only the checks made by later anzeigeEigenschaftSoll calls.
	 */
	public void setKannFreieGrafik(boolean kannFreieGrafik) {
		m_kannFreieGrafik = kannFreieGrafik;
	}

	public boolean isKannFreiText() {
		return m_kannFreiText;
	}

	public void setKannFreiText(boolean kannFreiText) {
		m_kannFreiText = kannFreiText;
	}
	
	/**
	 * Gesamtstatus in einem HashMap speichern und den Gesamtstatus zurückliefern.
	 * Der Rückgabewert besitzt den größten Integerwert aus allen bisher übernommen Status.
	 * In methodenName wird der Status gespeichert, für den höchster Statuswert bestimmt wird,
	 * @param anzeigePid	Objekt-PID der Anzeige
	 * @param methodenName	Name der Methode für die ein Status zugewiesen wird
	 * @param status	den Status als Fehlercode
	 * @return Gesamtstatus
	 */
	protected String statusBestimmen(String anzeigePid, String methodenName, int status) {
		// The display's inner map is created on first use, so a display with no stored entries
		// yields OK.
		HashMap listeAnzeigeStatus = (HashMap)getListeAnzeigeStatus().get(anzeigePid);
		if (listeAnzeigeStatus == null) {
			listeAnzeigeStatus = new HashMap();
			getListeAnzeigeStatus().put(anzeigePid, listeAnzeigeStatus);
		}
		// With a null method name nothing is stored, and only the combined status is recomputed.
		if (methodenName != null) {
			boolean filter = true;
			// For these two methods, only OK and Teilstörung are stored; any other code is dropped
			// and their previous entry stays.
			if (methodenName.equals("tlsWzgGestörteTextPositionen") && (status != STATUS_TEILSTOERUNG) && (status != STATUS_OK)) {
				filter = false;
			}
			if (methodenName.equals("tlsWzgNichtDarstellbareWVZ") && (status != STATUS_TEILSTOERUNG) && (status != STATUS_OK)) {
				filter = false;
			}
			if (filter == true) {
				// Each method keeps a single entry that is overwritten every time. A method that
				// later reports OK therefore stops contributing its earlier fault.
				listeAnzeigeStatus.put(methodenName, status);	
			}
		}
		String strStatus;
		// Takes the maximum over all methods. Example: tlsGloDeFehler stored 2 and
		// tlsWzgDefekteLampen stored 1, giving "Gestört". After tlsGloDeFehler reports 0, the
		// maximum is 1, giving "Teilstörung".
		int gesamtStatus = STATUS_OK;
		for (String verursacher : (Set<String>)listeAnzeigeStatus.keySet()) {
			int anzeigeStatus = (int)listeAnzeigeStatus.get(verursacher);
			if (anzeigeStatus > gesamtStatus) {
				gesamtStatus = anzeigeStatus;
			}
		}
		strStatus = statusAusWertBestimmen(gesamtStatus);
		return strStatus;
	}
	
	/**
	 * Status Text aus dem Index bestimmen.
	 * @param status	den Status als Fehlercode
	 * @return Status-Text
	 */
	protected String statusAusWertBestimmen(int status) {
		// Starts from "OK", so a value outside the seven constants is also shown as "OK".
		String strStatus = "OK";
		switch (status) {
			case STATUS_OK: 
				strStatus = "OK";
			break;
			case STATUS_TEILSTOERUNG:
				strStatus = "Teilstörung";
			break;
			case STATUS_GESTOERT: 
				strStatus = "Gestört";
			break;
			case STATUS_STROMAUSFALL: 
				strStatus = "Stromausfall";
			break;
			case STATUS_TÜRKONTAKT: 
				strStatus = "Türkontakt";
			break;
			case STATUS_UNDEFINIERT: 
				strStatus = "Undefiniert";
			break;
			case STATUS_KOMMUNIKATIONSAUSFALL: 
				strStatus = "Kommunikationsausfall";
			break;
			}
		return strStatus;
	}

	/**
	 * Text-Ausrichtung zu einem Text-Ausrichtung-Code der Liste der Text-Ausrichtung-Umsetzung für TLS bestimmen.
	 * @param anzeigeTypUmsetzungTls	Umsetzung mit der Liste der Text-Ausrichtung-Umsetzung
	 * @param textAusrichtung	Code der Text-Ausrichtung
	 * @return	die Text-Ausrichtung aus der Liste der Text-Ausrichtung-Umsetzung
	 * oder Undefiniert
	 */
	private String textAusrichtungAusTlsBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzungTls, int textAusrichtung) {
		// Searches the alignment table in sorted key order and returns the alignment text of the
		// first entry with the given code, or "Undefiniert" when the table is null or nothing
		// matches.
		String strTextAusrichtung = "Undefiniert";
		HashMap listeTextAusrichtungUmsetzungTls = anzeigeTypUmsetzungTls.getListeTextAusrichtungUmsetzungTls();
		if (listeTextAusrichtungUmsetzungTls != null) {
			TreeSet<String> treeSetSort = new TreeSet<String>();
			treeSetSort.addAll(listeTextAusrichtungUmsetzungTls.keySet());
			Iterator itTextAusrichtung = treeSetSort.iterator();
			for (;itTextAusrichtung.hasNext();) {
				TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls =
					(TextAusrichtungUmsetzungTls)listeTextAusrichtungUmsetzungTls.get(
							itTextAusrichtung.next());
				if (textAusrichtung == textAusrichtungUmsetzungTls.getCodeTextAusrichtung()) {
					strTextAusrichtung = textAusrichtungUmsetzungTls.getTextAusrichtung();
					break;
				}
			}
		}
 		return strTextAusrichtung;
	}	
	
	/**
	 * Text-Ausrichtung zur einem Text-Ausrichtung-String der Liste der Text-Ausrichtung-Umsetzung für TLS bestimmen.
	 * @param anzeigeTypUmsetzungTls	Umsetzung mit der Liste der Text-Ausrichtung-Umsetzung
	 * @param textAusrichtung	String welche Text-Ausrichtung aus der Liste der Text-Ausrichtung-Umsetzung
	 * bestimmt werden soll.
	 * @return	den Code der Text-Ausrichtung aus der Liste der Text-Ausrichtung-Umsetzung
	 * oder Undefiniert
	 */
	private int textAusrichtungAusAnzeigeBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzungTls, String textAusrichtung) {
		// The value 0x85 is kept when the text is null, the table is null, or no entry's alignment
		// text matches. Otherwise the code of the first match in sorted key order is returned.
		int index = 0x85; //Undefiniert
		HashMap listeTextAusrichtungUmsetzungTls = anzeigeTypUmsetzungTls.getListeTextAusrichtungUmsetzungTls();
		if (textAusrichtung != null && listeTextAusrichtungUmsetzungTls != null) {
			TreeSet<String> treeSetSort = new TreeSet<String>();
			treeSetSort.addAll(listeTextAusrichtungUmsetzungTls.keySet());
			Iterator itTextAusrichtung = treeSetSort.iterator();
			for (;itTextAusrichtung.hasNext();) {
				TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls =
					(TextAusrichtungUmsetzungTls)listeTextAusrichtungUmsetzungTls.get(
							itTextAusrichtung.next());
				if (textAusrichtung.equals(textAusrichtungUmsetzungTls.getTextAusrichtung())) {
					index = textAusrichtungUmsetzungTls.getCodeTextAusrichtung();
					break;
				}
			}
		}
		return index;
 	}

	/**
	 * Font zu einem Font-Index der Liste der Font-Umsetzung für TLS bestimmen.
	 * @param anzeigeTypUmsetzungTls	Umsetzung mit der Liste der Font-Umsetzung
	 * @param fontIndex	Index der Font-Umsetzung die in der Liste der Font-Umsetzung heraugebucht werden soll
	 * @param pidGrundFont	PID des Grundfonts, falls kein Font gefunden wird
	 * @return	die PID des Font-Index der aus der Liste der Font-Umsetzung heraugebucht werden kann
	 * bzw. PID des Grundfonts
	 */
	private String fontUmsetzungAusTlsBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzungTls, int fontIndex, String pidGrundFont) {
		// Starts from the base font pid and replaces it with getPid of the first font entry, in
		// sorted key order, whose font code equals fontIndex.
		String pidFontUmsetzung = pidGrundFont;
		HashMap listeFontUmsetzung = anzeigeTypUmsetzungTls.getListeFontUmsetzungTls();
		if (listeFontUmsetzung != null) {
			TreeSet<String> treeSetSort = new TreeSet<String>();
			treeSetSort.addAll(listeFontUmsetzung.keySet());
			Iterator itFont = treeSetSort.iterator();
			for (;itFont.hasNext();) {
				FontUmsetzungTls fontUmsetzungTls =
					(FontUmsetzungTls)listeFontUmsetzung.get(itFont.next());
				if (fontIndex == fontUmsetzungTls.getCodeFont()) {
					pidFontUmsetzung = fontUmsetzungTls.getPid();
					break;
				}
			}
		}
 		return pidFontUmsetzung;
	}	
	
	/**
	 * Font Index zur einem Font-String der Liste der Font-Umsetzung für TLS bestimmen.
	 * @param anzeigeTypUmsetzungTls	Umsetzung mit der Liste der Font-Umsetzung
	 * @param pidFont	PID der Font-Umsetzung aus der Liste der Font-Umsetzung die heraugebucht werden soll
	 * @return	den Index der Font-Umsetzung
	 */
	private int fontUmsetzungAusAnzeigeBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzungTls, String pidFont) {		
		// Compares getPidFont with the given pid in sorted key order and returns that entry's font
		// code. The value 0x80 is kept when the pid is null, the table is null, or nothing
		// matches.
		int fontIndex = 0x80;	// Grundfont
		HashMap listeFontUmsetzung = anzeigeTypUmsetzungTls.getListeFontUmsetzungTls();
		if (pidFont != null && listeFontUmsetzung != null) {
			TreeSet<String> treeSetSort = new TreeSet<String>();
			treeSetSort.addAll(listeFontUmsetzung.keySet());
			Iterator itFont = treeSetSort.iterator();
			for (;itFont.hasNext();) {
				FontUmsetzungTls fontUmsetzungTls =
					(FontUmsetzungTls)listeFontUmsetzung.get(itFont.next());
				if (fontUmsetzungTls.getPidFont().equals(pidFont)) {
					fontIndex = fontUmsetzungTls.getCodeFont();
					break;
				}
			}
		}
 		return fontIndex;
	}	

	/**
	 * WVZ-Datenkranz einer DE.
	 * 
	 * Umsetzung der DE-Daten in die Attributgruppe zur Überwachung der Anzeige
	 * 
	 * @param result	Empfangenes Resultat der DE
	 * @return	ATG-Daten des Typ-TLS
	 */
	public Data tlsWzgErgänzendeDeFehlerMeldung(final ResultData result) {
		// Derives a partial fault from bit 0 of the first TLS error code of the supplementary DE
		// error report.
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);

		m_debug.finer("tlsWzgErgänzendeDeFehlerMeldung DE " + de.getPid() + "\n" + 
		"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);

		// With no source, or no data, null is returned and the status map keeps this method's last
		// entry.
		if (result.isNoSourceAvailable()) {
				data = null;
		}
		else {
			if (result.hasData()) {
				Data deThis = result.getData();
				// Only element 0 of the Fehler array is read, and only its lowest bit counts. For
				// example, 0x03 gives Teilstörung while 0x02 gives OK.
				int fehler = deThis.getItem("FehlercodesTLS").getUnscaledArray("Fehler").intValue(0x00); 
				if ((fehler	& 0x01) == 0x01) {
					data.getScaledValue("Status").setText(
						statusBestimmen(anzeigePid, "tlsWzgErgänzendeDeFehlerMeldung", STATUS_TEILSTOERUNG));
				}
				else {
					data.getScaledValue("Status").setText(
						statusBestimmen(anzeigePid, "tlsWzgErgänzendeDeFehlerMeldung", STATUS_OK));
				}
			}
			else {
				data = null;
			}
		}
		return data;
	}
	
	/**
	 * Reports a partial fault when any lamp pair of the DE is not fully working. With no source or
	 * no data, it returns null and leaves the stored status as it was.
	 */
	public Data tlsWzgDefekteLampen(final ResultData result) {
		SystemObject de = result.getObject();
		AnzeigeAktorTls anzeigeAktorTls =
			(AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		String anzeigePid = anzeigeAktorTls.getAnzeige().getPid();
		Data data = (Data)getListeAnzeigeEigenschaftIst().get(anzeigePid);
	
		m_debug.finer("tlsWzgDefekteLampen DE " + de.getPid() + "\n" + 
		"Anzeige " + anzeigePid + "\n" + "result " + result + "\n" + "Data " + data);
	
		if (result.isNoSourceAvailable()) {
				data = null;
		}
		else {
			if (result.hasData()) {
				Data deThis = result.getData();
				// Each lamp pair state is compared as text against the single OK text. An empty
				// array, or all entries equal to it, gives OK; one differing entry is enough for
				// Teilstörung.
				Data.NumberArray stellLampeKombiWarnlichter = deThis.getScaledArray("ZustandLampenPaar");
				final String ok = "Haupt- und Nebenlampe ok";
				boolean lampenDefekt = false;
				for (int lampenIndex = 0; lampenIndex < stellLampeKombiWarnlichter.getLength(); lampenIndex++) {
					final String status = stellLampeKombiWarnlichter.getValue(lampenIndex).getValueText();
					if (!status.equals(ok)) {
						lampenDefekt = true;
					}
				}
				int pruefergebnis = STATUS_OK;
				if (lampenDefekt) {
					pruefergebnis = STATUS_TEILSTOERUNG;
				}
				data.getScaledValue("Status").setText(
					statusBestimmen(anzeigePid, "tlsWzgDefekteLampen", pruefergebnis));
			}
			else {
				data = null;
			}
		}
		return data;
	}
}
