package py.com.roshka.acl.dao;

import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.dao.dominio.AclRol;
import py.com.roshka.acl.dao.dominio.AclUsuario;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Most retrievers declare Exception, so callers must handle any checked exception. The other
 * methods declare only AclException.
 */
public interface AclUsuarioDao {
	
	/*Destruidores*/
	public void eliminarRol(Long usuarioId,Long rolTid) throws AclException;
	public void eliminarRelacionUsuarioAccion(Long usuarioId,Long accionTid, String estadoHabilitacion) throws AclException;
	
	/*Constructores*/
	
	public void guardarUsuario(AclUsuario usuario) throws AclException;
	
	public void agregarRol(Long usuarioId, Long rolTid) throws AclException;
	
	public void relacionarUsuarioAccion(Long usuarioId, Long accionTid, String estadoHabilitacion) throws AclException;
	
	/* Modificadores */
	public void actualizarUsuario(AclUsuario usuario) throws AclException;
	
	/*Recuperadores*/
	public AclUsuario obtenerUsuarioPorPindId(Long pin)throws Exception;
	
	public AclUsuario obtenerUsuarioPorUsuarioId(Long pin)throws Exception;
	
	public List<AclRol> obtenerListaRolesPorUsuarioId(Long usuarioTid) throws Exception;
	
	public List<AclAccion> obtenerListaAccionesPorUsuarioId(Long usuarioTid) throws Exception;
	
	/**
	 * This overload and the one taking (String, String, String, String) share an arity. The second
	 * and third arguments' static types pick the overload, so passing null literals there does not
	 * compile.
	 */
	public AclUsuario obtenerUsuarioPorNomUsuAplicacionSitio(String nombreUsuario, Long aplicacionId, Long sitioId, String origenDoc)
			throws Exception;
	
	public List<AclAccion> obtenerAccionesHabilitadasRol(String nombreRol, String aplicacion, String sitio, String origenDoc)
			throws Exception;
	
	public AclUsuario obtenerUsuarioPorNomUsuAplicacionSitio(String nombreUsuario, String rol, String accion, String origenDoc)
			throws Exception;

	/*Seteadores*/
	
	public void guardarPasswordUsuario(String password, Long usuarioId) throws Exception;

	public void asignarRolTransaccional(Long usuarioId) throws Exception;

	public void quitarRolTransaccional(Long usuarioId) throws Exception;

	public List<AclAccion> obtenerAccionesUsuario(String nombreUsuario,
			String rol, String accion, String origenDoc) throws Exception;

	public List<AclUsuario> obtenerUsuariosBusqueda(String loginNombre, String apellidos, Long aplicacionId)
			throws AclException;


}
