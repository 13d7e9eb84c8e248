/*
 * Records the outcome of a login attempt on a PIN record through the PIN DAO. A failure increments
 * the counter. Once the count reaches the limit, it also marks the PIN blocked and schedules a
 * one-shot timer task that re-enables it after 15 minutes. A success resets the counter, stamps
 * the last connection time and marks the given login location active. Both public methods use the
 * connection passed to the constructor. The timer task instead looks up a pooled data source
 * through JNDI, because it runs later on the timer's own thread.
 */
package py.com.roshka.acl.servicios;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import py.com.roshka.acl.dao.AclPinDao;
import py.com.roshka.acl.dao.AclPinDaoImpl;
import py.com.roshka.acl.dao.AclUbicacionLoginDao;
import py.com.roshka.acl.dao.AclUbicacionLoginDaoImpl;
import py.com.roshka.acl.dao.dominio.AclPin;
import py.com.roshka.acl.dao.dominio.AclUbicacionLogin;

public class AclAdminAutenticacion {
    private Connection conexionBD;

    public AclAdminAutenticacion(Connection conexionBD) {
        this.conexionBD = conexionBD;
    }

    /**
     * Compares the count after this failure with the limit. With a limit of 3, a stored count of 1
     * becomes 2 and the PIN stays enabled, while a stored count of 2 becomes 3 and the PIN is
     * blocked. Any exception is printed and not rethrown, so the caller cannot tell that the
     * update failed.
     */
    public void autenticacionFallida(Long pinId, Integer maxCantIntFallidos) {
        try {
            AclPinDao pinDao = new AclPinDaoImpl(conexionBD);
            AclPin pin = pinDao.obtenerPinPorId(pinId);
            if (pin.getCanIntFallidos() + 1 < maxCantIntFallidos) {
                pin.setCanIntFallidos(pin.getCanIntFallidos() + 1);
            } else {
                // Se alcanzo el maximo de intentos: se bloquea y se programa el desbloqueo
                pin.setEstado(AclPin.Estado.BLOQUEADO.toString());
                pin.setCanIntFallidos(pin.getCanIntFallidos() + 1);
                // The unlock is scheduled before the blocked state is saved. The task keeps this
                // same pin object and later writes it back as enabled.
                desbloquearUsuario15minDespues(pin);
            }
            pinDao.actualizarPin(pin);
        } catch (Exception e) {
            System.out.println("Error al actualizar la información de autenticación fallida");
            e.printStackTrace();
        }
    }

    /**
     * Unlike the failure path, exceptions here propagate to the caller. A null location skips the
     * location update, and only the PIN is saved.
     */
    public void autenticacionExitosa(AclPin pin, AclUbicacionLogin ubicLogin) throws Exception {
        AclPinDao pinDao = new AclPinDaoImpl(conexionBD);
        pin.setCanIntFallidos(0);
        pin.setUltConexion(Calendar.getInstance().getTime());
        pinDao.actualizarPin(pin);

        if (ubicLogin != null) {
            AclUbicacionLoginDao ubicLoginDao = new AclUbicacionLoginDaoImpl(conexionBD);
            ubicLogin.setActivo(Boolean.TRUE);
            ubicLoginDao.actualizarUbicacionLogin(ubicLogin);
        }
    }

    private void desbloquearUsuario15minDespues(AclPin pin) {
        System.out.println(">> Configurando tarea para desbloquear al usuario " + pin.getPinId() + " 15 minutos después");

        // 900000 milliseconds is 15 minutes, and schedule runs the task once after that delay.
        int MINUTE_15 = 900000;
        UnlockTimerTask task = new UnlockTimerTask(pin, conexionBD);
        // Each block creates its own Timer holding a single task.
        Timer timer = new Timer();
        timer.schedule(task, MINUTE_15);
    }


    private static class UnlockTimerTask extends TimerTask {
        private final AclPin pin;

        public UnlockTimerTask(AclPin pin, Connection conexionBD) {
            this.pin = pin;
        }

        @Override
        public void run() {
            // Stays null until the lookup succeeds, so the finally block closes only a connection
            // that was actually obtained.
            Connection conexionBD = null;
            try {
                System.out.println("Desbloqueando a al usuario " + pin.getPinId() + " 15 minutos después");
                // Se obtiene una conexion nueva del pool, la original puede estar cerrada
                InitialContext initContext = new InitialContext();
                Context envContext = (Context) initContext.lookup("java:/comp/env");
                DataSource ds = (DataSource) envContext.lookup("jdbc/Solicitud");
                conexionBD = ds.getConnection();

                AclPinDao pinDao = new AclPinDaoImpl(conexionBD);
                // Resets the counter as well as the state, so the user again gets the full number
                // of attempts.
                pin.setCanIntFallidos(0);
                pin.setEstado(AclPin.Estado.HABILITADO.toString());
                pinDao.actualizarPin(pin);

            } catch (Exception e) {
                System.out.println("Error al actualizar la información de desbloqueo de usuario 15 minutos después");
                e.printStackTrace();
            } finally {
                // La conexion se devuelve al pool
                try {
                    if (conexionBD != null)
                        conexionBD.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
