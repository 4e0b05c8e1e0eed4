-- Sales analysis (DA251T0I*): what the shared SALES, COLLECTIONS, CUSTOMERS and ITEMS lack.
-- Customers' management reps and opening receivables, monthly targets,
-- customer photos (purchases, supplier payments, loans to customers and assets lent to them:
-- PURCHASE_LINES, PURCHASE_PAYMENTS, LOAN_MOVES, ASSET_LENDS in 30_stock.sql).
-- Amounts are whole won; dates are yyyyMMdd text.

-- MGMT_CHRG_CD: the customer's management rep; OPEN_BAL: the receivable before 20261001;
-- CUST_RANK: the customer's grade, common code ABS018.
CREATE TABLE SA_CUST_EXT(DB_UID VARCHAR(20), CUST_CD VARCHAR(10), MGMT_CHRG_CD VARCHAR(10), OPEN_BAL BIGINT,
  CUST_RANK VARCHAR(2));
-- Monthly sales target (total amount) per rep.
CREATE TABLE SA_TARGETS(DB_UID VARCHAR(20), YY_MM VARCHAR(6), SAL_CHRG_CD VARCHAR(10), GOAL_AMT BIGINT);
-- Photos of the customers (the file server keeps them under files/<DB_UID>/).
CREATE TABLE SA_CUST_IMAGES(DB_UID VARCHAR(20), CUST_CD VARCHAR(10), SRVR_FILE_NM VARCHAR(100));

INSERT INTO SA_CUST_EXT VALUES
 ('HANBIT', 'K001', 'S01', 500000, '1'), ('HANBIT', 'K002', 'S01', 200000, '2'),
 ('HANBIT', 'K003', 'S02', 1000000, '1'), ('HANBIT', 'K004', 'S02', 150000, '2'),
 ('HANBIT', 'K005', 'S03', 300000, '1'), ('HANBIT', 'K006', 'S03', 0, '2'),
 ('SOMANG', 'K001', 'S01', 100000, '1');

INSERT INTO SA_TARGETS VALUES
 ('HANBIT', '202610', 'S01', 600000), ('HANBIT', '202610', 'S02', 500000), ('HANBIT', '202610', 'S03', 300000),
 ('HANBIT', '202611', 'S01', 500000), ('HANBIT', '202611', 'S02', 700000), ('HANBIT', '202611', 'S03', 200000),
 ('HANBIT', '202612', 'S01', 900000), ('HANBIT', '202612', 'S02', 800000), ('HANBIT', '202612', 'S03', 250000),
 ('SOMANG', '202612', 'S01', 100000);

INSERT INTO SA_CUST_IMAGES VALUES
 ('HANBIT', 'K001', 'K001 front.png'), ('HANBIT', 'K001', 'K001 inside.png'), ('HANBIT', 'K003', 'K003 front.png');

-- Sale lines with their cost (QTY boxes at the item's purchase box price, ITEM_UNITS.BOX_UTPRI in
-- 30_stock.sql, hence FORCE), item class, customer class and management rep.
CREATE FORCE VIEW SA_SALE_LINES AS
SELECT S.DB_UID, S.SAL_DT, S.NODE_CODE, S.SAL_CHRG_CD, S.CUST_CD, S.ITM_CD, S.USE_FG, S.QTY, S.SUPP_AMT,
       S.VAT_AMT, S.TOT_AMT, S.QTY * COALESCE(K.BOX_UTPRI, 0) AS COST_AMT, I.ITM_NM, I.SAL_CLS, C.CUST_NM,
       C.CUST_GRD, E.MGMT_CHRG_CD
  FROM SALES S
  LEFT JOIN ITEM_UNITS K ON K.DB_UID = S.DB_UID AND K.ITM_CD = S.ITM_CD
  LEFT JOIN ITEMS I ON I.DB_UID = S.DB_UID AND I.ITM_CD = S.ITM_CD
  LEFT JOIN CUSTOMERS C ON C.DB_UID = S.DB_UID AND C.CUST_CD = S.CUST_CD
  LEFT JOIN SA_CUST_EXT E ON E.DB_UID = S.DB_UID AND E.CUST_CD = S.CUST_CD;

-- What moves a customer's receivable: the opening balance (dated 20260930), sales and collections,
-- with the customer's management rep. The balance on a day is SUM(SALE_AMT - COLL_AMT) up to that day.
-- OPEN_YN 'Y' marks the opening balance.
CREATE VIEW SA_AR_MOVES AS
SELECT M.*, E.MGMT_CHRG_CD FROM (
SELECT E.DB_UID, C.NODE_CODE, E.CUST_CD, C.SAL_CHRG_CD, '20260930' AS MOVE_DT, E.OPEN_BAL AS SALE_AMT,
       CAST(0 AS BIGINT) AS COLL_AMT, 'Y' AS OPEN_YN
  FROM SA_CUST_EXT E JOIN CUSTOMERS C ON C.DB_UID = E.DB_UID AND C.CUST_CD = E.CUST_CD
UNION ALL
SELECT DB_UID, NODE_CODE, CUST_CD, SAL_CHRG_CD, SAL_DT, TOT_AMT, 0, 'N' FROM SALES
UNION ALL
SELECT DB_UID, NODE_CODE, CUST_CD, SAL_CHRG_CD, COLL_DT, 0, AMT, 'N' FROM COLLECTIONS) M
  LEFT JOIN SA_CUST_EXT E ON E.DB_UID = M.DB_UID AND E.CUST_CD = M.CUST_CD;
