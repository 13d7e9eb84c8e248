package py.com.roshka.acl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.h2.jdbcx.JdbcDataSource;

import py.com.roshka.acl.dao.AclPinDao;
import py.com.roshka.acl.dao.AclPinDaoImpl;
import py.com.roshka.acl.dao.AclUsuarioDao;
import py.com.roshka.acl.dao.AclUsuarioDaoImpl;
import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.dao.dominio.AclUsuario;
import py.com.roshka.acl.servicios.AclAdminAutenticacion;
import py.com.roshka.acl.servicios.AclAdminAutorizacion;

/**
 * Ejemplo de uso de la librería. Hace la parte del programa que la aloja: crea una base H2 en
 * memoria desde acl.sql y publica un DataSource sobre ella en java:/comp/env → jdbc/Solicitud, como lo
 * haría el contenedor de servlets.
 */
public class Ejemplo {

	private static final int MAX_INTENTOS_FALLIDOS = 3;

	public static void main(String[] args) throws Exception {
		String url = "jdbc:h2:mem:ejemplo";
		Connection conexion = crearBaseDeDatos(url);
		publicarEnJndi(url);

		// Las filas que ningún DAO escribe: sitio, aplicación, rol, acciones y sus enlaces al rol
		ejecutar(conexion,
				"insert into acl_sitio values (1, 'web', 'Sitio web', 'S')",
				"insert into acl_aplicacion values (1, 'banca', 'Banca por internet')",
				"insert into acl_rol values (1, 'cliente', 'Cliente', 'S', 1, 'N')",
				"insert into acl_accion values (1, 'consultar', 'Consultar saldo', 1, '/saldo', 'Cuentas')",
				"insert into acl_accion values (2, 'transferir', 'Transferir', 1, '/transferencia', 'Cuentas')",
				"insert into acl_accion values (3, 'pagar', 'Pagar servicios', 1, '/pagos', 'Pagos')",
				"insert into acl_rol_accion values (1, 1, 'H')",
				"insert into acl_rol_accion values (1, 2, 'H')",
				"insert into acl_rol_accion values (1, 3, 'H')");

		AclPinDao pinDao = new AclPinDaoImpl(conexion);
		AclPin pin = new AclPin();
		pin.setCuentaCliente("100200");
		pin.setEstado(AclPin.Estado.HABILITADO.toString());
		pin.setCanIntFallidos(0);
		Long pinId = pinDao.guardarPin(pin);
		System.out.println("Pin guardado con id " + pinId);

		AclUsuarioDao usuarioDao = new AclUsuarioDaoImpl(conexion);
		AclUsuario usuario = new AclUsuario();
		usuario.setSitioId(1L);
		usuario.setAplicacionId(1L);
		usuario.setLoginNombre("jperez");
		usuario.setLoginCont("secreto");
		usuario.setDocumento("1234567");
		usuario.setActivo(AclUsuario.USUARIO_ESTADO_ACTIVO);
		usuario.setPinId(pinId);
		usuario.setPrimerIngreso("S");
		usuarioDao.guardarUsuario(usuario);
		usuario = usuarioDao.obtenerUsuarioPorNomUsuAplicacionSitio("jperez", 1L, 1L, null);
		System.out.println("Usuario guardado: " + usuario + " id " + usuario.getUsuarioId());

		usuarioDao.agregarRol(usuario.getUsuarioId(), 1L);
		usuarioDao.relacionarUsuarioAccion(usuario.getUsuarioId(), 3L, "D");
		System.out.println("Roles del usuario: " + usuarioDao.obtenerListaRolesPorUsuarioId(usuario.getUsuarioId()).size()
				+ ", acción 3 deshabilitada para él");

		System.out.println("Acciones habilitadas: "
				+ new AclAdminAutorizacion(conexion).obtenerAccionesHabilitadas("jperez", "web", "banca", null));

		AclAdminAutenticacion autenticacion = new AclAdminAutenticacion(conexion);
		do {
			autenticacion.autenticacionFallida(pinId, MAX_INTENTOS_FALLIDOS);
			pin = pinDao.obtenerPinPorId(pinId);
			System.out.println("Intento fallido: cantidad " + pin.getCanIntFallidos() + ", estado " + pin.getEstado());
		} while (pin.getEstado() != AclPin.Estado.BLOQUEADO);

		autenticacion.autenticacionExitosa(pin, null);
		pin = pinDao.obtenerPinPorId(pinId);
		System.out.println("Autenticación exitosa: cantidad " + pin.getCanIntFallidos() + ", estado " + pin.getEstado()
				+ ", última conexión " + pin.getUltConexion());

		// El bloqueo programó el desbloqueo en un Timer que no es demonio
		System.exit(0);
	}

	/**
	 * Crea una base H2 en memoria con el esquema de acl.sql; vive mientras quede una conexión abierta.
	 */
	public static Connection crearBaseDeDatos(String url) throws SQLException {
		Connection conexion = DriverManager.getConnection(url);
		ejecutar(conexion, "runscript from 'classpath:/acl.sql'");
		return conexion;
	}

	/**
	 * Publica un DataSource de H2 sobre la base en java:/comp/env → jdbc/Solicitud con el JNDI de
	 * Tomcat, donde lo busca el desbloqueo programado de AclAdminAutenticacion.
	 */
	public static void publicarEnJndi(String url) throws NamingException {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
		System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
		InitialContext contexto = new InitialContext();
		contexto.createSubcontext("java:");
		contexto.createSubcontext("java:/comp");
		contexto.createSubcontext("java:/comp/env");
		contexto.createSubcontext("java:/comp/env/jdbc");
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL(url);
		contexto.bind("java:/comp/env/jdbc/Solicitud", ds);
	}

	public static void ejecutar(Connection conexion, String... sentencias) throws SQLException {
		try (Statement st = conexion.createStatement()) {
			for (String sentencia : sentencias) {
				st.execute(sentencia);
			}
		}
	}
}
