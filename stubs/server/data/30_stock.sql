-- Purchases and supplier payments, item units and prices, stock movements, lent assets and their
-- history, customer loans, monthly costs per customer, and bottle and crate movements: the data of
-- the purchase, stock, asset, loan, profitability and bottle report screens. Amounts are whole
-- won; dates are yyyyMMdd text; stock quantities are bottles (OBTIN_QTY bottles to a box).

-- Goods bought from the suppliers (SUPPLIERS.CUST_CD) into a warehouse; returns to them are rows
-- with negative quantities and amounts.
CREATE TABLE PURCHASES(DB_UID VARCHAR(20), PRCH_DT VARCHAR(8), NODE_CODE VARCHAR(10), WH_CD VARCHAR(3),
  CUST_CD VARCHAR(10), ITM_CD VARCHAR(10), BOX_QTY BIGINT, BOTL_QTY BIGINT, SUPP_AMT BIGINT, VAT_AMT BIGINT,
  TOT_AMT BIGINT);
-- Money paid to the suppliers.
CREATE TABLE PURCHASE_PAYMENTS(DB_UID VARCHAR(20), PAY_DT VARCHAR(8), NODE_CODE VARCHAR(10), CUST_CD VARCHAR(10),
  AMT BIGINT);
-- Purchases as the sales screens count them: QTY in boxes, no container deposit kept here (GRNT_AMT
-- 0), returns marked RTN_YN 'Y'.
CREATE VIEW PURCHASE_LINES AS
  SELECT DB_UID, PRCH_DT, NODE_CODE, CUST_CD, ITM_CD, BOX_QTY AS QTY, SUPP_AMT, VAT_AMT, CAST(0 AS BIGINT) AS GRNT_AMT,
         TOT_AMT, CASE WHEN TOT_AMT < 0 THEN 'Y' ELSE 'N' END AS RTN_YN
    FROM PURCHASES;
-- Per item: bottles to a box, item class, purchase box price (the item's cost, also of the sales
-- screens' margins) and the box sale prices for home (D_) and entertainment (U_) use, all before VAT.
CREATE TABLE ITEM_UNITS(DB_UID VARCHAR(20), ITM_CD VARCHAR(10), OBTIN_QTY INT, ITM_CLSS_NM VARCHAR(20),
  BOX_UTPRI BIGINT, D_BOX_UTPRI BIGINT, U_BOX_UTPRI BIGINT);
-- 20_sales.sql's sale lines take their cost from here.
ALTER VIEW SA_SALE_LINES RECOMPILE;
-- Stock moves other than purchases: O out, S adjustment (signed), I in; QTY in bottles.
CREATE TABLE STOCK_MOVES(DB_UID VARCHAR(20), MOVE_DT VARCHAR(8), NODE_CODE VARCHAR(10), WH_CD VARCHAR(3),
  ITM_CD VARCHAR(10), IO_FG VARCHAR(1), QTY BIGINT);
-- Every stock move in bottles: purchases in, and the other moves.
CREATE VIEW STOCK_FLOW AS
  SELECT P.DB_UID, P.PRCH_DT AS MOVE_DT, P.NODE_CODE, P.WH_CD, P.ITM_CD, 'I' AS IO_FG,
         P.BOX_QTY * U.OBTIN_QTY + P.BOTL_QTY AS QTY
    FROM PURCHASES P JOIN ITEM_UNITS U ON U.DB_UID = P.DB_UID AND U.ITM_CD = P.ITM_CD
  UNION ALL
  SELECT DB_UID, MOVE_DT, NODE_CODE, WH_CD, ITM_CD, IO_FG, QTY FROM STOCK_MOVES;

-- Assets lent to customers (ASSET_STAT as ASS021: 1 lent, 2 retrieved, since STAT_DT); ASS_CLSS 3 is
-- a refrigerator, 4 other.
CREATE TABLE ASSETS(DB_UID VARCHAR(20), ASS_CD VARCHAR(10), ASS_NM VARCHAR(40), ASS_CLSS VARCHAR(1),
  CLSS_NM VARCHAR(20), SN_NO VARCHAR(20), AMT BIGINT, NODE_CODE VARCHAR(10), CUST_CD VARCHAR(10),
  STAT_DT VARCHAR(8), ASSET_STAT VARCHAR(1), DESCR VARCHAR(60));
-- Each change of an asset (CHG_FG as ASS021: 1 lent to, 2 retrieved from the customer).
CREATE TABLE ASSET_HIST(DB_UID VARCHAR(20), ASS_CD VARCHAR(10), CHG_DT VARCHAR(8), NODE_CODE VARCHAR(10),
  CUST_CD VARCHAR(10), CHG_FG VARCHAR(1), QTY BIGINT, AMT BIGINT, DESCR VARCHAR(60));
-- Each lending of an asset: lent on INST_DT, retrieved on RETRV_DT ('' while it stays there).
CREATE VIEW ASSET_LENDS AS
  SELECT H.DB_UID, H.NODE_CODE, H.CUST_CD, H.ASS_CD, H.CHG_DT AS INST_DT,
         COALESCE((SELECT MIN(R.CHG_DT) FROM ASSET_HIST R WHERE R.DB_UID = H.DB_UID AND R.ASS_CD = H.ASS_CD
                    AND R.CHG_FG = '2' AND R.CHG_DT >= H.CHG_DT), '') AS RETRV_DT, H.AMT
    FROM ASSET_HIST H WHERE H.CHG_FG = '1';

-- Loans to customers, repaid in INSPAY_MMCNT equal monthly parts from the month after LEND_DT.
-- STAT: 1 closed, 2 paid off, 3 in progress; LEND_KIND 1..3 (the sales screens' loan kinds).
CREATE TABLE LOANS(DB_UID VARCHAR(20), LEND_NO VARCHAR(12), NODE_CODE VARCHAR(10), SAL_CHRG_CD VARCHAR(10),
  CUST_CD VARCHAR(10), LEND_DT VARCHAR(8), LEND_AMT BIGINT, INT_RATE VARCHAR(6), INSPAY_MMCNT INT,
  STAT VARCHAR(1), LEND_KIND VARCHAR(1));
CREATE TABLE LOAN_REPAYS(DB_UID VARCHAR(20), LEND_NO VARCHAR(12), RETRV_DT VARCHAR(8), AMT BIGINT);
-- Every loan move: a lending row has LEND_AMT, its number of monthly parts (INSPAY_MMCNT) and the
-- day the whole loan falls due (DUE_DT, its last part), a repayment row RETRV_AMT.
CREATE VIEW LOAN_MOVES AS
  SELECT DB_UID, NODE_CODE, CUST_CD, LEND_KIND, LEND_DT AS MOVE_DT, LEND_AMT, CAST(0 AS BIGINT) AS RETRV_AMT,
         FORMATDATETIME(DATEADD(MONTH, INSPAY_MMCNT, PARSEDATETIME(LEND_DT, 'yyyyMMdd')), 'yyyyMMdd') AS DUE_DT,
         INSPAY_MMCNT
    FROM LOANS
  UNION ALL
  SELECT N.DB_UID, N.NODE_CODE, N.CUST_CD, N.LEND_KIND, P.RETRV_DT, 0, P.AMT, '', 0
    FROM LOAN_REPAYS P JOIN LOANS N ON N.DB_UID = P.DB_UID AND N.LEND_NO = P.LEND_NO;

-- Monthly costs charged to a customer: management, financing and asset service.
CREATE TABLE PROFIT_COSTS(DB_UID VARCHAR(20), YM VARCHAR(6), CUST_CD VARCHAR(10), MNGMT_AMT BIGINT,
  FNC_AMT BIGINT, ASS_AS_AMT BIGINT);

-- Per lend item (LEND_ITEMS): its supplier, use (ABS022) and bottles to a crate.
CREATE TABLE LEND_ITEM_UNITS(DB_UID VARCHAR(20), LEND_ITM_CD VARCHAR(10), PRCH_CD VARCHAR(10), UZ_FG VARCHAR(1),
  OBTIN_QTY INT);
-- Bottle and crate moves of a warehouse: I in, O out; with a customer (CUST_CD) they are deliveries
-- (O) and retrievals (I), without one they are moves with the supplier. Quantities: full
-- containers, empty containers, empty bottles.
CREATE TABLE BOTL_MOVES(DB_UID VARCHAR(20), MOVE_DT VARCHAR(8), NODE_CODE VARCHAR(10), WH_CD VARCHAR(3),
  SAL_CHRG_CD VARCHAR(10), CUST_CD VARCHAR(10), LEND_ITM_CD VARCHAR(10), IO_FG VARCHAR(1), FULL_QTY BIGINT,
  EMPTY_QTY BIGINT, BOTL_QTY BIGINT);

INSERT INTO PURCHASES VALUES
 ('HANBIT', '20261002', '01', '001', 'P001', 'I001', 100, 0, 2000000, 200000, 2200000),
 ('HANBIT', '20261002', '01', '001', 'P001', 'I002', 50, 0, 1200000, 120000, 1320000),
 ('HANBIT', '20261010', '01', '001', 'P002', 'I003', 80, 0, 2240000, 224000, 2464000),
 ('HANBIT', '20261015', '02', '002', 'P001', 'I001', 40, 0, 800000, 80000, 880000),
 ('HANBIT', '20261105', '01', '001', 'P001', 'I001', 60, 10, 1210000, 121000, 1331000),
 ('HANBIT', '20261105', '01', '001', 'P002', 'I004', 30, 0, 570000, 57000, 627000),
 ('HANBIT', '20261112', '01', '001', 'P003', 'I005', 40, 0, 360000, 36000, 396000),
 ('HANBIT', '20261120', '01', '001', 'P003', 'I001', 10, 0, 210000, 21000, 231000),
 ('HANBIT', '20261120', '01', '001', 'P002', 'I003', -5, 0, -140000, -14000, -154000),
 ('HANBIT', '20261203', '01', '001', 'P002', 'I003', 50, 0, 1400000, 140000, 1540000),
 ('HANBIT', '20261210', '01', '001', 'P003', 'I006', 100, 0, 300000, 0, 300000),
 ('HANBIT', '20261210', '01', '001', 'P001', 'I001', 70, 0, 1400000, 140000, 1540000),
 ('SOMANG', '20261201', '01', '001', 'P001', 'I001', 10, 0, 200000, 20000, 220000);

INSERT INTO PURCHASE_PAYMENTS VALUES
 ('HANBIT', '20261020', '01', 'P001', 2000000),
 ('HANBIT', '20261025', '01', 'P002', 2464000),
 ('HANBIT', '20261030', '02', 'P001', 880000),
 ('HANBIT', '20261115', '01', 'P001', 1500000),
 ('HANBIT', '20261125', '01', 'P003', 396000),
 ('HANBIT', '20261215', '01', 'P001', 1000000),
 ('HANBIT', '20261220', '01', 'P002', 1000000),
 ('SOMANG', '20261215', '01', 'P001', 220000);

INSERT INTO ITEM_UNITS VALUES
 ('HANBIT', 'I001', 20, '희석식소주', 20000, 25000, 27000),
 ('HANBIT', 'I002', 15, '희석식소주', 24000, 30000, 32000),
 ('HANBIT', 'I003', 20, '라거맥주', 28000, 34000, 36000),
 ('HANBIT', 'I004', 24, '캔맥주', 19000, 24000, 25000),
 ('HANBIT', 'I005', 12, '탄산음료', 9000, 12000, 13000),
 ('HANBIT', 'I006', 6, '생수', 3000, 4500, 5000),
 ('SOMANG', 'I001', 20, '희석식소주', 20000, 25000, 27000);

INSERT INTO STOCK_MOVES VALUES
 ('HANBIT', '20261001', '01', '001', 'I001', 'O', 200),
 ('HANBIT', '20261001', '01', '001', 'I003', 'O', 100),
 ('HANBIT', '20261020', '02', '002', 'I001', 'O', 160),
 ('HANBIT', '20261105', '01', '001', 'I001', 'O', 80),
 ('HANBIT', '20261105', '01', '001', 'I003', 'O', 200),
 ('HANBIT', '20261110', '01', '001', 'I004', 'O', 480),
 ('HANBIT', '20261112', '01', '001', 'I005', 'O', 360),
 ('HANBIT', '20261118', '01', '001', 'I001', 'O', 120),
 ('HANBIT', '20261125', '01', '001', 'I001', 'S', -5),
 ('HANBIT', '20261201', '01', '001', 'I001', 'O', 240),
 ('HANBIT', '20261201', '01', '001', 'I004', 'O', 240),
 ('HANBIT', '20261205', '02', '002', 'I001', 'O', 140),
 ('HANBIT', '20261210', '01', '001', 'I006', 'O', 240),
 ('HANBIT', '20261215', '01', '001', 'I003', 'O', 160);

INSERT INTO ASSETS VALUES
 ('HANBIT', 'A001', '냉장고 500L', '3', '냉장고', 'RF-1001', 1200000, '01', 'K001', '20261005', '1', '홀 입구'),
 ('HANBIT', 'A002', '냉장고 300L', '3', '냉장고', 'RF-1002', 800000, '01', 'K001', '20261105', '1', '주방'),
 ('HANBIT', 'A003', '진열대', '1', '진열대', 'DP-2001', 300000, '01', 'K001', '20261110', '2', '교체 회수'),
 ('HANBIT', 'A004', '간판', '2', '간판', 'SG-3001', 500000, '01', 'K001', '20261201', '1', ''),
 ('HANBIT', 'A005', '냉장고 500L', '3', '냉장고', 'RF-1003', 1200000, '01', 'K003', '20261015', '1', ''),
 ('HANBIT', 'A006', '파라솔', '4', '기타', 'PS-4001', 150000, '01', 'K003', '20261020', '1', '야외'),
 ('HANBIT', 'A007', '냉장고 300L', '3', '냉장고', 'RF-1004', 800000, '02', 'K005', '20261101', '1', ''),
 ('HANBIT', 'A008', '진열대', '1', '진열대', 'DP-2002', 300000, '02', 'K005', '20261101', '1', ''),
 ('SOMANG', 'A001', '냉장고 500L', '3', '냉장고', 'RF-0001', 900000, '01', 'K001', '20250101', '1', '');

INSERT INTO ASSET_HIST VALUES
 ('HANBIT', 'A003', '20260901', '01', 'K001', '1', 1, 300000, '신규 대여'),
 ('HANBIT', 'A001', '20261005', '01', 'K001', '1', 1, 1200000, '신규 대여'),
 ('HANBIT', 'A005', '20261015', '01', 'K003', '1', 1, 1200000, '신규 대여'),
 ('HANBIT', 'A006', '20261020', '01', 'K003', '1', 1, 150000, '신규 대여'),
 ('HANBIT', 'A002', '20261105', '01', 'K001', '1', 1, 800000, '추가 대여'),
 ('HANBIT', 'A003', '20261110', '01', 'K001', '2', 1, 300000, '교체 회수'),
 ('HANBIT', 'A007', '20261101', '02', 'K005', '1', 1, 800000, '신규 대여'),
 ('HANBIT', 'A008', '20261101', '02', 'K005', '1', 1, 300000, '신규 대여'),
 ('HANBIT', 'A004', '20261201', '01', 'K001', '1', 1, 500000, '신규 대여'),
 ('SOMANG', 'A001', '20250101', '01', 'K001', '1', 1, 900000, '신규 대여');

INSERT INTO LOANS VALUES
 ('HANBIT', 'L2025001', '01', 'S02', 'K004', '20250101', 1000000, '0', 10, '1', '1'),
 ('HANBIT', 'L2026001', '01', 'S01', 'K001', '20260601', 6000000, '3.5', 12, '3', '1'),
 ('HANBIT', 'L2026002', '01', 'S01', 'K001', '20260901', 2400000, '0', 12, '3', '2'),
 ('HANBIT', 'L2026003', '01', 'S01', 'K002', '20260301', 1200000, '2.0', 6, '2', '1'),
 ('HANBIT', 'L2026004', '01', 'S02', 'K003', '20260801', 3000000, '3.0', 10, '3', '2'),
 ('HANBIT', 'L2026005', '02', 'S03', 'K005', '20260701', 5000000, '4.0', 10, '3', '1'),
 ('SOMANG', 'L2026001', '01', 'S01', 'K001', '20261101', 700000, '0', 12, '3', '1');

INSERT INTO LOAN_REPAYS VALUES
 ('HANBIT', 'L2025001', '20250201', 500000), ('HANBIT', 'L2025001', '20250701', 500000),
 ('HANBIT', 'L2026001', '20260701', 500000), ('HANBIT', 'L2026001', '20260801', 500000),
 ('HANBIT', 'L2026001', '20260901', 500000), ('HANBIT', 'L2026001', '20261001', 500000),
 ('HANBIT', 'L2026001', '20261101', 500000),
 ('HANBIT', 'L2026002', '20261001', 200000), ('HANBIT', 'L2026002', '20261101', 200000),
 ('HANBIT', 'L2026002', '20261201', 200000),
 ('HANBIT', 'L2026003', '20260401', 600000), ('HANBIT', 'L2026003', '20260901', 600000),
 ('HANBIT', 'L2026004', '20260901', 300000), ('HANBIT', 'L2026004', '20261001', 300000),
 ('HANBIT', 'L2026005', '20260801', 500000), ('HANBIT', 'L2026005', '20260901', 500000),
 ('HANBIT', 'L2026005', '20261001', 500000), ('HANBIT', 'L2026005', '20261101', 500000),
 ('HANBIT', 'L2026005', '20261201', 500000);

INSERT INTO PROFIT_COSTS VALUES
 ('HANBIT', '202610', 'K001', 50000, 20000, 0),
 ('HANBIT', '202611', 'K001', 50000, 20000, 10000),
 ('HANBIT', '202611', 'K003', 30000, 10000, 5000),
 ('HANBIT', '202611', 'K005', 40000, 15000, 0),
 ('HANBIT', '202612', 'K001', 50000, 20000, 10000);

INSERT INTO LEND_ITEM_UNITS VALUES
 ('HANBIT', 'L001', 'P001', '1', 20), ('HANBIT', 'L002', 'P001', '1', 20),
 ('HANBIT', 'L003', 'P002', '1', 20), ('HANBIT', 'L004', 'P002', '2', 20);

INSERT INTO BOTL_MOVES VALUES
 ('HANBIT', '20261001', '01', '001', '', '', 'L001', 'I', 1000, 0, 0),
 ('HANBIT', '20261001', '01', '001', '', '', 'L002', 'I', 0, 60, 0),
 ('HANBIT', '20261001', '01', '001', '', '', 'L003', 'I', 800, 0, 500),
 ('HANBIT', '20261001', '02', '002', '', '', 'L001', 'I', 300, 0, 0),
 ('HANBIT', '20261005', '01', '001', 'S01', 'K001', 'L001', 'O', 200, 0, 0),
 ('HANBIT', '20261005', '01', '001', 'S01', 'K001', 'L002', 'O', 0, 10, 0),
 ('HANBIT', '20261020', '01', '001', 'S01', 'K001', 'L001', 'I', 150, 0, 0),
 ('HANBIT', '20261020', '01', '001', 'S01', 'K001', 'L002', 'I', 0, 8, 0),
 ('HANBIT', '20261105', '01', '001', 'S01', 'K001', 'L001', 'O', 120, 0, 0),
 ('HANBIT', '20261110', '01', '001', 'S01', 'K002', 'L003', 'O', 100, 0, 40),
 ('HANBIT', '20261115', '01', '001', 'S02', 'K003', 'L001', 'O', 80, 0, 0),
 ('HANBIT', '20261120', '01', '001', 'S01', 'K001', 'L001', 'I', 100, 0, 0),
 ('HANBIT', '20261125', '01', '001', 'S02', 'K003', 'L001', 'I', 60, 0, 0),
 ('HANBIT', '20261125', '01', '001', 'S01', 'K002', 'L003', 'I', 90, 0, 30),
 ('HANBIT', '20261201', '02', '002', 'S03', 'K005', 'L001', 'O', 50, 0, 0),
 ('HANBIT', '20261205', '02', '002', 'S03', 'K005', 'L001', 'I', 40, 0, 0);
