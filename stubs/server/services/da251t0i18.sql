-- Sales per rep of the branch over the six months ending with EDT (yyyyMM): TOT_AMT1 is five months
-- before EDT, TOT_AMT6 the month of EDT, TOT_AMT their sum. RESULT_TYP '1' sums supply amounts,
-- otherwise total amounts. Rep, management rep and item class filters.
SELECT SAL_CHRG_CD, SAL_CHRG_NM, A1 + A2 + A3 + A4 + A5 + A6 AS TOT_AMT, A1 AS TOT_AMT1, A2 AS TOT_AMT2,
       A3 AS TOT_AMT3, A4 AS TOT_AMT4, A5 AS TOT_AMT5, A6 AS TOT_AMT6
  FROM (SELECT S.SAL_CHRG_CD, R.SAL_CHRG_NM,
               SUM(CASE WHEN S.YM = M.M1 THEN S.AMT ELSE 0 END) AS A1, SUM(CASE WHEN S.YM = M.M2 THEN S.AMT ELSE 0 END) AS A2,
               SUM(CASE WHEN S.YM = M.M3 THEN S.AMT ELSE 0 END) AS A3, SUM(CASE WHEN S.YM = M.M4 THEN S.AMT ELSE 0 END) AS A4,
               SUM(CASE WHEN S.YM = M.M5 THEN S.AMT ELSE 0 END) AS A5, SUM(CASE WHEN S.YM = LEFT(:EDT, 6) THEN S.AMT ELSE 0 END) AS A6
          FROM (SELECT DB_UID, SAL_CHRG_CD, LEFT(SAL_DT, 6) AS YM,
                       CASE WHEN :RESULT_TYP = '1' THEN SUPP_AMT ELSE TOT_AMT END AS AMT
                  FROM SA_SALE_LINES
                 WHERE DB_UID = :gv_dbUid AND NODE_CODE = :NODE_CODE
                   AND (COALESCE(:SAL_CHRG_CD, '') = '' OR SAL_CHRG_CD = :SAL_CHRG_CD)
                   AND (COALESCE(:MGMT_CHRG_CD, '') = '' OR MGMT_CHRG_CD = :MGMT_CHRG_CD)
                   AND (COALESCE(:SAL_TYP, '') = '' OR SAL_CLS = :SAL_TYP)) S
          JOIN SAL_CHRG R ON R.DB_UID = S.DB_UID AND R.SAL_CHRG_CD = S.SAL_CHRG_CD,
               (SELECT FORMATDATETIME(DATEADD(MONTH, -5, D), 'yyyyMM') AS M1, FORMATDATETIME(DATEADD(MONTH, -4, D), 'yyyyMM') AS M2,
                       FORMATDATETIME(DATEADD(MONTH, -3, D), 'yyyyMM') AS M3, FORMATDATETIME(DATEADD(MONTH, -2, D), 'yyyyMM') AS M4,
                       FORMATDATETIME(DATEADD(MONTH, -1, D), 'yyyyMM') AS M5
                  FROM (SELECT PARSEDATETIME(LEFT(:EDT, 6) || '01', 'yyyyMMdd') AS D)) M
         WHERE S.YM BETWEEN M.M1 AND LEFT(:EDT, 6)
         GROUP BY S.SAL_CHRG_CD, R.SAL_CHRG_NM) X
 ORDER BY SAL_CHRG_CD;
