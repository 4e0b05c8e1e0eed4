-- Loans to customers lent by EDT (and from SDT, when given), of one branch, sales rep and customer
-- or all (''), in one state (STATE_TYPE 1 closed, 2 paid off, 3 in progress; '' or 4 any), or only
-- those overdue (IS_DELAY 1). As at EDT: repaid in EDT's month (RETRV_AMT) and in all
-- (TOT_RETRV_AMT), still owed (TOT_REM_AMT), the part due in EDT's month (RESERVED_AMT) and the
-- parts due by EDT but not repaid (DELAY_AMT); by customer.
SELECT CUST_CD, CUST_NM, SAL_CHRG_CD, SAL_CHRG_NM, LEND_NO, LEND_AMT, PAID_IN_MONTH AS RETRV_AMT,
       PAID AS TOT_RETRV_AMT, LEND_AMT - PAID AS TOT_REM_AMT, INT_RATE, INSPAY_MMCNT,
       COALESCE(SUBSTR(LAST_PAID, 1, 4) || '-' || SUBSTR(LAST_PAID, 5, 2) || '-' || SUBSTR(LAST_PAID, 7, 2), '') AS LAST_DT,
       DELAY_AMT,
       CASE WHEN STAT = '3' AND MONTHS BETWEEN 1 AND INSPAY_MMCNT THEN LEND_AMT / INSPAY_MMCNT ELSE 0 END AS RESERVED_AMT,
       CASE STAT WHEN '1' THEN '완료' WHEN '2' THEN '완납' ELSE '진행' END AS STAT_NM
  FROM (SELECT L.*, GREATEST(L.LEND_AMT * LEAST(L.MONTHS, L.INSPAY_MMCNT) / L.INSPAY_MMCNT - L.PAID, 0) AS DELAY_AMT
          FROM (SELECT N.CUST_CD, C.CUST_NM, N.SAL_CHRG_CD, COALESCE(R.SAL_CHRG_NM, '') AS SAL_CHRG_NM, N.LEND_NO,
                       N.LEND_AMT, N.INT_RATE, N.INSPAY_MMCNT, N.STAT,
                       DATEDIFF(MONTH, PARSEDATETIME(N.LEND_DT, 'yyyyMMdd'), PARSEDATETIME(:EDT, 'yyyyMMdd')) AS MONTHS,
                       (SELECT CAST(COALESCE(SUM(P.AMT), 0) AS BIGINT) FROM LOAN_REPAYS P
                         WHERE P.DB_UID = N.DB_UID AND P.LEND_NO = N.LEND_NO AND P.RETRV_DT <= :EDT) AS PAID,
                       (SELECT CAST(COALESCE(SUM(P.AMT), 0) AS BIGINT) FROM LOAN_REPAYS P
                         WHERE P.DB_UID = N.DB_UID AND P.LEND_NO = N.LEND_NO
                           AND P.RETRV_DT BETWEEN SUBSTR(:EDT, 1, 6) || '01' AND :EDT) AS PAID_IN_MONTH,
                       (SELECT MAX(P.RETRV_DT) FROM LOAN_REPAYS P
                         WHERE P.DB_UID = N.DB_UID AND P.LEND_NO = N.LEND_NO AND P.RETRV_DT <= :EDT) AS LAST_PAID
                  FROM LOANS N
                  JOIN CUSTOMERS C ON C.DB_UID = N.DB_UID AND C.CUST_CD = N.CUST_CD
                  LEFT JOIN SAL_CHRG R ON R.DB_UID = N.DB_UID AND R.SAL_CHRG_CD = N.SAL_CHRG_CD
                 WHERE N.DB_UID = :gv_dbUid AND N.LEND_DT <= :EDT AND (COALESCE(:SDT, '') = '' OR N.LEND_DT >= :SDT)
                   AND COALESCE(:NODE_CODE, '') IN ('', N.NODE_CODE)
                   AND COALESCE(:SAL_CHRG_CD, '') IN ('', N.SAL_CHRG_CD)
                   AND COALESCE(:CUST_CD, '') IN ('', N.CUST_CD)) L) D
 WHERE (COALESCE(:STATE_TYPE, '') IN ('', '4') OR STAT = :STATE_TYPE)
   AND (COALESCE(:IS_DELAY, '') <> '1' OR DELAY_AMT > 0)
 ORDER BY CUST_CD, LEND_NO;
