/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*), which no registry serves.
 * Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;

/**
 * Ein Datensatz: ein Baum aus Attributen, Listen, Feldern und Werten.
 */
public interface Data {

	String getName();

	Data getItem(String name);

	Array getArray(String name);

	NumberValue getUnscaledValue(String name);

	ScaledValue getScaledValue(String name);

	TextValue getTextValue(String name);

	TimeValue getTimeValue(String name);

	ReferenceValue getReferenceValue(String name);

	ReferenceArray getReferenceArray(String name);

	NumberArray getUnscaledArray(String name);

	NumberArray getScaledArray(String name);

	interface TextValue {
		String getValueText();

		void setText(String text);
	}

	interface NumberValue extends TextValue {
		boolean isState();

		int intValue();

		double doubleValue();

		void set(int wert);
	}

	interface ScaledValue extends NumberValue {
	}

	interface TimeValue {
		long getMillis();
	}

	interface ReferenceValue extends TextValue {
		SystemObject getSystemObject();

		void setSystemObject(SystemObject objekt);

		void setSystemObjectPid(String pid, DataModel modell);
	}

	interface Array {
		int getLength();

		void setLength(int laenge);

		Data getItem(int index);
	}

	interface NumberArray {
		int getLength();

		void setLength(int laenge);

		NumberValue getValue(int index);

		int[] getIntArray();

		int intValue(int index);
	}

	interface ReferenceArray {
		int getLength();

		void setLength(int laenge);

		ReferenceValue getReferenceValue(int index);

		ReferenceValue[] getReferenceValues();

		SystemObject getSystemObject(int index);
	}
}
