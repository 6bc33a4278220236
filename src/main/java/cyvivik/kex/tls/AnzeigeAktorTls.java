package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.config.SystemObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds the assignment of a display actuator to its display, display type conversion, DEs and EAK.
 * The DEs are kept in configuration order, keyed by their pid.
 */
public class AnzeigeAktorTls {

	/**
	 * The actuator itself; getPid reads its pid, so it must not be null.
	 */
	SystemObject m_anzeigeAktorTls;
	SystemObject m_anzeige;
	AnzeigeTypUmsetzungTls m_anzeigeTypUmsetzung;
	/**
	 * A LinkedHashMap keeps the DEs in the order they are put, which is configuration order.
	 */
	HashMap<String, SystemObject> m_des = new LinkedHashMap<String, SystemObject>();
	SystemObject m_eak;

	public AnzeigeAktorTls(SystemObject anzeigeAktorTls) {
		this.m_anzeigeAktorTls = anzeigeAktorTls;
	}

	public String getPid() {
		return m_anzeigeAktorTls.getPid();
	}

	public SystemObject getAnzeige() {
		return m_anzeige;
	}

	public void setAnzeige(SystemObject anzeige) {
		this.m_anzeige = anzeige;
	}

	public AnzeigeTypUmsetzungTls getAnzeigeTypUmsetzung() {
		return m_anzeigeTypUmsetzung;
	}

	public void setAnzeigeTypUmsetzung(AnzeigeTypUmsetzungTls typUmsetzung) {
		this.m_anzeigeTypUmsetzung = typUmsetzung;
	}

	/**
	 * Liefert die DE des Aktors, Schlüssel ist die Pid der DE. Die Liste selbst wird geliefert, so
	 * dass der Aufrufer sie füllen kann.
	 */
	public HashMap<String, SystemObject> getDes() {
		// The live map is returned, so whatever a caller puts here becomes part of this actuator.
		return m_des;
	}

	public void setEak(SystemObject eak) {
		this.m_eak = eak;
	}
}
