/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): the text line form of the
 * configuration file, the input and the output.
 */
package de.bsvrz.dav.daf.main;

import java.util.ArrayList;
import java.util.List;

/**
 * Zerlegt eine Zeile in Wörter. Ein Wert mit Leerzeichen steht in doppelten Anführungszeichen,
 * Steuerzeichen und Zeichen ab 0x7f stehen als \\uXXXX, \\" und \\\\ für sich selbst; "#" beginnt
 * einen Kommentar.
 */
public final class Zeilenformat {

	private Zeilenformat() {
	}

	public static List<String> zerlegen(String zeile) {
		List<String> woerter = new ArrayList<String>();
		StringBuilder wort = null;
		boolean zitat = false;
		for (int i = 0; i < zeile.length(); i++) {
			char c = zeile.charAt(i);
			if (!zitat && (c == ' ' || c == '\t' || c == '#')) {
				if (wort != null) {
					woerter.add(wort.toString());
					wort = null;
				}
				if (c == '#') {
					break;
				}
				continue;
			}
			if (wort == null) {
				wort = new StringBuilder();
			}
			if (c == '"') {
				zitat = !zitat;
			}
			else if (c == '\\' && i + 1 < zeile.length()) {
				char n = zeile.charAt(++i);
				if (n == 'u') {
					wort.append((char)Integer.parseInt(zeile.substring(i + 1, i + 5), 16));
					i += 4;
				}
				else {
					wort.append(n);
				}
			}
			else {
				wort.append(c);
			}
		}
		if (wort != null) {
			woerter.add(wort.toString());
		}
		return woerter;
	}

	public static String wertSchreiben(String wert) {
		StringBuilder text = new StringBuilder();
		boolean zitieren = wert.isEmpty();
		for (char c : wert.toCharArray()) {
			if (c == '"' || c == '\\') {
				text.append('\\').append(c);
			}
			else if (c < 0x20 || c >= 0x7f && c < 0xa0) {
				text.append(String.format("\\u%04x", (int)c));
			}
			else {
				zitieren |= c == ' ' || c == '#';
				text.append(c);
			}
		}
		return zitieren ? "\"" + text + "\"" : text.toString();
	}
}
