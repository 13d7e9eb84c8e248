/*
 * Checks the application DAO's reads, including its site lookup by name, against the two
 * applications and two sites loaded by BaseDatos.abrir. Unknown names and ids must return null
 * rather than throw. No statement-closure check runs here.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.dao.dominio.AclAplicacion;
import py.com.roshka.acl.dao.dominio.AclSitio;

public class AclAplicacionDaoImplTest {

	private AclAplicacionDao dao;

	@Before
	public void abrir() throws Exception {
		dao = new AclAplicacionDaoImpl(BaseDatos.abrir());
	}

	@Test
	public void obtenerAplicacionesDevuelveTodas() throws Exception {
		List<AclAplicacion> aplicaciones = dao.obtenerAplicaciones();
		assertEquals(2, aplicaciones.size());
		// Index 1 holds 'pagos' only if rows come back in id order: 1 'banca', then 2 'pagos'.
		assertEquals("pagos", aplicaciones.get(1).getNombre());
	}

	@Test
	public void obtenerAplicacionPorNombreOId() throws Exception {
		assertEquals(Long.valueOf(2), dao.obtenerAplicacionPorNombre("pagos").getAplicacionId());
		assertEquals("Banca", dao.obtenerAplicacionPorId(1L).getDescripcion());
		assertNull(dao.obtenerAplicacionPorNombre("otra"));
		assertNull(dao.obtenerAplicacionPorId(9L));
	}

	@Test
	public void obtenerSitioPorNombreSitioMapeaTodasLasColumnas() throws Exception {
		AclSitio sitio = dao.obtenerSitioPorNombreSitio("movil");
		assertEquals(Long.valueOf(2), sitio.getSitioId());
		// Site 2 is the inactive one ('N'), so a lookup by name must not filter on the active
		// flag.
		assertEquals("movil Sitio movil N", sitio.getNombre() + " " + sitio.getDescripcion() + " " + sitio.getActivo());
		assertNull(dao.obtenerSitioPorNombreSitio("otro"));
	}
}
