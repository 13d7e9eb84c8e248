/*
 * Holds a user's pin record: its id, state, customer account, failed attempt count and last
 * connection time. The state is parsed from a one-letter code.
 */
package py.com.roshka.acl.dao.dominio;

import java.util.Date;

public class AclPin {

	public enum Estado {

		HABILITADO("H", "Habilitado"), 
		DESHABILITADO("D", "Deshabilitado"), 
		BLOQUEADO("B", "Bloqueado");

		private String valor;
		private String descripcion;

		private Estado(String valor, String descripcion) {
			this.valor = valor;
			this.descripcion = descripcion;
		}

		/**
		 * Returns the one-letter code, which is what setEstado compares its input against.
		 */
		public String toString() {
			return this.valor;
		}

		public String getDescripcion() {
			return this.descripcion;
		}
		public String getValor() {
			return valor;
		}

	}

	private Long pinId;
	private Estado estado;
	private String cuentaCliente;
	private Integer canIntFallidos;
	private Date ultConexion;

	public Estado getEstado() {
		return estado;
	}

	/**
	 * Takes the stored code rather than the enum, and trims it first, so ' B ' becomes BLOQUEADO.
	 * Null defaults to DESHABILITADO, and any other text such as 'X' throws RuntimeException.
	 */
	public void setEstado(String estado) {
		if (estado == null) {
			this.estado = Estado.DESHABILITADO;
		} else if (estado.trim().equals(Estado.HABILITADO.toString())) {
			this.estado = Estado.HABILITADO;
		} else if (estado.trim().equals(Estado.DESHABILITADO.toString())) {
			this.estado = Estado.DESHABILITADO;
		} else if (estado.trim().equals(Estado.BLOQUEADO.toString())) {
			this.estado = Estado.BLOQUEADO;
		} else {
			throw new RuntimeException("Estado no definido en la clase AclPin: " + estado);
		}
	}

	public String getCuentaCliente() {
		return cuentaCliente;
	}

	public void setCuentaCliente(String cuentaCliente) {
		this.cuentaCliente = cuentaCliente;
	}

	public Long getPinId() {
		return pinId;
	}

	public void setPinId(Long pinId) {
		this.pinId = pinId;
	}

	public Integer getCanIntFallidos() {
		return canIntFallidos;
	}

	public void setCanIntFallidos(Integer canIntFallidos) {
		this.canIntFallidos = canIntFallidos;
	}

	public Date getUltConexion() {
		return ultConexion;
	}

	public void setUltConexion(Date ultConexion) {
		this.ultConexion = ultConexion;
	}

}
