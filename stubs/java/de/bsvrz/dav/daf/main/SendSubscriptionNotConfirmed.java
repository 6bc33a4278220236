/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). The stand-in confirms every
 * registration at once, so it never throws this.
 */
package de.bsvrz.dav.daf.main;

public class SendSubscriptionNotConfirmed extends Exception {
}
