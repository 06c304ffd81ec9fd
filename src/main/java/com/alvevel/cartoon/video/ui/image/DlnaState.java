/*
 * Holds the shared casting state: controller status, the list of discovered renderers, the device
 * being cast to, and whether playback is active. Devices are matched by friendly name throughout,
 * so two renderers with the same name count as one. The list is copy-on-write, so a reader can
 * iterate it while the controller's worker adds or removes entries.
 */
package com.alvevel.cartoon.video.ui.image;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.Device;

public class DlnaState {
    // 0: control point not started, 1: started
    private int status;
    private List<Device> devices = new CopyOnWriteArrayList<>();
    private Device selectedDevice;
    private volatile boolean casting;

    public DlnaState() {
        status = 0;
    }

    /**
     * A device whose friendly name is already listed is skipped, so the first device seen under a
     * name is kept.
     */
    public void addDevice(Device device) {
        for (int i = 0; i < devices.size(); i++) {
            Device original = devices.get(i);
            if (original.getFriendlyName().equals(device.getFriendlyName())) {
                return;
            }
        }
        devices.add(device);
    }

    /**
     * The casting flag is not touched here.
     */
    public void reset() {
        status = 0;
        devices.clear();
        selectedDevice = null;
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCasting() {
        return casting;
    }

    /**
     * Removing the selected device also clears the selection and the casting flag, so the state no
     * longer reports a cast to a device that has gone.
     */
    public void removeDevice(Device device) {
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getFriendlyName().equals(device.getFriendlyName())) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < devices.size()) {
            Device original = devices.remove(index);
            if (selectedDevice != null) {
                if (original.getFriendlyName().equals(selectedDevice.getFriendlyName())) {
                    selectedDevice = null;
                    setCasting(false);
                }
            }
        }
    }

    public void setSelectedDevice(Device device) {
        selectedDevice = device;
    }

    public void setCasting(boolean casting) {
        this.casting = casting;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
