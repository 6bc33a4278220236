package cyvivik.kex.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Die regionalen Umsetzungsmodule, die die Konfiguration eines Anzeigetyps nennt, in beiden
 * Richtungen. TLS-Codes: Font 0x80, Ausrichtung 0x85 linksbündig, 0x86 zentriert, 0x87 rechtsbündig.
 */
public class ModulTest {

	private static final String TEXT = "Eigenschaft.DynamischerWechseltext.";

	/** Die sechs Parameterzeichen und der Text, je Zeichen ein Eintrag TextDefinition. */
	private static String textDefinition(String zeichen) {
		StringBuilder werte = new StringBuilder();
		for (int i = 0; i < zeichen.length(); i++) {
			werte.append(" TextDefinition[").append(i).append("].Text=").append(String.format("\\u%04x", (int)zeichen.charAt(i)));
		}
		return werte.toString();
	}

	@Test
	public void bw1CZeichen() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.bw1 atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=c StellCode[0].Code=0" + textDefinition("\u0080\u0086\0\0\0\0AC"),
				"daten anzeige.bw1 atg.anzeigeEigenschaftSoll asp.aqVorgabe " + TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=rechtsbündig " + TEXT + "Textdefinition[0]=zeichen.B",
				"daten anzeige.bw1 atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.AnzeigeInhalt=wvz.stau");
		String ist = lauf.letzter("daten anzeige.bw1 atg.anzeigeEigenschaftIst ");
		assertTrue(ist, ist.contains(TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=zentriert " + TEXT + "Textdefinition[0]=zeichen.A " + TEXT + "Textdefinition[1]=zeichen.C "));
		List<String> telegramme = lauf.gesendet("daten de.bw1 atg.tlsWzgStellZustand asp.tlsVorgabe ");
		assertEquals(2, telegramme.size());
		assertTrue(telegramme.get(0), telegramme.get(0).contains("StellCode[0].Code=0 ") && telegramme.get(0).contains(
				"TextDefinition[0].Text=\\u0080 TextDefinition[1].Text=\\u0087 TextDefinition[2].Text=\\u0000 TextDefinition[3].Text=\\u0000 "
				+ "TextDefinition[4].Text=\\u0000 TextDefinition[5].Text=\\u0000 TextDefinition[6].Text=B "));
		assertTrue(telegramme.get(1), telegramme.get(1).contains("StellCode[0].Code=10 ") && telegramme.get(1).contains("TextDefinition=[]"));
	}

	@Test
	public void bw1CZeichenUnbekannteCodesUndZuKurzerText() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.bw1 atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=c StellCode[0].Code=0" + textDefinition("\u0080\u0088\0\0\0\0AB"),
				"daten de.bw1 atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=c StellCode[0].Code=0" + textDefinition("\u0081\u0085\0\0\0\0AB"),
				"daten de.bw1 atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=c StellCode[0].Code=0" + textDefinition("\u0080\u0085\0"));
		List<String> ist = lauf.gesendet("daten anzeige.bw1 atg.anzeigeEigenschaftIst ");
		assertEquals(3, ist.size());
		// unbekannte Ausrichtung: Undefiniert
		assertTrue(ist.get(0), ist.get(0).contains(TEXT + "TextAusrichtung=Undefiniert " + TEXT + "Textdefinition[0]=zeichen.A "));
		// unbekannter Font: keine Zeichentabelle, Status Undefiniert
		assertTrue(ist.get(1), ist.get(1).contains(TEXT + "Textdefinition=[] ") && ist.get(1).contains(" Status=Undefiniert "));
		assertTrue(lauf.protokoll.contains("WARNING: de.bw1Font über Code 129 nicht bestimmbar"));
		// weniger als sechs Parameterzeichen und ein Textzeichen: kein Text
		assertTrue(ist.get(2), ist.get(2).contains(TEXT + "Font=null " + TEXT + "TextAusrichtung=-1 " + TEXT + "Textdefinition=[] "));
	}

	@Test
	public void nrw1() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.nrw1 atg.tlsWzgWechselText asp.tlsAntwort WVZTextZeichen=\\u0080\\u0087\\u0000\\u0000\\u0000\\u0000BA",
				"daten anzeige.nrw1 atg.anzeigeEigenschaftSoll asp.aqVorgabe " + TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=zentriert " + TEXT + "Textdefinition[0]=zeichen.C");
		String ist = lauf.letzter("daten anzeige.nrw1 atg.anzeigeEigenschaftIst ");
		assertTrue(ist, ist.contains(TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=rechtsbündig " + TEXT + "Textdefinition[0]=zeichen.B " + TEXT + "Textdefinition[1]=zeichen.A "));
		assertEquals("daten de.nrw1 atg.tlsWzgWechselText asp.tlsVorgabe WVZTextZeichen=\\u0080\\u0086\\u0000\\u0000\\u0000\\u0000C Blinken.Status=aus Blinken.Dauer=aus",
				lauf.letzter("daten de.nrw1 "));
	}

	@Test
	public void nrw1ZuKurzerTextUnbekannteCodesUndAnzeigeMitZweiDe() {
		ProgrammLauf lauf = ProgrammLauf.starten("",
				"daten de.nrw1 atg.tlsWzgWechselText asp.tlsAntwort WVZTextZeichen=\\u0080\\u0085",
				"daten de.nrw1 atg.tlsWzgWechselText asp.tlsAntwort WVZTextZeichen=\\u0090\\u0090\\u0000\\u0000\\u0000\\u0000A",
				"daten anzeige.zwei atg.anzeigeEigenschaftSoll asp.aqVorgabe " + TEXT + "Font=font.standard " + TEXT + "Textdefinition[0]=zeichen.C");
		assertTrue(lauf.protokoll.contains("WARNING: de.nrw1Wechseltext zu kurz (6 + Text)"));
		// unbekannter Font: Grundfont; unbekannte Ausrichtung: Undefiniert
		List<String> ist = lauf.gesendet("daten anzeige.nrw1 atg.anzeigeEigenschaftIst ");
		assertEquals(1, ist.size());
		assertTrue(ist.get(0), ist.get(0).contains(TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=Undefiniert " + TEXT + "Textdefinition[0]=zeichen.A "));
		// eine Anzeige mit zwei DE bekommt kein Telegramm
		assertTrue(lauf.gesendet("daten de.zwei").isEmpty());
		assertTrue(lauf.protokoll.contains("ERROR: Wechseltext nur mit einer DE möglich"));
	}

	@Test
	public void rp1() {
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten de.rp1 atg.tlsWzgStellZustand asp.tlsAntwort AnzeigePrinzip=c StellCode[0].Code=0 TextDefinition[0].Text=12\\u0000\\u0000\\u0000\\u0000BA",
				"daten anzeige.rp1 atg.anzeigeEigenschaftSoll asp.aqVorgabe " + TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=linksbündig " + TEXT + "Textdefinition[0]=zeichen.C",
				"daten anzeige.rp1 atg.anzeigeEigenschaftSoll asp.aqVorgabe Eigenschaft.AnzeigeInhalt=wvz.stau");
		// Ziffern als Font- und Ausrichtungscode: '1' = 0x80, '2' = 0x86
		String ist = lauf.letzter("daten anzeige.rp1 atg.anzeigeEigenschaftIst ");
		assertTrue(ist, ist.contains(TEXT + "Font=font.standard " + TEXT + "TextAusrichtung=zentriert " + TEXT + "Textdefinition[0]=zeichen.B " + TEXT + "Textdefinition[1]=zeichen.A "));
		List<String> telegramme = lauf.gesendet("daten de.rp1 ");
		assertEquals(1, telegramme.size());
		assertTrue(telegramme.get(0), telegramme.get(0).contains("StellCode[0].Code=0 ") && telegramme.get(0).contains(
				"TextDefinition[0].Text=\\u0080 TextDefinition[1].Text=\\u0085 TextDefinition[2].Text=\\u0000 TextDefinition[3].Text=\\u0000 "
				+ "TextDefinition[4].Text=\\u0000 TextDefinition[5].Text=\\u0000 TextDefinition[6].Text=C "));
		// eine Textanzeige nimmt keinen WVZ-Inhalt an
		assertTrue(lauf.protokoll.contains("ERROR: Anzeige anzeige.rp1 kann keine Stellcode-Ansteuerung"));
	}

	@Test
	public void leererZeichenverweisWirdLeerzeichen() {
		String soll = "asp.aqVorgabe " + TEXT + "Font=font.standard " + TEXT + "Textdefinition[0]=zeichen.A " + TEXT + "Textdefinition[1]=null";
		ProgrammLauf lauf = ProgrammLauf.starten("kb.beispiel1",
				"daten anzeige.bw1 atg.anzeigeEigenschaftSoll " + soll,
				"daten anzeige.nrw1 atg.anzeigeEigenschaftSoll " + soll,
				"daten anzeige.rp1 atg.anzeigeEigenschaftSoll " + soll);
		assertTrue(lauf.letzter("daten de.bw1 ").contains("TextDefinition[6].Text=A TextDefinition[7].Text=\" \" "));
		assertTrue(lauf.letzter("daten de.nrw1 ").contains("WVZTextZeichen=\"\\u0080\\u0085\\u0000\\u0000\\u0000\\u0000A \" "));
		assertTrue(lauf.letzter("daten de.rp1 ").contains("TextDefinition[6].Text=A TextDefinition[7].Text=\" \" "));
	}
}
