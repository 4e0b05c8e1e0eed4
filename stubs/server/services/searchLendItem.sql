-- Lend items (bottles, crates) by code (leading part) and name (any part). PAGE counts from 0,
-- 20 rows a page.
SELECT LEND_ITM_CD, LEND_ITM_NM, EMPTY_BOTL_CD, EMPTY_BOTL_NM, STND, UT, UT_NM, VES_FG, VES_FG_NM
  FROM LEND_ITEMS
 WHERE DB_UID = :gv_dbUid
   AND LEND_ITM_CD LIKE COALESCE(:LEND_ITM_CD, '') || '%'
   AND LEND_ITM_NM LIKE '%' || COALESCE(:LEND_ITM_NM, '') || '%'
 ORDER BY LEND_ITM_CD
 OFFSET CAST(:PAGE AS INT) * 20 ROWS FETCH NEXT 20 ROWS ONLY;
