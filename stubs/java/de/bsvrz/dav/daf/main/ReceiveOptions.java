/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 * The stand-in hands every data set to every receiver, whatever the options.
 */
package de.bsvrz.dav.daf.main;

public final class ReceiveOptions {

	private ReceiveOptions() {
	}

	public static ReceiveOptions normal() {
		return new ReceiveOptions();
	}

	public static ReceiveOptions delta() {
		return new ReceiveOptions();
	}
}
