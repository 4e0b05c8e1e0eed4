-- Items by code (leading part) and name or abbreviated name (any part).
SELECT ITM_CD, ITM_NM, STND, ITM_ABB_NM, UZ_FG, UZ_FG_NM, UT, UT_NM
  FROM ITEMS
 WHERE DB_UID = :gv_dbUid
   AND ITM_CD LIKE COALESCE(:ITM_CD, '') || '%'
   AND (ITM_NM LIKE '%' || COALESCE(:ITM_NM, '') || '%' OR ITM_ABB_NM LIKE '%' || COALESCE(:ITM_NM, '') || '%')
 ORDER BY ITM_CD;
