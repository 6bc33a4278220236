package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;

/**
 * Bestimmt die Art eines Befehls (Eigenschaft-Soll einer Anzeige oder eines Dirigenten).
 */
public class AnzeigeEigenschaftSollBefehlsArt {

	/**
	 * @param soll Soll-Daten mit dem Item Eigenschaft
	 * @return 1 = Anzeigeinhalt (Stellcode), 2 = freie Grafik, 3 = Wechseltext, 0 = kein Befehl
	 */
	public static int befehlsArtBestimmen(Data soll) {
		// The checks run in a fixed order, and the first kind present decides the result.
		Data eigenschaft = soll.getItem("Eigenschaft");
		// Der Anzeigeinhalt wird zuerst geprüft, die Soll-Daten des Dirigenten haben nur ihn.
		if (eigenschaft.getReferenceValue("AnzeigeInhalt").getSystemObject() != null) {
			return 1;
		}
		// A command that has both graphics and a text counts as free graphic.
		if (eigenschaft.getReferenceArray("GrafikDarstellungen").getLength() > 0) {
			return 2;
		}
		// Either a static text reference or at least one entry in the dynamic text definition
		// makes it a text command.
		if (eigenschaft.getReferenceValue("Wechseltext").getSystemObject() != null
				|| eigenschaft.getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getLength() > 0) {
			return 3;
		}
		return 0;
	}
}
