/*
 * Tests the login-location DAO: saving locations, counting a user's locations, lookup by text and
 * user that ignores case, finding the active location, and updating the active flag. Each test
 * starts from a new base with no location rows.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.dao.dominio.AclUbicacionLogin;
import py.com.roshka.acl.excepciones.AclException;

public class AclUbicacionLoginDaoImplTest {

	private AclUbicacionLoginDao dao;

	@Before
	public void abrir() throws Exception {
		dao = new AclUbicacionLoginDaoImpl(BaseDatos.abrir());
	}

	/**
	 * Saves one location with the given text, flag and owner id. The generated id is not read
	 * back.
	 */
	private void guardar(String ubicacion, boolean activo, long usuarioId) throws AclException {
		AclUbicacionLogin ubicacionLogin = new AclUbicacionLogin();
		ubicacionLogin.setUbicacion(ubicacion);
		ubicacionLogin.setActivo(activo);
		ubicacionLogin.setUsuarioId(usuarioId);
		dao.guardarUbicacionLogin(ubicacionLogin);
	}

	@Test
	public void guardarUbicacionLoginYContarLasDelUsuario() throws Exception {
		guardar("Oficina", false, 1);
		guardar("Casa", true, 1);
		guardar("Otra", true, 2);
		// Inactive locations count too: user 1 has 'Oficina' (inactive) and 'Casa' (active). A
		// user with none gets 0, not null.
		assertEquals(Integer.valueOf(2), dao.cantidadUbicacionesRegistradasUsuario(1L));
		assertEquals(Integer.valueOf(0), dao.cantidadUbicacionesRegistradasUsuario(3L));
	}

	@Test
	public void obtenerUbicacionLoginSinDistinguirMayusculas() throws Exception {
		guardar("Oficina", false, 1);
		// Mixed case still finds the row, and the stored spelling 'Oficina' is what comes back.
		AclUbicacionLogin ubicacion = dao.obtenerUbicacionLogin("OFIcina", 1L);
		assertEquals("Oficina", ubicacion.getUbicacion());
		assertFalse(ubicacion.getActivo());
		assertNull(dao.obtenerUbicacionLogin("Oficina", 2L));
	}

	@Test
	public void obtenerUbicacionLoginActiva() throws Exception {
		guardar("Oficina", false, 1);
		// Only an inactive location exists so far, so there is no active one.
		assertNull(dao.obtenerUbicacionLoginActiva(1L));
		guardar("Casa", true, 1);
		guardar("Otra", true, 2);
		assertEquals("Casa", dao.obtenerUbicacionLoginActiva(1L).getUbicacion());
	}

	@Test
	public void actualizarUbicacionLoginCambiaActivo() throws Exception {
		guardar("Casa", true, 1);
		AclUbicacionLogin ubicacion = dao.obtenerUbicacionLoginActiva(1L);
		ubicacion.setActivo(false);
		dao.actualizarUbicacionLogin(ubicacion);
		assertNull(dao.obtenerUbicacionLoginActiva(1L));
		// Both a null argument and a location without an id must be refused with AclException.
		for (AclUbicacionLogin invalida : new AclUbicacionLogin[] { null, new AclUbicacionLogin() }) {
			try {
				dao.actualizarUbicacionLogin(invalida);
				fail();
			} catch (AclException e) {
			}
		}
	}
}
