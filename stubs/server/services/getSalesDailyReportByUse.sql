-- Sales on SEARCH_DATE per item and use (UZ_FG 1 normal, 2 entertainment) of one branch and of one
-- sales rep and team or all (''), in boxes (BOTL_QTY: loose bottles, none in the sales data). Every
-- row also carries the totals of the month up to SEARCH_DATE: all (_2), normal (_2_1) and
-- entertainment (_2_2). Without sales that day, one row with an empty ITM_CD carries them.
SELECT D.ITM_CD, D.ITM_NM, D.UZ_FG, D.UZ_FG_NM, D.BOX_QTY, 0 AS BOTL_QTY, D.TOT_AMT,
       T.BOX_QTY_2, 0 AS BOTL_QTY_2, T.TOT_AMT_2, T.BOX_QTY_2_1, 0 AS BOTL_QTY_2_1, T.TOT_AMT_2_1,
       T.BOX_QTY_2_2, 0 AS BOTL_QTY_2_2, T.TOT_AMT_2_2
  FROM (SELECT X.ITM_CD, I.ITM_NM, X.USE_FG AS UZ_FG, CASE X.USE_FG WHEN '2' THEN '유흥' ELSE '일반' END AS UZ_FG_NM,
               CAST(SUM(X.QTY) AS BIGINT) AS BOX_QTY, CAST(SUM(X.TOT_AMT) AS BIGINT) AS TOT_AMT
          FROM SALES X
          JOIN SAL_CHRG R ON R.DB_UID = X.DB_UID AND R.SAL_CHRG_CD = X.SAL_CHRG_CD
          JOIN ITEMS I ON I.DB_UID = X.DB_UID AND I.ITM_CD = X.ITM_CD
         WHERE X.DB_UID = :gv_dbUid AND X.SAL_DT = :SEARCH_DATE AND COALESCE(:NODE_CODE, '') IN ('', X.NODE_CODE)
           AND COALESCE(:SAL_CHRG_CD, '') IN ('', X.SAL_CHRG_CD) AND COALESCE(:TEAM_CD, '') IN ('', R.TEAM_CD)
         GROUP BY X.ITM_CD, I.ITM_NM, X.USE_FG
        UNION ALL
        SELECT '', '', '', '', 0, 0 FROM DUAL
         WHERE NOT EXISTS (SELECT 1 FROM SALES X JOIN SAL_CHRG R ON R.DB_UID = X.DB_UID AND R.SAL_CHRG_CD = X.SAL_CHRG_CD
                            WHERE X.DB_UID = :gv_dbUid AND X.SAL_DT = :SEARCH_DATE
                              AND COALESCE(:NODE_CODE, '') IN ('', X.NODE_CODE)
                              AND COALESCE(:SAL_CHRG_CD, '') IN ('', X.SAL_CHRG_CD)
                              AND COALESCE(:TEAM_CD, '') IN ('', R.TEAM_CD))) D,
       (SELECT CAST(COALESCE(SUM(X.QTY), 0) AS BIGINT) AS BOX_QTY_2, CAST(COALESCE(SUM(X.TOT_AMT), 0) AS BIGINT) AS TOT_AMT_2,
               CAST(COALESCE(SUM(CASE X.USE_FG WHEN '2' THEN 0 ELSE X.QTY END), 0) AS BIGINT) AS BOX_QTY_2_1,
               CAST(COALESCE(SUM(CASE X.USE_FG WHEN '2' THEN 0 ELSE X.TOT_AMT END), 0) AS BIGINT) AS TOT_AMT_2_1,
               CAST(COALESCE(SUM(CASE X.USE_FG WHEN '2' THEN X.QTY ELSE 0 END), 0) AS BIGINT) AS BOX_QTY_2_2,
               CAST(COALESCE(SUM(CASE X.USE_FG WHEN '2' THEN X.TOT_AMT ELSE 0 END), 0) AS BIGINT) AS TOT_AMT_2_2
          FROM SALES X
          JOIN SAL_CHRG R ON R.DB_UID = X.DB_UID AND R.SAL_CHRG_CD = X.SAL_CHRG_CD
         WHERE X.DB_UID = :gv_dbUid AND X.SAL_DT BETWEEN SUBSTR(:SEARCH_DATE, 1, 6) || '01' AND :SEARCH_DATE
           AND COALESCE(:NODE_CODE, '') IN ('', X.NODE_CODE) AND COALESCE(:SAL_CHRG_CD, '') IN ('', X.SAL_CHRG_CD)
           AND COALESCE(:TEAM_CD, '') IN ('', R.TEAM_CD)) T
 ORDER BY D.ITM_CD, D.UZ_FG;
