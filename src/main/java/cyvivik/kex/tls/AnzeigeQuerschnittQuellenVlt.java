/*
 * Reads, once at construction, the configuration data of attribute group
 * atg.anzeigeQuerschnittQuellenVlt on a given object and keeps, for two sources ("Stromausfall"
 * and "Türkontakt"), a list of referenced objects plus an attribute group, aspect, attribute name
 * and attribute value. Both sources are parsed the same way, each yielding its own completeness
 * flag. The getters only return what the constructor stored, so nothing changes after
 * construction.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.ClientDavInterface;
import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.List;
import java.util.Vector;

public class AnzeigeQuerschnittQuellenVlt {

	private static Debug m_debug = Debug.getLogger();

	private ClientDavInterface m_connection;

	private DataModel m_dataModel;
	
	/**
	 * Set only when configuration data was found; it does not depend on either source being
	 * complete.
	 */
	private boolean m_versorgt = false;

	/**
	 * Filled in reference-array order; stays empty when the array has no entries.
	 */
	private List<SystemObject> m_desStromausfall = new Vector<SystemObject>();
	
	private AttributeGroup m_atgStromausfall = null;

	private Aspect m_aspStromausfall = null;

	private String m_attributStromausfall = "";

	private String m_attributWertStromausfall = "";

	/**
	 * True only if the list is non-empty, both references resolved and both texts are non-empty.
	 */
	private boolean m_versorgtStromausfall = false;

	private List<SystemObject> m_desTuerkontakt = new Vector<SystemObject>();
	
	private AttributeGroup m_atgTuerkontakt = null;

	private Aspect m_aspTuerkontakt = null;

	private String m_attributTuerkontakt = "";

	private String m_attributWertTuerkontakt = "";

	private boolean m_versorgtTuerkontakt = false;

	/**
	 * Reads everything in one pass; if the attribute group is unknown to the data model, all
	 * fields keep their defaults and nothing is logged.
	 */
	public AnzeigeQuerschnittQuellenVlt(ClientDavInterface connection, ConfigurationObject anzeigeQuerschnitt)  {
		m_connection = connection;
		m_dataModel = m_connection.getDataModel();
		AttributeGroup atgAnzeigeQuerschnittQuellen = m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittQuellenVlt");
		if(atgAnzeigeQuerschnittQuellen != null) {
			Data data = anzeigeQuerschnitt.getConfigurationData(atgAnzeigeQuerschnittQuellen);
			// Missing data leaves every field at its default and is the only case logged as an
			// error.
			if(data!=null) {
				
					Data dataStromausfall = data.getItem("Stromausfall");
					Data.ReferenceArray drDesStromausfall = dataStromausfall.getReferenceArray("DeVltReferenzen");
					int anzahlStromausfall = drDesStromausfall.getLength();
					// The attribute group, aspect and texts are read only inside this block, so
					// with zero references they stay null and empty and the flag stays false.
					if(anzahlStromausfall > 0) {
						for(int aktuell = 0; aktuell < anzahlStromausfall; aktuell++) {
							SystemObject aktDe = drDesStromausfall.getSystemObject(aktuell);
							m_desStromausfall.add(aktDe);
							m_debug.fine("Stromausfall "+"DE "+aktuell+" ist "+aktDe);
						}
					// An empty reference yields null, which leaves the field null rather than
					// failing here.
					SystemObject systemObject = dataStromausfall.getReferenceValue("AttributGruppenReferenz").getSystemObject();
					if(systemObject != null) {
						m_atgStromausfall = (AttributeGroup)systemObject;
						m_debug.fine("Stromausfall "+"ATG "+m_atgStromausfall);
					}
					systemObject = dataStromausfall.getReferenceValue("AspektReferenz").getSystemObject();
					if(systemObject != null) {
						m_aspStromausfall = (Aspect)systemObject;
						m_debug.fine("Stromausfall "+"ASP "+m_aspStromausfall);
					}
					
					m_attributStromausfall = dataStromausfall.getTextValue("Attribut").getValueText();
					m_debug.fine("Stromausfall "+"Attribut '"+m_attributStromausfall+"'");
					
					m_attributWertStromausfall = dataStromausfall.getTextValue("Attributwert").getValueText();
					m_debug.fine("Stromausfall "+"Attributwert '"+m_attributWertStromausfall+"'");
					
					// Example: three references and a resolved attribute group, but an empty
					// aspect reference, give false here while m_versorgt still becomes true.
					m_versorgtStromausfall = m_desStromausfall.size() > 0 &&
															 m_atgStromausfall != null &&
															 m_aspStromausfall != null &&
															 m_attributStromausfall.length() > 0 &&
															 m_attributWertStromausfall.length() > 0;
					}
					
					// Parsed exactly like "Stromausfall", independently of whether that source was
					// complete.
					Data dataTuerkontakt = data.getItem("Türkontakt");
					Data.ReferenceArray drDesTuerkontakt = dataTuerkontakt.getReferenceArray("DeVltReferenzen");
					int anzahlTuerkontakt = drDesTuerkontakt.getLength();
					if(anzahlTuerkontakt > 0) {
						for(int aktuell = 0; aktuell < anzahlTuerkontakt; aktuell++) {
							SystemObject aktDe = drDesTuerkontakt.getSystemObject(aktuell);
							m_desTuerkontakt.add(aktDe);
							m_debug.fine("Türkontakt "+"DE "+aktuell+" ist "+aktDe);
						}
						
					SystemObject systemObject = dataTuerkontakt.getReferenceValue("AttributGruppenReferenz").getSystemObject();
					if(systemObject != null) {
						m_atgTuerkontakt = (AttributeGroup)systemObject;
						m_debug.fine("Türkontakt "+"ATG "+m_atgTuerkontakt);
					}
					systemObject = dataTuerkontakt.getReferenceValue("AspektReferenz").getSystemObject();
					if(systemObject != null) {
						m_aspTuerkontakt = (Aspect)systemObject;
						m_debug.fine("Türkontakt "+"ASP "+m_aspTuerkontakt);
					}
					
					m_attributTuerkontakt = dataTuerkontakt.getTextValue("Attribut").getValueText();
					m_debug.fine("Türkontakt "+"Attribut '"+m_attributTuerkontakt+"'");
					
					m_attributWertTuerkontakt = dataTuerkontakt.getTextValue("Attributwert").getValueText();
					m_debug.fine("Türkontakt "+"Attributwert '"+m_attributWertTuerkontakt+"'");
					
					m_versorgtTuerkontakt = m_desTuerkontakt.size() > 0 &&
																 m_atgTuerkontakt != null &&
																 m_aspTuerkontakt != null &&
																 m_attributTuerkontakt.length() > 0 &&
																 m_attributWertTuerkontakt.length() > 0;
					}
					
				// Reached whenever data exists, even if both sources had zero references.
				m_versorgt = true;
			} else {
				m_debug.error("AttributGruppe atg.anzeigeQuerschnittQuellenVlt am AnzeigeQuerschnitt "+anzeigeQuerschnitt+" nicht versorgt");
			}
		}	
	}

	/**
	 * Tells only whether configuration data was present; callers must check isVersorgtStromausfall
	 * or isVersorgtTuerkontakt before using a source.
	 */
	public boolean isVersorgt() {
		return m_versorgt;
	}

	/**
	 * Returns the internal list itself, so changes made by a caller are visible in this object.
	 */
	public List<SystemObject> getDesStromausfall() {
		return m_desStromausfall;
	}

	public AttributeGroup getAtgStromausfall() {
		return m_atgStromausfall;
	}
	
	public Aspect getAspStromausfall() {
		return m_aspStromausfall;
	}
	
	public String getAttributStromausfall() {
		return m_attributStromausfall;
	}

	public String getAttributWertStromausfall() {
		return m_attributWertStromausfall;
	}
	
	/**
	 * False both when the source has no references and when any of its parts is missing.
	 */
	public boolean isVersorgtStromausfall() {
		return m_versorgtStromausfall;
	}
	
	/**
	 * Returns the internal list itself, as with getDesStromausfall.
	 */
	public List<SystemObject> getDesTuerkontakt() {
		return m_desTuerkontakt;
	}

	public AttributeGroup getAtgTuerkontakt() {
		return m_atgTuerkontakt;
	}
	
	public Aspect getAspTuerkontakt() {
		return m_aspTuerkontakt;
	}
	
	public String getAttributTuerkontakt() {
		return m_attributTuerkontakt;
	}

	public String getAttributWertTuerkontakt() {
		return m_attributWertTuerkontakt;
	}
	
	public boolean isVersorgtTuerkontakt() {
		return m_versorgtTuerkontakt;
	}		
}
