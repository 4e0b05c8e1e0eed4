-- Lend items (bottles, crates) by code (leading part) and name (any part), and with a customer
-- (CUST_CD) only those moved with that customer. PAGE counts from 0, 20 rows a page.
SELECT LEND_ITM_CD, LEND_ITM_NM, EMPTY_BOTL_CD, EMPTY_BOTL_NM, STND, UT, UT_NM, VES_FG, VES_FG_NM
  FROM LEND_ITEMS
 WHERE DB_UID = :gv_dbUid
   AND LEND_ITM_CD LIKE COALESCE(:LEND_ITM_CD, '') || '%'
   AND LEND_ITM_NM LIKE '%' || COALESCE(:LEND_ITM_NM, '') || '%'
   AND (COALESCE(:CUST_CD, '') = '' OR LEND_ITM_CD IN (SELECT LEND_ITM_CD FROM BOTL_MOVES
                                                        WHERE DB_UID = :gv_dbUid AND CUST_CD = :CUST_CD))
 ORDER BY LEND_ITM_CD
 OFFSET CAST(:PAGE AS INT) * 20 ROWS FETCH NEXT 20 ROWS ONLY;
