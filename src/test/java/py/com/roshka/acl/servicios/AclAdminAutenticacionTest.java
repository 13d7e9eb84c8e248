/*
 * Tests the authentication service's handling of failed and successful logins and its scheduled
 * unblock task. Before each test, one enabled PIN with one failed attempt is inserted. Results are
 * read back through the PIN DAO as status-and-count strings. No statement-closure check runs here.
 */
package py.com.roshka.acl.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;
import java.sql.Connection;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.Ejemplo;
import py.com.roshka.acl.dao.AclPinDao;
import py.com.roshka.acl.dao.AclPinDaoImpl;
import py.com.roshka.acl.dao.AclUbicacionLoginDao;
import py.com.roshka.acl.dao.AclUbicacionLoginDaoImpl;
import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.dao.dominio.AclUbicacionLogin;

public class AclAdminAutenticacionTest {

	private Connection con;
	private AclPinDao pinDao;
	private Long pinId;

	@Before
	public void abrir() throws Exception {
		con = BaseDatos.abrir();
		pinDao = new AclPinDaoImpl(con);
		Ejemplo.ejecutar(con, "insert into acl_pin (cuenta_cliente, estado, can_int_fallidos) values ('100', 'H', 1)");
		pinId = pinDao.obtenerPinPorCuentaCliente("100").getPinId();
	}

	/**
	 * Formats the stored PIN as its status code and failure count, for example "H 2".
	 */
	private String pin() throws Exception {
		AclPin pin = pinDao.obtenerPinPorId(pinId);
		return pin.getEstado() + " " + pin.getCanIntFallidos();
	}

	@Test
	public void autenticacionFallidaCuentaYBloqueaAlLlegarAlMaximo() throws Exception {
		AclAdminAutenticacion autenticacion = new AclAdminAutenticacion(con);
		// With a limit of 3, the count goes from 1 to 2 and the PIN stays enabled. The next
		// failure reaches 3 and blocks it.
		autenticacion.autenticacionFallida(pinId, 3);
		assertEquals("H 2", pin());
		autenticacion.autenticacionFallida(pinId, 3);
		assertEquals("B 3", pin());
		// An unknown PIN id must not throw.
		autenticacion.autenticacionFallida(99L, 3);
	}

	@Test
	public void desbloqueoProgramadoHabilitaElPinPorJndi() throws Exception {
		// The task reaches the base through JNDI, so a DataSource for this same in-memory base is
		// published first.
		Ejemplo.publicarEnJndi(con.getMetaData().getURL());
		Ejemplo.ejecutar(con, "update acl_pin set estado = 'B', can_int_fallidos = 3");
		// The nested task is built by reflection with the blocked PIN and a null connection.
		Constructor<?> constructor = Class.forName(AclAdminAutenticacion.class.getName() + "$UnlockTimerTask")
				.getDeclaredConstructor(AclPin.class, Connection.class);
		constructor.setAccessible(true);
		String sesiones = "select count(*) from information_schema.sessions";
		// Counts sessions before the run. An equal count afterwards shows that the task closed the
		// connection it opened.
		Object antes = BaseDatos.valor(con, sesiones);
		((Runnable) constructor.newInstance(pinDao.obtenerPinPorId(pinId), null)).run();
		// The task re-enables the PIN and resets the failure count to zero.
		assertEquals("H 0", pin());
		assertEquals(antes, BaseDatos.valor(con, sesiones));
	}

	@Test
	public void autenticacionExitosaReiniciaYActivaLaUbicacion() throws Exception {
		AclUbicacionLoginDao ubicacionDao = new AclUbicacionLoginDaoImpl(con);
		AclUbicacionLogin ubicacion = new AclUbicacionLogin();
		ubicacion.setUbicacion("Casa");
		ubicacion.setActivo(false);
		ubicacion.setUsuarioId(5L);
		ubicacionDao.guardarUbicacionLogin(ubicacion);
		// One second of slack allows for rounding when the stored last-connection time is
		// compared.
		long antes = System.currentTimeMillis() - 1000;

		new AclAdminAutenticacion(con).autenticacionExitosa(pinDao.obtenerPinPorId(pinId),
				ubicacionDao.obtenerUbicacionLogin("Casa", 5L));
		// Success resets the count, stamps the last connection and makes the given location the
		// active one.
		assertEquals("H 0", pin());
		assertTrue(pinDao.obtenerPinPorId(pinId).getUltConexion().getTime() >= antes);
		assertEquals("Casa", ubicacionDao.obtenerUbicacionLoginActiva(5L).getUbicacion());
		// A null location is accepted without error.
		new AclAdminAutenticacion(con).autenticacionExitosa(pinDao.obtenerPinPorId(pinId), null);
	}
}
