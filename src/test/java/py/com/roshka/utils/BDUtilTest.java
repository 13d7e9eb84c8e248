/*
 * Checks how BDUtil maps result set rows onto domain objects by column label, converting types on
 * the way. Each test reads from its own freshly opened connection.
 */
package py.com.roshka.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import py.com.roshka.acl.BaseDatos;
import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.dao.dominio.AclUbicacionLogin;

public class BDUtilTest {

	private Connection con;

	@Before
	public void abrir() throws Exception {
		con = BaseDatos.abrir();
	}

	/**
	 * Moves to the first row so obtenerObjeto receives an already positioned cursor.
	 */
	private ResultSet consultar(String sql) throws Exception {
		ResultSet rs = con.createStatement().executeQuery(sql);
		rs.next();
		return rs;
	}

	@Test
	public void numericSinDecimalesEsLongYTimestampEsDate() throws Exception {
		// The labels mix upper, lower and quoted case, so the test expects matching to map PIN_ID
		// to pinId and ult_conexion to ultConexion; 'B' should map to BLOQUEADO.
		AclPin pin = BDUtil.obtenerObjeto(consultar("select cast(7 as numeric(10,0)) as PIN_ID,"
				+ " timestamp '2026-01-02 03:04:05' as ult_conexion, 'B' as \"estado\""), AclPin.class);
		assertEquals(Long.valueOf(7), pin.getPinId());
		assertEquals(Date.class, pin.getUltConexion().getClass());
		assertEquals(java.sql.Timestamp.valueOf("2026-01-02 03:04:05").getTime(), pin.getUltConexion().getTime());
		assertEquals(AclPin.Estado.BLOQUEADO, pin.getEstado());
	}

	@Test
	public void setterBooleanRecibeVerdaderoSoloDeUno() throws Exception {
		// system_range(0, 1) gives x = 0 then 1, so the rows are false then true in order.
		String sql = "select cast(x as numeric(10,0)) as ubicacion_login_id, cast(x as boolean) as activo"
				+ " from system_range(0, 1) order by x";
		List<AclUbicacionLogin> lista = BDUtil.obtenerListaObjetos(con.createStatement().executeQuery(sql),
				AclUbicacionLogin.class);
		assertFalse(lista.get(0).getActivo());
		assertTrue(lista.get(1).getActivo());
		// An integer 1, not only a boolean column, should also map to true.
		assertTrue(BDUtil.obtenerObjeto(consultar("select 1 as activo"), AclUbicacionLogin.class).getActivo());
		// With limit 0 the list should be empty.
		assertTrue(BDUtil.obtenerListaObjetos(con.createStatement().executeQuery(sql + " limit 0"),
				AclUbicacionLogin.class).isEmpty());
	}
}
