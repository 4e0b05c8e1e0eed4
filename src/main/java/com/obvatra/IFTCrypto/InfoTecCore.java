/*
 * Runs an engine page inside a WebView and wraps the native crypto object that page works with. A
 * constructor or setContext call with both a context and a listener runs Init, which sets up the
 * WebView, the default cookie handler, the handlers and the timeout task. startEngine then checks
 * the network and license, arms the timeout, installs the clients and the iftCoreEn JavaScript
 * bridge, and loads the page chosen by devMode. Results reach the listener through TaskComplete,
 * which is guarded by the shared TimedFlag. Other methods wrap native calls for listing and
 * checking certificates, decryption and parameter encoding, and offer two HTTP fetch helpers.
 */
package com.obvatra.IFTCrypto;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.obvatra.IFTCrypto.cert.CertInfo;
import com.obvatra.IFTCrypto.cert.CertScanner;
import com.obvatra.IFTCrypto.cert.HttpClientWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoTecCore  {

	/**
	 * The native wrapper behind every crypto helper here; it is also handed to CertScanner to read
	 * certificates.
	 */
	InfoTecJni pkiCrypto = new InfoTecJni();
	
	private Handler mainHandler;
	private Handler mHandler;
	private Runnable mRunnable;
	private InfoTecCoreCompelete mListener = null;		
	/**
	 * Stays -1 until setSoTimeout is called; the value is only passed on to the bridge in
	 * startEngine.
	 */
	private int soTimeout = -1;
	private boolean mBackTask = false;
	private String mLicense = "";
	/**
	 * enabled true means the current run has already reported its result; timestamp is the timeout
	 * delay in milliseconds. The same object is handed to the bridge, so its runnables check the
	 * same flag.
	 */
	public TimedFlag _obj_state = new TimedFlag();
	private BytesCallback imgListener;
	AlertDialog imgDialog = null;	

	Context mContext;
	public  WebView mWebView;

	/**
	 * Does not run Init, so mWebView and the handlers stay null until setContext is given a
	 * non-null context and listener; calling startEngine before that throws NullPointerException.
	 */
	public InfoTecCore(Context context){mContext = context;}	
	public InfoTecCore(Context context, InfoTecCoreCompelete listener) {
		mContext = context;
		mListener = listener;
		
		if(context != null && listener != null){Init();}
	}	
	/**
	 * Runs Init even when the context or listener is null, unlike the two-argument constructor.
	 */
	public InfoTecCore(Context context, InfoTecCoreCompelete listener, BytesCallback imagelistener) {
		mContext = context;
		mListener = listener;
		imgListener = imagelistener;
		Init();
	}
	public void setLicense(String value){mLicense = value;}
	public void setBackground(boolean value){mBackTask = value;}
	public void setLogLevel(int level){}
	public void setSoTimeout(int value){soTimeout = value;}
	public void TaskClose(){}	
	/**
	 * Init resets this to 60000, so a value set before a later setContext call is overwritten.
	 */
	public void setTimeout(int value){_obj_state.timestamp = value;}	
	public void setContext(Context context, InfoTecCoreCompelete listener)	{
		mContext = context;
		mListener = listener;
		
		if(context != null && listener != null){Init();}
	}
	
	private void Init(){
		
		// Allows everything on the calling thread's policy, including network access; startEngine
		// fetches pages synchronously in R and T modes, which would otherwise raise
		// NetworkOnMainThreadException on the main thread.
		StrictMode.ThreadPolicy threadPolicy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
		StrictMode.setThreadPolicy(threadPolicy);
		
		// Sends Apache commons logging to its no-op logger.
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.NoOpLog");
		
		mWebView = new WebView(mContext);
		mWebView.clearHistory();
		mWebView.clearFormData();
		mWebView.clearCache(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Pages loaded from file URLs may read other file URLs, but the next line keeps them from
		// reaching other origins.
		mWebView.getSettings().setAllowFileAccessFromFileURLs(true);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);	
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
		
		WebView.setWebContentsDebuggingEnabled(false);	

		// Installs a process-wide in-memory cookie handler for java.net connections; each Init
		// call replaces the previous one.
		CookieManager cookieManager = new CookieManager();
    	CookieHandler.setDefault(cookieManager);
    	
    	// Default timeout of 60000 ms, which is 60 seconds, and a fresh run that has not reported
    	// yet.
    	_obj_state.timestamp = 60000; 
    	_obj_state.enabled = false;
    	
    	// Handler() binds to the calling thread's Looper, so Init must run on a thread that has
    	// one, such as the main thread.
    	mainHandler = new Handler();
		mHandler = new Handler();
		mRunnable = new TimeoutRunnable(this);
	}	
	 
	/**
	 * Wi-Fi is checked first, then mobile data, and CONNECTING counts as online. Other network
	 * types report offline, and a NullPointerException, for example when there is no connectivity
	 * service, also returns false.
	 */
	private boolean isOnline() {
	    try {
	        ConnectivityManager connManager = (ConnectivityManager)this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);	        
	        NetworkInfo wifiNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
	        if(wifiNetwork != null && (wifiNetwork.getState() == NetworkInfo.State.CONNECTED || wifiNetwork.getState() == NetworkInfo.State.CONNECTING)) {
	            return true;
	        }
	        
	        NetworkInfo mobileNetwork = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        
	        if(mobileNetwork != null && (mobileNetwork.getState() == NetworkInfo.State.CONNECTED || mobileNetwork.getState() == NetworkInfo.State.CONNECTING)) {
	            return true;
	        }
	    } 
	    
	    catch (NullPointerException e) {
	    	return false;
	    }

	    return false;
	}
	
	/**
	 * Order matters. The network and license checks report through TaskComplete and return before
	 * anything is armed. After that the flag is cleared and the timeout restarted before the page
	 * loads, so either the page or the timeout delivers the result.
	 */
	public void startEngine(String jsonVal) throws JSONException {
		
			if(!isOnline())	{
				
				this.TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-002] 네트워크 접속에 실패했습니다. 네트워크 상태를 확인 하신 후 다시 시도해 주십시오.'}");
				
				return;
			}	
			
			// mLicense starts empty, so setLicense must be called before each engine start or this
			// error is reported.
			if("".equals(mLicense)){

				TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-999] 라이선스 오류입니다.'}");
				return;
			}

			_obj_state.enabled = false;
			// Removing the pending timeout first keeps only one queued. After timestamp ms,
			// TimeoutRunnable reports COMAD-003 unless a result has already set the flag.
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, _obj_state.timestamp);
			
			mWebView.setWebViewClient(new EngineWebViewClient(this, jsonVal));
			mWebView.setWebChromeClient(new PromptWebChromeClient(this));
			
			// Invalid JSON throws JSONException out of startEngine after the timeout has already
			// been armed.
			JSONObject json = new JSONObject(jsonVal);
			String devPage = "";
			
			// DATA_HOST is static, so it is shared by every instance and reset to the local asset
			// folder on each start. For a devMode other than D, R or T, devPage stays empty and
			// the asset root URL is loaded.
			DATA_HOST = "file:///android_asset";
			// The bridge gets the same flag and main handler as this object, so its completion and
			// progress posts respect this run's state. It is registered before the page loads so
			// the page can reach it as iftCoreEn.
			mWebView.addJavascriptInterface(new InfoTecBridge(mContext, mWebView, mListener, imgListener, soTimeout, mBackTask, _obj_state, mainHandler), "iftCoreEn");
			
			try	{
				if ("D".equals(json.getString("devMode"))) {
					
					devPage = "ift.index.s1.htm";
					DATA_HOST = "https://www.sdk-vendor.example/engine/dev/";
				}
				else if("R".equals(json.getString("devMode"))){
					
					devPage = "ift.index.s1.htm";
					DATA_HOST = "https://script.sdk-vendor.example/";
				}
				else if("T".equals(json.getString("devMode"))){
					
					devPage = "ift.index.s1.htm";
					DATA_HOST = "https://www.sdk-vendor.example/engine/deploy/";
				}
			} 
			
			catch (Exception e) {}

			// R and T pages are fetched on this thread and loaded as an HTML string; D and other
			// modes load the URL directly.
			if("R".equals(json.getString("devMode")) || "T".equals(json.getString("devMode"))){
				
				String html = this.httpRequest(DATA_HOST + File.separator + devPage);
				
				// These prefixes are the error markers httpRequest returns; either one ends the
				// run with COMAD-777.
				if(html.startsWith("TIMEOUT:") || html.startsWith("OPEN_URL_ERROR:")){
					onNetworkError();
					return;
				}
				
				// With a null base URL, relative links in the fetched page resolve against
				// about:blank rather than DATA_HOST.
				mWebView.loadDataWithBaseURL(null, html,"text/html", "UTF-8", null);
			}
			
			else{
				
			this.mWebView.loadUrl(DATA_HOST + File.separator + devPage);
			}
	}

	/**
	 * Reports only while the flag is false, then sets it, so one result is delivered per run. The
	 * pending timeout is not removed here; when it fires it calls this method again, which does
	 * nothing because the flag is set.
	 */
	public void TaskComplete(boolean success, String strData) {
		
		if(mListener != null && !_obj_state.enabled)	{
			mListener.onRequestComplete(success, strData);
			_obj_state.enabled = true;
			mWebView.stopLoading();
		}
	}
	
	/**
	 * Same body as TaskComplete: it calls onRequestComplete and sets the flag, so any later call
	 * in the same run is ignored.
	 */
	public void TaskProgress(boolean success, String strData) {
		
		if(mListener != null && !_obj_state.enabled)	{
			mListener.onRequestComplete(success, strData);
			_obj_state.enabled = true;
			mWebView.stopLoading();
		}
	}
	
	public static String DATA_HOST = "";

	public void onNetworkError() {TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-777] 네트워크 연결 실패 입니다.'}");}
	
	/**
	 * Encodes param with the native call and a fixed key string; any exception returns an empty
	 * string.
	 */
	public String iftEncPrarm(String param) {
		
		try	{

			return pkiCrypto.iftEncParam("xFVB8XfG5cWzGYwanJ6ymsd==", param);
		}
		
		catch(Exception e) {
			
			return "";
		}
	}

	/**
	 * The native result is Base64-decoded and read as EUC-KR by toEucKr. Any exception, including
	 * malformed Base64, which makes Base64.decode throw, returns the string ERROR.
	 */
	public String decryptEx(String szHostCertPW, String szEncData){

		try {
			
			return this.toEucKr(pkiCrypto.iftDecryptEx(szHostCertPW, szEncData, "64"));
		}
		
		catch(Exception e) {
			
			return "ERROR";
		}
	}
		
	public String toEucKr(String base64) {
		
		byte[] binary = Base64.decode(base64, Base64.DEFAULT);

		// byte[] 로 저장되어 있던것을 읽음 
		String euc_kr_string = null;
		// Returns null only if the EUC-KR charset is unsupported.
		try {
		euc_kr_string = new String(binary, "EUC-KR");}
		catch (UnsupportedEncodingException e) {
		}
		return euc_kr_string;
	}
	
	/**
	 * Builds one JSON object with ten fields per certificate found. If a put fails, the object is
	 * still added with the fields set so far. No certificates gives "[]".
	 */
	public String getCertList(){ 
		String jsonArrStr = "";
		
		CertScanner csc = new CertScanner();
		
		csc.reset();
		
		ArrayList<CertInfo> ciList = csc.listCertInfos(pkiCrypto);
		
		JSONArray jsonArr = new JSONArray();
		JSONObject jsonObj;
		
		for(int i = 0; i < ciList.size(); i++){
			jsonObj = new JSONObject();
			
			try {
				jsonObj.put("certPath", ciList.get(i).certPath);
				jsonObj.put("keyPath", ciList.get(i).keyPath);
				jsonObj.put("subjectDN", ciList.get(i).subjectDN);
				jsonObj.put("subjectName", ciList.get(i).subjectName);
				jsonObj.put("issuerDN", ciList.get(i).issuerDN);
				jsonObj.put("issuerName", ciList.get(i).issuerName);
				jsonObj.put("notBefore", ciList.get(i).notBefore);
				jsonObj.put("notAfter", ciList.get(i).notAfter);
				jsonObj.put("serialNumber", ciList.get(i).serialNumber);
				jsonObj.put("oid", ciList.get(i).oid);				
			} 
			
			catch (JSONException e) {
			}
			
			jsonArr.put(jsonObj);
		}
		
		jsonArrStr = jsonArr.toString();
		
		return jsonArrStr;
	}
	
	/**
	 * Runs three native checks in order: cert to PEM, key to PEM, then VID. The first failure
	 * returns its error code, 010, 011 or 012. A PEM result that is empty or shorter than 100
	 * characters counts as a failure. Unlike most messages in this class, these JSON strings use
	 * double quotes.
	 */
	public String checkCert(String certDer, String keyDer, String certPasswd){
		/*
		checkCert 리턴값
		errYn: Y일 경우 오류, N일 경우 성공입니다.
		*/
		String cert = pkiCrypto.cryptoGate("DER2PEM", certDer, keyDer, certPasswd, "", "", "BASE64");
		
		if("".equals(cert) || cert.length() < 100){
			return "{\"errYn\":\"Y\",\"errMsg\":\"[ENGINE-010] 인증서 정보에 오류가 있습니다. 확인 후 다시 시도해 주십시오(1).\"}";
		}
		
		String key  = pkiCrypto.cryptoGate("KEY2PEM", certDer, keyDer, certPasswd, "", "", "BASE64");
		
		if("".equals(key) || key.length() < 100){
			return "{\"errYn\":\"Y\",\"errMsg\":\"[ENGINE-011] 인증서 정보에 오류가 있습니다. 확인 후 다시 시도해 주십시오(2).\"}";
		}
		
		String vidHeX = pkiCrypto.cryptoGate("VID", certDer, keyDer, certPasswd, "", "", "HEX");
		if("".equals(vidHeX)){
			return "{\"errYn\":\"Y\",\"errMsg\":\"[ENGINE-012] 인증서 비밀번호를 확인해 주십시오.\"}";
	    }
				
		return "{\"errYn\":\"N\",\"errMsg\":\"\"}";
	}

	/**
	 * Uses only the VID step of checkCert: an empty result means the password did not work.
	 */
	public boolean checkPassword(String certDer, String keyDer, String certPasswd){
		
		boolean result = true;
	
		String vidHeX = pkiCrypto.cryptoGate("VID", certDer, keyDer, certPasswd, "", "", "HEX");
	
		if("".equals(vidHeX)){ result = false; }
		
		
		return result;
	}
    
    public String httpRequest(String aURL){
	    
	    try
	    {
	    	// HttpClientWrapper.getInstance supplies the client, with 5000 as its setting; the
	    	// header block is one string with entries separated by a newline.
	    	HttpClientWrapper secureClient = HttpClientWrapper.getInstance(5000);
	    	
	    	String strResult = secureClient.get(aURL, "", "utf-8", "Content-Type: application/x-www-form-urlencoded; charset=UTF-8\nCache-Control: no-cache");
		    
	    	// A body without the substring html is treated as encrypted and passed through native
	    	// decryption; a body containing it is returned unchanged.
	    	if(strResult.indexOf("html") == -1) { strResult = InfoTecJni.iftDecrypt("9999", strResult, "");}
	    	
	    	return strResult;
	    	
	    }
	    
	    catch (SocketTimeoutException e) {return "TIMEOUT:" + e.getMessage();}
	    
	    catch (Exception ex) {return "OPEN_URL_ERROR:" + ex.getMessage();}
	    
    }
    
	/**
	 * Fetches through Apache DefaultHttpClient, wrapped by FirebasePerfHttpClient so the call is
	 * recorded for performance monitoring. Lines are read with the platform default charset, and
	 * each gets a trailing newline, so the result ends with one even if the body did not. Any
	 * exception returns the COMAD-001 error JSON.
	 */
	public String readFromUrl(final String strUrl)	{	
		
		try {
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = FirebasePerfHttpClient.execute(httpClient, new HttpGet(strUrl));
		    HttpEntity entity = response.getEntity();		    
	        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	        InputStream inputStream = bufHttpEntity.getContent();
	        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	        
	        String data = null;
	        StringBuilder sb = new StringBuilder();
	        
	        while ((data = bufferedReader.readLine()) != null ){
	        	
	            sb.append(data + "\n");
	        }
	        
	        return sb.toString();
	                
		}		
		
		catch (Exception ex) {
			
			return "{'errYn':'Y', 'errMsg':'[COMAD-001] 네트워크 연결오류'}";
		}	
	}
}
