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
import java.util.Set;

/**
 * Translates TLS device data into the dirigent's actual state, and dirigent commands into TLS
 * telegrams. The maps are passed in from outside and shared, so changes here are visible to their
 * owner.
 */
public class DirigentUmsetzungTlsDefault{

	// Logger
    private static Debug m_debug = Debug.getLogger();

	/** Fehlerstatus OK */
    static final int STATUS_OK				   = 0;
	/** Fehlerstatus Teilstörung */
    static final int STATUS_TEILSTOERUNG	   = 1;
	/** Fehlerstatus Gestört */
    static final int STATUS_GESTOERT		   = 2;
	/** Fehlerstatus Stromausfall */
    static final int STATUS_STROMAUSFALL	   = 3;
	/** Fehlerstatus Türkontakt */
    static final int STATUS_TÜRKONTAKT		   = 4;
	/** Fehlerstatus Undefiniert */
    static final int STATUS_UNDEFINIERT		   = 5;
	/** Fehlerstatus Kommunikationsausfall */
    static final int STATUS_KOMMUNIKATIONSAUSFALL   = 6;
	
	/**
	 * Gibt an, ob beim Wechsel von "aktiv" nach "passiv" für die Kanäle an Stelle des DE-Fehlerstatust Ok ein Kommunikationsausfall gesendet werden soll
	 */
	static final boolean m_kanalSteuerungUeberDeFehler = true;
	
	/**
	 * Status je Dirigent.
	 * Schlüssel: Pid des Dirigenten; Wert: HashMap mit dem Status je Methode
	 */
	protected HashMap m_listeDirigentStatus;

	/**
	 * DirigentAktorTls je DE.
	 * Schlüssel: Pid des DE-Objekts
	 */
	protected HashMap m_listeDirigentAktorTlsDes = null;

	/**
	 * DirigentAktorTls je Dirigent-Sollobjekt.
	 * Schlüssel: Pid des Sollobjekts
	 */
	protected HashMap m_listeDirigentAktorTlsDirigent = null;
	
	/**
	 * Ist-Daten der Dirigenteneigenschaft.
	 * Schlüssel: Pid des Dirigenten
	 */
	protected HashMap m_listeDirigentEigenschaftIst = null;

	/**
	 * Konstruktor, übernimmt die von aussen mitgegebenen Hashmaps
	 */
	public DirigentUmsetzungTlsDefault(HashMap listeDirigentAktorTlsDes, HashMap listeDirigentAktorTlsDirigent, HashMap listeDirigentEigenschaftIst, HashMap listeDirigentStatus){
		m_listeDirigentAktorTlsDes = listeDirigentAktorTlsDes;
		m_listeDirigentAktorTlsDirigent = listeDirigentAktorTlsDirigent;
		m_listeDirigentEigenschaftIst = listeDirigentEigenschaftIst;
		m_listeDirigentStatus = listeDirigentStatus;
        m_debug.finer("DirigentUmsetzungTlsDefault");
	}

	/**
	 * Konstruktor, übernimmt die von aussen mitgegebenen Hashmaps
	 */
	public DirigentUmsetzungTlsDefault(HashMap listeDirigentAktorTlsDes, HashMap listeDirigentAktorTlsDirigent){
		// With this constructor the actual-state and status maps stay null, so only
		// dirigentEigenschaftSoll can be used; the other handlers would throw a
		// NullPointerException.
		m_listeDirigentAktorTlsDes = listeDirigentAktorTlsDes;
		m_listeDirigentAktorTlsDirigent = listeDirigentAktorTlsDirigent;
		m_listeDirigentEigenschaftIst = null;
		m_listeDirigentStatus = null;
        m_debug.finer("DirigentUmsetzungTlsDefault");
	}

	/**
	 * Bearbeitung der Globalen Daten bei Client-Server
	 */
	public Data tlsGloDeFehler(ResultData result){
		// Objekt sowie Standardattributes des Objektes bestimmen
		SystemObject DEObjekt = result.getObject();
		// Unknown DE objects are ignored. The dirigent's actual-state record is changed in place
		// and returned.
		DirigentAktorTls dirigentAktor = (DirigentAktorTls) getListeDirigentAktorTlsDes().get(DEObjekt.getPid());
		if(dirigentAktor == null){
			return null;
		}
		String dirigentPid = dirigentAktor.getDirigent().getPid();
		System.out.println("dirigentPid " + dirigentPid);
    	// No null check: every dirigent reached through a DirigentAktorTls must have an entry in
    	// the actual-state map.
    	Data dataDirigentEigenschaftIst = (Data)getListeDirigentEigenschaftIst().get(dirigentPid);
		System.out.println("dataDirigentEigenschaftIst " + dataDirigentEigenschaftIst);

        m_debug.finer("tlsGloDeFehler DE " + DEObjekt.getPid() + "\nDirigent " + dirigentPid + "\nresult " + result + "\nData " + dataDirigentEigenschaftIst);
	    
		// Bestimmen des Attributes Status
		if(result.isNoSourceAvailable()){
            // With no source, the whole record is reset, stamped with the data time and marked as
            // a communication failure.
            ZwischenschichtAq.atgDirigentEigenschaftIstInitialisieren(dataDirigentEigenschaftIst, result.getDataTime(), statusBestimmen(dirigentPid, "tlsGloDeFehler", STATUS_KOMMUNIKATIONSAUSFALL));
		}else{
			if(result.hasData()){
				Data data = result.getData();
				String deFehlerStatus = data.getTextValue("DEFehlerStatus").getValueText();
				// Status
				if(deFehlerStatus.equals("ok")){
		            // Only the status text is set here; the other attributes from earlier
		            // telegrams are kept. A fault reinitialises the whole record instead.
		            dataDirigentEigenschaftIst.getScaledValue("Status").setText(statusBestimmen(dirigentPid, "tlsGloDeFehler", STATUS_OK));
				}else{
                    ZwischenschichtAq.atgDirigentEigenschaftIstInitialisieren(dataDirigentEigenschaftIst, result.getDataTime(), statusBestimmen(dirigentPid, "tlsGloDeFehler", STATUS_GESTOERT));
				}
				// Passiv
				String deKanalStatus = data.getTextValue("DEKanalStatus").getValueText();
				// Any channel state other than "aktiv" counts as passive.
				String passiv = (deKanalStatus.equals("aktiv")?"Nein":"Ja");
	            dataDirigentEigenschaftIst.getItem("Eigenschaft").getScaledValue("Passiviert").setText(passiv);
			}else{
                ZwischenschichtAq.atgDirigentEigenschaftIstInitialisieren(dataDirigentEigenschaftIst, result.getDataTime(), statusBestimmen(dirigentPid, "tlsGloDeFehler", STATUS_UNDEFINIERT));
			}
		}

		return dataDirigentEigenschaftIst;
	}
	
	
	/**
	 * Bearbeitung der Kanal-Daten bei Client-Server (derzeit ohne Auswertung)
	 */
	public Data tlsGloKanalSteuerung(ResultData result){
		return null;
	}

	/**
	 * Bearbeitung der WVZ-Daten bei Client-Server<br>
	 * Zusammensetzen der WVZ-Aktoren, die in einem Dirigent zusammengefaßt sind
	 */
	public Data tlsWzgWvzStellZustand(ResultData result){
		// Objekt sowie Standardattributes des Objektes bestimmen
		SystemObject DEObjekt = result.getObject();
		DirigentAktorTls dirigentAktor = (DirigentAktorTls) getListeDirigentAktorTlsDes().get(DEObjekt.getPid());
		if(dirigentAktor == null){
			return null;
		}
		String dirigentPid = dirigentAktor.getDirigent().getPid();
    	Data dataDirigentEigenschaftIst = (Data)getListeDirigentEigenschaftIst().get(dirigentPid);

        m_debug.finer("tlsWzgWvzStellZustand DE " + DEObjekt.getPid() + "\nDirigent " + dirigentPid + "\nresult " + result + "\nData " + dataDirigentEigenschaftIst);

		// Bestimmen des Attributes Status
		if(result.isNoSourceAvailable()){
            ZwischenschichtAq.atgDirigentEigenschaftIstInitialisieren(dataDirigentEigenschaftIst, result.getDataTime(), statusBestimmen(dirigentPid, "tlsWzgWvzStellZustand", STATUS_KOMMUNIKATIONSAUSFALL));
		}else{
			// Zunächst den referenzierten Bildinhalt löschen
   	        dataDirigentEigenschaftIst.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(null);


			if(result.hasData()){
				Data data = result.getData();
				// Den Inhalt der Anzeige bestimmen
				DirigentUmsetzungTls dirigentUmsetzung = dirigentAktor.getDirigentUmsetzung();
				WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls = null;

				// Umsetzen des Codes in entsprechendes Objekt
				HashMap listeWvzInhaltUmsetzungTlsCode = dirigentUmsetzung.getListeWvzInhaltUmsetzungTlsCode();
				int code=data.getScaledValue("WvzCode").intValue();
               	m_debug.finest("Code " + code);
				// The int is autoboxed to Integer, matching the map keys built in
				// DirigentUmsetzungTls.
				wvzInhaltUmsetzungTls = (WvzInhaltUmsetzungTls) listeWvzInhaltUmsetzungTlsCode.get(code);

				System.out.println("wvzInhaltUmsetzungTls " + wvzInhaltUmsetzungTls);
				if(wvzInhaltUmsetzungTls != null){
			       	dataDirigentEigenschaftIst.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(wvzInhaltUmsetzungTls.getPidWvzInhalt());
				}

				// Blinken
				tlsWzgWvzStellZustandBlinken(data, dataDirigentEigenschaftIst);

	            // Status OK is set even when the code has no mapping.
	            dataDirigentEigenschaftIst.getScaledValue("Status").setText(statusBestimmen(dirigentPid, "tlsWzgWvzStellZustand", STATUS_OK));
			}else{
	            dataDirigentEigenschaftIst.getScaledValue("Status").setText(statusBestimmen(dirigentPid, "tlsWzgWvzStellZustand", STATUS_UNDEFINIERT));
			}
		}
		
		return dataDirigentEigenschaftIst;
	}

	/**
	 * Bearbeitung der Stellzustands-Informationen bei Client-Server
	 */
	public Data tlsWzgStellZustand(ResultData result){
System.out.println("DirigentUmsetzungTlsDefault.tlsWzgStellZustand() " + result);
		// Objekt sowie Standardattributes des Objektes bestimmen
		SystemObject DEObjekt = result.getObject();
		DirigentAktorTls dirigentAktor = (DirigentAktorTls) getListeDirigentAktorTlsDes().get(DEObjekt.getPid());
		if(dirigentAktor == null){
			return null;
		}
		String dirigentPid = dirigentAktor.getDirigent().getPid();
    	Data dataDirigentEigenschaftIst = (Data)getListeDirigentEigenschaftIst().get(dirigentPid);

        m_debug.finer("tlsWzgStellZustand DE " + DEObjekt.getPid() + "\nDirigent " + dirigentPid + "\nresult " + result + "\nData " + dataDirigentEigenschaftIst);
	    
		// Bestimmen des Attributes Status
		if(result.isNoSourceAvailable()){
            ZwischenschichtAq.atgDirigentEigenschaftIstInitialisieren(dataDirigentEigenschaftIst, result.getDataTime(), statusBestimmen(dirigentPid, "tlsWzgStellZustand", STATUS_KOMMUNIKATIONSAUSFALL));
		}else{
	        if(result.hasData()){
				Data data = result.getData();
				// Den Inhalt bestimmen
				DirigentUmsetzungTls dirigentUmsetzung = dirigentAktor.getDirigentUmsetzung();
				String anzeigePrinzip = data.getScaledValue("AnzeigePrinzip").getValueText();
				// Only the Cluster display principle is evaluated; other principles leave the
				// record unchanged apart from what was set before.
				if(anzeigePrinzip.equals("Cluster")){
					WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls = null;

					// Umsetzen des Codes in entsprechendes Objekt
					HashMap listeWvzInhaltUmsetzungTlsCode = dirigentUmsetzung.getListeWvzInhaltUmsetzungTlsCode();
					// Nur genau ein Stellcode wird ausgewertet
					if(data.getArray("StellCode").getLength() == 1){
						int code=data.getArray("StellCode").getItem(0).getScaledValue("Code").intValue();
                       	m_debug.finest("Code " + code);
						wvzInhaltUmsetzungTls = (WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsCode.get(code);
						if(wvzInhaltUmsetzungTls != null){
					       	dataDirigentEigenschaftIst.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(wvzInhaltUmsetzungTls.getPidWvzInhalt());
						}else{
							dataDirigentEigenschaftIst.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(null);
						}

						// Blinken
						tlsWzgWvzStellZustandBlinken(data.getArray("StellCode").getItem(0), dataDirigentEigenschaftIst);

						dataDirigentEigenschaftIst.getScaledValue("Status").setText(statusBestimmen(dirigentPid, "tlsWzgStellZustand", STATUS_OK));
					}else{
						tlsWzgWechselTextBlinken(null, dataDirigentEigenschaftIst);
						dataDirigentEigenschaftIst.getScaledValue("Status").setText(statusBestimmen(dirigentPid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
					}
				}
			}else{
				tlsWzgWechselTextBlinken(null, dataDirigentEigenschaftIst);
				dataDirigentEigenschaftIst.getScaledValue("Status").setText(statusBestimmen(dirigentPid, "tlsWzgStellZustand", STATUS_UNDEFINIERT));
            }
		}
		
		return dataDirigentEigenschaftIst;
	}

	/**
	 * Bearbeiten der Befehle (DirigentenEigenschaftSoll)
	 * @param resultSollObjekt	Empfangenes Ergebnis
	 * @param systemZeit	Ersatzzeitpunkt bei verspätetem Eingang des Befehls
	 */
	public ResultData dirigentEigenschaftSoll(ResultData resultSollObjekt, Long systemZeit){
		// Stays null when no global conversion names one of the two supported attribute groups
		// with a send aspect.
		ResultData resultZweiphasigSoll = null;
		SystemObject sollObjekt = resultSollObjekt.getObject();

		DirigentAktorTls dirigentAktor = (DirigentAktorTls)getListeDirigentAktorTlsDirigent().get(sollObjekt.getPid());
		if(dirigentAktor == null){
			return null;
		}
		
		// Ohne Quelle abbrechen
		if(resultSollObjekt.isNoSourceAvailable()){
			return null;
		}
		
		// Neues Telegramm, falls Daten vorhanden
		if(resultSollObjekt.hasData()){
			Data soll = resultSollObjekt.getData();
			DirigentUmsetzungTls dirigentUmsetzung = dirigentAktor.getDirigentUmsetzung();
			
			long empfangsZeit = soll.getTimeValue("SollZeitpunkt").getMillis();
			
			// Befehlsart bestimmen
			int befehlsArt = AnzeigeEigenschaftSollBefehlsArt.befehlsArtBestimmen(soll); 
			
			// Nur Stellcode-Ansteuerung wird unterstützt
			if(befehlsArt != 1){
				m_debug.error("Anzeige " + resultSollObjekt.getObject().getPid() + " kann keine Stellcode-Ansteuerung");
				return null;
			}
			m_debug.error("ATG für Dirigent " + resultSollObjekt.getObject().getPid() + " beinhaltet Befehl" );

			// Objekt Anzeigeinhalt bestimmen
			AttributeGroup atgWvzInhalt = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wvzInhalt");
		    // AnzeigeInhalt must reference a configuration object with atg.wvzInhalt; a missing
		    // reference leads to an exception.
		    Data wvzInhaltKonfig = ((ConfigurationObject)soll.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").getSystemObject()).getConfigurationData(atgWvzInhalt);
	    	String bildinhalt = wvzInhaltKonfig.getTextValue("Bildinhalt").getValueText();
           	m_debug.finest("AnzeigeInhalt " + bildinhalt);
        	
		    WvzInhaltUmsetzungTls wvzInhaltUmsetzung = (WvzInhaltUmsetzungTls)dirigentUmsetzung.getListeWvzInhaltUmsetzungTlsWvzInhalt().get(bildinhalt);

			// Umsetzten in Code
			int wvzCode = 0;
			if(wvzInhaltUmsetzung != null){
               wvzCode = wvzInhaltUmsetzung.getCode();
        	}else{
				m_debug.error("Objekt " + resultSollObjekt.getObject().getPid() + " WvzInhalt " + bildinhalt + " nicht gefunden");
        	}
        	
        	// Die zu sendenden Daten (entsprechend dem Umsetzungstyp) erzeugen
			SystemObject plkObjekt = dirigentAktor.getDe();
			
			// Gesamte Liste der Globalen Umsetzungen
			for(int i=0; i<dirigentUmsetzung.getListeGlobalUmsetzung().size(); ++i){
    			GlobalUmsetzung globaleUmsetzung = (GlobalUmsetzung)dirigentUmsetzung.getListeGlobalUmsetzung().get(i);
				for(int j=0; j<globaleUmsetzung.getVerwendeteAttributGruppenAspekte().getAttributGruppenAspekte().size(); ++j){
					GlobalUmsetzungVerwendeteAttributGruppenAspekte verwendeteAtgAsp = globaleUmsetzung.getVerwendeteAttributGruppenAspekte();
					String pidAtg = verwendeteAtgAsp.getAttributGruppenAspekte().get(j).getPidAttributGruppe();
					String pidAspekt = verwendeteAtgAsp.getAttributGruppenAspekte().get(j).getPidSendAspekt();
					String anzeigePrinzip = verwendeteAtgAsp.getAttributGruppenAspekte().get(j).getAnzeigePrinzip();
					// Entries with an empty send aspect are skipped.
					if(pidAspekt.length() > 0){
						if(pidAtg.equals("atg.tlsWzgWvzStellZustand")
						|| pidAtg.equals("atg.tlsWzgStellZustand")){
							AttributeGroup atgUmsetzung = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAtg);
						    Aspect aspUmsetzung = ZwischenschichtAq.getConnection().getDataModel().getAspect(pidAspekt);
							// Neues Objekt mit den neuen Werten erzeugen	
					    	Data sollNeu = ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(pidAtg));										
							// Befüllen des Objektes
							if(pidAtg.equals("atg.tlsWzgWvzStellZustand")){
								sollNeu.getUnscaledValue("WvzCode").set(wvzCode);
								sollNeu.getItem("Blinken").getScaledValue("Status").setText("aus");
								sollNeu.getItem("Blinken").getScaledValue("Dauer").setText("aus");

								// Bei verspätetem Eingang der Schaltbefehle wird die Systemzeit verwendet
								if (empfangsZeit < (new Date()).getTime()-600000000){
									empfangsZeit = systemZeit;
								}
								resultZweiphasigSoll = new ResultData(plkObjekt, new DataDescription(atgUmsetzung, aspUmsetzung), empfangsZeit, sollNeu);
							}
							if(pidAtg.equals("atg.tlsWzgStellZustand")){
								// Befüllen des Objektes (nur Cluster)
								sollNeu.getScaledValue("AnzeigePrinzip").setText(anzeigePrinzip);
								// The Cluster telegram always carries exactly one stell code; all
								// other arrays are emptied.
								sollNeu.getArray("WVZAnzeige").setLength(0);
								sollNeu.getArray("StellCode").setLength(1);
								sollNeu.getArray("TextDefinition").setLength(0);
								sollNeu.getArray("GruppenDefinition").setLength(0);
								sollNeu.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(wvzCode);
								sollNeu.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Status").setText("aus");
								sollNeu.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
								sollNeu.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
								sollNeu.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");

								// Bei verspätetem Eingang der Schaltbefehle wird die Systemzeit verwendet
								if (empfangsZeit < (new Date()).getTime()-600000000){
									empfangsZeit = systemZeit;
								}
								resultZweiphasigSoll = new ResultData(plkObjekt, new DataDescription(atgUmsetzung, aspUmsetzung), empfangsZeit, sollNeu);
							}
							// Only the inner loop is left. A later global conversion can overwrite
							// the result, so the last match wins.
							break;
						}
					}
				}// Verwendete AtgAspekte
		 	}// GlobaleUmsetzungen
			return resultZweiphasigSoll;
		}
		
		return null;
	}

	/**
	 * Separate hooks so that subclasses can treat the two telegram types differently; both
	 * currently share tlsWzgBlinken.
	 */
	protected Data tlsWzgWechselTextBlinken(Data data, Data dataDirigentEigenschaftIst){
		return tlsWzgBlinken(data, dataDirigentEigenschaftIst);
	}

	protected Data tlsWzgWvzStellZustandBlinken(Data data, Data dataDirigentEigenschaftIst){
		return tlsWzgBlinken(data, dataDirigentEigenschaftIst);
	}

	/**
	 * Bestimmung des Blinkens für einen Schaltzustand
	 * @param wvzAnzeige das ATG.WVZAnzeige, damit Blinktakt und Blinken bei Cluster durchgereicht werden
	 * @param dataDirigentEigenschaftIst ein Zustand, der angepaßt ist
	 * @return default-Blinkparameter ein Blinken aus, bei erkanntem Blinken dieses 
	 */
	protected Data tlsWzgBlinken(Data wvzAnzeige, Data dataDirigentEigenschaftIst){
	    // Default-Blinken deaktivieren
		dataDirigentEigenschaftIst.getItem("Eigenschaft").getScaledValue("Blinken").setText("Nein");
		dataDirigentEigenschaftIst.getItem("Eigenschaft").getScaledValue("Blinktakt").setText("Undefiniert");

		// Blinken bestimmen
		if(wvzAnzeige != null){
			String statusBlinken = wvzAnzeige.getItem("Blinken").getTextValue("Status").getValueText();
			if(statusBlinken.equals("ein")){
				// Blinktakt aus der Blinkdauer bestimmen
				int blinkTakt = wvzAnzeige.getItem("Blinken").getUnscaledValue("Dauer").intValue()*200;
				dataDirigentEigenschaftIst.getItem("Eigenschaft").getScaledValue("Blinken").setText("Ja");
				dataDirigentEigenschaftIst.getItem("Eigenschaft").getUnscaledValue("Blinktakt").set(blinkTakt);
			}
		}

		return dataDirigentEigenschaftIst;
	}
	
    /**
     * @return Liefert m_listeDirigentAktorTlsDirigent.
     */
    public HashMap getListeDirigentAktorTlsDirigent()
    {
        return m_listeDirigentAktorTlsDirigent;
    }

    /**
     * @return Liefert m_listeDirigentAktorTlsDes.
     */
    public HashMap getListeDirigentAktorTlsDes()
    {
        return m_listeDirigentAktorTlsDes;
    }


    /**
     * @return Liefert m_listeDirigentEigenschaftIst.
     */
    public HashMap getListeDirigentEigenschaftIst()
    {
        return m_listeDirigentEigenschaftIst;
    }

    /**
     * @return Liefert m_listeDirigentStatus.
     */
    public HashMap getListeDirigentStatus()
    {
        return m_listeDirigentStatus;
    }

	/**
	 * Zusammensetzen der Status, aus denen der Gesamtstatus ermittelt wird
	 * @param dirigentPid  Pid des Dirigenten
	 * @param methode  Schlüssel für die Liste der Methoden
	 * @param status   der zu setzende Status
	 * @return der bestimmte Status (=maxStatus)
	 */
    protected String statusBestimmen(String dirigentPid, String methode, int status){
    	
    	// Each dirigent keeps the last status of each handler. The overall status is the highest
    	// value among them, so a fault reported by one handler stays until that same handler
    	// reports a lower status.
    	HashMap liste = (HashMap)getListeDirigentStatus().get(dirigentPid);
    	if(liste == null){
    		liste = new HashMap();
    		// The new inner map is stored in the shared status map, so later calls find it.
    		getListeDirigentStatus().put(dirigentPid, liste);
    	}

    	// Setzen des Status
    	if(methode != null){
    		liste.put(methode, status);
    	}
    	
    	// Maximalen Fehler ermitteln
    	int hilfsStatus = STATUS_OK;
    	int maxStatus = STATUS_OK;
    	// If the list is empty, the result is OK.
    	for(String key : (Set<String>)liste.keySet()){
    		hilfsStatus = ((Integer)liste.get(key)).intValue();
    		maxStatus = (hilfsStatus > maxStatus?hilfsStatus:maxStatus);
    	}
    	
    	// Liefern des Status
    	return statusAusWertBestimmen(maxStatus);
    }
    
    
	/**
	 * Bestimmung des Status aus dem aktuellen Status
	 * @param status   der Status
	 * @return der String-Wert für die Ausgabe
	 */
    protected String statusAusWertBestimmen(int status){
    	// Any value outside 0 to 6 is reported as "OK".
    	String statusString = "OK";
    	switch(status){
    		case STATUS_OK: statusString = "OK"; break;
    		case STATUS_TEILSTOERUNG: statusString = "Teilstörung"; break;
    		case STATUS_GESTOERT: statusString = "Gestört"; break;
    		case STATUS_STROMAUSFALL: statusString = "Stromausfall"; break;
    		case STATUS_TÜRKONTAKT: statusString = "Türkontakt"; break;
    		case STATUS_UNDEFINIERT: statusString = "Undefiniert"; break;
    		case STATUS_KOMMUNIKATIONSAUSFALL: statusString = "Kommunikationsausfall"; break;
    	}
    	return statusString;
	}
    
}
