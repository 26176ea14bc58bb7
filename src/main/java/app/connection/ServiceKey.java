/*
 * Identifies a service binding by name, the fixed package "com.google.android.gms" and a secure
 * flag. Instances serve as keys in the supervisor's connection map and as message objects, so
 * equals and hashCode must agree.
 */
package app.connection;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;

public final class ServiceKey {
    public final String name;
    public final String packageName;

    public final boolean isSecure;

    public ServiceKey(String name, boolean isSecure) {
        Preconditions.checkNotEmpty(name);
        this.name = name;
        Preconditions.checkNotEmpty("com.google.android.gms");
        this.packageName = "com.google.android.gms";
        this.isSecure = isSecure;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceKey)) {
            return false;
        }
        ServiceKey other = (ServiceKey) obj;
        // The null-to-null comparison always passes, so equality depends only on name, packageName
        // and isSecure.
        return Objects.equal(this.name, other.name) && Objects.equal(this.packageName, other.packageName) && Objects.equal((Object) null, (Object) null) && this.isSecure == other.isSecure;
    }

    @Override
    public final int hashCode() {
        // The null and 4225 entries are the same for every key, so only the fields compared in
        // equals change the hash.
        return Arrays.hashCode(new Object[]{this.name, this.packageName, null, 4225, Boolean.valueOf(this.isSecure)});
    }

    @Override
    public final String toString() {
        // toString returns the bare name.
        String str = this.name;
        if (str == null) {
            Preconditions.checkNotNull(null);
            throw null;
        }
        return str;
    }
}
