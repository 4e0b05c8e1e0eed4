-- Customers (outlets), suppliers, items, lend items, and the sales and collections that the
-- report screens sum. Amounts are whole won; dates are yyyyMMdd text.
CREATE TABLE CUSTOMERS(DB_UID VARCHAR(20), CUST_CD VARCHAR(10), CUST_NM VARCHAR(60), CUST_ABB_NM VARCHAR(30),
  NODE_CODE VARCHAR(10), SAL_CHRG_CD VARCHAR(10), REPR_NM VARCHAR(30), BIZR_REG_NO VARCHAR(12),
  TEL_NO VARCHAR(20), HP_NO VARCHAR(20), EMAIL VARCHAR(60), ADDR VARCHAR(100), BIZ_TYPE VARCHAR(2),
  CUST_GRD VARCHAR(2), CUST_STAT VARCHAR(2), CUST_STAT_NM VARCHAR(10), BIZ_ITM_NM VARCHAR(30),
  X_LAT VARCHAR(20), Y_LAT VARCHAR(20), OPEN_DT VARCHAR(8), CREDIT_LMT BIGINT);
CREATE TABLE SUPPLIERS(DB_UID VARCHAR(20), CUST_CD VARCHAR(10), CUST_NM VARCHAR(60), REPR_NM VARCHAR(30),
  CUST_STAT_NM VARCHAR(10), INDSTYP VARCHAR(30));
CREATE TABLE ITEMS(DB_UID VARCHAR(20), ITM_CD VARCHAR(10), ITM_NM VARCHAR(60), ITM_ABB_NM VARCHAR(30),
  STND VARCHAR(20), UZ_FG VARCHAR(1), UZ_FG_NM VARCHAR(10), UT VARCHAR(3), UT_NM VARCHAR(10),
  SAL_CLS VARCHAR(2), SUPP_CUST_CD VARCHAR(10), PRICE BIGINT, VAT_YN VARCHAR(1));
CREATE TABLE LEND_ITEMS(DB_UID VARCHAR(20), LEND_ITM_CD VARCHAR(10), LEND_ITM_NM VARCHAR(40),
  EMPTY_BOTL_CD VARCHAR(10), EMPTY_BOTL_NM VARCHAR(40), STND VARCHAR(20), UT VARCHAR(3), UT_NM VARCHAR(10),
  VES_FG VARCHAR(1), VES_FG_NM VARCHAR(10));
-- USE_FG: 1 normal use, 2 entertainment use
CREATE TABLE SALES(DB_UID VARCHAR(20), SAL_DT VARCHAR(8), NODE_CODE VARCHAR(10), SAL_CHRG_CD VARCHAR(10),
  CUST_CD VARCHAR(10), ITM_CD VARCHAR(10), USE_FG VARCHAR(1), QTY BIGINT, SUPP_AMT BIGINT, VAT_AMT BIGINT,
  TOT_AMT BIGINT);
CREATE TABLE COLLECTIONS(DB_UID VARCHAR(20), COLL_DT VARCHAR(8), NODE_CODE VARCHAR(10), SAL_CHRG_CD VARCHAR(10),
  CUST_CD VARCHAR(10), AMT BIGINT);

INSERT INTO CUSTOMERS VALUES
 ('HANBIT', 'K001', '명동호프', '명동', '01', 'S01', '강명동', '1110000001', '02-700-0001', '010-7000-0001', 'md@example.com', '서울시 중구 명동길 1', '1', '02', '1', '정상', '주점', '126.9850', '37.5636', '20200105', 5000000),
 ('HANBIT', 'K002', '을지로식당', '을지로', '01', 'S01', '윤을지', '1110000002', '02-700-0002', '010-7000-0002', 'ej@example.com', '서울시 중구 을지로 2', '2', '01', '1', '정상', '음식점', '126.9910', '37.5660', '20210310', 3000000),
 ('HANBIT', 'K003', '종로마트', '종로', '01', 'S02', '서종로', '1110000003', '02-700-0003', '010-7000-0003', 'jr@example.com', '서울시 종로구 종로 3', '2', '03', '1', '정상', '마트', '126.9770', '37.5700', '20190720', 8000000),
 ('HANBIT', 'K004', '광화문주점', '광화문', '01', 'S02', '한광화', '1110000004', '02-700-0004', '010-7000-0004', 'gh@example.com', '서울시 종로구 세종대로 4', '1', '02', '2', '휴업', '주점', '126.9768', '37.5720', '20180101', 2000000),
 ('HANBIT', 'K005', '수원갈비', '수원갈비', '02', 'S03', '오수원', '1110000005', '031-200-0005', '010-7000-0005', 'sw@example.com', '수원시 팔달구 5', '2', '01', '1', '정상', '음식점', '127.0286', '37.2636', '20220202', 4000000),
 ('HANBIT', 'K006', '팔달슈퍼', '팔달', '02', 'S03', '임팔달', '1110000006', '031-200-0006', '010-7000-0006', 'pd@example.com', '수원시 팔달구 6', '2', '03', '3', '폐업', '마트', '127.0150', '37.2800', '20170606', 1000000),
 ('SOMANG', 'K001', '해운대횟집', '해운대', '01', 'S01', '김해운', '2220000001', '051-300-0001', '010-8000-0001', 'hu@example.com', '부산시 해운대구 1', '2', '01', '1', '정상', '음식점', '129.1604', '35.1587', '20200303', 3000000);

INSERT INTO SUPPLIERS VALUES
 ('HANBIT', 'P001', '대한소주(주)', '박대한', '정상', '제조업'),
 ('HANBIT', 'P002', '한국맥주(주)', '이한국', '정상', '제조업'),
 ('HANBIT', 'P003', '상쾌음료', '최상쾌', '거래중지', '도매업');

INSERT INTO ITEMS VALUES
 ('HANBIT', 'I001', '참좋은소주 360ml', '참좋은', '360ml*20', '1', '유흥', 'BOX', '박스', '1', 'P001', 30000, 'Y'),
 ('HANBIT', 'I002', '참좋은소주 640ml', '참좋은대', '640ml*15', '2', '가정', 'BOX', '박스', '1', 'P001', 36000, 'Y'),
 ('HANBIT', 'I003', '시원맥주 500ml', '시원', '500ml*20', '1', '유흥', 'BOX', '박스', '2', 'P002', 40000, 'Y'),
 ('HANBIT', 'I004', '시원맥주 캔 355ml', '시원캔', '355ml*24', '2', '가정', 'BOX', '박스', '2', 'P002', 28000, 'Y'),
 ('HANBIT', 'I005', '상쾌사이다 1.5L', '사이다', '1.5L*12', '2', '가정', 'BOX', '박스', '3', 'P003', 15000, 'Y'),
 ('HANBIT', 'I006', '생수 2L', '생수', '2L*6', '2', '가정', 'BOX', '박스', '3', 'P003', 5000, 'N');

INSERT INTO LEND_ITEMS VALUES
 ('HANBIT', 'L001', '소주공병', 'B001', '소주빈병', '360ml', 'EA', '개', '1', '병'),
 ('HANBIT', 'L002', '소주상자', 'B002', '소주빈상자', '20입', 'EA', '개', '2', '상자'),
 ('HANBIT', 'L003', '맥주공병', 'B003', '맥주빈병', '500ml', 'EA', '개', '1', '병'),
 ('HANBIT', 'L004', '맥주상자', 'B004', '맥주빈상자', '20입', 'EA', '개', '2', '상자');

INSERT INTO SALES VALUES
 ('HANBIT', '20261001', '01', 'S01', 'K001', 'I001', '1', 10, 272727, 27273, 300000),
 ('HANBIT', '20261001', '01', 'S01', 'K002', 'I003', '1', 5, 181818, 18182, 200000),
 ('HANBIT', '20261015', '01', 'S02', 'K003', 'I004', '1', 20, 509091, 50909, 560000),
 ('HANBIT', '20261020', '02', 'S03', 'K005', 'I002', '1', 8, 261818, 26182, 288000),
 ('HANBIT', '20261105', '01', 'S01', 'K001', 'I001', '2', 4, 109091, 10909, 120000),
 ('HANBIT', '20261105', '01', 'S01', 'K001', 'I003', '1', 10, 363636, 36364, 400000),
 ('HANBIT', '20261112', '01', 'S02', 'K003', 'I005', '1', 30, 409091, 40909, 450000),
 ('HANBIT', '20261118', '01', 'S02', 'K004', 'I001', '1', 6, 163636, 16364, 180000),
 ('HANBIT', '20261120', '02', 'S03', 'K005', 'I003', '2', 3, 109091, 10909, 120000),
 ('HANBIT', '20261201', '01', 'S01', 'K001', 'I001', '1', 12, 327273, 32727, 360000),
 ('HANBIT', '20261201', '01', 'S01', 'K002', 'I002', '1', 5, 163636, 16364, 180000),
 ('HANBIT', '20261201', '01', 'S02', 'K003', 'I004', '1', 10, 254545, 25455, 280000),
 ('HANBIT', '20261202', '01', 'S01', 'K002', 'I003', '2', 2, 72727, 7273, 80000),
 ('HANBIT', '20261205', '02', 'S03', 'K005', 'I001', '1', 7, 190909, 19091, 210000),
 ('HANBIT', '20261210', '01', 'S02', 'K003', 'I006', '1', 40, 200000, 0, 200000),
 ('HANBIT', '20261215', '01', 'S01', 'K001', 'I003', '1', 8, 290909, 29091, 320000),
 ('SOMANG', '20261201', '01', 'S01', 'K001', 'I001', '1', 3, 81818, 8182, 90000);

INSERT INTO COLLECTIONS VALUES
 ('HANBIT', '20261010', '01', 'S01', 'K001', 300000),
 ('HANBIT', '20261110', '01', 'S01', 'K001', 400000),
 ('HANBIT', '20261115', '01', 'S02', 'K003', 500000),
 ('HANBIT', '20261125', '02', 'S03', 'K005', 200000),
 ('HANBIT', '20261205', '01', 'S01', 'K002', 150000),
 ('HANBIT', '20261212', '01', 'S02', 'K003', 300000);
