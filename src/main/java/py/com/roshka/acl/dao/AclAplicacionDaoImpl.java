/*
 * Looks up applications in acl_aplicacion, and sites in acl_sitio, over a caller-owned JDBC
 * connection, mapping rows to domain objects with BDUtil. The list lookup hands the whole result
 * set to BDUtil.obtenerListaObjetos, while the single lookups advance the cursor once and map only
 * that row, leaving null when nothing matches. Each method builds its SQL, binds parameters, wraps
 * any failure in AclException with the driver message appended, and closes the result set before
 * the statement in finally.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAplicacion;
import py.com.roshka.acl.dao.dominio.AclSitio;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

/**
 * Implementación de la interfaz que define los métodos para
 * la persistencia de la entidad de Aplicación
 * 
 */
public class AclAplicacionDaoImpl  implements AclAplicacionDao {
	
	/**
	 * Owned by the caller; every query on this instance runs on it.
	 */
	private Connection conexionBD;
	
	public static final String NOMBRE_TABLA = "acl_aplicacion";

	/**
	 * These columns are what BDUtil receives for AclAplicacion; the site lookup below selects
	 * every column of acl_sitio and does not use this list.
	 */
	public static final String COLUMNAS_SELECT = "aplicacion_id, nombre, descripcion ";
	
	public AclAplicacionDaoImpl( Connection conexionBD ){
		this.conexionBD = conexionBD;
	}

	@Override
	public List<AclAplicacion> obtenerAplicaciones() throws AclException {
		
		StringBuilder stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from " )
			.append( NOMBRE_TABLA );
		
		List<AclAplicacion> aplicaciones = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			// No WHERE clause, so every registered application is mapped.
			ps = conexionBD.prepareStatement( stb.toString() );
			rs = ps.executeQuery();
			aplicaciones = BDUtil.obtenerListaObjetos( rs, AclAplicacion.class );
		} catch (Exception e) {
			throw new AclException("Error al obtener las aplicaciones: " + e.getMessage(), e );
		} finally {
			try {
				if( rs != null )
					rs.close();
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		
		return aplicaciones;
	}

	@Override
	public AclAplicacion obtenerAplicacionPorNombre(String nombreAplicacion)
			throws AclException {
		
		StringBuilder stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from " )
			.append( NOMBRE_TABLA )
			.append(" where nombre = ? ");
		
		AclAplicacion aplicacion = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			ps.setString(1, nombreAplicacion );
			rs = ps.executeQuery();
			
			// Only the first matching row is mapped, so the lookup relies on names being unique;
			// an unknown name leaves aplicacion null.
			if( rs.next() )
				aplicacion = BDUtil.obtenerObjeto(rs, AclAplicacion.class);
			
		} catch (Exception e) {
			throw new AclException("Error al obtener la aplicación: " 
										+ nombreAplicacion + " " + e.getMessage(), e );
		}finally {
			try {
				if( rs != null )
					rs.close();
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		
		return aplicacion;
	}

	@Override
	public AclAplicacion obtenerAplicacionPorId(Long aplicacionId)
			throws AclException {
		StringBuilder stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from " )
			.append( NOMBRE_TABLA )
			.append(" where aplicacion_id = ? ");
		
		AclAplicacion aplicacion = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			// A null aplicacionId fails on unboxing for setLong and is wrapped as AclException by
			// the catch below.
			ps.setLong(1, aplicacionId );
			rs = ps.executeQuery();
			
			// aplicacion_id selects at most one row when it is the key; no row means the method
			// returns null.
			if( rs.next() )
				aplicacion = BDUtil.obtenerObjeto(rs, AclAplicacion.class);
			
		} catch (Exception e) {
			throw new AclException("Error al obtener la aplicación: " 
										+ aplicacionId + " " + e.getMessage(), e );
		}finally {
			try {
				if( rs != null )
					rs.close();
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		
		return aplicacion;
	}

	@Override
	public AclSitio obtenerSitioPorNombreSitio(String nombreSitio)
			throws AclException {
		
		// select * passes every column of acl_sitio to BDUtil, so the mapping follows whatever
		// columns the table has at run time.
		StringBuilder stb = new StringBuilder(" select * from acl_sitio where nombre = ? ");
		
		AclSitio sitio = null;
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			ps.setString(1, nombreSitio );
			rs = ps.executeQuery();
			
			// The first site with this name is mapped; an unknown name returns null.
			if( rs.next() )
				sitio = BDUtil.obtenerObjeto(rs, AclSitio.class);
			
		} catch (Exception e) {
			throw new AclException("Error al obtener la aplicación: " 
										+ nombreSitio + " " + e.getMessage(), e );
		}finally {
			try {
				if( rs != null )
					rs.close();
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		
		return sitio;
	}
}
