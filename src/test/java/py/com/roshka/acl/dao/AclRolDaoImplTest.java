/*
 * Checks the role DAO's lookups by application, and by name plus application, on the loaded roles:
 * 'cliente' in application 1 and 'admin' in application 2. Statement closure is asserted after the
 * test.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.dao.dominio.AclRol;

public class AclRolDaoImplTest {

	@After
	public void sentenciasCerradas() throws Exception {
		BaseDatos.sentenciasCerradas();
	}

	@Test
	public void obtenerRolesPorAplicacionYPorNombre() throws Exception {
		AclRolDao dao = new AclRolDaoImpl(BaseDatos.abrir());
		List<AclRol> roles = dao.obtenerRolesPorAplicacion(2L);
		assertEquals(1, roles.size());
		AclRol rol = roles.get(0);
		assertEquals("2 admin Admin S 2 S", rol.getRolId() + " " + rol.getNomRol() + " " + rol.getDescripcion() + " "
				+ rol.getActivo() + " " + rol.getAplicacionId() + " " + rol.getObligatorio());
		assertEquals(Long.valueOf(1), dao.obtenerRolPorNombreYAplicacion("cliente", 1L).getRolId());
		// A name only matches inside its own application, so both crossed pairs return null.
		assertNull(dao.obtenerRolPorNombreYAplicacion("cliente", 2L));
		assertNull(dao.obtenerRolPorNombreYAplicacion("admin", 1L));
	}
}
