/*
 * Connects one display cross-section configuration object to the data manager and turns its
 * set-point data into outgoing telegrams and converted results. The constructor collects the
 * cross-section's displays and the extra power-failure and door-contact sources. It registers this
 * object as a source for two state descriptions and as a drain for the set-point data, and it
 * receives those extra sources. In update, per-display set-points are buffered. A cross-section
 * set-point then has each buffered display produce its telegram, appends a trigger telegram for
 * the actor, and runs brightness and operating-mode conversion classes loaded by name.
 * Power-failure and door-contact changes go through the default conversion class.
 */
package cyvivik.kex.tls.anzeigenglobal;

import de.bsvrz.dav.daf.main.ClientDavInterface;
import de.bsvrz.dav.daf.main.ClientReceiverInterface;
import de.bsvrz.dav.daf.main.ClientSenderInterface;
import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.DataNotSubscribedException;
import de.bsvrz.dav.daf.main.OneSubscriptionPerSendData;
import de.bsvrz.dav.daf.main.ReceiveOptions;
import de.bsvrz.dav.daf.main.ReceiverRole;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.SendSubscriptionNotConfirmed;
import de.bsvrz.dav.daf.main.SenderRole;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import cyvivik.kex.tls.AnzeigeQuerschnittAktorTls;
import cyvivik.kex.tls.AnzeigeQuerschnittQuellenVlt;
import cyvivik.kex.tls.AnzeigeQuerschnittTypUmsetzungTls;
import cyvivik.kex.tls.GlobalUmsetzung;
import cyvivik.kex.tls.ZwischenschichtAq;

/**
 * Serves as a receiver for incoming set-points and source data, and as the sender object used for
 * every subscription and send made here.
 */
public class AnzeigeQuerschnitt implements ClientReceiverInterface,
ClientSenderInterface {

	private static Debug m_debug  = Debug.getLogger();

	/**
	 * Configuration object of the cross-section; its PID is the key for the actor lookup and for
	 * matching displays.
	 */
	private ConfigurationObject m_anzeigeQuerschnitt;

	private ClientDavInterface m_connection;
	private ZwischenschichtAq m_zwischenschichtAq;
	private DataModel m_dataModel;

	private Dirigent m_dirigent = null;

	/**
	 * Map from cross-section PID to its TLS actor; a missing entry for this PID turns off the
	 * trigger telegram and both conversions in set-point processing.
	 */
	private HashMap<String, AnzeigeQuerschnittAktorTls> m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt;

	/**
	 * Conversion class used for power failure and door contact, and for brightness or operating
	 * mode when no configured module returns a result.
	 */
	private String klassenNameDefault = "cyvivik.kex.tls.AnzeigeQuerschnittTypUmsetzungTlsDefault";
	/**
	 * Each row pairs an attribute group PID (column 0) with the method name (column 1) to call on
	 * a brightness conversion class; the set-point result's attribute group selects the row.
	 */
	private String[][] methodenHelligkeit 
	= new String[][] 
	               {   
	  					{ "atg.anzeigeQuerschnittEigenschaftSoll", "anzeigeQuerschnittEigenschaftSollHelligkeit"},
	  				};

	/**
	 * Same layout as the brightness table, used to pick the operating-mode method of a conversion
	 * class.
	 */
	private String[][] methodenBetriebsart 
	= new String[][] 
	               {   
	  					{ "atg.anzeigeQuerschnittEigenschaftSoll", "anzeigeQuerschnittEigenschaftSollBetriebsart"},
	  				};

	/**
	 * Method names looked up on the default class, each with the parameter types (SystemObject,
	 * SystemObject, Boolean).
	 */
	private String methodeStromausfall = "anzeigeQuerschnittStromausfall";
	private String methodeTuerkontakt = "anzeigeQuerschnittTuerkontakt";


	/**
	 * Displays of this cross-section, filled only in the constructor; only these can produce
	 * telegrams during set-point processing.
	 */
	private Vector<Anzeige> m_anzeigen = new Vector<Anzeige>();


	/**
	 * Attribute group and aspect pairs, indexed by ZwischenschichtAq.ATG and
	 * ZwischenschichtAq.ASP, for which this object registers as source on the cross-section
	 * object.
	 */
	private String [][] m_datenversandAttributGruppeAspekt =  new String[][] {
			{ "atg.anzeigeQuerschnittEigenschaftIst","asp.aqZustand"},
			{ "atg.anzeigeQuerschnittSchaltbarkeitNba","asp.aqZustand"}};

	/**
	 * Holds at most one latest per-display set-point result per display PID; every cross-section
	 * set-point empties it.
	 */
	private Vector<ResultData> m_eingangsPuffer  = new Vector<ResultData>();




	/**
	 * Source object mapped to the data description received from it. An object listed for both
	 * power failure and door contact keeps only the door-contact description, because that put
	 * runs second.
	 */
	private HashMap<SystemObject, DataDescription> m_zusaetzlichAnzumeldendeDaten = new HashMap<SystemObject, DataDescription>();

	private AnzeigeQuerschnittQuellenVlt m_anzeigeQuerschnittQuellenVlt;

	/**
	 * Builds the display list and the table of extra sources, and sets each matched display's
	 * back-reference to this cross-section. Nothing is subscribed here; that waits for
	 * anmeldungDatenempfang and anmeldungDatenversand.
	 */
	public AnzeigeQuerschnitt(ClientDavInterface connection, ZwischenschichtAq zwischenschichtAq,
			ConfigurationObject anzeigeQuerschnitt,
			Vector<Anzeige> anzeigen,
			HashMap<String, AnzeigeQuerschnittAktorTls> anzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt) {
		
		m_connection = connection;
		
		m_zwischenschichtAq = zwischenschichtAq;
		
		m_anzeigeQuerschnitt = anzeigeQuerschnitt;

		m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt = anzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt;

		m_dataModel = m_connection.getDataModel();

		// For each display in the configured "Anzeigen" set, the first object with the same PID in
		// the given list is taken. Configured displays missing from the list are skipped without
		// notice.
		List<SystemObject> anzeigenVektor = m_anzeigeQuerschnitt.getNonMutableSet("Anzeigen").getElements();
		for (int i=0;i<anzeigenVektor.size();i++)
		{
			String anzeigePid = anzeigenVektor.get(i).getPid();
			for (int j=0;j<anzeigen.size();j++)
			{
				Anzeige anzeige = anzeigen.get(j);
				if (anzeigePid.equals(anzeige.getPid()))
				{
					anzeige.setAnzeigeQuerschnitt(this);
					m_anzeigen.add(anzeige);
					break;
				}
			}
		}
		m_anzeigeQuerschnittQuellenVlt = new AnzeigeQuerschnittQuellenVlt(m_connection,m_anzeigeQuerschnitt);
		// Extra sources are only gathered when the source configuration is supplied, and then
		// separately for power failure and door contact.
		if (m_anzeigeQuerschnittQuellenVlt.isVersorgt())
		{
			m_debug.config("AtgAnzeigeQuerschnittQuellenVlt für " + m_anzeigeQuerschnitt + " versorgt");
			if (m_anzeigeQuerschnittQuellenVlt.isVersorgtStromausfall())
			{
		        m_debug.config("AtgAnzeigeQuerschnittQuellenVlt-Stromausfall für " + m_anzeigeQuerschnitt + " versorgt");
				DataDescription datenStromausfall = new DataDescription(m_anzeigeQuerschnittQuellenVlt.getAtgStromausfall(),m_anzeigeQuerschnittQuellenVlt.getAspStromausfall());
				for (SystemObject so: m_anzeigeQuerschnittQuellenVlt.getDesStromausfall())
				{
					m_zusaetzlichAnzumeldendeDaten.put(so, datenStromausfall);
				}
			}
			if (m_anzeigeQuerschnittQuellenVlt.isVersorgtTuerkontakt())
			{
		        m_debug.config("AtgAnzeigeQuerschnittQuellenVlt-Türkontakt für " + m_anzeigeQuerschnitt + " versorgt");
				DataDescription datenTuerkontakt = new DataDescription(m_anzeigeQuerschnittQuellenVlt.getAtgTuerkontakt(),m_anzeigeQuerschnittQuellenVlt.getAspTuerkontakt());
				for (SystemObject so: m_anzeigeQuerschnittQuellenVlt.getDesTuerkontakt())
				{
					m_zusaetzlichAnzumeldendeDaten.put(so, datenTuerkontakt);
				}
			}

		}
	}

    protected void anmeldungDatenversand(ClientSenderInterface sender) {
		for (int i=0;i<m_datenversandAttributGruppeAspekt.length;i++)
		{
			AttributeGroup atg;
			Aspect asp;
			DataDescription beschreibung;
			// Resolves the group and aspect by PID in the data model for each row of the table, so
			// both rows get registered on the same cross-section object.
			atg = m_dataModel.getAttributeGroup(m_datenversandAttributGruppeAspekt[i][ZwischenschichtAq.ATG]);
			asp = m_dataModel.getAspect(m_datenversandAttributGruppeAspekt[i][ZwischenschichtAq.ASP]);
			beschreibung = new DataDescription(atg, asp);
			m_debug.config("Anmeldung Quelle " + m_anzeigeQuerschnitt + " " + beschreibung);
			try {
				// SenderRole.source() registers this object as the source of the data. If a
				// registration for the same data already exists, the process ends via
				// System.exit(0).
				m_connection.subscribeSender(sender, m_anzeigeQuerschnitt, beschreibung, SenderRole.source());
			} catch (OneSubscriptionPerSendData e) {
				e.printStackTrace();
				System.exit(0);
			}
		}
	}

	/**
	 * Undoes anmeldungDatenversand for the same two descriptions. It must be given the same sender
	 * object that was registered.
	 */
	protected void abmeldungDatenversand(ClientSenderInterface sender) {

		AttributeGroup atg;
		Aspect asp;
		DataDescription beschreibung;
		for (int i=0;i<m_datenversandAttributGruppeAspekt.length;i++)
		{
			atg = m_dataModel.getAttributeGroup(m_datenversandAttributGruppeAspekt[i][ZwischenschichtAq.ATG]);
			asp = m_dataModel.getAspect(m_datenversandAttributGruppeAspekt[i][ZwischenschichtAq.ASP]);
			beschreibung = new DataDescription(atg, asp);
			m_debug.config("Abmeldung " + m_anzeigeQuerschnitt + " " + beschreibung);
			m_connection.unsubscribeSender(sender, m_anzeigeQuerschnitt, beschreibung);
		}

	}


    /**
     * Registers the given receiver as drain for the cross-section set-point
     * (atg.anzeigeQuerschnittEigenschaftSoll, asp.aqVorgabe) on this cross-section.
     */
    protected void anmeldungDatenempfang(ClientReceiverInterface empfaenger){

		AttributeGroup atg;
		Aspect asp;
		DataDescription beschreibung;
		atg = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftSoll");
		asp = m_dataModel.getAspect("asp.aqVorgabe");
		beschreibung = new DataDescription(atg, asp);
		m_debug.config("Anmeldung Senke " + m_anzeigeQuerschnitt.getPid() + " " +  beschreibung);
		try {
			m_connection.subscribeReceiver(empfaenger, m_anzeigeQuerschnitt, beschreibung,ReceiveOptions.normal(), ReceiverRole.drain());
		} catch (NullPointerException e)
		{
			e.printStackTrace();
			System.exit(0);
		}
		

	}

	/**
	 * Removes the drain registration made for the given receiver and the extra-source
	 * registrations. Those were made with this object as receiver, which is why they are removed
	 * with this too.
	 */
	protected void abmeldungDatenempfang(ClientReceiverInterface empfaenger) {

		AttributeGroup atg;
		Aspect asp;
		DataDescription beschreibung;
		atg = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftSoll");
		asp = m_dataModel.getAspect("asp.aqVorgabe");
		beschreibung = new DataDescription(atg, asp);
		m_debug.config("Abmeldung " + m_anzeigeQuerschnitt.getPid() + " " +  beschreibung);
		m_connection.unsubscribeReceiver(empfaenger, m_anzeigeQuerschnitt, beschreibung);
		if (m_zusaetzlichAnzumeldendeDaten.size()>0)
		{
			for (SystemObject so: m_zusaetzlichAnzumeldendeDaten.keySet())
			{
				DataDescription datenBeschreibung = m_zusaetzlichAnzumeldendeDaten.get(so);
				m_connection.unsubscribeReceiver(this,so,datenBeschreibung);
			}
		}
	}


	/**
	 * Sorts each result by its attribute group PID. A cross-section set-point with data triggers
	 * telegram sending and conversion. Without data, it drops every buffered display set-point.
	 * Per-display set-points only update the buffer. Any other group is checked against the
	 * power-failure and door-contact groups.
	 */
	public void update(ResultData[] results) {

		boolean aktuellerZustand = false;

		for (int i = 0; i < results.length; i++) {
			ResultData result = results[i];
			String attributGruppenPid = result.getDataDescription().getAttributeGroup().getPid();
			if (attributGruppenPid.equals("atg.anzeigeQuerschnittEigenschaftSoll"))
			{
				if (result.hasData()){
					anzeigeQuerschnittEigenschaftenSollVerarbeiten(result);
					}
					else {
						getEingangsPuffer().removeAllElements();
					}
				} else if (attributGruppenPid.equals("atg.anzeigeEigenschaftSoll"))
				{
					// Display set-points are only buffered here; they take effect with the next
					// cross-section set-point.
					anzeigeEigenschaftSollVerarbeiten(result);
				}
			
			else {
				// The state becomes true only when the result has data and the configured
				// attribute's scaled value text equals the configured value text. A result without
				// data counts as false, and it is still passed on so the conversion can send the
				// cleared state.
				if (m_anzeigeQuerschnittQuellenVlt.isVersorgtStromausfall() && attributGruppenPid.equals(m_anzeigeQuerschnittQuellenVlt.getAtgStromausfall().getPid()))
				{
					aktuellerZustand = false;
					if (result.hasData())
					{
						if (result.getData().getScaledValue(m_anzeigeQuerschnittQuellenVlt.getAttributStromausfall()).getValueText().equals(m_anzeigeQuerschnittQuellenVlt.getAttributWertStromausfall()))
							aktuellerZustand = true;
						
					}
					m_debug.fine("Stromausfall " + aktuellerZustand + " am AnzeigeQuerschnitt " + m_anzeigeQuerschnitt);
					anzeigeQuerschnittStromausfallVerarbeiten(result,m_anzeigeQuerschnitt,result.getObject(),aktuellerZustand );
				}
				// A separate if rather than else-if, so a group configured for both power failure
				// and door contact runs both handlers for the same result.
				if (m_anzeigeQuerschnittQuellenVlt.isVersorgtTuerkontakt() && attributGruppenPid.equals(m_anzeigeQuerschnittQuellenVlt.getAtgTuerkontakt().getPid()))
				{
					aktuellerZustand = false;
					if (result.hasData())
					{
						if (result.getData().getScaledValue(m_anzeigeQuerschnittQuellenVlt.getAttributTuerkontakt()).getValueText().equals(m_anzeigeQuerschnittQuellenVlt.getAttributWertTuerkontakt()))
							aktuellerZustand = true;
						
					}
					m_debug.fine("Türkontakt " + aktuellerZustand + " am AnzeigeQuerschnitt " + m_anzeigeQuerschnitt);
					anzeigeQuerschnittTuerkontaktVerarbeiten(result,m_anzeigeQuerschnitt,result.getObject(),aktuellerZustand );
				}
			}
		}
	}


	/**
	 * Sends one telegram per buffered display named in the set-point, then an actor trigger
	 * telegram, and then the brightness and operating-mode conversion results. All of them share
	 * one send time taken before the first send.
	 */
	private void anzeigeQuerschnittEigenschaftenSollVerarbeiten (ResultData result)
	{
		Vector<ResultData> rohTelegramm = new Vector<ResultData>();
		ResultData ergebnisGefiltert = null;
		boolean keinModulGefunden = false;

		Data sollDaten = result.getData();
		long sollZeitstempel = sollDaten.getTimeValue("SollZeitpunkt").getMillis();
		Data.ReferenceArray anzeigen = sollDaten.getReferenceArray("Anzeigen");
		String anzeigePID;
		SystemObject anzeigeCO;


		// Three nested matches: the display must be referenced in the set-point, present in the
		// buffer and part of this cross-section. With a buffer of [A, B], a reference list of [B,
		// C] and own displays [A, B, C], only B is processed.
		for (int i=0; i<anzeigen.getLength();i++)
		{

			anzeigeCO = anzeigen.getReferenceValue(i).getSystemObject();
			anzeigePID = anzeigeCO.getPid();
			for (int j=0; j<getEingangsPuffer().size();j++)
			{
				ResultData daten = getEingangsPuffer().get(j);
				if (daten.getObject().getPid().equals(anzeigePID))
				{

					for (int k=0; k<m_anzeigen.size(); k++)
					{
						Anzeige anzeigeObjekt = m_anzeigen.get(k);
						if (anzeigeObjekt.getPid().equals(anzeigePID))
						{
							// Each display turns its buffered result into a telegram using the
							// set-point time; a null result means that display contributes
							// nothing.
							ResultData telegramm = anzeigeObjekt.anzeigeVerarbeiten(daten,new Long(sollZeitstempel));
							if (telegramm!=null)
							{
								rohTelegramm.add(telegramm);
							}
						}
					}
				}
			}
		}

		// The trigger telegram for the actor's EAK is added last, so it is sent after every
		// display telegram of this set-point.
		AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt.get(getPid());
		if (anzeigeQuerschnittAktorTls!=null){

			SystemObject eak = anzeigeQuerschnittAktorTls.getEak();
			Data data = m_connection.createData(m_dataModel.getAttributeGroup("atg.tlsEinzelTelegrammSenden"));
			data.getScaledValue("Senden").setText("senden");
			AttributeGroup atg = cyvivik.kex.tls.ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.tlsEinzelTelegrammSenden");
			Aspect asp = cyvivik.kex.tls.ZwischenschichtAq.getConnection().getDataModel().getAspect("asp.tlsVorgabe");
			// The set-point time given here is replaced by the current time before sending.
			rohTelegramm.add(new ResultData(eak, new DataDescription(atg,asp), sollZeitstempel, data));
		}


		// One timestamp is taken for all telegrams, so every telegram of this set-point carries
		// the same data time.
		Date aktuellesDatum = new Date();
		for (int i =0;i<rohTelegramm.size();i++)
		{
			ResultData telegramm = rohTelegramm.get(i);
			telegramm.setDataTime(aktuellesDatum.getTime());
			try {
				m_connection.sendData(telegramm);
			} catch (DataNotSubscribedException ex) {
				// A failed send caused by a missing registration registers this object as sender
				// for that object and description. It then waits 500 ms and retries once. The
				// registration stays in place, so later sends of the same description go straight
				// through.
				DataDescription dd = telegramm.getDataDescription();
				List<SystemObject> quelle = new ArrayList<SystemObject>();
				quelle.add(telegramm.getObject());
				try {
					m_connection.subscribeSender(this, quelle, dd, SenderRole.sender());
					m_debug.finest("Datenanmeldung erfolgt " + quelle + " " +  dd);
				} catch (OneSubscriptionPerSendData e1) {
					e1.printStackTrace();
				}
				try {
					// Gives the registration time to be confirmed before the retry; a retry
					// without confirmation ends in SendSubscriptionNotConfirmed, which is only
					// logged.
					Thread.sleep( 500 );
				} catch ( InterruptedException e1 ) {
					e1.printStackTrace();
				}
				try {
					m_connection.sendData(telegramm);
				} catch (DataNotSubscribedException ex1) {
					ex1.printStackTrace();
				} catch (SendSubscriptionNotConfirmed e) {
					m_debug.warning("Ich 3",e);
				}
			} catch (SendSubscriptionNotConfirmed e) {
				m_debug.warning("Ich 4",e);
			}
		}
		
		// The buffer is emptied even when nothing was sent, so display set-points must arrive
		// again before the next cross-section set-point to be included.
		getEingangsPuffer().removeAllElements();

		
		if (anzeigeQuerschnittAktorTls!=null){
			m_debug.fine("Umsetzung " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung().getPid() + " "+ result.toString());
			SystemObject so = result.getObject();
			AttributeGroup attributGruppe = result.getDataDescription().getAttributeGroup();
			Aspect aspekt = result.getDataDescription().getAspect();

			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung();

			int anzahl = anzeigeQuerschnittTypUmsetzung.getListeUmsetzungHelligkeit().size();
	
			// Tries the configured brightness modules in list order and stops at the first one
			// that returns a result; the flag turns true at that point. Entries without a class
			// name are skipped. With modules [none, A→null, B→result, C], B's result is used and C
			// is never loaded.
			for (int h=0;h<anzahl && !keinModulGefunden;h++)
			{
				GlobalUmsetzung umsetzungsModul = anzeigeQuerschnittTypUmsetzung.getListeUmsetzungHelligkeit().get(h);
				if (umsetzungsModul.getUmsetzungsModul()!=null)
				{
					String klassenName = umsetzungsModul.getUmsetzungsModul();
										
					ergebnisGefiltert = umsetzungHelligkeitAbarbeiten(klassenName, result, new Long(sollZeitstempel),so, attributGruppe,aspekt,
							anzeigeQuerschnittTypUmsetzung,h);
					if (ergebnisGefiltert != null)
					{
						keinModulGefunden = true;
					}
				}
			}
			// When no module gave a result, or the list is empty, the default class is tried with
			// index -1.
			if (keinModulGefunden == false)
			{
				ergebnisGefiltert = umsetzungHelligkeitAbarbeiten(klassenNameDefault, result, new Long(sollZeitstempel),so, attributGruppe,aspekt,
						anzeigeQuerschnittTypUmsetzung,-1);
			}
			if (ergebnisGefiltert != null) 
			{
				
				// The converted result gets the same data time as the telegrams, then goes through
				// the same register-wait-retry path on a missing registration.
				ergebnisGefiltert.setDataTime(aktuellesDatum.getTime());
			
				try {
					m_debug.fine("Senden Helligkeit " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt().getPid());
					m_connection.sendData(ergebnisGefiltert);
				} catch (DataNotSubscribedException ex) {
					DataDescription dd = ergebnisGefiltert.getDataDescription();
					List<SystemObject> quelle = new ArrayList<SystemObject>();
					quelle.add(ergebnisGefiltert.getObject());
					try {
						m_connection.subscribeSender(this, quelle, dd, SenderRole.sender());
						m_debug.finest("Datenanmeldung erfolgt " + quelle + " " +  dd);
					} catch (OneSubscriptionPerSendData e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep( 500 );
					} catch ( InterruptedException e ) {
						e.printStackTrace();
					}
					try {
						m_connection.sendData(ergebnisGefiltert);
					} catch (DataNotSubscribedException ex1) {
						ex1.printStackTrace();
					} catch (SendSubscriptionNotConfirmed e) {
						m_debug.warning("Ich 2",e);
					}
				} catch (SendSubscriptionNotConfirmed e) {
					m_debug.warning("Ich 1",e);
				}
		}
	}
		// The flag is reset so the operating-mode search starts fresh after the brightness search
		// may have set it.
		keinModulGefunden = false;
		if (anzeigeQuerschnittAktorTls!=null){
			m_debug.fine("Umsetzung " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung().getPid() + " "+ result.toString());
			SystemObject so = result.getObject();
			AttributeGroup attributGruppe = result.getDataDescription().getAttributeGroup();
			Aspect aspekt = result.getDataDescription().getAspect();

			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung();

			int anzahl = anzeigeQuerschnittTypUmsetzung.getListeUmsetzungBetriebsart().size();
			
			for (int h=0;h<anzahl && !keinModulGefunden;h++)
			{
				GlobalUmsetzung umsetzungsModul = anzeigeQuerschnittTypUmsetzung.getListeUmsetzungBetriebsart().get(h);
				if (umsetzungsModul.getUmsetzungsModul()!=null)
				{
					String klassenName = umsetzungsModul.getUmsetzungsModul();
										
					ergebnisGefiltert = umsetzungBetriebsartAbarbeiten(klassenName, result, new Long(sollZeitstempel),so, attributGruppe,aspekt,
							anzeigeQuerschnittTypUmsetzung,h);
					if (ergebnisGefiltert != null)
					{
						keinModulGefunden = true;
					}
				}
			}
			if (keinModulGefunden == false)
			{
				ergebnisGefiltert = umsetzungBetriebsartAbarbeiten(klassenNameDefault, result, new Long(sollZeitstempel),so, attributGruppe,aspekt,
						anzeigeQuerschnittTypUmsetzung,-1);
			}
			if (ergebnisGefiltert != null) 
			{
				
				ergebnisGefiltert.setDataTime(aktuellesDatum.getTime());
			
				try {
					m_debug.fine("Senden Betriebsart " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt().getPid());
					m_connection.sendData(ergebnisGefiltert);
				} catch (DataNotSubscribedException ex) {
					DataDescription dd = ergebnisGefiltert.getDataDescription();
					List<SystemObject> quelle = new ArrayList<SystemObject>();
					quelle.add(ergebnisGefiltert.getObject());
					try {
						m_connection.subscribeSender(this, quelle, dd, SenderRole.sender());
						m_debug.finest("Datenanmeldung erfolgt " + quelle + " " +  dd);
					} catch (OneSubscriptionPerSendData e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep( 500 );
					} catch ( InterruptedException e ) {
						e.printStackTrace();
					}
					try {
						m_connection.sendData(ergebnisGefiltert);
					} catch (DataNotSubscribedException ex1) {
						ex1.printStackTrace();
					} catch (SendSubscriptionNotConfirmed e) {
						m_debug.warning("Ich 5",e);
					}
				} catch (SendSubscriptionNotConfirmed e) {
					m_debug.warning("Ich 6",e);
				}
		}

	}
	}


	/**
	 * Always uses the default class. The returned result keeps the data time of the incoming
	 * source result rather than the current time.
	 */
	private void anzeigeQuerschnittStromausfallVerarbeiten (ResultData result, SystemObject anzeigeQuerschnitt, SystemObject quelle, boolean aktuellerZustand)
	{

	ResultData ergebnisGefiltert = null;
	String klassenName = "cyvivik.kex.tls.AnzeigeQuerschnittTypUmsetzungTlsDefault";
									
	ergebnisGefiltert = umsetzungStromausfallAbarbeiten(klassenName, anzeigeQuerschnitt, quelle,aktuellerZustand);


	m_debug.fine("Stromausfall " + ergebnisGefiltert);
	if (ergebnisGefiltert != null) 
	{
		
		ergebnisGefiltert.setDataTime(result.getDataTime());

		try {
			m_debug.fine("Senden Stromausfall " + anzeigeQuerschnitt.getPid());
			// There is no register-and-retry path here, so the send only succeeds if a sender
			// registration for the returned description already exists; otherwise a warning is
			// logged.
			m_connection.sendData(ergebnisGefiltert);
		} catch (DataNotSubscribedException ex) {
			m_debug.warning("Stromausfall 1",ex);
		} catch (SendSubscriptionNotConfirmed ex) {
			m_debug.warning("Stromausfall 2",ex);
		}
	}
	}


	/**
	 * Same flow as power failure, using the door-contact method of the default class.
	 */
	private void anzeigeQuerschnittTuerkontaktVerarbeiten (ResultData result, SystemObject anzeigeQuerschnitt, SystemObject quelle, boolean aktuellerZustand)
	{

	ResultData ergebnisGefiltert = null;
	String klassenName = "cyvivik.kex.tls.AnzeigeQuerschnittTypUmsetzungTlsDefault";
									
	ergebnisGefiltert = umsetzungTuerkontaktAbarbeiten(klassenName, anzeigeQuerschnitt, quelle,aktuellerZustand);

	m_debug.fine("Türkontakt " + ergebnisGefiltert);
	if (ergebnisGefiltert != null) 
	{
		
		ergebnisGefiltert.setDataTime(result.getDataTime());

		try {
			m_debug.fine("Senden Türkontakt " + anzeigeQuerschnitt.getPid());
			m_connection.sendData(ergebnisGefiltert);
		} catch (DataNotSubscribedException ex) {
			m_debug.warning("Türkontakt 1",ex);
		} catch (SendSubscriptionNotConfirmed ex) {
			m_debug.warning("Türkontakt 2",ex);
		}
	}
	}



	/**
	 * Loads the named class, creates a new instance per call and invokes the brightness method
	 * selected by the attribute group. It returns that method's result, or null when no table row
	 * matches or a checked reflection error occurs; those errors are logged.
	 */
	public ResultData umsetzungHelligkeitAbarbeiten (String umsetzungsModulHelligkeit, ResultData result, Long timeStamp,
			SystemObject so, AttributeGroup attributGruppe, Aspect aspekt,
			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung, int umsetzungsmodulIndex)
	{
		ResultData ergebnisGefiltert = null;
		
		Class klasse = null;

		String methodenNamePlusParameterListe = null;

		m_debug.fine("anzeigeQuerschnittUmsetzungHelligkeitAbarbeiten " + umsetzungsModulHelligkeit + " object " + so + " result " + result);

		try {
			// The class must have a public constructor whose parameter types are exactly five
			// HashMap parameters, since getConstructor matches declared types exactly. It receives
			// the five shared tables of ZwischenschichtAq.
			klasse = Class.forName(umsetzungsModulHelligkeit); 

			
			Class args[] = new Class[5];
			args[0] = HashMap.class;
			args[1] = HashMap.class;
			args[2] = HashMap.class;
			args[3] = HashMap.class;
			args[4] = HashMap.class;
			
	        Object [] initargs = new Object[5];
	        initargs[0] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyDes();
	        initargs[1] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt();
	        initargs[2] = m_zwischenschichtAq.getListeAnzeigeQuerschnittEigenschaftIst();
	        initargs[3] = m_zwischenschichtAq.getListeAnzeigeQuerschnittSchaltbarkeitNba();
	        initargs[4] = m_zwischenschichtAq.getListeAnzeigeQuerschnittStatus();

	    	Constructor k = klasse.getConstructor(args); 
	    	Object ao = k.newInstance(initargs); 

			Method methode = null;
			
			// The matching method must be public with parameters (ResultData, Long); a primitive
			// long parameter would not match and raises NoSuchMethodException.
			for (int i=0;i<methodenHelligkeit.length;i++)
			{
				if (attributGruppe.getPid().equals(methodenHelligkeit[i][0]))
				{
					methodenNamePlusParameterListe = methodenHelligkeit[i][1];  
					methode = klasse.getMethod(methodenNamePlusParameterListe,ResultData.class,Long.class);

					break;
				}
			}

			if (methode!=null)
			{
					// Exceptions thrown inside the conversion method arrive wrapped in
					// InvocationTargetException and are only logged. A return value that is not a
					// ResultData raises ClassCastException, which is not caught here.
					ergebnisGefiltert = (ResultData)methode.invoke(ao,result,timeStamp);
			}
		} catch (ClassNotFoundException e) {
			m_debug.error("Klasse '" + umsetzungsModulHelligkeit + "' für das Abarbeiten der Helligkeitsumsetzung konnte nicht geladen werden.");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			m_debug.error("Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "' existiert nicht.");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			m_debug.error("InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		} catch (InstantiationException e) {
			m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		}
		return ergebnisGefiltert;
	}

	/**
	 * Same loading and invocation as the brightness conversion, but the method name comes from the
	 * operating-mode table.
	 */
	public ResultData umsetzungBetriebsartAbarbeiten (String umsetzungsModulBetriebsart, ResultData result, Long timeStamp,
			SystemObject so, AttributeGroup attributGruppe, Aspect aspekt,
			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung, int umsetzungsmodulIndex)
	{
		ResultData ergebnisGefiltert = null;
		
		Class klasse = null;

		String methodenNamePlusParameterListe = null;

		m_debug.fine("anzeigeQuerschnittUmsetzungBetriebsartAbarbeiten " + umsetzungsModulBetriebsart + " object " + so + " result " + result);

		try {
			klasse = Class.forName(umsetzungsModulBetriebsart); 

			
			Class args[] = new Class[5];
			args[0] = HashMap.class;
			args[1] = HashMap.class;
			args[2] = HashMap.class;
			args[3] = HashMap.class;
			args[4] = HashMap.class;
			
	        Object [] initargs = new Object[5];
	        initargs[0] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyDes();
	        initargs[1] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt();
	        initargs[2] = m_zwischenschichtAq.getListeAnzeigeQuerschnittEigenschaftIst();
	        initargs[3] = m_zwischenschichtAq.getListeAnzeigeQuerschnittSchaltbarkeitNba();
	        initargs[4] = m_zwischenschichtAq.getListeAnzeigeQuerschnittStatus();

	    	Constructor k = klasse.getConstructor(args); 
	    	Object ao = k.newInstance(initargs); 

			Method methode = null;
			
			for (int i=0;i<methodenBetriebsart.length;i++)
			{
				if (attributGruppe.getPid().equals(methodenBetriebsart[i][0]))
				{
					methodenNamePlusParameterListe = methodenBetriebsart[i][1];  
					methode = klasse.getMethod(methodenNamePlusParameterListe,ResultData.class,Long.class);

					break;
				}
			}

			if (methode!=null)
			{
					ergebnisGefiltert = (ResultData)methode.invoke(ao,result,timeStamp);
			}
		} catch (ClassNotFoundException e) {
			m_debug.error("Klasse '" + umsetzungsModulBetriebsart + "' für das Abarbeiten der Betriebsartumsetzung konnte nicht geladen werden.");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			m_debug.error("Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "' existiert nicht.");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			m_debug.error("InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		} catch (InstantiationException e) {
			m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		}
		return ergebnisGefiltert;
	}

	
	/**
	 * Loads the named class with the same five-HashMap constructor and calls its power-failure
	 * method with the cross-section, the reporting source and the state. The boolean from the
	 * caller is boxed to Boolean to match the looked-up signature.
	 */
	public ResultData umsetzungStromausfallAbarbeiten (String umsetzungsModulStromausfall, SystemObject anzeigeQuerschnitt,SystemObject quelle, Boolean aktuellerZustand)
	{
		ResultData ergebnisGefiltert = null;
		
		Class klasse = null;

		String methodenNamePlusParameterListe = null;

		m_debug.fine("anzeigeQuerschnittStromausfallAbarbeiten " + umsetzungsModulStromausfall + " anzeigeQuerschnitt " + anzeigeQuerschnitt + " de " + quelle + " Stromausfall " + aktuellerZustand);

		try {
			klasse = Class.forName(umsetzungsModulStromausfall); 

			
			Class args[] = new Class[5];
			args[0] = HashMap.class;
			args[1] = HashMap.class;
			args[2] = HashMap.class;
			args[3] = HashMap.class;
			args[4] = HashMap.class;

	        Object [] initargs = new Object[5];
	        initargs[0] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyDes();
	        initargs[1] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt();
	        initargs[2] = m_zwischenschichtAq.getListeAnzeigeQuerschnittEigenschaftIst();
	        initargs[3] = m_zwischenschichtAq.getListeAnzeigeQuerschnittSchaltbarkeitNba();
	        initargs[4] = m_zwischenschichtAq.getListeAnzeigeQuerschnittStatus();

	    	Constructor anzeigeQuerschnittTypUmsetzungTls = klasse.getConstructor(args); 
	    	Object objektTypUmsetzung = anzeigeQuerschnittTypUmsetzungTls.newInstance(initargs); 

			Method methode = null;
			
			methodenNamePlusParameterListe = methodeStromausfall;  
			// The method name is fixed rather than chosen from a table, so any class passed in
			// must declare it with exactly (SystemObject, SystemObject, Boolean).
			methode = klasse.getMethod(methodenNamePlusParameterListe,SystemObject.class,SystemObject.class,Boolean.class);

			if (methode!=null)
			{
					ergebnisGefiltert = (ResultData)methode.invoke(objektTypUmsetzung,anzeigeQuerschnitt, quelle, aktuellerZustand);
			}
		} catch (ClassNotFoundException e) {
			m_debug.error("Klasse '" + umsetzungsModulStromausfall + "' für das Abarbeiten des Stromausfalls konnte nicht geladen werden.");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			m_debug.error("Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "' existiert nicht.");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			m_debug.error("InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		} catch (InstantiationException e) {
			m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		}
		return ergebnisGefiltert;
	}
	
	/**
	 * Same as the power-failure conversion, but calls the door-contact method.
	 */
	public ResultData umsetzungTuerkontaktAbarbeiten (String umsetzungsModulTuerkontakt, SystemObject anzeigeQuerschnitt,SystemObject quelle, Boolean aktuellerZustand)
	{
		ResultData ergebnisGefiltert = null;
		
		Class klasse = null;

		String methodenNamePlusParameterListe = null;

		m_debug.fine("anzeigeQuerschnittTuerkontaktAbarbeiten " + umsetzungsModulTuerkontakt + " anzeigeQuerschnitt " + anzeigeQuerschnitt + " de " + quelle + " Türkontakt " + aktuellerZustand);

		try {
			klasse = Class.forName(umsetzungsModulTuerkontakt); 

			
			Class args[] = new Class[5];
			args[0] = HashMap.class;
			args[1] = HashMap.class;
			args[2] = HashMap.class;
			args[3] = HashMap.class;
			args[4] = HashMap.class;

	        Object [] initargs = new Object[5];
	        initargs[0] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyDes();
	        initargs[1] = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt();
	        initargs[2] = m_zwischenschichtAq.getListeAnzeigeQuerschnittEigenschaftIst();
	        initargs[3] = m_zwischenschichtAq.getListeAnzeigeQuerschnittSchaltbarkeitNba();
	        initargs[4] = m_zwischenschichtAq.getListeAnzeigeQuerschnittStatus();

	    	Constructor anzeigeQuerschnittTypUmsetzungTls = klasse.getConstructor(args); 
	    	Object objektTypUmsetzung = anzeigeQuerschnittTypUmsetzungTls.newInstance(initargs); 

			Method methode = null;
			
			methodenNamePlusParameterListe = methodeTuerkontakt;  
			methode = klasse.getMethod(methodenNamePlusParameterListe,SystemObject.class,SystemObject.class,Boolean.class);

			if (methode!=null)
			{
					ergebnisGefiltert = (ResultData)methode.invoke(objektTypUmsetzung,anzeigeQuerschnitt, quelle, aktuellerZustand);
			}
		} catch (ClassNotFoundException e) {
			m_debug.error("Klasse '" + umsetzungsModulTuerkontakt + "' für das Abarbeiten des Türkontakts konnte nicht geladen werden.");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			m_debug.error("Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "' existiert nicht.");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			m_debug.error("InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		} catch (InstantiationException e) {
			m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenNamePlusParameterListe + "()' in der Klasse '" + klasse + "'.");
			e.printStackTrace();
		}
		return ergebnisGefiltert;
	}

	/**
	 * Replaces the buffered entry for the result's display. With a buffer of [A1, B1] and a new
	 * A2, the buffer becomes [B1, A2]; a new A without data leaves [B1].
	 */
	private void anzeigeEigenschaftSollVerarbeiten (ResultData result)
	{
		int inhaltPos = -1;
		String pid =  result.getObject().getPid();
		for (int i=0;i<getEingangsPuffer().size();i++)
		{
			ResultData zwischenSpeicher = getEingangsPuffer().get(i);
		    	if(zwischenSpeicher.getObject().getPid().equals(pid))
		{
		    	inhaltPos = i;
			break;
		}
	}
		if (inhaltPos !=-1)
		{
		    	getEingangsPuffer().removeElementAt(inhaltPos);
		}
		// A result without data is not re-added, so it simply removes that display from the
		// buffer.
		if (result.hasData()) 
		{
		    	getEingangsPuffer().add(result);
		}
	}

	/**
	 * Send-control notifications are ignored.
	 */
	@Override
    public void dataRequest(SystemObject object,
			DataDescription dataDescription, byte state) {

	}

	/**
	 * Returning false declines send-control callbacks for the registrations made with this sender.
	 */
	@Override
    public boolean isRequestSupported(SystemObject object,
			DataDescription dataDescription) {
		return false;
	}

    public String getPid()
    {
    	return m_anzeigeQuerschnitt.getPid();
    }

	public Dirigent getDirigent() {
		return m_dirigent;
	}

	public void setDirigent(Dirigent dirigent) {
		m_dirigent = dirigent;
	}

	/**
	 * When a Dirigent is set, the set-point drain registration goes to the Dirigent's receiver
	 * instead of this object. Extra sources are always registered with this object, so their data
	 * always reaches this update.
	 */
	public ClientReceiverInterface getEmpfaenger() {
		ClientReceiverInterface empfaenger = this;
		if (getDirigent() != null)
			empfaenger = getDirigent().getEmpfaenger();
		return empfaenger;
	}

	public ClientSenderInterface getSender() {
		return this;
	}

	/**
	 * Registers the set-point drain and then each extra source. ReceiveOptions.delta() delivers a
	 * source's data only when it changes. A NullPointerException during registration ends the
	 * process.
	 */
	public void anmeldungDatenempfang() {
		anmeldungDatenempfang(getEmpfaenger());
		if (m_zusaetzlichAnzumeldendeDaten.size()>0)
		{
			for (SystemObject so: m_zusaetzlichAnzumeldendeDaten.keySet())
			{
				DataDescription datenBeschreibung = m_zusaetzlichAnzumeldendeDaten.get(so);
				try {
					m_connection.subscribeReceiver(this, so,datenBeschreibung,ReceiveOptions.delta(),ReceiverRole.receiver());
				} catch (NullPointerException e)
				{
					e.printStackTrace();
					System.exit(0);
				}
			}
		}
	}
	/**
	 * Registers this object as source for the two state descriptions.
	 */
	public void anmeldungDatenversand() {
		anmeldungDatenversand(getSender());
	}
	/**
	 * A data time of 0 leaves the result's own time unchanged. Send failures are only printed, and
	 * true is returned in every case.
	 */
	public boolean datenSenden(ResultData result, long datenZeit)
	{
		if (datenZeit!= 0) result.setDataTime(datenZeit);
		try {
		m_connection.sendData(result);
		} catch (DataNotSubscribedException e) {
		e.printStackTrace();
		} catch (SendSubscriptionNotConfirmed e) {
		e.printStackTrace();
		}
		return true;
	}
	/**
	 * Returns the live buffer itself, so callers changing it also change what the next set-point
	 * processes.
	 */
	public Vector<ResultData> getEingangsPuffer() {
		return m_eingangsPuffer;
	}
}
