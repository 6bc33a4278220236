/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): data sent without a sender registration.
 */
package de.bsvrz.dav.daf.main;

public class DataNotSubscribedException extends RuntimeException {
	public DataNotSubscribedException(String text) {
		super(text);
	}
}
