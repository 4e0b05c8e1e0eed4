-- Customers of the branch (customer, rep and management rep filters) with their sales of SDT..EDT
-- (item class and item filters), collections of the period, receivable at EDT and margin. The rep
-- filter takes the rep of each sale and collection, as da251t0i11 counts, and keeps the rep's own
-- customers too. FG '0': customers with sales; '1': with sales or collections; '': every customer.
SELECT C.CUST_CD AS PRMC_CD, C.CUST_NM, COALESCE(:ITM_CD, '') AS ITM_CD, COALESCE(:ITM_NM, '') AS ITM_NM,
       COALESCE(S.QTY, 0) AS BOX_QTY, 0 AS BOTL_QTY, COALESCE(S.TOT_AMT, 0) AS TOT_AMT,
       COALESCE(S.SUPP_AMT, 0) AS SUPP_AMT, COALESCE(S.TOT_AMT, 0) AS SUM_AMT, M.DEPOSIT_AMT,
       M.NOW_BALAMT, COALESCE(S.MARGIN_AMT, 0) AS MARGIN_AMT,
       CASE WHEN COALESCE(S.SUPP_AMT, 0) = 0 THEN 0
            ELSE CAST(ROUND(S.MARGIN_AMT * 100.0 / S.SUPP_AMT, 1) AS DECIMAL(10, 1)) END AS MARGIN_RATE,
       COALESCE(S.SUPP_AMT, 0) AS MARGIN_BASE
  FROM CUSTOMERS C
  LEFT JOIN SA_CUST_EXT E ON E.DB_UID = C.DB_UID AND E.CUST_CD = C.CUST_CD
  LEFT JOIN (SELECT CUST_CD, SUM(QTY) AS QTY, SUM(TOT_AMT) AS TOT_AMT, SUM(SUPP_AMT) AS SUPP_AMT,
                    SUM(SUPP_AMT - COST_AMT) AS MARGIN_AMT
               FROM SA_SALE_LINES
              WHERE DB_UID = :gv_dbUid AND NODE_CODE = :NODE_CODE AND SAL_DT BETWEEN :SDT AND :EDT
                AND (COALESCE(:SAL_TYP, '') = '' OR SAL_CLS = :SAL_TYP)
                AND (COALESCE(:ITM_CD, '') = '' OR ITM_CD = :ITM_CD)
                AND (COALESCE(:SAL_CHRG_CD, '') = '' OR SAL_CHRG_CD = :SAL_CHRG_CD)
              GROUP BY CUST_CD) S ON S.CUST_CD = C.CUST_CD
  JOIN (SELECT CUST_CD, SUM(CASE WHEN MOVE_DT BETWEEN :SDT AND :EDT
                                    AND (COALESCE(:SAL_CHRG_CD, '') = '' OR SAL_CHRG_CD = :SAL_CHRG_CD)
                               THEN COLL_AMT ELSE 0 END) AS DEPOSIT_AMT,
               SUM(SALE_AMT - COLL_AMT) AS NOW_BALAMT
          FROM SA_AR_MOVES WHERE DB_UID = :gv_dbUid AND MOVE_DT <= :EDT
         GROUP BY CUST_CD) M ON M.CUST_CD = C.CUST_CD
 WHERE C.DB_UID = :gv_dbUid AND C.NODE_CODE = :NODE_CODE
   AND (COALESCE(:CUST_CD, '') = '' OR C.CUST_CD = :CUST_CD)
   AND (COALESCE(:SAL_CHRG_CD, '') = '' OR C.SAL_CHRG_CD = :SAL_CHRG_CD OR S.CUST_CD IS NOT NULL
        OR M.DEPOSIT_AMT <> 0)
   AND (COALESCE(:MGMT_CHRG_CD, '') = '' OR E.MGMT_CHRG_CD = :MGMT_CHRG_CD)
   AND (COALESCE(:FG, '') = '' OR S.CUST_CD IS NOT NULL OR (:FG = '1' AND M.DEPOSIT_AMT <> 0))
 ORDER BY C.CUST_CD;
