/*
 * Stores and reads simple PIN records in acl_pin, keyed by customer account, over a caller-owned
 * JDBC connection. Inserting a PIN does not read generated keys: after the insert it fetches the
 * row again by account through obtenerPinPorCuentaCliente and returns that row's pin_id. Updates
 * either rewrite state, failed-attempt count and last connection together, or change only the
 * state, resetting the failed-attempt counter when the new state is enabled. SQL failures become
 * AclException, and each statement is closed in finally.
 */
package py.com.roshka.acl.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.excepciones.AclException;
import py.com.roshka.utils.BDUtil;

/**
 * Implementación de los métodos de acceso a la entidad Pin de la 
 * persistencia.
 * 
 *
 */
public class AclPinDaoImpl implements AclPinDao {

	private Connection conexionBD;
	
	public static final String NOMBRE_TABLA = "acl_pin";
	
	/**
	 * Column order used by both lookups; BDUtil maps these columns onto AclPin.
	 */
	public static final String COLUMNAS_SELECT = "pin_id, cuenta_cliente, estado, ult_conexion, can_int_fallidos";
	
	public AclPinDaoImpl( Connection conexionBD ){
		this.conexionBD = conexionBD;
	}

	@Override
	public Long guardarPin(AclPin pin) throws AclException {
		// pin_id and ult_conexion are not in the insert; the new ID is obtained afterwards by
		// reading the row back by account.
		String sql = "insert into " 
		+ NOMBRE_TABLA + " "
		+"(cuenta_cliente, estado, can_int_fallidos) "
		+ " values (?,?,?)";

		PreparedStatement ps = null;
		try {
			System.out.println("Cuenta cliente: " + pin.getCuentaCliente() + " " + pin.getEstado() + " " + pin.getCanIntFallidos());
			ps = conexionBD.prepareStatement(sql);
			ps.setString(1, pin.getCuentaCliente() );
			// A null estado throws NullPointerException here, which the SQLException catch does
			// not wrap.
			ps.setString(2, pin.getEstado().toString() );
			ps.setInt( 3, pin.getCanIntFallidos() );
			ps.execute();
			
			// The read-back returns the first row for the account; obtenerMensajeDeError treats
			// the uc_pin unique index error as an existing account, so one row per account is
			// expected.
			AclPin pinInsertado = obtenerPinPorCuentaCliente( pin.getCuentaCliente() );
			return pinInsertado.getPinId();
			
		} catch (SQLException e) {
			// Only the mapped text is kept, and the SQLException is not attached as the cause; for
			// any error other than the duplicate account the mapped text is empty and only the
			// prefix remains.
			throw new AclException("Error al guardar el pin: " + obtenerMensajeDeError(e) );
		} finally {
			try {
				if( ps != null )
					ps.close();
			} catch (SQLException e2) {
			}
		}
	}
	
	/**
	 * Maps a driver message to user text: a message containing the uc_pin unique index name yields
	 * the duplicate-account text, anything else yields an empty string.
	 */
	private String obtenerMensajeDeError( Exception e ){
		String mensaje = "";
		if( e.getMessage().contains( "unique index 'uc_pin'" ) )
			mensaje = "Número de cuenta ya existe. La cuenta solicitada ya fue creada previamente.";
		return mensaje;
	}

	@Override
	public AclPin obtenerPinPorCuentaCliente(String cuentaCliente)
			throws AclException {
		String sql = "select " 
			+ COLUMNAS_SELECT 
			+ " from " 
			+ NOMBRE_TABLA 
			+ " where cuenta_cliente = ? ";

		AclPin aclPin = null;

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setString(1, cuentaCliente);
			
			rs = ps.executeQuery();
			// Only the first row is mapped; an unknown account returns null, which makes
			// guardarPin fail when it reads the ID back.
			if (rs.next())
				aclPin = BDUtil.obtenerObjeto(rs, AclPin.class);
			return aclPin;
		} catch (Exception e) {
			throw new AclException("No se pudo obtener el pin: "+ e.getMessage(), e);
		} finally {
			try {
				if( ps != null )
					ps.close();
			} catch (SQLException e2) {
			}
		}
	}

	@Override
	public AclPin obtenerPinPorId(Long id) throws AclException {
		String sql = "select " 
				+ COLUMNAS_SELECT 
				+ " from " 
				+ NOMBRE_TABLA 
				+ " where pin_id = ? ";

			AclPin aclPin = null;

			PreparedStatement ps = null;
			ResultSet rs = null;

			try {
				ps = conexionBD.prepareStatement(sql);
				ps.setLong(1, id);
				
				rs = ps.executeQuery();
				// No row for the ID returns null rather than throwing.
				if (rs.next())
					aclPin = BDUtil.obtenerObjeto(rs, AclPin.class);
				return aclPin;
			} catch (Exception e) {
				throw new AclException("No se pudo obtener el pin: "+ e.getMessage(), e);
			} finally {
				try {
					if( ps != null )
						ps.close();
				} catch (SQLException e2) {
				}
			}
	}

	@Override
	public void actualizarPin(AclPin pin) throws AclException {
		// Checked first because the WHERE clause matches on pin_id and setLong cannot take a null
		// value.
		if( pin.getPinId() == null )
			throw new AclException("Identificador de Pin no válido. No se puede realizar la actualización. ");

		String sql = "update " + NOMBRE_TABLA 
				+ " set estado = ?, can_int_fallidos = ?, ult_conexion = ?"
				+ " where pin_id = ? ";

		PreparedStatement ps = null;

		try {
			ps = conexionBD.prepareStatement(sql);
			ps.setString(1, pin.getEstado().toString());
			ps.setInt(2, pin.getCanIntFallidos());
			// A null last-connection date is written as SQL NULL rather than skipped, so every
			// call overwrites ult_conexion; a date whose getTime is 1000 is stored as a Timestamp
			// of 1000 ms.
			if( pin.getUltConexion() != null )
				ps.setTimestamp(3, new Timestamp(pin.getUltConexion().getTime()));
			else
				ps.setNull(3, Types.TIMESTAMP );
			ps.setLong(4, pin.getPinId());
			ps.execute();
		} catch (SQLException e) {
			throw new AclException("No se pudo actualizar el pin: "+ e.getMessage(), e);
		} finally {
			try {
				if( ps != null )
					ps.close();
			} catch (SQLException e2) {
			}
		}
		
	}

	@Override
	public int actualizarEstado(String estado, Long pinId) throws Exception {
		StringBuilder stb = new StringBuilder("update ");
		stb.append( NOMBRE_TABLA )
			.append(" set ")
			.append("estado = ? ");
		// Al habilitar el pin se reinicia el contador de intentos fallidos
		if( estado.equals(AclPin.Estado.HABILITADO.toString()) )
			stb.append( ", can_int_fallidos = 0 ");
		
		// The column is qualified with acl_pin, which matches NOMBRE_TABLA; renaming the table
		// means changing both.
		stb.append( " where acl_pin.pin_id = ?");
		
		PreparedStatement ps = null;
		int resultado = 0;
		try {
			ps = conexionBD.prepareStatement( stb.toString() );
			// Indices stay 1 and 2 in both SQL forms because the counter reset is a literal: the
			// enabled state's text gives "set estado = ? , can_int_fallidos = 0 where
			// acl_pin.pin_id = ?", while any other text leaves the counter as it was.
			ps.setString(1, estado );
			ps.setLong(2, pinId);
			// No pin with this ID leaves resultado at 0; a failure ends in AclException.
			resultado  = ps.executeUpdate();
		} catch (Exception e) {
			throw new AclException("No se pudo actualizar el estado del pin: "+ e.getMessage(), e);
		} finally {
			try {
				if( ps != null )
					ps.close();
			} catch (SQLException e2) {
			}
		}
		
		return resultado;
	}
}
