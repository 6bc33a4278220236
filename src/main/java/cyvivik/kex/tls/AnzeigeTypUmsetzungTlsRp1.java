/*
 * Converts between a display's property data and TLS sign-controller data, in both directions.
 * tlsWzgStellZustand takes a TLS state result for a DE object and writes the decoded content,
 * dynamic text, blink setting and status into the display's actual-property Data, which it takes
 * from a map keyed by display pid. anzeigeEigenschaftSoll goes the other way: it turns a
 * desired-property result for a display into one new ResultData addressed to the display's single
 * DE. The attribute group for that ResultData comes from the first matching entry in the global
 * conversion list. Four helpers map fonts and text alignments between configuration entries and
 * numeric TLS codes by scanning the conversion maps in sorted key order.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.Data;
import de.bsvrz.dav.daf.main.DataDescription;
import de.bsvrz.dav.daf.main.ResultData;
import de.bsvrz.dav.daf.main.config.Aspect;
import de.bsvrz.dav.daf.main.config.AttributeGroup;
import de.bsvrz.dav.daf.main.config.ConfigurationObject;
import de.bsvrz.dav.daf.main.config.DataModel;
import de.bsvrz.dav.daf.main.config.SystemObject;
import de.bsvrz.sys.funclib.debug.Debug;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * TLS conversion for one display type; the four maps and capability flags passed to the
 * constructors are held by AnzeigeTypUmsetzungTlsDefault and read back through its getters and
 * isKannFreieGrafik/isKannFreiText.
 */
public class AnzeigeTypUmsetzungTlsRp1 extends AnzeigeTypUmsetzungTlsDefault {
    /**
     * One logger for all instances; the finer/finest calls trace decoded codes and characters, and
     * warning/error report rejected input.
     */
    private static Debug m_debug = Debug.getLogger();

    /**
     * Passes the DE map, the display map and the actual and desired property maps to the
     * superclass; tlsWzgStellZustand reads the DE map and the actual-property map through its
     * getters.
     */
    public AnzeigeTypUmsetzungTlsRp1(HashMap listeAnzeigeAktorTlsDes,HashMap listeAnzeigeAktorTlsAnzeige,
        HashMap listeAnzeigeEigenschaftIst,
        HashMap listeAnzeigeEigenschaftSoll) {
        super(listeAnzeigeAktorTlsDes,listeAnzeigeAktorTlsAnzeige,listeAnzeigeEigenschaftIst,listeAnzeigeEigenschaftSoll);
    }


    /**
     * Passes the DE and display maps plus the free-graphic and free-text capability flags to the
     * superclass; anzeigeEigenschaftSoll checks them before it builds any command.
     */
    public AnzeigeTypUmsetzungTlsRp1(HashMap listeAnzeigeAktorTlsDes,HashMap listeAnzeigeAktorTlsAnzeige,
                                     boolean kannFreieGrafik,boolean kannFreiText) {
        super(listeAnzeigeAktorTlsDes,listeAnzeigeAktorTlsAnzeige,kannFreieGrafik,kannFreiText);
    }
    /**
     * Decodes one TLS state result into the display's actual-property Data and returns that same
     * Data object, so the map entry is changed in place; returns null when the result's object is
     * not a known DE.
     */
    public Data tlsWzgStellZustand(ResultData resultat){
        SystemObject sysObject = resultat.getObject();
        DataModel sysDataModel = sysObject.getDataModel();
        // The DE map is keyed by the pid of the DE object that sent the result; a miss means the
        // result belongs to no configured display and is ignored.
        AnzeigeAktorTls tlsAnzeige = (AnzeigeAktorTls)getListeAnzeigeAktorTlsDes().get(sysObject.getPid());
        if (tlsAnzeige == null){
            return null;
        }

        String strAnzeigePid = tlsAnzeige.getAnzeige().getPid();
        // The actual-property Data is keyed by the display's pid, not the DE's, so every DE of one
        // display writes into the same object.
        Data dDataIst = (Data)getListeAnzeigeEigenschaftIst().get(strAnzeigePid);
        m_debug.finer("tlsWzgStellZustand DE " + sysObject.getPid()+"\n"
                    + "Anzeige " + strAnzeigePid +"\n"
                    + "result " + resultat +"\n"
                    + "Data " + dDataIst);


        // Without a source the whole Data is reinitialised with the result's time and the
        // communication-failure status; no TLS fields are read.
        if(resultat.isNoSourceAvailable()){
            ZwischenschichtAq.atgAnzeigeEigenschaftIstInitialisieren(dDataIst,
                                                                resultat.getDataTime(),
                                                                statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_KOMMUNIKATIONSAUSFALL));

        }else if (resultat.hasData()) {
            Data dTls = resultat.getData();
            AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = tlsAnzeige.getAnzeigeTypUmsetzung();
            // AnzeigePrinzip selects how the TLS data is laid out: "a" and "b" carry a WVZAnzeige
            // array with a sign code, while any other value is read through the StellCode array.
            String strAnzeigePrinzip = dTls.getScaledValue("AnzeigePrinzip").getValueText();
            if (strAnzeigePrinzip.equals("a") || strAnzeigePrinzip.equals("b")){
                HashMap listeWvzInhaltUmsetzungTlsCode = anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsCode();

                // Only a WVZAnzeige array with exactly one entry is decoded; an empty array or one
                // with several entries clears blinking (null item) and sets status undefined.
                if (dTls.getArray("WVZAnzeige").getLength() == 1){
                    int wvzCodeInt = dTls.getArray("WVZAnzeige").getItem(0).getScaledValue("Code").intValue();
                    m_debug.finest("Code " + wvzCodeInt);
                    // The code map is keyed by the integer code, boxed by autoboxing for the
                    // lookup. A known code writes the content pid and status OK; an unknown code
                    // clears the content reference and sets status undefined.
                    WvzInhaltUmsetzungTls wvzInhaltUmsetzung = (WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsCode.get(wvzCodeInt);
                    if (wvzInhaltUmsetzung != null){
                        dDataIst.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setText(wvzInhaltUmsetzung.getPidWvzInhalt());
                        dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_OK));
                    }else{
			dDataIst.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").setSystemObject(null);
                        dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_UNDEFINIERT));
                    }
                    // Blinking is taken from the same WVZAnzeige entry whether or not its code was
                    // known.
                    tlsWzgStellZustandBlinken(dTls.getArray("WVZAnzeige").getItem(0),dDataIst);
                }else{
                    tlsWzgStellZustandBlinken(null,dDataIst);
                    dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_UNDEFINIERT));
                }
            } else if (dTls.getArray("StellCode").getLength() == 1){
                int stellCode = dTls.getArray("StellCode").getItem(0).getScaledValue("Code").intValue();
                m_debug.finest("Code " + stellCode);

                if (strAnzeigePrinzip.equals("c") || strAnzeigePrinzip.equals("d")){
                    // Code 0 is decoded as dynamic alternating text and -1 as the base state; any
                    // other code matches no case and leaves dDataIst as it was.
                    switch (stellCode){
                        case 0:
                            // Font, alignment and character list are cleared first, so a decode
                            // that stops early below leaves no values from the previous state
                            // behind.
                            dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setSystemObject(null);
                            dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").set(-1);
                            dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(0);



                            // The Text fields of all TextDefinition entries are joined in array
                            // order into one string; the control characters and the display
                            // characters are then read from that string by position.
                            String strKonkatenierterText ="";
                            for (int index = 0;index < dTls.getArray("TextDefinition").getLength(); index++){
                                    strKonkatenierterText = strKonkatenierterText + dTls.getArray("TextDefinition").getItem(index).getTextValue("Text").getValueText();
                            }

                            // Die ersten 6 Zeichen sind Steuerzeichen (Font, Ausrichtung, 4 Reserve)
                            int iTextLaenge = strKonkatenierterText.length();
                            // realLen is the number of displayable characters; for a 10-character
                            // string it is 4.
                            int realLen = iTextLaenge - 6;
                            // An empty string is treated exactly like code -1: base font and base
                            // alignment from the type conversion, an empty character list and
                            // status OK.
                            if (iTextLaenge == 0){

                                String strGrundTextAusrichtung = anzeigeTypUmsetzung.getGrundTextAusrichtung();
                                String strGrundFontPid= anzeigeTypUmsetzung.getPidGrundFont();
                                Data dDynamischerWechseltext = dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext");
                                dDynamischerWechseltext.getReferenceValue("Font").setSystemObjectPid(strGrundFontPid, sysDataModel);
                                dDynamischerWechseltext.getScaledValue("TextAusrichtung").setText(strGrundTextAusrichtung);
                                dDynamischerWechseltext.getReferenceArray("Textdefinition").setLength(0);
                                dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_OK));

                                tlsWzgStellZustandBlinken(dTls.getArray("StellCode").getItem(0),dDataIst);
                            }
                            else{
                                // Lengths from 1 to 5 fall into the else branch and only set
                                // status 5. This means the realLen < 0 check below can never be
                                // reached, because iTextLaenge >= 6 already makes realLen
                                // >= 0.
                                if (iTextLaenge >= 6){
                                    // Ziffernzeichen '1'/'2' als Fontcode werden auf 128/129 abgebildet
                                    int code = strKonkatenierterText.codePointAt(0);
                                    if (code == 49) code = 128;
                                    else if (code == 50) code = 129;

                                    // The null default means strFontPid stays null when no font
                                    // entry has this code; for a first character '2' the lookup
                                    // code is 129 and the pid of the entry with font code 129 is
                                    // returned.
                                    String strFontPid = fontUmsetzungAusTlsBestimmen(anzeigeTypUmsetzung,code,null);


                                    // The returned value is the entry's own pid, which serves here
                                    // as the key into the font conversion map.
                                    FontUmsetzungTls fontUmsetzungTls = null;
                                    if (strFontPid != null){
                                        HashMap listeFontUmsetzungTls = anzeigeTypUmsetzung.getListeFontUmsetzungTls();
                                        if (listeFontUmsetzungTls != null) {
                                                fontUmsetzungTls = (FontUmsetzungTls)listeFontUmsetzungTls.get(strFontPid);
                                        }
                                    }
                                    HashMap listeZeichenUmsetzungTlsCode = null;
                                    if (fontUmsetzungTls != null){
                                        listeZeichenUmsetzungTlsCode = fontUmsetzungTls.getListeZeichenUmsetzungTlsCode();
                                    }
                                    // Without a font entry or with an empty character map the text
                                    // cannot be decoded: blinking is set through
                                    // tlsWzgWechselTextBlinken, status becomes undefined, and
                                    // break leaves the switch so the blink call further down is
                                    // skipped.
                                    if (listeZeichenUmsetzungTlsCode == null || listeZeichenUmsetzungTlsCode.size() == 0){
                                        tlsWzgWechselTextBlinken(dTls.getArray("StellCode").getItem(0),dDataIst);
                                        dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_UNDEFINIERT));
                                        break;
                                    }
                                    else{
                                        // getPidFont gives the font reference written into the
                                        // actual data, which is distinct from the map key pid used
                                        // for the lookup above.
                                        String strPidFont = null;
                                        if (fontUmsetzungTls != null){
                                            strPidFont = fontUmsetzungTls.getPidFont();
                                        }
                                        if (realLen < 0){
                                            m_debug.warning(sysObject.getPid()+"Wechseltext zu kurz (6 + Text) "
                                                        + "'"+ strKonkatenierterText +"'");
                                            return null;
                                        }
                                        if (strPidFont != null){
                                            dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceValue("Font").setText(strPidFont);
                                        }
                                        // Ziffernzeichen '1'/'2'/'3' als Ausrichtungscode werden auf 133/134/135 abgebildet
                                        int codeTextAusrichtung = strKonkatenierterText.codePointAt(1);
                                        if (codeTextAusrichtung == 49) codeTextAusrichtung = 133;
                                        else if (codeTextAusrichtung == 50) codeTextAusrichtung = 134;
                                        else if (codeTextAusrichtung == 51) codeTextAusrichtung = 135;
                                        // Yields "Undefiniert" when no alignment entry carries
                                        // this code.
                                        String strTextAusrichtung = textAusrichtungAusTlsBestimmen(anzeigeTypUmsetzung,codeTextAusrichtung);
                                        dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getUnscaledValue("TextAusrichtung").setText(strTextAusrichtung);
                                        // The character list is sized to realLen so that string
                                        // position index maps to list position index-6; a
                                        // 9-character string gives entries 0 to 2 from characters
                                        // 6 to 8.
                                        dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").setLength(realLen);
                                        for (int index = 6; index < strKonkatenierterText.length(); index++){
                                                    m_debug.finest("Zeichen " + index + " " + strKonkatenierterText.codePointAt(index));
                                                    // The character map is keyed by the integer code
                                                    // point; an unknown character leaves an empty
                                                    // reference at its position, so the text length is
                                                    // kept.
                                                    ZeichenUmsetzungTls zeichenUmsetzungTls = (ZeichenUmsetzungTls)listeZeichenUmsetzungTlsCode.get(strKonkatenierterText.codePointAt(index));
                                                    if (zeichenUmsetzungTls != null){
                                                        String strPidZeichen = zeichenUmsetzungTls.getPidZeichen();
                                                        dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(index-6).setText(strPidZeichen);
                                                    } else {
                                                        dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext").getReferenceArray("Textdefinition").getReferenceValue(index-6).setSystemObject(null);
                                                    }
                                        }
                                            // Status is OK even when some characters had no
                                            // mapping and were left as empty references.
                                            dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_OK));
                                    }
                                }else{
                                    dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_UNDEFINIERT));
                                }
                                // Blinking is read from the StellCode entry both after a full
                                // decode and after the short-text path that only set status
                                // undefined.
                                tlsWzgStellZustandBlinken(dTls.getArray("StellCode").getItem(0),dDataIst);
                            }
                        break;
                        case -1:
                            // Base state: the base font pid is resolved to an object through the
                            // data model, the base alignment is set as text, and the character
                            // list is emptied.
                            String strGrundTextAusrichtung = anzeigeTypUmsetzung.getGrundTextAusrichtung();
                            String strGrundFontPid= anzeigeTypUmsetzung.getPidGrundFont();
                            Data dDynamischerWechseltext = dDataIst.getItem("Eigenschaft").getItem("DynamischerWechseltext");
                            dDynamischerWechseltext.getReferenceValue("Font").setSystemObjectPid(strGrundFontPid, sysDataModel);
                            dDynamischerWechseltext.getScaledValue("TextAusrichtung").setText(strGrundTextAusrichtung);
                            dDynamischerWechseltext.getReferenceArray("Textdefinition").setLength(0);
                            dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_OK));
                            tlsWzgStellZustandBlinken(dTls.getArray("StellCode").getItem(0),dDataIst);
                            break;
                            }
                }
            }
            else{
                // Neither a WVZAnzeige principle nor exactly one StellCode entry: blinking is
                // cleared and status is undefined.
                tlsWzgStellZustandBlinken(null,dDataIst);
                dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_UNDEFINIERT));
            }

        }
        else {
                    // A result that has data but no source flag reaches the earlier branches;
                    // everything else, such as a result without data, lands here with blinking
                    // cleared and status undefined.
                    tlsWzgStellZustandBlinken(null,dDataIst);
                    dDataIst.getScaledValue("Status").setText(statusBestimmen(strAnzeigePid,"tlsWzgStellZustand",STATUS_UNDEFINIERT));
        }
        // The returned object is the same instance held in the actual-property map.
        return dDataIst;
    }
    /**
     * Builds the TLS command for a display's desired property and returns null when no command is
     * built: unknown display, no source, no data, a command type the display cannot do, no DE or
     * more than one, or no matching attribute group configured. aktuelleZeit replaces a
     * SollZeitpunkt that is too old.
     */
    public ResultData anzeigeEigenschaftSoll(ResultData resultat,Long aktuelleZeit) {
        ResultData resultatQuelle = null;
        Data dDataSoll;
        GlobalUmsetzung globalUmsetzung;
        SystemObject sysObjectZiel;
        SystemObject sysObjectAnzeige  = resultat.getObject();
        // The desired-property result belongs to the display, so the display map keyed by display
        // pid is used here, not the DE map.
        AnzeigeAktorTls anzeigeAktorTlsAnzeige = (AnzeigeAktorTls)getListeAnzeigeAktorTlsAnzeige().get(sysObjectAnzeige.getPid());
        if (anzeigeAktorTlsAnzeige == null){
            return null;
        }
        if(resultat.isNoSourceAvailable()) {
            return null;
        }
        if(resultat.hasData()){
            dDataSoll = resultat.getData();
                AnzeigeTypUmsetzungTls anzeigeTypUmsetzung = anzeigeAktorTlsAnzeige.getAnzeigeTypUmsetzung();
                long sollZeitpunkt = dDataSoll.getTimeValue("SollZeitpunkt").getMillis();
                // The command type decides which capability check applies; any type other than 1,
                // 2 or 3 is logged and yields null.
                int iBefehlsArt = AnzeigeEigenschaftSollBefehlsArt.befehlsArtBestimmen(dDataSoll);
                if (iBefehlsArt == 1){

                    // Stell-code control is accepted only when the display has neither
                    // free-graphic nor free-text capability.
                    if (isKannFreieGrafik() || isKannFreiText()) {
                        m_debug.error("Anzeige "+resultat.getObject().getPid()+" kann keine Stellcode-Ansteuerung");
                        return null;
                    }
                }
                else if (iBefehlsArt == 2 ){
                    if (isKannFreieGrafik() == false) {
                        m_debug.error("Anzeige "+resultat.getObject().getPid()+" kann keine Grafik-Ansteuerung");
                        return null;
                    }
                }
                else if (iBefehlsArt == 3){
                    if (isKannFreiText() == false) {
                        m_debug.error("Anzeige "+resultat.getObject().getPid()+" kann keine Wechseltext-Ansteuerung");
                        return null;
                    }
                }
                else {
                    m_debug.error("ATG für Anzeige "+resultat.getObject().getPid()+" beinhaltet keinen Befehl");
                    return null;
                }
                if (iBefehlsArt == 1){
                    // The content reference must point to a configuration object; its
                    // atg.wvzInhalt data gives the Bildinhalt text, which is the key into the
                    // content-to-code map.
                    SystemObject wvzInhaltAnzeigeEigenschaft = dDataSoll.getItem("Eigenschaft").getReferenceValue("AnzeigeInhalt").getSystemObject();
                    ConfigurationObject wvzInhaltAnzeigeEigenschaftKonfig = null;
                    AttributeGroup atgWvzInhalt = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wvzInhalt");
                    wvzInhaltAnzeigeEigenschaftKonfig = (ConfigurationObject)wvzInhaltAnzeigeEigenschaft;
                    Data dAnzeigeInhaltEigenschaft = wvzInhaltAnzeigeEigenschaftKonfig.getConfigurationData(atgWvzInhalt);
                    String strWvzCode = dAnzeigeInhaltEigenschaft.getTextValue("Bildinhalt").getValueText();
                    m_debug.finest("AnzeigeInhalt " + strWvzCode);
                    // A command is built only when the display has exactly one DE; otherwise
                    // resultatQuelle stays null without a log entry.
                    if (anzeigeAktorTlsAnzeige.getDes().size() == 1){
                        HashMap listeWvzInhaltUmsetzungTlsWvzInhalt = anzeigeTypUmsetzung.getListeWvzInhaltUmsetzungTlsWvzInhalt();
                        WvzInhaltUmsetzungTls wvzInhaltUmsetzung = (WvzInhaltUmsetzungTls)listeWvzInhaltUmsetzungTlsWvzInhalt.get(strWvzCode);
                        // -1 is sent as the sign code when the content has no conversion entry;
                        // the error is logged but the command is still built.
                        int wvzCode = -1;
                        if (wvzInhaltUmsetzung != null ){
                            wvzCode = wvzInhaltUmsetzung.getCode();
                        }else{
                            m_debug.error("Objekt " + resultat.getObject().getPid() + " WvzInhalt " + strWvzCode + " nicht gefunden");
                        }
                        // With exactly one DE, the first key of the DE map is its only key, and
                        // its value is the target object of the command.
                        String objPid = anzeigeAktorTlsAnzeige.getDes().keySet().iterator().next();
                        sysObjectZiel = anzeigeAktorTlsAnzeige.getDes().get(objPid);
                        // Global conversions are scanned in list order; the resultatQuelle == null
                        // check ends the outer loop after the first one that produced a command.
                        for (int iIndexGlobalUmsetzung = 0;resultatQuelle == null && iIndexGlobalUmsetzung < anzeigeTypUmsetzung.getListeGlobalUmsetzung().size();iIndexGlobalUmsetzung++){
                            globalUmsetzung = anzeigeTypUmsetzung.getListeGlobalUmsetzung().get(iIndexGlobalUmsetzung);
                            GlobalUmsetzungVerwendeteAttributGruppenAspekte verwendeteAttributGruppenAspekte = globalUmsetzung.getVerwendeteAttributGruppenAspekte();
                            for (int iIndexAttributGruppenAspekte = 0;(iIndexAttributGruppenAspekte < verwendeteAttributGruppenAspekte.getAttributGruppenAspekte().size());iIndexAttributGruppenAspekte++){
                                GlobalUmsetzungVerwendeteAttributGruppenAspekte.AttributGruppenAspekte attributGruppenAspekte = verwendeteAttributGruppenAspekte.getAttributGruppenAspekte().get(iIndexAttributGruppenAspekte);
                                String strPidAtg = attributGruppenAspekte.getPidAttributGruppe();
                                String strPidAspekt = attributGruppenAspekte.getPidSendAspekt();
                                String strAnzeigePrinzip = attributGruppenAspekte.getAnzeigePrinzip();
                                // Entries without a send aspect cannot address a target and are
                                // skipped.
                                if (strPidAspekt.length() > 0){
                                    if (strPidAtg.equals("atg.tlsWzgWvzStellZustand") || strPidAtg.equals("atg.tlsWzgStellZustand")){
                                        AttributeGroup atg = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(strPidAtg);
                                        Aspect aspect = ZwischenschichtAq.getConnection().getDataModel().getAspect(strPidAspekt);
                                        // A new empty Data of the configured attribute group is
                                        // filled below; atg and aspect form the DataDescription of
                                        // the result.
                                        Data tlsWzgWvzStellZustandData = ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(strPidAtg));
                                        if (strPidAtg.equals("atg.tlsWzgWvzStellZustand")){
                                            tlsWzgWvzStellZustandData.getUnscaledValue("WvzCode").set(wvzCode);
                                            String strBlinken = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
                                            // Only the value "Ja" switches blinking on; any other
                                            // text, including an empty one, gives "aus".
                                            if (!strBlinken.equals("Ja")) strBlinken = "aus"; else strBlinken = "ein";
                                            tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Status").setText(strBlinken);
                                            if (strBlinken.equals("ein")){
                                                int iBlinkenDauer;
                                                // A Blinktakt that holds a state instead of a number
                                                // gives the fixed duration 5.
                                                if (dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
                                                    tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Dauer").set(5);
                                                }
                                                else{
                                                    double dBlinktaktZiel = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
                                                    if (dBlinktaktZiel < 1) dBlinktaktZiel = 1;
                                                    if (dBlinktaktZiel > 3) dBlinktaktZiel = 3;
                                                    // The rate is clamped to 1 to 3, scaled by 10,
                                                    // truncated and halved: 1.0 gives 5, 2.5 gives 25/2
                                                    // = 12, and 7.0 is clamped to 3 and gives 15.
                                                    iBlinkenDauer = ((int)(dBlinktaktZiel*10))/2;
                                                    tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Dauer").set(iBlinkenDauer);
                                                }
                                            } else {
                                                tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Dauer").setText("aus");
                                            }
                                            // Zu alter SollZeitpunkt wird durch die aktuelle Zeit ersetzt
                                            if (sollZeitpunkt < (new Date().getTime() - 10000 * 60000)) sollZeitpunkt = aktuelleZeit.longValue();
                                            // The command carries the possibly replaced
                                            // SollZeitpunkt as its data time.
                                            resultatQuelle = new ResultData( sysObjectZiel, new DataDescription(atg,aspect), sollZeitpunkt, tlsWzgWvzStellZustandData);
                                        }
                                        // The combined state group carries the content as a single
                                        // WVZAnzeige entry with the configured AnzeigePrinzip; the
                                        // other arrays are emptied so that only this entry is
                                        // sent.
                                        if (strPidAtg.equals("atg.tlsWzgStellZustand")){
                                            tlsWzgWvzStellZustandData.getScaledValue("AnzeigePrinzip").setText(strAnzeigePrinzip);
                                            tlsWzgWvzStellZustandData.getArray("WVZAnzeige").setLength(1);
                                            tlsWzgWvzStellZustandData.getArray("StellCode").setLength(0);
                                            tlsWzgWvzStellZustandData.getArray("TextDefinition").setLength(0);
                                            tlsWzgWvzStellZustandData.getArray("GruppenDefinition").setLength(0);

                                            tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getUnscaledValue("Code").set(wvzCode);
                                            String strBlinken = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
                                            if (!strBlinken.equals("Ja")) strBlinken = "aus"; else strBlinken = "ein";
                                            tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Status").setText(strBlinken);
                                            if (strBlinken.equals("ein")){
                                                int iBlinkenDauer;
                                                if (dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
                                                    tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
                                                }
                                                else{
                                                    double dBlinktaktZiel = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
                                                    if (dBlinktaktZiel < 1) dBlinktaktZiel = 1;
                                                    if (dBlinktaktZiel > 3) dBlinktaktZiel = 3;
                                                    iBlinkenDauer = ((int)(dBlinktaktZiel*10))/2;
                                                    tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(iBlinkenDauer);
                                                }
                                            } else {
                                                tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
                                            }
                                            // The fault and program fields of the entry are always
                                            // sent as "ok" and "abgeschlossen".
                                            tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
                                            tlsWzgWvzStellZustandData.getArray("WVZAnzeige").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");

                                            // The threshold is 10000 * 60000 = 600,000,000 ms,
                                            // about 6.9 days before now; the int product fits
                                            // below Integer.MAX_VALUE, so it does not overflow.
                                            if (sollZeitpunkt < (new Date().getTime() - 10000 * 60000)) sollZeitpunkt = aktuelleZeit.longValue();
                                            resultatQuelle = new ResultData( sysObjectZiel, new DataDescription(atg,aspect), sollZeitpunkt, tlsWzgWvzStellZustandData);
                                        }
                                        // Only the first configured ATG that matches is used. The
                                        // inner loop stops there, and the outer GlobalUmsetzung
                                        // loop stops once resultatQuelle is set.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                else if (iBefehlsArt == 3){
                    // Alternating text comes from the referenced configured Wechseltext object
                    // when there is one, otherwise from the dynamic text embedded in the desired
                    // data; both provide Font, TextAusrichtung and Textdefinition.
                    ConfigurationObject objektAnzeigeEigenschaftWechseltext = (ConfigurationObject)dDataSoll.getItem("Eigenschaft").getReferenceValue("Wechseltext").getSystemObject();
                    Data dWechseltext = null;
                    if (objektAnzeigeEigenschaftWechseltext != null){
                        dWechseltext = objektAnzeigeEigenschaftWechseltext.getConfigurationData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup("atg.wechseltext"));
                    }
                    else{
                        dWechseltext = dDataSoll.getItem("Eigenschaft").getItem("DynamischerWechseltext");
                    }
                        String strFontPidWechseltext = dWechseltext.getReferenceValue("Font").getValueText();
                        String strTextAusrichtungWechseltext = dWechseltext.getScaledValue("TextAusrichtung").getValueText();
                        // These helpers fall back to font code 128 and alignment code 133 when no
                        // conversion entry matches.
                        int iFont = fontUmsetzungAusAnzeigeBestimmen(anzeigeTypUmsetzung, strFontPidWechseltext);
                        int iTextAusrichtung = textAusrichtungAusAnzeigeBestimmen(anzeigeTypUmsetzung, strTextAusrichtungWechseltext);
                        HashMap listeZeichenUmsetzungTls = null;

                        HashMap listeFontUmsetzungTls = anzeigeTypUmsetzung.getListeFontUmsetzungTls();

                        // Looks for the font entry whose font reference equals the text's font and
                        // takes its character map keyed by character pid; it stays null when no
                        // entry matches.
                        if (strFontPidWechseltext != null && listeFontUmsetzungTls != null){
                            TreeSet tree = new TreeSet();
                            tree.addAll(listeFontUmsetzungTls.keySet());
                            // Keys are sorted through a TreeSet so that with duplicate font
                            // references the same entry is always chosen; the keys must be
                            // mutually comparable.
                            for (Iterator it = tree.iterator(); it.hasNext();) {
                                FontUmsetzungTls fontUmsetzungTls = (FontUmsetzungTls)listeFontUmsetzungTls.get(it.next());
                                if (fontUmsetzungTls.getPidFont().equals(strFontPidWechseltext)){
                                    listeZeichenUmsetzungTls = (HashMap)fontUmsetzungTls.getListeZeichenUmsetzungTlsZeichen();
                                    break;
                                }
                            }
                        }
                        // Alternating text is built only for a display with exactly one DE;
                        // otherwise only an error is logged and null is returned.
                        if (anzeigeAktorTlsAnzeige.getDes().size() == 1){
                            String objPid = anzeigeAktorTlsAnzeige.getDes().keySet().iterator().next();
                            sysObjectZiel = anzeigeAktorTlsAnzeige.getDes().get(objPid);
                            for (int iIndexGlobalUmsetzung = 0;resultatQuelle == null && iIndexGlobalUmsetzung < anzeigeTypUmsetzung.getListeGlobalUmsetzung().size();iIndexGlobalUmsetzung++){
                            globalUmsetzung = anzeigeTypUmsetzung.getListeGlobalUmsetzung().get(iIndexGlobalUmsetzung);
                            GlobalUmsetzungVerwendeteAttributGruppenAspekte verwendeteAttributGruppenAspekte = globalUmsetzung.getVerwendeteAttributGruppenAspekte();
                                for (int iIndexAttributGruppenAspekte = 0;iIndexAttributGruppenAspekte < verwendeteAttributGruppenAspekte.getAttributGruppenAspekte().size();iIndexAttributGruppenAspekte++){
                                    GlobalUmsetzungVerwendeteAttributGruppenAspekte.AttributGruppenAspekte attributGruppenAspekte = verwendeteAttributGruppenAspekte.getAttributGruppenAspekte().get(iIndexAttributGruppenAspekte);
                                    String strPidAtg = attributGruppenAspekte.getPidAttributGruppe();
                                    String strPidAspekt = attributGruppenAspekte.getPidSendAspekt();
                                    String strAnzeigePrinzip = attributGruppenAspekte.getAnzeigePrinzip();
                                    if (strPidAspekt.length() > 0){
                                        // Either the dedicated alternating-text group or the
                                        // combined state group can carry the command; the first
                                        // configured one is used.
                                        if (strPidAtg.equals("atg.tlsWzgWechselText") || strPidAtg.equals("atg.tlsWzgStellZustand")){
                                            AttributeGroup atg = ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(strPidAtg);
                                            Aspect aspect = ZwischenschichtAq.getConnection().getDataModel().getAspect(strPidAspekt);
                                            Data tlsWzgWvzStellZustandData = ZwischenschichtAq.getConnection().createData(ZwischenschichtAq.getConnection().getDataModel().getAttributeGroup(strPidAtg));
                                            if (strPidAtg.equals("atg.tlsWzgWechselText")){
                                                // 6 Steuerzeichen (Font, Ausrichtung, 4 Reserve), danach die Zeichencodes
                                                StringBuffer strBufText = new StringBuffer();
                                                // Six control characters precede the text: font
                                                // code, alignment code and four zero reserve
                                                // characters. %c turns each int code into that
                                                // single character, so 128 becomes U+0080.
                                                strBufText.append(String.format("%c",iFont));
                                                strBufText.append(String.format("%c",iTextAusrichtung));
                                                strBufText.append(String.format("%c",0));
                                                strBufText.append(String.format("%c",0));
                                                strBufText.append(String.format("%c",0));
                                                strBufText.append(String.format("%c",0));
                                                Data.ReferenceValue[] refTextDefinition = dWechseltext.getReferenceArray("Textdefinition").getReferenceValues();
                                                for (int iIndexTextDefinition = 0;iIndexTextDefinition<refTextDefinition.length;iIndexTextDefinition++){
                                                    // An empty Textdefinition reference is handled
                                                    // like an unmapped character.
                                                    String strPidTextDefinition = refTextDefinition[iIndexTextDefinition].getSystemObject() == null ? null : refTextDefinition[iIndexTextDefinition].getSystemObject().getPid();
                                                    // Without a character map no display characters are
                                                    // appended, so the text consists of the six control
                                                    // characters only.
                                                    if (listeZeichenUmsetzungTls != null){
                                                        ZeichenUmsetzungTls zeichenUmsetzung = (ZeichenUmsetzungTls)listeZeichenUmsetzungTls.get(strPidTextDefinition);
                                                        if (zeichenUmsetzung != null){
                                                            strBufText.append(String.format("%c",zeichenUmsetzung.getZeichencode()));
                                                        } else {
                                                            // A character with no mapping, or an empty
                                                            // reference, is sent as a space so the positions
                                                            // stay aligned.
                                                            strBufText.append(String.format("%c",(int)' '));
                                                        }
                                                    }
                                                }
                                                // The whole control and character sequence goes into
                                                // the single WVZTextZeichen text.
                                                tlsWzgWvzStellZustandData.getTextValue("WVZTextZeichen").setText(strBufText.toString());
                                                String strBlinken = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
                                                if (!strBlinken.equals("Ja")) strBlinken = "aus"; else strBlinken = "ein";
                                                tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Status").setText(strBlinken);

                                                if (strBlinken.equals("ein")){
                                                    int iBlinkenDauer;
                                                    if (dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
                                                        tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Dauer").set(5);
                                                    }
                                                    else{
                                                        double dBlinktaktZiel = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
                                                        if (dBlinktaktZiel < 1) dBlinktaktZiel = 1;
                                                        if (dBlinktaktZiel > 3) dBlinktaktZiel = 3;
                                                        iBlinkenDauer = ((int)(dBlinktaktZiel*10))/2;
                                                        tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Dauer").set(iBlinkenDauer);
                                                    }
                                                } else {
                                                    tlsWzgWvzStellZustandData.getItem("Blinken").getScaledValue("Dauer").setText("aus");
                                                }
                                                if (sollZeitpunkt < (new Date().getTime() - 10000 * 60000)) sollZeitpunkt = aktuelleZeit.longValue();
                                                resultatQuelle = new ResultData( sysObjectZiel, new DataDescription(atg,aspect), sollZeitpunkt, tlsWzgWvzStellZustandData);
                                            }
                                            // In the combined state group the text is sent as
                                            // StellCode 0, the same code tlsWzgStellZustand
                                            // decodes as dynamic text, with one TextDefinition
                                            // entry per character.
                                            if (strPidAtg.equals("atg.tlsWzgStellZustand")){
                                                tlsWzgWvzStellZustandData.getScaledValue("AnzeigePrinzip").setText(strAnzeigePrinzip);
                                                tlsWzgWvzStellZustandData.getArray("WVZAnzeige").setLength(0);
                                                tlsWzgWvzStellZustandData.getArray("StellCode").setLength(1);
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").setLength(0);
                                                tlsWzgWvzStellZustandData.getArray("GruppenDefinition").setLength(0);
                                                tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getUnscaledValue("Code").set(0);

                                                String strBlinken = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinken").getValueText();
                                                if (!strBlinken.equals("Ja")) strBlinken = "aus"; else strBlinken = "ein";
                                                tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Status").setText(strBlinken);
                                                if (strBlinken.equals("ein")){
                                                    int iBlinkenDauer;
                                                    if (dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").isState()){
                                                        tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(5);
                                                    }
                                                    else{
                                                        double dBlinktaktZiel = dDataSoll.getItem("Eigenschaft").getScaledValue("Blinktakt").doubleValue();
                                                        if (dBlinktaktZiel < 1) dBlinktaktZiel = 1;
                                                        if (dBlinktaktZiel > 3) dBlinktaktZiel = 3;
                                                        iBlinkenDauer = ((int)(dBlinktaktZiel*10))/2;
                                                        tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").set(iBlinkenDauer);
                                                    }
                                                } else {
                                                    tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getItem("Blinken").getScaledValue("Dauer").setText("aus");
                                                }
                                                tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Fehler").setText("ok");
                                                tlsWzgWvzStellZustandData.getArray("StellCode").getItem(0).getItem("Status").getScaledValue("Programm").setText("abgeschlossen");

                                                Data.ReferenceValue[] refTextDefinitionErsetzt = dWechseltext.getReferenceArray("Textdefinition").getReferenceValues();
                                                // Six control entries plus one per character; a
                                                // 4-character text gives 10 entries.
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").setLength(6 + refTextDefinitionErsetzt.length);
                                                // i runs over all TextDefinition entries: positions
                                                // 0 to 5 hold the control characters, and the
                                                // characters follow from 6 on.
                                                int i = 0;
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",iFont));
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",iTextAusrichtung));
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",0));
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",0));
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",0));
                                                tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",0));
                                                for (int iIndexTextDefinition = 0;iIndexTextDefinition<refTextDefinitionErsetzt.length;iIndexTextDefinition++){
                                                    String strPidTextDefinition =  refTextDefinitionErsetzt[iIndexTextDefinition].getSystemObject() == null ? null : refTextDefinitionErsetzt[iIndexTextDefinition].getSystemObject().getPid();
                                                    ZeichenUmsetzungTls zeichenUmsetzung = null;
                                                    // Unlike the alternating-text group, a space is
                                                    // written even when there is no character map, so
                                                    // every Textdefinition position gets an entry.
                                                    int iZeichencode = (int)' ';
                                                    if (listeZeichenUmsetzungTls != null) zeichenUmsetzung = (ZeichenUmsetzungTls)listeZeichenUmsetzungTls.get(strPidTextDefinition);
                                                    if (zeichenUmsetzung != null){
                                                        iZeichencode = zeichenUmsetzung.getZeichencode();
                                                    }
                                                    tlsWzgWvzStellZustandData.getArray("TextDefinition").getItem(i++).getTextValue("Text").setText(String.format("%c",iZeichencode));
                                                }
                                                if (sollZeitpunkt < (new Date().getTime() - 10000 * 60000)) sollZeitpunkt = aktuelleZeit.longValue();
                                                resultatQuelle = new ResultData( sysObjectZiel, new DataDescription(atg,aspect), sollZeitpunkt, tlsWzgWvzStellZustandData);
                                            }
                                            // Stops at the first matching attribute group of this
                                            // conversion; the outer loop then ends because
                                            // resultatQuelle is set.
                                            break;
                                        }
                                    }
                                }
                            }
                    } else {
                        m_debug.error("Wechseltext nur mit einer DE möglich");
                    }

                }
        }else{
            // A result without data produces no command.
            resultatQuelle = null;
        }


    return resultatQuelle;
    }
    /**
     * Maps a TLS alignment code to the alignment name of the first entry in sorted key order that
     * has this code; "Undefiniert" when there is no map or no match.
     */
    protected String textAusrichtungAusTlsBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, int iTextAusrichtung){
        String strTextAusrichtung = "Undefiniert";
        HashMap listeTextAusrichtungUmsetzungTls = (HashMap)anzeigeTypUmsetzung.getListeTextAusrichtungUmsetzungTls();
        if (listeTextAusrichtungUmsetzungTls != null) {
            // Sorting the keys fixes which entry wins when several share a code.
            TreeSet tree = new TreeSet();
            tree.addAll(listeTextAusrichtungUmsetzungTls.keySet());
            for (Iterator it = tree.iterator(); it.hasNext();) {
              TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls = (TextAusrichtungUmsetzungTls)listeTextAusrichtungUmsetzungTls.get(it.next());
                if (iTextAusrichtung == textAusrichtungUmsetzungTls.getCodeTextAusrichtung()){
                    strTextAusrichtung = textAusrichtungUmsetzungTls.getTextAusrichtung();
                    break;
                }
            }
        }
        return strTextAusrichtung;
    }
    protected int textAusrichtungAusAnzeigeBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, String strZeichenTextAusrichtung){
        // The reverse of textAusrichtungAusTlsBestimmen: name to code, with 133 when the name is
        // null, no map exists or nothing matches.
        int iTextAusrichtung = 133;
        HashMap listeTextAusrichtungUmsetzungTls = (HashMap)anzeigeTypUmsetzung.getListeTextAusrichtungUmsetzungTls();
        if (strZeichenTextAusrichtung != null && listeTextAusrichtungUmsetzungTls != null){
            TreeSet tree = new TreeSet();
            tree.addAll(listeTextAusrichtungUmsetzungTls.keySet());
            for (Iterator it = tree.iterator(); it.hasNext();) {
              TextAusrichtungUmsetzungTls textAusrichtungUmsetzungTls = (TextAusrichtungUmsetzungTls)listeTextAusrichtungUmsetzungTls.get(it.next());
                if (textAusrichtungUmsetzungTls.getTextAusrichtung().equals(strZeichenTextAusrichtung)){
                    iTextAusrichtung = textAusrichtungUmsetzungTls.getCodeTextAusrichtung();
                    break;
                }
            }
        }
        return iTextAusrichtung;
    }
    /**
     * Returns the pid of the first FontUmsetzungTls, in sorted key order, whose font code equals
     * iFont. strDefaultFont is returned unchanged when nothing matches.
     */
    protected String fontUmsetzungAusTlsBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, int iFont,String strDefaultFont){
        HashMap listeFontUmsetzungTls = (HashMap)anzeigeTypUmsetzung.getListeFontUmsetzungTls();
        if (listeFontUmsetzungTls != null){
            TreeSet tree = new TreeSet();
            tree.addAll(listeFontUmsetzungTls.keySet());
            for (Iterator it = tree.iterator(); it.hasNext();) {
                FontUmsetzungTls fontUmsetzungTls = (FontUmsetzungTls)listeFontUmsetzungTls.get(it.next());
                if (iFont == fontUmsetzungTls.getCodeFont()){
                    // This is the entry's own pid (getPid), used as a key into the font conversion
                    // map, not the font reference returned by getPidFont.
                    strDefaultFont = fontUmsetzungTls.getPid();
                    break;
                }
            }
        }
        return strDefaultFont;
    }


    /**
     * Maps a font reference to its TLS font code by comparing with getPidFont, scanning in sorted
     * key order; returns 128 when the reference is null, no map exists or no entry matches.
     */
    protected int fontUmsetzungAusAnzeigeBestimmen(AnzeigeTypUmsetzungTls anzeigeTypUmsetzung, String strPidFont){
        int iFont = 128;
        HashMap listeFontUmsetzungTls = (HashMap)anzeigeTypUmsetzung.getListeFontUmsetzungTls();
        if (strPidFont != null && listeFontUmsetzungTls != null){
            TreeSet tree = new TreeSet();
            tree.addAll(listeFontUmsetzungTls.keySet());
            for (Iterator it = tree.iterator(); it.hasNext();) {
                FontUmsetzungTls fontUmsetzungTls = (FontUmsetzungTls)listeFontUmsetzungTls.get(it.next());
                if (fontUmsetzungTls.getPidFont().equals(strPidFont)){
                    iFont = fontUmsetzungTls.getCodeFont();
                    break;
                }
            }
        }
        return iFont;
    }
}
