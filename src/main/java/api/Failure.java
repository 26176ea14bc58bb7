/*
 * Describes a failed API call by its HTTP status, its parsed problem body and its exception, where
 * the problem and the exception may each be null. getAuthErrorCode maps the problem's error code
 * through AuthErrorCode.fromRaw. Equality, hashing and the text form all use the same three
 * fields.
 */
package api;

import app.sfin.common.network.dto.ApiProblem;
import app.sfin.common.network.dto.AuthErrorCode;

import kotlin.jvm.internal.Intrinsics;

public final class Failure extends ApiResult {
    public final int httpStatus;
    public final ApiProblem problem;
    public final Throwable throwable;

    public Failure(int httpStatus, ApiProblem problem, Exception throwable) {
        this.httpStatus = httpStatus;
        this.problem = problem;
        this.throwable = throwable;
    }

    public final AuthErrorCode getAuthErrorCode() {
        AuthErrorCode.Companion companion = AuthErrorCode.Companion;
        ApiProblem apiProblem = this.problem;
        // A null problem passes null to fromRaw instead of throwing.
        return companion.fromRaw(apiProblem != null ? apiProblem.getErrorCode() : null);
    }

    // httpStatus -1 means no HTTP response was received
    public final boolean isNetworkFailure() {
        return this.httpStatus == -1;
    }

    @Override
    public final boolean equals(Object object) {
        // The same instance is equal at once; otherwise the other object must be a Failure with
        // the same status, and its problem and throwable must pass zc.i.a.
        if (this != object) {
            if (!(object instanceof Failure)) {
                return false;
            }
            Failure failure = (Failure) object;
            if (!(this.httpStatus == failure.httpStatus && Intrinsics.areEqual(this.problem, failure.problem) && Intrinsics.areEqual(this.throwable, failure.throwable))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses a multiplier of 31, with null counting as 0; status 404 with no problem and no
        // throwable gives 404 * 31 * 31 = 388244.
        int hashCode = Integer.hashCode(this.httpStatus) * 31;
        ApiProblem apiProblem = this.problem;
        hashCode = (hashCode + (apiProblem == null ? 0 : apiProblem.hashCode())) * 31;
        Throwable th = this.throwable;
        return hashCode + (th != null ? th.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Failure(httpStatus=");
        stringBuilder.append(this.httpStatus);
        stringBuilder.append(", problem=");
        stringBuilder.append(this.problem);
        stringBuilder.append(", throwable=");
        stringBuilder.append(this.throwable);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
