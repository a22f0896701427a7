// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.DeviceDiscovery: a front and a back camera drawing a test frame, and a microphone.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceDiscovery {
    private final Context context;
    private List<Device> devices;
    private boolean released;

    public DeviceDiscovery(Context context) {
        this.context = context;
    }

    /**
     * Unlike the SDK, which lists the phone's actual cameras and microphones, this stub always
     * returns the same front camera, back camera and microphone.
     */
    public synchronized List<Device> listLocalDevices() {
        if (released) {
            throw new IllegalStateException("DeviceDiscovery has been released");
        }
        if (devices == null) {
            devices = Collections.unmodifiableList(Arrays.asList(
                    new Camera(context, new Device.Descriptor("0", "Front Camera", Device.Descriptor.DeviceType.CAMERA, Device.Descriptor.Position.FRONT, true)),
                    new Camera(context, new Device.Descriptor("1", "Back Camera", Device.Descriptor.DeviceType.CAMERA, Device.Descriptor.Position.BACK, false)),
                    new LocalDevice(new Device.Descriptor("2", "Microphone", Device.Descriptor.DeviceType.MICROPHONE, Device.Descriptor.Position.UNKNOWN, true))));
        }
        return devices;
    }

    public synchronized void release() {
        released = true;
        devices = null;
    }

    private static class LocalDevice implements Device {
        final Descriptor descriptor;

        LocalDevice(Descriptor descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        public Descriptor getDescriptor() {
            return descriptor;
        }
    }

    private static final class Camera extends LocalDevice implements ImageDevice {
        private static final float FRAME_WIDTH = 720f;
        private static final float FRAME_HEIGHT = 1280f;
        private final Context context;

        Camera(Context context, Descriptor descriptor) {
            super(descriptor);
            this.context = context;
        }

        @Override
        public View getPreviewView(BroadcastConfiguration.AspectMode aspectMode) {
            return new View(context) {
                private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                @Override
                protected void onDraw(Canvas canvas) {
                    float width = getWidth();
                    float height = getHeight();
                    RectF frame = new RectF(0, 0, width, height);
                    if (aspectMode != BroadcastConfiguration.AspectMode.NONE) {
                        float scale = aspectMode == BroadcastConfiguration.AspectMode.FILL
                                ? Math.max(width / FRAME_WIDTH, height / FRAME_HEIGHT)
                                : Math.min(width / FRAME_WIDTH, height / FRAME_HEIGHT);
                        frame.inset((width - FRAME_WIDTH * scale) / 2, (height - FRAME_HEIGHT * scale) / 2);
                    }
                    canvas.drawColor(Color.BLACK);
                    paint.setColor(Color.DKGRAY);
                    canvas.drawRect(frame, paint);
                    paint.setColor(Color.WHITE);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(frame.height() / 24);
                    canvas.drawText(descriptor.friendlyName, frame.centerX(), frame.centerY(), paint);
                }
            };
        }
    }
}
