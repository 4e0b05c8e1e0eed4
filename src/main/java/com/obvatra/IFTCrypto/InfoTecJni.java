/*
 * Java half of a native engine bridge. It loads the iftCoreEngine library, declares its native
 * encrypt, decrypt and engine-start methods, and provides static helpers that the engine or its
 * scripts can use: HTTP requests through two clients, script caching in app-private files, a
 * blocking numeric-input dialog, logging and Base64 or escape decoding. init() fills the shared
 * static state: context, listener, cookie jar, SecureHttpClient and HttpClientWrapper. The
 * context- and client-dependent helpers need init() to have run first; until then they return ""
 * or an OPEN_URL_ERROR string, or do nothing. Every field is static, so all instances share that
 * state, and the last init() call wins.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import com.obvatra.IFTCrypto.cert.HttpClientWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.security.cert.X509Certificate;

import okhttp3.Cookie;

import org.apache.commons.codec.binary.Hex;

public class InfoTecJni
{
	static {
		try{
			// Every native method below binds to this library. It loads once, when the class is
			// first initialized.
			System.loadLibrary("iftCoreEngine");
		} catch ( Exception e ){
		}
	}

	/**
	 * A fixed table of 999 slots, all null at start.
	 */
	public static String[] scriptArray    = new String[999];
	
	/**
	 * In-memory script store used by SaveScript, LoadScript and writeToLog. It is separate from
	 * the file cache written by storeScript and is lost when the process ends.
	 */
	static HashMap <String, String> mapScript = new HashMap<String, String>();
 
	/**
	 * mListener and mContext are set only by init(). onProgress needs both, and the dialog and
	 * file-cache helpers need mContext.
	 */
	static InfoTecCoreCompelete mListener = null;
	static Context mContext = null;	
	/**
	 * Default HTTP client for httpRequest. It shares cookieJar, so cookies it receives persist
	 * across restarts.
	 */
	static SecureHttpClient client;
	/**
	 * Starts empty, so printLog and displayLog stay silent until it holds "D".
	 */
	static String logLevel ="";		
	private static ClearableCookieJar cookieJar;
	/**
	 * Second client, used for the domains and header marker that httpRequest routes to
	 * httpRequestV1.
	 */
	static HttpClientWrapper httpClientV1;
	Handler handler;
	/**
	 * These instance and static natives run in the loaded library. In this class, DebugLog uses
	 * iftEncParam64, and getScript and the *_DEC request types use iftDecrypt.
	 */
	public native String iftEncParam(String support, String str);
	public native String iftDecParam(String support, String str, String mKey);
	public native String iftDecParamT(String support, String str, String mKey);
	public native static String xml2json(String str);
	public native String cryptoGate(String p1, String p2,String p3, String p4,String p5, String p6,String p7);
	
	public native static String initEngine(String mode, String appKey, String baseUrl, String bioArg);	// 엔진시작전 초기화
	public native static String startEngine(String mode, String appKey, String baseUrl, String bioArg);	// 실제 엔진시작
	public native static String iftEncrypt(String mode, String data);

	public native static String iftEncParam64(String mode, String data);
	public native static String iftDecParam64(String mode, String data, String mKey);

	public native static String iftDecrypt(String mode, String data, String mKey);
	// https 검사
	public static String CheckHttps(String host){
		SSLSocket c = null;
		try {
			c = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, 443);
			HttpsURLConnection.getDefaultHostnameVerifier();
			// getSession() forces the handshake; index 0 of the chain is the server's own
			// certificate.
			X509Certificate s = c.getSession().getPeerCertificateChain()[0];			
			c.close();			
			////////////////////////////////////////////////////////////////////////////////
			// CN : Common 이름
			// O  : Organization 이름
			// L  : Location (도시, 구 등)
			// S  : 상태 또는 구나 지역
			// C  : Country 국가코드  (US, KR 과같이)
			///////////////////////////////////////////////////////////////////////////////			
			return s.toString();
		} catch (Exception e) {
			// Closes the socket on the failure path as well, because the success path closes it
			// only after reading the certificate.
			if (c != null) try { c.close(); } catch (IOException ignored) {}
		}		
		return "ERROR";
	}
	
	// 파일 로그
	public static void DebugLog(String strFilePath, String str){
		try{
			File root = new File(GetExtPath().getAbsolutePath());
			File tempFile = new File(root + strFilePath);
			File tempDir  = new File(tempFile.getParent());
			// Creates missing parent directories, because FileOutputStream cannot create them and
			// would throw.
			if(!tempDir.exists()) tempDir.mkdirs();
			if(!tempFile.exists()){
				tempFile.createNewFile();
			}			
			FileOutputStream fos = new FileOutputStream(tempFile, true);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			try {
			
			Date d = Calendar.getInstance().getTime();
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmssSSS");	
			String noString = date.format(d);
			
			// The whole "timestamp:message" pair goes through the native encoder, so the file
			// holds encoded lines, each terminated by CRLF, rather than readable text.
			osw.write(iftEncParam64("99999", noString+":"+str)+"\r\n");
			osw.flush();
			} finally {
			osw.close();
			}
		}catch(Exception e){}
	}

	// SD카드 경로 얻기
	public static File GetExtPath() {
		// Uses external storage only while it is mounted read-write; any other state falls back to
		// the system root directory.
		String ext = Environment.getExternalStorageState();
		if(ext.equals(Environment.MEDIA_MOUNTED)) return Environment.getExternalStorageDirectory();
		else return Environment.getRootDirectory();
	}
		
	/**
	 * imgDialog and imgText are shared between the worker that shows the dialog and InputBox,
	 * which polls imgText for a non-empty value and then dismisses imgDialog.
	 */
	static AlertDialog imgDialog = null;
	static String imgText;
	/**
	 * Blocks the calling thread. It shows the dialog from a separate thread, then checks imgText
	 * once per second for up to 160 checks (about 160 seconds). When the wait ends it dismisses
	 * the dialog and returns whatever imgText holds. Without a context no dialog is shown, but the
	 * wait still runs.
	 */
	public static String InputBox(String imgbytearray, String message){
		try{
			if(mContext != null) { 
				Thread timeThread = new Thread(new ImageDialogTask(imgbytearray, message));
                timeThread.start();
			}
		}catch( Exception ex) {
		}
		for (int i = 0; i < 160; i++) {
			try {
				Thread.sleep(1000);
				// The loop ends early as soon as imgText holds any non-empty value.
				if(!imgText.equals("")) break;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(imgDialog != null)  imgDialog.dismiss();
			
		return imgText;
	}
	
	/**
	 * Runs KeyboardShowTask once, 100 ms later, on the Timer's own background thread.
	 */
	public static void showVirtualKeyboard(){
		Timer timer = new Timer();
		timer.schedule(new KeyboardShowTask(), 100);
	}
	
	// 진행 메시지를 별도 스레드에서 리스너로 전달
	public static void onProgress(String str){
		try{
			if(mContext==null) return;
			if(mListener==null) return;
			if(mListener!=null&&str!=null){
				if(mContext instanceof Activity){
					Thread timeThread = new Thread(new LogUiTask(str));
	                timeThread.start();
				}
			} 
		}catch( Exception e ){}
	}
	
	/**
	 * Must run before any request or cache helper. It lifts StrictMode limits for the calling
	 * thread so blocking network calls made on that thread are not flagged. It also persists
	 * cookies in SharedPreferences and builds both HTTP clients; the wrapper is created with the
	 * argument 5000.
	 */
	public void init(Context context, InfoTecCoreCompelete listener)
	{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		mContext = context;
		mListener = listener;
		
		cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
		
		client = SecureHttpClient.getInstance(cookieJar);
		httpClientV1 = HttpClientWrapper.getInstance(5000);
	}

	public static String getDomainName(String url) throws MalformedURLException{
	    if(!url.startsWith("http") && !url.startsWith("https")){
	         url = "http://" + url;
	    }        
	    URL netUrl = new URL(url);
	    String host = netUrl.getHost();
	    if(host.startsWith("www")){
	        host = host.substring("www".length()+1);
	    }
	    
	    return host;
	}
	
	/**
	 * Builds and shows a vertical card: a bold title, an optional image, a numeric field and an OK
	 * button. It must run on a thread that can touch the UI, and mContext must be an Activity
	 * because of the cast. Sizes passed as plain ints (800, 100, 200, 160 and the margins of dp10)
	 * are raw pixels, not dp.
	 */
	static void createImageDialog(byte[] image, String message) {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder((Activity)mContext);

		int dp10 = 10;
		LinearLayout linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearLayoutParams;
			   
		linearLayout.setVisibility(LinearLayout.VISIBLE);
		linearLayout.setBackgroundColor(0xFFFFFFFF);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		   
		linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutParams.topMargin = dp10;
		linearLayoutParams.bottomMargin = dp10;
		linearLayoutParams.leftMargin = dp10;
		linearLayoutParams.rightMargin = dp10;
		linearLayout.setLayoutParams(linearLayoutParams);
		 
		GradientDrawable outerShape = new GradientDrawable();
		outerShape.setColor(Color.WHITE);
		outerShape.setCornerRadius(30);
		linearLayout.setBackground(outerShape);
		   
		TextView titleView = new TextView(mContext);
		titleView.setBackgroundColor(0xFFFFFFFF);
		linearLayoutParams =  new LinearLayout.LayoutParams(800, 100);
		linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutParams.topMargin = dp10*3;
		titleView.setLayoutParams(linearLayoutParams);
		titleView.setTextColor(Color.DKGRAY);
		titleView.setTypeface(null, Typeface.BOLD); 
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setText(message);
		linearLayout.addView(titleView);
		
		// An empty array skips the image row. If the bytes are not a decodable image,
		// decodeByteArray yields null and the row shows only its red background.
		if(image.length > 0){
			ImageView oCertImg = new ImageView(mContext);
			oCertImg.setBackgroundColor(0xFFFF0000);
			linearLayoutParams = new LinearLayout.LayoutParams(800, 200);
			linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			linearLayoutParams.topMargin = dp10*2;
			oCertImg.setLayoutParams( linearLayoutParams );
			oCertImg.setImageBitmap( BitmapFactory.decodeByteArray( image, 0, image.length ) );
			oCertImg.setScaleType(ScaleType.FIT_XY);
			linearLayout.addView(oCertImg);
		}
		
		final EditText oCertEtx = new EditText(mContext);
		oCertEtx.setHint(message);
		oCertEtx.setHintTextColor(Color.LTGRAY);
		// The field accepts at most 10 characters.
		oCertEtx.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		oCertEtx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		linearLayoutParams = new LinearLayout.LayoutParams(800, LayoutParams.WRAP_CONTENT);
		linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutParams.topMargin = dp10;
		linearLayoutParams.bottomMargin = dp10;
		linearLayoutParams.leftMargin = dp10;
		linearLayoutParams.rightMargin = dp10;
		oCertEtx.setLayoutParams(linearLayoutParams);
		// Numeric keyboard that also allows a sign and a decimal point.
		oCertEtx.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		linearLayout.addView(oCertEtx);
		
		AutoSizeButton okButton = new AutoSizeButton(mContext);
		okButton.setText("확  인");
		GradientDrawable roundButton = new GradientDrawable();
		roundButton.setColor(Color.BLACK); // setColor 로 버튼의 색상을 지정해주고,
		roundButton.setCornerRadius(30); // setCornerRadius 로 둥근 모서리를 만들어 줍니다.
	    okButton.setBackground(roundButton); // setBackground 메소드로 위에서 만든 shape 를 배경으로 적용
	    okButton.setTextColor(Color.WHITE); 
	    okButton.setTypeface(null, Typeface.BOLD); 
	    okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 160);
		linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutParams.topMargin = dp10;
		linearLayoutParams.bottomMargin = dp10;
		linearLayoutParams.leftMargin = dp10;
		linearLayoutParams.rightMargin = dp10;
		okButton.setLayoutParams(linearLayoutParams);
		linearLayout.addView(okButton);
		
		// The click listener receives the field itself, so it reads the entered text when the
		// button is pressed.
		okButton.setOnClickListener(new ImageInputClickListener(oCertEtx));
		
        alertDialog.setView(linearLayout);
        imgDialog = alertDialog.create();
        // Clears the dim so the screen behind stays visible. The transparent window background
        // lets the rounded white shape show its corners.
        imgDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Only touching outside is blocked; back and other keys go to ImageCancelKeyListener, set
        // after show().
        imgDialog.setCanceledOnTouchOutside(false);
        imgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        imgDialog.show();
        imgDialog.setOnKeyListener(new ImageCancelKeyListener());
	}
	
	public static void printLog(String str){
		if(logLevel.equals("D")){
			Log.d("[LOG]",str);
		}
	}

	/**
	 * Same gate as printLog, but writes to standard output with a millisecond timestamp prefix.
	 */
	public static void displayLog(String str){
		if(logLevel.equals("D")){
			Date d = Calendar.getInstance().getTime();
			SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmssSSS");	
			String noString = date.format(d);
			System.out.println("[LOG-"+noString+":"+str+"]");
		}
	}

	/**
	 * Stores str in mapScript under fileName and replaces any earlier value. Nothing is written to
	 * a file.
	 */
	public static void writeToLog(String fileName, String str)
	{
		mapScript.put(fileName, str);
	}


	public static void SaveScript(String strFile, String strScript){
		mapScript.put(strFile, strScript);
	}
	
	/**
	 * Returns "" rather than null for an unknown key.
	 */
	public static String LoadScript(String strFile){
		String value = mapScript.get(strFile);
		if(value==null) value = "";
		return value;
	}
	
	/**
	 * 저장된 버전 스크립트와 비교하고, 다르면 새 버전 스크립트를 저장하는 메소드
	 */
	public static boolean checkScript(String fileName, String script){
		
		String tmp = loadVerScript(fileName+".ift");
		if(tmp.equals(script)) return true;
		
		if(script.contains("var iftVer")) {
			storeScript(script,fileName+".ift");		
		}

		return false;			
	}
	
	/**
	 * Does nothing without a context. Slashes become dots so any path maps to one flat file in
	 * app-private storage: "js/app.js" becomes "js.app.js".
	 */
	public static void storeScript(String script, String fileName){
		if( mContext != null ) {
			fileName = fileName.replaceAll("/", ".");
			
			// Removes the old file first. If the write fails, the partial file is removed too, so
			// later reads see a missing file and return "".
			mContext.deleteFile( fileName );
			try {
				FileOutputStream fos = null;
				fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
				try {
					fos.write( script.getBytes() );
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				mContext.deleteFile( fileName );
			}
		}
	}
	
	/**
	 * Reads the whole cache file after the same slash-to-dot mapping. Lines are joined with no
	 * separator, and a missing file or context gives "".
	 */
	public static String loadVerScript(String fileName){		
		String script = null;
		
		if(mContext==null) return "";
	
		fileName = fileName.replaceAll("/", ".");

		try
		{
			FileInputStream fin = mContext.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fin);
	    	BufferedReader reader = new BufferedReader(isr);
	    	StringBuilder buffer = new StringBuilder();
	    	
	    	String line;
	    	while ((line = reader.readLine()) != null) buffer.append(line );
	    	
	    	script = buffer.toString();	
	    	fin.close();	
		}
		catch(FileNotFoundException e) { 
			script = "";
		}
		catch( IOException e ) {
		}
		
		return script;
	}
	
	/**
	 * Reads a cached script written by storeScript. Any line containing "iftVer" is pulled out as
	 * the tail (the last such line wins), and the other lines are joined with CRLF. The body is
	 * decrypted natively unless it already contains "function" or ".js". The result is that tail
	 * followed by the body, with no separator.
	 */
	public static String getScript(String fileName){
		
		String script = "";
		String tail = "";
		
		if(mContext==null) return "";
	
		fileName = fileName.replaceAll("/", ".");
		
		try
		{
			FileInputStream fin = mContext.openFileInput(fileName);
			InputStreamReader isr = new InputStreamReader(fin);
	    	BufferedReader reader = new BufferedReader(isr);
	    	StringBuilder buffer = new StringBuilder();
	    	
	    	String line;
	    	while ((line = reader.readLine()) != null) 
	    	{
	    		// Keeping the version line apart lets httpRequest find the server's version text
	    		// in the result, while the version line itself stays out of the text that is
	    		// decrypted.
	    		if (line.contains("iftVer"))
	    		{
	    			tail = line;
	    		}
	    		else
	    		{
	    			buffer.append(line+"\r\n");
	    		}
	    	}
	    	
	    	script = buffer.toString();	
			// "function" or ".js" in the body marks plaintext; anything else is treated as
			// encrypted.
			if( script.indexOf("function")> -1 || script.indexOf(".js")> -1){
			}else script = iftDecrypt("9999",script, "");
	    	fin.close();
		}
		catch(FileNotFoundException e) { 
			script = "";
		}
		catch( IOException e ) {
		}
		
		return tail+script;
	}	
	
	public native String iftDecryptEx(String support, String str,String mKey);
	
	/**
	 * Supports only GET and GET_DEC. Both perform a plain GET with no-cache; their header strings
	 * differ only in using CRLF or LF between header lines. Any other type returns "", and errors
	 * return "OPEN_URL_ERROR:" plus the exception message.
	 */
	public static String httpGetJs(String url, String type, String strParam)
	{
		String strResult = "";
		try{
			if ("GET".equals(type) ){
				strResult = client.get(url,"","utf-8", "Content-Type: text/plain;charset=utf-8"+"\r\nCache-Control: no-cache");
			}else if ("GET_DEC".equals(type) ) {
				strResult = client.get(url,"","utf-8", "Content-Type: text/plain;charset=utf-8" + "\nCache-Control: no-cache");
			}
		}catch (Exception e){
			strResult = "OPEN_URL_ERROR:"+e.getMessage();
		}
	
		return strResult;
	}
	
	/**
	 * Decodes Base64, then reads the bytes as EUC-KR. Bad Base64 makes decode throw, so the input
	 * is returned unchanged.
	 */
	public static String toEUCKR(String strBase64){
		String result = "";
		try{
			byte[] decColl = Base64.decode(strBase64, Base64.DEFAULT);
			result = new String(decColl,"EUC-KR");
		}catch(Exception e){
			result = strBase64;
		}
		return result;
	}
	
	public static String unescapeJava(String str){
		String result = str;
		if(str.indexOf("\\u") != -1){
			result = "";
			int startIndex = str.indexOf("\\u");
			while (startIndex != -1) {
				if(startIndex != 0) {
					result += str.substring(0, startIndex);
				}
				String unicode = str.substring(startIndex+2, startIndex+6);
				str = str.substring(startIndex+6);
				result += (char)Integer.parseInt(unicode, 16);
				startIndex = str.indexOf("\\u");
			}
			result += str;
		}
		return result;
    }
	
	/**
	 * Base64 to EUC-KR text, then URL-decoded with the charset-less decode, which uses the
	 * platform default charset. On any failure the input comes back unchanged.
	 */
	public static String toUTF8Unescape(String strBase64){
		String result = strBase64;
		try{
			byte[] decColl = Base64.decode(strBase64, Base64.DEFAULT);
			String decoded = new String(decColl,"EUC-KR");
			result = URLDecoder.decode(decoded);
		}catch(Exception e){
		}
		return result;
	}	
	
	/**
	 * Like toEUCKR but reads the bytes as UTF-8; on failure the input is returned as is.
	 */
	public static String toUTF8(String strBase64){
		String result = "";
		try{
			byte[] decColl = Base64.decode(strBase64, Base64.DEFAULT);
			result = new String(decColl,"UTF-8");
		}catch(Exception e){
			result = strBase64;
		}
		return result;
	}

	/**
	 * Single entry point for engine HTTP calls. type picks the method and how the response bytes
	 * become a String; an unknown type yields "". Certain domains, and headers carrying
	 * iftVersion:1.0.0, go to httpRequestV1 instead. Any exception returns "OPEN_URL_ERROR:"
	 * followed by its message.
	 */
	public static String httpRequest(String url, String type, String strParam, String strEncoding, String strHeader)
	{
		String strResult = "";
		try {
			// Logged before routing. Requests handed to httpRequestV1 return before the completion
			// log, so they log only this line.
			displayLog("연결시작:"+url);

			// 특정 도메인 및 헤더는 v1 클라이언트로 요청처리
			if(url.contains("epostbank.kr")) return httpRequestV1(url, type, strParam, strEncoding, strHeader);
			else if(url.contains("epostbank.go.kr")) return httpRequestV1(url, type, strParam, strEncoding, strHeader);
			else if(url.contains("minwon.go.kr")) return httpRequestV1(url, type, strParam, strEncoding, strHeader);
			else if(url.contains("childcare.go.kr")) return httpRequestV1(url, type, strParam, strEncoding, strHeader);
			else if(url.contains("bccard.com")) return httpRequestV1(url, type, strParam, strEncoding, strHeader);	
			else if(strHeader.contains("iftVersion:1.0.0")) return httpRequestV1(url, type, strParam, strEncoding, strHeader);
			
			// strHeader holds CRLF-separated header lines, which is why the GET branches append
			// "\r\nCache-Control: no-cache".
			if ("POST".equals(type))  	 strResult = client.post2(url, strParam, strEncoding, strHeader);
			else if ("GET".equals(type)) strResult = client.get(url, strParam, strEncoding, strHeader + "\r\nCache-Control: no-cache");
		
			else if ("GET_UTF8".equals(type)){
				byte[] bytes = client.getBytes2(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "UTF-8");
			}
			else if ("POST_UTF8".equals(type)){
				byte[] bytes = client.postBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "UTF-8");
			}
			else if ("GET_EUCKR".equals(type)){
				byte[] bytes = client.getBytes2(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "EUC-KR");
			}
			else if ("POST_EUCKR".equals(type)){
				byte[] bytes = client.postBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "EUC-KR");
			}
			else if ("GET_HEX".equals(type))
			{
				byte[] bytes = client.getBytes2(url, strParam, strEncoding, strHeader);
				// The *_HEX types return the raw body as a hex string, two characters per byte.
				strResult = new String(Hex.encodeHex(bytes));
			}
			else if ("POST_HEX".equals(type))
			{
				byte[] bytes = client.postBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(Hex.encodeHex(bytes));
			}
			else if ("GET_DEC".equals(type))
			{
				String strVerScript = client.get(url + ".ift", strParam, strEncoding, strHeader + "\r\nCache-Control: no-cache");
 					
				strResult = getScript(url.substring(url.lastIndexOf('/') + 1));
				
				// A cached script whose text contains the fetched version is returned without
				// downloading the script.
				if (strResult.indexOf(strVerScript) == -1)
				{
					String strReqScript = client.get(url, strParam, "utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8"+"\r\nCache-Control: no-cache");
					String strDecScript = "";
					
					// "function" is the plaintext marker; a response without it is decrypted
					// natively.
					if(strReqScript.indexOf("function")==-1){
						strDecScript = iftDecrypt("9999",strReqScript, "");
					}else{
						strDecScript = strReqScript;
					}
					
					// 암호화된 원본을 저장하고 복호화된 스크립트를 반환
					if(strDecScript.indexOf("function") > -1)
					{
						// The raw response is stored with the version line first, so getScript can
						// split that line off and decrypt the rest on the next call. Nothing is
						// stored, and strResult keeps the cached text, when decryption yields no
						// "function".
						storeScript(strVerScript + "\r\n" + strReqScript, url.substring(url.lastIndexOf('/') + 1));
						strResult = strDecScript;
					}
				}
			}
			else if ("POST_DEC".equals(type))
			{
				// Same plaintext test as GET_DEC, but the result is never cached.
				String strReqScript = client.post2(url, strParam, "utf-8", strHeader);
				
				if(strReqScript.indexOf("function")==-1){
					strReqScript = iftDecrypt("9999", strReqScript, "");
				}
				strResult = strReqScript;
			}
			else if ("GET_HEADER".equals(type))
			{
				String[] resultArr = client.getWithHeaders(url, strParam, strEncoding, strHeader);
				// The client returns a body and a headers string, joined here with a fixed marker
				// so the caller can split them.
				strResult = resultArr[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + resultArr[1];
			}
			else if ("POST_HEADER".equals(type))
			{
				String[] resultArr = client.postWithHeaders(url, strParam, strEncoding, strHeader);
				strResult = resultArr[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + resultArr[1];
			}
			
			else if ("SET_COOKIE".equals(type))
			{
				// Stores a cookie with name strParam and value strHeader for the URL's host at
				// path "/" in the persistent jar. The call returns "".
				Cookie cookie = new Cookie.Builder()
					        .domain(getDomainName(url))
					        .path("/")
					        .name(strParam)
					        .value(strHeader)
					        .build();
				((PersistentCookieJar)cookieJar).addCookies(cookie);
			}
			
			else if ("GET_UNZIP".equals(type))
			{
				// Unzips the body in memory. Each entry becomes
				// "name[IFT_POST_UNZIP]content[IFT_POST_UNZIP]", with content decoded as UTF-8.
				// For example, entries a.txt="x" and b.txt="y" give
				// "a.txt[IFT_POST_UNZIP]x[IFT_POST_UNZIP]b.txt[IFT_POST_UNZIP]y[IFT_POST_UNZIP]".
				byte[] byteArr = client.getBytes2(url, strParam, strEncoding, strHeader);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArr);
				ZipInputStream zis = new ZipInputStream(byteArrayInputStream);
				ZipEntry ze;
				strResult = "";
				
			    try { 
			        while ((ze = zis.getNextEntry()) != null) { 
			           ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			           int count; 
			           // Reads one byte per call until the current entry ends.
			           while ((count = zis.read()) != -1) { 
			              baos.write(count); 
			           } 

			           zis.closeEntry(); 
			           strResult += ze.getName() + "[IFT_POST_UNZIP]" + baos.toString("utf-8") + "[IFT_POST_UNZIP]"; 
			           baos.close(); 
			        } 
			     } finally { 
			        zis.close(); 
			     } 
			}
			else if ("POST_UNZIP".equals(type))
			{
				byte[] byteArr = client.postBytes(url, strParam, strEncoding, strHeader);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArr);
				ZipInputStream zis = new ZipInputStream(byteArrayInputStream);
				ZipEntry ze;
				strResult = "";
				
			    try { 
			        while ((ze = zis.getNextEntry()) != null) { 
			           ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			           int count; 
			           while ((count = zis.read()) != -1) { 
			              baos.write(count); 
			           } 

			           zis.closeEntry(); 
			           strResult += ze.getName() + "[IFT_POST_UNZIP]" + baos.toString("utf-8") + "[IFT_POST_UNZIP]"; 
			           baos.close(); 
			        } 
			     } finally { 
			        zis.close(); 
			     } 
			}

			displayLog("연결완료");
		} 
		catch (Exception e) {
			strResult = "OPEN_URL_ERROR:"+e.getMessage();
		}	
		return strResult;
	}
	
	/**
	 * Same request-type contract through HttpClientWrapper. Only the types in its branches are
	 * supported; POST_DEC and GET_EUCKR, for example, return "". Errors return "OPEN_URL_ERROR:"
	 * plus the message, the same as httpRequest.
	 */
	public static String httpRequestV1(String url, String type, String strParam, String strEncoding, String strHeader)
	{
		String strResult = "";
		try {
			if ("POST".equals(type))  	 strResult = httpClientV1.post(url, strParam, strEncoding, strHeader);
			else if ("POST_EUCKR".equals(type)) {
				byte[] bytes = httpClientV1.postForBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "EUC-KR");
			}
			else if ("POST_UTF8".equals(type)) {
				byte[] bytes = httpClientV1.postForBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "UTF-8");
			}
			else if ("GET".equals(type)) 	 strResult = httpClientV1.get(url, strParam, strEncoding, strHeader);
			else if ("GET_UTF8".equals(type)) {
				byte[] bytes = httpClientV1.getForBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(bytes, "UTF-8");
			}
			else if ("GET_HEX".equals(type)) {
				byte[] bytes = httpClientV1.getForBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(Hex.encodeHex(bytes));
			}
			else if ("POST_HEX".equals(type)) {
				byte[] bytes = httpClientV1.postForBytes(url, strParam, strEncoding, strHeader);
				strResult = new String(Hex.encodeHex(bytes));
			}
			else if ("GET_DEC".equals(type)) {
				// The version file is fetched through the default client with its persistent
				// cookies; the script body comes from the wrapper below.
				String strVerScript = client.get(url + ".ift", strParam, strEncoding, strHeader + "\r\nCache-Control: no-cache");
				strResult = getScript(url.substring(url.lastIndexOf('/') + 1));

				if (strResult.indexOf(strVerScript) == -1) {
					String strReqScript = httpClientV1.get(url, strParam, "utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8"+"\r\nCache-Control: no-cache");
					String strDecScript = "";

					if(strReqScript.indexOf("function")==-1){
						strDecScript = iftDecrypt("9999", strReqScript, "");
					}else{
						strDecScript = strReqScript;
					}

					// 암호화된 원본을 저장하고 복호화된 스크립트를 반환
					if(strDecScript.indexOf("function") > -1)
					{
						storeScript(strVerScript + "\r\n" + strReqScript, url.substring(url.lastIndexOf('/') + 1));
						strResult = strDecScript;
					}
				}
			}
			else if ("GET_HEADER".equals(type)) {
				String[] resultArr = httpClientV1.getWithHeaders(url, strParam, strEncoding, strHeader);
				strResult = resultArr[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + resultArr[1];
			}
			else if ("POST_HEADER".equals(type)) {
				String[] resultArr = httpClientV1.postWithHeaders(url, strParam, strEncoding, strHeader);
				strResult = resultArr[0] + "[IFT_OPENURL_RESPONSE_HEADER]" + resultArr[1];
			}
			else if ("SET_COOKIE".equals(type)) {
				// The wrapper receives only the name and value; no domain or path is derived from
				// url here.
				httpClientV1.setCookie(strParam, strHeader);
			}
			else if ("GET_UNZIP".equals(type)) {
				byte[] byteArr = httpClientV1.getForBytes(url, strParam, strEncoding, strHeader);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArr);
				ZipInputStream zis = new ZipInputStream(byteArrayInputStream);
				ZipEntry ze;
				strResult = "";

				try {
					while ((ze = zis.getNextEntry()) != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int count;
						while ((count = zis.read()) != -1) {
							baos.write(count);
						}

						zis.closeEntry();
						strResult += ze.getName() + "[IFT_POST_UNZIP]" + baos.toString("utf-8") + "[IFT_POST_UNZIP]";
						baos.close();
					}
				} finally {
					zis.close();
				}
			}
			else if ("POST_UNZIP".equals(type)) {
				byte[] byteArr = httpClientV1.postForBytes(url, strParam, strEncoding, strHeader);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArr);
				ZipInputStream zis = new ZipInputStream(byteArrayInputStream);
				ZipEntry ze;
				strResult = "";

				try {
					while ((ze = zis.getNextEntry()) != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						int count;
						while ((count = zis.read()) != -1) {
							baos.write(count);
						}

						zis.closeEntry();
						strResult += ze.getName() + "[IFT_POST_UNZIP]" + baos.toString("utf-8") + "[IFT_POST_UNZIP]";
						baos.close();
					}
				} finally {
					zis.close();
				}
			}
			
		} 
		catch (SocketTimeoutException e) {
			strResult = "OPEN_URL_ERROR:" + e.getMessage();
		} 
		catch (Exception e) {
			strResult = "OPEN_URL_ERROR:" + e.getMessage();
		}
		
		return strResult;
	}
	
	/**
	 * Returns the first 12 characters of the telephony device ID as six colon-separated pairs:
	 * "123456789012345" becomes "12:34:56:78:90:12". Any failure returns the fixed
	 * "02:00:00:00:00:00": no context, a missing permission, a null ID or one shorter than 12
	 * characters.
	 */
	public static String getSystemInfo(String str){
		try{
			TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telephonyManager.getDeviceId();
			imei = imei.substring(0,2)+":"+imei.substring(2,4)+":"+imei.substring(4,6)+":"+imei.substring(6,8)+":"+imei.substring(8,10)+":"+imei.substring(10,12);
			return imei;
		}catch(Exception e){
			return "02:00:00:00:00:00";
		}
	}
}
