/*
 * Maps JDBC result set rows onto objects by reflection. For each column it builds a setter name
 * from the column label and picks the setter's argument type from the column metadata. It then
 * converts the value to match that argument type. obtenerListaObjetos advances the cursor and
 * calls obtenerObjeto once per row.
 */
package py.com.roshka.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BDUtil {
	
	private Connection conexion = null;
	
	private static final String NUMERIC_SQL_TYPE = "NUMERIC";
	private static final String TIMESTAMP_SQL_TYPE = "TIMESTAMP";
	private static final String DATE_SQL_TYPE = "DATE";

	public BDUtil(Connection conexion) {
		this.conexion = conexion;
	}

	/**
	 * Reads only the current row, so the caller must already have moved the cursor. The target
	 * class needs a public no-argument constructor.
	 */
	public static <T> T obtenerObjeto(ResultSet rs, Class<T> clase) throws Exception {

		try {
			int cantColumnas = rs.getMetaData().getColumnCount();
			Constructor<T> cons = clase.getConstructor();
			T objeto = cons.newInstance();
			// Cada columna se asigna mediante el setter correspondiente a su nombre
			for (int i = 1; i <= cantColumnas; i++) {
				String nombreTipoColumna = rs.getMetaData().getColumnTypeName(i);
				int escala = rs.getMetaData().getScale(i);
				Class<?> claseArgumento = Class.forName(rs.getMetaData().getColumnClassName(i));
				// A NUMERIC column with scale 0, such as 42 in a NUMERIC(10,0) column, is passed
				// to a Long setter instead of the type named by the driver.
				if (nombreTipoColumna.equalsIgnoreCase(NUMERIC_SQL_TYPE)
						&& escala == 0) {
					claseArgumento = Long.class;
				} else if (nombreTipoColumna.equalsIgnoreCase(TIMESTAMP_SQL_TYPE)
						|| "DATETIME".equalsIgnoreCase(nombreTipoColumna)
						|| nombreTipoColumna.equalsIgnoreCase(DATE_SQL_TYPE)) {
					claseArgumento = Date.class;
				}
				String nombreColumna = rs.getMetaData().getColumnLabel(i);
				// An all-uppercase label such as PIN_ID becomes pin_id, giving the setter
				// setPinId. Mixed-case labels are used as given.
				if (nombreColumna.equals(nombreColumna.toUpperCase())) {
					nombreColumna = nombreColumna.toLowerCase();
				}
				String metodo = obtenerNombreMetodo(nombreColumna);
				Method m = null;
				try {
					m = clase.getMethod(metodo, claseArgumento);
				} catch (Exception e) {
					// Si no existe el setter con el tipo de la columna, se intenta con Boolean
					claseArgumento = Boolean.class;
					m = clase.getMethod(metodo, claseArgumento);
				}

				if (claseArgumento.isAssignableFrom(Boolean.class)) {
					// Reads the column as an int: 1 gives true, and any other value, including SQL
					// NULL read as 0, gives false.
					m.invoke(objeto, rs.getInt(i) == 1);
				} else if (nombreTipoColumna.equalsIgnoreCase(NUMERIC_SQL_TYPE) 
						&& escala == 0) {
					m.invoke(objeto, 
							rs.getBigDecimal(i) != null ? rs.getBigDecimal(i).longValue() : null);
				} else if (nombreTipoColumna.equalsIgnoreCase(TIMESTAMP_SQL_TYPE)  
						|| "DATETIME".equalsIgnoreCase(nombreTipoColumna)) {
					// Converts the java.sql.Timestamp to a plain java.util.Date and keeps null as
					// null.
					m.invoke(objeto, 
						rs.getTimestamp(i) != null ? new Date(rs.getTimestamp(i).getTime()) : null);
				} else {
					m.invoke(objeto, rs.getObject(i));
				}
			}
			return objeto;
		} catch (Exception e) {
			e.printStackTrace();
			// Wraps any failure with the simple class name and keeps the original exception as the
			// cause.
			throw new Exception("No se pudo crear la clase a partir del resultset. Clase [" + clase.getSimpleName() + "]",
					e);
		}
	}

	public static <T> List<T> obtenerListaObjetos(ResultSet rs, Class<T> clase) throws Exception {
		List<T> lista = new ArrayList<T>();
		while (rs.next()) {
			lista.add(obtenerObjeto(rs, clase));
		}
		return lista;
	}

	// Convierte un nombre de columna como "ult_conexion" en "setUltConexion"
	private static String obtenerNombreMetodo(String nombreColumna) {
		String[] tokens = nombreColumna.split("_");
		StringBuilder stb = new StringBuilder("set");
		for (String s : tokens) {
			// Uppercases the first letter of each token and appends the tokens in order after
			// "set".
			stb.append(s.replaceFirst(s.substring(0, 1), s.substring(0, 1).toUpperCase()));
		}
		return stb.toString();
	}

}
