package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.ClientDavInterface;
import de.bsvrz.dav.daf.main.ClientReceiverInterface;
import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.OneSubscriptionPerSendData;
import de.bsvrz.dav.daf.main.ReceiveOptions;
import de.bsvrz.dav.daf.main.ReceiverRole;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.SenderRole;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.application.StandardApplication;
import de.bsvrz.sys.funclib.application.StandardApplicationRunner;
import de.bsvrz.sys.funclib.commandLineArgs.ArgumentList;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import cyvivik.kex.tls.anzeigenglobal.Anzeige;
import cyvivik.kex.tls.anzeigenglobal.AnzeigeQuerschnitt;
import cyvivik.kex.tls.anzeigenglobal.Dirigent;
import cyvivik.kex.tls.kex.KexInputAnzeige;

/**
 * Application that reads the TLS actor objects for Anzeigen, AnzeigeQuerschnitte and Dirigenten
 * from the configuration, limited to the configuration areas given by -bereiche. It builds the
 * matching lookup maps and domain objects and registers the DEs and domain objects with the data
 * distributor. As a ClientReceiverInterface its update only logs what arrives.
 */
public class ZwischenschichtAq
	implements
		StandardApplication,
		ClientReceiverInterface

{

	private static Debug m_debug;

	/** Verbindung zum Datenverteiler */
	private static ClientDavInterface m_connection = null;

	/** Datenmodell */
	private DataModel m_dataModel;
	
	private String _kb;
	private String[] _kb_liste;
	
	/** Liste der AnzeigeAktorTls unter Verwendung der Pid */
	private HashMap<String, AnzeigeAktorTls> m_listeAnzeigeAktorTls;
	
	/** Liste der AnzeigeAktorTls unter Verwendung der PidDes */
	private HashMap<String, AnzeigeAktorTls> m_listeAnzeigeAktorTlsKeyDes;
	
	/** Liste der AnzeigeAktorTls unter Verwendung der PidAnzeige */
	private HashMap<String, AnzeigeAktorTls> m_listeAnzeigeAktorTlsKeyAnzeige;

	/** Liste der Eigenschaft-Ist-Daten unter Verwendung der Anzeigen-Pid */
	private HashMap<String, Data> m_listeAnzeigeEigenschaftIst;

	/** Liste der Status <-> Wert unter Verwendung der Anzeigen-Pid */
	private HashMap<String, HashMap> m_listeAnzeigeStatus;

	/** Liste der AnzeigeTypUmsetzungTls unter Verwendung der PidSoll*/
	private HashMap<String, AnzeigeTypUmsetzungTls> m_listeAnzeigeTypUmsetzungTls;

	/** Liste der Anzeigen Objekte */
	private Vector<Anzeige> m_listeAnzeigeKlasse;

	/** Liste der an- und abzumeldenden DE von Anzeigeobjekten */
	private Vector<SystemObject> m_listeAnzeigeAktorTlsDes;
	
	/** Liste der AnzeigeQuerschnittAktorTls*/
	private HashMap<String, AnzeigeQuerschnittAktorTls> m_listeAnzeigeQuerschnittAktorTls;

	/** Liste der AnzeigeQuerschnittAktorTls unter Verwendung der S-Namens */
	private HashMap<String, AnzeigeQuerschnittAktorTls> m_listeAnzeigeQuerschnittAktorTlsKeyDes;

	/** Liste der AnzeigeQuerschnittAktorTls unter Verwendung der Anzeige-Pid */
	private HashMap<String, AnzeigeQuerschnittAktorTls> m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt;

	/** Liste der Eigenschaft-Ist-Daten unter Verwendung der Anzeige-Pid */
	private HashMap<String, Data> m_listeAnzeigeQuerschnittEigenschaftIst;

	/** Liste aller Schaltbarkeit-NBA unter Verwendung der Anzeige-Pid */
	private HashMap<String, Data> m_listeAnzeigeQuerschnittSchaltbarkeitNba;

	/** Liste der Status <-> Wert unter Verwendung der Anzeige-Pid */
	private HashMap<String, HashMap> m_listeAnzeigeQuerschnittStatus;

	/** Liste der AnzeigeQuerschnittTypUmsetzungTls unter Verwendung der PidSoll*/
	private HashMap<String, AnzeigeQuerschnittTypUmsetzungTls> m_listeAnzeigeQuerschnittTypUmsetzungTls;

	/** Liste der AnzeigeQuerschnitte */
	private Vector<SystemObject> m_listeAnzeigeQuerschnitt;

	/** Liste der AnzeigeQuerschnitt Objekte */
	private Vector<AnzeigeQuerschnitt> m_listeAnzeigeQuerschnittKlasse;

	/** Liste der an- und abzumeldenden Detektoren von AnzeigeQuerschnittobjekten */
	private Vector<SystemObject> m_listeAnzeigeQuerschnittAktorTlsDes;

	/** Liste der DirigentUmsetzungTls unter Verwendung der PidSoll*/
	private HashMap<String, DirigentUmsetzungTls> m_listeDirigentUmsetzungTls;

	/** Liste der DirigentAktorTls unter Verwendung der PidDes*/
	private HashMap<String, DirigentAktorTls> m_listeDirigentAktorTlsKeyDes;
	
	/** Liste der DirigentAktorTls unter Verwendung der Pid*/
	private HashMap<String, DirigentAktorTls> m_listeDirigentAktorTls;

	/** Liste der DirigentAktorTls unter Verwendung der PidDirigent*/
	private HashMap<String, DirigentAktorTls> m_listeDirigentAktorTlsKeyDirigent;

	/** Liste der Eigenschaft-Ist-Daten unter Verwendung der Dirigent-Pid */
	private HashMap<String, Data> m_listeDirigentEigenschaftIst;

	/** Liste der Dirigenten */
	private Vector<SystemObject> m_listeDirigent;

	/** Liste der Dirigent Objekte */
	private Vector<Dirigent> m_listeDirigentKlasse;

	/** Liste der an- und abzumeldenden Detektoren von Dirigentobjekten */
	private Vector<SystemObject> m_listeDirigentAktorTlsDes;

	/** Liste der Status <-> Wert unter Verwendung der Dirigent-Pid */
	private HashMap<String, HashMap> m_listeDirigentStatus;

	public static final int ATG = 0;

	public static final int ASP = 1;

	protected KexInputAnzeige m_kexInput;

	protected AttributeGroup m_atgAnzeigeQuerschnittNba;

	/**
	 * StandardApplicationRunner calls parseArguments first and initialize afterwards, so the area
	 * list is set before any object is filtered.
	 */
	public static void main(String[] args)
	{
		StandardApplicationRunner.run(new ZwischenschichtAq(), args);
	}

	public ZwischenschichtAq(){
		// Starts as an empty array, never null, so pruefeKb can test its length even when
		// -bereiche brings no list.
		this._kb_liste = new String[0];
		// Liste der AnzeigeAktorTls unter Verwendung der Pid
		this.m_listeAnzeigeAktorTls = new HashMap<String, AnzeigeAktorTls>();
		// Liste der AnzeigeAktorTls unter Verwendung der PidDes
		this.m_listeAnzeigeAktorTlsKeyDes = new HashMap<String, AnzeigeAktorTls>();
		// Liste der AnzeigeAktorTls unter Verwendung der PidAnzeige
		this.m_listeAnzeigeAktorTlsKeyAnzeige = new HashMap<String, AnzeigeAktorTls>();
		// Liste der Eigenschaft-Ist-Daten unter Verwendung der Anzeigen-Pid
		this.m_listeAnzeigeEigenschaftIst = new HashMap<String, Data>();
		// Liste der Status <-> Wert unter Verwendung der Anzeigen-Pid
		this.m_listeAnzeigeStatus = new HashMap<String, HashMap>();
		// Liste der AnzeigeTypUmsetzungTls unter Verwendung der PidSoll
		this.m_listeAnzeigeTypUmsetzungTls = new HashMap<String, AnzeigeTypUmsetzungTls>();
		// Liste der Anzeigen Objekte
		this.m_listeAnzeigeKlasse = new Vector<Anzeige>();
		// Liste der an- und abzumeldenden DE von Anzeigeobjekten
		this.m_listeAnzeigeAktorTlsDes = new Vector<SystemObject>();
		// Liste der AnzeigeQuerschnittAktorTls unter Verwendung der Pid
		this.m_listeAnzeigeQuerschnittAktorTls = new HashMap<String, AnzeigeQuerschnittAktorTls>();
		// Liste der AnzeigeQuerschnittAktorTls unter Verwendung der S-Namens 
		this.m_listeAnzeigeQuerschnittAktorTlsKeyDes = new HashMap<String, AnzeigeQuerschnittAktorTls>();
		// Liste der AnzeigeQuerschnittAktorTls unter Verwendung der Anzeige-Pid
		this.m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt = new HashMap<String, AnzeigeQuerschnittAktorTls>();
		// Liste der Eigenschaft-Ist-Daten unter Verwendung der Anzeige-Pid
		this.m_listeAnzeigeQuerschnittEigenschaftIst = new HashMap<String, Data>();
		// Liste aller Schaltbarkeit-NBA unter Verwendung der Anzeige-Pid
		this.m_listeAnzeigeQuerschnittSchaltbarkeitNba = new HashMap<String, Data>();
		// Liste der Status <-> Wert unter Verwendung der Anzeige-Pid
		this.m_listeAnzeigeQuerschnittStatus = new HashMap<String, HashMap>();
		// Liste der AnzeigeQuerschnittTypUmsetzungTls unter Verwendung der PidSoll
		this.m_listeAnzeigeQuerschnittTypUmsetzungTls = new HashMap<String, AnzeigeQuerschnittTypUmsetzungTls>();
		// Liste der AnzeigeQuerschnitte
		this.m_listeAnzeigeQuerschnitt = new Vector<SystemObject>();
		// Liste der AnzeigeQuerschnitt Objekte
		this.m_listeAnzeigeQuerschnittKlasse = new Vector<AnzeigeQuerschnitt>();
		// Liste der an- und abzumeldenden Detektoren von AnzeigeQuerschnittobjekten
		this.m_listeAnzeigeQuerschnittAktorTlsDes = new Vector<SystemObject>();
		// Liste der DirigentUmsetzungTls unter Verwendung der PidSoll
		this.m_listeDirigentUmsetzungTls = new HashMap<String, DirigentUmsetzungTls>();
		// Liste der DirigentAktorTls unter Verwendung der PidDes
		this.m_listeDirigentAktorTlsKeyDes = new HashMap<String, DirigentAktorTls>();
		// Liste der DirigentAktorTls
		this.m_listeDirigentAktorTls = new HashMap<String, DirigentAktorTls>();
		// Liste der DirigentAktorTls unter Verwendung der PidDirigent
		this.m_listeDirigentAktorTlsKeyDirigent = new HashMap<String, DirigentAktorTls>();
		// Liste der Eigenschaft-Ist-Daten unter Verwendung der Dirigent-Pid
		this.m_listeDirigentEigenschaftIst = new HashMap<String, Data>();
		// Liste der Dirigenten
		this.m_listeDirigent = new Vector<SystemObject>();
		// Liste der Dirigent Objekte
		this.m_listeDirigentKlasse = new Vector<Dirigent>();
		// Liste der an- und abzumeldenden Detektoren von Dirigentobjekten
		this.m_listeDirigentAktorTlsDes = new Vector<SystemObject>();
		// Liste der Status <-> Wert unter Verwendung der Dirigent-Pid
		this.m_listeDirigentStatus = new HashMap<String, HashMap>();
	}
	
	/**
	 * Reads the colon-separated list of configuration areas from -bereiche= and logs each entry
	 * with its index.
	 */
	public void parseArguments(ArgumentList argumentList)
	{
		// The logger is set here, so logging in this class works only after the arguments have
		// been parsed. m_debug is static and shared by all instances.
		m_debug = Debug.getLogger();
		m_debug.fine("argumentList = " + argumentList);

		// get command line parameters
		_kb = argumentList.fetchArgument("-bereiche=").asString();
		
		// An empty argument leaves _kb_liste as the empty array from the constructor, which makes
		// pruefeKb accept every object.
		if( _kb.length() > 0 )
		{
			// Entries are separated by colons, so "kb.a:kb.b" gives two areas. String.split drops
			// trailing empty entries, so "kb.a:" gives only "kb.a".
			_kb_liste = _kb.split(":");
		}
		
		for(int i=0; i < _kb_liste.length; i++)
		{
			m_debug.info("Liste Bereiche " + i + " '" + _kb_liste[i] + "'");			
		}
	}

	/* (non-Javadoc)
	 * @see de.bsvrz.sys.funclib.application.StandardApplication#initialize(de.bsvrz.dav.daf.main.ClientDavInterface)
	 */
	public void initialize(ClientDavInterface connection)
	{
		// Any exception inside this block is printed and ends the process with exit status 1.
		try
		{
			// Kept in a static field so that getConnection can hand it out without an instance. It
			// is null until this line has run.
			m_connection = connection;

			m_dataModel = m_connection.getDataModel();

			final AttributeGroup atgTmAnzGlobal = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittQuellenVlt");
			// A missing attribute group is only logged, and initialization goes on.
			if(atgTmAnzGlobal == null)
			{
				m_debug.error("AttributGruppe atg.anzeigeQuerschnittQuellenVlt im Modell nicht vorhanden (zur Nutzung kb.tmAnzeigenGlobal in Version 17 notwendig)");
			}

			m_atgAnzeigeQuerschnittNba = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittNba");

			m_debug.config("Connection " + m_connection + " DataModel " + m_dataModel);

			//Instanz zum Versenden der Daten erzeugen 
			m_kexInput = new KexInputAnzeige(m_connection,this,getListeAnzeigeAktorTlsKeyDes(),getListeAnzeigeAktorTlsKeyAnzeige(),getListeAnzeigeEigenschaftIst(),getListeAnzeigeStatus());

			// The four maps given to KexInputAnzeige just above come from getters that return the
			// field instances themselves. They are still empty at that moment and are filled by
			// this call.
			objekteZwischenschichtEinlesen(m_dataModel,m_kexInput);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.exit(1);
		}

	}

	/**
	 * Reads the three actor types in the order Anzeige, AnzeigeQuerschnitt, Dirigent, fills the
	 * lookup maps, builds the domain objects and registers everything. All fields are appended to
	 * and never cleared, so a second call would add every object and DE again.
	 */
	public void objekteZwischenschichtEinlesen(DataModel model, KexInputAnzeige kexInput)
	{
		// objectAttGruppe wird nur gebraucht um das Objekt zu erkennen
		AttributeGroup objectAtt = model.getAttributeGroup("atg.anzeigeAktor");

		// Liste der AnzeigeAktorTls
		AttributeGroup anzeigeAtt = model.getAttributeGroup("atg.anzeigeAktorTls");
		List anzeigeElemente = model.getType("typ.anzeigeAktorTls").getElements();
		//neue Liste erzeugen, um nur die Zwischenschicht zu behandeln
		//oder es wird bei der Bildung der Liste je System-Objekt auf die KB der TLS geprueft

		List anzeigeElementeZschicht = new Vector();
		// Only actors whose configuration area passes pruefeKb are kept. All later passes and
		// registrations in this method work on the filtered list, not on every element of the
		// type.
		for(int i=0;i<anzeigeElemente.size();i++)
		{
			SystemObject systemObject = (SystemObject) anzeigeElemente.get(i);
			if (pruefeKb(systemObject))
			{
				anzeigeElementeZschicht.add(systemObject);
			}
		}

		// The returned arrays are not used. Each object reads its data again below with its own
		// getConfigurationData call on the same attribute groups.
		m_dataModel.getConfigurationData(anzeigeElementeZschicht,objectAtt);
		m_dataModel.getConfigurationData(anzeigeElementeZschicht,anzeigeAtt);

		for(int i=0;i<anzeigeElementeZschicht.size();i++)
		{
			m_debug.config("AnzeigeAktorTls " + i + " " + anzeigeElementeZschicht.get(i));

			// AnzeigeAktorTls Objekt holen
			ConfigurationObject anzeigeTls = (ConfigurationObject) anzeigeElementeZschicht.get(i);

			AnzeigeAktorTls anzeigeAktorTls = new AnzeigeAktorTls( anzeigeTls );

			Data objectData = anzeigeTls.getConfigurationData(objectAtt);
			Data.ReferenceValue referenz = objectData.getReferenceValue("AnzeigeReferenz");
			String objektRefPid = referenz.getValueText();

			// AnzeigeReferenz holen
			anzeigeAktorTls.setAnzeige(m_dataModel.getObject(objektRefPid));

			//	Objekt (PID) und Eigenschaft-Ist initialisieren
			m_listeAnzeigeEigenschaftIst.put(
					anzeigeAktorTls.getAnzeige().getPid(),atgAnzeigeEigenschaftIstErstellen());

			//	AnzeigeTypUmsetzung
			String anzeigeTypUmsetzungPid = objectData.getReferenceValue("AnzeigeTypUmsetzungReferenz").getValueText();
			AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeTypUmsetzungHolenBzwErstellen(anzeigeTypUmsetzungPid);
			anzeigeAktorTls.setAnzeigeTypUmsetzung(anzeigeTypUmsetzung);

			//	Zugehörige DE
			Data zugehörigeDeData = anzeigeTls.getConfigurationData(anzeigeAtt);

			// With an empty ZugehörigeDEs array the count is zero. The actor then has no DEs, gets
			// no EAK and is not entered in the map keyed by DE Pid.
			int count = zugehörigeDeData.getReferenceArray("ZugehörigeDEs").getLength();

			//	Liste der DE anlegen
			SystemObject[] zugehörigeDes = new SystemObject[count];

			// Liste der DE mit den Referenzen füllen
			for (int j = 0; j < count; j++)
			{
				Data.ReferenceValue referenceValue = zugehörigeDeData.getReferenceArray("ZugehörigeDEs").getReferenceValue(j);
				m_debug.config("Referenz " + j + " " + referenceValue);
				zugehörigeDes[j] = model.getObject(referenceValue.getValueText());

				// Keyed by Pid, so a DE listed twice in ZugehörigeDEs is stored only once for this
				// actor.
				anzeigeAktorTls.getDes().put(zugehörigeDes[j].getPid(), zugehörigeDes[j]);
			}

			// Erster S-Name tritt auch in einem EAK auf
			if (anzeigeAktorTls.getDes().size() > 0)
			{
				SystemObject entsprechenderDE = zugehörigeDes[0];

				List eakList = m_dataModel.getType("typ.eak").getElements();

				// If the DE lies in several EAKs, the break leaves only the inner loop. The outer
				// loop goes on, so the last matching EAK in the element list of typ.eak is the one
				// kept. If no EAK contains the DE, no EAK is set.
				for (int j = 0; j < eakList.size(); j++)
				{
					ConfigurationObject eak = (ConfigurationObject) eakList.get(j);
					List deEak = eak.getNonMutableSet("De").getElements();

					for (int k = 0; k < deEak.size(); k++)
					{
						if (((ConfigurationObject) deEak.get(k)).equals(entsprechenderDE))
						{
							anzeigeAktorTls.setEak(eak);
							//Der erste S-Name bildet ein EAK und wird gespeichert
							break;
						}
					}
				}
			}

			// Liste AnzeigeAktorTls
			m_listeAnzeigeAktorTls.put(anzeigeAktorTls.getPid(),anzeigeAktorTls);

			// Liste AnzeigeAktorTls unter Verwendung der PidAnzeige
			m_listeAnzeigeAktorTlsKeyAnzeige.put
			(anzeigeAktorTls.getAnzeige().getPid(),anzeigeAktorTls);

			// Liste AnzeigeAktorTls unter Verwendung der PidDe
			Iterator iterator = anzeigeAktorTls.getDes().keySet().iterator();

			//	Liste Des durchgehen
			while (iterator.hasNext())
			{
				// Every DE Pid of this actor points back to it. If two actors list the same DE,
				// the actor read later replaces the earlier one in this map.
				m_listeAnzeigeAktorTlsKeyDes.put((String) iterator.next(), anzeigeAktorTls);
			}
		}

		// Instanz erzeugen
		// Objekttabelle von den Objekten, die in der AnzeigeAktorTls stehen
		AttributeGroup anzeigeAtg = m_dataModel.getAttributeGroup("atg.anzeigeAktor");

		// This pass must follow the actor loop above, because each Anzeige is handed the maps
		// keyed by DE Pid and by Anzeige Pid, which that loop has just filled. It must also come
		// before the AnzeigeQuerschnitt pass, which receives m_listeAnzeigeKlasse. Each filtered
		// actor with an AnzeigeReferenz adds its own Anzeige object, so two actors naming the same
		// Anzeige give two objects.
		for (int i = 0; i < anzeigeElementeZschicht.size(); i++)
		{

			m_debug.config("AnzeigeAktorTls " + i + " " + anzeigeElementeZschicht.get(i));

			// AnzeigeReferenz in Liste speichern
			

			ConfigurationObject anzeigeAktorTls = (ConfigurationObject) anzeigeElementeZschicht.get(i);

			Data objectData = anzeigeAktorTls.getConfigurationData(anzeigeAtg);

			Data.ReferenceValue anzeige = objectData.getReferenceValue("AnzeigeReferenz");

			if(anzeige != null)
			{
				ConfigurationObject anzeigeObject = (ConfigurationObject) m_dataModel.getObject(anzeige.getValueText());
				m_listeAnzeigeKlasse.add(new Anzeige(m_connection,anzeigeObject, getListeAnzeigeAktorTlsKeyDes(), getListeAnzeigeAktorTlsKeyAnzeige()));
			}
		}

		// objectAttGruppe wird nur gebraucht um das Objekt zu erkennen
		AttributeGroup objectAttQs = model.getAttributeGroup("atg.anzeigeQuerschnittAktor");

		// Liste der AnzeigeQuerschnittAktorTls
		AttributeGroup anzeigeQsAtt = model.getAttributeGroup("atg.anzeigeQuerschnittAktorTls");
		List anzeigeQsElemente = model.getType("typ.anzeigeQuerschnittAktorTls").getElements();
		//neue Liste erzeugen, um nur die Zwischenschicht zu behandeln
		//oder es wird bei der Bildung der Liste je System-Objekt auf die KB der TLS geprueft

		List anzeigeQsElementeZschicht = new Vector();
		for(int i=0;i<anzeigeQsElemente.size();i++)
		{
			SystemObject systemObject = (SystemObject) anzeigeQsElemente.get(i);
			if (pruefeKb(systemObject))
			{
				anzeigeQsElementeZschicht.add(systemObject);
			}
		}

		m_dataModel.getConfigurationData(anzeigeQsElementeZschicht,objectAttQs);
		m_dataModel.getConfigurationData(anzeigeQsElementeZschicht,anzeigeQsAtt);

		for(int i=0;i<anzeigeQsElementeZschicht.size();i++)
		{
			m_debug.config("AnzeigeQuerschnittAktorTls " + i + " " + anzeigeQsElementeZschicht.get(i));

			// AnzeigeQuerschnittAktorTls Objekt holen
			ConfigurationObject anzeigeQsTls = (ConfigurationObject) anzeigeQsElementeZschicht.get(i);

			AnzeigeQuerschnittAktorTls anzeigeQsAktorTls = new AnzeigeQuerschnittAktorTls(anzeigeQsTls);

			Data objectData = anzeigeQsTls.getConfigurationData(objectAttQs);
			Data.ReferenceValue referenz = objectData.getReferenceValue("AnzeigeQuerschnittReferenz");
			String objektRefPid = referenz.getValueText();

			// AnzeigeQuerschnittReferenz holen
			anzeigeQsAktorTls.setAnzeigeQuerschnitt(m_dataModel.getObject(objektRefPid));

			//	Objekt (PID) und Eigenschaft-Ist initialisieren
			m_listeAnzeigeQuerschnittEigenschaftIst.put(
					anzeigeQsAktorTls.getAnzeigeQuerschnitt().getPid(),atgAnzeigeQuerschnittEigenschaftIstErstellen());


			// NBA-Schaltbarkeit-Daten
			boolean immerSchaltbar = true;

			// The NBA configuration data are read from the referenced AnzeigeQuerschnitt, not from
			// the TLS actor object.
			Data anzeigeQuerschnittNbaData = ((ConfigurationObject)anzeigeQsAktorTls.getAnzeigeQuerschnitt()).getConfigurationData(m_atgAnzeigeQuerschnittNba);

			// Without NBA configuration data the Querschnitt counts as always switchable. Only the
			// exact text "Ja" in VorgelagerterEntscheiderVorhanden clears the flag, and any other
			// text leaves it true.
			if(anzeigeQuerschnittNbaData != null)
			{
				final String vorhanden = anzeigeQuerschnittNbaData.getScaledValue("VorgelagerterEntscheiderVorhanden").getValueText();
				if(vorhanden.equals("Ja"))
				{
					immerSchaltbar = false;
				}
			}

			anzeigeQsAktorTls.setImmerSchaltbar(immerSchaltbar);

			// The Schaltbarkeit data set is built from the same flag and stored under the
			// AnzeigeQuerschnitt Pid. A true flag gives "Ja" and a false flag gives "nicht
			// ermittelbar".
			m_listeAnzeigeQuerschnittSchaltbarkeitNba.put(
					anzeigeQsAktorTls.getAnzeigeQuerschnitt().getPid(),atgAnzeigeQuerschnittSchaltbarkeitNbaErstellen(immerSchaltbar));

			//	AnzeigeQuerschnittTypUmsetzung
			String anzeigeQuerschnittTypUmsetzungPid = objectData.getReferenceValue("AnzeigeQuerschnittTypUmsetzungReferenz").getValueText();
			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung = anzeigeQuerschnittTypUmsetzungHolenBzwErstellen(anzeigeQuerschnittTypUmsetzungPid);
			anzeigeQsAktorTls.setAnzeigeQuerschnittTypUmsetzung(anzeigeQuerschnittTypUmsetzung);

			//Zugehörige DE
			Data zugehörigeDeData = anzeigeQsTls.getConfigurationData(anzeigeQsAtt);

			Data.ReferenceValue referenzValueDe = zugehörigeDeData.getReferenceValue("ZugehörigeDE");

			// Without a ZugehörigeDE reference the DE stays unset and the EAK search below is
			// skipped.
			if(referenzValueDe != null)
			{
				anzeigeQsAktorTls.setDe(model.getObject(referenzValueDe.getValueText()));
			}


			// AnhängeEAK Objekt
			if(anzeigeQsAktorTls.getDe() != null)
			{
				SystemObject entsprechenderDE = anzeigeQsAktorTls.getDe();

				List eakList = m_dataModel.getType("typ.eak").getElements();

				// Same search as for the Anzeige actors. The break leaves only the inner loop, so
				// with several matching EAKs the last one in the list is kept.
				for (int j = 0; j < eakList.size(); j++)
				{
					ConfigurationObject eak = (ConfigurationObject) eakList.get(j);
					List deEak = eak.getNonMutableSet("De").getElements();

					for (int k = 0; k < deEak.size(); k++)
					{
						if (((ConfigurationObject) deEak.get(k)).equals(entsprechenderDE))
						{
							anzeigeQsAktorTls.setEak(eak);
							//Der erste S-Name bildet ein EAK und wird gespeichert
							break;
						}
					}
				}
			}
			
			
			

			// Liste AnzeigeQuerschnittAktorTls
			m_listeAnzeigeQuerschnittAktorTls.put(anzeigeQsAktorTls.getPid(),anzeigeQsAktorTls);

			// Liste AnzeigeAktorTls unter Verwendung der PidAnzeigeQuerschnitt
			m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt.put
			(anzeigeQsAktorTls.getAnzeigeQuerschnitt().getPid(),anzeigeQsAktorTls);

			// Liste AnzeigeAktorTls unter Verwendung der PidDE
			if(anzeigeQsAktorTls.getDe() != null)
				m_listeAnzeigeQuerschnittAktorTlsKeyDes.put(anzeigeQsAktorTls.getDe().getPid(),anzeigeQsAktorTls);
		}

		// Instanz erzeugen
		// Objekttabelle von den Objekten, die in der AnzeigeQuerschnittAktorTls stehen
		AttributeGroup anzeigeQsAtg = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittAktor");

		// Runs only after all Anzeige objects exist. Every AnzeigeQuerschnitt receives
		// m_listeAnzeigeKlasse and the Querschnitt map keyed by AnzeigeQuerschnitt Pid, and both
		// are complete at this point.
		for (int i = 0; i < anzeigeQsElementeZschicht.size(); i++)
		{

			m_debug.config("AnzeigeQuerschnittAktorTls " + i + " " + anzeigeQsElementeZschicht.get(i));

			// AnzeigeQuerschnittReferenz in Liste speichern
			ConfigurationObject anzeigeQsAktorTls = (ConfigurationObject) anzeigeQsElementeZschicht.get(i);

			Data objectQsData = anzeigeQsAktorTls.getConfigurationData(anzeigeQsAtg);

			Data.ReferenceValue anzeigeQs = objectQsData.getReferenceValue("AnzeigeQuerschnittReferenz");

			if(anzeigeQs != null)
			{
				ConfigurationObject anzeigeQsObject = (ConfigurationObject) m_dataModel.getObject(anzeigeQs.getValueText());
				m_listeAnzeigeQuerschnittKlasse.add(new AnzeigeQuerschnitt(m_connection,this,anzeigeQsObject,m_listeAnzeigeKlasse,m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt));
			}
		}

		// objectAttGruppe wird nur gebraucht um das Objekt zu erkennen
		AttributeGroup objectAttDirigent = model.getAttributeGroup("atg.dirigentAktor");

		// Liste der DirigentAktorTls
		AttributeGroup anzeigeDirigentAtt = model.getAttributeGroup("atg.dirigentAktorTls");
		List anzeigeDirigentElemente = model.getType("typ.dirigentAktorTls").getElements();
		//neue Liste erzeugen, um nur die Zwischenschicht zu behandeln
		//oder es wird bei der Bildung der Liste je System-Objekt auf die KB der TLS geprueft

		List anzeigeDirigentElementeZschicht = new Vector();
		for(int i=0;i<anzeigeDirigentElemente.size();i++)
		{
			SystemObject systemObject = (SystemObject) anzeigeDirigentElemente.get(i);
			if (pruefeKb(systemObject))
			{
				anzeigeDirigentElementeZschicht.add(systemObject);
			}
		}

		m_dataModel.getConfigurationData(anzeigeDirigentElementeZschicht,objectAttDirigent);
		m_dataModel.getConfigurationData(anzeigeDirigentElementeZschicht,anzeigeDirigentAtt);

		for(int i=0;i<anzeigeDirigentElementeZschicht.size();i++)
		{
			m_debug.config("DirigentAktorTls " + i + " " + anzeigeDirigentElementeZschicht.get(i));

			// DirigentAktorTls Objekt holen
			ConfigurationObject anzeigeDirigentTls = (ConfigurationObject) anzeigeDirigentElementeZschicht.get(i);

			DirigentAktorTls anzeigeDirigentAktorTls = new DirigentAktorTls(anzeigeDirigentTls);

			Data objectData = anzeigeDirigentTls.getConfigurationData(objectAttDirigent);
			Data.ReferenceValue referenz = objectData.getReferenceValue("DirigentReferenz");
			String objektRefPid = referenz.getValueText();

			// DirigentReferenz holen
			anzeigeDirigentAktorTls.setDirigent(m_dataModel.getObject(objektRefPid));

			//	Objekt (PID) und Eigenschaft-Ist initialisieren
			m_listeDirigentEigenschaftIst.put(anzeigeDirigentAktorTls.getDirigent().getPid(),atgDirigentEigenschaftIstErstellen());

			ConfigurationObject dirigent = (ConfigurationObject) anzeigeDirigentAktorTls.getDirigent();

			//	DirigentUmsetzung
			String dirigentUmsetzungPid = objectData.getReferenceValue("DirigentUmsetzungReferenz").getValueText();
			DirigentUmsetzungTls dirigentUmsetzung = dirigentUmsetzungHolenBzwErstellen(dirigentUmsetzungPid);
			anzeigeDirigentAktorTls.setDirigentUmsetzung(dirigentUmsetzung);

			//Zugehörige DE
			Data zugehörigeDeData = anzeigeDirigentTls.getConfigurationData(anzeigeDirigentAtt);

			Data.ReferenceValue referenzValueDe = zugehörigeDeData.getReferenceValue("ZugehörigeDE");

			if(referenzValueDe != null)
			{
				anzeigeDirigentAktorTls.setDe(model.getObject(referenzValueDe.getValueText()));
			}


			// ErstellungEAK
			if(anzeigeDirigentAktorTls.getDe() != null)
			{
				SystemObject entsprechenderDE = anzeigeDirigentAktorTls.getDe();

				List eakList = m_dataModel.getType("typ.eak").getElements();

				// Same search as above, and again the last matching EAK in the list is kept.
				for (int j = 0; j < eakList.size(); j++)
				{
					ConfigurationObject eak = (ConfigurationObject) eakList.get(j);
					List deEak = eak
					.getNonMutableSet("De").getElements();

					for (int k = 0; k < deEak.size(); k++)
					{
						if (((ConfigurationObject) deEak.get(k)).equals(entsprechenderDE))
						{
							anzeigeDirigentAktorTls.setEak(eak);
							//Der erste S-Name bildet ein EAK und wird gespeichert
							break;
						}
					}
				}
			}

			// Liste DirigentAktorTls
			m_listeDirigentAktorTls.put(anzeigeDirigentAktorTls.getPid(),anzeigeDirigentAktorTls);

			
			
			// Liste DirigentAktorTls unter Verwendung der PidDirigent
			m_listeDirigentAktorTlsKeyDirigent.put
			(anzeigeDirigentAktorTls.getDirigent().getPid(),anzeigeDirigentAktorTls);

			// Liste DirigentAktorTls unter Verwendung der PidDE
			if(anzeigeDirigentAktorTls.getDe() != null)
				m_listeDirigentAktorTlsKeyDes.put(anzeigeDirigentAktorTls.getDe().getPid(),anzeigeDirigentAktorTls);
		}

		// Instanz erzeugen
		// Objekttabelle von den Objekten, die in der DirigentAktorTls stehen
		AttributeGroup anzeigeDirigentAtg = m_dataModel.getAttributeGroup("atg.dirigentAktor");

		// Last of the three object passes, since every Dirigent receives the finished
		// m_listeAnzeigeQuerschnittKlasse and the map keyed by Dirigent Pid. Moving it earlier
		// would hand the Dirigent objects incomplete lists.
		for (int i = 0; i < anzeigeDirigentElementeZschicht.size(); i++)
		{

			m_debug.config("DirigentAktorTls " + i + " " + anzeigeDirigentElementeZschicht.get(i));

			// DirigentReferenz speichern
			ConfigurationObject anzeigeDirigentAktorTls = (ConfigurationObject) anzeigeDirigentElementeZschicht.get(i);

			Data objectDirigentData = anzeigeDirigentAktorTls.getConfigurationData(anzeigeDirigentAtg);

			Data.ReferenceValue anzeigeDirigent = objectDirigentData.getReferenceValue("DirigentReferenz");

			if(anzeigeDirigent != null)
			{
				ConfigurationObject anzeigeDirigentObject = (ConfigurationObject) m_dataModel.getObject(anzeigeDirigent.getValueText());
				m_listeDirigentKlasse.add(new Dirigent(m_connection,this,anzeigeDirigentObject,m_listeAnzeigeQuerschnittKlasse,m_listeDirigentAktorTlsKeyDirigent));
			}

		}

		// Testausgabe der Dirigenten
		for(int i=0; i<this.m_listeDirigentKlasse.size(); i++)
		{
			Dirigent dirigent = this.m_listeDirigentKlasse.get(i);
			
			// Writes to standard output, not to the logger.
			System.out.println("Dirigent " + dirigent.getPid());
		}

		// The three registration phases keep a fixed order. First every Anzeige,
		// AnzeigeQuerschnitt and Dirigent registers its sending side. Then the DEs of the three
		// actor types get their receiver and sender registrations. Only after that do the same
		// domain objects register their receiving side. So every domain object is registered as
		// sender before any of them registers as receiver.
		for(int i=0;i<m_listeAnzeigeKlasse.size();i++)
		{
			Anzeige anzeige = m_listeAnzeigeKlasse.get(i);
			anzeige.anmeldungDatenversand();
		}

		for(int i=0;i<m_listeAnzeigeQuerschnittKlasse.size();i++)
		{
			AnzeigeQuerschnitt anzeigeQuerschnitt = m_listeAnzeigeQuerschnittKlasse.get(i);
			anzeigeQuerschnitt.anmeldungDatenversand();
		}

		for(int i=0;i<m_listeDirigentKlasse.size();i++)
		{
			Dirigent dirigent = m_listeDirigentKlasse.get(i);
			dirigent.anmeldungDatenversand();
		}


		datenAnmeldungAnzeigeAktorTls(anzeigeElementeZschicht, kexInput);
		datenAnmeldungAnzeigeQuerschnittAktorTls(anzeigeQsElementeZschicht, kexInput);
		datenAnmeldungDirigentAktorTls(anzeigeDirigentElementeZschicht, kexInput);

		for(int i=0;i<m_listeAnzeigeKlasse.size();i++)
		{
			Anzeige anzeige = m_listeAnzeigeKlasse.get(i);
			anzeige.anmeldungDatenempfang();
		}

		for(int i=0;i<m_listeAnzeigeQuerschnittKlasse.size();i++)
		{
			AnzeigeQuerschnitt anzeigeQuerschnitt = m_listeAnzeigeQuerschnittKlasse.get(i);
			anzeigeQuerschnitt.anmeldungDatenempfang();
		}

		for(int i=0;i<m_listeDirigentKlasse.size();i++)
		{
			Dirigent dirigent = m_listeDirigentKlasse.get(i);
			dirigent.anmeldungDatenempfang();
		}
	}

	/**
	 * Meldet die Objekte, die in einem AnzeigeAktorTls stehen an
	 * 
	 * @param anzeigeTls Liste der einzelnen TLS-Objekte (AnzeigeAktorTls)
	 * @param kexInput Instanz zum Versenden der Daten
	 */
	private void datenAnmeldungAnzeigeAktorTls(
			List<SystemObject> anzeigeTls, KexInputAnzeige kexInput)
	{
		// 1. Anmeldung der DE in Liste
		//Objekttabelle von den Objekten, die in der AnzeigeAktorTls stehen
		AttributeGroup anzeigeAtg = m_dataModel.getAttributeGroup("atg.anzeigeAktorTls");

		//Hier wird das Objekt wegen der Liste der DE benötigt 
		for(int i=0;i<anzeigeTls.size();i++)
		{

			m_debug.config("AnzeigeAktorTls " + i + " " + anzeigeTls.get(i));

			// Anzeiges und DE in Liste speichern
			ConfigurationObject anzeigeAktorTls = (ConfigurationObject) anzeigeTls.get(i);

			//	Objekt auf Liste der DE prüfen
			Data zugehörigeDeData = anzeigeAktorTls.getConfigurationData(anzeigeAtg);

			int count = zugehörigeDeData.getReferenceArray("ZugehörigeDEs").getLength();

			for (int j = 0; j < count; j++)
			{
				Data.ReferenceValue referenceValue = zugehörigeDeData
				.getReferenceArray("ZugehörigeDEs").getReferenceValue(j);

				m_debug.config("Referenz " + j + " " + referenceValue);

				SystemObject systemObject = m_dataModel
				.getObject(referenceValue.getValueText());

				// Unlike the map keyed by DE Pid, this Vector keeps duplicates. A DE listed by two
				// actors, or twice in one actor, is added each time and is registered each time in
				// the loops below.
				m_listeAnzeigeAktorTlsDes.add(systemObject);
			}
		}

		String debug = "Anzumeldende DEs";

		for (int i = 0; i < m_listeAnzeigeAktorTlsDes.size(); i++)
		{
			debug = debug + "\nDE " + m_listeAnzeigeAktorTlsDes.get(i).getPid();
		}

		m_debug.config(debug);

		//Umsetztabelle durchlaufen und an-/abmelden aller Objekte
		for (int i = 0; i < m_listeAnzeigeAktorTlsDes.size(); i++)
		{
			// DE als SystemObject holen
			SystemObject de = m_listeAnzeigeAktorTlsDes.get(i);

			// Liste AnzeigeAktorTls zum Objekt holen
			AnzeigeAktorTls anzeigeAktorTls = (AnzeigeAktorTls) kexInput.getListeAnzeigeAktorTlsDes().get(de.getPid());

			//zur Kontrolle nochmal ausgeben welches Objekt an-/abgemeldet wird
			m_debug.config(de.getPid() + " Umsetzung " + anzeigeAktorTls.getAnzeigeTypUmsetzung().getPid());

			//	die Liste der Umsetzungen holen
			AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls
			.getAnzeigeTypUmsetzung();

			// The conversion object is shared by all actors with the same conversion Pid, so every
			// DE of those actors is registered for the same attribute group and aspect pairs.
			int anzUmsetzungen = anzeigeTypUmsetzung.getListeGlobalUmsetzung().size();

			// Liste der Umsetzungen durchgehen
			for (int j = 0; j < anzUmsetzungen; j++)
			{
				//	einzelnes Objekt der GlobalUmsetzung
				GlobalUmsetzung anzeigePidUmsetzung = anzeigeTypUmsetzung
				.getListeGlobalUmsetzung().get(j);

				for (int k = 0; k < anzeigePidUmsetzung
						.getVerwendeteAttributGruppenAspekte()
						.getAttributGruppenAspekte().size(); k++)
				{
					GlobalUmsetzungVerwendeteAttributGruppenAspekte angeforderteDaten = anzeigePidUmsetzung
					.getVerwendeteAttributGruppenAspekte();

					String attGrp = angeforderteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidAttributGruppe();

					String aspEmpf = angeforderteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidEmpfangAspekt();

					//Empfänger-Anmeldung
					//Parameter (Objekt, Beschreibung)
					AttributeGroup attributGruppe = m_dataModel
					.getAttributeGroup(attGrp);

					Aspect aspect = m_dataModel.getAspect(aspEmpf);

					DataDescription dataDescription = new DataDescription(
							attributGruppe, aspect);

					m_debug.config("Anmeldung Empfänger " + de.getPid() + " " + dataDescription);

					try
					{
						// A receiver is registered for every attribute group and aspect pair of
						// every GlobalUmsetzung of the actor's conversion, always with kexInput as
						// receiver. A NullPointerException here prints its trace and ends the
						// whole process with exit status 1.
						m_connection.subscribeReceiver(kexInput, de,
								dataDescription, ReceiveOptions.normal(),
								ReceiverRole.receiver());
					}
					catch (NullPointerException npe)
					{
						npe.printStackTrace();
						System.exit(1);
					}
				}
			}
		}

		//Umsetztabelle durchlaufen und an-/abmelden aller Objekte
		for (int i = 0; i < m_listeAnzeigeAktorTlsDes.size(); i++)
		{
			// DE als SystemObject holen
			SystemObject de = m_listeAnzeigeAktorTlsDes.get(i);

			// Liste AnzeigeAktorTls zum Objekt holen
			AnzeigeAktorTls anzeigeAktorTls = (AnzeigeAktorTls) kexInput.getListeAnzeigeAktorTlsDes().get(de.getPid());

			//zur Kontrolle nochmal ausgeben welches Objekt an-/abgemeldet wird
			m_debug.config(de.getPid() + " Umsetzung " + anzeigeAktorTls.getAnzeigeTypUmsetzung().getPid());

			//	die Liste der Umsetzungen holen
			AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();

			int anzUmsetzungen = anzeigeTypUmsetzung.getListeGlobalUmsetzung().size();

			// Liste der Umsetzungen durchgehen
			for (int j = 0; j < anzUmsetzungen; j++)
			{
				//	einzelnes Objekt der GlobalUmsetzung
				GlobalUmsetzung anzeigePidUmsetzung = anzeigeTypUmsetzung
				.getListeGlobalUmsetzung().get(j);

				for (int k = 0; k < anzeigePidUmsetzung
						.getVerwendeteAttributGruppenAspekte()
						.getAttributGruppenAspekte().size(); k++)
				{

					GlobalUmsetzungVerwendeteAttributGruppenAspekte angelieferteDaten = anzeigePidUmsetzung
					.getVerwendeteAttributGruppenAspekte();

					String attGrp = angelieferteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidAttributGruppe();

					// A pair with an empty send aspect gets no sender registration. The receive
					// loop above registers every pair, whether or not it has a send aspect.
					String aspSend = angelieferteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidSendAspekt();

					//Sender-Anmeldung, aber nur wenn ein Sender-Aspekt angemeldet wird
					//Parameter (Objekt, Beschreibung)
					if (aspSend.length() != 0)
					{
						AttributeGroup attributGruppe = m_dataModel
						.getAttributeGroup(attGrp);

						Aspect aspect = m_dataModel.getAspect(aspSend);

						DataDescription dataDescription = new DataDescription(
								attributGruppe, aspect);

						m_debug.config("Anmeldung Sender " + de.getPid() + " " + dataDescription);

						try
						{
							m_connection.subscribeSender(kexInput, de,
									dataDescription, SenderRole.sender());
						}
						catch (OneSubscriptionPerSendData oSubSend)
						{
							// A refused sender registration is only logged. The loop goes on with
							// the next pair and the next DE, so the remaining registrations still
							// happen.
							m_debug.error("Fehler bei der Senderanmeldung " + de.getPid()
									+ " " + attGrp + ":" + aspSend
									+ " : " + oSubSend.getMessage());
						}
					}
				}
			}
		}
	}


	/**
	 * Meldet die Objekte, die in einem AnzeigeQuerschnittAktorTls stehen an
	 * 
	 * @param anzeigeQuerschnittTls Liste der einzelnen AnzeigeQuerschnittAktorTls-Objekte (AnzeigeQuerschnittAktorTls)
	 * @param kexInput Instanz zum Versenden der Daten
	 */
	private void datenAnmeldungAnzeigeQuerschnittAktorTls(
			List<SystemObject> anzeigeQuerschnittTls, KexInputAnzeige kexInput)
	{
		// 1. Anmeldung der DE in Liste
		//Objekttabelle von den Objekten, die in der AnzeigeQuerschnittAktorTls stehen
		AttributeGroup anzeigeQuerschnittAtg = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittAktor");
		AttributeGroup anzeigeQuerschnittTlsAtg = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittAktorTls");

		//Hier werden die AnzeigeQuerschnitte gesammelt
		for(int i=0;i<anzeigeQuerschnittTls.size();i++)
		{

			m_debug.config("AnzeigeQuerschnittAktorTls " + i + " " + anzeigeQuerschnittTls.get(i));

			// AnzeigeQuerschnitt in Liste speichern
			ConfigurationObject anzeigeQuerschnitt = (ConfigurationObject) anzeigeQuerschnittTls.get(i);

			Data objectData = anzeigeQuerschnitt.getConfigurationData(anzeigeQuerschnittAtg);

			Data.ReferenceValue referenceValue = objectData.getReferenceValue("AnzeigeQuerschnittReferenz");

			if(referenceValue != null)
			{
				//	Objekt in Liste eintragen
				SystemObject systemObject = m_dataModel.getObject(referenceValue.getValueText());
				m_listeAnzeigeQuerschnitt.add(systemObject);
			}	
		}


		String debug = "";
		debug += "Anzumeldende AnzeigeQuerschnitte (" + m_listeAnzeigeQuerschnitt.size() + ")";

		for (int i = 0; i < m_listeAnzeigeQuerschnitt.size(); i++)
		{
			debug += "\nAnzeigeQuerschnitt " + m_listeAnzeigeQuerschnitt.get(i).getPid();
		}

		m_debug.fine(debug);

		//Hier wird das Objekt wegen der Liste der DE benötigt 
		for(int i=0;i<anzeigeQuerschnittTls.size();i++)
		{

			m_debug.config("AnzeigeQuerschnittAktorTls " + i + " " + anzeigeQuerschnittTls.get(i));

			// DE in Liste speichern
			ConfigurationObject anzeigeQuerschnittTlsObjektDe = (ConfigurationObject) anzeigeQuerschnittTls.get(i);

			Data objectDeData = anzeigeQuerschnittTlsObjektDe.getConfigurationData(anzeigeQuerschnittTlsAtg);

			Data.ReferenceValue referenzValueDe = objectDeData.getReferenceValue("ZugehörigeDE");

			if(referenzValueDe != null)
			{
				//	Objekt in Liste eintragen
				SystemObject systemObject = m_dataModel.getObject(referenzValueDe.getValueText());
				// Duplicates are kept here as in the Anzeige list, so a DE named by two
				// Querschnitt actors is registered twice.
				if(systemObject != null)
					m_listeAnzeigeQuerschnittAktorTlsDes.add(systemObject);
			}	
		}

		debug = "";
		debug += "Anzumeldende DEs";

		for (int i = 0; i < m_listeAnzeigeQuerschnittAktorTlsDes.size(); i++)
		{
			debug += "\nDE " + m_listeAnzeigeQuerschnittAktorTlsDes.get(i).getPid();
		}

		m_debug.fine(debug);

		//Umsetztabelle durchlaufen und an-/abmelden aller Objekte
		for (int i = 0; i < m_listeAnzeigeQuerschnittAktorTlsDes.size(); i++)
		{
			// DE als SystemObject holen
			SystemObject de = m_listeAnzeigeQuerschnittAktorTlsDes.get(i);

			// Liste AnzeigeQuerschnittAktorTls zum Objekt holen
			AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = (AnzeigeQuerschnittAktorTls) kexInput.getListeAnzeigeQuerschnittAktorTlsDes().get(de.getPid());

			//zur Kontrolle nochmal ausgeben welches Objekt an-/abgemeldet wird
			m_debug.config(de.getPid() + " Umsetzung " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung().getPid());

			//	die Liste der Umsetzungen holen
			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung();

			int anzUmsetzungen = anzeigeQuerschnittTypUmsetzung.getListeGlobalUmsetzung().size();

			// Liste der Umsetzungen durchgehen
			for (int j = 0; j < anzUmsetzungen; j++)
			{
				// 1 einzelnes Objekt der GlobalUmsetzung
				GlobalUmsetzung anzeigeQuerschnittPidUmsetzung = anzeigeQuerschnittTypUmsetzung
				.getListeGlobalUmsetzung().get(j);

				for (int k = 0; k < anzeigeQuerschnittPidUmsetzung
						.getVerwendeteAttributGruppenAspekte()
						.getAttributGruppenAspekte().size(); k++)
				{
					GlobalUmsetzungVerwendeteAttributGruppenAspekte angeforderteDaten = anzeigeQuerschnittPidUmsetzung
					.getVerwendeteAttributGruppenAspekte();

					String attGrp = angeforderteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidAttributGruppe();

					String aspEmpf = angeforderteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidEmpfangAspekt();

					//Empfänger-Anmeldung
					//Parameter (Objekt, Beschreibung)
					AttributeGroup attributGruppe = m_dataModel
					.getAttributeGroup(attGrp);

					Aspect aspect = m_dataModel.getAspect(aspEmpf);

					DataDescription dataDescription = new DataDescription(
							attributGruppe, aspect);

					m_debug.config("Anmeldung Empfänger " + de.getPid() + " " + dataDescription);

					try
					{
						// Same registration rule as for the Anzeige DEs. A NullPointerException
						// ends the process with exit status 1.
						m_connection.subscribeReceiver(kexInput, de,
								dataDescription, ReceiveOptions.normal(),
								ReceiverRole.receiver());
					}
					catch (NullPointerException npe)
					{
						npe.printStackTrace();
						System.exit(1);
					}
				}
			}
		}

		//Umsetztabelle durchlaufen und an-/abmelden aller Objekte
		for (int i = 0; i < m_listeAnzeigeQuerschnittAktorTlsDes.size(); i++)
		{
			// DE als SystemObject holen
			SystemObject de = m_listeAnzeigeQuerschnittAktorTlsDes.get(i);

			// Liste AnzeigeQuerschnittAktorTls zum Objekt holen
			AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = (AnzeigeQuerschnittAktorTls) kexInput.getListeAnzeigeQuerschnittAktorTlsDes().get(de.getPid());

			//zur Kontrolle nochmal ausgeben welches Objekt an-/abgemeldet wird
			m_debug.config(de.getPid() + " Umsetzung " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung().getPid());

			//	die Liste der Umsetzungen holen
			AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung();

			int anzUmsetzungen = anzeigeQuerschnittTypUmsetzung.getListeGlobalUmsetzung().size();

			// Liste der Umsetzungen durchgehen
			for (int j = 0; j < anzUmsetzungen; j++)
			{
				//	einzelnes Objekt der GlobalUmsetzung
				GlobalUmsetzung anzeigeQuerschnittPidUmsetzung = anzeigeQuerschnittTypUmsetzung
				.getListeGlobalUmsetzung().get(j);

				for (int k = 0; k < anzeigeQuerschnittPidUmsetzung
						.getVerwendeteAttributGruppenAspekte()
						.getAttributGruppenAspekte().size(); k++)
				{
					GlobalUmsetzungVerwendeteAttributGruppenAspekte angelieferteDaten = anzeigeQuerschnittPidUmsetzung
					.getVerwendeteAttributGruppenAspekte();

					String attGrp = angelieferteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidAttributGruppe();

					String aspSend = angelieferteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidSendAspekt();

					//Sender-Anmeldung, aber nur wenn ein Sender-Aspekt angemeldet wird
					//Parameter (Objekt, Beschreibung)
					if (aspSend.length() != 0)
					{
						AttributeGroup attributGruppe = m_dataModel
						.getAttributeGroup(attGrp);

						Aspect aspect = m_dataModel.getAspect(aspSend);

						DataDescription dataDescription = new DataDescription(
								attributGruppe, aspect);

						m_debug.config("Anmeldung Sender " + de.getPid() + " " + dataDescription);

						try
						{
							// Only reached for pairs with a non-empty send aspect. A refused
							// registration is only logged.
							m_connection.subscribeSender(kexInput, de,
									dataDescription, SenderRole.sender());
						}
						catch (OneSubscriptionPerSendData oSubSend)
						{
							m_debug.error("Fehler bei der Senderanmeldung " + de.getPid()
									+ " " + attGrp + ":" + aspSend
									+ " : " + oSubSend.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Meldet die Objekte, die in einem DirigentAktorTls stehen an
	 * 
	 * @param dirigentTls Liste der einzelnen DirigentAktorTls-Objekte (DirigentAktorTls)
	 * @param kexInput Instanz zum Versenden der Daten
	 */
	private void datenAnmeldungDirigentAktorTls(
			List<SystemObject> dirigentTls, KexInputAnzeige kexInput)
	{
		// 1. Anmeldung der DE in Liste
		//Objekttabelle von den Objekten, die in der DirigentAktorTls stehen

		AttributeGroup dirigentTlsAtg = m_dataModel.getAttributeGroup("atg.dirigentAktorTls");

		//Hier wird das Objekt wegen der Liste der DE benötigt 
		for(int i=0;i<dirigentTls.size();i++)
		{

			m_debug.config("DirigentAktorTls " + i + " " + dirigentTls.get(i));

			// DE in Liste speichern
			ConfigurationObject dirigentTlsObjekt = (ConfigurationObject) dirigentTls.get(i);

			Data objectData = dirigentTlsObjekt.getConfigurationData(dirigentTlsAtg);

			Data.ReferenceValue referenceValue =objectData.getReferenceValue("ZugehörigeDE");

			if(referenceValue != null)
			{
				//	Objekt in Liste eintragen
				SystemObject systemObject = m_dataModel.getObject(referenceValue.getValueText());
				// Duplicates are kept here as well, so a DE named by two Dirigent actors is
				// registered twice.
				if(systemObject != null)
					m_listeDirigentAktorTlsDes.add(systemObject);
			}	
		}

		String debug = "Anzumeldende DEs";

		for (int i = 0; i < m_listeDirigentAktorTlsDes.size(); i++)
		{
			debug = debug + "\nDE " + m_listeDirigentAktorTlsDes.get(i).getPid();
		}

		m_debug.config(debug);

		//Umsetztabelle durchlaufen und an-/abmelden aller Objekte
		for (int i = 0; i < m_listeDirigentAktorTlsDes.size(); i++)
		{
			// DE als SystemObject holen
			SystemObject de = m_listeDirigentAktorTlsDes.get(i);

			// Liste DirigentAktorTls zum DE holen
			DirigentAktorTls dirigentAktorTls = (DirigentAktorTls) kexInput.getListeDirigentAktorTlsDes().get(de.getPid());

			//zur Kontrolle nochmal ausgeben welches Objekt an-/abgemeldet wird
			m_debug.config(de.getPid() + " Umsetzung " + dirigentAktorTls.getDirigentUmsetzung().getPid());

			//	die Liste der Umsetzungen holen
			DirigentUmsetzungTls dirigentUmsetzung = dirigentAktorTls.getDirigentUmsetzung();

			int anzUmsetzungen = dirigentUmsetzung.getListeGlobalUmsetzung().size();

			// Liste der Umsetzungen durchgehen
			for (int j = 0; j < anzUmsetzungen; j++)
			{
				// 1 einzelnes Objekt der GlobalUmsetzung
				GlobalUmsetzung dirigentPidUmsetzung = (GlobalUmsetzung) dirigentUmsetzung
				.getListeGlobalUmsetzung().get(j);

				for (int k = 0; k < dirigentPidUmsetzung
						.getVerwendeteAttributGruppenAspekte()
						.getAttributGruppenAspekte().size(); k++)
				{
					GlobalUmsetzungVerwendeteAttributGruppenAspekte angeforderteDaten = dirigentPidUmsetzung
					.getVerwendeteAttributGruppenAspekte();

					String attGrp = angeforderteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidAttributGruppe();

					String aspEmpf = angeforderteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidEmpfangAspekt();

					//Empfänger-Anmeldung
					//Parameter (Objekt, Beschreibung)
					AttributeGroup attributGruppe = m_dataModel
					.getAttributeGroup(attGrp);

					Aspect aspect = m_dataModel.getAspect(aspEmpf);

					DataDescription dataDescription = new DataDescription(
							attributGruppe, aspect);

					m_debug.config("Anmeldung Empfänger " + de.getPid() + " " + dataDescription);

					try
					{
						// Same registration rule as for the Anzeige DEs. A NullPointerException
						// ends the process with exit status 1.
						m_connection.subscribeReceiver(kexInput, de,
								dataDescription, ReceiveOptions.normal(),
								ReceiverRole.receiver());
					}
					catch (NullPointerException npe)
					{
						npe.printStackTrace();
						System.exit(1);
					}

				}
			}
		}

		//Umsetztabelle durchlaufen und an-/abmelden aller Objekte
		for (int i = 0; i < m_listeDirigentAktorTlsDes.size(); i++)
		{
			// DE als SystemObject holen
			SystemObject de = m_listeDirigentAktorTlsDes.get(i);

			// Liste DirigentAktorTls zum Objekt holen
			DirigentAktorTls dirigentAktorTls = (DirigentAktorTls) kexInput.getListeDirigentAktorTlsDes().get(de.getPid());

			//zur Kontrolle nochmal ausgeben welches Objekt an-/abgemeldet wird
			m_debug.config(de.getPid() + " Umsetzung " + dirigentAktorTls.getDirigentUmsetzung().getPid());

			//	die Liste der Umsetzungen holen
			DirigentUmsetzungTls dirigentUmsetzung = dirigentAktorTls.getDirigentUmsetzung();

			int anzUmsetzungen = dirigentUmsetzung.getListeGlobalUmsetzung().size();

			// Liste der Umsetzungen durchgehen
			for (int j = 0; j < anzUmsetzungen; j++)
			{
				//	einzelnes Objekt der GlobalUmsetzung
				GlobalUmsetzung dirigentPidUmsetzung = (GlobalUmsetzung) dirigentUmsetzung
				.getListeGlobalUmsetzung().get(j);

				for (int k = 0; k < dirigentPidUmsetzung
						.getVerwendeteAttributGruppenAspekte()
						.getAttributGruppenAspekte().size(); k++)
				{
					GlobalUmsetzungVerwendeteAttributGruppenAspekte angelieferteDaten = dirigentPidUmsetzung
					.getVerwendeteAttributGruppenAspekte();

					String attGrp = angelieferteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidAttributGruppe();

					String aspSend = angelieferteDaten
							.getAttributGruppenAspekte().get(k)
							.getPidSendAspekt();

					//Sender-Anmeldung, aber nur wenn ein Sender-Aspekt angemeldet wird
					//Parameter (Objekt, Beschreibung)
					if (aspSend.length() != 0)
					{
						AttributeGroup attributGruppe = m_dataModel
						.getAttributeGroup(attGrp);

						Aspect aspect = m_dataModel.getAspect(aspSend);

						DataDescription dataDescription = new DataDescription(
								attributGruppe, aspect);

						m_debug.config("Anmeldung Sender " + de.getPid() + " " + dataDescription);

						try
						{
							m_connection.subscribeSender(kexInput, de,
									dataDescription, SenderRole.sender());
						}
						catch (OneSubscriptionPerSendData oSubSend)
						{
							m_debug.error("Fehler bei der Senderanmeldung " + de.getPid()
									+ " " + attGrp + ":" + aspSend
									+ " : " + oSubSend.getMessage());
						}
					}

				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see de.bsvrz.dav.daf.main.ClientReceiverInterface#update(de.bsvrz.dav.daf.main.ResultData[])
	 */
	public void update(ResultData[] results)
	{
		try
		{
			// Only logs each result. Exceptions are printed and do not propagate to the caller.
			for (int i = 0; i < results.length; i++)
			{
				ResultData result = results[i];

				m_debug.config("Result " + result.toString());
			}
		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Liefert alle P-Namen mit zugehörigem Objekt
	 * @return Liste aller p-Namen mit zugehörigen Objekten
	 */
	public HashMap getListeAnzeigeAktorTls()
	{
		// Like the other getters below, returns the field's map itself, so changes made through
		// the returned map are seen by this class.
		return m_listeAnzeigeAktorTls;
	}

	/**
	 * Liefert alle P-Namen mit zugehörigem Objekt unter Verwendung der Anzeige-Pid
	 * @return Liste aller p-Namen mit zugehörigen Objekten
	 */
	public HashMap getListeAnzeigeAktorTlsKeyAnzeige()
	{
		return m_listeAnzeigeAktorTlsKeyAnzeige;
	}

	/**
	 * Liefert alle S-Namen mit zugehörigem Objekt
	 * @return Liste aller s-Namen mit zugehörigen Objekten
	 */
	public HashMap getListeAnzeigeAktorTlsKeyDes()
	{
		return m_listeAnzeigeAktorTlsKeyDes;
	}

	/**
	 * Liefert die ermittelten Werte unter Verwendung der Anzeigen-Pid
	 * @return Liste der ermittelten werte unter Verwendung der Anzeigen-Pid
	 */
	public HashMap getListeAnzeigeEigenschaftIst()
	{
		return m_listeAnzeigeEigenschaftIst;
	}

	/**
	 * Liefert den Status einer Anzeige unter Verwendung der Anzeigen-Pid
	 * @return Betriebsstatus einer Anzeige unter Verwendung der Anzeigen-Pid
	 */
	public HashMap<String, HashMap> getListeAnzeigeStatus()
	{
		return m_listeAnzeigeStatus;
	}

	/**
	 * Initialisiert die Daten in der AtgAnzeigeEigenschaftIst
	 * @return Daten in der AtgAnzeigeEigenschaftIst
	 */
	private Data atgAnzeigeEigenschaftIstErstellen()
	{
		// Builds a new data set on every call, so each Anzeige Pid gets its own instance, with
		// Status starting as "Undefiniert".
		Data datenObjekt = m_connection.createData(m_dataModel
				.getAttributeGroup("atg.anzeigeEigenschaftIst"));

		//Daten initialisieren
		atgAnzeigeEigenschaftIstInitialisieren(datenObjekt, m_connection
				.getTime(), "Undefiniert");

		return datenObjekt;
	}

	/**
	 * Initialisiert die Daten in der AtgDirigentEigenschaftIst
	 * @return Daten in der AtgDirigentEigenschaftIst
	 */
	private Data atgDirigentEigenschaftIstErstellen()
	{
		Data datenObjekt = m_connection.createData(m_dataModel
				.getAttributeGroup("atg.dirigentEigenschaftIst"));

		//Daten initialisieren
		atgDirigentEigenschaftIstInitialisieren(datenObjekt, m_connection
				.getTime(), "Undefiniert");

		return datenObjekt;
	}

	/**
	 * Daten in der AtgAnzeigeEigenschaftIst, Vorbelegung der Attribute
	 * @param datenObjekt zu befuellende Datenstruktur (AtgAnzeigeEigenschaftIst)
	 * @param zeit Zeitstempel der Datenstruktur
	 * @param status Status der Messwertauswertung
	 */
	public static void atgAnzeigeEigenschaftIstInitialisieren(Data datenObjekt,
			long zeit, String status)
	{
		// Resets the Eigenschaft to an empty state: no content, no alternating text, not blinking,
		// not passivated, and every array at length zero. Of the parameters, only status is
		// written into the data.
		datenObjekt
		.getItem("Eigenschaft")
		.getReferenceValue("AnzeigeInhalt")
		.setSystemObject(null);
		datenObjekt.getItem("Eigenschaft").getScaledValue("Blinken").setText(
		"Nein");
		datenObjekt.getItem("Eigenschaft").getScaledValue("Blinktakt")
		.setText("Undefiniert");
		datenObjekt.getItem("Eigenschaft").getScaledValue("Passiviert")
		.setText("Nein");
		datenObjekt.getItem("Eigenschaft").getReferenceArray("GrafikDarstellungen").setLength(0);
		datenObjekt
		.getItem("Eigenschaft")
		.getReferenceValue("Wechseltext")
		.setSystemObject(null);
		datenObjekt.getItem("Eigenschaft").getItem("DynamischerWechseltext")
		.getReferenceValue("Font").setSystemObject(null);
		datenObjekt.getItem("Eigenschaft").getItem("DynamischerWechseltext")
		.getUnscaledValue("TextAusrichtung").set(-1);
		datenObjekt.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);
		datenObjekt.getScaledValue("Status").setText(status);
		datenObjekt.getReferenceArray("GestörteInhalte").setLength(0);
		datenObjekt.getArray("GestörteTextpositionen").setLength(0);
		datenObjekt.getReferenceArray("AktFehlerMeldungen").setLength(0);
	}

	/**
	 * Daten in der AtgDirigentEigenschaftIst, Vorbelegung der Attribute
	 * @param datenObjekt zu befuellende Datenstruktur (AtgDirigentEigenschaftIst)
	 * @param zeit Zeitstempel der Datenstruktur
	 * @param status Status der Messwertauswertung
	 */
	public static void atgDirigentEigenschaftIstInitialisieren(Data datenObjekt,
			long zeit, String status)
	{
		// Dirigent default: no content, not passivated, no error occurred, and
		// ProgrammAbgeschlossen set to "Ja". Status takes the caller's value.
		datenObjekt
		.getItem("Eigenschaft")
		.getReferenceValue("AnzeigeInhalt")
		.setSystemObject(null);
		datenObjekt.getItem("Eigenschaft").getScaledValue("Passiviert")
		.setText("Nein");
		datenObjekt.getScaledValue("Status").setText(status);
		datenObjekt.getScaledValue("FehlerAufgetreten").setText("Nein");
		datenObjekt.getScaledValue("ProgrammAbgeschlossen").setText("Ja");
	}

	/**
	 * Liefert eine AnzeigeTypUmsetzung unter Verwendung der PidSoll
	 * @return AnzeigeTypUmsetzung
	 */
	private AnzeigeTypUmsetzungTls anzeigeTypUmsetzungHolenBzwErstellen(String objektPid)
	{
		// Keeps one conversion object per Pid. The first request builds it from the configuration
		// object with that Pid and stores it. Later requests with the same Pid get the same
		// instance, so all actors that refer to one conversion share it.
		AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = null;

		anzeigeTypUmsetzung = m_listeAnzeigeTypUmsetzungTls
		.get(objektPid);

		if (anzeigeTypUmsetzung == null)
		{
			// Objekt mit der PID holen
			SystemObject obj = m_dataModel.getObject(objektPid);

			// neues Objekt in der Klasse anlegen
			anzeigeTypUmsetzung = new AnzeigeTypUmsetzungTls(m_dataModel,
					objektPid, obj);

			// Eintragen der Umsetzungen in die entsprechende Liste
			m_listeAnzeigeTypUmsetzungTls.put(objektPid, anzeigeTypUmsetzung);
		}

		return anzeigeTypUmsetzung;
	}


	/**
	 * Decides whether an object belongs to the configuration areas given with -bereiche. With an
	 * empty list every object is accepted. Otherwise the Pid of the object's configuration area
	 * must equal one list entry exactly, case included. For example, the list {"kb.a","kb.b"}
	 * accepts an object from area "kb.b" and rejects one from "kb.c".
	 */
	protected boolean pruefeKb( SystemObject obj )
	{
		boolean gefunden = false;
		
		if( _kb_liste.length == 0 )
		{
			// explizite Liste nicht vorhanden
			// => intern alle TLMs anmelden
			gefunden = true;
		}
		else
		{
			// somit Liste != null
			// => Pruefung auf gewuenschten Bereich vornehmen
			String kb = obj.getConfigurationArea().getPid();
			
			// The loop stops at the first match, so gefunden stays true once it is set.
			for( int i=0; i < this._kb_liste.length && !gefunden; i++ )
			{
				gefunden = kb.equals( this._kb_liste[i] );
			}
		}
		
		return gefunden;
	}
	
	
	
	/**
	 * Initialisiert die Daten in der AtgAnzeigeQuerschnittEigenschaftIst
	 * @return Daten in der AtgAnzeigeQuerschnittEigenschaftIst
	 */
	private Data atgAnzeigeQuerschnittEigenschaftIstErstellen()
	{
		// Builds a new data set per call, so each AnzeigeQuerschnitt Pid gets its own instance,
		// with Status "Undefiniert".
		Data datenObjekt = m_connection.createData(m_dataModel
				.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftIst"));

		// Daten initialisieren
		atgAnzeigeQuerschnittEigenschaftIstInitialisieren(datenObjekt, m_connection.getTime(), "Undefiniert");

		return datenObjekt;
	}
	
	/**
	 * Initialisiert die Daten in der AtgAnzeigeQuerschnittSchaltbarkeitNba
	 * @return Daten in der AtgAnzeigeQuerschnittSchaltbarkeitNba
	 */
	private Data atgAnzeigeQuerschnittSchaltbarkeitNbaErstellen(boolean immerSchaltbar)
	{
		Data datenObjekt = m_connection.createData(m_dataModel
				.getAttributeGroup("atg.anzeigeQuerschnittSchaltbarkeitNba"));

		// Daten initialisieren
		atgAnzeigeQuerschnittSchaltbarkeitNbaInitialisieren(datenObjekt, immerSchaltbar);

		return datenObjekt;
	}
	
	/**
	 * Liefert eine AnzeigeQuerschnittTypUmsetzung unter Verwendung der PidSoll
	 * @return AnzeigeQuerschnittTypUmsetzung
	 */
	private AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzungHolenBzwErstellen(String objektPid)
	{
		// Same caching rule as for the Anzeige conversion: one shared instance per Pid, built on
		// first request.
		AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittTypUmsetzung = null;

		anzeigeQuerschnittTypUmsetzung = m_listeAnzeigeQuerschnittTypUmsetzungTls
		.get(objektPid);

		if (anzeigeQuerschnittTypUmsetzung == null)
		{
			// Objekt mit der PID holen
			SystemObject obj = m_dataModel.getObject(objektPid);

			// neues Objekt in der Klasse anlegen
			anzeigeQuerschnittTypUmsetzung = new AnzeigeQuerschnittTypUmsetzungTls(m_dataModel,
					objektPid, obj);

			// Eintragen der Umsetzungen in die entsprechende Liste
			m_listeAnzeigeQuerschnittTypUmsetzungTls.put(objektPid, anzeigeQuerschnittTypUmsetzung);
		}

		return anzeigeQuerschnittTypUmsetzung;
	}
	
	/**
	 * Liefert eine DirigentUmsetzungTls unter Verwendung der PidSoll
	 * @return DirigentUmsetzungTls
	 */
	private DirigentUmsetzungTls dirigentUmsetzungHolenBzwErstellen(String objektPid)
	{
		// Same caching rule: one shared DirigentUmsetzungTls per Pid, built on first request.
		DirigentUmsetzungTls dirigentUmsetzungTls = null;

		dirigentUmsetzungTls = m_listeDirigentUmsetzungTls
		.get(objektPid);

		if (dirigentUmsetzungTls == null)
		{
			// Objekt mit der PID holen
			SystemObject obj = m_dataModel.getObject(objektPid);

			// neues Objekt in der Klasse anlegen
			dirigentUmsetzungTls = new DirigentUmsetzungTls(m_dataModel,
					objektPid, obj);

			// Eintragen der Umsetzungen in die entsprechende Liste
			m_listeDirigentUmsetzungTls.put(objektPid, dirigentUmsetzungTls);
		}

		return dirigentUmsetzungTls;
	}

	/**
	 * Daten in der AtgAnzeigeQuerschnittEigenschaftIst, Vorbelegung der Attribute
	 * @param datenObjekt zu befuellende Datenstruktur (AtgAnzeigeQuerschnittEigenschaftIst)
	 * @param zeit Zeitstempel der Datenstruktur
	 * @param status Status der Messwertauswertung
	 */
	public static void atgAnzeigeQuerschnittEigenschaftIstInitialisieren(Data datenObjekt,
			long zeit, String status)
	{
		// Querschnitt default: brightness "nicht ermittelbar", Betriebszustand "Undefiniert", not
		// passivated, no Anzeigen and no error messages.
		datenObjekt.getItem("Eigenschaft").getScaledValue("Helligkeit").setText("nicht ermittelbar");
		datenObjekt.getItem("Eigenschaft").getScaledValue("Betriebszustand").setText("Undefiniert");
		datenObjekt.getItem("Eigenschaft").getScaledValue("Passiviert").setText("Nein");
		datenObjekt.getReferenceArray("Anzeigen").setLength(0);
		datenObjekt.getScaledValue("Status").setText(status);
		datenObjekt.getReferenceArray("AktFehlerMeldungen").setLength(0);
	}
	
	/**
	 * Daten in der AtgAnzeigeQuerschnittSchaltbarkeitNba, Vorbelegung der Attribute
	 * @param datenObjekt zu befuellende Datenstruktur (AtgAnzeigeQuerschnittSchaltbarkeitNba)
	 * @param immerSchaltbar <code>true</code> genau dann wenn die Anzeige in jedem Fall geschaltet werden darf.
	 */
	public static void atgAnzeigeQuerschnittSchaltbarkeitNbaInitialisieren(Data datenObjekt,
			final boolean immerSchaltbar)
	{
		// A true flag gives "Ja". A false flag gives "nicht ermittelbar", not "Nein".
		if(immerSchaltbar)
		{
			datenObjekt.getScaledValue("DurchNbaSchaltbar").setText("Ja");
		}
		else
		{
			datenObjekt.getScaledValue("DurchNbaSchaltbar").setText("nicht ermittelbar");
		}
	}
	
	/**
	 * Liefert alle AnzeigeQuerschnittAktorTls unter Verwendung der Pid
	 * @return Liste aller AnzeigeQuerschnittAktorTls unter Verwendung der Pid
	 */
	public HashMap<String, AnzeigeQuerschnittAktorTls> getListeAnzeigeQuerschnittAktorTls()
	{
		return m_listeAnzeigeQuerschnittAktorTls;
	}
	
	/**
	 * Liefert alle an- und abzumeldenden DE der AnzeigeQuerschnitte
	 * @return Liste der an- und abzumeldenden DE der AnzeigeQuerschnitte
	 */
	public Vector<SystemObject> getListeAnzeigeQuerschnittAktorTlsDes()
	{
		return m_listeAnzeigeQuerschnittAktorTlsDes;
	}
	
	

	/**
	 * Liefert alle P-Namen mit zugehörigen Objekten eines Querschnitts unter Verwendung der Anzeige-Pid
	 * @return Liste aller Anzeige-Pid mit zugehörigen Objekten im Querschnitt
	 */
	public HashMap<String, AnzeigeQuerschnittAktorTls> getListeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt()
	{
		return m_listeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt;
	}

	
	/**
	 * Liefert alle S-Namen mit zugehörigem Objekt eines Querschnitts
	 * @return Liste aller s-Namen mit zugehörigen Objekten im Querschnitt
	 */
	public HashMap<String, AnzeigeQuerschnittAktorTls> getListeAnzeigeQuerschnittAktorTlsKeyDes()
	{
		return m_listeAnzeigeQuerschnittAktorTlsKeyDes;
	}

	/**
	 * Liefert die ermittelten Werte unter Verwendung der Anzeigen-Pid
	 * @return Liste der ermittelten werte unter Verwendung der Anzeigen-Pid
	 */
	public HashMap<String, Data> getListeAnzeigeQuerschnittEigenschaftIst()
	{
		return m_listeAnzeigeQuerschnittEigenschaftIst;
	}
	
	/**
	 * Liefert alle Schaltbarkeit-Datens aller Anzeigen unter Verwendung der Anzeige-Pid
	 * @return Liste der Schaltbarkeit-Datens unter Verwendung der Anzeigen-Pid
	 */
	public HashMap<String, Data> getListeAnzeigeQuerschnittSchaltbarkeitNba()
	{
		return m_listeAnzeigeQuerschnittSchaltbarkeitNba;
	}

	/**
	 * Liefert den Status einer Anzeige unter Verwendung der Anzeigen-Pid
	 * @return Betriebsstatus einer Anzeige unter Verwendung der Anzeigen-Pid
	 */
	public HashMap<String, HashMap> getListeAnzeigeQuerschnittStatus()
	{
		return m_listeAnzeigeQuerschnittStatus;
	}

	/**
	 * Static access to the connection stored in initialize. It returns null before initialize has
	 * run.
	 */
	public static ClientDavInterface getConnection() {
		return m_connection;
	}

	/**
	 * Liste aller DirigentAktorTls-Objekte unter Verwendung der PidDes
	 * @return Liste aller S-Namen mit zugehörigem DirigentAktorTls-Objekt
	 */
	public HashMap<String, DirigentAktorTls> getListeDirigentAktorTlsKeyDes()
	{
		return m_listeDirigentAktorTlsKeyDes;
	}
	
	/**
	 * Liste aller DirigentAktorTls-Objekte unter Verwendung der PidDirigent
	 * @return Liste aller  Dirigentnamen mit zugehörigem DirigentAktorTls-Objekt
	 */
	public HashMap<String, DirigentAktorTls> getListeDirigentAktorTlsKeyDirigent()
	{
		return m_listeDirigentAktorTlsKeyDirigent;
	}

	/**
	 * Liefert die ermittelten Werte unter Verwendung der Dirigent-Pid
	 * @return Liste der ermittelten werte unter Verwendung der Dirigent-Pid
	 */
	public HashMap<String, Data> getListeDirigentEigenschaftIst()
	{
		return m_listeDirigentEigenschaftIst;
	}

	/**
	 * Liefert den Status eines Dirigenten unter Verwendung der Dirigent-Pid
	 * @return Betriebsstatus eines Dirigenten unter Verwendung der Dirigent-Pid
	 */
	public HashMap<String, HashMap> getListeDirigentStatus()
	{
		return m_listeDirigentStatus;
	}
}
