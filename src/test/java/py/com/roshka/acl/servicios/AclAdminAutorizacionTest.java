/*
 * Checks that the user's enabled actions are the role's actions, plus those linked with flag H,
 * minus those linked with flag D; the DAO and the service share one connection, so seeded rows are
 * visible.
 */
package py.com.roshka.acl.servicios;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.Ejemplo;
import py.com.roshka.acl.dao.AclUsuarioDaoImpl;

public class AclAdminAutorizacionTest {

	@Test
	public void accionesDelRolMasLasHabilitadasMenosLasDeshabilitadas() throws Exception {
		Connection con = BaseDatos.abrir();
		Ejemplo.ejecutar(con, "insert into acl_usuario (usuario_id, login_nombre, sitio_id, aplicacion_id) values (7, 'ana', 1, 1)");
		AclUsuarioDaoImpl usuarioDao = new AclUsuarioDaoImpl(con);
		usuarioDao.agregarRol(7L, 1L);
		usuarioDao.relacionarUsuarioAccion(7L, 4L, "H");
		usuarioDao.relacionarUsuarioAccion(7L, 2L, "D");
		// Expected [1, 4]: action 4 is added through H and action 2 is removed through D.
		assertEquals("[1, 4]", BaseDatos.ids(
				new AclAdminAutorizacion(con).obtenerAccionesHabilitadas("ana", "web", "banca", null)).toString());
	}
}
