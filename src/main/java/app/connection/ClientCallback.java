/*
 * Reports a connection outcome through client.i_2.a. Success passes ConnectionStatus.SUCCESS and
 * returns true; failure passes on the status it was given.
 */
package app.connection;

import android.os.Bundle;

import app.common.ConnectionStatus;

public final class ClientCallback extends AbstractClientCallback {
    public final com.google.android.gms.common.internal.a_2 client;
    public ClientCallback(com.google.android.gms.common.internal.a_2 client, int statusCode, Bundle bundle) {
        super(client, statusCode, bundle);
        this.client = client;
    }

    @Override
    public final boolean reportSuccess() {
        this.client.i_2.a(ConnectionStatus.SUCCESS);
        return true;
    }

    @Override
    public final void reportFailure(ConnectionStatus result) {
        // getClass throws NullPointerException if client is null.
        this.client.getClass();
        this.client.i_2.a(result);
        System.currentTimeMillis();
    }
}
