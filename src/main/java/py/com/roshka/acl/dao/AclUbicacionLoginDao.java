package py.com.roshka.acl.dao;

import py.com.roshka.acl.dao.dominio.AclUbicacionLogin;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Define los métodos para la persistencia de la entidad
 * Ubicación del Login.
 * 
 */
public interface AclUbicacionLoginDao {
	
	/**
	 * Devuelve una entidad AclUbicacionLogin que coincida con la ubicación
	 * y el usuario.
	 * 
	 * @param ubicacion
	 * @param usuarioId
	 * @return
	 * @throws AclException
	 */
	public AclUbicacionLogin obtenerUbicacionLogin( String ubicacion, Long usuarioId ) throws AclException;
	
	/**
	 * Busca la ubicación activa del login del usuario.
	 * 
	 * @param usuarioId - ID del usuario.
	 * 
	 * @return - Entidad AclUbicacionLogin del usuario.
	 * 
	 * @throws AclException
	 *
	 */
	public AclUbicacionLogin obtenerUbicacionLoginActiva( Long usuarioId ) throws AclException;
	
	/**
	 * Obtiene la cantidad de ubicaciones registradas por 
	 * usuario.
	 * 
	 * @param usuarioId - ID del usuario.
	 * 
	 * @return Total de ubicaciones registradas
	 * @throws AclException
	 *
	 */
	public Integer cantidadUbicacionesRegistradasUsuario( Long usuarioId ) throws AclException;
	
	/**
	 * Guarda la ubicación de login para un usuario.
	 * 
	 * @param ubicacionLogin - Datos de la ubicación del login.
	 * 
	 * @throws AclException
	 *
	 */
	public void guardarUbicacionLogin( AclUbicacionLogin ubicacionLogin ) throws AclException;
	
	/**
	 * Actualiza la ubicación de login para un usuario.
	 * 
	 * @param ubicacionLogin - Datos de la ubicación del login.
	 * 
	 * @throws AclException
	 *
	 */
	public void actualizarUbicacionLogin( AclUbicacionLogin ubicacionLogin ) throws AclException;
	

	
}
