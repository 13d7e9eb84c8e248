package py.com.roshka.acl.dao;

import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.excepciones.AclException;

/**
 * Define métodos para la persistencia de la 
 * entidad Pin o password simple.
 * 
 *
 */
public interface AclPinDao {
	
	/**
	 * Inserta un nuevo pin o password simple en la base de datos
	 * 
	 * @param pin
	 * @return
	 */
	public Long guardarPin( AclPin pin ) throws AclException;
	
	/**
	 * Obtiene un pin por la cuenta de cliente del usuario.
	 * 
	 * @param cuentaCliente - Cuenta de cliente del usuario.
	 * 
	 * @return - Entidad AclPin.
	 * 
	 * @throws AclException
	 *
	 */
	AclPin obtenerPinPorCuentaCliente(String cuentaCliente) throws AclException;
	
	/**
	 * Obtiene el pin de la entidad AclPin por su id.
	 * 
	 * @param pinId - ID del pin
	 * 
	 * @return - Entidad AclPin
	 * 
	 * @throws AclException
	 *
	 */
	public AclPin obtenerPinPorId(Long pinId) throws AclException;
	
	/**
	 * Actualiza los datos de un pin 'simple' en la base de datos.
	 * 
	 * @param pin - Entidad AclPin 
	 * 
	 * @throws AclException
	 *
	 */
	public void actualizarPin( AclPin pin ) throws AclException;
	
	/**
	 * Actualiza el estado del pin de un usuario.
	 * 
	 * @param estado - Estado del pin. Puede ser habilitado o deshabilitado.
	 * @param pinId - ID del pin simple del usuario
	 * 
	 * @return - El número de filas afectadas
	 * 
	 * @throws Exception
	 *
	 */
	public int actualizarEstado(String estado, Long pinId) throws Exception;
	
}
