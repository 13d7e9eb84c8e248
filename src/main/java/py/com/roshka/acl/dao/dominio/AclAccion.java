/*
 * Holds one ACL action: its id, name, description, application, url, menu and enable state.
 * Identity comes from accionId and natural ordering from nombre.
 */
package py.com.roshka.acl.dao.dominio;

public class AclAccion implements Comparable {

    /**
     * toString returns the one-letter code, so concatenation yields 'H' or 'D' rather than the
     * constant name.
     */
    public enum ESTADO_ACCION {
	
	HABILITADO("H"),DESHABILITADO("D");
	
	private String valor;
	private ESTADO_ACCION(String valor) {
	    this.valor = valor;
	}
	
	public String toString() {
	    return this.valor;
	}
    }

    private  Long accionId;
    private  String nombre ;
    private  String descripcion ;
    private  Long aplicacionId;
    private String url;
    private String menu;
    /**
     * Kept as a plain string, not as ESTADO_ACCION, so any value set is stored without a check.
     */
    private String estadoHabilitacion;
    
    public AclAccion() {
    
    }
   

    public Long getAccionId() {
        return accionId;
    }
    public void setAccionId(Long accionId) {
        this.accionId = accionId;
    }
    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public String getDescripcion() {
        return descripcion;
    }
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public Long getAplicacionId() {
        return aplicacionId;
    }
    public void setAplicacionId(Long aplicacionId) {
        this.aplicacionId = aplicacionId;
    }
   
    public String getEstadoHabilitacion() {
	return estadoHabilitacion;
    }


    public void setEstadoHabilitacion(String estadoHabilitacion) {
	this.estadoHabilitacion = estadoHabilitacion;
    }

    public String getMenu() {
        return menu;
    }


    public void setMenu(String menu) {
        this.menu = menu;
    }

    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    @Override
    public String toString() {
	return "accion: " + this.nombre + " - estado: " + this.estadoHabilitacion;
    }

    @Override
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (obj instanceof AclAccion) { 
            AclAccion a = (AclAccion) obj;
            // Two actions are equal when the int values of their ids match. nombre and state are
            // ignored, so the same action in two states counts once in a set.
            if (this.accionId.intValue() == a.getAccionId().intValue()) {
                return true;            
            }                       
        }
        return false;
    }
    
    @Override
    public int hashCode() {
	// Uses the same int value of accionId as equals, so equal actions share a hash.
	return this.accionId.intValue();
    }
    
    @Override
    public int compareTo(Object o) {
        AclAccion objetoAComparar = (AclAccion) o;
        return getNombre().compareTo(objetoAComparar.getNombre());
    }
}
