package py.com.roshka.acl;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import py.com.roshka.acl.dao.dominio.AclAccion;

/**
 * Abre para cada prueba una base H2 en memoria nueva, creada desde acl.sql, con las filas que
 * ningún DAO escribe. La conexión guarda las sentencias que se preparan sobre ella.
 */
public class BaseDatos {

	private static int numero;
	private static final List<Statement> sentencias = new ArrayList<Statement>();

	public static Connection abrir() throws SQLException {
		Connection h2 = Ejemplo.crearBaseDeDatos("jdbc:h2:mem:prueba" + (++numero));
		sentencias.clear();
		Connection con = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, metodo, args) -> {
					try {
						Object resultado = metodo.invoke(h2, args);
						if (resultado instanceof Statement) {
							sentencias.add((Statement) resultado);
						}
						return resultado;
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		Ejemplo.ejecutar(con,
				"insert into acl_sitio values (1, 'web', 'Sitio web', 'S'), (2, 'movil', 'Sitio movil', 'N')",
				"insert into acl_aplicacion values (1, 'banca', 'Banca'), (2, 'pagos', 'Pagos')",
				"insert into acl_accion values (1, 'consultar', 'C', 1, '/c', 'M'), (2, 'transferir', 'T', 1, '/t', 'M'),"
						+ " (3, 'pagar', 'P', 1, '/p', 'M'), (4, 'cobrar', 'X', 2, '/x', 'N')",
				"insert into acl_rol values (1, 'cliente', 'Cliente', 'S', 1, 'N'), (2, 'admin', 'Admin', 'S', 2, 'S')",
				"insert into acl_rol_accion values (1, 1, 'H'), (1, 2, 'H'), (1, 3, 'D')");
		return con;
	}

	/** Cada sentencia preparada desde el último abrir() está cerrada. */
	public static void sentenciasCerradas() throws SQLException {
		for (Statement st : sentencias) {
			assertTrue(st.isClosed());
		}
	}

	/** La primera columna de la primera fila. */
	public static Object valor(Connection con, String sql) throws SQLException {
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** Los ids de las acciones, ordenados. */
	public static List<Long> ids(List<AclAccion> acciones) {
		List<Long> ids = new ArrayList<Long>();
		for (AclAccion a : acciones) {
			ids.add(a.getAccionId());
		}
		Collections.sort(ids);
		return ids;
	}
}
