// Stand-in for XSnow (com.vise.xsnow.event): the event bus BusManager hands out.
package com.vise.xsnow.event;

public interface IBus {
    void register(Object object);

    void unregister(Object object);

    void post(IEvent event);
}
