// Stand-in for XSnow (com.vise.xsnow.event): marker of an event posted on the BusManager bus.
package com.vise.xsnow.event;

public interface IEvent {
}
