-- Bank and card screens: the company's registered bank accounts, cards and card-sales logins with
-- their credentials (kept plain here; the services encrypt them as the app decodes them, see
-- StubCrypt), and the debts that da312t0i01 sums.
-- ORG_DIV: BANK, CARD, CRE (card-sales site). ORG_CD: bank code (3 digits) or card company code.
-- VAL1: the business number of the login; 10 digits means a corporate login (cbk / ccd).
-- LOGIN_TYPE: ID (ID and PW) or CERT (CERT_DER, CERT_KEY, CERT_PW).
-- The credentials must match the engine stand-in's logins (stubs/engine/accounts.json); the
-- 수원지점 card-sales PW is an old one that the site no longer takes.
CREATE TABLE SD_CERT_INFO(DB_UID VARCHAR(20), SEQ INT, ORG_DIV VARCHAR(4), ORG_CD VARCHAR(3), VAL1 VARCHAR(13),
  LOGIN_TYPE VARCHAR(4), ID VARCHAR(30), PW VARCHAR(30), CERT_NM VARCHAR(60), CERT_EXPIR_DT VARCHAR(8),
  CERT_DER VARCHAR(200), CERT_KEY VARCHAR(200), CERT_PW VARCHAR(30), ACCT_CARD_NO VARCHAR(30),
  ACCT_CARD_NM VARCHAR(60), ACCT_CARD_USR_NO VARCHAR(20), ACCT_CARD_USR_NM VARCHAR(30), DEP_NM VARCHAR(30),
  USER_NM VARCHAR(30));
-- Debts by supplier and branch: a purchase on credit is positive, a payment negative.
CREATE TABLE SD_DEBTS(DB_UID VARCHAR(20), NODE_CODE VARCHAR(10), CUST_CD VARCHAR(10), DEBT_DT VARCHAR(8),
  AMT BIGINT);
CREATE ALIAS BONA_ENCRYPT FOR 'dionysos.stub.StubCrypt.encrypt';
CREATE ALIAS BONA_ENCRYPT_CERT FOR 'dionysos.stub.StubCrypt.encryptCert';

INSERT INTO SD_CERT_INFO VALUES
 ('HANBIT', 1, 'BANK', '004', '1234567890', 'CERT', NULL, NULL, '한빛주류(주)', '20251231',
  'MIIDhanbitSignCert-yessign-corp', 'MIIFhanbitSignPri-yessign-corp', 'hb!cert2024',
  '00480101234567', '운영자금', '', '한빛주류', '', ''),
 ('HANBIT', 2, 'BANK', '004', '1234567890', 'CERT', NULL, NULL, '한빛주류(주)', '20251231',
  'MIIDhanbitSignCert-yessign-corp', 'MIIFhanbitSignPri-yessign-corp', 'hb!cert2024',
  '00480107654321', '급여통장', '', '한빛주류', '', ''),
 ('HANBIT', 3, 'BANK', '020', '8001011234567', 'ID', 'hanbit01', 'woori#77', '', '', NULL, NULL, NULL,
  '1005301234567', '보통예금', '', '김한빛', '', ''),
 ('HANBIT', 4, 'CARD', '004', '1234567890', 'ID', 'hanbitcard', 'kbc@1234', '', '', NULL, NULL, NULL,
  '9410-12**-****-3456', '법인카드1', '9410123456783456', '', '영업1팀', '박영업'),
 ('HANBIT', 5, 'CARD', '004', '1234567890', 'ID', 'hanbitcard', 'kbc@1234', '', '', NULL, NULL, NULL,
  '9410-12**-****-7890', '법인카드2', '9410123456787890', '', '관리팀', ''),
 ('HANBIT', 6, 'CARD', '001', '1234567890', 'CERT', NULL, NULL, '한빛주류(주)', '20251231',
  'MIIDhanbitSignCert-yessign-corp', 'MIIFhanbitSignPri-yessign-corp', 'hb!cert2024',
  '4518-44**-****-1111', '법인카드3', '4518441234561111', '', '', '김한빛'),
 ('HANBIT', 7, 'CRE', '', '1234567890', 'ID', 'hanbitsales', 'sales!99', '', '', NULL, NULL, NULL,
  '1234567890', '한빛주류 본점', '1234567890', '한빛주류(주) 본점', '', ''),
 ('HANBIT', 8, 'CRE', '', '1234567891', 'ID', 'hanbitsw', 'sw-old2023', '', '', NULL, NULL, NULL,
  '1234567891', '한빛주류 수원지점', '1234567891', '한빛주류(주) 수원지점', '', '');

INSERT INTO SD_DEBTS VALUES
 ('HANBIT', '01', 'P001', '20231220', 4000000), ('HANBIT', '01', 'P001', '20240103', -3200000),
 ('HANBIT', '01', 'P001', '20240125', 2500000), ('HANBIT', '01', 'P002', '20240110', 1800000),
 ('HANBIT', '01', 'P002', '20240205', 900000), ('HANBIT', '01', 'P003', '20231201', 500000),
 ('HANBIT', '01', 'P003', '20240115', -500000), ('HANBIT', '02', 'P002', '20240112', 700000);
