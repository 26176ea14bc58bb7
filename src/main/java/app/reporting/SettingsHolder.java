/*
 * Immutable carrier of one AppSettings value, read by MultiTypeDelegate's set-based constructor.
 */
package app.reporting;

import com.google.firebase.inject.Provider;

public final class SettingsHolder {
    public final Provider getSettings;

    public SettingsHolder(Provider getSettings) {
        this.getSettings = getSettings;
    }
}
