/*
 * Converts between TLS device-unit data and the state data of display cross-sections, in both
 * directions. Incoming device results are matched to a cross-section through the map keyed by
 * device-unit pid. The cross-section's cached Ist or NBA Data object is then updated in place and
 * returned. Outgoing Soll data becomes fresh TLS ResultData addressed to the device unit, which is
 * found through the map keyed by cross-section pid. Every status change goes through
 * statusBestimmen, which stores one code per cause in the shared status map and reports the
 * highest code recorded for that cross-section.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.Data.ScaledValue;
import de.bsvrz.dav.daf.main.Data.TextValue;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * All lookups and status records go through the five maps passed to the constructor, so state is
 * shared with whoever else holds those maps.
 */
public class AnzeigeQuerschnittTypUmsetzungTlsDefault {

	/**
	 * Only finer-level trace output is written through this logger.
	 */
	private static Debug m_debug = Debug.getLogger();
	
	/**
	 * The numeric order of these codes is their severity, because statusBestimmen reports the
	 * largest code recorded. Renumbering them changes which fault wins when several causes are
	 * active at once.
	 */
	static final int STATUS_OK = 0;
	static final int STATUS_TEILSTOERUNG = 1;
	static final int STATUS_GESTOERT = 2;
	static final int STATUS_STROMAUSFALL = 3;
	static final int STATUS_TÜRKONTAKT = 4;
	static final int STATUS_UNDEFINIERT = 5;
	static final int STATUS_KOMMUNIKATIONSAUSFALL = 6;  
	
	/**
	 * Internal choice of operating mode used by anzeigeQuerschnittEigenschaftSollBetriebsart to
	 * pick the TLS BetriebsArt text it writes.
	 */
	enum Betriebsart{
		Normalbetrieb,
		Blindbetrieb,
		Autarkbetrieb,
		Tunnelbetrieb,
	};

	/**
	 * Liste aller AnzeigeQuerschnittAktorTls, Schlüssel ist die Pid des DE
	 */
	protected HashMap < String, AnzeigeQuerschnittAktorTls >  m_listeAnzeigeQuerschnittAktorTlsDes = null;

	/**
	 * Liste aller AnzeigeQuerschnittAktorTls, Schlüssel ist die Pid des AnzeigeQuerschnitts
	 */
	protected HashMap < String, AnzeigeQuerschnittAktorTls >  m_listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt = null;

	/**
	 * Liste aller EigenschaftenIst der verwalteten AnzeigeQuerschnittAktorTls
	 */
	protected HashMap<String, Data> m_listeAnzeigeQuerschnittEigenschaftIst = null;

	/** 
	 * Liste aller Schaltbarkeiten durch NBA der verwalteten AnzeigeQuerschnittAktorTls
	 */
	protected HashMap<String, Data> m_listeAnzeigeQuerschnittSchaltbarkeitNba     = null;

	/**
	 * Liste aller Status der verwalteten AnzeigeQuerschnittAktorTls
	 */
	protected HashMap<String, HashMap<String, Integer>> m_listeAnzeigeQuerschnittStatus = null;


	/**
	 * The maps are kept by reference, not copied. Entries that statusBestimmen adds and the Data
	 * objects the handlers modify are therefore visible to the caller.
	 */
	public AnzeigeQuerschnittTypUmsetzungTlsDefault(
			HashMap < String, AnzeigeQuerschnittAktorTls > listeAnzeigeQuerschnittAktorTlsDes,
			HashMap < String, AnzeigeQuerschnittAktorTls > listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt,
			HashMap < String, Data > listeAnzeigeQuerschnittEigenschaftIst,
			HashMap < String, Data > listeAnzeigeQuerschnittSchaltbarkeitNba,  
			HashMap < String, HashMap<String, Integer> > listeAnzeigeQuerschnittStatus
	) {
		m_listeAnzeigeQuerschnittAktorTlsDes 				= listeAnzeigeQuerschnittAktorTlsDes;
		m_listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt = listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt;
		m_listeAnzeigeQuerschnittEigenschaftIst 			= listeAnzeigeQuerschnittEigenschaftIst;
		m_listeAnzeigeQuerschnittSchaltbarkeitNba   		= listeAnzeigeQuerschnittSchaltbarkeitNba; 
		m_listeAnzeigeQuerschnittStatus 					= listeAnzeigeQuerschnittStatus;
		m_debug.finer("AnzeigeTypUmsetzungTlsDefault");
	}

	/**
	 * Returns null when the device unit is not registered. Otherwise it returns the
	 * cross-section's cached EigenschaftIst object, changed in place. An Ist entry must already
	 * exist for the cross-section, because every branch writes into it.
	 */
	public Data tlsGloDeFehler(ResultData result) {
		Data data = null;
		SystemObject de = result.getObject();
		AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = getListeAnzeigeQuerschnittAktorTlsDes().get(de.getPid());
		if (anzeigeQuerschnittAktorTls == null) return null;
		String anzeigeQuerschnittPid = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt().getPid();
		data = getListeAnzeigeQuerschnittEigenschaftIst().get(anzeigeQuerschnittPid);
		m_debug.finer("tlsGloDeFehler DE " + de.getPid() + "\nAnzeigeQuerschnitt " + anzeigeQuerschnittPid + "\nresult " + result + "\nData " + data);

		// With no source available, the object is reinitialised with Kommunikationsausfall
		// recorded under the cause key "tlsGloDeFehler", so the codes of other causes stay in the
		// status map.
		if (result.isNoSourceAvailable()) {
			ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsGloDeFehler", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else if (result.hasData()) {			
			Data resultData = result.getData();
			TextValue        deFehlerStatus = resultData.getTextValue("DEFehlerStatus");
			String deFehlerStatusAsText = deFehlerStatus.getValueText();
			// "ok" only records code 0 for this cause, so the written text can still show a fault.
			// If tlsWzgHelligkeit last recorded 6, the result is "Kommunikationsausfall".
			if (deFehlerStatusAsText.equals("ok")) {
				data.getScaledValue("Status").setText(statusBestimmen(anzeigeQuerschnittPid, "tlsGloDeFehler", STATUS_OK));
			}
			else {
				ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsGloDeFehler", STATUS_GESTOERT));
			}
			// Passiviert is written after both the ok and the fault branch. Any channel status
			// other than "aktiv" counts as passivated ("Ja").
			TextValue  deKanalStatus = resultData.getTextValue("DEKanalStatus");
			String    deKanalStatusAsText = deKanalStatus.getValueText();  
			String passiviert = deKanalStatusAsText.equals("aktiv") ? "Nein" : "Ja";
			data.getItem("Eigenschaft").getScaledValue("Passiviert").setText(passiviert);
		}
		else {
			// A result that has a source but no data is recorded as Undefiniert (5) for this
			// cause.
			ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsGloDeFehler", STATUS_UNDEFINIERT));
		}
		return data;
	}

	/**
	 * Follows the same lookup, status handling and in-place update as tlsGloDeFehler, under the
	 * cause key "tlsWzgHelligkeit".
	 */
	public Data tlsWzgHelligkeit(ResultData result) {
		Data data = null;
		SystemObject de = result.getObject();
		AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = getListeAnzeigeQuerschnittAktorTlsDes().get(de.getPid());
		if (anzeigeQuerschnittAktorTls == null) return null;
		String anzeigeQuerschnittPid = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt().getPid();
		data = getListeAnzeigeQuerschnittEigenschaftIst().get(anzeigeQuerschnittPid);
		m_debug.finer("tlsWzgHelligkeit DE " + de.getPid() + "\nAnzeigeQuerschnitt " + anzeigeQuerschnittPid + "\nresult " + result + "\nData " + data);

		if (result.isNoSourceAvailable()) {
			ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsWzgHelligkeit", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else if (result.hasData()) {			
			Data resultData = result.getData();
			ScaledValue      helligkeitsWert = resultData.getScaledValue("HelligkeitsWert");
			String          helligkeitsWertAsText = helligkeitsWert.getValueText();
			// The brightness is copied as its value text, so a state name is passed through
			// unchanged as text.
			data.getItem("Eigenschaft").getScaledValue("Helligkeit").setText(helligkeitsWertAsText);
			data.getScaledValue("Status").setText(statusBestimmen(anzeigeQuerschnittPid, "tlsWzgHelligkeit", STATUS_OK));
		}
		else {
			ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsWzgHelligkeit", STATUS_UNDEFINIERT));
		}
		return data;
	}

	/**
	 * Translates the device unit's operating mode into the cross-section's Betriebszustand. Status
	 * is recorded under the cause key "tlsWzgBetriebsArt".
	 */
	public Data tlsWzgBetriebsArt(ResultData result) {
		Data data = null;
		SystemObject de = result.getObject();
		AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = getListeAnzeigeQuerschnittAktorTlsDes().get(de.getPid());
		if (anzeigeQuerschnittAktorTls == null) return null;
		String anzeigeQuerschnittPid = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt().getPid();
		data = getListeAnzeigeQuerschnittEigenschaftIst().get(anzeigeQuerschnittPid);
		m_debug.finer("tlsWzgBetriebsart DE " + de.getPid() + "\nAnzeigeQuerschnitt " + anzeigeQuerschnittPid + "\nresult " + result + "\nData " + data);

		if (result.isNoSourceAvailable()) {
			ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsWzgBetriebsArt", STATUS_KOMMUNIKATIONSAUSFALL));
		}
		else if (result.hasData()) {			
			Data resultData = result.getData();
			ScaledValue betriebsArt = resultData.getScaledValue("BetriebsArt");
			String betriebsArtAsText = betriebsArt.getValueText();  
			String       tlsWert = null;
			// The texts are mutually exclusive, so at most one assignment applies. For example,
			// "Handbetrieb" becomes "AQVorortbetrieb", and any text not listed falls through to
			// "Undefiniert".
			if (betriebsArtAsText.equals("Normalbetrieb"  )) tlsWert = "AQNormalbetrieb";         
			if (betriebsArtAsText.equals("Blindbetrieb"   )) tlsWert = "AQBlindbetrieb";
			if (betriebsArtAsText.equals("Handbetrieb"    )) tlsWert = "AQVorortbetrieb";
			if (betriebsArtAsText.equals("Autarker Betrieb")) tlsWert = "AQAutarkbetrieb";  
			if (betriebsArtAsText.equals("Testbetrieb"    )) tlsWert = "AQTestbetrieb";
			if (betriebsArtAsText.equals("Notbetrieb"     )) tlsWert = "AQNotbetrieb";
			if (tlsWert == null) tlsWert = "Undefiniert";
			data.getItem("Eigenschaft").getScaledValue("Betriebszustand").setText(tlsWert);  
			data.getScaledValue("Status").setText(statusBestimmen(anzeigeQuerschnittPid, "tlsWzgBetriebsArt", STATUS_OK));
		}
		else {
			ZwischenschichtAq.atgAnzeigeQuerschnittEigenschaftIstInitialisieren(data, result.getDataTime(), statusBestimmen(anzeigeQuerschnittPid, "tlsWzgBetriebsArt", STATUS_UNDEFINIERT));
		}
		return data;
	}

	/**
	 * Writes into the NBA switchability map instead of the Ist map and records no status. A
	 * matching NBA entry must exist for the cross-section.
	 */
	public Data tlsWzgBetriebsArtNba(ResultData result) {
		Data data = null;
		SystemObject de = result.getObject();
		AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = getListeAnzeigeQuerschnittAktorTlsDes().get(de.getPid());
		if (anzeigeQuerschnittAktorTls == null) return null;
		String anzeigeQuerschnittPid = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt().getPid();
		data = getListeAnzeigeQuerschnittSchaltbarkeitNba().get(anzeigeQuerschnittPid);
		m_debug.finer("tlsWzgBetriebsart DE " + de.getPid() + "\nAnzeigeQuerschnitt " + anzeigeQuerschnittPid + "\nresult " + result + "\nData " + data);

		if (result.isNoSourceAvailable()) {
			data.getScaledValue("DurchNbaSchaltbar").setText(durchNbaSchaltbarZustandBestimmen(anzeigeQuerschnittAktorTls.isImmerSchaltbar(), "nicht ermittelbar"));
		}
		else if (result.hasData()) {			
			Data resultData = result.getData();
			ScaledValue betriebsArt = resultData.getScaledValue("BetriebsArt");
			String betriebsArtAsText = betriebsArt.getValueText();  
			String       tlsWert = null;
			// Only Normalbetrieb ("Ja") and Handbetrieb ("Nein") are decisive; every other mode
			// yields "nicht ermittelbar".
			if (betriebsArtAsText.equals("Normalbetrieb"  )) tlsWert = "Ja";         
			if (betriebsArtAsText.equals("Handbetrieb"    )) tlsWert = "Nein";
			if (tlsWert == null) tlsWert = "nicht ermittelbar";

			data.getScaledValue("DurchNbaSchaltbar").setText(durchNbaSchaltbarZustandBestimmen(anzeigeQuerschnittAktorTls.isImmerSchaltbar(), tlsWert));
		}
		else {
			data.getScaledValue("DurchNbaSchaltbar").setText(durchNbaSchaltbarZustandBestimmen(anzeigeQuerschnittAktorTls.isImmerSchaltbar(), "nicht ermittelbar"));
		}
		return data;
	}

	/**
	 * An actor marked as always switchable reports "Ja" regardless of the TLS value. Otherwise the
	 * given text is passed through unchanged.
	 */
	public String durchNbaSchaltbarZustandBestimmen(boolean immerSchaltbar, String tlsWert) {
		if (immerSchaltbar) {
			return "Ja";
		}
		else {
			return tlsWert;
		}
	}

	/**
	 * Builds a brightness command for the device unit from the cross-section's Soll data, or
	 * returns null when there is nothing to send.
	 */
	public ResultData anzeigeQuerschnittEigenschaftSollHelligkeit(ResultData result, Long sollZeitstempel) {
		ResultData ergebnis = null;
		Data anzeigeQuerschnittEigenschaftSoll = result.getData();
		// -3 marks "no command". A state named "nicht ermittelbar" becomes -1, meaning local
		// control. Any other state leaves -3 and produces null.
		int helligkeit = -3;
		if (anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Helligkeit").isState()) {
			if (anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Helligkeit").getValueText().equals("nicht ermittelbar")) {
				helligkeit = -1;
			}
		}
		else {
			helligkeit = anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Helligkeit").intValue();
		}
		// Numeric values of -1 or more are sent, and a numeric value below -1 yields null. For
		// example, 40 is sent as HelligkeitsWert 40 with "Einstellung durch Zentrale".
		if (helligkeit >= -1) {
			SystemObject anzeigeQuerschnitt = result.getObject();
			Data dataTlsWzgHelligkeit = ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.tlsWzgHelligkeit"));
			if (helligkeit != -1) {
				dataTlsWzgHelligkeit.getScaledValue("HelligkeitsWert").set(helligkeit);
				dataTlsWzgHelligkeit.getScaledValue("Status").setText("Einstellung durch Zentrale");
			}
			else {
				// For local control the value field is filled with 0, and the status text selects
				// local brightness control with spontaneous change reports.
				dataTlsWzgHelligkeit.getScaledValue("HelligkeitsWert").set(0);
				dataTlsWzgHelligkeit.getScaledValue("Status").setText("lokale Helligkeitssteuerung mit spontaner Änderungsmeldung");
			}
			// The target device unit comes from the cross-section-keyed map, which must contain
			// the cross-section. The command keeps the data time of the Soll result.
			SystemObject objektDe   = getListeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt().get(anzeigeQuerschnitt.getPid()).getDe();
			AttributeGroup atg        = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.tlsWzgHelligkeit");
			Aspect       asp        = ZwischenschichtAq.getConnection().getDataModel().getAspect("asp.tlsVorgabe");
			DataDescription dataDescription = new DataDescription(atg, asp);
			ergebnis = new ResultData(objektDe, dataDescription, result.getDataTime(), dataTlsWzgHelligkeit);            
		}
		return ergebnis;
	}


	/**
	 * Records the power-failure state under the cause key of the TLS object's pid, against the
	 * entry keyed by aqAktorTls's pid. An EigenschaftIst entry must exist under that pid.
	 */
	public ResultData anzeigeQuerschnittStromausfall(SystemObject aqAktorTls, SystemObject tls, Boolean stromAusfall) {
		AttributeGroup atg = null;
		Aspect asp = null;
		int status = STATUS_KOMMUNIKATIONSAUSFALL;
		Data data = null;
		status = STATUS_OK;
		data = getListeAnzeigeQuerschnittEigenschaftIst().get(aqAktorTls.getPid());
		if (stromAusfall) {
			// Passing false records OK only for this cause, so a fault recorded by another cause
			// still decides the text.
			data.getScaledValue("Status").setText(statusBestimmen(aqAktorTls.getPid(), tls.getPid(), STATUS_STROMAUSFALL));
		}
		else {
			data.getScaledValue("Status").setText(statusBestimmen(aqAktorTls.getPid(), tls.getPid(), STATUS_OK));					    			
		}
		// Attribute group and aspect are resolved through the data model of the given object, not
		// through ZwischenschichtAq's connection.
		atg = aqAktorTls.getDataModel().getAttributeGroup("atg.anzeigeQuerschnittEigenschaftIst");
		asp = aqAktorTls.getDataModel().getAspect("asp.aqZustand");  
		DataDescription description = new DataDescription(atg, asp);
		// The published result always carries data time 0.
		return new ResultData(aqAktorTls, description, 0l, data);
	}


	/**
	 * Same flow as anzeigeQuerschnittStromausfall, but sets Türkontakt (4) for this cause when the
	 * door contact is reported.
	 */
	public ResultData anzeigeQuerschnittTuerkontakt(SystemObject aqAktorTls, SystemObject tls, Boolean tuerKontakt) {
		AttributeGroup atg = null;
		Aspect asp = null;
		int status = STATUS_KOMMUNIKATIONSAUSFALL;
		Data data = null;
		status = STATUS_OK;
		data = getListeAnzeigeQuerschnittEigenschaftIst().get(aqAktorTls.getPid());
		if (tuerKontakt) {
			data.getScaledValue("Status").setText(statusBestimmen(aqAktorTls.getPid(), tls.getPid(), STATUS_TÜRKONTAKT));
		}
		else {
			data.getScaledValue("Status").setText(statusBestimmen(aqAktorTls.getPid(), tls.getPid(), STATUS_OK));					    			
		}
		atg = aqAktorTls.getDataModel().getAttributeGroup("atg.anzeigeQuerschnittEigenschaftIst");
		asp = aqAktorTls.getDataModel().getAspect("asp.aqZustand");  
		DataDescription description = new DataDescription(atg, asp);
		return new ResultData(aqAktorTls, description, 0l, data);
	}


	/**
	 * Only the states AQNormalbetrieb, AQBlindbetrieb and AQAutarkbetrieb produce a command. Any
	 * other state, or a numeric value, leaves betriebsart at 0 and returns null.
	 */
	public ResultData anzeigeQuerschnittEigenschaftSollBetriebsart(ResultData result, Long sollZeitstempel) {
		ResultData ergebnis = null;
		Data anzeigeQuerschnittEigenschaftSoll = result.getData();
		int betriebsart = 0;
		Betriebsart tlsWert = Betriebsart.Normalbetrieb;
		if (anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Betriebszustand").isState()) {
			if (anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQNormalbetrieb")) {
				tlsWert = Betriebsart.Normalbetrieb;
				betriebsart = 1;
			}
			if (anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQBlindbetrieb")) {
				tlsWert = Betriebsart.Blindbetrieb;
				betriebsart = 1;
			}
			if (anzeigeQuerschnittEigenschaftSoll.getItem("Eigenschaft").getScaledValue("Betriebszustand").getValueText().equals("AQAutarkbetrieb")) {
				tlsWert = Betriebsart.Autarkbetrieb;
				betriebsart = 1;
			}
		}
		if (betriebsart != 0) {
			SystemObject anzeigeQuerschnitt = result.getObject();
			Data dataTlsBetriebsArt = ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.tlsWzgBetriebsArt"));
			// Reverses the texts used by tlsWzgBetriebsArt for these three modes, so
			// "AQAutarkbetrieb" is sent as "Autarker Betrieb".
			if (tlsWert.equals(Betriebsart.Blindbetrieb)) {
				dataTlsBetriebsArt.getScaledValue("BetriebsArt").setText("Blindbetrieb");
			}
			else if (tlsWert.equals(Betriebsart.Autarkbetrieb)) {
				dataTlsBetriebsArt.getScaledValue("BetriebsArt").setText("Autarker Betrieb");
			}
			else {
				dataTlsBetriebsArt.getScaledValue("BetriebsArt").setText("Normalbetrieb"  );
			}
			SystemObject objektDe   = getListeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt().get(anzeigeQuerschnitt.getPid()).getDe();
			AttributeGroup atg        = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.tlsWzgBetriebsArt");
			// Unlike the brightness command, the mode is sent with the aspect
			// asp.parameterVorgabe, to the device unit registered for the cross-section.
			Aspect       asp        = ZwischenschichtAq.getConnection().getDataModel().getAspect("asp.parameterVorgabe");
			DataDescription dataDescription = new DataDescription(atg, asp);
			ergebnis = new ResultData(objektDe, dataDescription, result.getDataTime(), dataTlsBetriebsArt);            
		}
		return ergebnis;
	}
	

	/**
	 * @return Liste aller AnzeigeQuerschnittAktorTls, Schlüssel ist die Pid des AnzeigeQuerschnitts
	 */
	public HashMap<String, AnzeigeQuerschnittAktorTls> getListeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt() {
		return m_listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt;
	}


	/**
	 * @return Liste aller AnzeigeQuerschnittAktorTls, Schlüssel ist die Pid des DE
	 */
	public HashMap<String, AnzeigeQuerschnittAktorTls> getListeAnzeigeQuerschnittAktorTlsDes() {
		return m_listeAnzeigeQuerschnittAktorTlsDes;
	}


	/**
	 * Liste aller EigenschaftenIst  der verwalteten AnzeigeQuerschnittAktorTls
	 */
	public HashMap<String, Data> getListeAnzeigeQuerschnittEigenschaftIst() {
		return m_listeAnzeigeQuerschnittEigenschaftIst;
	}

	/**
	 * Liste aller Schaltbarkeiten durch NBA der verwalteten AnzeigeQuerschnittAktorTls
	 */
	public HashMap<String, Data> getListeAnzeigeQuerschnittSchaltbarkeitNba() {
		return m_listeAnzeigeQuerschnittSchaltbarkeitNba;
	}


	/**
	 * Liste aller Status  der verwalteten AnzeigeQuerschnittAktorTls
	 */    	
    public HashMap<String, HashMap<String, Integer>> getListeAnzeigeQuerschnittStatus() {
		return m_listeAnzeigeQuerschnittStatus;
	}
    
    /**
     * Merkt sich den Status des Verursachers und liefert den höchsten Status aller Verursacher des AnzeigeQuerschnitts als Text.
     */
    protected String statusBestimmen(String pid, String verursacher, int status) {
    	// Creates and stores the per-cross-section map on first use, so later calls see the same
    	// map.
    	HashMap<String, Integer> aqEntry = getListeAnzeigeQuerschnittStatus().get(pid);
		if (aqEntry == null) {
			aqEntry = new HashMap<String, Integer>();
			getListeAnzeigeQuerschnittStatus().put(pid, aqEntry);
		}
		
		// A null cause only evaluates the codes already stored and records nothing.
		if (verursacher != null) {
			aqEntry.put(verursacher, status);
		}
		
		Set<String> deKeys       = aqEntry.keySet();
		Iterator<String> deKeysIt  = deKeys.iterator();
		// Starting at 0 means an empty map reports "OK". With {tlsGloDeFehler=2,
		// tlsWzgHelligkeit=0} the maximum is 2, which gives "Gestört".
		int hoechsterStatus = 0;
		while (deKeysIt.hasNext()) {
			String deKey = deKeysIt.next();
			int    deStatus = aqEntry.get(deKey);
			hoechsterStatus = deStatus > hoechsterStatus ? deStatus : hoechsterStatus;
		}
		return statusAusWertBestimmen(hoechsterStatus);
    }

    /**
     * Codes without a case, such as 0 or any value above 6, fall back to "OK".
     */
    protected String statusAusWertBestimmen(int status) {
    	String statusText = "OK";
    	switch (status) {
			case STATUS_TEILSTOERUNG:        statusText = "Teilstörung"; break;
			case STATUS_GESTOERT:            statusText = "Gestört"; break;
			case STATUS_STROMAUSFALL:        statusText = "Stromausfall"; break;
			case STATUS_TÜRKONTAKT:          statusText = "Türkontakt"; break;
			case STATUS_UNDEFINIERT:         statusText = "Undefiniert"; break;
			case STATUS_KOMMUNIKATIONSAUSFALL: statusText = "Kommunikationsausfall"; break;
    	}
		return statusText;
    }	
	
}
