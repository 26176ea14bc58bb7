/*
 * Immutable carrier of one AppSettings value, read by MultiTypeDelegate's set-based constructor.
 */
package app.reporting;

import preferences.AppSettings;

public final class SettingsHolder {
    public final AppSettings getSettings;

    public SettingsHolder(AppSettings getSettings) {
        this.getSettings = getSettings;
    }
}
