// Stand-in for ViseBle (com.vise.baseble.core): a GATT service/characteristic/descriptor bound for one kind of operation.
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;

import com.vise.baseble.common.PropertyType;

import java.util.UUID;

public class BluetoothGattChannel {
    private final BluetoothGatt bluetoothGatt;
    private final PropertyType propertyType;
    private final UUID serviceUUID;
    private final UUID characteristicUUID;
    private final UUID descriptorUUID;

    private BluetoothGattChannel(Builder builder) {
        bluetoothGatt = builder.bluetoothGatt;
        propertyType = builder.propertyType;
        serviceUUID = builder.serviceUUID;
        characteristicUUID = builder.characteristicUUID;
        descriptorUUID = builder.descriptorUUID;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    /** Key that names this channel: property type and the three UUIDs. */
    public String getGattInfoKey() {
        return propertyType + "-" + serviceUUID + "-" + characteristicUUID + "-" + descriptorUUID;
    }

    public static class Builder {
        private BluetoothGatt bluetoothGatt;
        private PropertyType propertyType;
        private UUID serviceUUID;
        private UUID characteristicUUID;
        private UUID descriptorUUID;

        public Builder setBluetoothGatt(BluetoothGatt bluetoothGatt) {
            this.bluetoothGatt = bluetoothGatt;
            return this;
        }

        public Builder setPropertyType(PropertyType propertyType) {
            this.propertyType = propertyType;
            return this;
        }

        public Builder setServiceUUID(UUID serviceUUID) {
            this.serviceUUID = serviceUUID;
            return this;
        }

        public Builder setCharacteristicUUID(UUID characteristicUUID) {
            this.characteristicUUID = characteristicUUID;
            return this;
        }

        public Builder setDescriptorUUID(UUID descriptorUUID) {
            this.descriptorUUID = descriptorUUID;
            return this;
        }

        public BluetoothGattChannel builder() {
            return new BluetoothGattChannel(this);
        }
    }
}
