/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): a second sender registration of the same data.
 */
package de.bsvrz.dav.daf.main;

public class OneSubscriptionPerSendData extends Exception {
	public OneSubscriptionPerSendData(String text) {
		super(text);
	}
}
