/*
 * Runs the program on the configuration kb.beispiel1 with scripted input lines and checks what it
 * sends and logs. Display targets are given first and take effect when a cross-section command
 * names the display in Anzeigen, so each scenario ends with such a command. ausgabe holds the
 * output lines in order, gesendet filters the sent lines by prefix, and protokoll holds the log.
 */
package cyvivik.kex.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Befehle für einen AnzeigeQuerschnitt werden TLS-Telegramme; Stromausfall und Türkontakt
 * erreichen seinen Zustand.
 */
public class BefehlTest {

	/**
	 * Expected once per cross-section command, after any DE telegrams, even when no DE telegram
	 * was produced.
	 */
	private static final String EAK = "daten eak.1 atg.tlsEinzelTelegrammSenden asp.tlsVorgabe Senden=senden";

	private static String querschnitt(String werte) {
		return "daten aq.1 atg.anzeigeQuerschnittEigenschaftSoll asp.aqVorgabe " + werte;
	}

	@Test
	public void wvzInhaltSchalten() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten anzeige.wvz atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.AnzeigeInhalt=wvz.baustelle Eigenschaft.Blinken=Ja",
				querschnitt("Anzeigen[0]=anzeige.wvz"));
		// The Dirigent line comes first, then the DE telegram with the code configured for
		// wvz.baustelle and the blink setting, then the EAK send.
		assertEquals(List.of("Dirigent dirigent.1",
				"daten de.wvz atg.tlsWzgWvzStellZustand asp.tlsVorgabe WvzCode=20 Blinken.Status=ein Blinken.Dauer=5",
				EAK), lauf.ausgabe);
	}

	@Test
	public void wechseltextSchalten() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten anzeige.text atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.DynamischerWechseltext.Font=font.standard "
						+ "Eigenschaft.DynamischerWechseltext.Textdefinition[0]=zeichen.A Eigenschaft.DynamischerWechseltext.Textdefinition[1]=zeichen.X "
						+ "Eigenschaft.DynamischerWechseltext.Textdefinition[2]=null",
				querschnitt("Anzeigen[0]=anzeige.text"));
		// ein Zeichen ohne Code im Font und ein leerer Verweis werden als Leerzeichen gesendet
		assertEquals("daten de.text atg.tlsWzgWechselText asp.tlsVorgabe WVZTextZeichen=\"A  \" Blinken.Status=aus Blinken.Dauer=aus",
				lauf.ausgabe.get(1));
	}

	@Test
	public void helligkeitUndBetriebsart() {
		// There are three cross-section commands but only two brightness and two operating-mode
		// telegrams. The third command sets no brightness, and local operation is expected to
		// produce no operating-mode telegram.
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				querschnitt("Eigenschaft.Helligkeit=40 Eigenschaft.Betriebszustand=AQBlindbetrieb"),
				querschnitt("\"Eigenschaft.Helligkeit=nicht ermittelbar\" Eigenschaft.Betriebszustand=AQAutarkbetrieb"),
				querschnitt("Eigenschaft.Betriebszustand=AQVorortbetrieb"));
		// A brightness that cannot be determined is expected as value 0, with the local
		// brightness-control status instead of central setting.
		assertEquals(List.of("daten de.aq atg.tlsWzgHelligkeit asp.tlsVorgabe HelligkeitsWert=40 Status=\"Einstellung durch Zentrale\"",
				"daten de.aq atg.tlsWzgHelligkeit asp.tlsVorgabe HelligkeitsWert=0 Status=\"lokale Helligkeitssteuerung mit spontaner Änderungsmeldung\""),
				lauf.gesendet("daten de.aq atg.tlsWzgHelligkeit "));
		assertEquals(List.of("daten de.aq atg.tlsWzgBetriebsArt asp.parameterVorgabe BetriebsArt=Blindbetrieb",
				"daten de.aq atg.tlsWzgBetriebsArt asp.parameterVorgabe BetriebsArt=\"Autarker Betrieb\""),
				lauf.gesendet("daten de.aq atg.tlsWzgBetriebsArt "));
	}

	@Test
	public void stromausfallUndTuerkontakt() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.strom atg.tlsStromausfall asp.tlsAntwort Zustand=ein",
				"daten de.tuer atg.tlsTürkontakt asp.tlsAntwort Zustand=offen",
				"daten de.tuer atg.tlsTürkontakt asp.tlsAntwort Zustand=zu",
				"daten de.strom atg.tlsStromausfall asp.tlsAntwort Zustand=aus");
		// Each of the four inputs yields one actual state. When the door closes while the power
		// failure is still on, the status goes back to Stromausfall; it becomes OK only after
		// power returns.
		List<String> ist = lauf.gesendet("daten aq.1 atg.anzeigeQuerschnittEigenschaftIst asp.aqZustand ");
		assertEquals(4, ist.size());
		assertTrue(ist.get(0), ist.get(0).contains(" Status=Stromausfall "));
		assertTrue(ist.get(1), ist.get(1).contains(" Status=Türkontakt "));
		assertTrue(ist.get(2), ist.get(2).contains(" Status=Stromausfall "));
		assertTrue(ist.get(3), ist.get(3).contains(" Status=OK "));
	}

	@Test
	public void befehleOhneTelegramm() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				// Inhalt ohne konfigurierten Code: Code -1
				"daten anzeige.wvz atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.AnzeigeInhalt=wvz.ohne",
				// kein Befehl
				"daten anzeige.text atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.Blinken=Ja",
				querschnitt("Anzeigen[0]=anzeige.wvz Anzeigen[1]=anzeige.text"),
				// Text oder freie Grafik an eine Anzeige, die beides nicht kann
				"daten anzeige.wvz atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.DynamischerWechseltext.Textdefinition[0]=zeichen.A",
				"daten anzeige.text atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.GrafikDarstellungen[0]=wvz.stau",
				querschnitt("Anzeigen[0]=anzeige.wvz Anzeigen[1]=anzeige.text"),
				// ein Querschnittsbefehl ohne Daten leert den Puffer
				"daten anzeige.wvz atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.AnzeigeInhalt=wvz.stau",
				"daten aq.1 atg.anzeigeQuerschnittEigenschaftSoll asp.aqVorgabe keineDaten",
				querschnitt("Anzeigen[0]=anzeige.wvz"));
		// Dirigent appears once. Only the first cross-section command sends a DE telegram, with
		// code -1 for the content that has no configured code. All three cross-section commands
		// still send the EAK, the third because keineDaten emptied the buffer.
		assertEquals(List.of("Dirigent dirigent.1",
				"daten de.wvz atg.tlsWzgWvzStellZustand asp.tlsVorgabe WvzCode=-1 Blinken.Status=aus Blinken.Dauer=aus",
				EAK, EAK, EAK), lauf.ausgabe);
		// Each rejected command is expected to leave an error naming its display: the missing
		// code, the empty command, and the two unsupported abilities.
		assertTrue(lauf.protokoll.contains("ERROR: Objekt anzeige.wvz WvzInhalt Ohne nicht gefunden"));
		assertTrue(lauf.protokoll.contains("ERROR: ATG für Anzeige anzeige.text beinhaltet keinen Befehl"));
		assertTrue(lauf.protokoll.contains("ERROR: Anzeige anzeige.wvz kann keine Wechseltext-Ansteuerung"));
		assertTrue(lauf.protokoll.contains("ERROR: Anzeige anzeige.text kann keine Grafik-Ansteuerung"));
	}
}
