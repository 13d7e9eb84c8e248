/*
 * Exercises the PIN DAO on a new base per test: saving with a generated id and a unique account,
 * reading by account and by id, full updates, and status-only updates. The shared connection lets
 * tests run SQL directly to set up rows or read columns back. The @After hook asserts that every
 * statement prepared during the test was closed.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.Ejemplo;
import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.excepciones.AclException;

public class AclPinDaoImplTest {

	private Connection con;
	private AclPinDao dao;

	@Before
	public void abrir() throws Exception {
		con = BaseDatos.abrir();
		dao = new AclPinDaoImpl(con);
	}

	@After
	public void sentenciasCerradas() throws Exception {
		BaseDatos.sentenciasCerradas();
	}

	/**
	 * Shared helper, also used by the user DAO tests, that saves an enabled PIN with zero failed
	 * attempts for the given account and returns the id the DAO reports.
	 */
	static Long guardar(AclPinDao dao, String cuenta) throws AclException {
		AclPin pin = new AclPin();
		pin.setCuentaCliente(cuenta);
		pin.setEstado("H");
		pin.setCanIntFallidos(0);
		return dao.guardarPin(pin);
	}

	@Test
	public void guardarPinDevuelveElIdNuevoYRechazaLaCuentaRepetida() throws Exception {
		guardar(dao, "100");
		Long id = guardar(dao, "200");
		// The returned id must be the one actually stored for account '200', not just any value.
		assertEquals(id, BaseDatos.valor(con, "select pin_id from acl_pin where cuenta_cliente = '200'"));
		try {
			guardar(dao, "200");
			fail();
		} catch (AclException e) {
			// The refused duplicate leaves exactly the two earlier rows.
			assertEquals(2L, BaseDatos.valor(con, "select count(*) from acl_pin"));
		}
	}

	@Test
	public void obtenerPinPorCuentaClienteYPorId() throws Exception {
		Long id = guardar(dao, "100");
		// Status and last connection are set with raw SQL, so only the DAO's read path is tested.
		Ejemplo.ejecutar(con, "update acl_pin set estado = 'B', ult_conexion = timestamp '2026-01-02 03:04:05'");
		AclPin pin = dao.obtenerPinPorCuentaCliente("100");
		assertEquals(id, pin.getPinId());
		assertEquals(AclPin.Estado.BLOQUEADO, pin.getEstado());
		// The DAO must return a plain java.util.Date that holds the same instant, not the driver's
		// java.sql.Timestamp.
		assertEquals(java.sql.Timestamp.valueOf("2026-01-02 03:04:05").getTime(), pin.getUltConexion().getTime());
		assertEquals(Date.class, pin.getUltConexion().getClass());
		assertEquals("100", dao.obtenerPinPorId(id).getCuentaCliente());
	}

	@Test
	public void actualizarPinEscribeEstadoCantidadYUltimaConexion() throws Exception {
		AclPin pin = dao.obtenerPinPorId(guardar(dao, "100"));
		pin.setEstado("B");
		pin.setCanIntFallidos(3);
		pin.setUltConexion(new Date(1000000L));
		dao.actualizarPin(pin);
		AclPin leido = dao.obtenerPinPorId(pin.getPinId());
		assertEquals("B 3 1000000", leido.getEstado() + " " + leido.getCanIntFallidos() + " " + leido.getUltConexion().getTime());
		// A null id must be refused with an AclException whose message starts with the text
		// checked below.
		pin.setPinId(null);
		try {
			dao.actualizarPin(pin);
			fail();
		} catch (AclException e) {
			assertTrue(e.getMessage().startsWith("Identificador de Pin no válido"));
		}
	}

	@Test
	public void actualizarEstadoReiniciaLaCantidadSoloAlHabilitar() throws Exception {
		Long id = guardar(dao, "100");
		Ejemplo.ejecutar(con, "update acl_pin set can_int_fallidos = 2");
		// Blocking with 'B' updates one row and keeps the failure count at 2. Enabling with 'H'
		// resets the count to 0.
		assertEquals(1, dao.actualizarEstado("B", id));
		assertEquals("B", dao.obtenerPinPorId(id).getEstado().getValor());
		assertEquals(Integer.valueOf(2), dao.obtenerPinPorId(id).getCanIntFallidos());
		assertEquals(1, dao.actualizarEstado("H", id));
		assertEquals(Integer.valueOf(0), dao.obtenerPinPorId(id).getCanIntFallidos());
		// An unknown id updates nothing and returns 0 instead of throwing.
		assertEquals(0, dao.actualizarEstado("H", 99L));
		try {
			// A value that is not a status letter must throw and leave the stored status at 'H'.
			dao.actualizarEstado("BLOQUEADO", id);
			fail();
		} catch (AclException e) {
			assertEquals("H", dao.obtenerPinPorId(id).getEstado().getValor());
		}
	}
}
