/*
 * Turns HttpClient network callbacks into log events with a JSON string payload, written through
 * the inherited logWithExtra. DNS lookups become event 1001 and HTTP outcomes become event 1003.
 * The constructor registers the instance as HttpClient's network listener. Each callback forwards
 * to a public log method with a null ErrorInfo, and those methods can also be called directly with
 * one. The three HTTP methods read and remove the call's entry in HttpClient.callStartTimes to add
 * a wait time. Only the body-parse and connection-error paths also pass the JSON to the optional
 * ResultListener, and any exception while building an event is logged through Logger2 and the
 * event is dropped.
 */
package analytics.report;

import android.content.Context;
import android.text.TextUtils;

import analytics.report.AnalyticsReporter.ResultListener;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpClient.NetworkListener;
import com.obvalia.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEventLogger extends BuriedLogger implements NetworkListener {
	/**
	 * Event ids handed to logWithExtra: DNS lookups use 1001, and the response, body-parse and
	 * connection-error paths all share 1003.
	 */
	private final int EVENT_DNS_RESULT = 1001;
	private final int EVENT_HTTP_REQUEST = 1003;

	/**
	 * Optional. It receives the same JSON string from logAppError and logConnectionError, and is
	 * not called for plain responses or DNS lookups.
	 */
	private ResultListener listener;

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	public HttpEventLogger(Context context, int appId, LogStrategy strategy, File dbPath, LogSender sender) {
		super(context, appId, strategy, dbPath, sender);
		HttpClient.setNetworkListener(this);
	}

	@Override
	public void onDnsLookup(String host, List<InetAddress> addresses, int elapsed, String exception, String family) {
		logDnsInfo(host, addresses, elapsed, exception, family, null);
	}

	public void logDnsInfo(String host, List<InetAddress> addresses, int elapsed, String exception, String family, ErrorInfo error) {
		try {
			JSONObject json = new JSONObject();
			json.put("domain", host);
			// The ip array is left out when the lookup returned no addresses, and null entries in
			// the list are skipped.
			if (addresses != null && addresses.size() > 0){
				JSONArray ips = new JSONArray();
				for (int i = 0; i < addresses.size(); i++) {
					InetAddress address = addresses.get(i);
					if (address != null) {
						ips.put(address.getHostAddress());
					}
				}
				json.put("ip", ips);
			}
			json.put("elapsed", elapsed);
			json.put("service", family);
			// err is written only for a non-empty exception message.
			if (exception != null && exception.length() > 0){
				json.put("err", exception);
			}
			logWithExtra(EVENT_DNS_RESULT, json.toString(), error);
		} catch (Exception e) {
			Logger2.error("logDnsInfo, exception:" + e.getMessage());
		}
	}

	@Override
	public void onResponse2(Call call, Response response, Connection connection, int bytesRead) {
		logHttpException(call, response, connection, bytesRead, null);
	}

	public void logHttpException(Call call, Response response, Connection connection, int bytesRead, ErrorInfo error) {
		try {
			String url = response.request().url().toString();
			InetAddress address = null;
			int port = 0;
			// Without a socket the address stays null, so the event reports "unknown" with port 0.
			if (connection != null && connection.socket() != null) {
				address = connection.socket().getInetAddress();
				port = connection.socket().getPort();
			}
			String ip = address == null ? "unknown" : address.getHostAddress();
			// Sizes default to -1 when the Content-Length header is absent. A non-numeric header
			// throws NumberFormatException, which the generic catch logs, dropping the whole
			// event.
			int reqSize = -1;
			String reqSizeStr = response.request().header("Content-Length");
			if (reqSizeStr != null && reqSizeStr.length() > 0) {
				reqSize = Integer.parseInt(reqSizeStr);
			}

			int rspSize = -1;
			String rspSizeStr = response.header("Content-Length");
			if (rspSizeStr != null && rspSizeStr.length() > 0) {
				rspSize = Integer.parseInt(rspSizeStr);
			}

			// A positive count of bytes actually read overrides the response's declared length.
			if (bytesRead > 0) {
				rspSize = bytesRead;
			}

			int code = response.code();
			long begin = response.sentRequestAtMillis();
			// Time between sending and receiving: sent at 1250 ms and received at 1400 ms give
			// elapsed 150.
			int elapsed = (int) (response.receivedResponseAtMillis() - begin);
			long start = -1;
			// The start entry is removed once read so the map does not keep the finished call.
			// With start 1000 and sent 1250 the waittime is 250, and it is left out when no start
			// was recorded.
			if (HttpClient.callStartTimes.containsKey(call)){
				start = HttpClient.callStartTimes.get(call);
				HttpClient.callStartTimes.remove(call);
			}

			JSONObject json = new JSONObject();
			String xTmeta = response.header("weldalor-trace-id");
			if (!TextUtils.isEmpty(xTmeta)) {
				json.put("traceid", xTmeta);
			}
			json.put("url", url);
			json.put("ip", ip);
			json.put("port", port);
			json.put("requestsize", reqSize);
			json.put("responsesize", rspSize);
			json.put("status", code);
			json.put("elapsed", elapsed);
			if (start > 0){
				json.put("waittime", begin - start);
			}
			logWithExtra(EVENT_HTTP_REQUEST, json.toString(), error);
		} catch (JSONException e) {
			Logger2.error("logHttpException: " + e.getMessage());
		} catch (Exception e) {
			Logger2.error("logHttpException: " + e.getMessage());
		}
	}

	@Override
	public void onBodyParsed(Call call, Response response, int size, String exception) {
		logAppError(call, response, size, exception, null);
	}

	public void logAppError(Call call, Response response, int size, String exception, ErrorInfo error) {
		try {

			// A missing message is reported as "unknown", so apperr is present in every event from
			// this method.
			if (exception == null){
				exception = "unknown";
			}

			String url = response.request().url().toString();

			int reqSize = -1;
			String reqSizeStr = response.request().header("Content-Length");
			if (reqSizeStr != null && reqSizeStr.length() > 0) {
				reqSize = Integer.parseInt(reqSizeStr);
			}

			int rspSize = -1;
			String rspSizeStr = response.header("Content-Length");
			if (rspSizeStr != null && rspSizeStr.length() > 0) {
				rspSize = Integer.parseInt(rspSizeStr);
			}

			if (size > 0) {
				rspSize = size;
			}

			int code = response.code();
			long begin = response.sentRequestAtMillis();
			int elapsed = (int) (response.receivedResponseAtMillis() - begin);
			long start = -1;
			if (HttpClient.callStartTimes.containsKey(call)){
				start = HttpClient.callStartTimes.get(call);
				HttpClient.callStartTimes.remove(call);
			}

			JSONObject json = new JSONObject();
			String xTmeta = response.header("weldalor-trace-id");
			if (!TextUtils.isEmpty(xTmeta)) {
				json.put("traceid", xTmeta);
			}
			json.put("url", url);
			json.put("requestsize", reqSize);
			json.put("responsesize", rspSize);
			json.put("status", code);
			json.put("elapsed", elapsed);
			json.put("apperr", exception);
			if (start > 0){
				json.put("waittime", begin - start);
			}
			logWithExtra(EVENT_HTTP_REQUEST, json.toString(), error);
			// The listener is notified only after the event is logged, and an exception it throws
			// is caught below and logged like a build failure.
			if (listener != null){
				listener.onResult(json.toString());
			}
		} catch (JSONException e) {
			Logger2.error("logAppError JSONException: " + e.getMessage());
		} catch (Exception e) {
			Logger2.error("logAppError Exception: " + e.getMessage());
		}
	}

	@Override
	public void onError(long sent, Call call, Request request, Connection connection, int elapsed, IOException exception) {
		logConnectionError(sent, call, request, connection, elapsed, exception, null);
	}

	public void logConnectionError(long sent, Call call, Request request, Connection connection, int elapsed, IOException exception, ErrorInfo error) {
		try {
			// There is no response on this path, so url and Content-Length come from the request
			// and no status or response size is written.
			String url = request.url().toString();
			InetAddress address = null;
			int port = 0;
			if (connection != null && connection.socket() != null) {
				address = connection.socket().getInetAddress();
				port = connection.socket().getPort();
			}

			String ip = address == null ? "unknown" : address.getHostAddress();
			int reqSize = -1;
			String reqSizeStr = request.header("Content-Length");
			if (reqSizeStr != null && reqSizeStr.length() > 0) {
				reqSize = Integer.parseInt(reqSizeStr);
			}

			long start = -1;
			if (HttpClient.callStartTimes.containsKey(call)){
				start = HttpClient.callStartTimes.get(call);
				HttpClient.callStartTimes.remove(call);
			}

			JSONObject json = new JSONObject();
			json.put("url", url);
			json.put("ip", ip);
			json.put("port", port);
			json.put("requestsize", reqSize);
			json.put("elapsed", elapsed);
			json.put("err", exception.getMessage());
			if (start > 0){
				// The wait time here uses the sent time passed in by the caller rather than a
				// response timestamp.
				json.put("waittime", sent - start);
			}
			logWithExtra(EVENT_HTTP_REQUEST, json.toString(), error);
			if (listener != null){
				listener.onResult(json.toString());
			}
		} catch (JSONException e1) {
			Logger2.error("logConnectionError, JSONException:" + e1.getMessage());
		} catch (Exception e){
			Logger2.error("logConnectionError, exception:" + e.getMessage());
		}
	}

}
