-- Customers by code (leading part), name or abbreviated name (leading part when START_WITH is "1",
-- else any part) and representative; FILTER "1" keeps the customers of the user's own sales rep.
-- PAGE counts from 0, 30 rows a page.
SELECT CUST_CD, CUST_NM, CUST_ABB_NM, CUST_STAT_NM, BIZ_ITM_NM
  FROM CUSTOMERS C
 WHERE DB_UID = :gv_dbUid
   AND CUST_CD LIKE COALESCE(:CUST_CD, '') || '%'
   AND CUST_NM LIKE CASE WHEN :START_WITH = '1' THEN '' ELSE '%' END || COALESCE(:CUST_NM, '') || '%'
   AND CUST_ABB_NM LIKE CASE WHEN :START_WITH = '1' THEN '' ELSE '%' END || COALESCE(:CUST_ABB_NM, '') || '%'
   AND REPR_NM LIKE '%' || COALESCE(:REPR_NM, '') || '%'
   AND (COALESCE(:FILTER, '') <> '1' OR SAL_CHRG_CD IN
        (SELECT SAL_CHRG_CD FROM SAL_CHRG S WHERE S.DB_UID = C.DB_UID AND S.USER_ID = :gv_userId))
 ORDER BY CUST_CD
 OFFSET CAST(:PAGE AS INT) * 30 ROWS FETCH NEXT 30 ROWS ONLY;
