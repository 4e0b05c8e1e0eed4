/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface, so page script can make
 * HTTP requests, call native encryption and decryption, convert Base64 text between charsets,
 * cache scripts in app storage and prompt the user for the text shown in an image. Network methods
 * use the shared HttpClientWrapper and always return a string: failures become text such as
 * "TIMEOUT:..." or "OPEN_URL_ERROR:..." instead of exceptions, so script must check prefixes. The
 * image flow needs an order of calls: httpReqImg clears imgText and fetches the bytes, then a
 * dialog stores the typed answer, which GetImageText hands out once. Completion and progress
 * reports from script are passed to runnables, either posted to the given Handler or run on new
 * threads, depending on the backTask flag.
 */
package com.obvatra.IFTCrypto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.security.cert.X509Certificate;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvatra.IFTCrypto.cert.HttpClientWrapper;

public class InfoTecBridge
{

	// ############################## 객체 선언
	String imgText;
	/**
	 * Wrapper obtained with the constructor's timeout; used by httpGetJs, httpReqHeader,
	 * httpReqImg and httpRequest.
	 */
	HttpClientWrapper client;
	Context mContext;
	WebView _webView;
	InfoTecCoreCompelete mCallback = null;
	/**
	 * When set, fetched image bytes go to this listener instead of the built-in dialog, and
	 * imgText is then not filled by a dialog.
	 */
	BytesCallback iListener = null;
	InfoTecJni pkiCrypto = new InfoTecJni();
 	Handler handler;
 	/**
 	 * Selects how onRequestComplete and onRequestProgress dispatch: true posts to handler, false
 	 * starts a new thread.
 	 */
 	boolean mBackTask;
 	/**
 	 * Holds the dialog built in createImageDialog so the button's click handler can dismiss it.
 	 */
 	AlertDialog imgDialog = null;
 	TimedFlag _obj_state_;

	// ############################## 생성자
	InfoTecBridge(Context ctx, WebView web, InfoTecCoreCompelete callback, BytesCallback imgCallback, int timeoutMillis, boolean backTask, TimedFlag timedFlag, Handler handler)
	{
		mContext = ctx;
		_webView = web;
		mCallback = callback;
		this.handler = handler;
		iListener = imgCallback;
		mBackTask = backTask;
		// getInstance receives the timeout in milliseconds.
		this.client = HttpClientWrapper.getInstance(timeoutMillis);
		this._obj_state_ = timedFlag;
	}

	public static String FormatIP(int ipAddress)
	{
		return Formatter.formatIpAddress(ipAddress);
	}

	public static String getIPAddress(Context context)
	{
		return "";
	}

	/**
	 * A null interfaceName matches any interface, so the result is the first one that has a
	 * hardware address; returns "" if nothing matches or any exception occurs.
	 */
	public static String getMACAddress(String interfaceName)
	{
		try
		{
			Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
			while (iterator.hasNext())
			{
				NetworkInterface networkInterface = iterator.next();
				if ((interfaceName != null) && (!networkInterface.getName().equalsIgnoreCase(interfaceName)))
					continue;
				byte[] macBytes = networkInterface.getHardwareAddress();
				// Interfaces that report no hardware address, such as loopback, are skipped rather
				// than returned empty.
				if (macBytes == null)
				{
					continue;
				}
				StringBuilder sb = new StringBuilder();
				int count = macBytes.length;

				for (int index = 0; index < count; ++index)
				{
					// %02X prints each byte as two uppercase hex digits, negative bytes as
					// unsigned, e.g. bytes 0x02,0xAB give "02:AB:".
					sb.append(String.format("%02X:", new Object[] { Byte.valueOf(macBytes[index]) }));
				}

				// Drops the trailing colon left by the loop, so "02:AB:" becomes "02:AB".
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				return sb.toString();
			}
		}
		catch (Exception exception)
		{
		}
		return "";

	}

	/**
	 * Returns the first non-loopback IPv4 address in the order the interfaces are listed, or null
	 * when none is found or the lookup fails.
	 */
	public static String getMobileIP()
	{
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface networkInterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();

				while (addresses.hasMoreElements())
				{
					InetAddress address = addresses.nextElement();
					// IPv6 addresses fail the IPv4 check and are skipped, so a device with only
					// IPv6 yields null.
					if ((address.isLoopbackAddress()) || (!InetAddressUtils.isIPv4Address(address.getHostAddress())))
						continue;
					return address.getHostAddress();
				}

			}

		}

		catch (SocketException socketException)
		{

		}
		return null;
	}

	/**
	 * Builds the image prompt in code: a rounded white panel with the image, a text field and a
	 * confirm button; dismissing via the button is the only path that records the typed text.
	 */
	private void createImageDialog(final byte[] imgByte)
	{
		AlertDialog.Builder alert_dialog = new AlertDialog.Builder(mContext);

		LinearLayout newLayout = new LinearLayout(mContext);
		newLayout.setVisibility(LinearLayout.VISIBLE);
		newLayout.setBackgroundColor(-1);
		newLayout.setOrientation(LinearLayout.VERTICAL);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LinearLayout.LayoutParams newLayoutParam = new LinearLayout.LayoutParams(-1, -2);
		newLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		newLayoutParam.topMargin = 10;
		newLayoutParam.bottomMargin = 10;
		newLayoutParam.leftMargin = 10;
		newLayoutParam.rightMargin = 10;
		newLayout.setLayoutParams(newLayoutParam);
		GradientDrawable gdDefault = new GradientDrawable();
		gdDefault.setColor(Color.parseColor("#ffffff")); // 색상 넣기
		gdDefault.setCornerRadius(30); // 모서리 둥글게 하기
		newLayout.setBackground(gdDefault);

		ImageView mImg = new ImageView(mContext);
		mImg.setBackgroundColor(Color.RED);
		// Fixed 800 by 200 pixel box; FIT_XY below stretches the image to it regardless of its
		// aspect ratio.
		LinearLayout.LayoutParams imgViewParam = new LinearLayout.LayoutParams(800, 200);
		imgViewParam.gravity = Gravity.CENTER_HORIZONTAL;
		imgViewParam.topMargin = 20;
		mImg.setLayoutParams(imgViewParam);
		// If the bytes are not a decodable image, decodeByteArray returns null and the view shows
		// only its red background; a null array throws here instead.
		mImg.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
		mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		newLayout.addView(mImg);

		final EditText mText = new EditText(mContext);
		mText.setHint("이미지 텍스트 입력");
		InputFilter[] filterArray = new InputFilter[1];
		// Input is cut at 5 characters.
		filterArray[0] = new InputFilter.LengthFilter(5);
		mText.setFilters(filterArray);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams mTxtViewParam = new LinearLayout.LayoutParams(800, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTxtViewParam.gravity = Gravity.CENTER_HORIZONTAL;
		mTxtViewParam.topMargin = 10;
		mTxtViewParam.bottomMargin = 10;
		mTxtViewParam.leftMargin = 10;
		mTxtViewParam.rightMargin = 10;
		mText.setLayoutParams(mTxtViewParam);
		mText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		newLayout.addView(mText);

		final Button mBtn = new Button(mContext);
		mBtn.setText("확 인");
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#c0c0c0")); // 색상 넣기
		gd.setCornerRadius(30); // 모서리 둥글게 하기
		mBtn.setBackground(gd);
		mBtn.setTextColor(ColorStateList.valueOf(Color.WHITE));
		mBtn.setTypeface(null, Typeface.BOLD);
		mBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams mBtnViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
		mBtnViewParam.gravity = Gravity.CENTER_HORIZONTAL;
		mBtnViewParam.topMargin = 10;
		mBtnViewParam.bottomMargin = 20;
		mBtnViewParam.leftMargin = 50;
		mBtnViewParam.rightMargin = 50;
		mBtn.setLayoutParams(mBtnViewParam);

		newLayout.addView(mBtn);
		mBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// With no listener the answer goes to imgText for GetImageText; otherwise its
				// bytes in the platform charset go to the listener.
				String inText = mText.getText().toString();

				if (iListener == null)
				{
					setImageText(inText);
				} else {
					iListener.onBytes(inText.getBytes());
				}
				// imgDialog is assigned below before show(), so it is never null by the time the
				// button can be pressed.
				imgDialog.dismiss();

			}

		});

		alert_dialog.setView(newLayout);
		imgDialog = alert_dialog.create();
		imgDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Touching outside does not close it, but the back key still can, and then imgText stays
		// null and GetImageText returns "#1#".
		imgDialog.setCanceledOnTouchOutside(false);
		imgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		imgDialog.show();

	}

	/**
	 * Inflates gzip data and returns it as text in the platform default charset; an empty array
	 * throws because a buffer size of 0 is rejected.
	 */
	public static String decompress(byte[] str) throws IOException
	{
		int len = str.length;
		ByteArrayInputStream in = new ByteArrayInputStream(str);
		GZIPInputStream gzipInputStream = new GZIPInputStream(in, len);
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		// The read buffer is as large as the compressed input, e.g. 40 compressed bytes are read
		// 40 at a time.
		byte[] buff = new byte[len];
		int offset;
		while ((offset = gzipInputStream.read(buff)) != -1)
		{
			sb.write(buff, 0, offset);
		}
		gzipInputStream.close();
		in.close();

		return (sb.toString());

	}

	// Base64 디코딩 후 EUC-KR 문자열로 변환한다.
	@JavascriptInterface
	public String EucKR2UTF8(String src)
	{
		try
		{
			byte[] bytes = Base64.decode(src, Base64.DEFAULT);
			return new String(bytes, "EUC-KR");

		} catch (UnsupportedEncodingException e) {
			// Errors are returned as the exception message, not thrown, so script cannot tell a
			// failure from a decoded string by type.
			return e.getMessage();
		} catch (Exception eException) {
			return eException.getMessage();
		}
	}

	/**
	 * Returns the stored answer once and clears it, so a second call, or a call before the dialog
	 * is confirmed, returns "#1#".
	 */
	@JavascriptInterface
	public String GetImageText()
	{

		if(imgText == null)
		{
			return "#1#";	// error
		}
		else
		{
			String nowText = imgText;
			imgText = null;
			return nowText;

		}
	}

	/**
	 * Opens a TLS socket to hostName on port 443 and returns the first certificate of the peer
	 * chain as text, or "ERROR" on any failure.
	 */
	@JavascriptInterface
	public String checkHttps(String hostName)
	{
		SSLSocket sslSocket = null;
		try {
			// 소켓을 설정한다.
			SSLSocketFactory sslFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
			sslSocket = (SSLSocket)sslFactory.createSocket(hostName, 443);

			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			// getSession runs the handshake; if it fails, the returned session has no peer chain
			// and the next line throws, which ends in "ERROR".
			SSLSession session = sslSocket.getSession();

			X509Certificate cert = session.getPeerCertificateChain()[0];// SSL 인증서를 가져온다.
			sslSocket.close();
			return cert.toString();
		}
		catch (Exception eException)
		{
		}
		finally
		{
			if (sslSocket != null)
			{
				try { sslSocket.close(); } catch (IOException e) { }
			}
		}
		return "ERROR";
	}


	/**
	 * For "X_ENC" the fifth and sixth strings pass through EUC-KR before reaching the native call;
	 * all other operations forward the arguments unchanged.
	 */
	@JavascriptInterface
	public String cryptoGate(String InPut0, String InPut1, String InPut2, String InPut4, String InPut5, String InPut6,String InPut7)
	{
		if("X_ENC".equals(InPut0)){
			try {
				// Characters that EUC-KR cannot encode are replaced during getBytes, so the
				// strings rebuilt below may differ from the input.
				byte[] str1 = InPut5.getBytes("EUC-KR");
				byte[] str2 = InPut6.getBytes("EUC-KR");
				return pkiCrypto.cryptoGate(InPut0,InPut1,InPut2,InPut4, new String(str1,"EUC-KR"), new String(str2,"EUC-KR"), InPut7);
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}else{
			return pkiCrypto.cryptoGate(InPut0,InPut1,InPut2,InPut4,InPut5,InPut6,InPut7);
		}
	}

	/**
	 * Returns "ERROR" if the native call throws.
	 */
	@JavascriptInterface
	public String decrypt(String enc) {
		try {
			return InfoTecJni.iftDecrypt("9999", enc, "");

		} catch (Exception eException) {
		}
		return "ERROR";
	}

	/**
	 * On failure returns enc unchanged; a native result that is not valid Base64 also comes back
	 * as-is, because toUTF8Unescape returns its input on error.
	 */
	@JavascriptInterface
	public String decryptEx(String enc, String status) {
		String returnValue = enc;
		try {
			returnValue = toUTF8Unescape(pkiCrypto.iftDecryptEx(status, enc, "64"));
			return returnValue;

		} catch (Exception eException) {
		}
		return returnValue;
	}

	/**
	 * Formats the first 12 characters of the device ID as six colon-separated pairs, e.g.
	 * "356938035643809" gives "35:69:38:03:56:43"; a null, short or inaccessible ID gives the
	 * fixed fallback.
	 */
	@JavascriptInterface
	public String getSystemInfo(String url) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();

			return deviceId.substring(0,2)+":"+deviceId.substring(2,4)+":"+deviceId.substring(4,6)
					+":"+deviceId.substring(6,8)+":"+deviceId.substring(8,10)+":"+deviceId.substring(10,12);
		} catch (Exception eException) {
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Downloads a script, caches it under fileName and returns it; options other than "GET" and
	 * "GET_DEC" return "".
	 */
	@JavascriptInterface
	public String httpGetJs(String host, String option, String fileName)
	{
		String returnResult = "";

		try
		{
			if("GET".equals(option)){
				returnResult = client.get(host,"","utf-8","Content-Type: text/plain;charset=utf-8\r\nCache-Control: no-cache");
				// The raw response is cached even when it is later decrypted, so loadScript
				// repeats the same check when reading it back.
				saveScript(returnResult, fileName);
			}else if("GET_DEC".equals(option)){
				returnResult = client.get(host,"","utf-8","Content-Type: text/plain;charset=utf-8\nCache-Control: no-cache");
				saveScript(returnResult, fileName);

				// Both indexOf results are -1 only when the text contains neither "function" nor
				// ".js", which is taken as encrypted content.
				if(-1 >= returnResult.indexOf("function") && -1 >= returnResult.indexOf(".js"))
					returnResult = InfoTecJni.iftDecrypt("9999", returnResult, "");
			}
		}
		catch (SocketTimeoutException e)
		{
			returnResult = "TIMEOUT:" + e.getMessage();
		}
		catch (Exception eException)
		{
			returnResult = "OPEN_URL_ERROR:" + eException.getMessage();
		}

		return returnResult;

	}

	/**
	 * "POST" sends a POST; any other option sends a GET.
	 */
	@JavascriptInterface
	public String httpReqHeader(String host, String option, String param, String encode, String header)
	{
		String returnResult = "";

		try
		{
			String[] result;
			if("POST".equals(option))
			{
				result = client.postWithHeaders(host, param, encode, header);
			}
			else
			{
				result = client.getWithHeaders(host, param, encode, header);
			}

			// Joins the two result elements with "@RECV_HEADER@" so script can split them.
			returnResult = result[0] + "@RECV_HEADER@" + result[1];
		}
		catch (SocketTimeoutException e)
		{
			returnResult = "TIMEOUT:" + e.getMessage();
		}
		catch (Exception eException)
		{
			returnResult = "OPEN_URL_ERROR:" + eException.getMessage();
		}

		return returnResult;
	}
	
	// iImg 검증용 함수
	@JavascriptInterface
	public void httpReqImg(String host, String option, String param, String encode, String header)
	{
		// imgText is cleared first so a stale answer cannot be returned for the new image; any
		// fetch or dialog error is silently dropped and nothing is shown.
		byte[] imgBytes = null;
		imgText = null;

		// 결과값을 할당한다.
		try
		{
			if("POST".equals(option))
			{
				imgBytes = client.postForBytes(host, param, encode, header);
			}
			else
			{
				imgBytes = client.getForBytes(host, param, encode, header);
			}
			if(iListener == null)
			{
				createImageDialog(imgBytes);
			}
			else
			{
				iListener.onBytes(imgBytes);
			}
		}

		catch(Exception eException)
		{
		}
		
	}

	/**
	 * Dispatches on option to one request style and returns the result as a string; an unknown
	 * option, or "SET_COOKIE", returns "" unless an exception occurs.
	 */
	@JavascriptInterface
	public String httpRequest(String host, String option, String param, String encode, String header)
	{
		String returnResult = "";

		try
		{
			if("POST".equals(option))
			{
				// Post 요청의 결과값을 저장한다.
				returnResult = client.post(host, param, encode, header);
			}
			else if("POST_UTF8".equals(option)) {
				byte[] bytes = client.postForBytes(host, param, encode, header);
				// The _UTF8 variants decode raw bytes as UTF-8 here instead of using encode.
				returnResult = new String(bytes, "UTF-8");
			}
			else if("GET".equals(option))
			{
				// Get 요청의 결과값을 저장한다.
				returnResult = client.get(host, param, encode, header);
			}
			else if("GET_UTF8".equals(option)) {
				byte[] bytes = client.getForBytes(host, param, encode, header);
				returnResult = new String(bytes, "UTF-8");
			}
			else if("GET_HEX".equals(option)) {
				byte[] bytes = client.getForBytes(host, param, encode, header);
				// Hex output is lowercase, two characters per byte, e.g. bytes 0x0A,0xFF give
				// "0aff".
				returnResult = new String(org.apache.commons.codec.binary.Hex.encodeHex(bytes));
			}
			else if("POST_HEX".equals(option)) {
				byte[] bytes = client.postForBytes(host, param, encode, header);
				returnResult = new String(org.apache.commons.codec.binary.Hex.encodeHex(bytes));
			}
			else if("GET_DEC".equals(option)) {
				// Forces utf-8 and decrypts the body only when it lacks the word "System".
				returnResult = client.get(host,param,"utf-8",header);

				if(-1 == returnResult.indexOf("System"))
					returnResult = InfoTecJni.iftDecrypt("9999", returnResult, "");

			}
			else if("GET_HEADER".equals(option)){
				String[] result;
				result = client.getWithHeaders(host, param, encode, header);
				// Joins the two result elements with the "[IFT_OPENURL_RESPONSE_HEADER]" marker.
				returnResult = result[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + result[1];

			}
			else if("POST_HEADER".equals(option)){
				String[] result;
				result = client.postWithHeaders(host, param, encode, header);
				returnResult = result[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + result[1];

			}
			else if("SET_COOKIE".equals(option)){
				client.setCookie(param, header);

			}
			else if("GET_UNZIP".equals(option)){

				// Each zip entry is appended as name, marker, UTF-8 content, marker; entries
				// "a.txt" with "x" and "b.txt" with "y" give
				// "a.txt[IFT_POST_UNZIP]x[IFT_POST_UNZIP]b.txt[IFT_POST_UNZIP]y[IFT_POST_UNZIP]".
				byte[] bytes = client.getForBytes(host, param, encode, header);

				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes);
				ZipInputStream zipInputStream = new ZipInputStream(byteInputStream);
				try {
					ZipEntry ze;
					while((ze = zipInputStream.getNextEntry()) != null) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						try {
							int c;
							// Copies the current entry a byte at a time; read returns -1 at the
							// entry's end, not the archive's.
							while((c = zipInputStream.read()) != -1) {
								out.write(c);
							}
						} finally {
							out.close();
						}
						zipInputStream.closeEntry();
						returnResult = returnResult + ze.getName() + "[IFT_POST_UNZIP]" + out.toString("utf-8") + "[IFT_POST_UNZIP]";
					}
				} finally {
					zipInputStream.close();
				}
			}
			else if("POST_UNZIP".equals(option)){

				// Same parsing as GET_UNZIP with the same marker, so script splits both results
				// alike.
				byte[] bytes = client.postForBytes(host, param, encode, header);

				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes);
				ZipInputStream zipInputStream = new ZipInputStream(byteInputStream);
				try {
					ZipEntry ze;
					while((ze = zipInputStream.getNextEntry()) != null) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						try {
							int c;
							while((c = zipInputStream.read()) != -1) {
								out.write(c);
							}
						} finally {
							out.close();
						}
						zipInputStream.closeEntry();
						returnResult = returnResult + ze.getName() + "[IFT_POST_UNZIP]" + out.toString("utf-8") + "[IFT_POST_UNZIP]";
					}
				} finally {
					zipInputStream.close();
				}
			}

		}
		catch (SocketTimeoutException e)
		{
			// Timeouts are caught before the general handler so script can tell them apart by
			// prefix.
			returnResult = "TIMEOUT:" + e.getMessage();
		}
		catch (Exception eException)
		{
			returnResult = "OPEN_URL_ERROR:" + eException.getMessage();
		}

		returnResult.length();

		return returnResult;
	}

	/**
	 * Returns "" when the native call throws.
	 */
	@JavascriptInterface
	public String iftDecParam(String enc)
	{
		try
		{
			return pkiCrypto.iftDecParam("4XhQby7gu4xzv6fvpoUynYZGgUb=", enc, "");
		}
		catch (Exception e)
		{
		}

		return "";
	}

	/**
	 * Writes data to standard output with no newline.
	 */
	@JavascriptInterface
	public void logToFile(String data, String fileName) {
		System.out.print(data);

	}

	/**
	 * Reads a file cached by saveScript from app private storage and decrypts it when it does not
	 * look like plain script; a missing or unreadable file gives "".
	 */
	@JavascriptInterface
	public String loadScript(String fileName) {
		// Same slash-to-dot mapping as saveScript, so "lib/a.js" is stored and read as "lib.a.js".
		fileName = fileName.replaceAll("/", ".");
		String iftStr = null;
		BufferedReader bufferedReader = null;
		try {
			FileInputStream fis = mContext.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fis);
			bufferedReader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// Each line, including the last, gets "\r\n", so the text may differ from what was
				// saved in line endings and a trailing newline.
				sb.append(line + "\r\n");
			}
			iftStr = sb.toString();

			if(-1 >= iftStr.indexOf("function") && -1 >= iftStr.indexOf(".js"))
				iftStr = InfoTecJni.iftDecrypt("9999", iftStr, "");

		} catch (FileNotFoundException e) {
			return "";

		} catch (IOException e) {
			return "";
		} finally {
			if (bufferedReader != null) {
				try { bufferedReader.close(); } catch (IOException e) { }
			}
		}

		return iftStr;
	}

	@JavascriptInterface
	public void onRequestComplete(String args)
	{
		// Newlines and tabs are stripped before the marker search, so a formatted JSON body still
		// matches.
		args = args.replaceAll("\n", "");
		args = args.replaceAll("\t", "");

		// EAI 에러 여부와 성공 여부를 판단한다.
		int errAll = args.indexOf("\"errYn\":\"N\"");
		boolean errEAI = false;
		// Only a match after index 0 counts; a string starting with the marker gives false.
		boolean errYnFound = errAll > 0;

		// A "split" after index 0 leaves errEAI false; absent or at index 0, errEAI takes the
		// marker result.
		if(args.indexOf("split") <= 0)
		{
			errEAI = errYnFound;
		}

		// Callback 함수를 호출한다.
		if(mBackTask)
		{
			handler.post(new CompleteCallbackRunnable(this, errEAI, args));
		}
		else
		{
			// Without backTask the callback runs on a fresh thread, not the handler's.
			new Thread(new CompleteOnUiRunnable(this, errEAI, args)).start();
		}

	}

	/**
	 * Forwards the progress text, dispatched the same way as onRequestComplete.
	 */
	@JavascriptInterface
	public void onRequestProgress(String args)
	{
		if(mBackTask)
		{
			handler.post(new ProgressRunnable(this, args));
		}
		else
		{
			new Thread(new ProgressOnUiRunnable(this, args)).start();
		}
	}

	@JavascriptInterface
	public void printLog(String test)
	{
	}

	/**
	 * Replaces the file in app private storage, writing data in the platform charset; a write
	 * error is ignored, and as the old file is deleted first, loadScript then returns "".
	 */
	@JavascriptInterface
	public void saveScript(String data, String fileName) {
		fileName = fileName.replaceAll("/", ".");

		mContext.deleteFile(fileName);

		try {
			FileOutputStream fos = mContext.openFileOutput(fileName, mContext.MODE_PRIVATE);

			fos.write(data.getBytes());

			fos.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Called by the dialog button when no BytesCallback is set.
	 */
	public void setImageText(String text)
	{
		imgText = text;
	}

	@JavascriptInterface
	public void showToast(String toast)
	{
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	// Base64 디코딩 후 UTF-8 문자열로 변환한다.
	@JavascriptInterface
	public String toUTF8(String src)
	{
		try
		{
			final byte[] inbytes = Base64.decode(src, Base64.DEFAULT);
			return new String(inbytes, "UTF-8");

		}
		catch (Exception eException)
		{
			// Input that is not valid Base64 comes back unchanged.
			return src;
		}
	}
	
	// Base64 디코딩 후 EUC-KR 문자열을 URL 디코딩한다.
	@JavascriptInterface
	public String toUTF8Unescape(String src)
	{
		try
		{
			final byte[] inbytes = Base64.decode(src, Base64.DEFAULT);
			// The single-argument URLDecoder uses the platform default charset and turns "+" into
			// a space, e.g. decoded text "a%20b+c" gives "a b c"; a malformed escape throws and
			// src is returned.
			return java.net.URLDecoder.decode(new String(inbytes, "EUC-KR"));

		}
		catch (Exception eException)
		{
		}

		return src;
	}

	/**
	 * Starts a new thread with a runnable that receives this bridge and argData1.
	 */
	@JavascriptInterface
	public void userAction(String argType, String argData1, String seq, String argName)
	{
		new Thread(new ShowImageDialogRunnable(this,argData1)).start();
	}

	/**
	 * Builds a fixed JSON object and evaluates its text in the WebView, discarding the result.
	 */
	@JavascriptInterface
	public void withCallback(String filePath, final String call) throws JSONException
	{
		JSONObject data = new JSONObject();
		data.put("name", "fName");
		data.put("country", "india");
		final String eval = data.toString();
		// Posted to the WebView because evaluateJavascript must run on its UI thread.
		_webView.post(new Runnable() {
			@Override
			public void run()
			{
				_webView.evaluateJavascript(eval, null);
			}
		});
	}
	
	/**
	 * Sends params as a UTF-8 form-encoded POST to the first execute argument and delivers the
	 * body to the listener.
	 */
	public static class PostTask extends AsyncTask<String, Void, String> {
		  // form parameters to send
		  private HashMap<String, String> params;

		  interface ResultCallback {
		    void onResult(String result);
		  }

		  public PostTask(HashMap<String, String> params) {
		    this.params = params;
		  }

		  /**
		   * Returns the body only for HTTP 200; any other status or exception gives "".
		   */
		  @Override
		  protected String doInBackground(String... args) {
		    String result = "";
		    String urlPath = args[0];

		    DefaultHttpClient httpClient = new DefaultHttpClient();
		    HttpPost httpPost = new HttpPost(urlPath);

		    try {
		      // set parameters
		      ArrayList<BasicNameValuePair> nParams = new ArrayList<BasicNameValuePair>();
		      for (String key : params.keySet()) {
		        BasicNameValuePair p = new BasicNameValuePair(key, params.get(key));
		        nParams.add(p);
		      }
		      HttpEntity hEntity = new UrlEncodedFormEntity(nParams, "UTF-8");
		      httpPost.setEntity(hEntity);

		      // send request and get result
		      HttpResponse response = FirebasePerfHttpClient.execute(httpClient, httpPost);
		      // The request is executed through the Firebase Performance wrapper around the
		      // client's execute.
		      if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
		        HttpEntity resultEntity = response.getEntity();
		        byte[] source = EntityUtils.toByteArray(resultEntity);
		        result = new String(source, "UTF-8");
		      }
		    } catch (Exception e) {
		    }

		    return result;
		  }

		  // the callback interface to return results to
		  private ResultCallback listener;

		  /**
		   * The listener must be set before the task finishes, since onPostExecute delivers only
		   * to the listener present then.
		   */
		  public void setListener(ResultCallback cb) {
		    this.listener = cb;
		  }

		  protected void deliverResult(String result) {
		    if (listener != null) {
		      listener.onResult(result);
		    }
		  }

		  @Override
		  protected void onPostExecute(String s) {
		    deliverResult(s);
		  }

		}

}
