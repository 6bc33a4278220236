/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.sys.funclib.commandLineArgs;

import java.util.Arrays;

public class ArgumentList {

	private final String[] m_argumente;

	public ArgumentList(String[] argumente) {
		m_argumente = argumente.clone();
	}

	/**
	 * Liefert das Argument "-name=..."; fehlt es, gilt der Text nach "=" in der Angabe als
	 * Vorgabe, "-bereiche=" liefert dann "".
	 */
	public Argument fetchArgument(String nameUndVorgabe) {
		String name = nameUndVorgabe.substring(0, nameUndVorgabe.indexOf('=') + 1);
		for (String argument : m_argumente) {
			if (argument.startsWith(name)) {
				return new Argument(argument.substring(name.length()));
			}
		}
		return new Argument(nameUndVorgabe.substring(name.length()));
	}

	public String toString() {
		return Arrays.toString(m_argumente);
	}

	public static class Argument {

		private final String m_wert;

		Argument(String wert) {
			m_wert = wert;
		}

		public String asString() {
			return m_wert;
		}
	}
}
