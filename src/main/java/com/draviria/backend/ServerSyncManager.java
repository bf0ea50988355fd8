package com.draviria.backend;

import com.draviria.Log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The game server's client: it sends the {@link ServerTask}s given to {@link #execute} one after another on a
 * thread of its own. Each request is POSTed to its URL resolved against the base URL, with the URL's query as a
 * form. A request that fails (no connection, or an answer that is not 2xx) is tried again after a pause, up to
 * the given number of retries; then it and the task's later requests, which are not sent, are reported failed.
 */
public class ServerSyncManager {

	private static final String TAG = "ServerSyncManager";
	private static final int TIMEOUT_MILLIS = 15000;

	private final URI baseUrl;
	private final int retries;
	private final long retryDelayMillis;
	private final BlockingQueue<ServerTask> tasks = new LinkedBlockingQueue<ServerTask>();

	public ServerSyncManager(String baseUrl, int retries, long retryDelayMillis) {
		this.baseUrl = URI.create(baseUrl);
		this.retries = retries;
		this.retryDelayMillis = retryDelayMillis;
		Thread thread = new Thread(this::runTasks, TAG);
		thread.setDaemon(true);
		thread.start();
	}

	public void execute(ServerTask task) {
		tasks.add(task);
	}

	private void runTasks() {
		try {
			while (true) {
				try {
					run(tasks.take());
				} catch (RuntimeException e) {
					Log.e(TAG, "task dropped: " + e);
				}
			}
		} catch (InterruptedException e) {
			Log.i(TAG, "stopped");
		}
	}

	private void run(ServerTask task) throws InterruptedException {
		boolean failed = false;
		for (ServerRequestParam param : task.params) {
			String answer = failed ? null : send(param);
			failed = answer == null;
			if (param.notifier == null)
				continue;
			if (failed)
				param.notifier.onGameServerRequestFailure();
			else
				param.notifier.onGameServerResponse(new GameResponse(answer));
		}
	}

	/** Returns the answer's body, or null when every try failed. */
	private String send(ServerRequestParam param) throws InterruptedException {
		String url = param.notifier == null ? param.url : param.notifier.updateUserAssetIdInUrl(param.url);
		for (int attempt = 0;; attempt++) {
			try {
				return post(url);
			} catch (IOException e) {
				Log.e(TAG, param.action + " " + url + " try " + (attempt + 1) + ": " + e);
				if (attempt == retries)
					return null;
				Thread.sleep(retryDelayMillis);
			}
		}
	}

	private String post(String url) throws IOException {
		int query = url.indexOf('?');
		HttpURLConnection connection = (HttpURLConnection) baseUrl.resolve(query < 0 ? url : url.substring(0, query)).toURL().openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write((query < 0 ? "" : url.substring(query + 1)).getBytes("UTF-8"));
			}
			int status = connection.getResponseCode();
			if (status / 100 != 2)
				throw new IOException("answered " + status);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
