/*
 * Pairs a sign content with its code, both fixed at construction. toString joins all three fields:
 * a content x with picture y and code 20 gives "x (y) Code 20".
 */
package cyvivik.kex.tls;

/**
 * Ein WVZ-Inhalt mit seinem Bildinhalt und seinem TLS-Code.
 */
public class WvzInhaltUmsetzungTls {

	private String m_pidWvzInhalt;

	private String m_bildinhalt;

	private int m_code;

	public WvzInhaltUmsetzungTls(String pidWvzInhalt, String bildinhalt, int code) {
		m_pidWvzInhalt = pidWvzInhalt;
		m_bildinhalt = bildinhalt;
		m_code = code;
	}

	public String getPidWvzInhalt() {
		return m_pidWvzInhalt;
	}

	public int getCode() {
		return m_code;
	}

	public String toString() {
		return m_pidWvzInhalt + " (" + m_bildinhalt + ") Code " + m_code;
	}
}
