package py.com.roshka.acl.dao;

import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAplicacion;
import py.com.roshka.acl.dao.dominio.AclSitio;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Define los métodos para la persistencia de la entidad
 * Aplicación
 * 
 *
 */

public interface AclAplicacionDao {
	
	/**
	 * Devuelve un listado de aplicaciones registradas
	 * 
	 * @return
	 * @throws AclException
	 */
	public List<AclAplicacion> obtenerAplicaciones() throws AclException;
	
	/**
	 * Busca una aplicación por el nombre.
	 * 
	 * @param nombreAplicacion - Nombre de la aplicación (Debe ser único).
	 * 
	 * @return - Entidad AclAplicacion si existe el nombre o null si no existe.
	 * 
	 * @throws AclException
	 *
	 */
	public AclAplicacion obtenerAplicacionPorNombre( String nombreAplicacion ) throws AclException;
	
	/**
	 * Busca una aplicación por el ID.
	 * 
	 * @param aplicacionId - ID de la aplicación
	 * 
	 * @return - Entidad AclAplicacion si existe el ID o null si no existe.
	 * 
	 * @throws AclException
	 *
	 */
	public AclAplicacion obtenerAplicacionPorId( Long aplicacionId ) throws AclException;
	
	/**
	 * Busca un sitio por el nombre.
	 * 
	 * @param nombreSitio - Nombre del sitio (Debe ser único).
	 * 
	 * @return - Entidad AclSitio si existe el nombre o null si no existe.
	 * 
	 * @throws AclException
	 *
	 */
	public AclSitio obtenerSitioPorNombreSitio(String  nombreSitio) throws AclException;


}
