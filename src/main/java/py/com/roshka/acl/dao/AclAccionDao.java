package py.com.roshka.acl.dao;

import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Define los métodos de acceso a la entidad Acción de persistencia.
 * 
 */
public interface AclAccionDao {
	
	/**
	 * Devuelve un listado con las acciones (módulos) pertenecientes a una aplicación.
	 * 
	 * @param aplicacionId - ID de la aplicación.
	 * 
	 * @return - Listado de acciones o módulos de la aplicación.
	 * 
	 *
	 */
	public List<AclAccion> obtenerAccionesPorAplicacion(Long aplicacionId) throws AclException;
	
	/**
	 * Devuelve un listado con las acciones (módulos) habilitadas para un rol.
	 * 
	 * @param rolId - ID del rol.
	 * 
	 * @return - Listado de acciones o módulos del rol del usuario.
	 * 
	 *
	 */
	public List<AclAccion> obtenerAccionesHabilitadasPorRol(Long rolId) throws AclException;

}
