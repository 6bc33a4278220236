/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.sys.funclib.debug;

import java.util.Arrays;
import java.util.List;

/**
 * Schreibt auf die Standardfehlerausgabe: ERROR, WARNING und INFO, mit
 * -debugLevelStdErrText=CONFIG (FINE, FINER, FINEST) auch mehr.
 */
public class Debug {

	private static final List<String> STUFEN = Arrays.asList("ERROR", "WARNING", "INFO", "CONFIG", "FINE", "FINER", "FINEST");

	private static final Debug m_logger = new Debug();

	private static int m_stufe = STUFEN.indexOf("INFO");

	public static Debug getLogger() {
		return m_logger;
	}

	/** Setzt die Stufe, bis zu der ausgegeben wird; ein unbekannter Name lässt sie, wie sie ist. */
	public static void setStufe(String name) {
		if (STUFEN.contains(name)) {
			m_stufe = STUFEN.indexOf(name);
		}
	}

	private void ausgeben(int stufe, String text, Throwable fehler) {
		if (stufe <= m_stufe) {
			System.err.println(STUFEN.get(stufe) + ": " + text + (fehler == null ? "" : " (" + fehler + ")"));
		}
	}

	public void error(String text) {
		ausgeben(0, text, null);
	}

	public void warning(String text) {
		ausgeben(1, text, null);
	}

	public void warning(String text, Throwable fehler) {
		ausgeben(1, text, fehler);
	}

	public void info(String text) {
		ausgeben(2, text, null);
	}

	public void config(String text) {
		ausgeben(3, text, null);
	}

	public void fine(String text) {
		ausgeben(4, text, null);
	}

	public void finer(String text) {
		ausgeben(5, text, null);
	}

	public void finest(String text) {
		ausgeben(6, text, null);
	}
}
