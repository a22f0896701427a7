// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.Device.
package com.amazonaws.ivs.broadcast;

public interface Device {
    Descriptor getDescriptor();

    class Descriptor {
        public final String deviceId;
        public final String friendlyName;
        public final DeviceType type;
        public final Position position;
        public final boolean isDefault;

        Descriptor(String deviceId, String friendlyName, DeviceType type, Position position, boolean isDefault) {
            this.deviceId = deviceId;
            this.friendlyName = friendlyName;
            this.type = type;
            this.position = position;
            this.isDefault = isDefault;
        }

        public enum DeviceType {
            CAMERA,
            MICROPHONE
        }

        public enum Position {
            UNKNOWN,
            FRONT,
            BACK
        }
    }
}
