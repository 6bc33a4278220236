/*
 * Converts between TLS change-text telegrams and display property data for one display type.
 * tlsWzgWechselText decodes an incoming WVZTextZeichen string from a DE into the display's
 * actual-state record in the shared map, resolving font, alignment and each character through the
 * type's conversion tables. anzeigeEigenschaftSoll goes the other way: it reads a target property,
 * encodes font code, alignment code, four zero parameters and character codes into a string, and
 * wraps it with blink settings in a ResultData addressed to the display's only DE. The four
 * private helpers do the table lookups in both directions, each scanning keys in sorted order so
 * that the first match by key wins.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Overrides the two change-text conversion methods; the actor maps, statusBestimmen and
 * isKannFreiText come from the superclass chain.
 */
public class AnzeigeTypUmsetzungTlsNrw1 extends AnzeigeTypUmsetzungTlsDefault
{

  /**
   * Statische Referenz auf das Debug-Objekt
   */

  private static Debug m_debug = Debug.getLogger();

  /**
   * The maps are handed to the base class unchanged: DE pid to actor, display pid to actor,
   * display pid to actual-state data, plus a map of Long values.
   */
  public AnzeigeTypUmsetzungTlsNrw1(java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsDes,
                                java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsAnzeige,
                                java.util.HashMap<String, Data>            listeAnzeigeEigenschaftIst,
                                java.util.HashMap<String, Long>            listeAnzeigeEigenschaftSoll)
  {
    super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige, listeAnzeigeEigenschaftIst, listeAnzeigeEigenschaftSoll);
  }
  
  
  /**
   * Variant without the state maps; the two capability flags are passed on to the base class.
   */
  public AnzeigeTypUmsetzungTlsNrw1(java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsDes,
                                java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsAnzeige,
                                boolean kannFreieGrafik,
                                boolean kannFreiText)
  {
    super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige, kannFreieGrafik, kannFreiText);
  }
  
  
  /**
   * Datenaufbereitung des Wechseltextes und Setzen der Anzeigendaten.
   */
  @Override
  public Data tlsWzgWechselText(ResultData result)
  {
    SystemObject de = result.getObject();
    DataModel dataModel = de.getDataModel();
    // The result's object is a DE, and its actor links it to the display; an unknown DE yields
    // null without touching any data.
    AnzeigeAktorTls anzeigeAktorTls = (AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(de.getPid());
    if (anzeigeAktorTls == null) return null;
    String pidAnzeige = anzeigeAktorTls.getAnzeige().getPid();
    // The actual-state record is the object held in the shared map and is changed in place, so the
    // returned Data is that same object.
    Data anzeigenDaten = (Data)getListeAnzeigeEigenschaftIst().get(pidAnzeige);
    
    m_debug.finer("tlsWzgWechselText DE " + de.getPid() + "\n" + "Anzeige " + pidAnzeige + "\n" + "result " + result + "\n" + "Data " + anzeigenDaten);
    // Three cases: no source marks a communication failure, data is decoded, and a result without
    // data updates blinking with null and sets status undefined.
    if(result.isNoSourceAvailable()){
      //keine Daten verfügbar
      ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(anzeigenDaten,result.getDataTime(),statusBestimmen(pidAnzeige,"tlsWzgWechselText",STATUS_KOMMUNIKATIONSAUSFALL));
    }else if(result.hasData()){
      Data daten = result.getData();
      AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();

      // Darstellung leeren:
      anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setSystemObject(null);
      anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").set(-1);
      anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);

      // The type's base font serves both as the empty-text default and as the fallback key for the
      // font lookup below.
      String pidFont = anzeigeTypUmsetzung.getPidGrundFont();
      String text = daten.getTextValue("WVZTextZeichen").getValueText();
      int textLaenge = text.length();
      // Text layout: index 0 font code, index 1 alignment code, indices 2 to 5 unused, characters
      // from index 6; a 10-character telegram thus carries 4 display characters.
      int anzahlZeichen = textLaenge - 6;
      // An empty string shows the base display: base font, base alignment, no characters and
      // status OK.
      if (textLaenge == 0) {
        // keine Anzeige, also Grunddarstellung setzen:
        String pidTextAusrichtung = anzeigeTypUmsetzung.getGrundTextAusrichtung();

        Data dynamischerWechseltext = anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext");
        dynamischerWechseltext.getReferenceValue("Font").setSystemObjectPid(pidFont, dataModel);
        dynamischerWechseltext.getScaledValue("TextAusrichtung").setText(pidTextAusrichtung);
        dynamischerWechseltext.getReferenceArray("Textdefinition").setLength(0);

				anzeigenDaten.getScaledValue("Status").setText(this.statusBestimmen(pidAnzeige, "tlsWzgStellZustand",STATUS_OK));
			}else{
				// es wird ein gültiger Anzeigetext übertragen
				/**
				 * fontUmsetzungAusTlsBestimmen liefert die Pid der Fontumsetzung;
				 * char(0) = Font, char(1) = Textausrichtung, ab char(6) folgen die Zeichen
				 */
				String pidFontUmsetzung = this.fontUmsetzungAusTlsBestimmen(anzeigeTypUmsetzung,text.codePointAt(0),pidFont);
				// The font code in char 0 selects a conversion entry; on a miss the base font pid
				// is used as the map key instead, and if that is not a key either,
				// fontUmsetzungTls stays null.
				FontUmsetzungTls fontUmsetzungTls = null;
				if (pidFontUmsetzung != null){
					HashMap<String, FontUmsetzungTls> listeFont = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
					if (listeFont != null){
						fontUmsetzungTls = listeFont.get(pidFontUmsetzung);
					}
				}

				HashMap<Integer, ZeichenUmsetzungTls> listeZeichenUmsetzungTlsCode = null;
        if(fontUmsetzungTls != null){
	      listeZeichenUmsetzungTlsCode = fontUmsetzungTls.getListeZeichenUmsetzungTlsCode();
        }
				// falls für den Font keine Tabelle gefunden wurde,
				// wird die Zeichentabelle des Anzeigetyps verwendet
				if(listeZeichenUmsetzungTlsCode == null || listeZeichenUmsetzungTlsCode.size() == 0){
					listeZeichenUmsetzungTlsCode = anzeigeTypUmsetzung.getListeZeichenUmsetzungTlsCode();
				}

				// Without a conversion entry the font reference stays cleared from above.
				String pidFontWechseltext = null;
				if(fontUmsetzungTls != null){
					pidFontWechseltext = fontUmsetzungTls.getPidFont();
				}
				// Prüfung der Anzahl Zeichen
				if (anzahlZeichen < 0){
				    m_debug.warning(de.getPid() + "Wechseltext zu kurz (6 + Text) '" + text + "'");
				    return null;
				}else{
	                // Font in Anzeigendaten
                    if(pidFontWechseltext != null){
                      anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setText(pidFontWechseltext);
                    }
                    
                    // Textausrichtung:
                    int codeTextausrichtung = text.codePointAt(1);
                    String pidTextAusrichtung = this.textAusrichtungAusTlsBestimmen(anzeigeTypUmsetzung,codeTextausrichtung);
                    anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").setText(pidTextAusrichtung);

                    // Länge :
                    anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(anzahlZeichen);

                    // in einer Schleife alle Buchstaben durchlaufen
                    // ab Index 6 folgen die Zeichen
                    for (int i = 6; i < text.length() ; i++){
                        m_debug.finest("Zeichen " + i + " "+ text.codePointAt(i));

                        // Each character is looked up by its code point; an unknown code logs an
                        // error and falls back to the entry for 32, and if that is missing too,
                        // the slot is left as a null reference.
                        int codeZeichen = text.codePointAt(i); // Zeichen als Int
                        ZeichenUmsetzungTls zeichenUmsetzungTls = listeZeichenUmsetzungTlsCode.get(codeZeichen);
                        if (zeichenUmsetzungTls != null){
                          anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(i-6).setText(zeichenUmsetzungTls.getPidZeichen());
                        }else{
                          m_debug.error("Code " + codeZeichen + " an Position " + i + " nicht umsetzbar an Anzeige " + pidAnzeige + " Leerzeichen wird verwendet");
                          // Ersatz: Leerzeichen
                          ZeichenUmsetzungTls leerzeichenUmsetzungTls = listeZeichenUmsetzungTlsCode.get(32);
                          if (leerzeichenUmsetzungTls  != null){
                            anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(i-6).setText(leerzeichenUmsetzungTls.getPidZeichen());                        
                          }else{
                            anzeigenDaten.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(i-6).setSystemObject(null);
                          }
                        }
                    }
				}
			}
			// Blinking is taken from the same telegram, and status becomes OK for both empty and
			// non-empty text.
			tlsWzgWechselTextBlinken(daten, anzeigenDaten);
			anzeigenDaten.getScaledValue("Status").setText(this.statusBestimmen(pidAnzeige, "tlsWzgWechselText",STATUS_OK));
		}else{  // Keine Daten vorhanden
		    tlsWzgWechselTextBlinken(null, anzeigenDaten);
		    anzeigenDaten.getScaledValue("Status").setText(this.statusBestimmen(pidAnzeige, "tlsWzgWechselText",STATUS_UNDEFINIERT));
		} // Ende else Keine Daten
		return anzeigenDaten;
	}

	/**
	 * Bestimmt Datensatz für die Soll Schicht TLS AQ
	 */
	@Override
	public ResultData anzeigeEigenschaftSoll(ResultData resultSoll, Long zeitpunktAqSoll){
		// Stays null unless a change-text telegram is built, so no source, no data, no free-text
		// ability or a DE count other than one all yield null.
		ResultData sendeResultat = null;
    SystemObject anzeige = resultSoll.getObject();
    
    // Target data arrives per display, so the actor is looked up by display pid rather than by DE
    // pid.
    AnzeigeAktorTls anzeigeAktorTls = (AnzeigeAktorTls)getListeAnzeigeAktorTlsAnzeige().get(anzeige.getPid());
    // Daten der Eigenschaft geliefert aus Steuerung
    if (anzeigeAktorTls == null) return null;
    if(resultSoll.isNoSourceAvailable()){ /* keine Sollvorgaben bekannt*/
      sendeResultat = null;
    }else if(resultSoll.hasData()){
      Data eigenschaft = resultSoll.getData(); 
    	AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
      long zeitStempel = eigenschaft.getTimeValue("SollZeitpunkt").getMillis();
    	// A referenced configured change text supplies its atg.wechseltext configuration data;
    	// without a reference, the dynamic text embedded in the property is encoded instead. Both
    	// are read through the same attribute names Font, TextAusrichtung and Textdefinition.
    	ConfigurationObject sbsWechseltext = (ConfigurationObject) eigenschaft.getItem("Eigenschaft").getReferenceValue("Wechseltext").getSystemObject();
    	Data wechseltextDaten = null;
    	if (sbsWechseltext != null){
			AttributeGroup atgWechseltext = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wechseltext");
			wechseltextDaten = sbsWechseltext.getConfigurationData(atgWechseltext);
		}else{
			wechseltextDaten = eigenschaft.getItem("Eigenschaft").getItem("DynamischerWechseltext");
		}
		String pidFont = wechseltextDaten.getReferenceValue("Font").getValueText();
    	// Font pid and alignment name map to TLS codes, falling back to 128 and 133 when they are
    	// null or not found.
    	int fontUmsetzung = fontUmsetzungAusAnzeigeBestimmen(anzeigeTypUmsetzung, pidFont);
    	int textAusrichtung = textAusrichtungAusAnzeigeBestimmen(anzeigeTypUmsetzung,
                                                                 wechseltextDaten.getScaledValue("TextAusrichtung").getValueText());


		// Umsetzungen der Zeichen für diesen Font bestimmen

		HashMap<String, ZeichenUmsetzungTls> zeichenUmsetzungTls =  null;
		HashMap<String, FontUmsetzungTls> listeFontUmsetzungTls = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
		// Takes the character table of the first conversion entry, in key order, whose font pid
		// equals the target font; it stays null when none matches, and then no characters are
		// sent.
		if (pidFont != null && listeFontUmsetzungTls != null){
			TreeSet<String> sortierteKeys = new TreeSet<String>();
			sortierteKeys.addAll(listeFontUmsetzungTls.keySet());
			Iterator<String> iterator = sortierteKeys.iterator();
			fontumsetzungsuche:
			while (iterator.hasNext()){
				FontUmsetzungTls fontUmsetzungTls = listeFontUmsetzungTls.get(iterator.next());
				if (fontUmsetzungTls.getPidFont().equals(pidFont)){
					zeichenUmsetzungTls = fontUmsetzungTls.getListeZeichenUmsetzungTlsZeichen();
					break fontumsetzungsuche;
				}
			}
		}

    	/* sende in KEX folgende Textzeichen gültig für Einzeichenwechseltexte
    	* char(1) : Fontnr,
    	* char(2): Textausrichtung
    	* char(3): Parameter3
    	* char(4): Parameter4
    	* char(5): Parameter5
    	* char(6): Parameter6
    	* char(7+x): Text */

			//Prüfen, ob die Anzeige freien Text kann und genau ein DE hat
			if(isKannFreiText() && anzeigeAktorTls.getDes().size() == 1){

				// With exactly one DE, the first key of the map is that DE, and it becomes the
				// telegram's target object.
				String pidDe = anzeigeAktorTls.getDes().keySet().iterator().next();
				SystemObject deObj = anzeigeAktorTls.getDes().get(pidDe);

				//Textfeld suchen (freier Text)
				for(int aktuelleGlobaleUmsetzung = 0;aktuelleGlobaleUmsetzung < anzeigeTypUmsetzung.getListeGlobalUmsetzung().size(); aktuelleGlobaleUmsetzung++){
					GlobalUmsetzung globalUmsetzung;
					globalUmsetzung = anzeigeTypUmsetzung.getListeGlobalUmsetzung().get(aktuelleGlobaleUmsetzung);

					textErzeugenVerwendeteAttributGruppenSchleife:
					for(int textErzeugenVerwendeteAttributGruppen = 0;textErzeugenVerwendeteAttributGruppen < globalUmsetzung.getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().size(); textErzeugenVerwendeteAttributGruppen++){
						GlobalUmsetzungVerwendeteAttributGruppenAspekte globalUmsetzungVerwendeteAttributGruppenAspekte;
						String pidAtg,pidAspekt;
						globalUmsetzungVerwendeteAttributGruppenAspekte = globalUmsetzung.getVerwendeteAttributGruppenAspekte();
						pidAtg = globalUmsetzungVerwendeteAttributGruppenAspekte.getAttributGruppenAspekte().get(textErzeugenVerwendeteAttributGruppen).getPidAttributGruppe();
						pidAspekt = globalUmsetzungVerwendeteAttributGruppenAspekte.getAttributGruppenAspekte().get(textErzeugenVerwendeteAttributGruppen).getPidSendAspekt();

						// nur verwenden, wenn benötigte Eigenschaft vorhanden ist
						if(pidAspekt.length() > 0)
						{
							// diese Instruktion wird herangezogen, wenn freier Text verlangt wurde
							// aktuelle Systemobjekte zum Versenden
							if(pidAtg.equals("atg.tlsWzgWechselText") || pidAtg.equals("atg.tlsWzgStellZustand"))
							{
								// Attribute group and aspect form the data description of the
								// result sent to the DE.
								AttributeGroup aktuelleAtg = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAtg);
								Aspect aktuellerAsp = ZwischenschichtAq.getConnection().getDataModel().getAspect(pidAspekt);

								Data sendeDatum =  ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAtg));
								// Sendesystemobjekt gefunden

								if(pidAtg.equals("atg.tlsWzgWechselText")){

									// Builds the telegram as chars: font code, alignment code,
									// four zero parameters, then one code per character, the
									// layout that tlsWzgWechselText decodes.
									StringBuffer textBuffer = new StringBuffer();

									//Parameter 1 - Fontauswahl
									textBuffer.append(String.format("%c", fontUmsetzung));

									//Parameter 2 - Textausrichtung
									textBuffer.append(String.format("%c", textAusrichtung));

									//Parameter 3 - unbelegt
									textBuffer.append(String.format("%c", 0));

									//Parameter 4 - unbelegt
									textBuffer.append(String.format("%c", 0));

									//Parameter 5 - unbelegt
									textBuffer.append(String.format("%c", 0));

									//Parameter 6 - unbelegt
									textBuffer.append(String.format("%c", 0));

									//n Zeichen des Textes übertragen - Die Angabe der Länge der Referenz ist entscheident
									Data.ReferenceValue verwendeteZeichen[] = wechseltextDaten.getReferenceArray("Textdefinition").getReferenceValues();
									// Each character reference maps through its pid to a TLS code;
									// an empty reference or unknown pid sends 32. Without a table
									// nothing is appended, which leaves only the six header chars.
									for(int verwendeteZeichenNummer=0;verwendeteZeichenNummer < verwendeteZeichen.length; verwendeteZeichenNummer++){
										String verwendeteZeichenPid;
										//Pid des Zeichens;
										verwendeteZeichenPid = verwendeteZeichen[verwendeteZeichenNummer].getSystemObject() == null ? null : verwendeteZeichen[verwendeteZeichenNummer].getSystemObject().getPid();

										//Ist eine Umsetzungstabelle zum Wechseltext bekannt
										if(zeichenUmsetzungTls != null){

											//Eine Interne Zeichentabelle verwenden
											ZeichenUmsetzungTls zeichenUmsetzungTlsObj = zeichenUmsetzungTls.get(verwendeteZeichenPid);
											// gefunden und Einsetzten
											if (zeichenUmsetzungTlsObj != null){
												textBuffer.append(String.format("%c", zeichenUmsetzungTlsObj.getZeichencode()));
											}else{
												// nicht gefunden, Leerzeichen senden
												textBuffer.append(String.format("%c", 32));
											}
										}
									}
									sendeDatum.getTextValue("WVZTextZeichen").setText(textBuffer.toString());
									// Target Blinken "Ja" switches TLS blinking on; any other
									// value switches it off, and the duration is then set to
									// "aus".
									String blinkenWert = eigenschaft.getItem("Eigenschaft").getScaledValue("Blinken").getValueText().equals("Ja")? "ein" : "aus";
									sendeDatum.getItem("Blinken").getScaledValue("Status").setText(blinkenWert);
									if (blinkenWert.equals("ein")){
										// Blinktakt wird im Fall "kurz" abgebildet auf 5 sonst wird er skaliert
										if(eigenschaft.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
											sendeDatum.getItem("Blinken").getScaledValue("Dauer").set(5); // kurz = 0,5 Sekunden
										}else{
											double tempWert = eigenschaft.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
											if (tempWert < 1.0){
												tempWert = 1.0;
											}
											if (tempWert > 3.0){
												tempWert = 3.0;
											}
											tempWert = (int)(tempWert * 10);  //Sekunden * 10
											tempWert = tempWert / 2;
											sendeDatum.getItem("Blinken").getScaledValue("Dauer").set((int)tempWert);
										}
									}else{
										sendeDatum.getItem("Blinken").getScaledValue("Dauer").setText("aus");
									}

									// A target time more than 600000000 ms (about 6.9 days) in the
									// past is replaced by the caller's zeitpunktAqSoll.
									if(zeitStempel < new Date().getTime() - 600000000L){ // zu alter Sollzeitpunkt
										// rausaktualisieren
										zeitStempel = zeitpunktAqSoll;
									}
									sendeResultat = new ResultData(deObj,new DataDescription(aktuelleAtg,aktuellerAsp),zeitStempel,sendeDatum);
								}
								break textErzeugenVerwendeteAttributGruppenSchleife;
							}
						}
					}
				}
			}
		}
		return sendeResultat;
	}

	/**
	 * Umsetzungstabelle aus TLS Code für die Textausrichtung
	 */
	private String textAusrichtungAusTlsBestimmen(AnzeigeTypUmsetzungTls typUmsetzung, int codeTextAusrichtung) {
		// Scans the sorted keys for the first entry whose code equals the given one; with no table
		// or no match, the name Undefiniert is returned.
		String textAusrichtung = "Undefiniert";
		HashMap<String, TextAusrichtungUmsetzungTls> listeTextAusrichtung = typUmsetzung.getListeTextAusrichtungUmsetzungTls();
		if (listeTextAusrichtung != null){
			TreeSet<String> sortierteKeys = new TreeSet<String>();
			sortierteKeys.addAll(listeTextAusrichtung.keySet());
			Iterator<String> iterator = sortierteKeys.iterator();
			while (iterator.hasNext()){
				TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls = listeTextAusrichtung.get(iterator.next());
				if (codeTextAusrichtung == textAusrichtungUmsetzungTls.getCodeTextAusrichtung()){
					textAusrichtung = textAusrichtungUmsetzungTls.getTextAusrichtung();
					break;
				}
			}
		}
		return textAusrichtung;
	}

	/**
	 * Umsetzungstabelle anhand Anzeigenobjekt Umsetzung der Textausrichtung in TLS Code
	 */
	private int textAusrichtungAusAnzeigeBestimmen(AnzeigeTypUmsetzungTls typUmsetzung, String textAusrichtungAnzeige) {
		// Reverse of textAusrichtungAusTlsBestimmen: the first entry in key order whose alignment
		// name matches supplies its code; otherwise 133 is kept.
		int textAusrichtung = 133; // Vorbesetzung
		HashMap<String, TextAusrichtungUmsetzungTls> listeTextAusrichtung = typUmsetzung.getListeTextAusrichtungUmsetzungTls();
		if (textAusrichtungAnzeige != null && listeTextAusrichtung != null){
			// Textausrichtung suchen, Code übernehmen
			TreeSet<String> sortierteKeys = new TreeSet<String>();
			sortierteKeys.addAll(listeTextAusrichtung.keySet());
			Iterator<String> iterator = sortierteKeys.iterator();
			while (iterator.hasNext()){
				TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls = listeTextAusrichtung.get(iterator.next());
				if (textAusrichtungUmsetzungTls.getTextAusrichtung().equals(textAusrichtungAnzeige)){
					textAusrichtung = textAusrichtungUmsetzungTls.getCodeTextAusrichtung();
					break;
				}
			}
		}
		return textAusrichtung;
	}

	/**
	 * Umsetzungstabelle aus TLS Code für den Font
	 * @param typUmsetzung
	 * @param fontNummer TLS Code des Fonts
	 * @param pidFont Vorbesetzung, falls der Code nicht gefunden wird
	 * @return Pid der Fontumsetzung
	 */
	private String fontUmsetzungAusTlsBestimmen(AnzeigeTypUmsetzungTls typUmsetzung, int fontNummer,String pidFont) {
		// The fallback pid comes back unchanged when the table is missing or no code matches; on a
		// match, the conversion entry's own pid is returned, not its font pid.
		String pidFontUmsetzung = pidFont;
		HashMap<String, FontUmsetzungTls> listeFont = typUmsetzung.getListeFontUmsetzungTls();
		if (listeFont != null){
			// sortieren nach Key
			// Fontcode suchen, Pid übernehmen
			TreeSet<String> sortierteKeys = new TreeSet<String>();
			sortierteKeys.addAll(listeFont.keySet());
			Iterator<String> iterator = sortierteKeys.iterator();
			while (iterator.hasNext()){
				FontUmsetzungTls fontUmsetzung = listeFont.get(iterator.next());
				if (fontNummer == fontUmsetzung.getCodeFont()){
					pidFontUmsetzung = fontUmsetzung.getPid();
					break;
				}
			}
		}
		return pidFontUmsetzung;
	}

	/**
	 * Umsetzungstabelle anhand Anzeigenobjekt Umsetzung des Fonts in TLS Code
	 */
	private int fontUmsetzungAusAnzeigeBestimmen(AnzeigeTypUmsetzungTls typUmsetzung, String pidFont) {
		// Matches by font pid, as anzeigeEigenschaftSoll does for its character table, and returns
		// the code of the first match in key order, or 128.
		int fontUmsetzung = 128; // Vorbesetzung
		HashMap<String, FontUmsetzungTls> listeFont = typUmsetzung.getListeFontUmsetzungTls();
		if (pidFont != null && listeFont != null){
			// Font suchen, Code übernehmen
			TreeSet<String> sortierteKeys = new TreeSet<String>();
			sortierteKeys.addAll(listeFont.keySet());
			Iterator<String> iterator = sortierteKeys.iterator();
			while (iterator.hasNext()){
				FontUmsetzungTls fontUmsetzungsTls = listeFont.get(iterator.next());
				if (fontUmsetzungsTls.getPidFont().equals(pidFont)){
					fontUmsetzung = fontUmsetzungsTls.getCodeFont();
					break;
				}
			}
		}
		return fontUmsetzung;
	}
	
}
