/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): starts an application on the
 * in-process connection, with the data model from -konfiguration=<file>, and hands it the data
 * sets of the other applications, one line of standard input each.
 */
package de.bsvrz.sys.funclib.application;

import de.bsvrz.dav.daf.main.ClientDavConnection;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.DatenKnoten;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.Zeilenformat;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.Konfiguration;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.commandLineArgs.ArgumentList;
import de.bsvrz.sys.funclib.debug.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;

public class StandardApplicationRunner {

	private static final Debug m_debug = Debug.getLogger();

	/**
	 * Jede Eingabezeile "daten &lt;pid&gt; &lt;atg&gt; &lt;asp&gt; &lt;pfad&gt;=&lt;wert&gt; ..." (oder
	 * statt der Werte "keineDaten" bzw. "keineQuelle") ist ein Datensatz einer anderen Applikation.
	 */
	public static void run(StandardApplication applikation, String[] argumente) {
		try {
			ArgumentList argumentListe = new ArgumentList(argumente);
			Debug.setStufe(argumentListe.fetchArgument("-debugLevelStdErrText=INFO").asString());
			String datei = argumentListe.fetchArgument("-konfiguration=").asString();
			applikation.parseArguments(argumentListe);
			ClientDavConnection verbindung = new ClientDavConnection(Konfiguration.lesen(Paths.get(datei)), System.out);
			applikation.initialize(verbindung);
			BufferedReader eingabe = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String zeile = eingabe.readLine(); zeile != null; zeile = eingabe.readLine()) {
				ResultData resultat = zeileLesen(verbindung, zeile);
				if (resultat != null) {
					verbindung.empfangen(resultat);
				}
			}
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static ResultData zeileLesen(ClientDavConnection verbindung, String zeile) {
		List<String> w = Zeilenformat.zerlegen(zeile);
		if (w.isEmpty()) {
			return null;
		}
		SystemObject objekt = w.size() >= 4 ? verbindung.getDataModel().getObject(w.get(1)) : null;
		AttributeGroup atg = w.size() >= 4 ? verbindung.getDataModel().getAttributeGroup(w.get(2)) : null;
		Aspect asp = w.size() >= 4 ? verbindung.getDataModel().getAspect(w.get(3)) : null;
		if (!w.get(0).equals("daten") || objekt == null || atg == null || asp == null) {
			m_debug.warning("Zeile übergangen (daten <pid> <atg> <asp> mit bekannten Pids erwartet): " + zeile);
			return null;
		}
		DataDescription beschreibung = new DataDescription(atg, asp);
		long zeit = verbindung.getTime();
		if (w.size() == 5 && w.get(4).equals("keineQuelle")) {
			return new ResultData(objekt, beschreibung, zeit, null, true);
		}
		if (w.size() == 5 && w.get(4).equals("keineDaten")) {
			return new ResultData(objekt, beschreibung, zeit, null);
		}
		DatenKnoten daten = (DatenKnoten)verbindung.createData(atg);
		for (String zuweisung : w.subList(4, w.size())) {
			int gleich = zuweisung.indexOf('=');
			if (gleich < 0) {
				m_debug.warning("Zeile übergangen, Zuweisung <pfad>=<wert> erwartet: " + zuweisung);
				return null;
			}
			daten.zuweisen(zuweisung.substring(0, gleich), zuweisung.substring(gleich + 1));
		}
		return new ResultData(objekt, beschreibung, zeit, daten);
	}
}
