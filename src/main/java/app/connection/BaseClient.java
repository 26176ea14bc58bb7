/*
 * Abstract base joining StubBase and BinderCallbacks, built with StubBase(null, 0).
 */
package app.connection;

import app.binder.StubBase;

public abstract class BaseClient extends StubBase implements BinderCallbacks {

    public static final int DEFAULT_VALUE = 0;

    protected BaseClient() {
        super(null, 0);
    }
}
