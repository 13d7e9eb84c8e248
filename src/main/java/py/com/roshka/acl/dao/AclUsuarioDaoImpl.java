/*
 * Reads and writes ACL user accounts in acl_usuario, the user's role links in acl_rol_usuario and
 * the user's direct action links in acl_usuario_accion, all through the one Connection given to
 * the constructor. Each query is built as text, and a login_adic predicate is added as either an
 * equality or an "is null" test. Values are bound by position, and rows are mapped to domain
 * objects by BDUtil.obtenerObjeto or obtenerListaObjetos. Every method prepares and closes its own
 * statements, and none commits or rolls back, so transaction handling stays with whoever owns the
 * connection. agregarRol and eliminarRol delete rows through eliminarRelacionUsuarioAccion while
 * their own select is still open on the same connection.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.dao.dominio.AclRol;
import py.com.roshka.acl.dao.dominio.AclUsuario;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

public class AclUsuarioDaoImpl implements AclUsuarioDao {

	/**
	 * Owned by the caller and never closed here; AclAplicacionDaoImpl and AclPinDaoImpl instances
	 * created by this class share it.
	 */
	private Connection conexionBD;
	/**
	 * Every column carries the alias u, so it can only be used together with tablaAclUsuario.
	 * These column names are what BDUtil receives when it maps a row to AclUsuario.
	 */
	private String columnasAclUsuario = "u.usuario_id, u.sitio_id, u.login_nombre, u.login_cont, u.login_adic, u.documento, u.tipo_doc_id, "
			+ "u.origen_doc_id, u.activo, u.pin_id, u.aplicacion_id, u.ubicacion_login_id, u.correo_electronico, u.telef_celular, u.primer_ingreso, u.clave_transaccional";
	/**
	 * Uses the alias a, so it must be paired with tablaAclAccion.
	 */
	private String columnasAclAccion = "a.accion_id, a.nombre, a.descripcion, a.aplicacion_id, a.url, a.menu ";

	private String tablaAclAccion = "acl_accion a";
	private String tablaAclUsuario = "acl_usuario u";
	private String tablaAclRolUsuario = "acl_rol_usuario ru";


	/**
	 * Kept as text because it is appended straight into SQL in obtenerUsuariosBusqueda and parsed
	 * with Long.parseLong in asignarRolTransaccional and quitarRolTransaccional. A non-numeric
	 * value would make both of those calls throw NumberFormatException.
	 */
	private String rolTransaccionalId = "4";	//Id del rol transaccional

	public AclUsuarioDaoImpl(Connection conexionBD) {
		this.conexionBD = conexionBD;
	}

	/**
	 * Finds a user by site name and application name, which are reached through joins, rather than
	 * by ids. Only the first row is mapped, and the result is null when nothing matches. A null
	 * loginAdic matches only rows whose login_adic is null, because "= null" never matches in SQL.
	 */
	@Override
	public AclUsuario obtenerUsuarioPorNomUsuAplicacionSitio(String nombreLogin,
			String aplicacion, String sitio, String loginAdic) throws AclException {
		AclUsuario usuario = null;
		StringBuilder stb = new StringBuilder();
		stb.append(" select ")
		   .append(columnasAclUsuario)
		   .append(" from ")
		   .append(tablaAclUsuario)
		   .append(" inner join acl_sitio s ")
		   .append(" on (u.sitio_id = s.sitio_id) ")
		   .append(" inner join acl_aplicacion ap ")
		   .append(" on (u.aplicacion_id = ap.aplicacion_id) ")
		   .append(" where u.login_nombre = ? ")
		   .append(" and s.nombre = ? and ap.nombre = ? ");
		   		if (loginAdic != null) stb.append(" and u.login_adic = ? ");
		   		else stb.append (" and u.login_adic is null ");
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			ps.setString(1, nombreLogin);
			// Bind order follows the SQL (s.nombre, then ap.nombre), not the method's parameter
			// order, so sitio goes before aplicacion.
			ps.setString(2, sitio);
			ps.setString(3, aplicacion);
			if (loginAdic != null) ps.setString(4, loginAdic);
			ResultSet rs = ps.executeQuery();
			System.out.println(stb.toString() + " Parámetros [" + nombreLogin + "] - [" + sitio + "] - [" + aplicacion + "]");
			if (rs.next()) {
				usuario = BDUtil.obtenerObjeto(rs, AclUsuario.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new AclException("Error al obtener la cuenta del usuario: "
		+ nombreLogin, e);
		} finally {
			// A failure to close is swallowed, so it cannot replace the result or the exception
			// already being thrown.
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}
		}
		return usuario;
	}

	/**
	 * Returns the actions reachable through the user's roles whose acl_rol_accion state is
	 * enabled. There is no distinct, so an action granted by two roles comes back twice.
	 * prepareStatement runs outside the try and nothing is caught, so SQL errors reach the caller
	 * unwrapped.
	 */
	@Override
	public List<AclAccion> obtenerAccionesHabilitadasRol(String nombreLogin,
			String sitio, String aplicacion, String adic)
					throws Exception {
		List<AclAccion> acciones = null;
		StringBuilder
		stb = new StringBuilder();
		stb.append(" select ac.accion_id, ac.nombre, ac.descripcion, ac.menu, ac.aplicacion_id, ac.url, ra.estado as estado_habilitacion from acl_usuario u ")
			.append(" inner join acl_sitio s on ").append(" (u.sitio_id = s.sitio_id) ")
			.append(" inner join acl_aplicacion a on ").append(" (u.aplicacion_id = a.aplicacion_id) ")
			.append(" inner join acl_rol_usuario ru ").append(" on (ru.usuario_id = u.usuario_id) ")
			.append(" inner join acl_rol_accion ra ").append(" on (ru.rol_id = ra.rol_id) ")
			.append(" inner join acl_accion ac ").append(" on (ac.accion_id = ra.accion_id) ")
			.append(" where u.login_nombre = ? ")
			.append(" and ra.estado = ? ").append("  and s.nombre = ? ")
			.append("  and a.nombre = ? ");

			if (adic != null) stb.append(" and u.login_adic = ? ");
		   	else stb.append (" and u.login_adic is null ");

		System.out.println(stb.toString());
		PreparedStatement ps = conexionBD.prepareStatement(stb.toString());
		try {
			ps.setString(1, nombreLogin);
			// The bound value is the enum's toString(), which must equal the text stored in
			// ra.estado.
			ps.setString(2, AclAccion.ESTADO_ACCION.HABILITADO.toString());
			ps.setString(3, sitio);
			ps.setString(4, aplicacion);
			if (adic != null) ps.setString(5, adic);
			ResultSet rs = ps.executeQuery();
			acciones = BDUtil.obtenerListaObjetos(rs, AclAccion.class);
			return acciones;
		} finally {
			// No null check is needed, because ps was assigned before the try.
			ps.close();
		}
	}

	/**
	 * Returns the actions linked directly to the user, in any state. The row's estado comes back
	 * as estado_habilitacion, the same alias the role query uses, so both lists map to AclAccion
	 * the same way and callers can tell 'H' rows from 'D' rows.
	 */
	@Override
	public List<AclAccion> obtenerAccionesUsuario(String nombreLogin,
			String sitio, String aplicacion, String adic)
			throws Exception {
		StringBuilder stb = new StringBuilder();
		stb.append(" select ").append("  ac.accion_id, ac.nombre, ac.descripcion, " + " ac.aplicacion_id, ac.menu, ")
				.append(" ac.url, ua.estado as estado_habilitacion from acl_usuario u ")
				.append(" inner join acl_sitio s ").append(" on (u.sitio_id = s.sitio_id) ")
				.append(" inner join acl_aplicacion ap ")
				.append(" on (u.aplicacion_id = ap.aplicacion_id) ")
				.append(" inner join acl_usuario_accion ua ")
				.append(" on (u.usuario_id = ua.usuario_id) ")
				.append(" inner join acl_accion ac ")
				.append(" on (ac.accion_id = ua.accion_id) ")
				.append(" where u.login_nombre = ? ")
				.append("  and s.nombre =  ? ").append(" and ap.nombre = ? ");
		if (adic != null) stb.append(" and u.login_adic = ? ");
		else stb.append (" and u.login_adic is null ");
		System.out.println(stb.toString());
		PreparedStatement ps = conexionBD.prepareStatement(stb.toString());
		try {
			ps.setString(1, nombreLogin);
			ps.setString(2, sitio);
			ps.setString(3, aplicacion);
			if (adic != null) ps.setString(4, adic);
			ResultSet rs = ps.executeQuery();
			List<AclAccion> acciones = BDUtil.obtenerListaObjetos(rs,
					AclAccion.class);
			return acciones;
		} finally {
			ps.close();
		}
	}

	/**
	 * Inserts 14 columns. usuario_id is left to the database, and clave_transaccional, although
	 * columnasAclUsuario reads it, is not written here. Optional text and id columns get an
	 * explicit setNull with their SQL type when the getter returns null.
	 */
	@Override
	public void guardarUsuario(AclUsuario usuario) throws AclException {
		String sql = "insert into acl_usuario " +
				"(sitio_id, login_nombre, login_cont, " +
				"login_adic, documento, tipo_doc_id, " +
				"origen_doc_id,  activo, pin_id, aplicacion_id, " +
				"ubicacion_login_id, correo_electronico, telef_celular, primer_ingreso) " +
				"values (?,?,?,?,?,?,?,?,?,?,?,?,?, ?)";

		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1,usuario.getSitioId());
			ps.setString(2,usuario.getLoginNombre());
			ps.setString(3,usuario.getLoginCont());
			if (usuario.getLoginAdic() != null) ps.setString(4, usuario.getLoginAdic());
			else ps.setNull(4,Types.VARCHAR);
			ps.setString(5,usuario.getDocumento());
			if(usuario.getTipoDocId() != null) ps.setLong(6,usuario.getTipoDocId());
			else ps.setNull(6, Types.NUMERIC);
			if(usuario.getOrigenDocId() != null) ps.setLong(7,usuario.getOrigenDocId());
			else ps.setNull(7, Types.NUMERIC);
			ps.setString(8, usuario.getActivo());
			if(usuario.getPinId() != null) ps.setLong(9, usuario.getPinId());
			else ps.setNull(9, Types.NUMERIC);
			if (usuario.getAplicacionId() != null) ps.setLong(10, usuario.getAplicacionId());
			else ps.setNull(10, Types.NUMERIC);
			if (usuario.getUbicacionLoginId() != null) ps.setLong(11, usuario.getUbicacionLoginId());
			else ps.setNull(11, Types.NUMERIC);
			if(usuario.getCorreoElectronico() != null) ps.setString(12,usuario.getCorreoElectronico());
			else ps.setNull(12,Types.VARCHAR);
			if(usuario.getTelefCelular() != null) ps.setString(13, usuario.getTelefCelular());
			else ps.setNull(13, Types.VARCHAR);
			ps.setString(14, usuario.getPrimerIngreso());
			ps.execute();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException("Error al guardar información del usuario: "+obtenerMensajeDeError(e,usuario));
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}

		}


	}

	@Override
	public void actualizarUsuario(AclUsuario usuario) throws AclException {
		// usuarioId is bound with setLong, so it must be non-null. A null fails while unboxing,
		// outside the SQLException handler. A null origenDocId writes NULL, as in guardarUsuario.
		String sql = "update acl_usuario set primer_ingreso = ?, login_cont = ?, correo_electronico = ?, telef_celular = ?, origen_doc_id =?, documento = ? where usuario_id = ?";
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setString(1, usuario.getPrimerIngreso());
			ps.setString(2, usuario.getLoginCont());
			ps.setString(3, usuario.getCorreoElectronico());
			ps.setString(4, usuario.getTelefCelular());
			if(usuario.getOrigenDocId() != null) ps.setLong(5, usuario.getOrigenDocId());
			else ps.setNull(5, Types.NUMERIC);
			ps.setString(6,usuario.getDocumento());
			ps.setLong(7, usuario.getUsuarioId());
			// The update count is ignored, so a usuarioId that matches no row finishes silently.
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException("Error al guardar información del usuario: "+obtenerMensajeDeError(e,usuario));
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}

		}


	}

	/**
	 * Recognises a duplicate user by searching the driver message for the name of the unique
	 * index. On a match it builds a readable message from the login, the application name, which
	 * it fetches through AclAplicacionDaoImpl on the same connection, and login_adic. Any other
	 * error returns the raw driver message unchanged.
	 */
	private String obtenerMensajeDeError(Exception e,AclUsuario usuario) throws AclException {
		String mensaje = "";
		AclAplicacionDaoImpl aplicacionDao = new AclAplicacionDaoImpl(conexionBD);
		if (e.getMessage().contains("unique index 'uc_lognom_sitio_aplic_logadic'")) {
			mensaje = "El usuario que se intenta crear ["+usuario.getLoginNombre()+"] ya existe en la aplicación ["+aplicacionDao.obtenerAplicacionPorId(usuario.getAplicacionId()).getNombre()+"], Inf. Adicional ["+usuario.getLoginAdic()+"] . No se puede continuar.";
		} else {
			mensaje = e.getMessage();
		}
		return mensaje;
	}

	/**
	 * Before linking the role, it deletes the user's direct action rows in state 'H' for every
	 * action this role grants. Enabled direct grants that the role now covers therefore disappear.
	 * The role link is then inserted as enabled.
	 */
	@Override
	public void agregarRol(Long usuarioId, Long rolId) throws AclException {
		String sqlInsert = "insert into acl_rol_usuario (usuario_id, rol_id, estado) values (?,?,?)";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "select ua.accion_id as accion_id, ua.estado as estado from acl_usuario_accion ua" +
					" inner join acl_rol_accion ra on (ua.accion_id = ra.accion_id)" +
					"where ua.usuario_id = ? and ra.rol_id = ? and ua.estado = 'H'";
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1, usuarioId);
			ps.setLong(2, rolId);
			rs = ps.executeQuery();
			while (rs.next()) {
				eliminarRelacionUsuarioAccion(usuarioId, rs.getLong("accion_id"), "H");
			}
			// Closes the select before ps is reused for the insert; the finally block only sees
			// the second statement.
			ps.close();
			ps = conexionBD.prepareStatement(sqlInsert);
			ps.setLong(1, usuarioId);
			ps.setLong(2, rolId);
			ps.setString(3, AclRol.ESTADO_ROL_USUARIO.HABILITADO.toString());
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new AclException("Error al agregar el rol ["+rolId+"] al usuario ["+usuarioId+"] "+e.getMessage());
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}

		}
	}

	/**
	 * Same lookup as the name-based overload, but it filters directly on the site and application
	 * ids and selects u.*, so every column reaches BDUtil.
	 */
	@Override
	public AclUsuario obtenerUsuarioPorNomUsuAplicacionSitio(
			String nombreLogin, Long aplicacionId, Long sitioId, String loginAdic) throws Exception {
		AclUsuario usuario = null;
		StringBuilder stb = new StringBuilder();
		stb.append(" select u.* from acl_usuario u ")
		.append(" where u.login_nombre = ? ")
		.append(" and u.sitio_id = ? and u.aplicacion_id = ? ");
		if (loginAdic != null) stb.append(" and u.login_adic = ? ");
			else stb.append (" and u.login_adic is null ");

		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(stb.toString());
			ps.setString(1, nombreLogin);
			// A null sitioId or aplicacionId fails while unboxing inside the try, and the catch
			// below wraps it as an AclException.
			ps.setLong(2, sitioId);
			ps.setLong(3, aplicacionId);
			if (loginAdic != null) ps.setString(4, loginAdic);
			ResultSet rs = ps.executeQuery();
			System.out.println(stb.toString() + " Parámetros [" + nombreLogin + "] - [" + sitioId + "] - [" + aplicacionId + "]");
			if (rs.next()) {
				usuario = BDUtil.obtenerObjeto(rs, AclUsuario.class);
			}


		} catch (Exception e) {
			e.printStackTrace();
			throw new AclException("Error al obtener la cuenta del usuario: "
		+ nombreLogin, e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}
		}
		return usuario;
	}

	/**
	 * Inserts a single link with estado stored as given. Whether a duplicate pair is rejected
	 * depends on the table's constraints.
	 */
	@Override
	public void relacionarUsuarioAccion(Long usuarioId, Long accionId, String estado) throws AclException {
		String sql = "insert into acl_usuario_accion (usuario_id, accion_id, estado) values (?,?,?)";
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1, usuarioId);
			ps.setLong(2, accionId);
			ps.setString(3, estado);
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new AclException("Error al agregar la acción ["+accionId+"] " +
					"al usuario ["+usuarioId+"] "+e.getMessage());
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}
		}
	}
	// Busqueda sin paginado

		public List<AclUsuario> obtenerPinUsuariosBusqueda(String nroDocumento, String nombreUsuario) throws AclException {
			// Holds the raw filter values; the "%" for prefix matching is appended only at bind
			// time in the loop below.
			List<String> args = new ArrayList<String>();
			AclUsuario usuario=null;
			List<AclUsuario> listaUsuarios=new ArrayList<AclUsuario>();
			AclPin aclPin=null;
			PreparedStatement ps = null;
			ResultSet rs=null;
			boolean primero = true;
			StringBuilder sql = new StringBuilder();
			// The inner join leaves out users without a pin. distinct collapses rows that repeat
			// the same document and pin values.
			sql.append("select distinct usuario.documento, pin.can_int_fallidos, pin.cuenta_cliente, pin.estado, pin.pin_id   from acl_usuario usuario " +
					"inner join acl_pin pin on (usuario.pin_id=pin.pin_id)");
			// When both filters are present they are joined with OR, unlike
			// obtenerUsuariosBusqueda, which uses AND. With neither filter there is no where
			// clause, and every user who has a pin is returned.
			if(nroDocumento != null && !nroDocumento.equals("")) {
				sql.append(" where usuario.documento like ?");
				args.add(nroDocumento);
				primero = false;
			}

			if(nombreUsuario != null && !nombreUsuario.equals("")) {
				sql.append(primero ? " where " : " or ");
				sql.append(" usuario.login_nombre like ?");
				args.add(nombreUsuario);
				primero = false;
			}
			
				try {
					System.out.println("Vamos a imprimir el QUERY: " + "\n"
							+ sql.toString() + "\n" + "Parametros" + nroDocumento + " " + nombreUsuario);
					ps = conexionBD.prepareStatement(sql.toString());
					for (int i=0 ; i < args.size(); i ++) {
						// Prefix match, for example nroDocumento "123" becomes like '123%'. Bind
						// order follows the order in which the predicates were appended.
						ps.setString(i + 1, args.get(i) + "%");
					}
					rs = ps.executeQuery();
					while(rs.next()){
						// Only documento and the pin fields are filled in; every other AclUsuario
						// field keeps its default.
						usuario = new AclUsuario();
						aclPin=new AclPin();
						aclPin.setCanIntFallidos(rs.getInt("can_int_fallidos"));
						aclPin.setCuentaCliente(rs.getString("cuenta_cliente"));
						aclPin.setEstado(rs.getString("estado"));
						aclPin.setPinId(rs.getLong("pin_id"));
						usuario.setDocumento(rs.getString("documento"));
						usuario.setPinAcl(aclPin);
						listaUsuarios.add(usuario);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					throw new AclException("Error al realizar la búsqueda de usuarios. ", e);
				} finally {
					try {

						if (ps != null) {
							ps.close();
						}
					} catch (SQLException e) {
					}
				}	
			return listaUsuarios;
		}

	/**
	 * Selects users with a left join to their link for the transactional role, so users without
	 * that role still appear and estado_usuario_transaccional is null for them. The filters
	 * combine with AND, and "%" is added when each text argument is stored. Each user with a pinId
	 * then gets its AclPin through one extra query.
	 */
	@Override
	public List<AclUsuario> obtenerUsuariosBusqueda(String nroDocumento, String nombreUsuario, Long aplicacionId) throws AclException {
		List<Object> args = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean primero = true;
		StringBuilder sql = new StringBuilder();
		sql.append("select ").append(columnasAclUsuario).append(", ru.estado as estado_usuario_transaccional")
				.append(" from ").append(tablaAclUsuario)
				.append(" left outer join ").append(tablaAclRolUsuario).append(" on u.usuario_id=ru.usuario_id and ru.rol_id=").append(rolTransaccionalId);
		if(nroDocumento != null && !nroDocumento.equals("")) {
			sql.append(" where  u.documento like ? ");
			args.add(nroDocumento + "%");
			primero = false;
		}

		if(nombreUsuario != null && !nombreUsuario.equals("")) {
			sql.append(primero ? " where " : " and ");
			sql.append(" u.login_nombre like ? ");
			args.add(nombreUsuario + "%");
			primero = false;
		}

		if(aplicacionId != null) {
			sql.append(primero ? " where " : " and ");
			sql.append(" u.aplicacion_id =  ? ");
			// Stored as a Long and bound with setObject, while the text filters go in as strings.
			args.add(aplicacionId);
			primero = false;
		}

		try {
			AclPinDao pinDao = new AclPinDaoImpl(conexionBD);
			System.out.println("Vamos a imprimir el QUERY: " + "\n"
					+ sql.toString() + "\n" + "Parametros" + nroDocumento + " " + nombreUsuario + " " + aplicacionId);
			ps = conexionBD.prepareStatement(sql.toString());
			for (int i=0 ; i < args.size(); i ++) {
				ps.setObject(i + 1, args.get(i));
			}
			rs = ps.executeQuery();
			List<AclUsuario> listaUsuarios = BDUtil.obtenerListaObjetos(rs,
					AclUsuario.class);
			for (AclUsuario u : listaUsuarios) {
				// Users without a pin keep pinAcl unset instead of getting an empty pin.
				if (u.getPinId() != null) {
					AclPin pin = pinDao.obtenerPinPorId(u.getPinId());
					u.setPinAcl(pin);
				}
			}
			return listaUsuarios;
		} catch (Exception e) {
			throw new AclException("Error al realizar la búsqueda de usuarios. ", e);
		} finally {
			try {

				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * The column list leaves out primer_ingreso and clave_transaccional, so those fields stay
	 * unset on the result. If several users share the pin, only the first row is returned.
	 */
	@Override
	public AclUsuario obtenerUsuarioPorPindId(Long pinId) throws Exception {
		String sql = "select usuario_id, sitio_id, login_nombre, login_cont, login_adic, documento, tipo_doc_id, origen_doc_id, activo, pin_id, aplicacion_id, ubicacion_login_id, correo_electronico, telef_celular from acl_usuario where pin_id = ?";
		AclUsuario usuario = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			// A null pinId fails while unboxing, which the SQLException handler below does not
			// catch.
			ps.setLong(1, pinId);
			rs = ps.executeQuery();
			if (rs.next()) {
				usuario = BDUtil.obtenerObjeto(rs, AclUsuario.class);
			}
		} catch (SQLException e) {
			throw new AclException("Error al obtener el usuario con pin_id: "+pinId, e);
		} finally {
			// Unlike most methods here, an exception from close is not swallowed and reaches the
			// caller.
			if (ps != null) {
				ps.close();
			}
		}
		return usuario;
	}

	/**
	 * Same as obtenerUsuarioPorPindId, except that primer_ingreso is included, so the first-login
	 * flag is available.
	 */
	@Override
	public AclUsuario obtenerUsuarioPorUsuarioId(Long usuarioId) throws Exception {
		String sql = "select usuario_id, sitio_id, login_nombre, login_cont, login_adic, " +
				"documento, tipo_doc_id, origen_doc_id, activo, pin_id, aplicacion_id, " +
				"ubicacion_login_id, correo_electronico, telef_celular, primer_ingreso from acl_usuario where usuario_id = ?";
		AclUsuario usuario = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1, usuarioId);
			rs = ps.executeQuery();
			if (rs.next()) {
				usuario = BDUtil.obtenerObjeto(rs, AclUsuario.class);
			}
		} catch (SQLException e) {
			throw new AclException("Error al obtener el usuario con usuario_id: "+usuarioId, e);
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
		return usuario;
	}

	@Override
	public List<AclRol> obtenerListaRolesPorUsuarioId(Long usuarioId) throws Exception {
		// The IN subquery returns each role once, even if the user is linked to it more than once.
		// The column list is shared with AclRolDaoImpl.
		String sql = "select "+AclRolDaoImpl.COLUMNAS_SELECT+" from acl_rol where acl_rol.rol_id in (select rol_id from acl_rol_usuario where usuario_id = ?)";
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<AclRol> listaRoles;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1, usuarioId);
			rs = ps.executeQuery();
			listaRoles = BDUtil.obtenerListaObjetos(rs, AclRol.class);
		}catch (SQLException e) {
			// The cause is dropped, so only this fixed message reaches the caller.
			throw new AclException("Error al obtener la lista de roles para el usuario con id "+usuarioId);
		} finally {
			if (ps != null) {
				ps.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return listaRoles;
	}

	/**
	 * Returns the user's direct actions in any state, but without the estado column that
	 * obtenerAccionesUsuario exposes.
	 */
	@Override
	public List<AclAccion> obtenerListaAccionesPorUsuarioId(Long usuarioId)
			throws Exception {
		StringBuilder sql = new StringBuilder();
		sql.append("select ")
		   .append(columnasAclAccion)
		   .append(" from ")
		   .append(tablaAclAccion)
		   .append(" inner join acl_usuario_accion usac on (usac.accion_id = a.accion_id) ")
		   .append("where usac.usuario_id = ?");

		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conexionBD.prepareStatement(sql.toString());
			ps.setLong(1, usuarioId);
			rs = ps.executeQuery();
			List<AclAccion> listaAcciones = BDUtil.obtenerListaObjetos(
					rs, AclAccion.class);
			return listaAcciones;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException("Error al obtener la lista de acciones para el usuario con id "+usuarioId);
		} finally {
			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * Stores password exactly as passed, so any transformation must happen before this call. It
	 * also sets primer_ingreso to 'N', which clears the first-login flag.
	 */
	@Override
	public void guardarPasswordUsuario(String password, Long usuarioId)
			throws Exception {
		String sql = "update acl_usuario set login_cont = ?, primer_ingreso = 'N' where usuario_id = ?";
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setString(1, password);
			ps.setLong(2, usuarioId);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			// The exception carries no message and no cause; only the printed stack trace keeps
			// the detail.
			throw new AclException();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Mirrors agregarRol. It first deletes the user's direct action rows in state 'D' for every
	 * action this role grants, and then removes the role link itself.
	 */
	@Override
	public void eliminarRol(Long usuarioId, Long rolId) throws AclException {
		PreparedStatement ps = null;
		PreparedStatement psborrar = null;
		ResultSet rs = null;
		String sqlborrar = "delete from acl_rol_usuario where usuario_id = ? and rol_id = ?";
		try {
			String sql = "select ua.accion_id as accion_id, ua.estado as estado from acl_usuario_accion ua" +
					" inner join acl_rol_accion ra on (ua.accion_id = ra.accion_id)" +
					"where ua.usuario_id = ? and ra.rol_id = ? and ua.estado = 'D'";
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1, usuarioId);
			ps.setLong(2, rolId);
			rs = ps.executeQuery();
			while (rs.next()) {
				eliminarRelacionUsuarioAccion(usuarioId, rs.getLong("accion_id"), "D");
			}
			// ps is closed before the delete, and the finally block closes it again; closing a
			// statement that is already closed has no effect in JDBC.
			ps.close();
			psborrar = conexionBD.prepareStatement(sqlborrar);
			psborrar.setLong(1, usuarioId);
			psborrar.setLong(2, rolId);
			psborrar.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException("Error al eliminar el rol "+rolId, e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (psborrar != null) {
					psborrar.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The state must match exactly, so a call with "D" leaves the 'H' rows for the same action in
	 * place.
	 */
	@Override
	public void eliminarRelacionUsuarioAccion(Long usuarioId, Long accionId,
			String estado) throws AclException {
		String sql = "delete from acl_usuario_accion where accion_id = ? and usuario_id = ? and estado = ?";
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setLong(1, accionId);
			ps.setLong(2, usuarioId);
			ps.setString(3, estado);

			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException(e.getMessage(), e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Inserts an enabled link to the transactional role without checking for an existing link;
	 * whether a repeat call fails depends on the table's constraints.
	 */
	@Override
	public void asignarRolTransaccional(Long usuarioId) throws Exception {
		String sql = "insert into acl_rol_usuario (usuario_id,rol_id,estado) values (?,?,?)";
		System.out.println(sql);
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			System.out.println(usuarioId);
			System.out.println(Long.parseLong(rolTransaccionalId));
			System.out.println("H");
			ps.setLong(1, usuarioId);
			ps.setLong(2, Long.parseLong(rolTransaccionalId));
			ps.setString(3, AclRol.ESTADO_ROL_USUARIO.HABILITADO.toString());

			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {

			}
		}
	}


	/**
	 * Deletes every link between the user and the transactional role, in any state. Unlike
	 * eliminarRol, it does not touch the acl_usuario_accion rows for the role's actions.
	 */
	@Override
	public void quitarRolTransaccional(Long usuarioId) throws Exception {
		String sql = "delete from acl_rol_usuario where usuario_id=? and rol_id=?";
		System.out.println(sql);
		PreparedStatement ps = null;
		try {
			ps = conexionBD.prepareStatement(sql);
			System.out.println(usuarioId);
			System.out.println(Long.parseLong(rolTransaccionalId));
			ps.setLong(1, usuarioId);
			ps.setLong(2, Long.parseLong(rolTransaccionalId));
			ps.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
			throw new AclException();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {

			}
		}
	}

}
