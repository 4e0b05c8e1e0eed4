/*
 * Scans device storage for certificate and key pairs under NPKI/<vendor>/User/<subfolder>/ and
 * builds a CertInfo for each certificate it can read. The results go into a static list that all
 * instances share. getCertInfos and listCertInfos rescan on every call and return a new list that
 * holds the same CertInfo objects. readCertInfo parses each certificate with the standard X.509
 * factory and asks InfoTecJni.cryptoGate for its policy OID. The instance field certificate keeps
 * the last certificate parsed, which getCertificate and getSignatureAlgorithm read.
 */
package com.obvatra.IFTCrypto.cert;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.obvatra.IFTCrypto.InfoTecJni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CertScanner
{
	/**
	 * Shared by every instance and rebuilt by each scan; each entry's index equals its position in
	 * this list.
	 */
	protected static ArrayList<CertInfo>		certInfos	= new ArrayList<CertInfo>();
	/**
	 * Set true once a storage root is found and a scan begins, and cleared by reset.
	 */
	protected static boolean					scanned		= false;
	/**
	 * Filled once from assets; rootsLoaded keeps a second call from appending the same
	 * certificates again.
	 */
	protected static ArrayList<X509Certificate> rootCerts	= new ArrayList<X509Certificate>();
	
	protected static boolean					rootsLoaded	= false;
	
	/**
	 * Searched in this order, so entries from earlier vendor folders receive lower indexes.
	 */
	public static final String[] vendorDirs  =
		{
            "CrossCert",   
            "KICA",  
            "NCASign",        
            "SignKorea",       
            "TradeSign",         
            "yessign"
    };
	
	String									scannerName	= getClass().getSimpleName().trim();
	/**
	 * Last certificate parsed by readCertInfo on this instance; null until then, and it keeps the
	 * previous value when parsing fails.
	 */
	X509Certificate 						certificate	= null;

	/***
	 * Asset 폴더에 있는 루트 CA 6개를 읽어 들인다.
	 * @param context
	 * @return result : 루트 CA 목록
	 * @throws IOException
	 * @throws CertificateException
	 */
	private ArrayList<X509Certificate> loadRootCerts(Context context) throws IOException,
																			         CertificateException
	{
		// Loads the six asset certificates only on the first call; later calls return the same
		// cached list.
		if(!rootsLoaded)
		{
			AssetManager am = context.getAssets();
				
			CertificateFactory x509CertificateFactory = CertificateFactory.getInstance("X.509");
				
			X509Certificate rootCert = (X509Certificate) x509CertificateFactory.generateCertificate(
		    								am.open("certstorage/root/143f06757a32fb4a04efe58ae847a92e28462f81/cert.der"));
				
			rootCerts.add(rootCert);

			rootCert = (X509Certificate) x509CertificateFactory.generateCertificate(
												am.open("certstorage/root/2df9c06ae840c62438fb338257ebd9dc0f95a0b2/cert.der"));
			rootCerts.add(rootCert);
			
			rootCert = (X509Certificate) x509CertificateFactory.generateCertificate(
													am.open("certstorage/root/5e8d54cd0953a9279f79a5ee62b6702271a08bd9/cert.der"));
			rootCerts.add(rootCert);
			
			rootCert = (X509Certificate) x509CertificateFactory.generateCertificate(
													am.open("certstorage/root/cc22a24b26870ae00fcada35ed6904bcc43c68d2/cert.der"));
			rootCerts.add(rootCert);
			
			rootCert = (X509Certificate) x509CertificateFactory.generateCertificate(
													am.open("certstorage/root/e76d641b04091c92f9cb5c47b95f09339926eb44/cert.der"));
			rootCerts.add(rootCert);
			
			rootCert = (X509Certificate) x509CertificateFactory.generateCertificate(
													am.open("certstorage/root/ef6ae6aa613c3d225296fc08dff93cca47512ce0/cert.der"));
			rootCerts.add(rootCert);
	
			rootsLoaded = true;
		}
		return rootCerts;
	}
	
	/**
	 * Returns external storage when it is mounted and otherwise the system root directory, so the
	 * scan has a base path in either case.
	 */
	public static File getStorageRoot()
	{
		File rootDir = null;
		
		// 저장소가 있는 지 체크
		String storageState = Environment.getExternalStorageState();
		if ( !storageState.equals(Environment.MEDIA_MOUNTED) )
		{
			// 외부 저장소가 없으면 시스템 루트 디렉터리를 사용한다.
			rootDir = Environment.getRootDirectory();
		}
		else
		{	
			// 외부 저장소가 있으면 외부 저장소를 찾는다.
			rootDir = Environment.getExternalStorageDirectory();
		}
				
		return rootDir;
	}
	
	/**
	 * Returns the number of certificates found; if the storage root is null, the previous list is
	 * left as it was and its size is returned.
	 */
	private int scanCerts()
	{	
		CertInfo	certInfo	= null;
		
		File storage = getStorageRoot();
		
		if(null != storage)
		{	
			// Clearing before the scan keeps repeated calls from duplicating entries.
			certInfos.clear();
	    	
	    	scanned		= true;
	    	
    		String iftTargets = storage.getAbsolutePath() + "/NPKI/";
	    	
    		File certFile;
    		File keyFile;
    		File userDir;
    		File[] subDirs;
	    	
    		String iftTarget;
    		
    		for(int i = 0; i < vendorDirs.length; i++)
    		{
    			iftTarget = iftTargets + vendorDirs[i] + "/User/";
    			
    			userDir = new File(iftTarget);
    			
    			// Tries User first and then USER, since folder names can be case-sensitive; if
    			// neither exists, the check below skips the vendor.
    			if(!userDir.exists()) // User 또는 USER 폴더명 대소문자 확인
    			{
    				iftTarget = iftTargets + vendorDirs[i] + "/USER/";
    				userDir = new File(iftTarget);
    			}
    			
    			if(userDir != null && userDir.exists() && userDir.isDirectory())
    			{
    				// listFiles returns null on an I/O error or when the path is not a directory,
    				// which the next check guards.
    				subDirs = userDir.listFiles();
    				
    				if(subDirs != null)
    				{
				    	for(int j = 0; j < subDirs.length; j++)
				    	{
				    		if(subDirs[j].isDirectory())
				    		{
			    	    		String key   	= subDirs[j].getAbsolutePath() + "/signPri.key";
			    	    		String cert		= subDirs[j].getAbsolutePath() + "/signCert.der";
			    	
			    	    		keyFile = new File(key);                       
			    	    		certFile = new File(cert);  
			    	    		
			    	    		// File 클래스에 경로를 전달해 검색된 키와 인증서 파일이 있을 때만 처리
			    	    		if(keyFile.exists() && certFile.exists())
			    	    		{
			    	    			certInfo = readCertInfo(vendorDirs[i], keyFile, certFile);
			    	    	
					    	        if(certInfo != null)
					    	        {
					    	        	// For example, with two certificates already found, the
					    	        	// next one gets index 2, which matches its list position.
					    	        	certInfo.index = certInfos.size();
					    	        	
					    	        	certInfos.add(certInfo);
					    	        }
			    	    		}
				    		}
				    	}
    				}
    			}
    		}
		}
		return certInfos.size();
	}

	// 인증서 파일(signCert.der)과 개인키 파일(signPri.key) 경로로 인증서 정보를 읽음
	public CertInfo readCertInfo(String vendorDir, File keyFile, File certFile)
	{
		// Returns null when certFile is null or missing, or when the file cannot be opened or
		// parsed; a null keyFile leaves keyPath null.
		String [] oidArray 		= null;
		// A new engine object is created on each call and used only for the CERT_INFO request.
		InfoTecJni engine		= new InfoTecJni();
	    
		FileInputStream	inputStream	= null;
		CertInfo certInfo 		= null;
		
		X509Certificate certificate	= null;
	    
	    // 인증서 파일이 없으면 null 반환
		if(certFile == null || !certFile.exists())
		{
		}
		else
		{	
			try 
			{    
			    inputStream			= new FileInputStream(certFile);
			    
			    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			    
		        certificate		= (X509Certificate) certFactory.generateCertificate(inputStream);
		        this.certificate	= certificate;
			
			    // The stream is closed here and again in finally, and a second close has no effect
			    // on a FileInputStream.
			    inputStream.close();
			    
				certInfo		= new CertInfo();

				certInfo.certPath	= certFile.getAbsolutePath();
				
				if(keyFile != null)
					certInfo.keyPath	= keyFile.getAbsolutePath();

				String	certInfoJson 	= engine.cryptoGate("CERT_INFO",
						 							certInfo.certPath,
						 							"",
						 							"",
						 							"INFO",
						 							"",
						 							"");
				
				// The engine reply is read as newline-separated "name: value" lines.
				oidArray = certInfoJson.split("\n");
				
				// The loop stops before the last line, so a Policy entry there is ignored; a line
				// "Certificate Policy: 1.2.3" sets oid to "1.2.3", and if several lines match, the
				// last one wins.
				for(int i =0; i < oidArray.length - 1; i++)
				{
					String[] oidDetailArray = oidArray[i].split(":");
					
					if(oidDetailArray[0].indexOf("Policy") >= 0)
					{
						certInfo.oid = oidDetailArray[1].trim();
					}
				}
				certInfo.serialNumber = certificate.getSerialNumber().toString();
				certInfo.subjectDN   = certificate.getSubjectDN().toString();
				certInfo.subjectName = certificate.getSubjectDN().getName();
				
				certInfo.issuerDN   = certificate.getIssuerDN().toString();
				// issuerName holds the vendor folder the file was found in, not a value read from
				// the certificate.
				certInfo.issuerName = vendorDir;
				
				// Produces a four-digit year, a two-digit month and a two-digit day joined by
				// dots; Locale.US keeps the digits the same on any device locale.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
				
				certInfo.notBefore	= dateFormat.format(certificate.getNotBefore());
				certInfo.notAfter	= dateFormat.format(certificate.getNotAfter());
			}
			catch(IOException ioc)
			{
			}
			catch(CertificateException cee)
			{	
			}
			finally
			{
				if(inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch(IOException closeEx)
					{
					}
				}
			}
		}
    	
		return certInfo;
	}
	
	/**
	 * Rescans storage on every call and then returns a new list, so callers can reorder it without
	 * touching the shared list, although changes to the entries are shared.
	 */
	public ArrayList<CertInfo> getCertInfos()
	{
		scanCerts();
		
		ArrayList<CertInfo> copiedCerts = new ArrayList<CertInfo>();
		
		for(int i=0; i < certInfos.size(); i++)
		{
			copiedCerts.add(certInfos.get(i));
		}
		return copiedCerts;
	}
	
	/**
	 * Behaves like getCertInfos: it rescans and returns a new list of the shared entries.
	 */
	public ArrayList<CertInfo> listCertInfos(InfoTecJni engine)
	{
		scanCerts();
		
		ArrayList<CertInfo> copiedCerts = new ArrayList<CertInfo>();
		
		for(int i=0; i < certInfos.size(); i++)
		{
			copiedCerts.add(certInfos.get(i));
		}
		return copiedCerts;
	}
	
	public boolean isAvailable(String api)
	{
		return false;
	}
    public X509Certificate getCertificate() {return certificate;}
    /**
     * Clears the shared list for every instance; the next getCertInfos call fills it again.
     */
    public void reset()
    {
    	scanned = false;
    	certInfos.clear();
    }
    
    /**
     * Reports the signature algorithm of the last certificate this instance parsed, or an empty
     * string before any has been parsed.
     */
    public String getSignatureAlgorithm() 
    {
        if (certificate == null) 
        {
          return "";
        }

        return certificate.getSigAlgName();
    }
}
