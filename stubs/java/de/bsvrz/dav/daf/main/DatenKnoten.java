/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): the one implementation of Data.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ein Knoten eines Datensatzes. Ohne Datenkatalog bestimmt der Zugriff, was ein Knoten ist:
 * ein Attribut mit Unterattributen, ein Feld (Liste von Knoten) oder ein Wert. Alle Sichten
 * schreiben in denselben Knoten, so kann ein Attribut skaliert, unskaliert oder als Text gelesen
 * werden. Ein Wert ist ein Text; eine Zahl ist ein Text, der sich als Zahl lesen lässt, jeder
 * andere Text ist ein Zustand. Eine Referenz hält die Pid, "null" steht für keine Referenz.
 */
public class DatenKnoten implements Data, Data.ScaledValue, Data.TimeValue, Data.ReferenceValue,
		Data.Array, Data.NumberArray, Data.ReferenceArray {

	private final String m_name;

	private final DataModel m_modell;

	private Map<String, DatenKnoten> m_attribute;

	private List<DatenKnoten> m_feld;

	private String m_wert;

	public DatenKnoten(String name, DataModel modell) {
		m_name = name;
		m_modell = modell;
	}

	public String getName() {
		return m_name;
	}

	private DatenKnoten kind(String name) {
		if (m_attribute == null) {
			m_attribute = new LinkedHashMap<String, DatenKnoten>();
		}
		DatenKnoten kind = m_attribute.get(name);
		if (kind == null) {
			kind = new DatenKnoten(name, m_modell);
			m_attribute.put(name, kind);
		}
		return kind;
	}

	private DatenKnoten feld(String name) {
		DatenKnoten feld = kind(name);
		if (feld.m_feld == null) {
			feld.m_feld = new ArrayList<DatenKnoten>();
		}
		return feld;
	}

	public Data getItem(String name) {
		return kind(name);
	}

	public Array getArray(String name) {
		return feld(name);
	}

	public NumberValue getUnscaledValue(String name) {
		return kind(name);
	}

	public ScaledValue getScaledValue(String name) {
		return kind(name);
	}

	public TextValue getTextValue(String name) {
		return kind(name);
	}

	public TimeValue getTimeValue(String name) {
		return kind(name);
	}

	public ReferenceValue getReferenceValue(String name) {
		return kind(name);
	}

	public ReferenceArray getReferenceArray(String name) {
		return feld(name);
	}

	public NumberArray getUnscaledArray(String name) {
		return feld(name);
	}

	public NumberArray getScaledArray(String name) {
		return feld(name);
	}

	// Werte

	public String getValueText() {
		return m_wert == null ? "" : m_wert;
	}

	public void setText(String text) {
		m_wert = text;
	}

	public boolean isState() {
		try {
			Double.parseDouble(getValueText());
			return false;
		}
		catch (NumberFormatException e) {
			return true;
		}
	}

	public double doubleValue() {
		return isState() ? 0 : Double.parseDouble(getValueText());
	}

	public int intValue() {
		return (int)doubleValue();
	}

	public void set(int wert) {
		m_wert = Integer.toString(wert);
	}

	public long getMillis() {
		return (long)doubleValue();
	}

	public SystemObject getSystemObject() {
		return m_wert == null ? null : m_modell.getObject(m_wert);
	}

	public void setSystemObject(SystemObject objekt) {
		m_wert = objekt == null ? "null" : objekt.getPid();
	}

	public void setSystemObjectPid(String pid, DataModel modell) {
		setSystemObject(pid == null ? null : modell.getObject(pid));
	}

	// Felder

	public int getLength() {
		return m_feld.size();
	}

	public void setLength(int laenge) {
		while (m_feld.size() > laenge) {
			m_feld.remove(m_feld.size() - 1);
		}
		while (m_feld.size() < laenge) {
			m_feld.add(new DatenKnoten(m_name, m_modell));
		}
	}

	public Data getItem(int index) {
		return m_feld.get(index);
	}

	public NumberValue getValue(int index) {
		return m_feld.get(index);
	}

	public int[] getIntArray() {
		int[] werte = new int[m_feld.size()];
		for (int i = 0; i < werte.length; i++) {
			werte[i] = m_feld.get(i).intValue();
		}
		return werte;
	}

	public int intValue(int index) {
		return m_feld.get(index).intValue();
	}

	public ReferenceValue getReferenceValue(int index) {
		return m_feld.get(index);
	}

	public ReferenceValue[] getReferenceValues() {
		return m_feld.toArray(new ReferenceValue[0]);
	}

	public SystemObject getSystemObject(int index) {
		return m_feld.get(index).getSystemObject();
	}

	// Kopie, Zeilenform

	/** Tiefe Kopie, damit ein gesendeter Datensatz von späteren Änderungen unberührt bleibt. */
	public DatenKnoten kopie() {
		DatenKnoten kopie = new DatenKnoten(m_name, m_modell);
		kopie.m_wert = m_wert;
		if (m_feld != null) {
			kopie.m_feld = new ArrayList<DatenKnoten>();
			for (DatenKnoten eintrag : m_feld) {
				kopie.m_feld.add(eintrag.kopie());
			}
		}
		if (m_attribute != null) {
			kopie.m_attribute = new LinkedHashMap<String, DatenKnoten>();
			for (DatenKnoten kind : m_attribute.values()) {
				kopie.m_attribute.put(kind.m_name, kind.kopie());
			}
		}
		return kopie;
	}

	/**
	 * Setzt einen Wert über einen Pfad wie "Eigenschaft.Textdefinition[2]=zeichen.a"; der Wert
	 * "[]" setzt ein Feld auf die Länge 0. Felder wachsen bis zum genannten Index.
	 */
	public void zuweisen(String pfad, String wert) {
		DatenKnoten knoten = this;
		String[] teile = pfad.split("\\.");
		for (String teil : teile) {
			int klammer = teil.indexOf('[');
			if (klammer < 0) {
				knoten = knoten.kind(teil);
			}
			else {
				int index = Integer.parseInt(teil.substring(klammer + 1, teil.length() - 1));
				DatenKnoten feld = knoten.feld(teil.substring(0, klammer));
				if (feld.getLength() <= index) {
					feld.setLength(index + 1);
				}
				knoten = feld.m_feld.get(index);
			}
		}
		if (wert.equals("[]")) {
			knoten.m_feld = new ArrayList<DatenKnoten>();
		}
		else {
			knoten.m_wert = wert;
		}
	}

	private void sammeln(String pfad, List<String> zuweisungen) {
		if (m_feld != null) {
			if (m_feld.isEmpty()) {
				zuweisungen.add(pfad + "=[]");
			}
			for (int i = 0; i < m_feld.size(); i++) {
				m_feld.get(i).sammeln(pfad + "[" + i + "]", zuweisungen);
			}
		}
		else if (m_wert != null) {
			zuweisungen.add(pfad + "=" + Zeilenformat.wertSchreiben(m_wert));
		}
		if (m_attribute != null) {
			for (DatenKnoten kind : m_attribute.values()) {
				kind.sammeln(pfad.length() == 0 ? kind.m_name : pfad + "." + kind.m_name, zuweisungen);
			}
		}
	}

	/** Alle gesetzten Werte in Zeilenform, durch Leerzeichen getrennt. */
	public String toString() {
		List<String> zuweisungen = new ArrayList<String>();
		sammeln("", zuweisungen);
		return String.join(" ", zuweisungen);
	}
}
