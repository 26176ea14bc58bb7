/*
 * Immutable record of an app version: its code, name, download address, file name, use flag,
 * update message and force-update flag. Equality, hashing and the text form all cover all seven
 * fields.
 */
package common;

import kotlin.jvm.internal.Intrinsics;

public final class AppVersionInfo {
    public final String downUrl;
    public final String fileName;
    public final boolean forceUpdate;
    public final String updateMsg;
    public final String useYn;
    public final int versionCode;
    public final String versionName;

    /**
     * versionName, downUrl and updateMsg are checked for null here; fileName and useYn are not, so
     * they may be null.
     */
    public AppVersionInfo(int versionCode, String versionName, String downUrl, String fileName, String useYn, String updateMsg, boolean forceUpdate) {
        Intrinsics.checkNotNullParameter(versionName, "versionName");
        Intrinsics.checkNotNullParameter(downUrl, "downUrl");
        Intrinsics.checkNotNullParameter(updateMsg, "updateMsg");
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downUrl = downUrl;
        this.fileName = fileName;
        this.useYn = useYn;
        this.updateMsg = updateMsg;
        this.forceUpdate = forceUpdate;
    }

    /**
     * Compares fields in declaration order and returns false at the first difference;
     * Intrinsics.areEqual treats two null fileName or useYn values as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppVersionInfo)) {
            return false;
        }
        AppVersionInfo appVersionInfo = (AppVersionInfo) obj;
        if (this.versionCode != appVersionInfo.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionName, appVersionInfo.versionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downUrl, appVersionInfo.downUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, appVersionInfo.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.useYn, appVersionInfo.useYn)) {
            return false;
        }
        if (Intrinsics.areEqual(this.updateMsg, appVersionInfo.updateMsg)) {
            return this.forceUpdate == appVersionInfo.forceUpdate;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from versionCode's hash times 31, folds in each string field with factor 31, and
        // adds forceUpdate's hash last. Every field that equals compares feeds in, so equal
        // objects hash alike.
        int hash = ((((((Integer.hashCode(this.versionCode) * 31 + this.versionName.hashCode()) * 31 + this.downUrl.hashCode()) * 31 + (this.fileName == null ? 0 : this.fileName.hashCode())) * 31 + (this.useYn == null ? 0 : this.useYn.hashCode())) * 31 + this.updateMsg.hashCode()) * 31);
        return Boolean.hashCode(this.forceUpdate) + hash;
    }

    @Override
    public final String toString() {
        // Produces AppVersionInfo(versionCode=..., versionName=..., downUrl=..., ...,
        // forceUpdate=...); each appendPairs call appends a value, the next label, the next value
        // and the label after that.
        StringBuilder sb2 = new StringBuilder("AppVersionInfo(versionCode=");
        sb2.append(this.versionCode);
        sb2.append(", versionName=");
        sb2.append(this.versionName);
        sb2.append(", downUrl=");
        sb2.append(this.downUrl).append(", fileName=").append(this.fileName).append(", useYn=");
        sb2.append(this.useYn).append(", updateMsg=").append(this.updateMsg).append(", forceUpdate=");
        return sb2.append(this.forceUpdate).append(")").toString();
    }
}
