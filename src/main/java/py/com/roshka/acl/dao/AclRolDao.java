package py.com.roshka.acl.dao;

import java.util.List;

import py.com.roshka.acl.dao.dominio.AclRol;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Define los métodos para la persistencia de la entidad
 * Rol.
 * 
 *
 */
public interface AclRolDao {
	/**
	 * Devuelve un listado de roles registrados en una aplicación.
	 * 
	 * @param aplicacionId - ID de la aplicación.
	 * 
	 * @return - Listado de los roles registrados para la aplicación
	 * 
	 * @throws AclException
	 *
	 */
	public List<AclRol> obtenerRolesPorAplicacion( Long aplicacionId) throws AclException;
	
	/**
	 * Devuelve un rol registrado para una aplicacion por el nombre
	 * 
	 * @param nombreRol - Nombre del rol
	 * @param aplicacionId - ID de la aplicación.
	 * 
	 * @return - Rol del usuario que coincida con el nombre de rol y aplicacion.
	 * 
	 * @throws AclException
	 *
	 */
	public AclRol obtenerRolPorNombreYAplicacion( String nombreRol, Long aplicacionId) throws AclException;

}
