/*
 * Pairs an alignment text with its code. AnzeigeTypUmsetzungTls creates one per configured
 * TextAusrichtung entry and keys them by the text.
 */
package cyvivik.kex.tls;

/**
 * Eine Text-Ausrichtung mit ihrem TLS-Code (0x85 bis 0x87).
 */
public class TextAusrichtungUmsetzungTls {

	private String m_textAusrichtung;

	private int m_codeTextAusrichtung;

	public TextAusrichtungUmsetzungTls(String textAusrichtung, int codeTextAusrichtung) {
		m_textAusrichtung = textAusrichtung;
		m_codeTextAusrichtung = codeTextAusrichtung;
	}

	public String getTextAusrichtung() {
		return m_textAusrichtung;
	}

	public int getCodeTextAusrichtung() {
		return m_codeTextAusrichtung;
	}
}
