/*
 * Holds fixed Korean user messages for database failures, success, missing certificate,
 * confirmation, invalid payment, email or transaction number, missing permission and idle logout,
 * each read through getName.
 */
package com.ixtetec.mobile.dionysos.misx;

public enum StringDoc {
	DB_UPDATE_FAIL("데이터베이스 수정 실패."),
	DB_DELETE_FAIL("데이터베이스 삭제 실패"),
	DB_INSERT_FAIL("데이터베이스 추가 실패"),

	SUCCESS1("정상 처리 되었습니다."),
	SUCCESS2("완료되었습니다."),
	ERROR_NO_CERT("인증정보가 없습니다."),
	QUESTION_CONTINUE("진행하시겠습니까?"),

	INVALID_PAY_AMT("결제금액을 확인하여 주십시오."),
	INVALID_EMAIL("이메일 주소가 올바르지 않습니다."),
	INVALID_TNO("거래번호를 확인하여 주십시오."),
	ERROR_NO_AUTH("권한이 없습니다."),
	ERROR_LOG_OUT("장시간 미사용으로 프로그램이 종료됩니다.");
	
	private String name;
	
	StringDoc(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

}
