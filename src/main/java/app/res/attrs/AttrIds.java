/*
 * Holds a single attribute resource id in an array.
 */
package app.res.attrs;

public abstract class AttrIds {
    public static final int[] attrs = {2130969744};
}
