/*
 * Carries one ACL user: login name, password and additional login value, identity document, site,
 * application, pin, login location, contact data and transactional key state. Two helpers check
 * the transactional key. Setting the transactional state also derives the usuarioTransaccional
 * flag.
 */
package py.com.roshka.acl.dao.dominio;

import java.io.Serializable;

public class AclUsuario implements Serializable{

	private static final long serialVersionUID = 1L;	
	
	/**
	 * Values expected in activo; setActivo does not enforce them.
	 */
	public static final String USUARIO_ESTADO_ACTIVO = "S";
	public static final String USUARIO_ESTADO_INACTIVO = "N";
	
	private Long usuarioId;
	private Long sitioId;
	private String loginNombre;
	private String loginCont;
	private String loginAdic;
	private String documento;
	private Long tipoDocId;
	private Long origenDocId;
	private String apellidos;
	private String activo;
    private Long pinId;
    private Long aplicacionId;
    private Long ubicacionLoginId;
    private String correoElectronico;
    private String telefCelular;
    /**
     * Set separately from pinId; nothing in this class keeps the two in step.
     */
    private AclPin pinAcl;
    private String primerIngreso;
    private String claveTransaccional;
    private String estadoUsuarioTransaccional;
    /**
     * Derived by setEstadoUsuarioTransaccional but also settable directly, so whichever of the two
     * setters runs last decides the value.
     */
    private boolean usuarioTransaccional;
    
	public boolean isUsuarioTransaccional() {
		return usuarioTransaccional;
	}

	public void setUsuarioTransaccional(boolean usuarioTransaccional) {
		this.usuarioTransaccional = usuarioTransaccional;
	}

	public String getEstadoUsuarioTransaccional() {
		return estadoUsuarioTransaccional;
	}

	public void setEstadoUsuarioTransaccional(String estadoUsuarioTransaccional) {
		this.estadoUsuarioTransaccional = estadoUsuarioTransaccional;
		// Any non-null state, whatever its text, marks the user as transactional; null clears the
		// flag.
		this.usuarioTransaccional = estadoUsuarioTransaccional!=null;
		
	}

	public AclPin getPinAcl() {
		return pinAcl;
	}
	
	public void setPinAcl(AclPin pin) {
		this.pinAcl = pin;
		
	}
	
	public Long getUsuarioId() {
		return usuarioId;
	}
	public void setUsuarioId(Long usuarioId) {
		this.usuarioId = usuarioId;
	}
	
	public Long getSitioId() {
		return sitioId;
	}
	public void setSitioId(Long sitioId) {
		this.sitioId = sitioId;
	}
	public String getLoginNombre() {
		return loginNombre;
	}
	public void setLoginNombre(String loginNombre) {
		this.loginNombre = loginNombre;
	}
	public String getLoginCont() {
		return loginCont;
	}
	public void setLoginCont(String loginContraseña) {
		this.loginCont = loginContraseña;
	}
	public String getLoginAdic() {
		return loginAdic;
	}
	public void setLoginAdic(String loginAdic) {
		this.loginAdic = loginAdic;
	}
	public String getApellidos() {
		return apellidos;
	}
	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}
	public String getActivo() {
		return activo;
	}
	public void setActivo(String activo) {
		this.activo = activo;
	}
	public Long getPinId() {
		return pinId;
	}
	public void setPinId(Long pinId) {
		this.pinId = pinId;
	}
	public Long getAplicacionId() {
		return aplicacionId;
	}
	public void setAplicacionId(Long aplicacionId) {
		this.aplicacionId = aplicacionId;
	}	
	public String getDocumento() {
		return documento;
	}

	public void setDocumento(String documento) {
		this.documento = documento;
	}

	public Long getTipoDocId() {
		return tipoDocId;
	}

	public void setTipoDocId(Long tipoDocId) {
		this.tipoDocId = tipoDocId;
	}

	public Long getOrigenDocId() {
		return origenDocId;
	}

	public void setOrigenDocId(Long origenDocId) {
		this.origenDocId = origenDocId;
	}
	
	public Long getUbicacionLoginId() {
		return ubicacionLoginId;
	}

	public void setUbicacionLoginId(Long ubicacionLoginId) {
		this.ubicacionLoginId = ubicacionLoginId;
	}
	
	public String getCorreoElectronico() {
		return correoElectronico;
	}

	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}
	
	public String getTelefCelular() {
		return telefCelular;
	}

	public void setTelefCelular(String telefCelular) {
		this.telefCelular = telefCelular;
	}
	
	public String getPrimerIngreso() {
		return primerIngreso;
	}

	public void setPrimerIngreso(String primerIngreso) {
		this.primerIngreso = primerIngreso;
	}
	
	public String getClaveTransaccional() {
		return claveTransaccional;
	}

	public void setClaveTransaccional(String claveTransaccional) {
		this.claveTransaccional = claveTransaccional;
	}

	/**
	 * loginCont and claveTransaccional are left out of this text.
	 */
	public String toString() {		
		return "usuario: " + this.loginNombre + 
				" aplicacion: "	+ this.aplicacionId + 
				" documento " + this.documento + 
				" origen doc" + this.origenDocId;		
	}
	
	public boolean validarClaveTransaccional(String claveTrans) {
		// Exact, case-sensitive comparison that is false whenever no key is set; a null claveTrans
		// never matches a set key. Example: a stored 'abc' accepts 'abc' but not 'ABC' or ' abc'.
		return tieneClaveTransaccional() && this.claveTransaccional.equals(claveTrans);
	}
	public boolean tieneClaveTransaccional() {
		// A whitespace-only key counts as none: '  ' trims to empty and gives false.
		return this.claveTransaccional != null && !this.claveTransaccional.trim().isEmpty();
	}
}
