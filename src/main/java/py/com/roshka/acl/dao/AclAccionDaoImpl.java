/*
 * Reads action rows from acl_accion over a JDBC connection supplied by the caller and turns the
 * result set into AclAccion objects through BDUtil. One query filters by application; the other
 * joins the role-action table and returns only the actions a role holds in the enabled state.
 * Query errors are wrapped in AclException, and the result set and statement are closed in
 * finally; the connection itself is left open, so its lifetime belongs to whoever built the DAO.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

/**
 * Implementación de la interfaz que define métodos para obtener datos 
 * de la entidad Acción.
 *
 */
public class AclAccionDaoImpl  implements AclAccionDao {

	/**
	 * Shared by every call on this instance; nothing here commits, rolls back or closes it.
	 */
	private Connection conexionBD;
	
	public static final String NOMBRE_TABLA = "acl_accion";
	
	/**
	 * Column list for the application query; the role query repeats the same four columns with the
	 * a. prefix, so both lists must change together.
	 */
	public static final String COLUMNAS_SELECT = "accion_id, nombre, descripcion, "
		+ " aplicacion_id ";
	
	public AclAccionDaoImpl( Connection conexionBD ){
		this.conexionBD = conexionBD;
	}

	@Override
	public List<AclAccion> obtenerAccionesPorAplicacion(Long aplicacionId) throws AclException {

		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AclAccion> acciones = null;
				
		StringBuilder stb = new StringBuilder(" select ");
		stb.append( COLUMNAS_SELECT )
			.append(" from " )
			.append( NOMBRE_TABLA )
			.append(" where aplicacion_id = ? ");
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			// setLong takes a primitive long, so a null aplicacionId fails on unboxing inside the
			// try and comes out as AclException.
			ps.setLong(1, aplicacionId );
			rs = ps.executeQuery();
			acciones = BDUtil.obtenerListaObjetos(rs, AclAccion.class);
		} catch (Exception e) {
			throw new AclException("Error al obtener las acciones de la aplicacion " + aplicacionId,e);
		} finally {
			// A failure while closing is ignored so it cannot replace the AclException thrown above.
			try {
				if( rs != null )
					rs.close();
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		return acciones;
	}

	@Override
	public List<AclAccion> obtenerAccionesHabilitadasPorRol(Long rolId)	throws AclException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AclAccion> acciones = null;
				
		StringBuilder stb = new StringBuilder(" select a.accion_id, a.nombre, a.descripcion, a.aplicacion_id ");
		// The join keeps only actions linked to the role in acl_rol_accion, and the estado filter
		// is applied to that link row, not to the action.
		stb.append(" from ")
			.append(" acl_rol_accion ra ")
			.append(" inner join ")
			.append(NOMBRE_TABLA)
			.append( " a " )
			.append( " on (ra.accion_id = a.accion_id) " )  
			.append(" where ra.rol_id = ?  and ra.estado = ? ") ;
		System.out.println(stb.toString());
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			ps.setLong(1, rolId );
			// The state is bound as the enum constant's text, so a link counts only when its
			// estado column holds exactly that text.
			ps.setString(2, AclAccion.ESTADO_ACCION.HABILITADO.toString());
			rs = ps.executeQuery();
			acciones = BDUtil.obtenerListaObjetos(rs, AclAccion.class);
		} catch (Exception e) {
			throw new AclException("Error al obtener las acciones del rol " + rolId,e);
		} finally {
			try {
				if( rs != null )
					rs.close();
				if( ps != null )
					ps.close();
			} catch (Exception e2) {
			}
		}
		return acciones;
	}
}
