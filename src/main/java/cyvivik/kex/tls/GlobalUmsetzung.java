package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;

/**
 * Eine konfigurierte Umsetzung (ein Eintrag einer Liste wie UmsetzungSchaltung): das optionale
 * Umsetzungsmodul und die Attributgruppen und Aspekte, die sie behandelt.
 */
public class GlobalUmsetzung {

	/** Vollständiger Klassenname des Moduls, null wenn keins angegeben ist */
	private String m_umsetzungsModul;

	private GlobalUmsetzungVerwendeteAttributGruppenAspekte m_verwendeteAttributGruppenAspekte;

	public GlobalUmsetzung(Data umsetzung) {
		String modul = umsetzung.getTextValue("UmsetzungsModul").getValueText();
		// An empty module name is stored as null; Anzeige skips entries without a module and falls
		// back to the default class.
		m_umsetzungsModul = modul.length() > 0 ? modul : null;
		m_verwendeteAttributGruppenAspekte = new GlobalUmsetzungVerwendeteAttributGruppenAspekte(
				umsetzung.getArray("AttributGruppenAspekte"));
	}

	public String getUmsetzungsModul() {
		return m_umsetzungsModul;
	}

	public GlobalUmsetzungVerwendeteAttributGruppenAspekte getVerwendeteAttributGruppenAspekte() {
		return m_verwendeteAttributGruppenAspekte;
	}
}
