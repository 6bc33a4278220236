package cyvivik.kex.tls.kex;

import de.bsvrz.dav.daf.main.ClientDavConnection;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.DataNotSubscribedException;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.SendSubscriptionNotConfirmed;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

/**
 * Basisklasse zum Publizieren der umgesetzten Daten.
 */
public class KexInput
{
  /**
   * Shared logger for all publishers.
   */
  private static Debug m_debug = Debug.getLogger();

 /**
  * Sendet das Resultat so, wie es ist; Objekt, Attributgruppe und Aspekt dienen nur der Meldung.
  * Fehler beim Senden werden protokolliert.
  */
  public void publizieren(ClientDavConnection connection, SystemObject objekt,
                          AttributeGroup attributeGroup, Aspect aspect, ResultData resultat)
  {
    try
    {
      // The result is sent unchanged. Object, attribute group and aspect appear only in the log
      // text and need not match the result.
      connection.sendData(resultat);
    }
    catch(DataNotSubscribedException e)
    {
      // Failures are not rethrown, so the caller cannot tell whether the data went out.
      m_debug.warning("Publizieren " + objekt + " " + attributeGroup + ":" + aspect, e);
    }
    catch(SendSubscriptionNotConfirmed e)
    {
      m_debug.warning("Publizieren " + objekt + " " + attributeGroup + ":" + aspect, e);
    }
  }

  public void dataRequest(SystemObject object, DataDescription dataDescription, byte state)
  {
  }

 /**
  * Keine Sendesteuerung, wie bei AnzeigeQuerschnitt und Dirigent.
  */
  public boolean isRequestSupported(SystemObject object, DataDescription dataDescription)
  {
    return false;
  }
}
