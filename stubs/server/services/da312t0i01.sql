-- Debt balance per supplier of one branch on a date (DT): credit purchases less payments up to it.
SELECT D.CUST_CD, S.CUST_NM, SUM(D.AMT) AS AMT
  FROM SD_DEBTS D JOIN SUPPLIERS S ON S.DB_UID = D.DB_UID AND S.CUST_CD = D.CUST_CD
 WHERE D.DB_UID = :gv_dbUid AND D.NODE_CODE = :NODE_CODE AND D.DEBT_DT <= :DT
 GROUP BY D.CUST_CD, S.CUST_NM
HAVING SUM(D.AMT) <> 0
 ORDER BY D.CUST_CD;
