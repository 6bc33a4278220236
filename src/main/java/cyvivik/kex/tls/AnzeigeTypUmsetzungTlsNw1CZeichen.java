/*
 * Adds no behavior of its own: both constructors pass their arguments straight to
 * AnzeigeTypUmsetzungTlsBw1CZeichen, so this display type converts exactly as that class does. One
 * constructor takes the actor maps and the actual-state and target maps; the other takes the actor
 * maps plus the free-graphics and free-text flags.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;

public class AnzeigeTypUmsetzungTlsNw1CZeichen extends AnzeigeTypUmsetzungTlsBw1CZeichen
{


  public AnzeigeTypUmsetzungTlsNw1CZeichen(java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsDes,
                                java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsAnzeige,
                                java.util.HashMap<String, Data>            listeAnzeigeEigenschaftIst,
                                java.util.HashMap<String, Long>            listeAnzeigeEigenschaftSoll)
  {
    super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige, listeAnzeigeEigenschaftIst, listeAnzeigeEigenschaftSoll);
  }
  
  public AnzeigeTypUmsetzungTlsNw1CZeichen(java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsDes,
                                java.util.HashMap<String, AnzeigeAktorTls> listeAnzeigeAktorTlsAnzeige,
                                boolean kannFreieGrafik,
                                boolean kannFreiText)
  {
    super(listeAnzeigeAktorTlsDes, listeAnzeigeAktorTlsAnzeige, kannFreieGrafik, kannFreiText);
  }
  
}
