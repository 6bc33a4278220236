package cyvivik.kex.tls.kex;

import de.bsvrz.dav.daf.main.ClientDavConnection;
import de.bsvrz.dav.daf.main.ClientDavInterface;
import de.bsvrz.dav.daf.main.ClientReceiverInterface;
import de.bsvrz.dav.daf.main.ClientSenderInterface;
import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import cyvivik.kex.tls.AnzeigeAktorTls;
import cyvivik.kex.tls.AnzeigeQuerschnittAktorTls;
import cyvivik.kex.tls.AnzeigeQuerschnittTypUmsetzungTls;
import cyvivik.kex.tls.AnzeigeTypUmsetzungTls;
import cyvivik.kex.tls.DirigentAktorTls;
import cyvivik.kex.tls.DirigentUmsetzungTls;
import cyvivik.kex.tls.GlobalUmsetzung;
import cyvivik.kex.tls.ZwischenschichtAq;

/**
 * 
 * Klasse zur Abarbeitung der Anzeige-, AnzeigeQuerschnitt- und Dirigenten-Umsetzungen fuer empfangene Daten.
 * 
 */
public class KexInputAnzeige
extends KexInput
implements ClientReceiverInterface, ClientSenderInterface
{

  
  private static Debug m_debug;

  /** Verbindung zum Datenverteiler. */
  private ClientDavInterface m_connection;

  private ZwischenschichtAq m_zwischenschichtAq;
  
  private DataModel m_dataModel;
  
  /** Key: PID des Obj. AnzeigeAktorTls;  Value: Objekt AnzeigeAktorTls */
  private HashMap m_listeAnzeigeAktorTlsDes;
  
  /** Key: PID des Obj. Anzeige ;  Value: Objekt AnzeigeAktorTls */
  private HashMap m_listeAnzeigeAktorTlsAnzeige;
  
  /** Key: PID des Obj. AnzeigeAktorTls-Dummy;  Value: HashMap */
  private HashMap m_listeAnzeigeEigenschaftIst;
  
  private HashMap m_listeAnzeigeStatus;

  /** Key: PID des Obj. AnzeigeQuerschnittAktorTls;  Value: Objekt AnzeigeQuerschnittAktorTls */
  private HashMap m_listeAnzeigeQuerschnittAktorTlsDes;
  
  /** Key: PID des Obj. AnzeigeQuerschnitt ;  Value: Objekt AnzeigeQuerschnittAktorTls */
  private HashMap m_listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt;
  
  /** Key: PID des Obj. AnzeigeQuerschnittAktorTls-Dummy;  Value: HashMap */
  private HashMap m_listeAnzeigeQuerschnittEigenschaftIst;
  
  private HashMap m_listeAnzeigeQuerschnittSchaltbarkeitNba;
  
  /** Key: PID des Obj. AnzeigeQuerschnittAktorTls-Dummy;  Value: HashMap */
  private HashMap<String, HashMap> m_listeAnzeigeQuerschnittStatus;
  
  
  private String klassenNameDefaultAnzeige =
      "cyvivik.kex.tls.AnzeigeTypUmsetzungTlsDefault";
  
  private String klassenNameDefaultAnzeigeQuerschnitt =
      "cyvivik.kex.tls.AnzeigeQuerschnittTypUmsetzungTlsDefault";
  
  private String klassenNameDefaultDirigent =
      "cyvivik.kex.tls.DirigentUmsetzungTlsDefault";
  
/**
 * Listen mit der Zuordnung der DirigentAktorTls-Objekte sowie relevante Listen der
 * DirigentAktorTls-Objekte fuer das Abarbeiten der Umsetzung
 */
  private HashMap m_listeDirigentAktorTlsDes;
  private HashMap m_listeDirigentAktorTlsDirigent;
  private HashMap m_listeDirigentEigenschaftIst;
  private HashMap<String, HashMap> m_listeDirigentStatus;

  
 /**
  * Array mit den Methoden der Umsetzungsklasse, die fuer das Abarbeiten der Anzeige-Umsetzungen
  * verwendet werden. Aufbau der bezeichnung: [][] = "Attributgruppe", "Aspekt", "zugehoerige Klassen-Methode".
  * Bei leerem Aspekt wird nur die Attributgruppe untersucht
  */
  private String m_anzeigeMethoden[][] =
  {
      { "atg.tlsGloDeFehler", "asp.tlsAntwort", "tlsGloDeFehler" },
      { "atg.tlsGloKanalSteuerung", "asp.parameterIst", "tlsGloKanalSteuerung" },
      { "atg.tlsWzgGestörteTextPositionen", "asp.tlsAntwort", "tlsWzgGestörteTextPositionen" },
      { "atg.tlsWzgNichtDarstellbareWVZ", "asp.tlsAntwort", "tlsWzgNichtDarstellbareWVZ" },
      { "atg.tlsWzgWechselText", "", "tlsWzgWechselText" },
      { "atg.tlsWzgWvzStellZustand", "", "tlsWzgWvzStellZustand" },
      { "atg.tlsWzgStellZustand", "", "tlsWzgStellZustand" },
      { "atg.tlsWzgDefekteLampen", "asp.tlsAntwort", "tlsWzgDefekteLampen" },
      { "atg.tlsWzgErgänzendeDeFehlerMeldung", "asp.tlsAntwort", "tlsWzgErgänzendeDeFehlerMeldung" },
  };
  
  

  
 /**
  * Array mit den Methoden der Umsetzungsklasse, die fuer das Abarbeiten der AnzeigeQuerschnitt-Umsetzungen
  * verwendet werden. Aufbau der bezeichnung: [][] = "Attributgruppe", "Aspekt", "zugehoerige Klassen-Methode".
  * Bei leerem Aspekt wird nur die Attributgruppe untersucht
  */
  private String m_anzeigeQuerschnittMethoden[][] =
  {
      { "atg.tlsGloDeFehler", "asp.tlsAntwort", "tlsGloDeFehler" },
      { "atg.tlsGloKanalSteuerung", "asp.parameterIst", "tlsGloKanalSteuerung" },
      { "atg.tlsWzgHelligkeit", "asp.tlsZustand", "tlsWzgHelligkeit" },
      { "atg.tlsWzgBetriebsArt", "asp.parameterIst", "tlsWzgBetriebsArt" },
      { "atg.tlsWzgBetriebsArt", "asp.tlsVorgabeBedienung", "tlsWzgBetriebsArtNba" },
  };
  
  
  
 /**
  * Array mit den Methoden der Umsetzungsklasse, die fuer das Abarbeiten der Dirigenten-Umsetzungen
  * verwendet werden. Aufbau der bezeichnung: [][] = "Attributgruppe", "Aspekt", "zugehoerige Klassen-Methode".
  * Bei leerem Aspekt wird nur die Attributgruppe untersucht
  */
  private String m_dirigentMethoden[][] =
  {
      { "atg.tlsGloDeFehler", "asp.tlsAntwort", "tlsGloDeFehler" },
      { "atg.tlsGloKanalSteuerung", "asp.parameterIst", "tlsGloKanalSteuerung" },
      { "atg.tlsWzgWvzStellZustand", "", "tlsWzgWvzStellZustand" },
      { "atg.tlsWzgStellZustand", "", "tlsWzgStellZustand" },
  };
  
/**
 * Konstruktor
 */
  public KexInputAnzeige(ClientDavInterface connection,
                         ZwischenschichtAq zwischenschichtAq,
                         HashMap listeAnzeigeAktorTlsDes, HashMap listeAnzeigeAktorTlsAnzeige, 
                         HashMap listeAnzeigeEigenschaftIst,
                         HashMap listeAnzeigeStatus)
  {
    // m_debug is static but is assigned in each constructor call, so every instance shares one
    // logger reference.
    m_debug = Debug.getLogger();

    m_connection = connection;
    
    m_zwischenschichtAq = zwischenschichtAq;
    
    // The data model is fetched once here and used later to resolve attribute groups and aspects
    // when publishing.
    m_dataModel = m_connection.getDataModel();
    
    m_listeAnzeigeAktorTlsDes = listeAnzeigeAktorTlsDes;
    
    m_listeAnzeigeAktorTlsAnzeige = listeAnzeigeAktorTlsAnzeige;
    
    m_listeAnzeigeEigenschaftIst = listeAnzeigeEigenschaftIst;

    m_listeAnzeigeStatus = listeAnzeigeStatus;

    // The Querschnitt and Dirigent maps are taken from the ZwischenschichtAq, while the Anzeige
    // maps come in as constructor arguments. Either way the same map objects are handed on to each
    // module instance.
    m_listeAnzeigeQuerschnittAktorTlsDes = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyDes();
    m_listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt = m_zwischenschichtAq.getListeAnzeigeQuerschnittAktorTlsKeyAnzeigeQuerschnitt();
    m_listeAnzeigeQuerschnittEigenschaftIst = m_zwischenschichtAq.getListeAnzeigeQuerschnittEigenschaftIst();
    m_listeAnzeigeQuerschnittSchaltbarkeitNba = m_zwischenschichtAq.getListeAnzeigeQuerschnittSchaltbarkeitNba();
    m_listeAnzeigeQuerschnittStatus = m_zwischenschichtAq.getListeAnzeigeQuerschnittStatus();
    
    m_listeDirigentAktorTlsDes = m_zwischenschichtAq.getListeDirigentAktorTlsKeyDes();
    m_listeDirigentAktorTlsDirigent = m_zwischenschichtAq.getListeDirigentAktorTlsKeyDirigent();
    m_listeDirigentEigenschaftIst = m_zwischenschichtAq.getListeDirigentEigenschaftIst();
    m_listeDirigentStatus = m_zwischenschichtAq.getListeDirigentStatus();

  }
  

 /**
  * Empfangene Datensaetze an die Anzeige-, AnzeigeQuerschnitt- und Dirigenten-Umsetzungen weiterreichen
  */
  public void update(ResultData[] resultate)
  {
    // Each dataset is checked against all three Des maps, Anzeige, Querschnitt and Dirigent, using
    // the PID of its object. One object can be handled by more than one kind of conversion.
    for(int i = 0; i < resultate.length; ++i)
    {
      // wird fuer jede der drei Umsetzungsarten eines Datensatzes neu gesetzt
      boolean einUmsetzungsobjektGefunden = false;
      ResultData result = resultate[i];

      SystemObject object = result.getObject();
      AttributeGroup group = result.getDataDescription().getAttributeGroup();
      Aspect aspect = result.getDataDescription().getAspect();
      
      /**
       * Umsetzungsobjekt aus der Liste mit der DesPID entnehmen
       */
      AnzeigeAktorTls anzeigeAktorTls = (AnzeigeAktorTls)m_listeAnzeigeAktorTlsDes.get(object.getPid()); 
      
      if(anzeigeAktorTls != null)
      {
        m_debug.fine("Umsetzung " + anzeigeAktorTls.getAnzeigeTypUmsetzung().getPid() + " " + result.toString());
        
        
        /**
         * Liste der Umsetzungsobjekte der AnzeigeAktorTls-Gruppe auswerten
         */
        AnzeigeTypUmsetzungTls anzeigeUmsetzung =
            anzeigeAktorTls.getAnzeigeTypUmsetzung();
        
        // The configured modules are tried in list order. All of them run, because a hit does not
        // stop the loop.
        int anzahlGlobalUmsetzungen = anzeigeUmsetzung.getListeGlobalUmsetzung().size();
        for(int j = 0; j < anzahlGlobalUmsetzungen; j++)
        {
          GlobalUmsetzung globalUmsetzung =
              anzeigeUmsetzung.getListeGlobalUmsetzung()
                  .get(j);

          // Only entries that name a module class are tried. An entry with a null module counts
          // neither as a hit nor as a miss, and its index j is still passed on as the entry
          // number.
          if(globalUmsetzung.getUmsetzungsModul() != null) {
            /**
             * Erzeuge Objekt der Umsetzungsklasse, die im GlobalUmsetzungsobjekt (anstatt des
             * Standardnamens) angegaben wurde
             */
            if(anzeigeUmsetzungAbarbeiten(globalUmsetzung.getUmsetzungsModul(),
                                      result,
                                      object,
                                      group, aspect,
                                      anzeigeUmsetzung,
                                      j) == true) {
              einUmsetzungsobjektGefunden = true;
            }
            
          }
        }// for j
        
        /**
         * Standardumsetzung aufrufen
         */
        if(einUmsetzungsobjektGefunden == false) {
          // The default class is used only when no configured module returned true. Index -1 marks
          // this call as the default, not as an entry of the list.
          anzeigeUmsetzungAbarbeiten(klassenNameDefaultAnzeige,
                                 result,
                                 object,
                                 group, aspect,
                                 anzeigeUmsetzung,
                                 -1);
        }
      
      }// if(anzeigeAktorTls != null)
      
      
      
     /**
      * Umsetzungsobjekt aus der Liste mit der DesPID entnehmen
      */
      AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = (AnzeigeQuerschnittAktorTls)m_listeAnzeigeQuerschnittAktorTlsDes.get(object.getPid()); 

      if(anzeigeQuerschnittAktorTls != null) {     
        einUmsetzungsobjektGefunden = false;
        m_debug.fine("Umsetzung " + anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung().getPid() + " " + result.toString());
       /**
        * Liste der Umsetzungsobjekte der AnzeigeQuerschnittAktorTls-Gruppe auswerten
        */
        AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittUmsetzung =
            anzeigeQuerschnittAktorTls.getAnzeigeQuerschnittTypUmsetzung();
        
        int anzahlGlobalUmsetzungen = anzeigeQuerschnittUmsetzung.getListeGlobalUmsetzung().size();
        for(int j = 0; j < anzahlGlobalUmsetzungen; j++)
        {
          GlobalUmsetzung globalUmsetzung =
              anzeigeQuerschnittUmsetzung.getListeGlobalUmsetzung()
                  .get(j);

          if(globalUmsetzung.getUmsetzungsModul() != null) {
           /**
            * Erzeuge Objekt der Umsetzungsklasse, die im GlobalUmsetzungsobjekt (anstatt des
            * Standardnamens) angegaben wurde
            */
            if(anzeigeQuerschnittUmsetzungAbarbeiten(globalUmsetzung.getUmsetzungsModul(),
                                                     result,
                                                     object,
                                                     group, aspect,
                                                     anzeigeQuerschnittUmsetzung,
                                                     j) == true) {
              einUmsetzungsobjektGefunden = true;
            }
            
          }
        }// for j
        
       /**
        * Standardumsetzung aufrufen
        */
        if(einUmsetzungsobjektGefunden == false) {
          // The default class is used only when no configured Querschnitt module returned true.
          anzeigeQuerschnittUmsetzungAbarbeiten(klassenNameDefaultAnzeigeQuerschnitt,
                                                result,
                                                object,
                                                group, aspect,
                                                anzeigeQuerschnittUmsetzung,
                                                -1);
        }
     } // if(anzeigeQuerschnittAktorTls != null)

     /**
      * Umsetzungsobjekt aus der Liste mit der DesPID entnehmen
      */
      DirigentAktorTls dirigentAktorTls = (DirigentAktorTls)m_listeDirigentAktorTlsDes.get(object.getPid()); 

      if(dirigentAktorTls != null) {     
        einUmsetzungsobjektGefunden = false;
        m_debug.fine("Umsetzung " + dirigentAktorTls.getDirigentUmsetzung().getPid() + " " + result.toString());
       /**
        * Liste der Umsetzungsobjekte der DirigentAktorTls-Gruppe auswerten
        */
        DirigentUmsetzungTls dirigentUmsetzung =
            dirigentAktorTls.getDirigentUmsetzung();
        
        int anzahlGlobalUmsetzungen = dirigentUmsetzung.getListeGlobalUmsetzung().size();
        for(int j = 0; j < anzahlGlobalUmsetzungen; j++)
        {
          GlobalUmsetzung globalUmsetzung =
              (GlobalUmsetzung)dirigentUmsetzung.getListeGlobalUmsetzung()
                  .get(j);

          if(globalUmsetzung.getUmsetzungsModul() != null) {
           /**
            * Erzeuge Objekt der Umsetzungsklasse, die im GlobalUmsetzungsobjekt (anstatt des
            * Standardnamens) angegaben wurde
            */
            if(dirigentUmsetzungAbarbeiten(globalUmsetzung.getUmsetzungsModul(),
                                           result,
                                           object,
                                           group, aspect,
                                           dirigentUmsetzung,
                                           j) == true) {
              einUmsetzungsobjektGefunden = true;
            }
            
          }
        }// for j
        
       /**
        * Standardumsetzung aufrufen
        */
        if(einUmsetzungsobjektGefunden == false) {
          // The default class is used only when no configured Dirigent module returned true.
          dirigentUmsetzungAbarbeiten(klassenNameDefaultDirigent,
                                      result,
                                      object,
                                      group, aspect,
                                      dirigentUmsetzung,
                                      -1);
        }
     } // if(dirigentAktorTls != null)

    }// for
  
  }


  /**
   * In der gegebenen Klasse soll eine Methode aufgerufen werden, die der Attributgruppe und dem Aspekt
   * des Datensatzes entspricht. Fehler werden protokolliert, um den Programmablauf nicht zu stoeren.
   * @param klassenName Name der Klasse, deren Methode aufgerufen werden soll.
   * @param result Datensatz, der zur Umsetzung noetig ist.
   * @param object Objekt, das fuer die Umsetzung noetig ist 
   * @param anzeigeUmsetzung Umsetzungsobjekt
   * @return True, wenn eine passende Methode gefunden und aufgerufen wurde, false sonst 
   */
  public boolean anzeigeUmsetzungAbarbeiten(String klassenName,
                            ResultData result, SystemObject object,
                            AttributeGroup group, Aspect aspect,
                            AnzeigeTypUmsetzungTls anzeigeUmsetzung,
                            int nummer)
  {  
    boolean umsetzungErfolgreich = false;
    Class klasse = null;
    String methodenName = null;
    
    m_debug.fine("anzeigeUmsetzungAbarbeiten " + klassenName + " object " + object + " result " + result);
   
    try
    {
      /**
       * Holen der Klasse mit einem bestimmten Namen
       */
      klasse = Class.forName(klassenName);
      
      /**
       * Instanziiere die gegebene Klasse (Konstruktor-Objekt fuer die Instanzerzeugung)
       */
      Class[] parameterTypen = { HashMap.class, HashMap.class, HashMap.class, HashMap.class };
      
      // The module class must have a public constructor that takes exactly four HashMap
      // parameters, in the order Des, Anzeige, EigenschaftIst, Status. Otherwise
      // NoSuchMethodException is logged and false is returned.
      Constructor konstruktorObjekt = klasse.getConstructor(parameterTypen);
      
     /**
      * Instanz ueber den Konstruktor erzeugen
      */
      Object umsetzungObjekt = konstruktorObjekt
                      .newInstance(m_listeAnzeigeAktorTlsDes, m_listeAnzeigeAktorTlsAnzeige,
                                   m_listeAnzeigeEigenschaftIst, m_listeAnzeigeStatus);
      
      /**
       * Aufrufen einer bestimmten Methode dieses KlassenObjektes
       */
      Method methode = null;
      for(int i = 0; i < this.m_anzeigeMethoden.length; i++) {
        if(group.getPid().equals(this.m_anzeigeMethoden[i][0])) {
          if((this.m_anzeigeMethoden[i][1].length() == 0) ||            // kein Aspekt erforderlich
              (aspect.getPid().equals(this.m_anzeigeMethoden[i][1]))) { // Aspekt stimmt ueberein
            /**
             * passende Methode finden
             */
            methodenName = this.m_anzeigeMethoden[i][2];
            // The module must declare a public method with this name that takes a single
            // ResultData parameter. Its result is cast to Data, so it must return Data or null.
            methode = klasse.getMethod(methodenName, ResultData.class); 
          
            break;
          }
        }
      }
      
      Data data = null;
      if(methode != null) {
        /**
         * Umsetzung durchfuehren
         */
        data = (Data)methode.invoke(umsetzungObjekt, result);
        
        // True means the method was invoked, even if it returned null. A null return still counts
        // as handled, so the default class is skipped for this dataset.
        umsetzungErfolgreich = true;
      }

      /**
       *  Publizieren 
       */
      if(data != null) {
      /**
       * Ziel des publizieren finden
       */
        AnzeigeAktorTls anzeigeAktorTls = (AnzeigeAktorTls)m_listeAnzeigeAktorTlsDes.get(object.getPid());
        if(anzeigeAktorTls != null) {
          
          SystemObject so = anzeigeAktorTls.getAnzeige();
          
          DataDescription dataDescription = new DataDescription(
              m_dataModel.getAttributeGroup("atg.anzeigeEigenschaftIst"),
              m_dataModel.getAspect("asp.aqZustand"));
          
          // The original data time is kept, so the published result carries the time of the
          // received dataset rather than the time it was converted.
          ResultData gesamtAdaption = new ResultData(so,
              dataDescription, result.getDataTime(), data);
       
          // This cast requires that the connection given to the constructor is a
          // ClientDavConnection.
          publizieren((ClientDavConnection)m_connection, so,
                      m_dataModel.getAttributeGroup("atg.anzeigeEigenschaftIst"),
                      m_dataModel.getAspect("asp.aqZustand"),
                      gesamtAdaption);
        }

      }
   
    }
    catch(ClassNotFoundException e)
    {
      m_debug.error("Klasse '" + klassenName +
                    "' für das Abarbeiten der AnzeigeUmsetzung konnte nicht geladen werden.");
      e.printStackTrace();
    }
    catch(NoSuchMethodException e)
    {
      m_debug.error("Methode '" + methodenName + "()' in der Klasse '" + klasse +
                    "' existiert nicht.");
      e.printStackTrace();
    }
    catch(InvocationTargetException e)
    {
      // InvocationTargetException wraps an exception thrown inside the module method. The cause
      // can be found in the printed stack trace.
      m_debug.error("InvocationTargetException");
      e.printStackTrace();
    }
    catch(IllegalAccessException e)
    {
      m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenName + "()' in der Klasse '" +
                    klasse + "'.");
      e.printStackTrace();
    }
    catch(InstantiationException e)
    {
      m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenName +
                    "()' in der Klasse '" + klasse + "'.");
      e.printStackTrace();
    }

    // All the checked reflection errors end up here with false. For a configured module this lets
    // the default class be tried next.
    return umsetzungErfolgreich;
  } 
 
  
  
  /**
   * In der gegebenen Klasse soll eine Methode aufgerufen werden, die der Attributgruppe und dem Aspekt
   * des Datensatzes entspricht. Fehler werden protokolliert, um den Programmablauf nicht zu stoeren.
   * @param klassenName Name der Klasse, deren Methode aufgerufen werden soll.
   * @param result Datensatz, der zur Umsetzung noetig ist.
   * @param object Objekt, das fuer die Umsetzung noetig ist 
   * @param anzeigeQuerschnittUmsetzung Umsetzungsobjekt
   * @return True, wenn eine passende Methode gefunden und aufgerufen wurde, false sonst 
   */
  public boolean anzeigeQuerschnittUmsetzungAbarbeiten(String klassenName,
      ResultData result, SystemObject object,
                      AttributeGroup group, Aspect aspect,
      AnzeigeQuerschnittTypUmsetzungTls anzeigeQuerschnittUmsetzung, int nummer)
  {  
    boolean umsetzungErfolgreich = false;
    Class klasse = null;
    String methodenName = null;
    
    m_debug.fine("anzeigeQuerschnittUmsetzungAbarbeiten " + klassenName + " object " + object + " result " + result);
   
    try
    {
      /**
       * Holen der Klasse mit einem bestimmten Namen
       */
      klasse = Class.forName(klassenName);
      
      /**
       * Instanziiere die gegebene Klasse (Konstruktor-Objekt fuer die Instanzerzeugung)
       */
      Class[] parameterTypen =
          { HashMap.class, HashMap.class, HashMap.class, HashMap.class, HashMap.class };

      // Querschnitt modules need a five-HashMap constructor. The extra fourth map is
      // SchaltbarkeitNba, so a class written for the four-map Anzeige or Dirigent form cannot be
      // used here.
      Constructor konstruktorObjekt = klasse.getConstructor(parameterTypen);
      
     /**
      * Instanz ueber den Konstruktor erzeugen
      */
      Object umsetzungObjekt = konstruktorObjekt
                      .newInstance(m_listeAnzeigeQuerschnittAktorTlsDes, m_listeAnzeigeQuerschnittAktorTlsAnzeigeQuerschnitt,
                                   m_listeAnzeigeQuerschnittEigenschaftIst,
                                   m_listeAnzeigeQuerschnittSchaltbarkeitNba,
                                   m_listeAnzeigeQuerschnittStatus);
      
      /**
       * Aufrufen einer bestimmten Methode dieses KlassenObjektes
       */
      Method methode = null;
      // Matching is by table order and stops at the first hit. "atg.tlsWzgBetriebsArt" appears
      // twice and the two rows differ only by aspect: "asp.parameterIst" calls tlsWzgBetriebsArt
      // and "asp.tlsVorgabeBedienung" calls tlsWzgBetriebsArtNba.
      for(int i = 0; i < this.m_anzeigeQuerschnittMethoden.length; i++) {
        if(group.getPid().equals(this.m_anzeigeQuerschnittMethoden[i][0])) {
          if((this.m_anzeigeQuerschnittMethoden[i][1].length() == 0) ||            // kein Aspekt erforderlich
              (aspect.getPid().equals(this.m_anzeigeQuerschnittMethoden[i][1]))) { // Aspekt stimmt ueberein

            /**
             * Methodennamen zu der AttributgruppeGruppe herausfinden
             */
            methodenName = this.m_anzeigeQuerschnittMethoden[i][2];
            
            /**
             * Methode ermitteln
             */
            methode = klasse.getMethod(methodenName, ResultData.class); 
  
            break;
          }
        }
      }

      Data data = null;
      if(methode != null) {
        /**
         * Umsetzung durchfuehren
         */
        data = (Data)methode.invoke(umsetzungObjekt, result);
        umsetzungErfolgreich = true;
      }
      
      /**
       *  Publizieren 
       */
      if(data != null) {
      /**
       * Ziel des publizieren finden
       */
        AnzeigeQuerschnittAktorTls anzeigeQuerschnittAktorTls = 
          (AnzeigeQuerschnittAktorTls)m_listeAnzeigeQuerschnittAktorTlsDes.get(object.getPid());
        if(anzeigeQuerschnittAktorTls != null) {
          
          SystemObject so = anzeigeQuerschnittAktorTls.getAnzeigeQuerschnitt();
          
          // The attribute group for the result description is taken from the name of the returned
          // Data, while the publish call below passes atg.anzeigeQuerschnittEigenschaftIst.
          DataDescription dataDescription = new DataDescription(
              m_dataModel.getAttributeGroup(data.getName()),
              m_dataModel.getAspect("asp.aqZustand"));
          
          ResultData gesamtAdaption = new ResultData(so,
              dataDescription, result.getDataTime(), data);
       
          publizieren((ClientDavConnection)m_connection, so,
                      m_dataModel.getAttributeGroup("atg.anzeigeQuerschnittEigenschaftIst"),
                      m_dataModel.getAspect("asp.aqZustand"),
                      gesamtAdaption);

        }

      }
   
    }
    catch(ClassNotFoundException e)
    {
      m_debug.error("Klasse '" + klassenName +
                    "' für das Abarbeiten der AnzeigeQuerschnittUmsetzung konnte nicht geladen werden.");
      e.printStackTrace();
    }
    catch(NoSuchMethodException e)
    {
      m_debug.error("Methode '" + methodenName + "()' in der Klasse '" + klasse +
                    "' existiert nicht.");
      e.printStackTrace();
    }
    catch(InvocationTargetException e)
    {
      m_debug.error("InvocationTargetException");
      e.printStackTrace();
    }
    catch(IllegalAccessException e)
    {
      m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenName + "()' in der Klasse '" +
                    klasse + "'.");
      e.printStackTrace();
    }
    catch(InstantiationException e)
    {
      m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenName +
                    "()' in der Klasse '" + klasse + "'.");
      e.printStackTrace();
    }

    return umsetzungErfolgreich;
  } 

  
  
  /**
   * In der gegebenen Klasse soll eine Methode aufgerufen werden, die der Attributgruppe und dem Aspekt
   * des Datensatzes entspricht. Fehler werden protokolliert, um den Programmablauf nicht zu stoeren.
   * @param klassenName Name der Klasse, deren Methode aufgerufen werden soll.
   * @param result Datensatz, der zur Umsetzung noetig ist.
   * @param object Objekt, das fuer die Umsetzung noetig ist 
   * @param dirigentUmsetzung Umsetzungsobjekt
   * @return True, wenn eine passende Methode gefunden und aufgerufen wurde, false sonst 
   */
  public boolean dirigentUmsetzungAbarbeiten( String klassenName,
                            ResultData result, SystemObject object,
                            AttributeGroup group, Aspect aspect,
                            DirigentUmsetzungTls dirigentUmsetzung, int nummer)
  {  
    boolean umsetzungErfolgreich = false;
    Class klasse = null;
    String methodenName = null;
    
    m_debug.fine("dirigentUmsetzungAbarbeiten " + klassenName + " object " + object + " result " + result);
    // Unlike the other two methods, this one also writes every call to standard output in addition
    // to the debug log.
    System.out.println("dirigentUmsetzungAbarbeiten " + klassenName + " object " + object + " result " + result);
   
    try
    {
      /**
       * Holen der Klasse mit einem bestimmten Namen
       */
      klasse = Class.forName(klassenName);
      
      /**
       * Instanziiere die gegebene Klasse (Konstruktor-Objekt fuer die Instanzerzeugung)
       */
      Class[] parameterTypen = { HashMap.class, HashMap.class, HashMap.class, HashMap.class };
      
      // Dirigent modules use the same four-map constructor shape as Anzeige modules, but they
      // receive the Dirigent maps.
      Constructor konstruktorObjekt = klasse.getConstructor(parameterTypen);
      
     /**
      * Instanz ueber den Konstruktor erzeugen
      */
      Object umsetzungObjekt = konstruktorObjekt
                      .newInstance(m_listeDirigentAktorTlsDes, m_listeDirigentAktorTlsDirigent,
                                   m_listeDirigentEigenschaftIst, m_listeDirigentStatus);
      
      /**
       * Aufrufen einer bestimmten Methode dieses KlassenObjektes
       */
      Method methode = null;
      // An attribute group that has no row in the table leaves methode null. In that case nothing
      // is invoked, nothing is published and the method returns false.
      for(int i = 0; i < this.m_dirigentMethoden.length; i++) {
        if(group.getPid().equals(this.m_dirigentMethoden[i][0])) {
          if((this.m_dirigentMethoden[i][1].length() == 0) ||            // kein Aspekt erforderlich
              (aspect.getPid().equals(this.m_dirigentMethoden[i][1]))) { // Aspekt stimmt ueberein
            /**
             * passende Methode finden
             */
            methodenName = this.m_dirigentMethoden[i][2];
            methode = klasse.getMethod(methodenName, ResultData.class); 
          
            break;
          }
        }
      }
      
      Data data = null;
      if(methode != null) {
        /**
         * Umsetzung durchfuehren
         */
        data = (Data)methode.invoke(umsetzungObjekt, result);
        umsetzungErfolgreich = true;
      }

      /**
       *  Publizieren 
       */
      if(data != null) {
      /**
       * Ziel des publizieren finden
       */
        DirigentAktorTls dirigentAktorTls = (DirigentAktorTls)m_listeDirigentAktorTlsDes.get(object.getPid());
        if(dirigentAktorTls != null) {
          
          SystemObject so = dirigentAktorTls.getDirigent();
          
          DataDescription dataDescription = new DataDescription(
              m_dataModel.getAttributeGroup("atg.dirigentEigenschaftIst"),
              m_dataModel.getAspect("asp.aqZustand"));
          
          ResultData gesamtAdaption = new ResultData(so,
              dataDescription, result.getDataTime(), data);
       
          publizieren((ClientDavConnection)m_connection, so,
                      m_dataModel.getAttributeGroup("atg.dirigentEigenschaftIst"),
                      m_dataModel.getAspect("asp.aqZustand"),
                      gesamtAdaption);
        }

      }
   
    }
    catch(ClassNotFoundException e)
    {
      m_debug.error("Klasse '" + klassenName +
                    "' für das Abarbeiten der DirigentUmsetzung konnte nicht geladen werden.");
      e.printStackTrace();
    }
    catch(NoSuchMethodException e)
    {
      m_debug.error("Methode '" + methodenName + "()' in der Klasse '" + klasse +
                    "' existiert nicht.");
      e.printStackTrace();
    }
    catch(InvocationTargetException e)
    {
      m_debug.error("InvocationTargetException");
      e.printStackTrace();
    }
    catch(IllegalAccessException e)
    {
      m_debug.error("Fehler beim Zugriff auf die Methode '" + methodenName + "()' in der Klasse '" +
                    klasse + "'.");
      e.printStackTrace();
    }
    catch(InstantiationException e)
    {
      m_debug.error("Fehler bei der Instanziierung der Methode '" + methodenName +
                    "()' in der Klasse '" + klasse + "'.");
      e.printStackTrace();
    }

    return umsetzungErfolgreich;
  } 


  /**
   * Liefert die Liste der AnzeigeAktorTls-Objekte, zugeordnet ueber die DesPID, zurück
   * @return Liste der AnzeigeAktorTls-Objekte
   */
  public HashMap getListeAnzeigeAktorTlsDes()
  {
    // This returns the map that the update method uses, not a copy, so any change to it affects
    // the lookups made there.
    return this.m_listeAnzeigeAktorTlsDes;
  }

  
  /**
   * Liefert die Liste der AnzeigeQuerschnittAktorTls-Objekte, zugeordnet ueber die DesPID, zurück
   * @return Liste der AnzeigeQuerschnittAktorTls-Objekte
   */
  public HashMap getListeAnzeigeQuerschnittAktorTlsDes()
  {
    return this.m_listeAnzeigeQuerschnittAktorTlsDes;
  }

  
  /**
   * Liefert die Liste der DirigentAktorTls-Objekte, zugeordnet ueber die DesPID, zurück
   * @return Liste der DirigentAktorTls-Objekte
   */
  public HashMap getListeDirigentAktorTlsDes()
  {
    return this.m_listeDirigentAktorTlsDes;
  }
 
}
