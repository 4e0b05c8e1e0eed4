-- The registered logins of one kind (FILTER: BANK, CARD, CRE) without their secrets. Cd_Cert also
-- sends what the user typed (CERT_NM), matched against the names and numbers it shows.
SELECT ORG_DIV, ORG_CD, VAL1, LOGIN_TYPE, ID, CERT_NM, CERT_EXPIR_DT, ACCT_CARD_NO, ACCT_CARD_NM,
       ACCT_CARD_USR_NO, ACCT_CARD_USR_NM, DEP_NM, USER_NM
  FROM SD_CERT_INFO
 WHERE DB_UID = :gv_dbUid AND ORG_DIV = :FILTER
   AND (COALESCE(:CERT_NM, '') = '' OR CERT_NM LIKE '%' || :CERT_NM || '%'
        OR ACCT_CARD_NM LIKE '%' || :CERT_NM || '%' OR ACCT_CARD_USR_NM LIKE '%' || :CERT_NM || '%'
        OR ACCT_CARD_NO LIKE '%' || :CERT_NM || '%')
 ORDER BY SEQ;
