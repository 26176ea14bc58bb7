/*
 * One shared binding to the service named by a ServiceKey, fanning connect and disconnect events
 * out to every ServiceConnection in callbacks. state is 2 when unbound, 3 while a bind is pending
 * and 1 once connected. bind posts a delayed message 1 keyed by the ServiceKey as a timeout. The
 * connect and disconnect callbacks cancel it while holding supervisor.connections, the same lock
 * SupervisorHandler takes.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

import app.common.ConnectionStatus;
import app.stats.ConnectionBinder;
import app.strictmode.VmPolicyHelper;

public final class ServiceConnectionState implements ServiceConnection {

    /**
     * Its values are the ServiceConnection listeners that each event is forwarded to.
     */
    public final HashMap callbacks;
    public IBinder binder = null;

    public final ServiceKey key;
    public final ClientSupervisor supervisor;
    public int state;
    public ComponentName componentName = null;
    public boolean isBound;

    public ServiceConnectionState(ClientSupervisor supervisor, ServiceKey key) {
        this.supervisor = supervisor;
        this.key = key;

        this.callbacks = new HashMap();
        this.state = 2;
    }

    public final ConnectionStatus bind(String tag, Executor executor) {
        Intent intent;
        try {
            // If no intent can be built, the BindingException status is returned and state stays
            // as it was.
            intent = ServiceIntents.create(this.supervisor.context, this.key);
        } catch (BindingException e) {
            return e.status;
        }
        this.state = 3;
        // The current VM policy is saved here and restored in finally. On API 31 and above, a
        // VmPolicyHelper-configured copy is active only during bindService.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(VmPolicyHelper.configure(new StrictMode.VmPolicy.Builder(vmPolicy)).build());
        }
        try {
            ClientSupervisor supervisor = this.supervisor;
            ConnectionBinder connectionBinder = supervisor.connectionBinder;
            Context context = supervisor.context;
            ServiceKey key = this.key;
            // 4225 is passed as the bind flags, the same constant that appears in ServiceKey's
            // hash.
            boolean bound = connectionBinder.bindService(context, tag, intent, this, 4225, executor);
            this.isBound = bound;
            if (bound) {
                // bind timeout, handled by SupervisorHandler
                Message timeoutMessage = supervisor.handler.obtainMessage(1, key);
                // If state is still 3 when this message runs, SupervisorHandler treats the bind as
                // timed out.
                supervisor.handler.sendMessageDelayed(timeoutMessage, supervisor.bindTimeout);
                return ConnectionStatus.SUCCESS;
            }
            // The bind was refused, so state goes back to 2 and the method returns status 16.
            // unbindService throws IllegalArgumentException for a connection that was never
            // registered, which is why that exception is ignored.
            this.state = 2;
            try {
                supervisor.connectionBinder.unbindService(supervisor.context, this);
            } catch (IllegalArgumentException ignored) {
            }
            return new ConnectionStatus(16, null, null);
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect.
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ClientSupervisor supervisor = this.supervisor;
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, this.key);
            this.binder = iBinder;
            this.componentName = componentName;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.callbacks.values()) {
                connection.onServiceConnected(componentName, iBinder);
            }
            // state becomes 1 only after every listener has been told.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ClientSupervisor supervisor = this.supervisor;
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, this.key);
            this.binder = null;
            // The component name is kept even on disconnect, so a later timeout can reuse it.
            this.componentName = componentName;
            for (ServiceConnection connection : (Collection<ServiceConnection>) this.callbacks.values()) {
                connection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }
}
