/*
 * Translates between a display's property records and TLS change-sign telegrams, in both
 * directions, for the code-based display principles. tlsWzgStellZustand takes a received state
 * telegram, finds the actuator by the pid of the DE it came from, and rewrites the cached Ist
 * record of that actuator's display. A nonzero code selects configured content. Code 0 carries a
 * text whose first six TextDefinition entries are control characters (font, alignment, four
 * zeros), followed by characters decoded through the font's code table. anzeigeEigenschaftSoll
 * goes the other way, building one outgoing record for the actuator's single DE from a Soll
 * record; the four protected lookups convert fonts and alignments for both directions.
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
import java.util.TreeSet;

/**
 * Actuator maps and the Ist and Soll maps are held by AnzeigeTypUmsetzungTlsDefault. This class
 * overrides both conversion methods and supplies its own font and text-alignment lookups, which
 * read the tables of the actuator's AnzeigeTypUmsetzungTls.
 */
public class AnzeigeTypUmsetzungTlsBw1CZeichen extends AnzeigeTypUmsetzungTlsDefault {

	/**
	 * One logger is shared by all instances. Decoding traces go out at finer and finest level;
	 * unusable telegrams go out as warnings and rejected Soll commands as errors.
	 */
	private static Debug m_debug = Debug.getLogger();
	/**
	 * Konstruktor
	 * @param listeAnzeigeAktorTlsDes Anzeigeaktoren
	 * @param listeAnzeigeAktorTlsAnzeige Anzeigeaktoren
	 * @param listeAnzeigeEigenschaftIst Liste der Ist-Daten mit Anzeigen als Index
	 * @param listeAnzeigeEigenschaftSoll Liste der Soll-Daten mit Anzeigen als Index
	 */
	public AnzeigeTypUmsetzungTlsBw1CZeichen(final HashMap listeAnzeigeAktorTlsDes,
			final HashMap listeAnzeigeAktorTlsAnzeige,
			final HashMap listeAnzeigeEigenschaftIst,
			final HashMap listeAnzeigeEigenschaftSoll) {
		// All state lives in the superclass. The two actuator maps (keyed by DE pid and by display
		// pid) and the Ist and Soll maps keyed by display pid are handed through unchanged.
		super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige,
				listeAnzeigeEigenschaftIst, listeAnzeigeEigenschaftSoll);
	}

	/**
	 * Konstruktor
	 * @param listeAnzeigeAktorTlsDes Anzeigeaktoren
	 * @param listeAnzeigeAktorTlsAnzeige Anzeigeaktoren
	 * @param kannFreieGrafik Hardwareeinstellung mit/ohne freier Grafik
	 * @param kannFreiText Hardwareeinstellung mit/ohne freien Text
	 */
	public AnzeigeTypUmsetzungTlsBw1CZeichen(final HashMap listeAnzeigeAktorTlsDes,
			final HashMap listeAnzeigeAktorTlsAnzeige,
			final boolean kannFreieGrafik,
			final boolean kannFreiText) {
		// The capability flags are kept by the superclass and read back in anzeigeEigenschaftSoll
		// through isKannFreieGrafik and isKannFreiText, where they reject graphic or text
		// commands.
		super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige,
				kannFreieGrafik, kannFreiText);
	}


	/**
	 * Setzt die Anzeige der Eigenschaften nach dem Empfang eines TLS. Für die Umsetzung gelten die gleichen
	 * Regeln wie beim Senden der Sollwerte in der Routine
	 * anzeigeEigenschaftSoll().
	 * @param result Zustand der TLS Anzeige
	 * @return Ist-Daten der Anzeige oder null, wenn keine Anzeige zugeordnet ist
	 */
	@Override
	public Data tlsWzgStellZustand(final ResultData result) {
		final SystemObject praesentationsObjekt = result.getObject();
		// The receive path keys the actuator by the pid of the DE the telegram belongs to; an
		// unknown DE yields null, so the caller gets no Ist record to publish.
		final AnzeigeAktorTls aktor = (AnzeigeAktorTls)this.getListeAnzeigeAktorTlsDes().get(praesentationsObjekt.getPid());
		if(aktor == null) return null;
		final String anzeigePid = aktor.getAnzeige().getPid();
		// The cached Ist record is edited in place and the same object is returned. Fields not
		// touched on a given path keep whatever value they held before.
		final Data anzeigeEigenschaft = (Data)this.getListeAnzeigeEigenschaftIst().get(anzeigePid);
		m_debug.finer("tlsWzgStellZustand DE " + praesentationsObjekt.getPid()
				+ "\n" + "Anzeige " + anzeigePid
				+ "\n" + "result " + result
				+ "\n" + "Data " + anzeigeEigenschaft);

		// On loss of source the whole Ist record is reinitialised with the telegram time and a
		// communication-failure status, and nothing else is decoded.
		if(result.isNoSourceAvailable()){
			// Keine Quelle/Ressource
			ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(anzeigeEigenschaft, result.getDataTime(),statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else if(result.hasData()){
			final Data daten = result.getData();
			// The actuator's display-type mapping supplies every table used below: content by
			// code, fonts and text alignments.
			final AnzeigeTypUmsetzungTls umsetzung = aktor.getAnzeigeTypUmsetzung();
			final String anzeigePrinzip = daten.getScaledValue("AnzeigePrinzip").getValueText();
			// Only principles c and d are decoded here; for any other principle the cached record
			// is returned without change.
			if(anzeigePrinzip.equals("c") || anzeigePrinzip.equals("d")){
				// Exactly one StellCode entry is required; an empty array, or one with several
				// entries, lands in the undefined-status branch further down.
				if(daten.getArray("StellCode").getLength() == 1){
					final int code = daten.getArray("StellCode").getItem(0).getScaledValue("Code").intValue();
					m_debug.finest("Code " + code);
					// Code 0 means the content travels as text in TextDefinition rather than as a
					// configured symbol code.
					if(code == 0){ // Text aus TextDefinition suchen
						// The six control entries form the prefix that anzeigeEigenschaftSoll
						// writes, so fewer than seven entries means no visible character. The send
						// path turns a clear command into StellCode 0 with exactly six entries,
						// and this branch reads it back as code -1.
						if(daten.getArray("TextDefinition").getLength() < 7){ // 1 Zeichen + 6 Sonderzeichen
							final int codeAnzeigeLoeschen = -1;
							// -1 is the code the send path uses for clearing the display. Its
							// configured content, if any, becomes AnzeigeInhalt; if none is
							// configured, the previous AnzeigeInhalt stays.
							WvzInhaltUmsetzungTls wvzInhaltUmsetzung = umsetzung.getListeWvzInhaltUmsetzungTlsCode().get(codeAnzeigeLoeschen);
							if(wvzInhaltUmsetzung != null) anzeigeEigenschaft.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(wvzInhaltUmsetzung.getPidWvzInhalt());
							this.tlsWzgWechselTextBlinken(daten.getArray("StellCode").getItem(0), anzeigeEigenschaft);
							anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_OK));
							// Text fields are reset: no Wechseltext object, no font, alignment -1
							// and an empty character list. The record then describes symbol
							// content only.
							anzeigeEigenschaft.getItem("Eigenschaft").getReferenceValue("Wechseltext").setSystemObject(null);
							anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setSystemObject(null);
							anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").set(-1);
							anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);
						}
						else{
							// Bezugswert löschen
							anzeigeEigenschaft.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(null);
							// A text display has no configured content object, so AnzeigeInhalt is
							// cleared above and these text fields are reset before the dynamic
							// text is rebuilt from the telegram.
							anzeigeEigenschaft.getItem("Eigenschaft").getReferenceValue("Wechseltext").setSystemObject(null);
							anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setSystemObject(null);
							anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").set(-1);
							anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);
							// Zeilentext erzeugen
							String textZeile = "";
							// Each entry contributes its Text value, normally one character. Nine
							// entries therefore give textZeile a length of 9 and anzahlZeichen a
							// value of 3.
							for(int i = 0; i < daten.getArray("TextDefinition").getLength(); ++i){
								textZeile += daten.getArray("TextDefinition").getItem(i).getTextValue("Text").getValueText();
							}

							// Verarbeitung eines Textes
							final int len = textZeile.length();
							// Visible characters start after the six control positions; a length
							// of 8 gives two characters, at indexes 6 and 7.
							final int anzahlZeichen = len - 6;
							if(len >= 6){
								// Sonderzeichen
								int codeFont = textZeile.codePointAt(0);
								if(codeFont == (int)'1'){
									codeFont = 0x80;
								}
								else if(codeFont == (int)'2'){
									codeFont = 0x81;
								}
								
								// Passing null as the default means an unknown font code yields
								// null, and thus no character table below.
								final String pidFontGewaehlt = this.fontUmsetzungAusTlsBestimmen(umsetzung,
										codeFont,
										null);

								FontUmsetzungTls fontUmsetzung = null;
								if(pidFontGewaehlt != null){
									// Liste der Fonts erzeugen
									final HashMap list = umsetzung.getListeFontUmsetzungTls();
									// The pid returned above is used as a key into the same font
									// map, and that mapping's character table keyed by code is
									// taken.
									if(list != null){
										fontUmsetzung = (FontUmsetzungTls)list.get(pidFontGewaehlt);
									}
								}

								HashMap listeZeichenUmsetzung = null;
								if(fontUmsetzung != null)
									listeZeichenUmsetzung = fontUmsetzung.getListeZeichenUmsetzungTlsCode();
								
								// Without a character table the text cannot be decoded. Blink
								// fields are still taken from the StellCode, the status becomes
								// undefined, and the partly reset record is returned at once,
								// skipping tlsWzgStellZustandBlinken.
								if(listeZeichenUmsetzung == null || listeZeichenUmsetzung.size() == 0){
									this.tlsWzgWechselTextBlinken(daten.getArray("StellCode").getItem(0), anzeigeEigenschaft);
									anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
									m_debug.warning(praesentationsObjekt.getPid() + "Font über Code "
											+ codeFont + " nicht bestimmbar");
									return anzeigeEigenschaft;
								}
								
								String pidFont = null;
								if(fontUmsetzung != null) pidFont = fontUmsetzung.getPidFont();
								if(anzahlZeichen < 0){
									m_debug.warning(praesentationsObjekt.getPid() + "Wechseltext zu kurz (6 + Text) '"
											+ textZeile + "'");
									return null;
								}
								// The Font reference is set only when the mapping names a font
								// pid; otherwise it stays null from the reset above.
								if(pidFont != null)anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setText(pidFont);
								// TextAusrichtung
								int codeTextAusrichtung = textZeile.codePointAt(1);
								// Position 1 holds the alignment. ASCII '1' to '3' become 0x85 to
								// 0x87, and other values are used raw; a code with no mapping
								// yields the text "Undefiniert".
								if(codeTextAusrichtung == (int)'1'){
									codeTextAusrichtung = 0x85;
								}
								else if(codeTextAusrichtung == (int)'2'){
									codeTextAusrichtung = 0x86;
								}
								else if(codeTextAusrichtung == (int)'3'){
									codeTextAusrichtung = 0x87;
								}
								final String textAusrichtung = this.textAusrichtungAusTlsBestimmen(umsetzung,codeTextAusrichtung);
								anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").setText(textAusrichtung);

								// Wechseltextdefinition
								anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(anzahlZeichen);
								// The array was sized to the character count, so character i of
								// textZeile lands at index i - 6.
								for(int i = 6; i < textZeile.length(); ++i){ // ASCII Zeichen, Fonttabelle
									m_debug.finest("Zeichen " + i + " " + textZeile.codePointAt(i));
									// The table is keyed by the Integer code point. An unknown
									// code leaves a null reference at that position, so later
									// characters keep their places instead of shifting.
									final ZeichenUmsetzungTls zeichenUmsetzung = (ZeichenUmsetzungTls)listeZeichenUmsetzung.get(Integer.valueOf(textZeile.codePointAt(i)));
									if(zeichenUmsetzung != null){
										anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(i - 6).setText(zeichenUmsetzung.getPidZeichen());
									}
									else{
										anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(i - 6).setSystemObject(null);
									}
								}
								anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_OK));
							}
							else{
								// A text shorter than six characters has no complete control
								// prefix. It is marked undefined, and no characters or font are
								// decoded.
								anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
							}
							// The text path takes its blink state through
							// tlsWzgStellZustandBlinken, while the code paths and the early return
							// use tlsWzgWechselTextBlinken.
							this.tlsWzgStellZustandBlinken(daten.getArray("StellCode").getItem(0), anzeigeEigenschaft);
						}
					}
					else{
						// For a nonzero code, the configured content for that code becomes
						// AnzeigeInhalt. An unmapped code leaves the previous content in place but
						// still reports status OK.
						WvzInhaltUmsetzungTls wvzInhaltUmsetzung = umsetzung.getListeWvzInhaltUmsetzungTlsCode().get(code);
						if(wvzInhaltUmsetzung != null) anzeigeEigenschaft.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(wvzInhaltUmsetzung.getPidWvzInhalt());
						this.tlsWzgWechselTextBlinken(daten.getArray("StellCode").getItem(0), anzeigeEigenschaft);
						anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_OK));
						anzeigeEigenschaft.getItem("Eigenschaft").getReferenceValue("Wechseltext").setSystemObject(null);
						anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setSystemObject(null);
						anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").set(-1);
						anzeigeEigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);
					}
				}
				else{ // Kein StellCode
					// A telegram with no usable StellCode passes null for the blink item and is
					// reported as undefined.
					this.tlsWzgWechselTextBlinken(null, anzeigeEigenschaft);
					anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
				}
			}
		}
		else{ // Keine Daten
			// A result that has a source but carries no data also yields an undefined status.
			this.tlsWzgWechselTextBlinken(null, anzeigeEigenschaft);
			anzeigeEigenschaft.getScaledValue("Status").setText(statusBestimmen(anzeigePid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
		}

		return anzeigeEigenschaft;
	}



	/**
	 * Erzeugt ein Result-Objekt entsprechend der Anzeigevorgaben Sollwert und Stellcode
	 *
	 * @param anzeigeEigenschaftSollDaten Eigenschaften
	 * @param sollZeitpunkt Zeit
	 * @return Impulsangaben
	 */
	@Override
	public ResultData anzeigeEigenschaftSoll(final ResultData anzeigeEigenschaftSollDaten,
			final Long sollZeitpunkt) {
		// impulse stays null unless one of the global-mapping loops below builds a record. Every
		// path that finds no qualifying attribute group therefore returns null.
		ResultData impulse = null;
		final SystemObject praesentationsObjekt = anzeigeEigenschaftSollDaten.getObject();

		// Soll data is keyed by display pid through the display-keyed actuator map, unlike the
		// receive path, which keys by DE pid.
		final AnzeigeAktorTls aktor = (AnzeigeAktorTls)this.getListeAnzeigeAktorTlsAnzeige().get(praesentationsObjekt.getPid());
		if(aktor == null) return null;
		if(anzeigeEigenschaftSollDaten.isNoSourceAvailable()){ // Fall keine Datenquelle/Ressource
			return null;
		}
		else{
			if(anzeigeEigenschaftSollDaten.hasData()){
				final Data anzeigeEigenschaftSoll = anzeigeEigenschaftSollDaten.getData();
				final AnzeigeTypUmsetzungTls umsetzung = aktor.getAnzeigeTypUmsetzung();
				// This is the requested validity time; it may be replaced by sollZeitpunkt below
				// when it lies too far in the past.
				long gueltigkeitsZeitpunkt = anzeigeEigenschaftSoll.getTimeValue("SollZeitpunkt")
						.getMillis();
				// Kind 1 is handled as configured content and kind 3 as text. Kind 2 needs the
				// graphic capability and kind 3 the text capability; otherwise an error is logged
				// and null is returned. Any other kind means the record carries no command.
				final int sollTyp = AnzeigeEigenschaftSollBefehlsArt.befehlsArtBestimmen(anzeigeEigenschaftSoll);
				switch(sollTyp){
					case 1:
					break;
					// Kind 2 passes this check, but only kinds 1 and 3 build a record below, so
					// for kind 2 impulse stays null.
					case 2:
							if(!this.isKannFreieGrafik()){
								m_debug.error("Anzeige " + anzeigeEigenschaftSollDaten.getObject().getPid()
										+ " kann keine Grafik-Ansteuerung");
								return null;
							}
					break;
					case 3:
						if(!this.isKannFreiText()){
							m_debug.error("Anzeige " + anzeigeEigenschaftSollDaten.getObject().getPid()
									+ " kann keine Wechseltext-Ansteuerung");
							return null;
						}
					break;
					default:
						m_debug.error("ATG für Anzeige " + anzeigeEigenschaftSollDaten.getObject().getPid()
								+ " beinhaltet keinen Befehl");
						return null;
				}


				if(sollTyp == 1){
					// Sollwerte beinhalten den Anzeigeinhalt
					final ConfigurationObject wvzInhalt = (ConfigurationObject)anzeigeEigenschaftSoll.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").getSystemObject();
					// The content object's atg.wvzInhalt configuration supplies its Bildinhalt
					// text. That text is the key into the content-to-code map.
					final Data wvzInhaltDaten = wvzInhalt.getConfigurationData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wvzInhalt"));
          final String wvzText = wvzInhaltDaten.getTextValue("Bildinhalt").getValueText(); // Referenz auf Bildinhaltsobjekt
					m_debug.finest("AnzeigeInhalt " + wvzText);
					// Only a single DE can be addressed. With zero or several DEs no record is
					// built, and null is returned without a log entry.
					if(aktor.getDes().size() == 1){
						// Umsetzen des WvzInhalts in den TLS-Code
						final WvzInhaltUmsetzungTls wvzInhaltUmsetzung = umsetzung.getListeWvzInhaltUmsetzungTlsWvzInhalt().get(wvzText);
						// If the content text is unknown, the code stays -1 and is sent as a clear
						// command; the error log is the only trace of that.
						int codeWvz = -1; // Anzeige löschen
						if(wvzInhaltUmsetzung != null) codeWvz = wvzInhaltUmsetzung.getCode();
						else m_debug.error("Objekt " + anzeigeEigenschaftSollDaten.getObject().getPid() + " WvzInhalt " + wvzText + " nicht gefunden");
						// With exactly one DE, the first key is the only one; ziel is the system
						// object the outgoing record is addressed to.
						final String pidAnzeigeElement = aktor.getDes().keySet().iterator().next();
						final SystemObject ziel = aktor.getDes().get(pidAnzeigeElement);
						final int size = umsetzung.getListeGlobalUmsetzung().size();
						// Every global mapping is scanned, and impulse is overwritten by each
						// mapping that has a qualifying entry. The returned record is therefore
						// the one from the last such mapping.
						for(int gl = 0; gl < size; ++gl){
							final GlobalUmsetzung globalUmsetzung =
								umsetzung.getListeGlobalUmsetzung().get(gl);
							for(int i = 0;
									i < globalUmsetzung.getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().size();
									++i){
								final GlobalUmsetzungVerwendeteAttributGruppenAspekte verwendeteAtgAsps =
									globalUmsetzung.getVerwendeteAttributGruppenAspekte();

								final String atgPid =
									verwendeteAtgAsps.getAttributGruppenAspekte().get(i).getPidAttributGruppe();
								final String aspPid =
									verwendeteAtgAsps.getAttributGruppenAspekte().get(i).getPidSendAspekt();
								final String anzeigePrinzip =
									verwendeteAtgAsps.getAttributGruppenAspekte().get(i).getAnzeigePrinzip();

								// An entry qualifies only with a non-empty send aspect and one of
								// the two state attribute groups. The break at the end of this
								// block stops at the first qualifying entry of each mapping.
								if(aspPid.length() > 0
										&& (atgPid.equals("atg.tlsWzgWvzStellZustand")
												|| atgPid.equals("atg.tlsWzgStellZustand"))){
									final AttributeGroup tlsAtg =
										ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(atgPid);
									final Aspect tlsAsp =
										ZwischenschichtAq.getConnection().getDataModel().getAspect(aspPid);
									// A fresh record of the chosen attribute group is created;
									// fields not set below keep the defaults that createData gives
									// them.
									final Data wvzStellZustand =
										ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(atgPid));

									// In WvzStellZustand the content code, or -1 for clearing,
									// goes straight into WvzCode.
									if(atgPid.equals("atg.tlsWzgWvzStellZustand")){
										// Impulse erzeugen
										//Anzeige des Wechselscheibensymbols
										wvzStellZustand.getUnscaledValue("WvzCode").set(codeWvz);
										// TypeCast nach in {aus, ein}
										String blinken = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
										// Blinken "Ja" maps to "ein", and every other text maps to
										// "aus".
										blinken = (blinken.equals("Ja") ? "ein" : "aus");
										wvzStellZustand.getItem("Blinken").getScaledValue("Status").setText(blinken);
										if(blinken.equals("ein")){
											// When Blinktakt holds a named state rather than a
											// number, a fixed duration of 5 is sent.
											if(anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
												wvzStellZustand.getItem("Blinken").getScaledValue("Dauer").set(5);
											}
											else{
												double wechselDauer = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
												if(wechselDauer < 1.0) wechselDauer = 1.0;
												if(wechselDauer > 3.0) wechselDauer = 3.0;
												// A numeric Blinktakt is clamped to 1.0..3.0,
												// multiplied by 10, truncated to int and halved by
												// integer division. For example 1.0 gives 5, 1.5
												// gives 7, 2.0 gives 10, and 3.0 or 5.0 give 15.
												final int blinkDauer = (int)(wechselDauer * 10) / 2;
												wvzStellZustand.getItem("Blinken").getScaledValue("Dauer").set(blinkDauer);
											}
										}
										else{
											wvzStellZustand.getItem("Blinken").getScaledValue("Dauer").setText("aus");
										}
										// Sollzeitstempel um eine Woche in der Vergangenheit
										// wird durch Zeitstempel der Anmeldung ersetzt
										if (gueltigkeitsZeitpunkt < (new Date().getTime() - 600 * 1000000L)){
										  // 600 * 1000000 ms is 600,000,000 ms, about 6.9 days. A
										  // requested time older than that is replaced by
										  // sollZeitpunkt. The variable is reassigned, so records
										  // built later in the loop see the replaced value.
										  gueltigkeitsZeitpunkt = sollZeitpunkt;
										}
										impulse =
											new ResultData(ziel,
												new DataDescription(tlsAtg, tlsAsp),
												gueltigkeitsZeitpunkt,
												wvzStellZustand);
									}
									if(atgPid.equals("atg.tlsWzgStellZustand")){
										// The principle written here comes from the global mapping
										// entry, not from the Soll data.
										wvzStellZustand.getScaledValue("AnzeigePrinzip").setText(anzeigePrinzip);//a, b, c ,d
										// Principles a and b carry the code in one WVZAnzeige
										// entry with no StellCode, while c and d use a single
										// StellCode entry instead. The text and group arrays are
										// emptied in both cases.
										if(anzeigePrinzip.equals("a") || anzeigePrinzip.equals("b")){
											wvzStellZustand.getArray("WVZAnzeige").setLength(1); // 0..n, hier für Array mit 1 Element
											wvzStellZustand.getArray("StellCode").setLength(0); // 0..1
										}
										else{
											wvzStellZustand.getArray("WVZAnzeige").setLength(0);
											wvzStellZustand.getArray("StellCode").setLength(1);
										}
										wvzStellZustand.getArray("TextDefinition").setLength(0);// 0..n
										wvzStellZustand.getArray("GruppenDefinition").setLength(0);// 0..n
										if(anzeigePrinzip.equals("a") || anzeigePrinzip.equals("b")){
											wvzStellZustand.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").set(codeWvz);
											// TypeCast nach in {aus, ein}
											String blinken = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
											blinken = (blinken.equals("Ja") ? "ein" : "aus");
											wvzStellZustand.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Status").setText(blinken);
											if(blinken.equals("ein")){
												if(anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
													wvzStellZustand.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
												}
												else{
													double wechselDauer = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
													if(wechselDauer < 1.0) wechselDauer = 1.0;
													if(wechselDauer > 3.0) wechselDauer = 3.0;
													final int blinkDauer = (int)(wechselDauer * 10) / 2;
													wvzStellZustand.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(blinkDauer);
												}
											}
											else{
												wvzStellZustand.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
											}
	
											// Default
											wvzStellZustand.getArray("WVZAnzeige").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
											// The state part of the entry gets fixed defaults: no
											// error, program finished.
											wvzStellZustand.getArray("WVZAnzeige").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");
										}
										else{
											wvzStellZustand.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(codeWvz);// 0..1
											// TypeCast nach in {aus, ein}
											String blinken = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
											blinken = (blinken.equals("Ja") ? "ein" : "aus");
											wvzStellZustand.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Status").setText(blinken);
											if(blinken.equals("ein")){
												if(anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
													wvzStellZustand.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
												}
												else{
													double wechselDauer = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
													if(wechselDauer < 1.0) wechselDauer = 1.0;
													if(wechselDauer > 3.0) wechselDauer = 3.0;
													final int blinkDauer = (int)(wechselDauer * 10) / 2;
													wvzStellZustand.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(blinkDauer);
												}
											}
											else{
												wvzStellZustand.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
											}
											// Default
											wvzStellZustand.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
											wvzStellZustand.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");
	
											// On a c or d display, clearing is sent as code 0 with
											// a six-entry control prefix and no characters. The
											// prefix is the base font code, the base alignment
											// code and four zero characters.
											if(codeWvz == -1){ // Anzeige löschen ASCII Code
												wvzStellZustand.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(0);// 0..1
												wvzStellZustand.getArray("TextDefinition").setLength(6);
												// The base font and base alignment come from the
												// mapping; unknown values fall back to 0x80 and
												// 0x85.
												final int codeFont = this.fontUmsetzungAusAnzeigeBestimmen(umsetzung,
														umsetzung.getPidGrundFont());

												final int codeTextAusrichtung = this.textAusrichtungAusAnzeigeBestimmen(umsetzung,umsetzung.getGrundTextAusrichtung());
												// %c turns each int code into a one-character
												// string, so font code 0x80 becomes the single
												// character U+0080.
												wvzStellZustand.getArray("TextDefinition").getItem(0).getTextValue("Text").setText(String.format("%c",codeFont));
												wvzStellZustand.getArray("TextDefinition").getItem(1).getTextValue("Text").setText(String.format("%c",codeTextAusrichtung));
												wvzStellZustand.getArray("TextDefinition").getItem(2).getTextValue("Text").setText(String.format("%c",0));
												wvzStellZustand.getArray("TextDefinition").getItem(3).getTextValue("Text").setText(String.format("%c",0));
												wvzStellZustand.getArray("TextDefinition").getItem(4).getTextValue("Text").setText(String.format("%c",0));
												wvzStellZustand.getArray("TextDefinition").getItem(5).getTextValue("Text").setText(String.format("%c",0));
											}
										}
										// Sollzeitstempel um eine Woche in der Vergangenheit
										// wird durch Zeitstempel der Anmeldung ersetzt
										if (gueltigkeitsZeitpunkt < (new Date().getTime() - 600 * 1000000L)){
										  // Same rule as for WvzStellZustand: a validity time
										  // older than 600,000,000 ms before now is replaced by
										  // sollZeitpunkt.
										  gueltigkeitsZeitpunkt = sollZeitpunkt;
										}
										impulse =
											new ResultData(ziel,
												new DataDescription(tlsAtg, tlsAsp),
												gueltigkeitsZeitpunkt,
												wvzStellZustand);
									}
									// nur der erste passende Eintrag je globaler Umsetzung
									break;
								}
							}
						}
					}
				}
				else if(sollTyp == 3){
					// Ziel
					// atg.tlsWzgStellZustand
					//           => Anzeige des Zeichensymbols als String
					// oder
					// atg.tlsWzgWechselText
					//           => Anzeige des Wechseltextes
					final ConfigurationObject wechselTextObjekt = (ConfigurationObject)anzeigeEigenschaftSoll.getItem("Eigenschaft").getReferenceValue("Wechseltext").getSystemObject();
					// A referenced Wechseltext object supplies its atg.wechseltext configuration;
					// without one, the Soll record's own DynamischerWechseltext item is read. Both
					// offer Font, TextAusrichtung and Textdefinition.
					final Data wechselTextDaten = (wechselTextObjekt != null) ? wechselTextObjekt.getConfigurationData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wechseltext")) : anzeigeEigenschaftSoll.getItem("Eigenschaft").getItem("DynamischerWechseltext");

					final String pidFontDefinition = wechselTextDaten.getReferenceValue("Font").getValueText();
					// Font and alignment codes are looked up once and reused for every record
					// built in the loop below.
					final int codeFont = this.fontUmsetzungAusAnzeigeBestimmen(umsetzung,pidFontDefinition);
					final int codeTextAusrichtung = this.textAusrichtungAusAnzeigeBestimmen(umsetzung,wechselTextDaten.getScaledValue("TextAusrichtung").getValueText());
					//	Tabelle der Zeichenumsetzungen zum gewählten Font holen
					HashMap listeZeichenUmsetzung = null;
					final HashMap fontUmsetzungen = umsetzung.getListeFontUmsetzungTls();
					// Font mappings are scanned in sorted key order, and the first one whose font
					// pid equals the requested pid supplies its character table keyed by character
					// pid. With no match, or with no font or map, the table stays null.
					if((pidFontDefinition != null) && (fontUmsetzungen != null)){
						final TreeSet fontSet = new TreeSet();
						fontSet.addAll(fontUmsetzungen.keySet());
						// Suche alle Umsetzungen
						for(final Iterator iter = fontSet.iterator(); iter.hasNext();){
							final Object element = iter.next();
							final FontUmsetzungTls objektFontUmsetzung = (FontUmsetzungTls)fontUmsetzungen.get(element);
							if(objektFontUmsetzung.getPidFont().equals(pidFontDefinition)){
								// Umsetzung der Zeichen in TLS-Codes
								listeZeichenUmsetzung = objektFontUmsetzung.getListeZeichenUmsetzungTlsZeichen();
								break;
							}
						}
					}

					// Text is sent only to a single DE; otherwise an error is logged and impulse
					// stays null.
					if(aktor.getDes().size() == 1){
						final String pidAnzeigeElement = aktor.getDes().keySet().iterator().next();
						final SystemObject ziel = aktor.getDes().get(pidAnzeigeElement);
						final int size = umsetzung.getListeGlobalUmsetzung().size();
						for(int gl = 0; gl < size; ++gl){
							final GlobalUmsetzung globalUmsetzung =
								umsetzung.getListeGlobalUmsetzung().get(gl);
							for(int i = 0;
									i < globalUmsetzung.getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().size();
									++i){
								final GlobalUmsetzungVerwendeteAttributGruppenAspekte verwendeteAtgAsps =
									globalUmsetzung.getVerwendeteAttributGruppenAspekte();

								final String atgPid =
									verwendeteAtgAsps.getAttributGruppenAspekte().get(i).getPidAttributGruppe();
								final String aspPid =
									verwendeteAtgAsps.getAttributGruppenAspekte().get(i).getPidSendAspekt();
								final String anzeigePrinzip =
									verwendeteAtgAsps.getAttributGruppenAspekte().get(i).getAnzeigePrinzip();

								// An entry qualifies with a non-empty send aspect and either the
								// WechselText or the StellZustand group; again only the first
								// qualifying entry per mapping is used.
								if(aspPid.length() > 0
										&& (atgPid.equals("atg.tlsWzgWechselText")
												|| atgPid.equals("atg.tlsWzgStellZustand"))){
									final AttributeGroup tlsAtg =
										ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(atgPid);
									final Aspect tlsAsp =
										ZwischenschichtAq.getConnection().getDataModel().getAspect(aspPid);
									final Data wechselText =
										ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(atgPid));

									if(atgPid.equals("atg.tlsWzgWechselText")){
										// Impulse erzeugen
										//Anzeige des Wechselteils
										final StringBuffer text = new StringBuffer();
										// WechselText carries everything in one string: font code,
										// alignment code, four zero characters, then one character
										// per text position.
										text.append(String.format("%c",codeFont));
										text.append(String.format("%c",codeTextAusrichtung));
										text.append(String.format("%c",0));
										text.append(String.format("%c",0));
										text.append(String.format("%c",0));
										text.append(String.format("%c",0));

										final Data.ReferenceValue textZeichen[] = wechselTextDaten.getReferenceArray("Textdefinition").getReferenceValues();
										for(int j = 0; j < textZeichen.length; ++j){
											// An empty reference gives a null pid, which finds no
											// entry in the table and so becomes a space.
											final String zeichenPid = textZeichen[j].getSystemObject() == null ? null : textZeichen[j].getSystemObject().getPid();
											// Without a character table no characters are
											// appended, and the string holds only the six control
											// characters. With a table, an unknown character
											// becomes a space (32).
											if(listeZeichenUmsetzung != null){
												final ZeichenUmsetzungTls zeichenUmsetzung = (ZeichenUmsetzungTls)listeZeichenUmsetzung.get(zeichenPid);
												if(zeichenUmsetzung != null){
													text.append(String.format("%c",zeichenUmsetzung.getZeichencode()));
												}
												else if(listeZeichenUmsetzung != null){ // Ascii Space
													text.append(String.format("%c",32));
												}
											}
										}

										// A text of n characters, each found or replaced by a
										// space, yields a string of length 6 + n; two characters
										// give length 8.
										wechselText.getTextValue("WVZTextZeichen").setText(text.toString());
										// TypeCast nach in {aus, ein}
										String blinken = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
										blinken = (blinken.equals("Ja") ? "ein" : "aus");
										wechselText.getItem("Blinken").getScaledValue("Status").setText(blinken);
										if(blinken.equals("ein")){
											if(anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
												wechselText.getItem("Blinken").getScaledValue("Dauer").set(5);
											}
											else{
												double wechselDauer = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
												if(wechselDauer < 1.0) wechselDauer = 1.0;
												if(wechselDauer > 3.0) wechselDauer = 3.0;
												final int blinkDauer = (int)(wechselDauer * 10) / 2;
												wechselText.getItem("Blinken").getScaledValue("Dauer").set(blinkDauer);
											}
										}
										else{
											wechselText.getItem("Blinken").getScaledValue("Dauer").setText("aus");
										}
										// Sollzeitstempel um eine Woche in der Vergangenheit
										// wird durch Zeitstempel der Anmeldung ersetzt
										if (gueltigkeitsZeitpunkt < (new Date().getTime() - 600 * 1000000L)){
										  gueltigkeitsZeitpunkt = sollZeitpunkt;
										}
										impulse =
											new ResultData(ziel,
												new DataDescription(tlsAtg, tlsAsp),
												gueltigkeitsZeitpunkt,
												wechselText);
									}
									if(atgPid.equals("atg.tlsWzgStellZustand")){
										// The StellZustand variant sends code 0 and puts the same
										// six control characters and text into TextDefinition, one
										// entry per character.
										wechselText.getScaledValue("AnzeigePrinzip").setText(anzeigePrinzip);
										wechselText.getArray("WVZAnzeige").setLength(0); // 0..n
										wechselText.getArray("StellCode").setLength(1); // 0..1
										wechselText.getArray("TextDefinition").setLength(0);// 0..n
										wechselText.getArray("GruppenDefinition").setLength(0);// 0..n

										wechselText.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(0);
										// TypeCast nach in {aus, ein}
										String blinken = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
										blinken = (blinken.equals("Ja") ? "ein" : "aus");
										wechselText.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Status").setText(blinken);
										if(blinken.equals("ein")){
											if(anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
												wechselText.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
											}
											else{
												double wechselDauer = anzeigeEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
												if(wechselDauer < 1.0) wechselDauer = 1.0;
												if(wechselDauer > 3.0) wechselDauer = 3.0;
												final int blinkDauer = (int)(wechselDauer * 10) / 2;
												wechselText.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(blinkDauer);
											}
										}
										else{
											wechselText.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
										}
										// Default
										wechselText.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
										wechselText.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");
										final Data.ReferenceValue textZeichen[] = wechselTextDaten.getReferenceArray("Textdefinition").getReferenceValues();
										// 6 Steuerzeichen, danach die Textzeichen
										wechselText.getArray("TextDefinition").setLength(6 + textZeichen.length);
										// The array is sized 6 + n and pos walks every entry, so
										// after the character loop pos equals the array length.
										int pos = 0;
										wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",codeFont));
										wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",codeTextAusrichtung));
										wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",0));
										wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",0));
										wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",0));
										wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",0));
										for(int j = 0; j < textZeichen.length; ++j){
											final String zeichenPid = textZeichen[j].getSystemObject() == null ? null : textZeichen[j].getSystemObject().getPid();
											// Unlike the WechselText variant, every position is
											// filled here, with code 32 when there is no table or
											// no matching character.
											int codeZeichen = 32;
											if(listeZeichenUmsetzung != null){
												final ZeichenUmsetzungTls zeichenUmsetzung = (ZeichenUmsetzungTls)listeZeichenUmsetzung.get(zeichenPid);
												if(zeichenUmsetzung != null){
													codeZeichen = zeichenUmsetzung.getZeichencode();
												}
												else if(listeZeichenUmsetzung != null){ // Ascii Space
													codeZeichen = 32;
												}
											}
											wechselText.getArray("TextDefinition").getItem(pos++).getTextValue("Text").setText(String.format("%c",codeZeichen));
										}
										// Sollzeitstempel um eine Woche in der Vergangenheit
										// wird durch Zeitstempel der Anmeldung ersetzt
										if (gueltigkeitsZeitpunkt < (new Date().getTime() - 600 * 1000000L)){
										  // Same age rule as above; the replaced time also carries
										  // over to records built later in the loop.
										  gueltigkeitsZeitpunkt = sollZeitpunkt;
										}
										impulse =
											new ResultData(ziel,
												new DataDescription(tlsAtg, tlsAsp),
												gueltigkeitsZeitpunkt,
												wechselText);
									}
									// nur der erste passende Eintrag je globaler Umsetzung
									break;
								}
							}
						}
					}
					else{
						m_debug.error("Wechseltext nur mit einer DE möglich");
					}
				}
			}
			else{
				// A Soll result with a source but no data produces no outgoing record.
				return null;
			}
			return impulse;
		}
	}

	/**
	 * Bestimmt die Text-Ausrichtung zu einem Code aus dem TLS.
	 * @param anzeigeTypUmsetzung enthält die Textausrichtungsumsetzung
	 * @param kodierteAusrichtung Code der Ausrichtung, deren Text gesucht werden soll
	 * @return Text-Ausrichtung oder "Undefiniert", wenn keine Umsetzung möglich ist
	 */
	protected String textAusrichtungAusTlsBestimmen(final AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, final int kodierteAusrichtung) {
		// "Undefiniert" is returned when the map is null or no mapping carries the code.
		String ausrichtung = "Undefiniert";

		// Liste der TextAusrichtungen erzeugen
		final HashMap list = anzeigeTypUmsetzung.getListeTextAusrichtungUmsetzungTls();
		if(list != null){
			// Keys are copied into a TreeSet so they are scanned in ascending order. When several
			// mappings share a code, the one with the smallest key wins; the keys must be mutually
			// comparable.
			final TreeSet set = new TreeSet();
			set.addAll(list.keySet());
			// Suche alle Umsetzungen
			for(final Iterator iter = set.iterator(); iter.hasNext();){
				final Object element = iter.next();
				final TextAusrichtungUmsetzungTls textAusrichtungUmsetzung = (TextAusrichtungUmsetzungTls)list.get(element);
				if(kodierteAusrichtung == textAusrichtungUmsetzung.getCodeTextAusrichtung()){
					ausrichtung = textAusrichtungUmsetzung.getTextAusrichtung();
					break;
				}
			}
		}
		return ausrichtung;
	}

	/**
	 * Bestimmt den TLS-Code zu einer Text-Ausrichtung.
	 * @param anzeigeTypUmsetzung Objekt enthält die Ausrichtungen
	 * @param textAusrichtung gesuchte Text-Ausrichtung
	 * @return Code der Ausrichtung, Grundcode 0x85 bei Fehlschlag
	 */
	protected int textAusrichtungAusAnzeigeBestimmen(final AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, final String textAusrichtung) {
		// The fallback 0x85 is returned when the text is null, the map is null, or no mapping's
		// alignment text is exactly equal to it.
		int codeTextAusrichtung = 0x85;

		// Liste der TextAusrichtungen erzeugen
		final HashMap list = anzeigeTypUmsetzung.getListeTextAusrichtungUmsetzungTls();

		if((textAusrichtung != null) && (list != null)){
			final TreeSet set = new TreeSet();
			set.addAll(list.keySet());
			// Suche alle Umsetzungen
			for(final Iterator iter = set.iterator(); iter.hasNext();){
				final Object element = iter.next();
				final TextAusrichtungUmsetzungTls textAusrichtungUmsetzung = (TextAusrichtungUmsetzungTls)list.get(element);
				if(textAusrichtungUmsetzung.getTextAusrichtung().equals(textAusrichtung)){
					codeTextAusrichtung = textAusrichtungUmsetzung.getCodeTextAusrichtung();
					break;
				}
			}
		}
		return codeTextAusrichtung;
	}

	/**
	 * Bestimmt die Font-Umsetzung zu einem Font-Code aus dem TLS.
	 * @param anzeigeTypUmsetzung Anzeigeobjekt
	 * @param fontCode Font als Code
	 * @param pidFontVorgabe Vorgabewert, falls keine Umsetzung gefunden wird
	 * @return Pid der Font-Umsetzung oder der Vorgabewert
	 */
	protected String fontUmsetzungAusTlsBestimmen(final AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, final int fontCode, final String pidFontVorgabe) {
		// The result is the mapping's own pid from getPid, not its font pid. tlsWzgStellZustand
		// uses it as a key into getListeFontUmsetzungTls.
		String pidFontGewaehlt = pidFontVorgabe; // Font ist nicht bekannt
		// Liste der Fonts erzeugen
		final HashMap list = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
		if(list != null){
			final TreeSet set = new TreeSet();
			set.addAll(list.keySet());
			// Suche alle Umsetzungen
			for(final Iterator iter = set.iterator(); iter.hasNext();){
				final Object element = iter.next();
				final FontUmsetzungTls fontUmsetzung = (FontUmsetzungTls)list.get(element);
				// Mappings are compared in ascending key order, so with duplicate codes the
				// smallest key wins; with no match the default given by the caller is returned.
				if(fontCode == fontUmsetzung.getCodeFont()){
					pidFontGewaehlt = fontUmsetzung.getPid();
					break;
				}
			}
		}
		return pidFontGewaehlt;
	}

	/**
	 * Bestimmt den TLS-Code zu einem Font.
	 * @param anzeigeTypUmsetzung Anzeigeobjekt
	 * @param font als Pid
	 * @return Font-Code, Grundcode 0x80 bei Fehlschlag
	 */
	protected int fontUmsetzungAusAnzeigeBestimmen(final AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, final String font) {
		// The fallback 0x80 is returned when the font is null, the map is null, or nothing
		// matches.
		int codeFont = 0x80;
		// Liste der Fonts erzeugen
		final HashMap fontListe = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
		if((font != null) && (fontListe != null)){
		  // Erst per PID suchen
		  FontUmsetzungTls fontUmsetzung = (FontUmsetzungTls)fontListe.get(font);
	    // The argument is first tried as a key of the font map. If that fails, the mappings are
	    // scanned for one whose getPidFont equals it, so both mapping pids and font pids are
	    // accepted.
	    if(fontUmsetzung != null){
        codeFont = fontUmsetzung.getCodeFont();
      }
      else{ // Nach Font-Pid der Umsetzungen
        // Suche alle Umsetzungen
        for(Iterator iter = fontListe.keySet().iterator(); iter.hasNext();){
          // This scan follows HashMap order, so if several mappings name the same font, which code
          // is returned is not fixed.
          Object element = iter.next();
          FontUmsetzungTls objektFontUmsetzung = (FontUmsetzungTls)fontListe.get(element);
          if(objektFontUmsetzung.getPidFont().equals(font)){
            codeFont = objektFontUmsetzung.getCodeFont();
            break;
          }
        }
      }
		}
		return codeFont;
	}
}
