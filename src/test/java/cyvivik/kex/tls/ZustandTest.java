/*
 * Feeds TLS answer records into a fresh program run and checks what it publishes in aspect
 * aqZustand for displays, the cross-section aq.1 and dirigent.1. In the tests that count them,
 * each de.wvz or de.dirigent input yields one published record, so the filtered lists are indexed
 * by input position. Two tests add configuration lines through startenMitZusatz.
 */
package cyvivik.kex.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * TLS-Telegramme der DE werden zum veröffentlichten Zustand von Anzeige, AnzeigeQuerschnitt und
 * Dirigent (atg.…EigenschaftIst, asp.aqZustand).
 */
public class ZustandTest {

	private static final String ANZEIGE_IST = "daten anzeige.wvz atg.anzeigeEigenschaftIst asp.aqZustand ";

	private static final String AQ_IST = "daten aq.1 atg.anzeigeQuerschnittEigenschaftIst asp.aqZustand ";

	@Test
	public void anzeigeZustand() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.wvz atg.tlsWzgWvzStellZustand asp.tlsAntwort WvzCode=10 Blinken.Status=ein Blinken.Dauer=5",
				"daten de.wvz atg.tlsWzgGestörteTextPositionen asp.tlsAntwort GestörteTextPosition[0]=3",
				"daten de.wvz atg.tlsWzgDefekteLampen asp.tlsAntwort \"ZustandLampenPaar[0]=Haupt- und Nebenlampe ok\"",
				"daten de.text atg.tlsWzgWechselText asp.tlsAntwort WVZTextZeichen=CAB Blinken.Status=aus");
		// One record per de.wvz input; the de.text record is published under anzeige.text instead.
		assertEquals(3, lauf.gesendet(ANZEIGE_IST).size());
		String inhalt = lauf.gesendet(ANZEIGE_IST).get(0);
		// WvzCode=10 maps to wvz.stau through the example configuration; Blinken.Dauer=5 becomes
		// Blinktakt=1000, and the next test shows Dauer=10 as 2000, that is 200 per unit.
		assertTrue(inhalt, inhalt.contains("Eigenschaft.AnzeigeInhalt=wvz.stau Eigenschaft.Blinken=Ja Eigenschaft.Blinktakt=1000 "));
		assertTrue(inhalt, inhalt.contains(" Status=OK "));
		// der höchste Status aller Umsetzungen gilt: die defekten Lampen sind ok, die Textposition gestört
		String gesamt = lauf.letzter(ANZEIGE_IST);
		assertTrue(gesamt, gesamt.contains(" Status=Teilstörung ") && gesamt.contains("GestörteTextpositionen[0]=3"));
		String text = lauf.letzter("daten anzeige.text atg.anzeigeEigenschaftIst ");
		// CAB becomes zeichen.C, zeichen.A, zeichen.B in order, with the standard font and
		// alignment -1 reported.
		assertTrue(text, text.contains("Eigenschaft.DynamischerWechseltext.Font=font.standard "
				+ "Eigenschaft.DynamischerWechseltext.TextAusrichtung=-1 Eigenschaft.DynamischerWechseltext.Textdefinition[0]=zeichen.C "
				+ "Eigenschaft.DynamischerWechseltext.Textdefinition[1]=zeichen.A Eigenschaft.DynamischerWechseltext.Textdefinition[2]=zeichen.B "));
	}

	@Test
	public void anzeigeStellZustandNachAnzeigePrinzip() {
		// AnzeigePrinzip selects where the values sit: for a they are read from WVZAnzeige[0], for
		// c the text from TextDefinition[0].Text.
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.wvz atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=a WVZAnzeige[0].Code=20 WVZAnzeige[0].Blinken.Status=ein WVZAnzeige[0].Blinken.Dauer=10",
				"daten de.text atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=c StellCode[0].Code=0 TextDefinition[0].Text=BA");
		// WVZAnzeige code 20 gives wvz.baustelle, and Dauer 10 gives Blinktakt 2000.
		assertTrue(lauf.letzter(ANZEIGE_IST).contains("Eigenschaft.AnzeigeInhalt=wvz.baustelle Eigenschaft.Blinken=Ja Eigenschaft.Blinktakt=2000 "));
		String text = lauf.letzter("daten anzeige.text atg.anzeigeEigenschaftIst ");
		// Principle c with TextDefinition BA reports linksbündig and the letters B, A.
		assertTrue(text, text.contains("Font=font.standard Eigenschaft.DynamischerWechseltext.TextAusrichtung=linksbündig "
				+ "Eigenschaft.DynamischerWechseltext.Textdefinition[0]=zeichen.B Eigenschaft.DynamischerWechseltext.Textdefinition[1]=zeichen.A "));
	}

	@Test
	public void anzeigeStoerungenUndFehlendeDaten() {
		// Eight inputs: seven for de.wvz in order (stell state, no source, no data, passive,
		// fault, ok, unknown code 99) and one for de.strom.
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.wvz atg.tlsWzgWvzStellZustand asp.tlsAntwort WvzCode=10",
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort keineQuelle",
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort keineDaten",
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=passiv",
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=Störung DEKanalStatus=aktiv",
				"daten de.wvz atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv",
				"daten de.wvz atg.tlsWzgWvzStellZustand asp.tlsAntwort WvzCode=99",
				"daten de.strom atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv");
		java.util.List<String> ist = lauf.gesendet(ANZEIGE_IST);
		// One record per de.wvz input, none for de.strom.
		assertEquals(7, ist.size());
		// keine Quelle: Kommunikationsausfall, der Datensatz wird zurückgesetzt
		assertTrue(ist.get(1), ist.get(1).contains("Eigenschaft.AnzeigeInhalt=null ") && ist.get(1).contains(" Status=Kommunikationsausfall "));
		// keineDaten, unlike keineQuelle, gives Undefiniert.
		assertTrue(ist.get(2), ist.get(2).contains(" Status=Undefiniert "));
		// DEKanalStatus=passiv sets Passiviert=Ja, while DEFehlerStatus=ok keeps the status OK.
		assertTrue(ist.get(3), ist.get(3).contains("Eigenschaft.Passiviert=Ja ") && ist.get(3).contains(" Status=OK "));
		// DEFehlerStatus=Störung gives Gestört.
		assertTrue(ist.get(4), ist.get(4).contains(" Status=Gestört "));
		// ein Code ohne konfigurierten Inhalt lässt den Anzeigeinhalt leer
		assertTrue(ist.get(6), ist.get(6).contains("Eigenschaft.AnzeigeInhalt=null ") && ist.get(6).contains(" Status=OK "));
		// de.strom gehört zu keinem Aktor: nichts wird veröffentlicht
		assertEquals(7, lauf.ausgabe.size() - 1);
	}

	@Test
	public void anzeigeQuerschnittZustand() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.aq atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv",
				"daten de.aq atg.tlsWzgHelligkeit asp.tlsZustand HelligkeitsWert=60",
				"daten de.aq atg.tlsWzgBetriebsArt asp.parameterIst BetriebsArt=Handbetrieb",
				"daten de.aq atg.tlsWzgBetriebsArt asp.tlsVorgabeBedienung BetriebsArt=Handbetrieb");
		// Exact match: Helligkeit comes from asp.tlsZustand, Handbetrieb is reported as
		// AQVorortbetrieb and DEKanalStatus=aktiv as Passiviert=Nein, with empty display and
		// message lists.
		assertEquals(AQ_IST + "Eigenschaft.Helligkeit=60 Eigenschaft.Betriebszustand=AQVorortbetrieb Eigenschaft.Passiviert=Nein Anzeigen=[] Status=OK AktFehlerMeldungen=[]",
				lauf.letzter(AQ_IST));
		// ohne vorgelagerten Entscheider bleibt der Querschnitt durch die NBA schaltbar
		assertEquals("daten aq.1 atg.anzeigeQuerschnittSchaltbarkeitNba asp.aqZustand DurchNbaSchaltbar=Ja",
				lauf.letzter("daten aq.1 atg.anzeigeQuerschnittSchaltbarkeitNba "));
	}

	@Test
	public void anzeigeQuerschnittPassivKommunikationsausfallUndEntscheider() throws Exception {
		// Adds VorgelagerterEntscheiderVorhanden=Ja for aq.1, which makes switchability by the NBA
		// depend on the operating mode.
		ProgrammLauf lauf = ProgrammLauf.startenMitZusatz("daten aq.1 atg.anzeigeQuerschnittNba VorgelagerterEntscheiderVorhanden=Ja", "kb.beispiel1",
				"daten de.aq atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=passiv",
				"daten de.aq atg.tlsWzgHelligkeit asp.tlsZustand keineQuelle",
				"daten de.aq atg.tlsWzgBetriebsArt asp.tlsVorgabeBedienung BetriebsArt=Handbetrieb",
				"daten de.aq atg.tlsWzgBetriebsArt asp.tlsVorgabeBedienung BetriebsArt=Normalbetrieb");
		java.util.List<String> ist = lauf.gesendet(AQ_IST);
		// Record 0 comes from DEKanalStatus=passiv.
		assertTrue(ist.get(0), ist.get(0).contains("Eigenschaft.Passiviert=Ja "));
		// keineQuelle for the brightness gives the text "nicht ermittelbar" and the status
		// Kommunikationsausfall.
		assertTrue(ist.get(1), ist.get(1).contains("Eigenschaft.Helligkeit=\"nicht ermittelbar\" ") && ist.get(1).contains(" Status=Kommunikationsausfall "));
		java.util.List<String> nba = lauf.gesendet("daten aq.1 atg.anzeigeQuerschnittSchaltbarkeitNba ");
		// Two NBA records: Handbetrieb gives Nein, then Normalbetrieb gives Ja, in contrast to Ja
		// under Handbetrieb without a decider.
		assertEquals(2, nba.size());
		assertTrue(nba.get(0).endsWith("DurchNbaSchaltbar=Nein"));
		assertTrue(nba.get(1).endsWith("DurchNbaSchaltbar=Ja"));
	}

	@Test
	public void dirigentZustand() {
		// Four inputs for de.dirigent: DE fault state, WVZ stell state with code 30, Cluster stell
		// code 20 with blinking, and Cluster code 99.
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.dirigent atg.tlsGloDeFehler asp.tlsAntwort DEFehlerStatus=ok DEKanalStatus=aktiv",
				"daten de.dirigent atg.tlsWzgWvzStellZustand asp.tlsAntwort WvzCode=30",
				"daten de.dirigent atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=Cluster StellCode[0].Code=20 StellCode[0].Blinken.Status=ein StellCode[0].Blinken.Dauer=10",
				"daten de.dirigent atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=Cluster StellCode[0].Code=99");
		java.util.List<String> ist = lauf.gesendet("daten dirigent.1 atg.dirigentEigenschaftIst asp.aqZustand ");
		// One record per input.
		assertEquals(4, ist.size());
		// WvzCode=30 maps to wvz.unfall, as in DirigentBefehlTest.
		assertTrue(ist.get(1), ist.get(1).contains("Eigenschaft.AnzeigeInhalt=wvz.unfall ") && ist.get(1).contains(" Status=OK "));
		// Cluster: das Blinken steht im StellCode
		assertTrue(ist.get(2), ist.get(2).contains("Eigenschaft.AnzeigeInhalt=wvz.baustelle Eigenschaft.Passiviert=Nein Eigenschaft.Blinken=Ja Eigenschaft.Blinktakt=2000 Status=OK "));
		// ein Code ohne konfigurierten Inhalt lässt den vorigen Inhalt nicht stehen
		assertTrue(ist.get(3), ist.get(3).contains("Eigenschaft.AnzeigeInhalt=null "));
	}

	@Test
	public void dirigentAnDerDeEinerModulAnzeige() throws Exception {
		// Adds dirigent.3, whose actor uses de.bw1, the DE that also feeds the module display
		// anzeige.bw1.
		ProgrammLauf lauf = ProgrammLauf.startenMitZusatz("objekt dirigent.3 typ.dirigent kb.beispiel1\n"
				+ "objekt dirigentAktor.3 typ.dirigentAktorTls kb.beispiel1\n"
				+ "daten dirigentAktor.3 atg.dirigentAktor DirigentReferenz=dirigent.3 DirigentUmsetzungReferenz=dirigentUmsetzung.1\n"
				+ "daten dirigentAktor.3 atg.dirigentAktorTls ZugehörigeDE=de.bw1", "kb.beispiel1",
				"daten de.bw1 atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=Cluster StellCode[0].Code=20");
		// das Modul der Anzeige setzt den Datensatz um, die Standardumsetzung des Dirigenten ebenso
		assertTrue(lauf.letzter("daten anzeige.bw1 atg.anzeigeEigenschaftIst ").length() > 0);
		// So one Cluster answer with code 20 reaches both actors on de.bw1.
		assertTrue(lauf.letzter("daten dirigent.3 ").contains("Eigenschaft.AnzeigeInhalt=wvz.baustelle "));
	}
}
