/*
 * Plain data holder for one role row: id, name, description, active flag, owning application id
 * and mandatory flag, all with unchecked getters and setters. It also defines the status codes
 * written to the user-role link.
 */
package py.com.roshka.acl.dao.dominio;

public class AclRol {

	/**
	 * toString devuelve el código de una letra que se guarda en acl_rol_usuario.estado.
	 */
	public enum ESTADO_ROL_USUARIO {

		/**
		 * The enum's only constant, so HABILITADO.toString() yields "H" and no other code can come
		 * from it.
		 */
		HABILITADO("H");

		private String valor;

		private ESTADO_ROL_USUARIO(String valor) {
			this.valor = valor;
		}

		public String toString() {
			return this.valor;
		}
	}

	private Long rolId;
	private String nomRol;
	private String descripcion;
	/**
	 * Kept as a one-letter string such as "S" or "N" rather than a boolean, and the setter accepts
	 * any value.
	 */
	private String activo;
	private Long aplicacionId;
	private String obligatorio;

	public Long getRolId() {
		return rolId;
	}

	public void setRolId(Long rolId) {
		this.rolId = rolId;
	}

	public String getNomRol() {
		return nomRol;
	}

	public void setNomRol(String nomRol) {
		this.nomRol = nomRol;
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

	public Long getAplicacionId() {
		return aplicacionId;
	}

	public void setAplicacionId(Long aplicacionId) {
		this.aplicacionId = aplicacionId;
	}

	public String getObligatorio() {
		return obligatorio;
	}

	public void setObligatorio(String obligatorio) {
		this.obligatorio = obligatorio;
	}

}
