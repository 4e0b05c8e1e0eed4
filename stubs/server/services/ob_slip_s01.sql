-- Two messages for the outlets of the branch (and rep; '' is all) that have had a payment slip
-- issued up to DT: first their number and this month's slip amount up to DT; then their counts by
-- slip cycle, the days from their last slip to DT (30 and over, 20-29, 10-19, as in ob_slip_s02).
SELECT COUNT(DISTINCT B.CUST_CD) AS CUST_COUNT,
       COALESCE(SUM(CASE WHEN B.SLIP_DT >= LEFT(:DT, 6) || '01' THEN B.AMT END), 0) AS SLIP_AMT
  FROM OB_SLIPS B JOIN CUSTOMERS C ON C.DB_UID = B.DB_UID AND C.CUST_CD = B.CUST_CD
 WHERE B.DB_UID = :gv_dbUid AND C.NODE_CODE = :NODE_CODE
   AND (COALESCE(:SAL_CHRG_CD, '') = '' OR C.SAL_CHRG_CD = :SAL_CHRG_CD) AND B.SLIP_DT <= :DT;
WITH L AS (
  SELECT DATEDIFF('DAY', PARSEDATETIME(MAX(B.SLIP_DT), 'yyyyMMdd'), PARSEDATETIME(:DT, 'yyyyMMdd')) AS CYCLE
    FROM OB_SLIPS B JOIN CUSTOMERS C ON C.DB_UID = B.DB_UID AND C.CUST_CD = B.CUST_CD
   WHERE B.DB_UID = :gv_dbUid AND C.NODE_CODE = :NODE_CODE
     AND (COALESCE(:SAL_CHRG_CD, '') = '' OR C.SAL_CHRG_CD = :SAL_CHRG_CD) AND B.SLIP_DT <= :DT
   GROUP BY B.CUST_CD
)
SELECT COUNT(CASE WHEN CYCLE >= 30 THEN 1 END) AS OVER_30,
       COUNT(CASE WHEN CYCLE >= 20 AND CYCLE < 30 THEN 1 END) AS OVER_20,
       COUNT(CASE WHEN CYCLE >= 10 AND CYCLE < 20 THEN 1 END) AS OVER_10
  FROM L;
