/*
 * Reads one display cross-section type's conversion from its configuration at construction and
 * keeps three lists of GlobalUmsetzung: switching, brightness and operating mode. The constructor
 * fills each list through listeLesen. The getters then hand out those same Vector objects, so a
 * change made through one is seen by every later caller.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;

import java.util.Vector;

/**
 * Reads one display cross-section type's conversion once from atg.anzeigeQuerschnittTypUmsetzungTls:
 * the global conversions (UmsetzungSchaltung) and the brightness and operating-mode modules.
 */
public class AnzeigeQuerschnittTypUmsetzungTls {

	/**
	 * Name des Datensatzes
	 */
	protected String m_pid;

	/**
	 * Entries keep the order of the UmsetzungSchaltung array, and an empty array leaves the list
	 * empty.
	 */
	protected Vector<GlobalUmsetzung> m_listeGlobalUmsetzung = new Vector<GlobalUmsetzung>();

	protected Vector<GlobalUmsetzung> m_listeUmsetzungHelligkeit = new Vector<GlobalUmsetzung>();

	protected Vector<GlobalUmsetzung> m_listeUmsetzungBetriebsart = new Vector<GlobalUmsetzung>();

	public AnzeigeQuerschnittTypUmsetzungTls(DataModel dataModel, String pid, SystemObject anzeigeQuerschnittTypUmsetzung) {
		m_pid = pid;
		Data konfig = anzeigeQuerschnittTypUmsetzung.getConfigurationData(dataModel.getAttributeGroup("atg.anzeigeQuerschnittTypUmsetzungTls"));
		// Ohne Konfiguration bleiben die Listen leer, es wird dann nur die Standardumsetzung verwendet
		if (konfig != null) {
			listeLesen(konfig.getArray("UmsetzungSchaltung"), m_listeGlobalUmsetzung);
			listeLesen(konfig.getArray("UmsetzungHelligkeit"), m_listeUmsetzungHelligkeit);
			listeLesen(konfig.getArray("UmsetzungBetriebsart"), m_listeUmsetzungBetriebsart);
		}
	}

	/**
	 * Appends one GlobalUmsetzung per array entry in index order, after whatever the list already
	 * holds. A three-entry array adds its items 0, 1 and 2 as the next three elements.
	 */
	private static void listeLesen(Data.Array eintraege, Vector<GlobalUmsetzung> liste) {
		for (int i = 0; i < eintraege.getLength(); i++) {
			liste.add(new GlobalUmsetzung(eintraege.getItem(i)));
		}
	}

	public String getPid() {
		return m_pid;
	}

	public Vector<GlobalUmsetzung> getListeGlobalUmsetzung() {
		return m_listeGlobalUmsetzung;
	}

	public Vector<GlobalUmsetzung> getListeUmsetzungHelligkeit() {
		return m_listeUmsetzungHelligkeit;
	}

	public Vector<GlobalUmsetzung> getListeUmsetzungBetriebsart() {
		return m_listeUmsetzungBetriebsart;
	}
}
