package py.com.roshka.acl.excepciones;

/**
 * Error del control de acceso, lanzado por los DAO y servicios de la librería.
 */
public class AclException extends Exception {

	private static final long serialVersionUID = 1L;

	public AclException() {
		super();
	}

	public AclException(String mensaje) {
		super(mensaje);
	}

	public AclException(String mensaje, Throwable causa) {
		super(mensaje, causa);
	}

}
