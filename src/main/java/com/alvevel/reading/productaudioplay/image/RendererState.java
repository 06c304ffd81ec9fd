/*
 * Holds one controller's view of the network: a lifecycle int, renderers keyed by friendly name,
 * the device last cast to, and a playing flag. The device list is copy-on-write, so callers
 * iterating a returned list are not disturbed by additions or removals made on the controller's
 * thread.
 */
package com.alvevel.reading.productaudioplay.image;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.Device;

public class RendererState {
    /**
     * 0 at construction and after reset; the controller sets 1 once its control point starts.
     */
    private int state;
    private Device currentDevice;
    private volatile boolean playing;

    private List<Device> devices = new CopyOnWriteArrayList<>();

    public RendererState() {
        state = 0;
    }

    /**
     * Keeps the first device seen for each friendly name, so a later announcement under the same
     * name is ignored rather than replacing it.
     */
    public void addDevice(Device device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getFriendlyName().equals(device.getFriendlyName())) {
                return;
            }
        }
        devices.add(device);
    }

    /**
     * After reset, isCasting returns false because the current device is cleared.
     */
    public void reset() {
        state = 0;
        devices.clear();
        currentDevice = null;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Casting while a target device is chosen and playing on it; removing that device ends it.
     */
    public boolean isCasting() {
        return currentDevice != null && playing;
    }

    /**
     * Matches by friendly name, not identity; removing the device currently cast to clears it and
     * the playing flag, so isCasting turns false.
     */
    public void removeDevice(Device device) {
        int removeIndex = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getFriendlyName().equals(device.getFriendlyName())) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex < 0 || removeIndex >= devices.size()) {
            return;
        }

        Device rmDevice = devices.remove(removeIndex);
        if (null != currentDevice && rmDevice.getFriendlyName().equals(currentDevice.getFriendlyName())) {
            currentDevice = null;
            setPlaying(false);
        }
    }

    public void setCurrentDevice(Device currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setState(int state) {
        this.state = state;
    }
}
