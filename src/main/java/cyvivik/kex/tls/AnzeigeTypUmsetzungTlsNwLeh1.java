package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;

/**
 * Adds no behaviour of its own. The full change-text conversion comes from
 * AnzeigeTypUmsetzungTlsDefault.
 */
public class AnzeigeTypUmsetzungTlsNwLeh1 extends AnzeigeTypUmsetzungTlsDefault{

	/**
	 * Variant with the shared lists of actual and set properties. Their contents are managed by
	 * the base class.
	 */
	public AnzeigeTypUmsetzungTlsNwLeh1(java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsDes,
                                      java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsAnzeige,
                                      java.util.HashMap<String, Data>            listeAnzeigeEigenschaftIst,
                                      java.util.HashMap<String, Long>            listeAnzeigeEigenschaftSoll)
  {
		super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige, listeAnzeigeEigenschaftIst, listeAnzeigeEigenschaftSoll);
  }
  
  /**
   * 
   * @param listeAnzeigeAktorTlsAnzeige Liste der zu der Dirigentumsetzung
   *        gehörenden Anzeigenobjekte
   * @param listeAnzeigeAktorTlsDes Liste der zu der Dirigentumsetzung
   *        gehörenden Gefahrenanzeigeobjekte
   * @param kannFreieGrafik Flag, ob die Anzeige freie Grafiken annehmen kann oder nicht
   * @param kannFreiText Flag, ob die Anzeige freie Texte annehmen kann oder nicht
   */
  public AnzeigeTypUmsetzungTlsNwLeh1(java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsDes,
                                      java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsAnzeige,
                                      boolean kannFreieGrafik,
                                      boolean kannFreiText)
  {
    super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige, kannFreieGrafik, kannFreiText);
  }
}
