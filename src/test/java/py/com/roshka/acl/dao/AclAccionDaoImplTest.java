/*
 * Checks the action DAO against the base from BaseDatos.abrir: actions by application, refusal of
 * a null application id, and a role's enabled actions. After each test it asserts that every
 * statement prepared during the test was closed.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.excepciones.AclException;

public class AclAccionDaoImplTest {

	private AclAccionDao dao;

	@Before
	public void abrir() throws Exception {
		dao = new AclAccionDaoImpl(BaseDatos.abrir());
	}

	@After
	public void sentenciasCerradas() throws Exception {
		BaseDatos.sentenciasCerradas();
	}

	@Test
	public void obtenerAccionesPorAplicacion() throws Exception {
		List<AclAccion> acciones = dao.obtenerAccionesPorAplicacion(2L);
		// Application 2 owns only action 4, 'cobrar', in the loaded rows.
		assertEquals("[4]", BaseDatos.ids(acciones).toString());
		assertEquals("cobrar", acciones.get(0).getNombre());
		assertEquals(Long.valueOf(2), acciones.get(0).getAplicacionId());
	}

	@Test(expected = AclException.class)
	public void obtenerAccionesPorAplicacionNulaFalla() throws Exception {
		dao.obtenerAccionesPorAplicacion(null);
	}

	@Test
	public void obtenerAccionesHabilitadasPorRolDejaFueraLasDeshabilitadas() throws Exception {
		// Role 1 links actions 1 and 2 as 'H' and action 3 as 'D', so only 1 and 2 are returned.
		assertEquals("[1, 2]", BaseDatos.ids(dao.obtenerAccionesHabilitadasPorRol(1L)).toString());
	}
}
