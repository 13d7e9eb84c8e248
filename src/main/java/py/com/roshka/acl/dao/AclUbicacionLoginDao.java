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
	 * Devuelve una entidad AclUbicacionLogin que coincida con la cuenta y pin
	 * del usuario.
	 * 
	 * @param cuentaUsuario
	 * @param pinId
	 * @return
	 * @throws AclException
	 */
	public AclUbicacionLogin obtenerUbicacionLogin( String cuentaUsuario, Long pinId ) throws AclException;
	
	/**
	 * Busca la ubicación activa del login del usuario.
	 * 
	 * @param pinId - ID del pin del usuario.
	 * 
	 * @return - Entidad AclUbicacionLogin del usuario.
	 * 
	 * @throws AclException
	 *
	 */
	public AclUbicacionLogin obtenerUbicacionLoginActiva( Long pinId ) throws AclException;
	
	/**
	 * Obtiene la cantidad de ubicaciones registradas por 
	 * pin.
	 * 
	 * @param pinId - ID del Pin.
	 * 
	 * @return Total de ubicaciones registradas
	 * @throws AclException
	 *
	 */
	public Integer cantidadUbicacionesRegistradasUsuario( Long pinId ) throws AclException;
	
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
