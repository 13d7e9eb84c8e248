/*
 * Reads and writes rows of acl_ubicacion_login, the login locations recorded per user, through a
 * JDBC connection supplied at construction. Each method builds its SQL from NOMBRE_TABLA and binds
 * its parameters on a PreparedStatement. Lookups map the first result row with
 * BDUtil.obtenerObjeto. Each method closes its own statement and result set in finally, and
 * rethrows any JDBC or runtime failure raised inside its try as AclException. The connection
 * itself is never closed or committed here, so the caller owns its lifecycle and transaction
 * boundaries.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import py.com.roshka.acl.dao.dominio.AclUbicacionLogin;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

public class AclUbicacionLoginDaoImpl implements AclUbicacionLoginDao {

	private Connection conexionBD;
	
	public static final String NOMBRE_TABLA = "acl_ubicacion_login";
	/**
	 * Columns read by both lookup methods and handed to BDUtil for mapping; usuario_id is not
	 * among them.
	 */
	public static final String COLUMNAS_SELECT = "ubicacion_login_id, ubicacion, activo ";

	/**
	 * Se debe proporcionar la conexion a la base de datos.
	 * 
	 * @param conexionBD
	 */
	public AclUbicacionLoginDaoImpl(Connection conexionBD) {
		super();
		this.conexionBD = conexionBD;
	}
	

	@Override
	public AclUbicacionLogin obtenerUbicacionLogin (String ubicacion,Long usuarioId) throws AclException {

		StringBuilder stb = new StringBuilder(" select ");
		stb.append(COLUMNAS_SELECT).append(" from ").append(NOMBRE_TABLA).append(" where UPPER(ubicacion) = ? and usuario_id = ?");

		PreparedStatement ps = null;
		AclUbicacionLogin ubicLogin = null;
		ResultSet rs = null;
		try {
			ps = this.conexionBD.prepareStatement(stb.toString());
			// Both sides are upper-cased, so the match ignores case: a stored 'Oficina' is found
			// for 'OFICINA' or 'oficina'. A null ubicacion fails here, inside the try, so it
			// surfaces as AclException.
			ps.setString(1, ubicacion.toUpperCase());
			ps.setLong(2, usuarioId);
			rs = ps.executeQuery();
			// Only the first matching row is mapped; with no ORDER BY, the database decides which
			// row comes first when several match. When no row matches, the method returns null.
			if (rs.next()) {
				ubicLogin = BDUtil.obtenerObjeto(rs, AclUbicacionLogin.class);
			}
		} catch (Exception e) {
			throw new AclException("No se pudo obtener el dato de " + NOMBRE_TABLA, e);
		} finally {
			// The result set is closed before its statement, and close errors are swallowed so
			// they cannot replace the result or the exception already being thrown.
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e2) {
				// dejar pasar
			}
		}

		return ubicLogin;
	}

	@Override
	public Integer cantidadUbicacionesRegistradasUsuario(Long usuarioId) throws AclException {
		int cantidad = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuilder stb = new StringBuilder(" select count(1) from ");
		stb.append(NOMBRE_TABLA).append(" where usuario_id = ?");
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			ps.setLong(1, usuarioId);
			rs = ps.executeQuery();
			// count always yields one row here, so the initial 0 is returned only if no row comes
			// back at all.
			if (rs.next()) {
				cantidad = rs.getInt(1);
			}
		} catch (Exception e) {
			throw new AclException(
					"Error al obtener la cantidad de ubicaciones registradas para el usuario: " + usuarioId, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e2) {
				// dejar pasar
			}
		}
		return cantidad;
	}
	
	@Override
	public void guardarUbicacionLogin(AclUbicacionLogin ubicLogin) throws AclException {
		//el id se autogenera.
		String sql = "insert into " + NOMBRE_TABLA + " (ubicacion, activo, usuario_id) values (?, ?, ?)";
		PreparedStatement ps = null;
		try {
			ps = this.conexionBD.prepareStatement(sql);
			ps.setString(1, ubicLogin.getUbicacion());
			ps.setBoolean(2, ubicLogin.getActivo());
			ps.setLong(3, ubicLogin.getUsuarioId());
			ps.execute();
		} catch (Exception e) {
			throw new AclException("Error al intentar registrar una ubicación de login para el usuario " + ubicLogin.getUsuarioId(), e);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ee) {
					// se deja pasar
				}
			}
		}
	}
	
	@Override
	public void actualizarUbicacionLogin(AclUbicacionLogin ubicLogin) throws AclException {
		String sql = " update "  + NOMBRE_TABLA + " " 
				+ " set activo = ? where ubicacion_login_id = ? ";  
		PreparedStatement ps = null;
		// This check runs before the try, so its AclException is thrown as is rather than wrapped.
		// Only activo is updated; ubicacion and usuario_id stay as they are.
		if (ubicLogin == null || ubicLogin.getUbicacionLoginId() == null) {
			throw new AclException("No se puede actualizar una ubicación de login con id nulo. ");
		}
		try {
			ps = this.conexionBD.prepareStatement(sql);
			ps.setBoolean(1, ubicLogin.getActivo());
			ps.setLong(2, ubicLogin.getUbicacionLoginId());
			ps.execute();
		} catch (Exception e) {
			throw new AclException("Error al intentar registrar una ubicación de login para el usuario " + ubicLogin.getUsuarioId() + " - " + e.getMessage(), e);
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception ee) {
					// se deja pasar
				}
			}
		}
	}
	
	@Override
	public AclUbicacionLogin obtenerUbicacionLoginActiva (Long usuarioId) throws AclException {

		StringBuilder stb = new StringBuilder(" select ");
		stb.append(COLUMNAS_SELECT).append(" from ").append(NOMBRE_TABLA).append(" where activo = ? and usuario_id = ?");

		PreparedStatement ps = null;
		AclUbicacionLogin ubicLogin = null;
		ResultSet rs = null;
		try {
			ps = this.conexionBD.prepareStatement(stb.toString());
			// activo is bound as a JDBC boolean true. When several of the user's rows are active,
			// only the first one returned is mapped; when none is active, the result is null.
			ps.setBoolean(1, Boolean.TRUE);
			ps.setLong(2, usuarioId);
			rs = ps.executeQuery();
			if (rs.next()) {
				ubicLogin = BDUtil.obtenerObjeto(rs, AclUbicacionLogin.class);
			}
		} catch (Exception e) {
			throw new AclException("No se pudo obtener el dato de " + NOMBRE_TABLA, e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e2) {
				// dejar pasar
			}
		}

		return ubicLogin;
	}

}
