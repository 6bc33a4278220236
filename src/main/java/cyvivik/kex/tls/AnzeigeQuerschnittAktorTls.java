/*
 * Holds the references for one cross-section actuator, filled in later by setters. Only the
 * actuator itself is set at construction, so every other getter returns null, or false for the
 * switch flag, until its setter has been called.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.config.SystemObject;

/**
 * Holds the assignment of a display cross-section actuator to its cross-section, conversion, DE
 * and EAK, and whether the cross-section may always be switched by the NBA.
 */
public class AnzeigeQuerschnittAktorTls {

	/**
	 * getPid reads from this object, so it must not be null.
	 */
	SystemObject m_anzeigeQuerschnittAktorTls;
	SystemObject m_anzeigeQuerschnitt;
	AnzeigeQuerschnittTypUmsetzungTls m_anzeigeQuerschnittTypUmsetzung;
	/**
	 * A single DE, unlike the display actuator, which keys several DEs by their pid.
	 */
	SystemObject m_de;
	SystemObject m_eak;
	/**
	 * Stays false when setImmerSchaltbar is never called.
	 */
	boolean m_immerSchaltbar;

	public AnzeigeQuerschnittAktorTls(SystemObject anzeigeQuerschnittAktorTls) {
		this.m_anzeigeQuerschnittAktorTls = anzeigeQuerschnittAktorTls;
	}

	public String getPid() {
		return m_anzeigeQuerschnittAktorTls.getPid();
	}

	public SystemObject getAnzeigeQuerschnitt() {
		return m_anzeigeQuerschnitt;
	}

	public void setAnzeigeQuerschnitt(SystemObject anzeigeQuerschnitt) {
		this.m_anzeigeQuerschnitt = anzeigeQuerschnitt;
	}

	public AnzeigeQuerschnittTypUmsetzungTls getAnzeigeQuerschnittTypUmsetzung() {
		return m_anzeigeQuerschnittTypUmsetzung;
	}

	public void setAnzeigeQuerschnittTypUmsetzung(AnzeigeQuerschnittTypUmsetzungTls typUmsetzung) {
		this.m_anzeigeQuerschnittTypUmsetzung = typUmsetzung;
	}

	public SystemObject getDe() {
		return m_de;
	}

	public void setDe(SystemObject de) {
		this.m_de = de;
	}

	public SystemObject getEak() {
		return m_eak;
	}

	public void setEak(SystemObject eak) {
		this.m_eak = eak;
	}

	public boolean isImmerSchaltbar() {
		return m_immerSchaltbar;
	}

	public void setImmerSchaltbar(boolean immerSchaltbar) {
		this.m_immerSchaltbar = immerSchaltbar;
	}
}
