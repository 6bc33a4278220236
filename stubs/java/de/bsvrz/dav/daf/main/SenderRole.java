/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 * Sender and source both register the data for sending in the stand-in.
 */
package de.bsvrz.dav.daf.main;

public final class SenderRole {

	private SenderRole() {
	}

	public static SenderRole sender() {
		return new SenderRole();
	}

	public static SenderRole source() {
		return new SenderRole();
	}
}
