-- Monthly trend of the branch from the month of SDT to the month of EDT (yyyyMM01), one row a month.
-- FG SALE / PRCH: sales / purchases (net of returns) of the month, AMT total and AMT2 supply amount;
-- BAL / DEBT: receivables / payables at the month's end; LOAN: loan balance at the month's end;
-- LEND: value of the equipment standing at customers at the month's end (AMT2 = AMT for these).
SELECT LEFT(YM, 4) || '.' || RIGHT(YM, 2) AS DT_NAME, AMT, COALESCE(AMT2, AMT) AS AMT2
  FROM (SELECT M.YM,
       CASE :FG
         WHEN 'SALE' THEN (SELECT COALESCE(SUM(TOT_AMT), 0) FROM SALES WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(SAL_DT, 6) = M.YM)
         WHEN 'PRCH' THEN (SELECT COALESCE(SUM(TOT_AMT), 0) FROM PURCHASE_LINES WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(PRCH_DT, 6) = M.YM)
         WHEN 'BAL' THEN (SELECT COALESCE(SUM(SALE_AMT - COLL_AMT), 0) FROM SA_AR_MOVES WHERE DB_UID = :gv_dbUid
                            AND NODE_CODE = :NODE_CODE AND LEFT(MOVE_DT, 6) <= M.YM)
         WHEN 'DEBT' THEN (SELECT COALESCE(SUM(TOT_AMT), 0) FROM PURCHASE_LINES WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(PRCH_DT, 6) <= M.YM)
                        - (SELECT COALESCE(SUM(AMT), 0) FROM PURCHASE_PAYMENTS WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(PAY_DT, 6) <= M.YM)
         WHEN 'LOAN' THEN (SELECT COALESCE(SUM(LEND_AMT - RETRV_AMT), 0) FROM LOAN_MOVES WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(MOVE_DT, 6) <= M.YM)
         WHEN 'LEND' THEN (SELECT COALESCE(SUM(AMT), 0) FROM ASSET_LENDS WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(INST_DT, 6) <= M.YM
                             AND (RETRV_DT = '' OR LEFT(RETRV_DT, 6) > M.YM))
         ELSE 0 END AS AMT,
       CASE :FG
         WHEN 'SALE' THEN (SELECT COALESCE(SUM(SUPP_AMT), 0) FROM SALES WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(SAL_DT, 6) = M.YM)
         WHEN 'PRCH' THEN (SELECT COALESCE(SUM(SUPP_AMT), 0) FROM PURCHASE_LINES WHERE DB_UID = :gv_dbUid
                             AND NODE_CODE = :NODE_CODE AND LEFT(PRCH_DT, 6) = M.YM) END AS AMT2
  FROM (SELECT FORMATDATETIME(DATEADD(MONTH, X, PARSEDATETIME(LEFT(:SDT, 6) || '01', 'yyyyMMdd')), 'yyyyMM') AS YM
          FROM SYSTEM_RANGE(0, 119)) M
 WHERE M.YM <= LEFT(:EDT, 6)) V
 ORDER BY YM;
