/*
 * Holds the links of one TLS director actor system object to its director, DE, EAK and director
 * conversion. The actor is fixed by the constructor, and the other links are set afterwards
 * through setters.
 */
package cyvivik.kex.tls;

import de.bsvrz.dav.daf.main.config.SystemObject;

public class DirigentAktorTls {

	SystemObject m_dirigentAktorTls;
	SystemObject m_dirigent;
	DirigentUmsetzungTls m_dirigentUmsetzung;
	SystemObject m_de;
	SystemObject m_eak;
	
	public DirigentAktorTls(SystemObject dirigentAktorTls) {
		super();
		this.m_dirigentAktorTls = dirigentAktorTls;
	}

	/**
	 * Returns null rather than failing when the object was constructed with a null actor, so
	 * toString still works then.
	 */
	public String getPid() {
    if (m_dirigentAktorTls != null){
      return m_dirigentAktorTls.getPid();
    }else{
      return null;
    }
	}

	public SystemObject getDirigent() {
		return m_dirigent;
	}

	public void setDirigent(SystemObject vb) {
		this.m_dirigent = vb;
	}

	public DirigentUmsetzungTls getDirigentUmsetzung() {
		return m_dirigentUmsetzung;
	}

	public void setDirigentUmsetzung(DirigentUmsetzungTls typUmsetzung) {
		this.m_dirigentUmsetzung = typUmsetzung;
	}
	
	public SystemObject getDe() {
		return m_de;
	}

	public void setDe(SystemObject de) {
		this.m_de = de;
	}
	public SystemObject getEak() {
		return m_eak;
	}

	public void setEak(SystemObject eak) {
		this.m_eak = eak;
	}

	/**
	 * Director and conversion are left out when unset, while the DE is always printed, as null if
	 * missing; the EAK is never shown.
	 */
	public String toString(){
		String s = new String();
		s+= "DirigentAktorTls";
		s+= " pid " + this.getPid();
		if (m_dirigent != null){
			s +=", Dirigent " + m_dirigent.getPid();
		}
		if (m_dirigentUmsetzung != null){
			s +=", DirigentUmsetzung " + m_dirigentUmsetzung.getPid();
		}
		s += ", DE: " + (m_de != null ? m_de.getPid() : null);
		return s;
		
	}

}
