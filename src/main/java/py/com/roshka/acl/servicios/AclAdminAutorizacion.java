/*
 * Computes the actions a login may perform for a site and application. It starts from the actions
 * granted through roles, then applies the actions assigned directly to the user, which can add to
 * or remove from that set. A HashSet collapses duplicates between the two sources. The result is
 * returned as a new list.
 */
package py.com.roshka.acl.servicios;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import py.com.roshka.acl.dao.AclUsuarioDao;
import py.com.roshka.acl.dao.AclUsuarioDaoImpl;
import py.com.roshka.acl.dao.dominio.AclAccion;

public class AclAdminAutorizacion {
    private Connection conexionBD;

    public AclAdminAutorizacion(Connection conexionBD) {
        this.conexionBD = conexionBD;
    }

    public List<AclAccion> obtenerAccionesHabilitadas(String nombreLogin, String sitio, String aplicacion, String loginAdic) throws Exception {
        Set<AclAccion> accionesHabilitadas = new HashSet<AclAccion>();
        AclUsuarioDao usuarioDao = new AclUsuarioDaoImpl(conexionBD);
        accionesHabilitadas.addAll(usuarioDao.obtenerAccionesHabilitadasRol(nombreLogin, sitio, aplicacion, loginAdic));

        // Las acciones asignadas al usuario prevalecen sobre las del rol
        List<AclAccion> accionUsuario = usuarioDao.obtenerAccionesUsuario(nombreLogin, sitio, aplicacion, loginAdic);
        for (AclAccion a : accionUsuario) {
            // Compares the state text with the enum names. An action whose state is neither value
            // leaves the set unchanged. Removal matches through AclAccion's equals and hashCode.
            if (a.getEstadoHabilitacion().equals(AclAccion.ESTADO_ACCION.HABILITADO.toString()))
                accionesHabilitadas.add(a);
            else if (a.getEstadoHabilitacion().equals(AclAccion.ESTADO_ACCION.DESHABILITADO.toString()))
                accionesHabilitadas.remove(a);
        }

        // The list order follows the HashSet and is not defined.
        return new ArrayList<AclAccion>(accionesHabilitadas);
    }
}
