/*
 * Immutable pair of an int code and a payload, built only through buildEvent; RxBus.register
 * matches subscribers against the code.
 */
package general.smart.common.rxbus;

public class RxEvent<T> {

    private T EventMsg;
    private int EventCOD;

    private RxEvent() {
    }

    public static <O> RxEvent<O> buildEvent(int eventCod, O eventMsg) {
        RxEvent<O> event = new RxEvent<>();
        event.EventCOD = eventCod;
        event.EventMsg = eventMsg;
        return event;
    }

    public int getEventCOD() {
        return EventCOD;
    }

    public T getEventMsg() {
        return EventMsg;
    }
}
