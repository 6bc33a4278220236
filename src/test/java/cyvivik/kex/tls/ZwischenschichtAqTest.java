/*
 * Checks the start phase: which configuration areas the -bereiche argument selects, that the
 * Dirigent announcement line is written, and that a rejected sender registration or actors without
 * a DE do not stop the start. Each test runs the program once or twice through ProgrammLauf and
 * inspects the output lines by prefix.
 */
package cyvivik.kex.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Start: Akteure der gewählten Konfigurationsbereiche lesen, Anmeldungen, "Dirigent &lt;pid&gt;".
 */
public class ZwischenschichtAqTest {

	/**
	 * Belongs to anzeige.zwei, which these tests show is published with all areas but not with
	 * kb.beispiel1.
	 */
	private static final String ZWEITE_ANZEIGE = "daten de.zwei.1 atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv";

	@Test
	public void startLiestNurDenGewaehltenBereich() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1", ZWEITE_ANZEIGE,
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv");
		// The announcement is the first output line, before any published record.
		assertEquals("Dirigent dirigent.1", lauf.ausgabe.get(0));
		assertTrue(lauf.gesendet("daten anzeige.zwei ").isEmpty());
		assertTrue(lauf.letzter("daten anzeige.wvz atg.anzeigeEigenschaftIst asp.aqZustand ").contains(" Status=OK "));
	}

	@Test
	public void ohneBereicheAlleUndMitLeeremBereichKeine() {
		ProgrammLauf alle = ProgrammLauf.starten("", ZWEITE_ANZEIGE);
		assertTrue(alle.ausgabe.contains("Dirigent dirigent.1"));
		assertEquals(1, alle.gesendet("daten anzeige.zwei atg.anzeigeEigenschaftIst asp.aqZustand ").size());

		ProgrammLauf keine = ProgrammLauf.starten("kb.leer", ZWEITE_ANZEIGE,
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv");
		// Nothing is written at all, not even an announcement; joining is needed because an empty
		// capture splits into one empty line.
		assertEquals("", String.join("", keine.ausgabe));
	}

	@Test
	public void zweiteSenderanmeldungDerselbenDeWirdNurProtokolliert() throws Exception {
		// A second switching conversion for the same attribute group and aspect makes the program
		// register de.wvz as sender twice, and the connection's subscribeSender throws
		// OneSubscriptionPerSendData on the duplicate.
		String zweiteUmsetzung = "daten anzeigeTyp.wvz atg.anzeigeTypUmsetzungTls"
				+ " UmsetzungSchaltung[1].AttributGruppenAspekte[0].AttributGruppe=atg.tlsWzgWvzStellZustand"
				+ " UmsetzungSchaltung[1].AttributGruppenAspekte[0].EmpfangAspekt=asp.tlsAntwort"
				+ " UmsetzungSchaltung[1].AttributGruppenAspekte[0].SendAspekt=asp.tlsVorgabe";
		ProgrammLauf lauf = ProgrammLauf.startenMitZusatz(zweiteUmsetzung, "kb.beispiel1",
				"daten de.wvz atg.tlsWzgWvzStellZustand asp.tlsAntwort WvzCode=20");
		assertTrue(lauf.protokoll, lauf.protokoll.contains("Fehler bei der Senderanmeldung de.wvz atg.tlsWzgWvzStellZustand:asp.tlsVorgabe"));
		assertTrue(lauf.ausgabe.contains("Dirigent dirigent.1"));
		// The start continues: WvzCode=20 is still published as wvz.baustelle.
		assertTrue(lauf.letzter("daten anzeige.wvz ").contains("Eigenschaft.AnzeigeInhalt=wvz.baustelle"));
	}

	@Test
	public void akteureOhneDeHaltenDenStartNichtAuf() throws Exception {
		String ohneDe = "objekt aq.2 typ.anzeigeQuerschnitt kb.beispiel1\n"
				+ "objekt aqAktor.2 typ.anzeigeQuerschnittAktorTls kb.beispiel1\n"
				+ "daten aqAktor.2 atg.anzeigeQuerschnittAktor AnzeigeQuerschnittReferenz=aq.2 AnzeigeQuerschnittTypUmsetzungReferenz=aqTyp.1\n"
				+ "daten aqAktor.2 atg.anzeigeQuerschnittAktorTls ZugehörigeDE=null\n"
				+ "objekt dirigent.2 typ.dirigent kb.beispiel1\n"
				+ "objekt dirigentAktor.2 typ.dirigentAktorTls kb.beispiel1\n"
				+ "daten dirigentAktor.2 atg.dirigentAktor DirigentReferenz=dirigent.2 DirigentUmsetzungReferenz=dirigentUmsetzung.1\n"
				+ "daten dirigentAktor.2 atg.dirigentAktorTls ZugehörigeDE=null";
		ProgrammLauf lauf = ProgrammLauf.startenMitZusatz(ohneDe, "kb.beispiel1",
				"daten de.dirigent atg.tlsWzgWvzStellZustand asp.tlsAntwort WvzCode=30");
		// dirigent.2, configured with ZugehörigeDE=null, is still announced, and dirigent.1 still
		// gets its data.
		assertTrue(lauf.ausgabe.contains("Dirigent dirigent.2"));
		assertTrue(lauf.letzter("daten dirigent.1 ").contains("Eigenschaft.AnzeigeInhalt=wvz.unfall "));
	}
}
