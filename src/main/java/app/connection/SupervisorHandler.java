/*
 * Handles supervisor messages whose obj is a ServiceKey. what 1 is a bind timeout and what 0
 * releases an idle connection; any other value returns false as unhandled. Both paths hold
 * supervisor.connections, so they cannot interleave with ServiceConnectionState's callbacks.
 */
package app.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class SupervisorHandler implements Handler.Callback {
    public final ClientSupervisor supervisor;
    public SupervisorHandler(ClientSupervisor managerServiceConnectionInterface) {
        this.supervisor = managerServiceConnectionInterface;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            ClientSupervisor supervisor = this.supervisor;
            synchronized (supervisor.connections) {
                ServiceKey key = (ServiceKey) message.obj;
                ServiceConnectionState connection = (ServiceConnectionState) supervisor.connections.get(key);
                // A stale timeout is ignored unless the connection is still binding (state 3).
                if (connection != null && connection.state == 3) {
                    String keyText = String.valueOf(key);
                    // The fresh Exception only adds a stack trace to the log.
                    Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(keyText), new Exception());
                    ComponentName componentName = connection.componentName;
                    if (componentName == null) {
                        key.getClass();
                        componentName = null;
                    }
                    // Without a component name from an earlier callback, one is built from the
                    // key's package with class name "unknown".
                    if (componentName == null) {
                        String packageName = key.packageName;
                        Checks.checkNotNull(packageName);
                        componentName = new ComponentName(packageName, "unknown");
                    }
                    // Going through the normal disconnect path notifies the listeners, cancels the
                    // timeout and sets state to 2.
                    connection.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
        ClientSupervisor unbindSupervisor = this.supervisor;
        synchronized (unbindSupervisor.connections) {
            ServiceKey unbindKey = (ServiceKey) message.obj;
            ServiceConnectionState idleConnection = (ServiceConnectionState) unbindSupervisor.connections.get(unbindKey);
            // The connection is released only if no listeners remain, so one that was
            // re-registered before this message ran survives.
            if (idleConnection != null && idleConnection.callbacks.isEmpty()) {
                if (idleConnection.isBound) {
                    ServiceKey connectionKey = idleConnection.key;
                    ClientSupervisor owner = idleConnection.supervisor;
                    // The pending timeout is cancelled first so it cannot fire for an entry that
                    // is about to be removed.
                    owner.handler.removeMessages(1, connectionKey);
                    owner.connectionBinder.unbindService(owner.context, idleConnection);
                    idleConnection.isBound = false;
                    idleConnection.state = 2;
                }
                // The entry leaves the map even when it was never bound.
                unbindSupervisor.connections.remove(unbindKey);
            }
        }
        return true;
    }
}
