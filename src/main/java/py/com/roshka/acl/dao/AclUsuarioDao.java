/*
 * Declares the user data operations of the ACL layer: removing and adding role and action links,
 * saving and updating users, finding users by pin, id or login within an application and site, and
 * reading their roles and actions. Mutators declare AclException, while most readers declare the
 * broader Exception, so callers of readers must catch Exception.
 */
package py.com.roshka.acl.dao;

import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.dao.dominio.AclRol;
import py.com.roshka.acl.dao.dominio.AclUsuario;
import py.com.roshka.acl.excepciones.AclException;

public interface AclUsuarioDao {
	
	/*Destruidores*/
	public void eliminarRol(Long usuarioId,Long rolId) throws AclException;
	public void eliminarRelacionUsuarioAccion(Long usuarioId,Long accionId, String estadoHabilitacion) throws AclException;
	
	/*Constructores*/
	
	public void guardarUsuario(AclUsuario usuario) throws AclException;
	
	public void agregarRol(Long usuarioId, Long rolId) throws AclException;
	
	public void relacionarUsuarioAccion(Long usuarioId, Long accionId, String estadoHabilitacion) throws AclException;
	
	/* Modificadores */
	public void actualizarUsuario(AclUsuario usuario) throws AclException;
	
	/*Recuperadores*/
	public AclUsuario obtenerUsuarioPorPindId(Long pinId)throws Exception;
	
	public AclUsuario obtenerUsuarioPorUsuarioId(Long usuarioId)throws Exception;
	
	public List<AclRol> obtenerListaRolesPorUsuarioId(Long usuarioId) throws Exception;
	
	public List<AclAccion> obtenerListaAccionesPorUsuarioId(Long usuarioId) throws Exception;
	
	/**
	 * Identifies the application and site by id. The overload below takes them as strings, so the
	 * argument types alone choose the variant.
	 */
	public AclUsuario obtenerUsuarioPorNomUsuAplicacionSitio(String nombreLogin, Long aplicacionId, Long sitioId, String loginAdic)
			throws Exception;
	
	public List<AclAccion> obtenerAccionesHabilitadasRol(String nombreLogin, String sitio, String aplicacion, String adic)
			throws Exception;
	
	public AclUsuario obtenerUsuarioPorNomUsuAplicacionSitio(String nombreLogin, String aplicacion, String sitio, String loginAdic)
			throws Exception;

	/*Seteadores*/
	
	public void guardarPasswordUsuario(String password, Long usuarioId) throws Exception;

	/**
	 * Takes only the user id, so which transactional role is added or removed is left to the
	 * implementation.
	 */
	public void asignarRolTransaccional(Long usuarioId) throws Exception;

	public void quitarRolTransaccional(Long usuarioId) throws Exception;

	public List<AclAccion> obtenerAccionesUsuario(String nombreLogin,
			String sitio, String aplicacion, String adic) throws Exception;

	public List<AclUsuario> obtenerUsuariosBusqueda(String nroDocumento, String nombreUsuario, Long aplicacionId)
			throws AclException;


}
