/*
 * Tests the user DAO on a new base per test: saving and updating users, lookups by names or ids of
 * site and application, by PIN and by id, the search queries, and the links between users, roles
 * and actions. Raw SQL on the same connection sets up or checks rows. After each test it asserts
 * that every prepared statement was closed. Users are saved in site 1 ('web') and application 1
 * ('banca') unless a test moves them.
 */
package py.com.roshka.acl.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.Ejemplo;
import py.com.roshka.acl.dao.dominio.AclAccion;
import py.com.roshka.acl.dao.dominio.AclUsuario;
import py.com.roshka.acl.excepciones.AclException;

public class AclUsuarioDaoImplTest {

	private Connection con;
	private AclUsuarioDaoImpl dao;

	@Before
	public void abrir() throws Exception {
		con = BaseDatos.abrir();
		dao = new AclUsuarioDaoImpl(con);
	}

	@After
	public void sentenciasCerradas() throws Exception {
		BaseDatos.sentenciasCerradas();
	}

	/** Guarda un usuario en el sitio 1 y la aplicación 1 y devuelve su id. */
	private Long guardar(String login, String adic, String documento, Long pinId) throws Exception {
		AclUsuario usuario = new AclUsuario();
		usuario.setSitioId(1L);
		usuario.setAplicacionId(1L);
		usuario.setLoginNombre(login);
		usuario.setLoginAdic(adic);
		usuario.setDocumento(documento);
		usuario.setActivo("S");
		usuario.setPinId(pinId);
		usuario.setPrimerIngreso("S");
		dao.guardarUsuario(usuario);
		// The id is read back through the name lookup, which must get the same login and extra
		// part as the row just saved.
		return dao.obtenerUsuarioPorNomUsuAplicacionSitio(login, 1L, 1L, adic).getUsuarioId();
	}

	private static String logins(List<AclUsuario> usuarios) {
		List<String> logins = new ArrayList<String>();
		for (AclUsuario u : usuarios) {
			logins.add(u.getLoginNombre());
		}
		return logins.toString();
	}

	private String acciones(Long usuarioId) throws Exception {
		return BaseDatos.ids(dao.obtenerListaAccionesPorUsuarioId(usuarioId)).toString();
	}

	@Test
	public void guardarUsuarioConOpcionalesNulosYRechazarElRepetido() throws Exception {
		Long id = guardar("ana", null, "123", null);
		// A user saved with null optional fields must store SQL NULL in all six columns.
		assertEquals(1L, BaseDatos.valor(con, "select count(*) from acl_usuario where usuario_id = " + id
				+ " and tipo_doc_id is null and origen_doc_id is null and pin_id is null"
				+ " and ubicacion_login_id is null and correo_electronico is null and telef_celular is null"));
		try {
			guardar("ana", null, "999", null);
			fail();
		} catch (AclException e) {
			// The same login in the same site and application is refused even with another
			// document, and no second row is written.
			assertEquals(1L, BaseDatos.valor(con, "select count(*) from acl_usuario"));
		}
	}

	@Test
	public void actualizarUsuarioYGuardarPassword() throws Exception {
		AclUsuario usuario = dao.obtenerUsuarioPorUsuarioId(guardar("ana", null, "123", null));
		usuario.setPrimerIngreso("S");
		usuario.setLoginCont("nueva");
		usuario.setCorreoElectronico("ana@correo");
		usuario.setTelefCelular("0981");
		usuario.setOrigenDocId(5L);
		usuario.setDocumento("555");
		dao.actualizarUsuario(usuario);
		AclUsuario leido = dao.obtenerUsuarioPorUsuarioId(usuario.getUsuarioId());
		assertEquals("S nueva ana@correo 0981 5 555", leido.getPrimerIngreso() + " " + leido.getLoginCont() + " "
				+ leido.getCorreoElectronico() + " " + leido.getTelefCelular() + " " + leido.getOrigenDocId() + " "
				+ leido.getDocumento());
		// Setting origenDocId back to null must also clear the column.
		usuario.setOrigenDocId(null);
		dao.actualizarUsuario(usuario);
		assertNull(dao.obtenerUsuarioPorUsuarioId(usuario.getUsuarioId()).getOrigenDocId());
		// Saving a password also sets primerIngreso to 'N', even though the update above left it
		// as 'S'.
		dao.guardarPasswordUsuario("clave", usuario.getUsuarioId());
		leido = dao.obtenerUsuarioPorUsuarioId(usuario.getUsuarioId());
		assertEquals("clave N", leido.getLoginCont() + " " + leido.getPrimerIngreso());
	}

	@Test
	public void obtenerUsuarioPorNombresDeSitioYAplicacion() throws Exception {
		Long sinAdic = guardar("ana", null, "123", null);
		// The same login with extra part 'X' is a separate user, and a null extra part only
		// matches the row that has none.
		Long conAdic = guardar("ana", "X", "123", null);
		assertEquals(sinAdic, dao.obtenerUsuarioPorNomUsuAplicacionSitio("ana", "banca", "web", null).getUsuarioId());
		assertEquals(conAdic, dao.obtenerUsuarioPorNomUsuAplicacionSitio("ana", "banca", "web", "X").getUsuarioId());
		// Site and application names swapped, so there is no match.
		assertNull(dao.obtenerUsuarioPorNomUsuAplicacionSitio("ana", "web", "banca", null));
	}

	@Test
	public void obtenerUsuarioPorIdsDeAplicacionYSitio() throws Exception {
		// A raw insert puts 'beto' in site 2 and application 1, with no extra login part.
		Ejemplo.ejecutar(con, "insert into acl_usuario (login_nombre, sitio_id, aplicacion_id) values ('beto', 2, 1)");
		assertEquals("beto", dao.obtenerUsuarioPorNomUsuAplicacionSitio("beto", 1L, 2L, null).getLoginNombre());
		// Application id comes before site id, so swapping 1 and 2 misses. A non-null extra part
		// also misses a row that has none.
		assertNull(dao.obtenerUsuarioPorNomUsuAplicacionSitio("beto", 2L, 1L, null));
		assertNull(dao.obtenerUsuarioPorNomUsuAplicacionSitio("beto", 1L, 2L, "X"));
	}

	@Test
	public void obtenerUsuarioPorPinIdYPorUsuarioId() throws Exception {
		// The PIN test helper stores a PIN row for beto's pin_id to point at.
		Long pinId = AclPinDaoImplTest.guardar(new AclPinDaoImpl(con), "100");
		guardar("ana", null, "123", null);
		Long id = guardar("beto", null, "124", pinId);
		assertEquals(id, dao.obtenerUsuarioPorPindId(pinId).getUsuarioId());
		assertEquals("beto", dao.obtenerUsuarioPorUsuarioId(id).getLoginNombre());
	}

	@Test
	public void busquedasDeUsuarios() throws Exception {
		AclPinDao pinDao = new AclPinDaoImpl(con);
		guardar("ana", null, "123", AclPinDaoImplTest.guardar(pinDao, "100"));
		guardar("andres", null, "124", null);
		guardar("bea", null, "123", AclPinDaoImplTest.guardar(pinDao, "200"));
		// Moving 'bea' to application 2 lets the application filter be checked.
		Ejemplo.ejecutar(con, "update acl_usuario set aplicacion_id = 2 where login_nombre = 'bea'");

		// Document '123' with login fragment 'an' matches only ana: bea shares the document but
		// not the login. The result carries the joined PIN and a false transactional flag.
		List<AclUsuario> usuarios = dao.obtenerUsuariosBusqueda("123", "an", null);
		assertEquals("[ana]", logins(usuarios));
		assertEquals("100", usuarios.get(0).getPinAcl().getCuentaCliente());
		assertFalse(usuarios.get(0).isUsuarioTransaccional());
		// An empty document or login is expected not to filter, so application 1 gives both 'an'
		// logins and application 2 gives only bea.
		assertEquals("[ana, andres]", logins(dao.obtenerUsuariosBusqueda("", "an", 1L)));
		assertEquals("[bea]", logins(dao.obtenerUsuariosBusqueda("", "", 2L)));

		// Documento o login, solo los que tienen pin: andres (124) no lo tiene
		usuarios = dao.obtenerPinUsuariosBusqueda("124", "be");
		// Only bea qualifies: her login holds 'be', and document 124 belongs to the user without a
		// PIN.
		assertEquals(1, usuarios.size());
		assertEquals("123 200 H", usuarios.get(0).getDocumento() + " " + usuarios.get(0).getPinAcl().getCuentaCliente()
				+ " " + usuarios.get(0).getPinAcl().getEstado());
	}

	@Test
	public void agregarYEliminarRol() throws Exception {
		Long id = guardar("ana", null, "123", null);
		// Direct links to action 1, which role 1 covers, and action 4, which it does not, exist
		// before the role is added.
		dao.relacionarUsuarioAccion(id, 1L, "H");
		dao.relacionarUsuarioAccion(id, 4L, "H");
		dao.agregarRol(id, 1L);
		// Adding role 1 leaves only action 4 among the direct links, so the link to action 1 that
		// the role covers is dropped.
		assertEquals("[4]", acciones(id));
		assertEquals("cliente", dao.obtenerListaRolesPorUsuarioId(id).get(0).getNomRol());
		// The new role link is stored with status 'H'.
		assertEquals("H", BaseDatos.valor(con, "select estado from acl_rol_usuario"));

		dao.relacionarUsuarioAccion(id, 1L, "D");
		dao.relacionarUsuarioAccion(id, 2L, "H");
		// Removing the role keeps direct links 2 and 4 and drops action 1, even though it was
		// relinked as 'D' before removal.
		dao.eliminarRol(id, 1L);
		assertTrue(dao.obtenerListaRolesPorUsuarioId(id).isEmpty());
		assertEquals("[2, 4]", acciones(id));
	}

	@Test
	public void relacionarYEliminarAccionesDelUsuario() throws Exception {
		Long id = guardar("ana", null, "123", null);
		dao.relacionarUsuarioAccion(id, 1L, "H");
		dao.relacionarUsuarioAccion(id, 2L, "D");
		assertEquals("[1, 2]", acciones(id));
		// Removing with the wrong status 'D' keeps the 'H' link to action 1. Only the matching
		// status removes it.
		dao.eliminarRelacionUsuarioAccion(id, 1L, "D");
		assertEquals("[1, 2]", acciones(id));
		dao.eliminarRelacionUsuarioAccion(id, 1L, "H");
		assertEquals("[2]", acciones(id));
	}

	@Test
	public void asignarYQuitarRolTransaccional() throws Exception {
		Long id = guardar("ana", null, "123", null);
		// The transactional role then appears in search results as a true flag with status 'H'.
		dao.asignarRolTransaccional(id);
		AclUsuario usuario = dao.obtenerUsuariosBusqueda("", "ana", null).get(0);
		assertTrue(usuario.isUsuarioTransaccional());
		assertEquals("H", usuario.getEstadoUsuarioTransaccional());
		dao.quitarRolTransaccional(id);
		assertFalse(dao.obtenerUsuariosBusqueda("", "ana", null).get(0).isUsuarioTransaccional());
	}

	@Test
	public void accionesDelRolYDelUsuarioPorNombres() throws Exception {
		Long id = guardar("ana", null, "123", null);
		dao.agregarRol(id, 1L);
		// The user has role 1 plus a direct 'D' link to action 3.
		dao.relacionarUsuarioAccion(id, 3L, "D");
		List<AclAccion> delRol = dao.obtenerAccionesHabilitadasRol("ana", "web", "banca", null);
		// Role actions are 1 and 2, the ones role 1 enables, and each carries status 'H'.
		assertEquals("[1, 2]", BaseDatos.ids(delRol).toString());
		assertEquals("H", delRol.get(0).getEstadoHabilitacion());
		// Direct actions list only the 'D' link to 'pagar', shown through AclAccion.toString.
		assertEquals("[accion: pagar - estado: D]", dao.obtenerAccionesUsuario("ana", "web", "banca", null).toString());
		// With site and application names swapped, the result is an empty list, not null.
		assertTrue(dao.obtenerAccionesUsuario("ana", "banca", "web", null).isEmpty());
	}
}
