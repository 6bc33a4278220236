/*
 * Represents one configured dirigent object on the data connection, registering as source for
 * atg.dirigentEigenschaftIst/asp.aqZustand and as drain for
 * atg.dirigentEigenschaftSoll/asp.aqVorgabe. Incoming results reach update, which routes them by
 * attribute group. Display target data is kept in an input buffer holding one entry per display
 * pid. Dirigent target data is converted by conversion classes loaded by name through reflection,
 * and the first non-null telegram is sent. Registration as sender must precede datenSenden,
 * otherwise sending reports false.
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
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import cyvivik.kex.tls.DirigentAktorTls;
import cyvivik.kex.tls.DirigentUmsetzungTls;
import cyvivik.kex.tls.GlobalUmsetzung;
import cyvivik.kex.tls.ZwischenschichtAq;

public class Dirigent implements ClientReceiverInterface, ClientSenderInterface {
	private static Debug m_debug = Debug.getLogger();
	private ConfigurationObject m_dirigent;
	private ClientDavInterface m_connection;
	private DataModel m_dataModel;
	/**
	 * Actors keyed by dirigent pid; looked up with getPid() when target data arrives and handed
	 * unchanged to every conversion class constructor.
	 */
	private HashMap<String, DirigentAktorTls> m_listeDirigentAktorTlsKeyDirigent;
	private ZwischenschichtAq m_zwischenschichtAq;
	private java.util.Vector<AnzeigeQuerschnitt> m_anzeigeQuerschnitte = new java.util.Vector<AnzeigeQuerschnitt>();
	/**
	 * Each row is {attribute group pid, aspect pid}, read through the column indices
	 * ZwischenschichtAq.ATG and ZwischenschichtAq.ASP; one sender registration is made per row.
	 */
	private String[][] m_datenversandAttributGruppeAspekt = new String[][] {
		{"atg.dirigentEigenschaftIst","asp.aqZustand"}};
	/**
	 * Latest result per display object, at most one per pid; it is filled by
	 * anzeigeEigenschaftSollVerarbeiten and emptied when a dirigent target result without data
	 * arrives.
	 */
	private Vector<ResultData> m_eingangsPuffer = new Vector<ResultData>();
	/**
	 * Maps an attribute group pid to the method name called on a conversion object; groups not
	 * listed here make umsetzungAbarbeiten return null without invoking anything.
	 */
	private String[][] m_methoden = new String[][] {
		{"atg.dirigentEigenschaftSoll","dirigentEigenschaftSoll"}};
	
	public Dirigent(ClientDavInterface connection, ZwischenschichtAq zwischenschichtAq,
							   ConfigurationObject dirigent, Vector<AnzeigeQuerschnitt> anzeigeQuerschnitte,
							   HashMap<String,DirigentAktorTls> listeDirigentAktorTlsKeyDirigent) {
		m_connection = connection;
		m_zwischenschichtAq = zwischenschichtAq;
		m_dirigent = dirigent;
		m_listeDirigentAktorTlsKeyDirigent = listeDirigentAktorTlsKeyDirigent;
		// The data model is fetched once here and is used by every registration method to resolve
		// attribute groups and aspects.
		m_dataModel = m_connection.getDataModel();
		List<SystemObject> anzeigeQuerschnittObjekte = m_dirigent.getNonMutableSet("AnzeigeQuerschnitte").getElements();
		for(int i=0;i<anzeigeQuerschnittObjekte.size();++i){
			String pid = anzeigeQuerschnittObjekte.get(i).getPid();
			for(int j=0;j<anzeigeQuerschnitte.size();++j){
				AnzeigeQuerschnitt anzeigeQuerschnitt = anzeigeQuerschnitte.get(j);
				if(pid.equals(anzeigeQuerschnitt.getPid())){
				}
			}
		}
	}

	protected void anmeldungDatenversand(ClientSenderInterface sender){
		for(int i=0;i<m_datenversandAttributGruppeAspekt.length;++i){
			AttributeGroup atg = m_dataModel.getAttributeGroup(m_datenversandAttributGruppeAspekt[i][ZwischenschichtAq.ATG]);
			Aspect asp = m_dataModel.getAspect(m_datenversandAttributGruppeAspekt[i][ZwischenschichtAq.ASP]);
			DataDescription dd = new DataDescription(atg,asp);
			m_debug.config("Anmeldung Quelle " + m_dirigent + " " + dd);
			try{
				// Registered in the source role; requests are not supported, as isRequestSupported
				// shows.
				m_connection.subscribeSender(sender,m_dirigent,dd,SenderRole.source());
			}
			catch(OneSubscriptionPerSendData e){
				e.printStackTrace();
				System.exit(0);
			}
		}
	}

	protected void abmeldungDatenversand(ClientSenderInterface sender){
		AttributeGroup atg = m_dataModel.getAttributeGroup("atg.dirigentEigenschaftIst");
		Aspect asp = m_dataModel.getAspect("asp.aqZustand");
		DataDescription dd = new DataDescription(atg,asp);
		m_debug.config("Abmeldung " + m_dirigent + " " + dd);
		// Removes the same pair that the single row of m_datenversandAttributGruppeAspekt
		// registers.
		m_connection.unsubscribeSender(sender,m_dirigent,dd);
	}
	
	protected void anmeldungDatenempfang(ClientReceiverInterface empfaenger){
		AttributeGroup atg = m_dataModel.getAttributeGroup("atg.dirigentEigenschaftSoll");
		Aspect asp = m_dataModel.getAspect("asp.aqVorgabe");
		DataDescription dd = new DataDescription(atg,asp);
		m_debug.config("Anmeldung Senke " + m_dirigent.getPid() + " " + dd);
		try{
			// Drain role with normal receive options; the results arrive in update of the given
			// receiver.
			m_connection.subscribeReceiver(empfaenger,m_dirigent,dd,ReceiveOptions.normal(),ReceiverRole.drain());
		}
		catch(NullPointerException e){
			e.printStackTrace();
			System.exit(0);
		}
	}

	protected void abmeldungDatenempfang(ClientReceiverInterface empfaenger){
		AttributeGroup atg = m_dataModel.getAttributeGroup("atg.dirigentEigenschaftSoll");
		Aspect asp = m_dataModel.getAspect("asp.aqVorgabe");
		DataDescription dd = new DataDescription(atg,asp);
		m_debug.config("Abmeldung " + m_dirigent.getPid() + " " + dd);
		m_connection.unsubscribeReceiver(empfaenger,m_dirigent,dd);
	}	
		
	/**
	 * Results of any other attribute group are ignored.
	 */
	public void update(ResultData[] resultate) {
		for(ResultData r:resultate){
			String atg = r.getDataDescription().getAttributeGroup().getPid();
			if(atg.equals("atg.dirigentEigenschaftSoll")){
				if(r.hasData()){
					dirigentEigenschaftenSollVerarbeiten(r);
				}
				else{
					// A dirigent target without data invalidates all buffered display targets.
					getEingangsPuffer().removeAllElements();
				}
			}
			else if(atg.equals("atg.anzeigeQuerschnittEigenschaftSoll")){
				anzeigeQuerschnittEigenschaftenSollVerarbeiten(r);
			}
			
			else if(atg.equals("atg.anzeigeEigenschaftSoll")){
				anzeigeEigenschaftSollVerarbeiten(r);
			}

		}
	}

	private void dirigentEigenschaftenSollVerarbeiten(ResultData resultat){
		System.out.println("dirigentEigenschaftenSollVerarbeiten " + resultat);
		// Erst die Module der DirigentUmsetzung, dann die Standardumsetzung; das erste Ergebnis wird gesendet
		DirigentAktorTls aktor = m_listeDirigentAktorTlsKeyDirigent.get(getPid());
		ResultData telegramm = null;
		// Stops at the first module returning a telegram; entries without a module name are
		// skipped, and the loop index is passed on as the module index.
		for(int i=0;aktor!=null && telegramm==null && i<aktor.getDirigentUmsetzung().getListeGlobalUmsetzung().size();++i){
			GlobalUmsetzung umsetzung = (GlobalUmsetzung)aktor.getDirigentUmsetzung().getListeGlobalUmsetzung().get(i);
			if(umsetzung.getUmsetzungsModul()!=null){
				telegramm = umsetzungAbarbeiten(umsetzung.getUmsetzungsModul(),resultat,m_connection.getTime(),resultat.getObject(),resultat.getDataDescription().getAttributeGroup(),resultat.getDataDescription().getAspect(),aktor.getDirigentUmsetzung(),i);
			}
		}
		if(aktor!=null && telegramm==null){
			// Fallback when no listed module produced a telegram; index -1 marks the default
			// conversion.
			telegramm = umsetzungAbarbeiten("cyvivik.kex.tls.DirigentUmsetzungTlsDefault",resultat,m_connection.getTime(),resultat.getObject(),resultat.getDataDescription().getAttributeGroup(),resultat.getDataDescription().getAspect(),aktor.getDirigentUmsetzung(),-1);
		}
		if(telegramm!=null){
			// Time 0 leaves the data time of the telegram unchanged.
			datenSenden(telegramm,0);
		}
	}
	
	

	private void anzeigeQuerschnittEigenschaftenSollVerarbeiten(ResultData resultat){
		Data daten = resultat.getData();
		Long sollZeitpunkt = daten.getTimeValue("SollZeitpunkt").getMillis();
		Data.ReferenceArray anzeigen = daten.getReferenceArray("Anzeigen");
		for(int i=0;i<anzeigen.getLength();++i){
			SystemObject anzeige = anzeigen.getReferenceValue(i).getSystemObject();
			for(int j=0;j<getEingangsPuffer().size();++j){
				if (getEingangsPuffer().get(j).getObject().getPid().equals(anzeige.getPid())) {
					for(int k=0;k<m_anzeigeQuerschnitte.size();++k){
						if(m_anzeigeQuerschnitte.get(k).getPid().equals(anzeige.getPid())){
						}
					}
				}
			}
		}

	}
	
	
	/**
	 * Keeps one entry per display pid; for example, with buffer [A, B] a new result for A with
	 * data gives [B, A], and one without data gives [B].
	 */
	private void anzeigeEigenschaftSollVerarbeiten(ResultData daten){
		String pid = daten.getObject().getPid();
		int pufferIndex = -1;
		for (int i = 0; i < getEingangsPuffer().size(); i++) {
			if(getEingangsPuffer().get(i).getObject().getPid().equals(pid)){
				pufferIndex=i;
				break;
			}
		}
		
		// Vorhandenen Eintrag derselben Anzeige ersetzen
		if(pufferIndex!=-1){
			getEingangsPuffer().removeElementAt(pufferIndex);
		}
		if (daten.hasData()) {
			getEingangsPuffer().add(daten);
		}
	}
	
	
	public void dataRequest(SystemObject object, DataDescription dataDescription,byte requestFlag) {
	}
	
	
	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		// Source without request handling, so dataRequest does nothing.
		return false;
	}


	/**
	 * Returns the telegram produced by the conversion class, or null if the attribute group has no
	 * entry in m_methoden, the method returns null, or any reflection step fails.
	 */
	public ResultData umsetzungAbarbeiten(String klassenName, ResultData sollResultat, Long sollZeitpunkt, 
			SystemObject objekt, AttributeGroup attributGruppe, Aspect aspekt, 
			DirigentUmsetzungTls dirigentUmsetzung, int umsetzungsmodulIndex) {
		ResultData resultatUmsetzung = null;
		Class umsetzungKlasse = null;
		String methodenName = null;
		m_debug.fine("dirigentUmsetzungAbarbeiten "+klassenName+" object "+objekt+" result "+sollResultat);
		try {
			// The class must be found by its fully qualified name and must have a public
			// constructor taking (HashMap, HashMap), the DE and Dirigent actor lists; otherwise the
			// error is logged and null is returned.
			umsetzungKlasse = Class.forName(klassenName);
			// The first argument is the actor map keyed by DE from the intermediate layer, the
			// second the map keyed by dirigent.
			Constructor constructor = umsetzungKlasse.getConstructor(new Class[] {HashMap.class,
					HashMap.class});
			// A new conversion object is created on each call, so no state is kept between calls.
			Object umsetzungObjekt = constructor.newInstance(m_zwischenschichtAq.getListeDirigentAktorTlsKeyDes(),m_listeDirigentAktorTlsKeyDirigent);
			Method methode = null;
			for(int i=0;i<m_methoden.length;++i){
				if(attributGruppe.getPid().equals(m_methoden[i][0])){
					methodenName = m_methoden[i][1];
					// The method must be public and take (ResultData, Long); the target time is
					// passed boxed.
					methode = umsetzungKlasse.getMethod(methodenName,new Class[]{ResultData.class,Long.class});
					break;
				}
			}
			if(methode!=null){
				// The returned object is cast to ResultData, so the method must return a
				// ResultData or null.
				resultatUmsetzung = (ResultData) methode.invoke(umsetzungObjekt,new Object[]{sollResultat,sollZeitpunkt});
			}
		} 	
		catch (ClassNotFoundException e) {
			m_debug.error("Klasse '"+klassenName+"' f\u00fcr das Abarbeiten der Anzeigenumsetzung konnte nicht geladen werden.");
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
			m_debug.error("Methode '"+methodenName+"()' in der Klasse '"+umsetzungKlasse+"' existiert nicht.");
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			// Exceptions thrown inside the conversion method arrive here wrapped; the result stays
			// null.
			m_debug.error("InvocationTargetException");
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			m_debug.error("Fehler beim Zugriff auf die Methode '"+methodenName+"()' in der Klasse '"+umsetzungKlasse+"'.");
			e.printStackTrace();
		}
		catch (InstantiationException e) {
			m_debug.error("Fehler bei der Instanziierung der Klasse '"+umsetzungKlasse+"'.");
			e.printStackTrace();
		}
		return resultatUmsetzung;
	}
	
	public String getPid(){
		return m_dirigent.getPid();
	}
	
	public ClientReceiverInterface getEmpfaenger(){
		return this;
	}
	
	public ClientSenderInterface getSender() {
		return this;
	}
	
	public void anmeldungDatenempfang(){
		anmeldungDatenempfang(getEmpfaenger());
	}

	public void anmeldungDatenversand(){
		anmeldungDatenversand(getSender());
	}
	
	public boolean datenSenden(ResultData daten,long zeitpunkt){
		// Zero keeps the data time already set in the result; any other value overwrites it.
		if(zeitpunkt!=0){
			daten.setDataTime(zeitpunkt);
		}
		// Send errors are printed and give false.
		try {
			// Sending needs a confirmed sender registration from anmeldungDatenversand; the two
			// exceptions below cover a missing or unconfirmed registration.
			m_connection.sendData(daten);
		} 
		catch (DataNotSubscribedException e) {
			e.printStackTrace();
			return false;
		} 
		catch (SendSubscriptionNotConfirmed e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the live buffer itself, so changes made through it affect the buffered display
	 * targets directly.
	 */
	public Vector<ResultData> getEingangsPuffer(){
		return m_eingangsPuffer;
	}
}
