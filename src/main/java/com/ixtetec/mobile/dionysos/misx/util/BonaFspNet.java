package com.ixtetec.mobile.dionysos.misx.util;

import com.ixtetec.mobile.dionysos.misx.Config;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls one service of the dionysos server. The request is an HTTP POST of the form fields
 * system, service and data (the request JSON), UTF-8. The reply body is a JSON array of strings,
 * each one JSON message.
 */
public class BonaFspNet {

	/**
	 * Returns the reply messages in order in an array of at least 10 slots (and at least one more
	 * than the messages), unused slots null. Failures come back in element 0 as the code text:
	 * "-312" I/O error, "-311" malformed reply, "-313" out of memory, "-314" unsupported encoding.
	 * A timeout returns null.
	 */
	public static String[] transaction(String serverUrl, String system, String service, String requestJson) throws Exception {
		HttpURLConnection connection = null;
		try {
			String body = "system=" + URLEncoder.encode(system, "UTF-8")
					+ "&service=" + URLEncoder.encode(service, "UTF-8")
					+ "&data=" + URLEncoder.encode(requestJson, "UTF-8");

			connection = (HttpURLConnection) new URL(serverUrl).openConnection();
			connection.setConnectTimeout(Config.httpRequestTimeOut);
			connection.setReadTimeout(Config.httpReadTimeOut);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			OutputStream os = connection.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();

			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			is.close();

			Object reply = new JSONParser().parse(bos.toString("UTF-8"));
			if (!(reply instanceof JSONArray)) return error(Config.HANDLER_SAX_EXCEPTION);
			JSONArray messages = (JSONArray) reply;
			String[] result = new String[Math.max(10, messages.size() + 1)];
			for (int i = 0; i < messages.size(); i++) {
				result[i] = (String) messages.get(i);
			}
			return result;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return error(Config.HANDLER_UNSUPPORTED_ENCODING_EXCEPTION);
		} catch (IOException e) {
			e.printStackTrace();
			return error(Config.HANDLER_IO_EXCEPTION);
		} catch (ParseException e) {
			e.printStackTrace();
			return error(Config.HANDLER_SAX_EXCEPTION);
		} catch (ClassCastException e) {
			// A message in the array was not a string.
			e.printStackTrace();
			return error(Config.HANDLER_SAX_EXCEPTION);
		} catch (OutOfMemoryError e) {
			return error(Config.HANDLER_OUT_OF_MEMORY);
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	private static String[] error(int code) {
		String[] result = new String[10];
		result[0] = Integer.toString(code);
		return result;
	}
}
