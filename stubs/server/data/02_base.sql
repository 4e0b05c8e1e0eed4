-- Users, companies, branches, sales reps, teams, codes, warehouses and menus.
INSERT INTO USERS VALUES
 ('user01', 'pass01', 'C001', '한빛주류', '1234567890', 'MISX', 'HANBIT', 'dbpw', 'Y'),
 ('user02', 'pass02', 'C002', '소망상사', '2234567890', 'MISX', 'SOMANG', 'dbpw', 'Y');
INSERT INTO STORE_APP VALUES ('com.ixtetec.mobile.dionysos.misx', '1.05.096');

INSERT INTO COMPANY_INFO VALUES
 ('HANBIT', '한빛주류(주)', '본점', '1234567890', '김한빛', '04524', '서울시 중구 세종대로 1', '1층', '02-123-4567',
  '010-1234-5678', '02-123-4568', '서울시 중구 세종대로 1', '국민은행', '123-45-67890', 'hanbit@example.com', '01', '', '1'),
 ('SOMANG', '소망상사', '본점', '2234567890', '이소망', '48058', '부산시 해운대구 1', '', '051-111-2222',
  '', '', '부산시 해운대구 1', '신한은행', '110-222-333333', 'somang@example.com', '01', '', '1');

INSERT INTO NODES VALUES
 ('HANBIT', '01', '한빛주류(주)', '본점', '1234567890'),
 ('HANBIT', '02', '한빛주류(주)', '수원지점', '1234567891'),
 ('SOMANG', '01', '소망상사', '본점', '2234567890');

INSERT INTO SAL_CHRG VALUES
 ('HANBIT', 'S01', '박영업', 'Y', '001', '001', 'user01', '01', 'T1', 'Y', 'Y', 'Y'),
 ('HANBIT', 'S02', '최판매', 'N', '001', '001', '', '01', 'T1', 'Y', 'N', 'N'),
 ('HANBIT', 'S03', '정배송', 'N', '002', '002', '', '02', 'T2', 'Y', 'N', 'N'),
 ('SOMANG', 'S01', '김소망', 'Y', '001', '001', 'user02', '01', 'T1', 'Y', 'Y', 'Y');

INSERT INTO TEAMS VALUES
 ('HANBIT', 'T1', '영업1팀'), ('HANBIT', 'T2', '영업2팀'), ('SOMANG', 'T1', '영업팀');

INSERT INTO WAREHOUSES VALUES
 ('HANBIT', '001', '본사창고', '01'), ('HANBIT', '002', '수원창고', '02'), ('SOMANG', '001', '부산창고', '01');

INSERT INTO COMM_CODES VALUES
 ('HANBIT', 'AMC002', '1', '소주'), ('HANBIT', 'AMC002', '2', '맥주'), ('HANBIT', 'AMC002', '3', '음료'),
 ('HANBIT', 'ABS010', '1', '유흥'), ('HANBIT', 'ABS010', '2', '일반'),
 ('HANBIT', 'ABS013', '01', '음식점'), ('HANBIT', 'ABS013', '02', '주점'), ('HANBIT', 'ABS013', '03', '마트'),
 ('HANBIT', 'ABS014', '1', '정상'), ('HANBIT', 'ABS014', '2', '휴업'), ('HANBIT', 'ABS014', '3', '폐업'),
 ('HANBIT', 'ABS018', '1', 'A등급'), ('HANBIT', 'ABS018', '2', 'B등급'),
 ('HANBIT', 'ABS022', '1', '유흥'), ('HANBIT', 'ABS022', '2', '가정'),
 ('HANBIT', 'ARI003', '1', '병'), ('HANBIT', 'ARI003', '2', '상자'),
 ('HANBIT', 'ASS021', '1', '대여'), ('HANBIT', 'ASS021', '2', '회수'),
 ('SOMANG', 'AMC002', '1', '소주');

-- MENU_TYPE "0" is a folder, "1" opens the screen FORM_ID; ENABLE_CD "0" has no authority.
INSERT INTO MENUS VALUES
 ('HANBIT', 'M', 'DM1100', 'ROOT',   'MISX', 1, '1', '경영정보',       '', '',                              '', '0', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1110', 'DM1100', 'MISX', 1, '2', '영업분석',       '', '',                              '', '0', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1120', 'DM1100', 'MISX', 2, '2', '구매/재고',      '', '',                              '', '0', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1130', 'DM1100', 'MISX', 3, '2', '자금',           '', '',                              '', '0', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1140', 'DM1100', 'MISX', 4, '2', '거래처현황판',   '', 'KWAM',                          '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1150', 'DM1100', 'MISX', 5, '2', '사용자설정',     '', 'Activity_UserOption',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1111', 'DM1110', 'MISX', 1, '3', '영업현황',       '', 'Activity_DA251T0I01',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1112', 'DM1110', 'MISX', 2, '3', '일별매출',       '', 'Activity_DA251T0I02',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1113', 'DM1110', 'MISX', 3, '3', '분류별매출',     '', 'Activity_DA251T0I03',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1114', 'DM1110', 'MISX', 4, '3', '거래처순위',     '', 'Activity_DA251T0I05',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1115', 'DM1110', 'MISX', 5, '3', '월별추이',       '', 'Activity_DA251T0I06',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1116', 'DM1110', 'MISX', 6, '3', '사원별매출',     '', 'Activity_DA251T0I11',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1117', 'DM1110', 'MISX', 7, '3', '거래처품목매출', '', 'Activity_DA251T0I12',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1118', 'DM1110', 'MISX', 8, '3', '목표대비실적',   '', 'Activity_DA251T0I15',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1119', 'DM1110', 'MISX', 9, '3', '매출채권',       '', 'Activity_DA251T0I16',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111A', 'DM1110', 'MISX', 10, '3', '매출대여자산',  '', 'Activity_DA251T0I17',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111B', 'DM1110', 'MISX', 11, '3', '사원6개월',     '', 'Activity_DA251T0I18',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111C', 'DM1110', 'MISX', 12, '3', '거래처6개월',   '', 'Activity_DA251T0I19',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111D', 'DM1110', 'MISX', 13, '3', '손익분석',      '', 'Activity_DA833T0I01',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111E', 'DM1110', 'MISX', 14, '3', '거래처위치',    '', 'Activity_DAGPSI01',             '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111F', 'DM1110', 'MISX', 15, '3', '차량위치',      '', 'Activity_DAGPSI02',             '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111G', 'DM1110', 'MISX', 16, '3', '거래처지도',    '', 'Activity_vendor_location',      '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111H', 'DM1110', 'MISX', 17, '3', '일일판매',      '', 'Activity_SalesDailyReportByUse', '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM111I', 'DM1110', 'MISX', 18, '3', '거래처손익',    '', 'Activity_DA833T0I02',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1121', 'DM1120', 'MISX', 1, '3', '매입처잔액',     '', 'Activity_DA221T0I01',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1122', 'DM1120', 'MISX', 2, '3', '재고현황',       '', 'Activity_DA422T0I01',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1123', 'DM1120', 'MISX', 3, '3', '대여자산',       '', 'Activity_DA610T0I01',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1124', 'DM1120', 'MISX', 4, '3', '대여금',         '', 'Activity_DA901T0I01',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1125', 'DM1120', 'MISX', 5, '3', '품목현황',       '', 'Activity_ItemStatus',           '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1126', 'DM1120', 'MISX', 6, '3', '거래처공병',     '', 'Activity_BotlReportByCust',     '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1127', 'DM1120', 'MISX', 7, '3', '창고공병',       '', 'Activity_BotlReportByWH',       '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1128', 'DM1120', 'MISX', 8, '3', '현금시재',       '', 'Activity_DACASHI01',            '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1131', 'DM1130', 'MISX', 1, '3', '계좌잔액',       '', 'Activity_SDCASH2',              '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1132', 'DM1130', 'MISX', 2, '3', '계좌내역',       '', 'Activity_SDCASH',               '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1133', 'DM1130', 'MISX', 3, '3', '가용자금',       '', 'Activity_SDCASH3',              '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1134', 'DM1130', 'MISX', 4, '3', '카드사용',       '', 'Activity_SDCARD',               '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1135', 'DM1130', 'MISX', 5, '3', '카드승인',       '', 'Activity_SDCARD2',              '', '1', '1', '1', '', ''),
 ('HANBIT', 'M', 'DM1136', 'DM1130', 'MISX', 6, '3', '카드매출',       '', 'Activity_SDCARD_SALE',          '', '1', '1', '1', '', ''),
 ('SOMANG', 'M', 'DM1100', 'ROOT',   'MISX', 1, '1', '경영정보',       '', '',                              '', '0', '1', '1', '', ''),
 ('SOMANG', 'M', 'DM1111', 'DM1100', 'MISX', 1, '2', '영업현황',       '', 'Activity_DA251T0I01',           '', '1', '1', '1', '', '');
