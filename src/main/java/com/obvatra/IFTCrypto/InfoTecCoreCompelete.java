package com.obvatra.IFTCrypto;

/**
 * 코어 콜백 
 * 
 * @Description : 코어 실행 결과를 콜백으로 전달한다.
 * 
 */
public interface InfoTecCoreCompelete {
	
	final static int IFTCORE_START = 1;		// 코어가 시작됨
	final static int IFTCORE_LOADSCRIPT = 2;// 스크립트 로드
	final static int IFTCORE_STARTENGINE = 3;		// 엔진시작 
	final static int IFTCORE_INJS = 4;
	final static int IFTCORE_ENDENGINE = 9;		// 엔진종료
	final static int IFTCORE_END = 99;		// 코어가 종료됨
	
	public void onRequestProgress(int stat, String statMsg);
	public void onRequestComplete(boolean bResult, String data);
}
