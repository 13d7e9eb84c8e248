/*
 * Unit tests of domain behaviour without a database: transactional key checks on users, parsing of
 * PIN status codes, and equality and ordering of actions.
 */
package py.com.roshka.acl.dao.dominio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DominioTest {

	@Test
	public void validarClaveTransaccional() {
		AclUsuario usuario = new AclUsuario();
		usuario.setClaveTransaccional("1234");
		assertTrue(usuario.validarClaveTransaccional("1234"));
		// The comparison is exact, so a trailing space fails, and a key made only of blanks never
		// validates.
		assertFalse(usuario.validarClaveTransaccional("1234 "));
		usuario.setClaveTransaccional("  ");
		assertFalse(usuario.validarClaveTransaccional("  "));
	}

	@Test
	public void estadoDelPin() {
		AclPin pin = new AclPin();
		// A null code reads back as DESHABILITADO, and surrounding blanks are trimmed before
		// parsing.
		pin.setEstado(null);
		assertEquals(AclPin.Estado.DESHABILITADO, pin.getEstado());
		pin.setEstado(" B ");
		assertEquals(AclPin.Estado.BLOQUEADO, pin.getEstado());
		try {
			// Codes are case-sensitive: lowercase 'h' throws a RuntimeException and the previous
			// status is kept.
			pin.setEstado("h");
			throw new AssertionError();
		} catch (RuntimeException e) {
			assertEquals(AclPin.Estado.BLOQUEADO, pin.getEstado());
		}
	}

	private static AclAccion accion(long id, String nombre) {
		AclAccion accion = new AclAccion();
		accion.setAccionId(id);
		accion.setNombre(nombre);
		return accion;
	}

	@Test
	public void accionIgualPorIdYOrdenadaPorNombre() {
		Set<AclAccion> acciones = new HashSet<AclAccion>();
		acciones.add(accion(1, "consultar"));
		// Equality and hashing use only the id, so a copy with another name removes the element.
		acciones.remove(accion(1, "otro nombre"));
		assertTrue(acciones.isEmpty());
		assertNotEquals(accion(1, "pagar"), accion(2, "pagar"));
		// Ordering uses the name, so 'consultar' sorts before 'pagar' whatever the ids.
		assertTrue(accion(9, "consultar").compareTo(accion(1, "pagar")) < 0);
	}
}
