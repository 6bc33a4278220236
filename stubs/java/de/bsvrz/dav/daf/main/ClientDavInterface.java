/*
 * Stand-in for the Datenverteiler client library (de.bsvrz.*). Only the members that the program calls.
 */
package de.bsvrz.dav.daf.main;

import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;

import java.util.Collection;

public interface ClientDavInterface {

	DataModel getDataModel();

	Data createData(AttributeGroup attributGruppe);

	long getTime();

	void subscribeSender(ClientSenderInterface sender, SystemObject objekt, DataDescription beschreibung,
			SenderRole rolle) throws OneSubscriptionPerSendData;

	void subscribeSender(ClientSenderInterface sender, Collection<SystemObject> objekte,
			DataDescription beschreibung, SenderRole rolle) throws OneSubscriptionPerSendData;

	void unsubscribeSender(ClientSenderInterface sender, SystemObject objekt, DataDescription beschreibung);

	void subscribeReceiver(ClientReceiverInterface empfaenger, SystemObject objekt,
			DataDescription beschreibung, ReceiveOptions optionen, ReceiverRole rolle);

	void unsubscribeReceiver(ClientReceiverInterface empfaenger, SystemObject objekt, DataDescription beschreibung);

	void sendData(ResultData resultat) throws DataNotSubscribedException, SendSubscriptionNotConfirmed;
}
