/*
 * Reads roles from acl_rol for one application through a caller-owned JDBC connection, mapping
 * rows to AclRol with BDUtil. One method returns all roles of an application, the other the first
 * role matching a name within that application, or null when none matches. Failures become
 * AclException carrying the driver message; the statement is closed in finally.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import py.com.roshka.acl.dao.dominio.AclRol;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

/**
 * Implementación de la interfaz {@link AclRolDao} que se encarga
 * de definir la persistencia de la entidad Rol
 * 
 *
 */
public class AclRolDaoImpl implements AclRolDao {

	private Connection conexionBD;
	
	public static final String NOMBRE_TABLA = "acl_rol";

	/**
	 * Column list shared by both queries, so BDUtil sees the same shape in each.
	 */
	public static final String COLUMNAS_SELECT = "rol_id, nom_rol, descripcion, "
			+ "activo, aplicacion_id, obligatorio ";	
	
	public AclRolDaoImpl( Connection conexionBD ){
		this.conexionBD = conexionBD;
	}

	@Override
	public List<AclRol> obtenerRolesPorAplicacion(Long aplicacionId)
			throws AclException {
		StringBuilder  stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from  ")
			.append( NOMBRE_TABLA )
			.append( " where " )
			.append(" aplicacion_id = ? ");
		
		PreparedStatement ps = null;
		List<AclRol> roles = null;
		ResultSet rs = null;
		try {
			ps = conexionBD.prepareStatement( stb.toString() );
			// A null aplicacionId fails on unboxing for setLong and is wrapped as AclException.
			ps.setLong( 1, aplicacionId );
			rs = ps.executeQuery();
			roles = BDUtil.obtenerListaObjetos(rs, AclRol.class);
		} catch (Exception e) {
			throw new AclException("Error al obtener los roles de la aplicación. " + e.getMessage(), e );
		} finally {
			try {
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		return roles;
	}

	@Override
	public AclRol obtenerRolPorNombreYAplicacion(String nombreRol,
			Long aplicacionId) throws AclException {
		StringBuilder  stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from  ")
			.append( NOMBRE_TABLA )
			.append( " where " )
			.append(" nom_rol = ? and aplicacion_id = ? ");
		
		PreparedStatement ps = null;
		AclRol rol = null;
		ResultSet rs = null;
		
		try {
			
			ps = conexionBD.prepareStatement( stb.toString() );
			ps.setString( 1, nombreRol );
			// Name and application are matched together, so the same role name in another
			// application is not returned.
			ps.setLong( 2, aplicacionId );
			rs = ps.executeQuery();
			
			// Only the first matching row is mapped; no match leaves rol null.
			if( rs.next() ) {
				rol = BDUtil.obtenerObjeto(rs, AclRol.class);
			}
		} catch (Exception e) {
			throw new AclException("Error al obtener el rol " + nombreRol + " de la aplicacion " + aplicacionId +
					e.getMessage(), e );
		} finally {
			try {
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		return rol;
	}
	
}
