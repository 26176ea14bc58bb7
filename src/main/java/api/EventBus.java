/*
 * Keeps one shared _events instance, and the events wrapper built around it, as static fields.
 */
package api;

public abstract class EventBus {
    public static final nd.i0_2 _events = nd.j0_2.a(0, 1, md.a_2.DROP_OLDEST);
    public static final nd.d0_2 events = new nd.d0_2(EventBus._events);
}
