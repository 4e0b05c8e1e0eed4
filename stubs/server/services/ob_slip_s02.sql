-- Two messages for the outlets of the branch (and rep; '' is all) that have had a payment slip
-- issued up to DT: first their number and this month's slip amount up to DT, as in ob_slip_s01;
-- then each outlet with its slip cycle (the days from its last slip to DT), its month-to-date
-- supply amount and that amount's change against the same days of the previous month. Longest
-- cycle first.
SELECT COUNT(DISTINCT B.CUST_CD) AS CUST_COUNT,
       COALESCE(SUM(CASE WHEN B.SLIP_DT >= LEFT(:DT, 6) || '01' THEN B.AMT END), 0) AS SLIP_AMT
  FROM OB_SLIPS B JOIN CUSTOMERS C ON C.DB_UID = B.DB_UID AND C.CUST_CD = B.CUST_CD
 WHERE B.DB_UID = :gv_dbUid AND C.NODE_CODE = :NODE_CODE
   AND (COALESCE(:SAL_CHRG_CD, '') = '' OR C.SAL_CHRG_CD = :SAL_CHRG_CD) AND B.SLIP_DT <= :DT;
WITH P AS (
  SELECT CAST(:DT AS VARCHAR(8)) AS DT, CAST(LEFT(:DT, 6) || '01' AS VARCHAR(8)) AS MS,
         FORMATDATETIME(DATEADD(MONTH, -1, PARSEDATETIME(:DT, 'yyyyMMdd')), 'yyyyMMdd') AS PD
), L AS (
  SELECT B.CUST_CD, MAX(B.SLIP_DT) AS LAST_DT
    FROM OB_SLIPS B JOIN CUSTOMERS C ON C.DB_UID = B.DB_UID AND C.CUST_CD = B.CUST_CD
   WHERE B.DB_UID = :gv_dbUid AND C.NODE_CODE = :NODE_CODE
     AND (COALESCE(:SAL_CHRG_CD, '') = '' OR C.SAL_CHRG_CD = :SAL_CHRG_CD) AND B.SLIP_DT <= :DT
   GROUP BY B.CUST_CD
), A AS (
  SELECT L.CUST_CD, L.LAST_DT,
         COALESCE(SUM(CASE WHEN S.SAL_DT BETWEEN P.MS AND P.DT THEN S.SUPP_AMT END), 0) AS M_AMT,
         COALESCE(SUM(CASE WHEN S.SAL_DT BETWEEN LEFT(P.PD, 6) || '01' AND P.PD THEN S.SUPP_AMT END), 0) AS PM_AMT
    FROM P, L LEFT JOIN SALES S ON S.DB_UID = :gv_dbUid AND S.CUST_CD = L.CUST_CD
   GROUP BY L.CUST_CD, L.LAST_DT
)
SELECT DATEDIFF('DAY', PARSEDATETIME(A.LAST_DT, 'yyyyMMdd'), PARSEDATETIME(:DT, 'yyyyMMdd')) AS CYCLE,
       C.SAL_CHRG_CD, R.SAL_CHRG_NM, C.CUST_CD, C.CUST_NM, A.M_AMT AS D_SUPP_AMT, A.M_AMT - A.PM_AMT AS DIFF_AMT
  FROM A JOIN CUSTOMERS C ON C.DB_UID = :gv_dbUid AND C.CUST_CD = A.CUST_CD
  LEFT JOIN SAL_CHRG R ON R.DB_UID = C.DB_UID AND R.SAL_CHRG_CD = C.SAL_CHRG_CD
 ORDER BY CYCLE DESC, C.CUST_CD;
