-- The sub codes of MAIN_CD by code (leading part) and name (any part).
SELECT SUB_CD, SUB_NM
  FROM COMM_CODES
 WHERE DB_UID = :gv_dbUid AND MAIN_CD = :MAIN_CD
   AND SUB_CD LIKE COALESCE(:SUB_CD, '') || '%'
   AND SUB_NM LIKE '%' || COALESCE(:SUB_NM, '') || '%'
 ORDER BY SUB_CD;
