/*
 * Checks that the site DAO lists both loaded sites, the active 'web' and the inactive 'movil', in
 * id order, with id, name and active flag mapped.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.dao.dominio.AclSitio;

public class AclSitioDaoImplTest {

	@Test
	public void obtenerSitiosDevuelveActivosEInactivos() throws Exception {
		List<String> sitios = new ArrayList<String>();
		for (AclSitio s : new AclSitioDaoImpl(BaseDatos.abrir()).obtenerSitios()) {
			sitios.add(s.getSitioId() + " " + s.getNombre() + " " + s.getActivo());
		}
		assertEquals("[1 web S, 2 movil N]", sitios.toString());
	}
}
