/*
 * Pairs a character pid with its code, both fixed at construction. FontUmsetzungTls keys each
 * instance by code and by pid.
 */
package cyvivik.kex.tls;

/**
 * Ein Zeichen eines Fonts mit seinem TLS-Zeichencode.
 */
public class ZeichenUmsetzungTls {

	private String m_pidZeichen;

	private int m_zeichencode;

	public ZeichenUmsetzungTls(String pidZeichen, int zeichencode) {
		m_pidZeichen = pidZeichen;
		m_zeichencode = zeichencode;
	}

	public String getPidZeichen() {
		return m_pidZeichen;
	}

	public int getZeichencode() {
		return m_zeichencode;
	}
}
