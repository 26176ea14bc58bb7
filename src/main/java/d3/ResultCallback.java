/*
 * Receives either a completion signal or a result given as an int code plus an object.
 */
package d3;

public interface ResultCallback {
    void onDone();

    void onResult(int i, Object obj);
}
