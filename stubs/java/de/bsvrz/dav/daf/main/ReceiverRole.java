/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 * Receiver and drain both receive every data set in the stand-in.
 */
package de.bsvrz.dav.daf.main;

public final class ReceiverRole {

	private ReceiverRole() {
	}

	public static ReceiverRole receiver() {
		return new ReceiverRole();
	}

	public static ReceiverRole drain() {
		return new ReceiverRole();
	}
}
