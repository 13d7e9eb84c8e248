/*
 * Plain data holder for one application row: an id, a name and a description, each read and
 * written through a getter and setter with no checks.
 */
package py.com.roshka.acl.dao.dominio;

public class AclAplicacion {

	private Long aplicacionId;
	private String nombre;
	private String descripcion;

	public Long getAplicacionId() {
		return aplicacionId;
	}

	public void setAplicacionId(Long aplicacionId) {
		this.aplicacionId = aplicacionId;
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

}
