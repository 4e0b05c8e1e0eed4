/*
 * InfoTecCore posts this with the timeout delay; when it runs, it reports the COMAD-003 timeout
 * failure through TaskComplete, which does nothing if the run has already completed.
 */
package com.obvatra.IFTCrypto;

class TimeoutRunnable implements Runnable {
	
    final InfoTecCore core;
    
	TimeoutRunnable(InfoTecCore icCore) {
		this.core = icCore;
	}
	
	@Override
	public void run() {
		
		core.TaskComplete(false, "{'errYn':'Y', 'errMsg':'[COMAD-003] 네트워크 접속에 실패했습니다.(타임아웃)'}");
	}
	
}
