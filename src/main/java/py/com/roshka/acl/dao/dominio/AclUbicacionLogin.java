/*
 * Plain data holder for one user login location: its id, the location text, an active flag and the
 * owning user's id, all set and read without checks.
 */
package py.com.roshka.acl.dao.dominio;

public class AclUbicacionLogin {

	private Long ubicacionLoginId;
	private String ubicacion;
	/**
	 * Boxed Boolean, so it can be null, and unboxing an unset value throws NullPointerException.
	 */
	private Boolean activo;
	private Long usuarioId;

	public Long getUbicacionLoginId() {
		return ubicacionLoginId;
	}

	public void setUbicacionLoginId(Long ubicacionLoginId) {
		this.ubicacionLoginId = ubicacionLoginId;
	}

	public String getUbicacion() {
		return ubicacion;
	}

	public void setUbicacion(String ubicacion) {
		this.ubicacion = ubicacion;
	}

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}

	public Long getUsuarioId() {
		return usuarioId;
	}

	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}

}
