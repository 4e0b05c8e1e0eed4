package com.obvatra.IFTCrypto.cert;

public class CertInfo 
{
    public int 		index;				// 목록컬럼 index
    public String 	certPath 		= null; // 공인인증서 경로
    public String 	keyPath 		= null; // 공인인증서 개인키 경로
    public String 	subjectDN 		= ""; 	// 소유자 DN
    public String	subjectName 	= "";	// 소유자 이름
    public String	issuerDN		= ""; 	// 발급자 DN
    public String	issuerName		= ""; 	// 발급자 이름
    public String	notBefore		= ""; 	// 유효기간 시작일
    public String	notAfter		= ""; 	// 유효기간 종료일
    public String	serialNumber	= ""; 	// 일련번호
    public String	oid				= ""; 	// 인증서 정책 OID
    public String	reserved1		= "";	// 예약
    public String	reserved2		= ""; 	// 예약
    
	/**
	 * 인증서 정보를 json 스트링으로 변환함
	 */
    public String toJson()
    {
    	String jsonParam = "";
    	
    	jsonParam += "{";
       	jsonParam += "\t\"index\"="			+ "\"" + index			+ "\",";
       	jsonParam += "\t\"certPath\"=" 		+ "\"" + certPath 		+ "\",";
       	jsonParam += "\t\"keyPath\"=" 		+ "\"" + keyPath 		+ "\",";
       	jsonParam += "\t\"subjectDN\"="		+ "\"" + subjectDN		+ "\",";

    	jsonParam += "\t\"subjectName\"=" 	+ "\"" + subjectName	+ "\",";	
    	jsonParam += "\t\"issuerDN\"=" 		+ "\"" + issuerDN		+ "\",";
    	jsonParam += "\t\"issuerName\"=" 	+ "\"" + issuerName		+ "\",";
    	jsonParam += "\t\"notBefore\"=" 	+ "\"" + notBefore		+ "\",";
    	jsonParam += "\t\"notAfter\"=" 		+ "\"" + notAfter		+ "\",";
    	jsonParam += "\t\"serialNumber\"="	+ "\"" + serialNumber	+ "\",";
    	jsonParam += "\t\"oid\"=" 			+ "\"" + oid			+ "\"";
    	
    	jsonParam += "}";
    	
    	return jsonParam;
    }
}
