// Stand-in for ViseBle (com.vise.baseble.common): kind of a bound GATT channel.
package com.vise.baseble.common;

public enum PropertyType {
    PROPERTY_READ, PROPERTY_WRITE, PROPERTY_NOTIFY, PROPERTY_INDICATE
}
