package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;

import java.util.HashMap;

/**
 * Ein Font eines Anzeigetyps mit seinem TLS-Code (0x80 = Grundfont) und seiner Zeichentabelle,
 * gelesen aus einem Eintrag "Font" der Konfiguration: FontReferenz, Code und die Liste Zeichen
 * mit ZeichenReferenz und Code.
 */
public class FontUmsetzungTls {

	private String m_pidFont;

	private int m_codeFont;

	/** Schlüssel: Zeichencode */
	private HashMap<Integer, ZeichenUmsetzungTls> m_listeZeichenUmsetzungTlsCode = new HashMap<Integer, ZeichenUmsetzungTls>();

	/** Schlüssel: Pid des Zeichens */
	private HashMap<String, ZeichenUmsetzungTls> m_listeZeichenUmsetzungTlsZeichen = new HashMap<String, ZeichenUmsetzungTls>();

	public FontUmsetzungTls(Data font) {
		// The reference is kept as its pid text; the referenced object itself is not resolved
		// here.
		m_pidFont = font.getReferenceValue("FontReferenz").getValueText();
		m_codeFont = font.getUnscaledValue("Code").intValue();
		Data.Array zeichen = font.getArray("Zeichen");
		for (int i = 0; i < zeichen.getLength(); i++) {
			ZeichenUmsetzungTls zeichenUmsetzungTls = new ZeichenUmsetzungTls(
					zeichen.getItem(i).getReferenceValue("ZeichenReferenz").getValueText(),
					zeichen.getItem(i).getUnscaledValue("Code").intValue());
			// Both maps hold the same entries. If a code or pid repeats, the last entry wins in
			// that map only.
			m_listeZeichenUmsetzungTlsCode.put(zeichenUmsetzungTls.getZeichencode(), zeichenUmsetzungTls);
			m_listeZeichenUmsetzungTlsZeichen.put(zeichenUmsetzungTls.getPidZeichen(), zeichenUmsetzungTls);
		}
	}

	/**
	 * Die Umsetzung wird unter der Pid ihres Fonts geführt, daher gleich {@link #getPidFont()}.
	 */
	public String getPid() {
		return m_pidFont;
	}

	public String getPidFont() {
		return m_pidFont;
	}

	public int getCodeFont() {
		return m_codeFont;
	}

	public HashMap<Integer, ZeichenUmsetzungTls> getListeZeichenUmsetzungTlsCode() {
		return m_listeZeichenUmsetzungTlsCode;
	}

	public HashMap<String, ZeichenUmsetzungTls> getListeZeichenUmsetzungTlsZeichen() {
		return m_listeZeichenUmsetzungTlsZeichen;
	}
}
