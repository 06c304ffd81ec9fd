/*
 * Drives a UPnP control point that discovers MediaRenderer devices, sends a video URL to one of
 * them through its AVTransport service, and tracks whether it is playing. Discovery callbacks,
 * transport events and the start, search, castTo, stopPlayback and stop calls all queue their work
 * on one single-thread executor, so DlnaState changes are applied one at a time in submission
 * order. After each change the DevicesListener is called from that worker thread; only the error
 * toast is posted to the main thread. start must run before search or castTo do anything, since
 * both require status 1. stop shuts the executor down, and every later call is dropped.
 */
package com.alvevel.cartoon.video.ui.image;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvalia.utils.toast.ToastManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.event.EventListener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DlnaController {
    /**
     * Compared exactly against each discovered device's type; devices of any other type never
     * enter the state.
     */
    public static String MEDIA_RENDERER_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static String INSTANCE_ID_ARG = "InstanceID";
    private static String AV_TRANSPORT_TYPE = "urn:schemas-upnp-org:service:AVTransport:1";
    /**
     * Sent as the AVTransport instance id in every action, so only instance "0" on a renderer is
     * ever addressed.
     */
    private static String DEFAULT_INSTANCE = "0";
    private static String TRANSPORT_STATE_KEY="TransportState";
    private static String VALUE_ATTR = "val";
    private static String STATE_STOPPED = "STOPPED";
    private static String STATE_PLAYING = "PLAYING";
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The same object for the controller's whole life; stop resets its fields rather than
     * replacing it.
     */
    private volatile DlnaState state = new DlnaState();
    /**
     * One worker thread runs control-point calls and state updates strictly in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ControlPoint controlPoint = new ControlPoint();

    private DevicesListener listener;

    DlnaController(DevicesListener listener) {
        // Sets how often the control point checks for devices that stopped announcing; search
        // relies on this when it prunes expired devices.
        controlPoint.setExpiredDeviceMonitoringInterval(12);
        this.listener = listener;
        controlPoint.addDeviceChangeListener(new DeviceChangeListener() {
            @Override
            public void deviceAdded(final Device device) {
                // Discovery callbacks arrive on the control point's own threads; moving the work
                // onto the worker keeps adds and removes in order with the other state changes.
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (MEDIA_RENDERER_TYPE.equals(device.getDeviceType())) {
                            state.addDevice(device);
                            notifyListener();
                        }
                    }
                });
            }

            @Override
            public void deviceRemoved(final Device device) {
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (MEDIA_RENDERER_TYPE.equals(device.getDeviceType())) {
                            state.removeDevice(device);
                            notifyListener();
                        }
                    }
                });
            }
        });

        controlPoint.addEventListener(new EventListener() {
            @Override
            public void eventNotifyReceived(String uuid, long seq, final String name, final String value) {
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        parseTransportState(value);
                    }
                });
            }
        });
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onDevicesChanged();
        }
    }

    /**
     * Scans the XML for TransportState elements and reads their val attribute. For example,
     * val="PLAYING" queues casting=true and "STOPPED" queues casting=false, while any other value
     * such as "PAUSED_PLAYBACK" changes nothing. A parse error is printed and leaves the state as
     * it was.
     */
    private void parseTransportState(String xml) {
        try {
            XmlPullParserFactory factory= XmlPullParserFactory.newInstance();
            XmlPullParser pullParser=factory.newPullParser();
            pullParser.setInput(new StringReader(xml));
            int eventType=pullParser.getEventType();
            while (eventType!=XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String stateKey = pullParser.getName();
                        if (TRANSPORT_STATE_KEY.equals(stateKey)) {
                            for (int i = 0; i < pullParser.getAttributeCount(); i++) {
                                String attrName = pullParser.getAttributeName(i);
                                if (VALUE_ATTR.equals(attrName)) {
                                    String val = pullParser.getAttributeValue(i);
                                    if (STATE_STOPPED.equals(val)) {
                                        // The update is queued behind the task already running, so
                                        // it lands after any commands that were waiting ahead of
                                        // it.
                                        runOnWorker(new Runnable() {
                                            @Override
                                            public void run() {
                                                state.setCasting(false);
                                                notifyListener();
                                            }
                                        });
                                    } else if (STATE_PLAYING.equals(val)) {
                                        runOnWorker(new Runnable() {
                                            @Override
                                            public void run() {
                                                state.setCasting(true);
                                                notifyListener();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                pullParser.next();
                eventType=pullParser.getEventType();
            }
            pullParser.getAttributeCount();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the status and calls the listener in one step; start uses it with 1 and stop with 0.
     */
    private void updateStatus(int status) {
        state.setStatus(status);
        notifyListener();
    }

    /**
     * Once the executor is shut down, submissions are dropped without any error, so every command
     * becomes a no-op.
     */
    private void runOnWorker(Runnable runnable) {
        if (!executor.isShutdown()) {
            executor.submit(runnable);
        }
    }

    /**
     * The toast needs the main looper. The listener is also called there, so observers get a
     * callback even though the state did not change.
     */
    private void showError(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener();
                ToastManager.showLong(msg);
            }
        });
    }

    /**
     * Shutdown runs as the last queued task, so commands submitted before stop still run first.
     * Afterwards the executor is gone and start can no longer restart this controller.
     */
    void stop() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                controlPoint.stop();
                updateStatus(0);
                state.reset();
                executor.shutdownNow();
            }
        });
    }

    DlnaState getState() {
        return state;
    }

    /**
     * The steps are: require status 1, find the discovered device with that exact friendly name,
     * require its AVTransport service, and subscribe so TransportState events arrive. Then it
     * sends SetAVTransportURI with DIDL-Lite metadata, followed by Play at speed 1. Each missing
     * piece shows the failure toast and stops the task. The device becomes selected only when
     * SetAVTransportURI succeeds, and casting becomes true only later, when a PLAYING event
     * arrives.
     */
    void castTo(final String name, final String url) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (state.getStatus() != 1) {
                    showError("投屏失败");
                    return;
                }
                String instanceId = DEFAULT_INSTANCE;
                List<Device> devices = state.getDevices();

                if (devices == null) {
                    showError("投屏失败");
                    return;
                }
                Device dev = null;
                // The first device whose friendly name equals name wins; DlnaState.addDevice keeps
                // names unique, so at most one can match.
                for (int i = 0; i < devices.size(); i++) {
                    Device device = devices.get(i);
                    if (device.getFriendlyName().equals(name)) {
                        dev = device;
                        break;
                    }
                }

                if (dev == null) {
                    showError("投屏失败");
                    return;
                }
                Service transport = dev.getService(AV_TRANSPORT_TYPE);
                if (transport == null) {
                    showError("投屏失败");
                    return;
                }
                // One retry before giving up on the subscription
                if (!controlPoint.subscribe(transport)) {
                    if (!controlPoint.subscribe(transport)) {
                        showError("投屏失败");
                        return;
                    }
                }
                Action uriAction = transport.getAction("SetAVTransportURI");
                if (uriAction == null) {
                    showError("投屏失败");
                    return;
                }
                uriAction.setArgumentValue(INSTANCE_ID_ARG, instanceId);
                uriAction.setArgumentValue("CurrentURI", url);
                // The URL goes out both as CurrentURI and, HTML-escaped, inside the res element,
                // so characters such as & in a query string keep the metadata valid XML. The
                // metadata always declares an mp4 video item.
                uriAction.setArgumentValue("CurrentURIMetaData", String.format("<?xml version=\"1.0\"?>\n" +
                        "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:sec=\"http://www.sec.co.kr/\">\n" +
                        "<item id=\"f-0\" parentID=\"0\" restricted=\"0\">\n" +
                        "    <dc:title>Video</dc:title>\n" +
                        "    <dc:creator>Anonymous</dc:creator>\n" +
                        "    <upnp:class>object.item.videoItem</upnp:class>\n" +
                        "    <res protocolInfo=\"http-get:*:video/mp4:DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000\">%s</res>\n" +
                        "</item>\n" +
                        "</DIDL-Lite>", TextUtils.htmlEncode(url)));
                // If SetAVTransportURI is not accepted, no toast is shown and the selected device
                // stays as it was.
                if (uriAction.postControlAction()) {
                    Action playAction = transport.getAction("Play");
                    if (playAction == null) {
                        showError("投屏失败");
                        return;
                    }
                    playAction.setArgumentValue(INSTANCE_ID_ARG, instanceId);
                    playAction.setArgumentValue("Speed", 1);
                    playAction.postControlAction();
                    state.setSelectedDevice(dev);
                }
            }
        });
    }

    /**
     * Does nothing until start has set status 1. Expired devices are pruned before the new search,
     * so renderers that left drop out of the list.
     */
    void search() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {

                if(state.getStatus() == 1)
                {
                    controlPoint.removeExpiredDevices();
                    controlPoint.search();
                }
            }
        });
    }

    /**
     * Ignored unless the status is 0. If the control point fails to start, the status stays 0 and
     * no listener is called, so a later start can try again.
     */
    public void start() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (state.getStatus() != 0) {
                    return;
                }
                if (!controlPoint.start()) {
                    return;
                }
                updateStatus(1);
            }
        });
    }

    /**
     * The finally block clears casting and calls the listener on every path, including each early
     * return. The UI therefore leaves the casting state even when no Stop action could be sent.
     */
    void stopPlayback() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    if (state.getStatus() != 1) {
                        return;
                    }
                    String instanceId = DEFAULT_INSTANCE;
                    Device dev = state.getSelectedDevice();

                    if (dev == null) {
                        showError("");
                        return;
                    }
                    Service transport = dev.getService(AV_TRANSPORT_TYPE);

                    if (transport == null) {
                        return;
                    }
                    Action action = transport.getAction("Stop");

                    if (action == null) {
                        return;
                    }
                    action.setArgumentValue(INSTANCE_ID_ARG, instanceId);
                    action.postControlAction();
                } finally {
                    state.setCasting(false);
                    notifyListener();
                }
            }
        });
    }

    public interface DevicesListener {
        void onDevicesChanged();
    }
}
