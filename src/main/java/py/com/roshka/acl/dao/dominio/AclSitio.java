/*
 * Plain data holder for one site row: id, name, description and an active flag kept as a string
 * such as "S" or "N". The setters accept any value, including null.
 */
package py.com.roshka.acl.dao.dominio;

public class AclSitio {

	private Long sitioId;
	private String nombre;
	private String descripcion;
	private String activo;

	public Long getSitioId() {
		return sitioId;
	}

	public void setSitioId(Long sitioId) {
		this.sitioId = sitioId;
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

	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

}
