-- Outlet dashboard totals for the day DT over the outlets of the branch (and rep; '' is all):
-- the day's and the month-to-date supply amount (백만원) with their rate against the outlets'
-- monthly targets (the day's target is the month's over its days), the month-to-date change
-- against the same days of the previous month and of the same month a year before, this month's
-- payment slips up to DT, and the previous month's slips issued and payments arisen.
WITH P AS (
  SELECT CAST(:DT AS VARCHAR(8)) AS DT, CAST(LEFT(:DT, 6) || '01' AS VARCHAR(8)) AS MS,
         FORMATDATETIME(DATEADD(MONTH, -1, PARSEDATETIME(:DT, 'yyyyMMdd')), 'yyyyMMdd') AS PD,
         FORMATDATETIME(DATEADD(YEAR, -1, PARSEDATETIME(:DT, 'yyyyMMdd')), 'yyyyMMdd') AS YD,
         DAY_OF_MONTH(LAST_DAY(PARSEDATETIME(:DT, 'yyyyMMdd'))) AS DAYS
), C AS (
  SELECT CUST_CD FROM CUSTOMERS WHERE DB_UID = :gv_dbUid AND NODE_CODE = :NODE_CODE
     AND (COALESCE(:SAL_CHRG_CD, '') = '' OR SAL_CHRG_CD = :SAL_CHRG_CD)
), A AS (
  SELECT COALESCE(SUM(CASE WHEN S.SAL_DT = P.DT THEN S.SUPP_AMT END), 0) AS D_AMT,
         COALESCE(SUM(CASE WHEN S.SAL_DT BETWEEN P.MS AND P.DT THEN S.SUPP_AMT END), 0) AS M_AMT,
         COALESCE(SUM(CASE WHEN S.SAL_DT BETWEEN LEFT(P.PD, 6) || '01' AND P.PD THEN S.SUPP_AMT END), 0) AS PM_AMT,
         COALESCE(SUM(CASE WHEN S.SAL_DT BETWEEN LEFT(P.YD, 6) || '01' AND P.YD THEN S.SUPP_AMT END), 0) AS PY_AMT
    FROM P, SALES S JOIN C ON C.CUST_CD = S.CUST_CD WHERE S.DB_UID = :gv_dbUid
), T AS (
  SELECT SUM(T.TARGET_AMT) AS AMT FROM OB_TARGETS T JOIN C ON C.CUST_CD = T.CUST_CD
   WHERE T.DB_UID = :gv_dbUid AND T.YM = LEFT(:DT, 6)
), B AS (
  SELECT COALESCE(SUM(CASE WHEN B.SLIP_DT BETWEEN P.MS AND P.DT THEN B.AMT END), 0) AS SLIP_AMT,
         COALESCE(SUM(CASE WHEN LEFT(B.SLIP_DT, 6) = LEFT(P.PD, 6) THEN B.AMT END), 0) AS MM_SLIP_AMT,
         COALESCE(SUM(CASE WHEN LEFT(B.OCCR_DT, 6) = LEFT(P.PD, 6) THEN B.AMT END), 0) AS MM_OCCR_AMT
    FROM P, OB_SLIPS B JOIN C ON C.CUST_CD = B.CUST_CD WHERE B.DB_UID = :gv_dbUid
)
SELECT CAST(ROUND(A.D_AMT / 1000000.0, 1) AS DECIMAL(18, 1)) AS D_SCORE,
       CAST(COALESCE(ROUND(100.0 * A.D_AMT * P.DAYS / NULLIF(T.AMT, 0), 1), 0) AS DECIMAL(18, 1)) AS D_RATE,
       CAST(ROUND(A.M_AMT / 1000000.0, 1) AS DECIMAL(18, 1)) AS M_ACC_SCORE,
       CAST(COALESCE(ROUND(100.0 * A.M_AMT / NULLIF(T.AMT, 0), 1), 0) AS DECIMAL(18, 1)) AS M_RATE,
       CAST(ROUND((A.M_AMT - A.PM_AMT) / 1000000.0, 1) AS DECIMAL(18, 1)) AS M_DIFF,
       CAST(ROUND((A.M_AMT - A.PY_AMT) / 1000000.0, 1) AS DECIMAL(18, 1)) AS Y_DIFF,
       CAST(ROUND(B.SLIP_AMT / 1000000.0, 1) AS DECIMAL(18, 1)) AS SLIP_AMT,
       CAST(ROUND(B.MM_SLIP_AMT / 1000000.0, 1) AS DECIMAL(18, 1)) AS MM_SLIP_AMT,
       CAST(ROUND(B.MM_OCCR_AMT / 1000000.0, 1) AS DECIMAL(18, 1)) AS MM_OCCR_AMT
  FROM P, A, T, B;
