/*
 * Checks that dirigent.1 commands become telegrams to de.dirigent: a configured content yields its
 * WvzCode with blinking off, while wvz.ohne and a data-less command together yield one code-0
 * telegram and a logged error.
 */
package cyvivik.kex.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Ein Befehl für einen Dirigenten wird sein TLS-Telegramm.
 */
public class DirigentBefehlTest {

	private static final String BEFEHL = "daten dirigent.1 atg.dirigentEigenschaftSoll asp.aqVorgabe ";

	private static final String TELEGRAMM = "daten de.dirigent atg.tlsWzgWvzStellZustand asp.tlsVorgabe ";

	@Test
	public void dirigentBefehl() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1", BEFEHL + "Eigenschaft.AnzeigeInhalt=wvz.unfall");
		// The prefix "daten " matches every sent record, so the one-element list also proves that
		// nothing else was sent.
		assertEquals(List.of(TELEGRAMM + "WvzCode=30 Blinken.Status=aus Blinken.Dauer=aus"), lauf.gesendet("daten "));
	}

	@Test
	public void inhaltOhneCodeUndBefehlOhneDaten() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				BEFEHL + "Eigenschaft.AnzeigeInhalt=wvz.ohne",
				BEFEHL + "keineDaten");
		assertEquals(List.of(TELEGRAMM + "WvzCode=0 Blinken.Status=aus Blinken.Dauer=aus"), lauf.gesendet("daten "));
		assertTrue(lauf.protokoll.contains("ERROR: Objekt dirigent.1 WvzInhalt Ohne nicht gefunden"));
	}
}
