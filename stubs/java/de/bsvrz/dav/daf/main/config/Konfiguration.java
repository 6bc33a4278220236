/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): the data model, read from a text
 * file instead of the configuration server.
 */
package de.bsvrz.dav.daf.main.config;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.Zeilenformat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Das Datenmodell aus einer Datei mit den Zeilen
 * <pre>
 * objekt &lt;pid&gt; &lt;typ-pid&gt; &lt;konfigurationsbereich-pid&gt;
 * menge &lt;pid&gt; &lt;mengenname&gt; &lt;pid&gt; ...
 * daten &lt;pid&gt; &lt;atg&gt; &lt;pfad&gt;=&lt;wert&gt; ...
 * </pre>
 * Attributgruppen und Aspekte sind Objekte der Typen typ.attributgruppe und typ.aspekt. Die
 * Elemente eines Typs sind seine Objekte in der Reihenfolge der Datei.
 */
public class Konfiguration implements DataModel {

	private final Map<String, KonfigurationsObjekt> m_objekte = new LinkedHashMap<String, KonfigurationsObjekt>();

	public static Konfiguration lesen(Path datei) throws IOException {
		Konfiguration konfiguration = new Konfiguration();
		int nummer = 0;
		for (String zeile : Files.readAllLines(datei, StandardCharsets.UTF_8)) {
			nummer++;
			List<String> w = Zeilenformat.zerlegen(zeile);
			if (w.isEmpty()) {
				continue;
			}
			if (w.get(0).equals("objekt") && w.size() == 4) {
				konfiguration.anlegen(w.get(1), w.get(2), w.get(3));
			}
			else if (w.get(0).equals("menge") && w.size() >= 3) {
				List<SystemObject> menge = konfiguration.objekt(datei, nummer, w.get(1)).menge(w.get(2));
				for (String pid : w.subList(3, w.size())) {
					menge.add(konfiguration.objekt(datei, nummer, pid));
				}
			}
			else if (w.get(0).equals("daten") && w.size() >= 3) {
				konfiguration.objekt(datei, nummer, w.get(2));
				KonfigurationsObjekt objekt = konfiguration.objekt(datei, nummer, w.get(1));
				for (String zuweisung : w.subList(3, w.size())) {
					int gleich = zuweisung.indexOf('=');
					if (gleich < 0) {
						throw new IOException(datei + ":" + nummer + ": Zuweisung erwartet: " + zuweisung);
					}
					objekt.daten(w.get(2)).zuweisen(zuweisung.substring(0, gleich), zuweisung.substring(gleich + 1));
				}
			}
			else {
				throw new IOException(datei + ":" + nummer + ": unbekannte Zeile: " + zeile);
			}
		}
		return konfiguration;
	}

	private KonfigurationsObjekt objekt(Path datei, int nummer, String pid) throws IOException {
		KonfigurationsObjekt objekt = m_objekte.get(pid);
		if (objekt == null) {
			throw new IOException(datei + ":" + nummer + ": Objekt " + pid + " ist nicht angelegt");
		}
		return objekt;
	}

	private KonfigurationsObjekt anlegen(String pid, String typPid, String bereichPid) {
		KonfigurationsObjekt objekt;
		if (typPid.equals("typ.attributgruppe")) {
			objekt = new Attributgruppe(pid, typPid, bereichPid, this);
		}
		else if (typPid.equals("typ.aspekt")) {
			objekt = new Aspekt(pid, typPid, bereichPid, this);
		}
		else {
			objekt = new KonfigurationsObjekt(pid, typPid, bereichPid, this);
		}
		m_objekte.put(pid, objekt);
		return objekt;
	}

	/** Ein Bereich oder Typ, der nicht als Objekt angelegt ist, wird beim ersten Zugriff angelegt. */
	ConfigurationArea bereich(String pid) {
		KonfigurationsObjekt bereich = m_objekte.get(pid);
		return bereich != null ? bereich : anlegen(pid, "typ.konfigurationsBereich", pid);
	}

	List<SystemObject> elemente(String typPid) {
		List<SystemObject> elemente = new ArrayList<SystemObject>();
		for (KonfigurationsObjekt objekt : m_objekte.values()) {
			if (objekt.getTypPid().equals(typPid)) {
				elemente.add(objekt);
			}
		}
		return elemente;
	}

	public AttributeGroup getAttributeGroup(String pid) {
		SystemObject objekt = m_objekte.get(pid);
		return objekt instanceof AttributeGroup ? (AttributeGroup)objekt : null;
	}

	public Aspect getAspect(String pid) {
		SystemObject objekt = m_objekte.get(pid);
		return objekt instanceof Aspect ? (Aspect)objekt : null;
	}

	public SystemObjectType getType(String pid) {
		KonfigurationsObjekt typ = m_objekte.get(pid);
		// A type pid that no line declared makes this stub create and keep a new object of type
		// typ.typ with an empty area, unlike the real DataModel, which returns null when no type
		// with that pid exists.
		return typ != null ? typ : anlegen(pid, "typ.typ", "");
	}

	public SystemObject getObject(String pid) {
		return pid == null ? null : m_objekte.get(pid);
	}

	public Data[] getConfigurationData(List<SystemObject> objekte, AttributeGroup attributGruppe) {
		Data[] daten = new Data[objekte.size()];
		for (int i = 0; i < daten.length; i++) {
			daten[i] = objekte.get(i).getConfigurationData(attributGruppe);
		}
		return daten;
	}
}
