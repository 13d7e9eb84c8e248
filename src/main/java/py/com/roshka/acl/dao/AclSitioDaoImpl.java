/*
 * Lists every row of acl_sitio, mapped to AclSitio by BDUtil, over a JDBC connection owned by the
 * caller. Any failure is wrapped in AclException with the driver message, and in finally the
 * statement is closed before the result set.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import py.com.roshka.acl.dao.dominio.AclSitio;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

/**
 * Implementación de la interfaz que define métodos para la 
 * persistencia de la entidad Sitio
 *
 * 
 *
 */
public class AclSitioDaoImpl  implements AclSitioDao {
	
	private Connection conexionBD;
	
	public static final String NOMBRE_TABLA = "acl_sitio";

	/**
	 * These columns are the ones BDUtil receives for AclSitio.
	 */
	public static final String COLUMNAS_SELECT = "sitio_id, nombre, descripcion, activo ";
	
	public AclSitioDaoImpl( Connection conexionBD ){
		this.conexionBD = conexionBD;
	}

	@Override
	public List<AclSitio> obtenerSitios() throws AclException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AclSitio> sitios = null;
		
		StringBuilder stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from " )
			.append( NOMBRE_TABLA );
		
		try {
			
			ps = conexionBD.prepareStatement( stb.toString() );
			rs = ps.executeQuery();
			// Rows are not filtered on activo, so every site row is returned whatever that column
			// holds.
			sitios = BDUtil.obtenerListaObjetos(rs, AclSitio.class);
			
		} catch (Exception e) {
			throw new AclException("No se pudieron obtener los sitios: "+ e.getMessage(), e );
		} finally {
			try {
				if( ps != null )
					ps.close();
				if( rs != null )
					rs.close();
			} catch (Exception e2) {	}
		}
		return sitios;
	}

}
