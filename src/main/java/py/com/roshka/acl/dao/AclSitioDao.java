package py.com.roshka.acl.dao;

import java.util.List;

import py.com.roshka.acl.dao.dominio.AclSitio;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Define los métodos para la persistencia de la 
 * entidad Sitio.
 * 
 *
 */
public interface AclSitioDao {
	
	/**
	 * Returns every site, active or not; no filter on activo is applied.
	 */
	public List<AclSitio> obtenerSitios() throws AclException;

}
