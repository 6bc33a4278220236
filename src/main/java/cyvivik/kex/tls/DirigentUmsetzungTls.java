/*
 * Reads the configuration of one display-conversion parameter object and turns it into lookup
 * tables between display contents and numeric TLS codes, plus a list of global conversions. All
 * reading happens once in the constructor. Two maps share the same WvzInhaltUmsetzungTls entries:
 * one is keyed by the Bildinhalt text, the other by code. The getters hand out these live maps and
 * the list so that callers can translate in either direction.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.HashMap;
import java.util.Vector;

public class DirigentUmsetzungTls{
	
	private static Debug m_debug = Debug.getLogger();
	
	/**
	 * Datenmodell
	 */
	protected DataModel m_dataModel;
	
	/**
	 * Name des Datensatzes
	 */
	protected String m_pid;
	
	/**
	 * Das Parametierungsobjekt der Dirigentumsetzung
	 */
	protected SystemObject m_dirigentUmsetzung;

	/**
	 * Die vom Dirigent unterstützten Zeichencodes.
	 * Schlüssel: Zeichencode;
	 * Wert: Definition aus der Parametrierung
	 */
	protected HashMap<Integer,ZeichenUmsetzungTls> m_listeZeichenUmsetzungTlsCode = new HashMap<Integer,ZeichenUmsetzungTls>();

	/**
	 * Die konfigurierten WvzInhaltUmsetzungTls.
	 * Schlüssel: Bildinhalt des WVZInhalts
	 * Wert: Die Definition aus der Konfiguration
	 */
	protected HashMap<String,WvzInhaltUmsetzungTls> m_listeWvzInhaltUmsetzungTlsWvzInhalt = new HashMap<String,WvzInhaltUmsetzungTls>();
	/**
	 * Reverse index of the Bildinhalt map. It holds the same entry objects, so a code looked up
	 * here resolves to the same object as its Bildinhalt does there.
	 */
	protected HashMap<Integer,WvzInhaltUmsetzungTls> m_listeWvzInhaltUmsetzungTlsCode = new HashMap<Integer,WvzInhaltUmsetzungTls>();

	/**
	 * Die konfigurierten GlobalUmsetzungen.
	 */
	protected Vector<GlobalUmsetzung> m_listeGlobalUmsetzung = new Vector<GlobalUmsetzung>();
	
	/**
	 * Konstruktor.
	 * @param dataModel Datenmodell
	 * @param pid Name des Datensatzes
	 * @param dirigentUmsetzung Das Parametierungsobjekt der Dirigentumsetzung
	 */
	public DirigentUmsetzungTls(DataModel dataModel, String pid, SystemObject dirigentUmsetzung){
		// The fields must be set first, because the constructor immediately reads configuration
		// data through m_dataModel and m_dirigentUmsetzung.
		m_dataModel = dataModel;
		m_pid = pid;
		m_dirigentUmsetzung = dirigentUmsetzung;

		AttributeGroup atgDirigentUmsetzung = m_dataModel.getAttributeGroup("atg.dirigentUmsetzung");
	    AttributeGroup atgDirigentUmsetzungTls = m_dataModel.getAttributeGroup("atg.dirigentUmsetzungTls");
	    AttributeGroup atgWvzInhaltUmsetzung = m_dataModel.getAttributeGroup("atg.wvzInhaltUmsetzung");
	    AttributeGroup atgWvzInhaltUmsetzungTls = m_dataModel.getAttributeGroup("atg.wvzInhaltUmsetzungTls");
		
		// Liste der WvzInhaltUmsetzungTls ermitteln
	    Data dirigentUmsetzungKonfig = m_dirigentUmsetzung.getConfigurationData(atgDirigentUmsetzung);
	    // An empty reference array leaves both maps empty, and code lookups then return null.
	    int anzahlWvzInhalt = dirigentUmsetzungKonfig.getReferenceArray("WvzInhaltUmsetzungReferenz").getLength();
	    for (int i=0;i<anzahlWvzInhalt;++i){
	    	SystemObject wvzInhaltObjekt = dirigentUmsetzungKonfig.getReferenceArray("WvzInhaltUmsetzungReferenz").getReferenceValue(i).getSystemObject();
			Data wvzInhaltUmsetzungKonfig = wvzInhaltObjekt.getConfigurationData(atgWvzInhaltUmsetzung);
	    	Data wvzInhaltUmsetzungTlsKonfig = wvzInhaltObjekt.getConfigurationData(atgWvzInhaltUmsetzungTls);
	    	// The pid text of the referenced display-content object is stored in the entry and
	    	// later written out as the display reference.
	    	String wvzInhaltReferenzPid = wvzInhaltUmsetzungKonfig.getReferenceValue("WvzInhaltReferenz").getValueText();

	    	// This attribute group is resolved through the shared ZwischenschichtAq connection's
	    	// data model, not through m_dataModel.
	    	AttributeGroup atgWvzInhalt = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wvzInhalt");
		    // The cast requires the referenced object to be a ConfigurationObject; any other type
		    // throws ClassCastException.
		    Data wvzInhaltReferenzKonfig = ((ConfigurationObject)wvzInhaltUmsetzungKonfig.getReferenceValue("WvzInhaltReferenz").getSystemObject()).getConfigurationData(atgWvzInhalt);
		    String bildinhalt = wvzInhaltReferenzKonfig.getTextValue("Bildinhalt").getValueText();
	    	
	    	// The raw unscaled integer is used as the map key, so it must match the codes
	    	// delivered by the device data.
	    	int code = wvzInhaltUmsetzungTlsKonfig.getUnscaledValue("Code").intValue();
	    	WvzInhaltUmsetzungTls wvzInhaltUmsetzungTls = new WvzInhaltUmsetzungTls(wvzInhaltReferenzPid, bildinhalt, code);
	    	// Duplicate keys overwrite earlier ones. For example, two entries with code 5 but
	    	// different Bildinhalt both remain in this map, while the code map keeps only the
	    	// later one.
	    	m_listeWvzInhaltUmsetzungTlsWvzInhalt.put(bildinhalt, wvzInhaltUmsetzungTls);
	    	m_listeWvzInhaltUmsetzungTlsCode.put(code, wvzInhaltUmsetzungTls);
	    }

	    // Die GlobalUmsetzungen abfragen
    	Data dirigentUmsetzungTlsKonfig = m_dirigentUmsetzung.getConfigurationData(atgDirigentUmsetzungTls);
    	// The TLS attribute group is optional. Without it, the list of global conversions stays
    	// empty.
    	if (dirigentUmsetzungTlsKonfig != null){
		    int anzahlUmsetzung = dirigentUmsetzungTlsKonfig.getArray("UmsetzungSchaltung").getLength();
		    for (int i=0;i<anzahlUmsetzung;++i){
		    	// Each array item is passed as-is to GlobalUmsetzung, which interprets the
		    	// conversion settings.
		    	GlobalUmsetzung globalUmsetzung = new GlobalUmsetzung(dirigentUmsetzungTlsKonfig.getArray("UmsetzungSchaltung").getItem(i));
		    	m_listeGlobalUmsetzung.add(globalUmsetzung);
		    }
		}		
	}
	
	/**
	 * @return Liefert m_pid.
	 */
	public String getPid(){
		return m_pid;
	}

	/**
	 * Setzt m_pid.<br>
	 * @param m_pid m_pid.
	 */
	public void setPid(String m_pid){
		this.m_pid = m_pid;
	}
	
	/**
	 * @return Liefert m_dirigentUmsetzung.
	 */
	public SystemObject getDirigentUmsetzung(){
		return m_dirigentUmsetzung;
	}

	/**
	 * Setzt m_dirigentUmsetzung.<br>
	 * @param m_dirigentUmsetzung m_dirigentUmsetzung.
	 */
	public void setDirigentUmsetzung(SystemObject m_dirigentUmsetzung){
		this.m_dirigentUmsetzung = m_dirigentUmsetzung;
	}

	/**
	 * @return Liefert m_listeGlobalUmsetzung.
	 */
	public Vector getListeGlobalUmsetzung(){
		// Returns the field itself, so changes made by the caller affect this object.
		return m_listeGlobalUmsetzung;
	}

	/**
	 * Setzt m_listeGlobalUmsetzung.<br>
	 * @param m_listeGlobalUmsetzung m_listeGlobalUmsetzung.
	 */
	public void setListeGlobalUmsetzung(Vector<GlobalUmsetzung> m_listeGlobalUmsetzung){
		// Replaces the list built by the constructor entirely.
		this.m_listeGlobalUmsetzung = m_listeGlobalUmsetzung;
	}
	
	/**
	 * @return Liefert m_listeWvzInhaltUmsetzungTlsCode.
	 */
	public HashMap getListeWvzInhaltUmsetzungTlsCode(){
		// Raw map with Integer keys. A lookup with an int value autoboxes and finds entries stored
		// by the constructor.
		return m_listeWvzInhaltUmsetzungTlsCode;
	}

	/**
	 * @return Liefert m_listeWvzInhaltUmsetzungTlsWvzInhalt.
	 */
	public HashMap getListeWvzInhaltUmsetzungTlsWvzInhalt(){
		return m_listeWvzInhaltUmsetzungTlsWvzInhalt;
	}
	
}
