package cyvivik.kex.tls.anzeigenglobal;

import de.bsvrz.dav.daf.main.ClientDavInterface;
import de.bsvrz.dav.daf.main.ClientReceiverInterface;
import de.bsvrz.dav.daf.main.ClientSenderInterface;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.DataNotSubscribedException;
import de.bsvrz.dav.daf.main.OneSubscriptionPerSendData;
import de.bsvrz.dav.daf.main.ReceiveOptions;
import de.bsvrz.dav.daf.main.ReceiverRole;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.SendSubscriptionNotConfirmed;
import de.bsvrz.dav.daf.main.SenderRole;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import cyvivik.kex.tls.AnzeigeAktorTls;
import cyvivik.kex.tls.AnzeigeTypUmsetzungTls;
import cyvivik.kex.tls.GlobalUmsetzung;

/**
 * One display. It is the source of its actual state, and it turns a display target into the
 * telegram for its DE through the modules of its display type, else the default class. A display
 * in a cross-section leaves its targets to the cross-section's receiver, which buffers them; a
 * display without one receives them itself and sends the telegram at once.
 */
public class Anzeige implements ClientReceiverInterface, ClientSenderInterface {

	/**
	 * Shared logger for all displays.
	 */
	private static Debug m_debug = Debug.getLogger();

	private ConfigurationObject m_anzeige;

	private ClientDavInterface m_connection;

	private DataModel m_dataModel;

	private HashMap<String, AnzeigeAktorTls> m_listeAnzeigeAktorTlsKeyDes;

	private HashMap<String, AnzeigeAktorTls> m_listeAnzeigeAktorTlsKeyAnzeige;

	private AnzeigeQuerschnitt m_anzeigeQuerschnitt = null;

	/**
	 * The fallback conversion is loaded by reflection, so it must offer the same constructor and
	 * method as any configured module.
	 */
	private String klassenNameDefault = "cyvivik.kex.tls.AnzeigeTypUmsetzungTlsDefault";

	public Anzeige(ClientDavInterface connection, ConfigurationObject anzeige,
			HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsKeyDes,
			HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsKeyAnzeige) {
		m_connection = connection;
		m_anzeige = anzeige;
		m_listeAnzeigeAktorTlsKeyDes = listeAnzeigeAktorTlsKeyDes;
		m_listeAnzeigeAktorTlsKeyAnzeige = listeAnzeigeAktorTlsKeyAnzeige;
		m_dataModel = m_connection.getDataModel();
	}

	public String getPid() {
		return m_anzeige.getPid();
	}

	public void setAnzeigeQuerschnitt(AnzeigeQuerschnitt anzeigeQuerschnitt) {
		m_anzeigeQuerschnitt = anzeigeQuerschnitt;
	}

	public void anmeldungDatenversand() {
		DataDescription beschreibung = new DataDescription(m_dataModel.getAttributeGroup("atg.anzeigeEigenschaftIst"), m_dataModel.getAspect("asp.aqZustand"));
		m_debug.config("Anmeldung Quelle " + m_anzeige + " " + beschreibung);
		try {
			// A failed source registration is logged but not rethrown, and the display then
			// publishes no actual state.
			m_connection.subscribeSender(this, m_anzeige, beschreibung, SenderRole.source());
		} catch (OneSubscriptionPerSendData e) {
			m_debug.error("Fehler bei der Quellenanmeldung " + m_anzeige + " : " + e.getMessage());
		}
	}

	public void anmeldungDatenempfang() {
		// The receiver is chosen when this runs, so setAnzeigeQuerschnitt must be called before it
		// for the cross-section to buffer the targets.
		ClientReceiverInterface empfaenger = m_anzeigeQuerschnitt != null ? m_anzeigeQuerschnitt.getEmpfaenger() : this;
		DataDescription beschreibung = new DataDescription(m_dataModel.getAttributeGroup("atg.anzeigeEigenschaftSoll"), m_dataModel.getAspect("asp.aqVorgabe"));
		m_debug.config("Anmeldung Senke " + m_anzeige + " " + beschreibung);
		m_connection.subscribeReceiver(empfaenger, m_anzeige, beschreibung, ReceiveOptions.normal(), ReceiverRole.drain());
	}

	/**
	 * Setzt die Soll-Daten der Anzeige in das Telegramm für ihre DE um: zuerst mit den Modulen der
	 * Anzeigetypumsetzung, das erste Ergebnis gilt, sonst mit der Standardumsetzung.
	 * @return das Telegramm oder null
	 */
	public ResultData anzeigeVerarbeiten(ResultData daten, Long sollZeitpunkt) {
		// A display with no actuator assigned yields null, and nothing is sent for it.
		AnzeigeAktorTls anzeigeAktorTls = m_listeAnzeigeAktorTlsKeyAnzeige.get(getPid());
		if (anzeigeAktorTls == null) {
			return null;
		}
		AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTls.getAnzeigeTypUmsetzung();
		ResultData telegramm = null;
		// The loop stops at the first module that returns a telegram; entries without a module are
		// skipped.
		for (int i = 0; i < anzeigeTypUmsetzung.getListeGlobalUmsetzung().size() && telegramm == null; i++) {
			GlobalUmsetzung umsetzungsModul = anzeigeTypUmsetzung.getListeGlobalUmsetzung().get(i);
			if (umsetzungsModul.getUmsetzungsModul() != null) {
				telegramm = umsetzungAbarbeiten(umsetzungsModul.getUmsetzungsModul(), daten, sollZeitpunkt, anzeigeTypUmsetzung);
			}
		}
		if (telegramm == null) {
			// The default class runs only when no module produced a telegram, which includes an
			// empty module list and modules that failed.
			telegramm = umsetzungAbarbeiten(klassenNameDefault, daten, sollZeitpunkt, anzeigeTypUmsetzung);
		}
		return telegramm;
	}

	/**
	 * Erzeugt die Umsetzungsklasse mit dem Konstruktor (HashMap, HashMap, boolean kannFreieGrafik,
	 * boolean kannFreiText) und ruft anzeigeEigenschaftSoll(ResultData, Long) auf. Fehler werden
	 * protokolliert und liefern null.
	 */
	private ResultData umsetzungAbarbeiten(String klassenName, ResultData daten, Long sollZeitpunkt, AnzeigeTypUmsetzungTls anzeigeTypUmsetzung) {
		m_debug.fine("anzeigeUmsetzungAbarbeiten " + klassenName + " result " + daten);
		try {
			Class klasse = Class.forName(klassenName);
			// The signature must match exactly, with primitive booleans; a class declaring Boolean
			// parameters is not found.
			Constructor konstruktor = klasse.getConstructor(HashMap.class, HashMap.class, boolean.class, boolean.class);
			// A new conversion object is created for every command, so no state carries over from
			// one command to the next.
			Object umsetzung = konstruktor.newInstance(m_listeAnzeigeAktorTlsKeyDes, m_listeAnzeigeAktorTlsKeyAnzeige,
					anzeigeTypUmsetzung.isKannFreieGrafik(), anzeigeTypUmsetzung.isKannFreiText());
			Method methode = klasse.getMethod("anzeigeEigenschaftSoll", ResultData.class, Long.class);
			// The method must return a ResultData or null.
			return (ResultData)methode.invoke(umsetzung, daten, sollZeitpunkt);
		} catch (ReflectiveOperationException e) {
			m_debug.error("Fehler beim Abarbeiten der Anzeigeumsetzung mit der Klasse '" + klassenName + "': " + e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Soll-Daten einer Anzeige ohne AnzeigeQuerschnitt werden sofort umgesetzt und gesendet.
	 */
	public void update(ResultData[] results) {
		for (ResultData result : results) {
			// The target time is the connection time at receipt, not a time carried in the data.
			ResultData telegramm = anzeigeVerarbeiten(result, m_connection.getTime());
			if (telegramm != null) {
				try {
					// Send errors are only logged, and the remaining results are still processed.
					m_connection.sendData(telegramm);
				} catch (DataNotSubscribedException e) {
					m_debug.warning("Senden " + telegramm.getObject(), e);
				} catch (SendSubscriptionNotConfirmed e) {
					m_debug.warning("Senden " + telegramm.getObject(), e);
				}
			}
		}
	}

	public void dataRequest(SystemObject object, DataDescription dataDescription, byte state) {
	}

	public boolean isRequestSupported(SystemObject object, DataDescription dataDescription) {
		// Returning false means the data manager does not report send control through dataRequest.
		return false;
	}
}
