/*
 * Discovers UPnP media renderers on the network, keeps them in a shared RendererState, and drives
 * a chosen renderer's AVTransport service to play or stop a URL. Control-point callbacks and
 * public calls both hand their work to one single-thread executor, so device-list changes,
 * lifecycle changes and control actions run one at a time in submission order. The lifecycle int
 * in RendererState must be 1, set only by a successful start(), before castToDevice,
 * refreshDevices or stopCast do any work. TransportState events from subscribed renderers update
 * the playing flag, and release() stops everything and shuts the executor, after which calls are
 * ignored.
 */
package com.alvevel.reading.productaudioplay.image;

import android.os.Handler;
import android.os.Looper;

import com.obvalia.utils.toast.ToastManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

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
     * Only devices whose reported type equals this string are added to or removed from the device
     * list.
     */
    public static String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static String INSTANCE_ID_ARG = "InstanceID";
    private static String AV_TRANSPORT_SERVICE = "urn:schemas-upnp-org:service:AVTransport:1";
    private static String DEFAULT_INSTANCE_ID = "0";

    private static String TRANSPORT_STATE_TAG = "TransportState";
    private static String VAL_ATTRIBUTE = "val";
    private static String STATE_STOPPED = "STOPPED";
    private static String STATE_PLAYING = "PLAYING";

    private StateListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handed out live through getPlayerState, so other threads read it while executor tasks change
     * it; its int state is 0 before start and after release, and 1 once the control point has
     * started.
     */
    private volatile RendererState playerState = new RendererState();

    /**
     * One worker thread runs every task from runAsync in order, so a cast, a stop and a device
     * change never interleave with each other.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private ControlPoint controlPoint;

    DlnaController(StateListener listener) {
        controlPoint = new ControlPoint();
        controlPoint.setExpiredDeviceMonitoringInterval(12);
        this.listener = listener;

        // Device callbacks arrive on the control point's threads and are moved onto the executor,
        // so this class changes RendererState only from executor tasks.
        controlPoint.addDeviceChangeListener(new DeviceChangeListener() {
            @Override
            public void deviceAdded(final Device device) {
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (!DEVICE_TYPE.equals(device.getDeviceType())) {
                            return;
                        }

                        playerState.addDevice(device);
                        notifyStateChanged();
                    }
                });
            }

            @Override
            public void deviceRemoved(final Device device) {
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (!DEVICE_TYPE.equals(device.getDeviceType())) {
                            return;
                        }

                        playerState.removeDevice(device);
                        notifyStateChanged();
                    }
                });
            }
        });
        // Every event value is parsed whatever its variable name; uuid, seq and varName are
        // ignored, and only a TransportState element inside the value has any effect.
        controlPoint.addEventListener(new EventListener() {
            @Override
            public void eventNotifyReceived(String uuid, long seq, String varName, final String value) {
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        parseTransportEvent(value);
                    }
                });
            }
        });
    }

    private void notifyStateChanged() {
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    /**
     * Walks the event XML with a pull parser, looking for a TransportState start tag and reading
     * its val attribute, so a value containing <TransportState val="PLAYING"/> marks the renderer
     * as playing and val="STOPPED" marks it stopped, while any other val leaves the flag
     * unchanged. A parse or read error is printed and ends the walk, but updates already queued
     * still run.
     */
    private void parseTransportEvent(String content) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(content));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (TRANSPORT_STATE_TAG.equals(name)) {
                            // Attributes are matched by name, so the position of val among them
                            // does not matter.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (VAL_ATTRIBUTE.equals(parser.getAttributeName(i))) {
                                    String value = parser.getAttributeValue(i);
                                    // The flag change is queued as a new task rather than applied
                                    // here, so it runs after this parse and after any task already
                                    // waiting.
                                    if (STATE_STOPPED.equals(value)) {
                                        runAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                playerState.setPlaying(false);
                                                notifyStateChanged();
                                            }
                                        });
                                    } else if (STATE_PLAYING.equals(value)) {
                                        runAsync(new Runnable() {
                                            @Override
                                            public void run() {
                                                playerState.setPlaying(true);
                                                notifyStateChanged();
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }

                eventType = parser.next();
            }

            parser.getAttributeCount();
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the lifecycle int and notifies the listener; callers run on the executor thread.
     */
    private void setPlayState(int state) {
        playerState.setState(state);
        notifyStateChanged();
    }

    /**
     * Once release() has shut the executor down, tasks are dropped without error, so every public
     * call made after release does nothing.
     */
    private void runAsync(Runnable runnable) {
        if (executor.isShutdown()) {
            return;
        }

        try {
            executor.submit(runnable);
        } catch (RejectedExecutionException e) {
            // The executor was shut down after the check above; drop the task.
        }
    }

    /**
     * Ampersands are replaced first so the entities added by the later replacements are not
     * escaped twice, e.g. "a?x=1&y=<2>" becomes "a?x=1&amp;y=&lt;2&gt;". A null text returns null.
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Posted to the main looper because the toast must be shown there; this is the one path where
     * the listener is notified from the main thread rather than from the executor.
     */
    private void postError(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyStateChanged();
                ToastManager.showLong(msg);
            }
        });
    }

    /**
     * Queued behind any pending work, so casts or stops already submitted run first; shutting the
     * executor down from inside its own last task makes later runAsync calls drop their tasks.
     */
    void release() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                controlPoint.stop();
                setPlayState(0);
                playerState.reset();
                executor.shutdownNow();
            }
        });
    }

    /**
     * Returns the shared live object, not a snapshot, so its fields can change between reads.
     */
    RendererState getPlayerState() {
        return playerState;
    }


    /**
     * Looks up the renderer by friendly name, subscribes to its AVTransport events so later
     * TransportState changes reach the event listener, sends SetAVTransportURI with DIDL-Lite
     * metadata, then sends Play. The playing flag is not set here; it changes only when the
     * renderer reports a TransportState. Each missing piece posts the same error message and
     * stops.
     */
    void castToDevice(final String deviceName, final String url) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (playerState.getState() != 1) {
                    postError("投屏失败");
                    return;
                }

                // Every action in this class addresses AVTransport instance "0".
                String id = DEFAULT_INSTANCE_ID;
                List<Device> devices = playerState.getDevices();
                if (null == devices) {
                    postError("投屏失败");
                    return;
                }

                Device device = null;
                // The first device whose friendly name equals deviceName is used; addDevice
                // already keeps at most one device per friendly name.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getFriendlyName().equals(deviceName)) {
                        device = devices.get(i);
                        break;
                    }
                }

                if (null == device) {
                    postError("投屏失败");
                    return;
                }

                Service AVTransport = device.getService(AV_TRANSPORT_SERVICE);
                if (null == AVTransport) {
                    postError("投屏失败");
                    return;
                }

                // Retry the subscription once before giving up
                if (!controlPoint.subscribe(AVTransport)) {
                    if (!controlPoint.subscribe(AVTransport)) {
                        postError("投屏失败");
                        return;
                    }
                }

                Action setUri = AVTransport.getAction("SetAVTransportURI");

                if (null == setUri) {
                    postError("投屏失败");
                    return;
                }

                setUri.setArgumentValue(INSTANCE_ID_ARG, id);
                setUri.setArgumentValue("CurrentURI", url);
                // Describes one video item whose res element carries the URL and an mp4 http-get
                // protocolInfo; the title and creator are fixed text.
                String metaData = "<?xml version=\"1.0\"?>\n" +
                        "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
                        "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" " +
                        "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:sec=\"http://www.sec.co.kr/\">\n" +
                        "<item id=\"f-0\" parentID=\"0\" restricted=\"0\">\n" +
                        "    <dc:title>Video</dc:title>\n" +
                        "    <dc:creator>Anonymous</dc:creator>\n" +
                        "    <upnp:class>object.item.videoItem</upnp:class>\n" +
                        "    <res protocolInfo=\"http-get:*:video/mp4:DLNA.ORG_OP=01;DLNA.ORG_CI=0;" +
                        "DLNA.ORG_FLAGS=01700000000000000000000000000000\">%s</res>\n" +
                        "</item>\n" +
                        "</DIDL-Lite>";

                // The XML-escaped url replaces the single %s inside res. Because metaData is the format
                // string, any % in the url is not interpreted.
                setUri.setArgumentValue("CurrentURIMetaData", String.format(metaData, escapeXml(url)));
                // If SetAVTransportURI fails, the cast ends silently without an error message and
                // without changing the current device.
                if (setUri.postControlAction()) {
                    Action play = AVTransport.getAction("Play");
                    if (null == play) {
                        postError("投屏失败");
                        return;
                    }
                    play.setArgumentValue(INSTANCE_ID_ARG, id);
                    play.setArgumentValue("Speed", 1);
                    play.postControlAction();
                    // Recorded even if Play fails, because Play's result is not checked; stopCast
                    // and removeDevice rely on this reference.
                    playerState.setCurrentDevice(device);
                }
            }
        });
    }

    /**
     * Works only while started; expired entries are pruned first, and renderers that answer the
     * new search come back through deviceAdded.
     */
    void refreshDevices() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (playerState.getState() == 1) {
                    controlPoint.removeExpiredDevices();
                    controlPoint.search();
                }
            }
        });
    }

    /**
     * Runs only from state 0, so repeated calls do nothing once started; if the control point
     * fails to start, the state stays 0 with no notification, so start can be called again.
     */
    public void start() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                if (playerState.getState() != 0) {
                    return;
                }

                if (!controlPoint.start()) {
                    return;
                }

                setPlayState(1);
            }
        });
    }

    /**
     * The finally block also runs on each early return, so the playing flag is cleared and the
     * listener notified even when not started or when no device or Stop action exists. The current
     * device is kept, and Stop's result is not checked.
     */
    void stopCast() {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    if (playerState.getState() != 1) {
                        return;
                    }

                    String id = DEFAULT_INSTANCE_ID;
                    Device device = playerState.getCurrentDevice();
                    if (null == device) {
                        postError("");
                        return;
                    }
                    Service AVTransport = device.getService(AV_TRANSPORT_SERVICE);
                    if (null == AVTransport) {
                        return;
                    }

                    Action stop = AVTransport.getAction("Stop");
                    if (null == stop) {
                        return;
                    }

                    stop.setArgumentValue(INSTANCE_ID_ARG, id);
                    stop.postControlAction();
                } finally {
                    playerState.setPlaying(false);
                    notifyStateChanged();
                }
            }
        });
    }

    /**
     * Carries no data; listeners read the new values from getPlayerState.
     */
    public interface StateListener {
        void onStateChanged();
    }
}
