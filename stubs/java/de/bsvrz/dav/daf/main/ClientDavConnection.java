/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*): an in-process connection. Nothing
 * connects anywhere; the Datenverteiler and the applications around it are not rebuilt.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hält die Anmeldungen je Objekt, Attributgruppe und Aspekt. Gesendet werden darf nur, was ein
 * Sender oder eine Quelle angemeldet hat; jeder gesendete Datensatz wird kopiert, in Zeilenform
 * ausgegeben und den dafür angemeldeten Empfängern übergeben, wie die Datensätze anderer
 * Applikationen, die {@link #empfangen(ResultData)} hereinreicht.
 */
public class ClientDavConnection implements ClientDavInterface {

	private static final Debug m_debug = Debug.getLogger();

	private final DataModel m_dataModel;

	private final PrintStream m_ausgabe;

	private final Map<String, ClientSenderInterface> m_sender = new HashMap<String, ClientSenderInterface>();

	private final Map<String, List<ClientReceiverInterface>> m_empfaenger = new HashMap<String, List<ClientReceiverInterface>>();

	/**
	 * Takes a data model and an output stream; the library's class takes connection parameters and
	 * then connects and logs in.
	 */
	public ClientDavConnection(DataModel dataModel, PrintStream ausgabe) {
		m_dataModel = dataModel;
		m_ausgabe = ausgabe;
	}

	private static String schluessel(SystemObject objekt, DataDescription beschreibung) {
		return objekt.getPid() + " " + beschreibung.getAttributeGroup().getPid() + " "
				+ beschreibung.getAspect().getPid();
	}

	public DataModel getDataModel() {
		return m_dataModel;
	}

	public Data createData(AttributeGroup attributGruppe) {
		return new DatenKnoten(attributGruppe.getPid(), m_dataModel);
	}

	public long getTime() {
		return System.currentTimeMillis();
	}

	/**
	 * Ignores the role and never calls dataRequest, with which the library tells a sender whether
	 * it may send.
	 */
	public void subscribeSender(ClientSenderInterface sender, SystemObject objekt, DataDescription beschreibung,
			SenderRole rolle) throws OneSubscriptionPerSendData {
		String schluessel = schluessel(objekt, beschreibung);
		if (m_sender.containsKey(schluessel)) {
			throw new OneSubscriptionPerSendData("Daten " + schluessel + " sind bereits zum Senden angemeldet");
		}
		m_sender.put(schluessel, sender);
	}

	public void subscribeSender(ClientSenderInterface sender, Collection<SystemObject> objekte,
			DataDescription beschreibung, SenderRole rolle) throws OneSubscriptionPerSendData {
		for (SystemObject objekt : objekte) {
			subscribeSender(sender, objekt, beschreibung, rolle);
		}
	}

	public void unsubscribeSender(ClientSenderInterface sender, SystemObject objekt, DataDescription beschreibung) {
		m_sender.remove(schluessel(objekt, beschreibung), sender);
	}

	/**
	 * Ignores options and role and sends nothing on subscribing; the library gives a new receiver
	 * the current record.
	 */
	public void subscribeReceiver(ClientReceiverInterface empfaenger, SystemObject objekt,
			DataDescription beschreibung, ReceiveOptions optionen, ReceiverRole rolle) {
		m_empfaenger.computeIfAbsent(schluessel(objekt, beschreibung), s -> new ArrayList<ClientReceiverInterface>()).add(empfaenger);
	}

	public void unsubscribeReceiver(ClientReceiverInterface empfaenger, SystemObject objekt, DataDescription beschreibung) {
		List<ClientReceiverInterface> liste = m_empfaenger.get(schluessel(objekt, beschreibung));
		if (liste != null) {
			liste.remove(empfaenger);
		}
	}

	public void sendData(ResultData resultat) throws DataNotSubscribedException, SendSubscriptionNotConfirmed {
		if (!m_sender.containsKey(schluessel(resultat.getObject(), resultat.getDataDescription()))) {
			throw new DataNotSubscribedException("Daten " + schluessel(resultat.getObject(), resultat.getDataDescription()) + " sind nicht zum Senden angemeldet");
		}
		Data daten = resultat.hasData() ? ((DatenKnoten)resultat.getData()).kopie() : null;
		ResultData kopie = new ResultData(resultat.getObject(), resultat.getDataDescription(), resultat.getDataTime(), daten);
		m_ausgabe.println(kopie);
		// Calls the receivers synchronously here; the library delivers updates from its own
		// thread.
		empfangen(kopie);
	}

	/** Übergibt einen Datensatz den für seine Daten angemeldeten Empfängern. */
	public void empfangen(ResultData resultat) {
		List<ClientReceiverInterface> liste = m_empfaenger.get(schluessel(resultat.getObject(), resultat.getDataDescription()));
		if (liste == null || liste.isEmpty()) {
			m_debug.fine("Kein Empfänger für " + resultat);
			return;
		}
		for (ClientReceiverInterface empfaenger : new ArrayList<ClientReceiverInterface>(liste)) {
			empfaenger.update(new ResultData[] {resultat});
		}
	}
}
