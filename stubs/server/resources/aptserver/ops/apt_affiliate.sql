-- apt_affiliate.jsp: partnership requests of complexes not yet using the service

@op insert_affiliate
INSERT INTO affiliate (apt_code, apt_name, user_grade, phone, reg_date)
VALUES (COALESCE(:AptCode, ''), :AptName, :UserGrade, :UserPhone, D14(0));

-- apt name, office phone
@op select_affiliate
SELECT apt_name, office_phone FROM apt WHERE apt_code = :AptCode;

-- count prefix = rows left; after PostId (ExcludeEndPost "1" hides done ones): id, apt name, date,
-- grade, phone, memo, memo by, memo date, status, address, affiliated marker, member level, member id
@op select_affiliate_list
SELECT COUNT(*) AS REST_COUNT FROM affiliate WHERE (COALESCE(:PostId, '') = '' OR post_id < CAST(:PostId AS INT))
  AND (COALESCE(:ExcludeEndPost, '') <> '1' OR status <> '2');
SELECT f.post_id, f.apt_name, f.reg_date, f.user_grade, f.phone, f.admin_memo, f.admin_nick, f.memo_date, f.status,
  COALESCE(t.road_addr, ''), CASE WHEN COALESCE(t.join_date, '') <> '' THEN 'Y' ELSE '' END,
  COALESCE((SELECT MAX(a.user_level) FROM member m JOIN account a ON a.user_id = m.user_id
    WHERE REPLACE(m.phone, '-', '') = REPLACE(f.phone, '-', '') AND m.status = '0'), ''),
  COALESCE((SELECT MIN(m.user_id) FROM member m WHERE REPLACE(m.phone, '-', '') = REPLACE(f.phone, '-', '') AND m.status = '0'), '')
FROM affiliate f LEFT JOIN apt t ON t.apt_code = f.apt_code
WHERE (COALESCE(:PostId, '') = '' OR f.post_id < CAST(:PostId AS INT)) AND (COALESCE(:ExcludeEndPost, '') <> '1' OR f.status <> '2')
ORDER BY f.post_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- non-empty when the complex uses the service already
@op select_aptcode
SELECT CASE WHEN join_date <> '' THEN 'Y' ELSE '' END FROM apt WHERE apt_code = :AptCode;

-- the admin's memo (UserId '') or a message pushed to the member UserId (kept as the memo)
@op update_affiliate
UPDATE affiliate SET admin_memo = :MemoContent, admin_nick = :AdminUserId, memo_date = D14(0), status = :Status
WHERE post_id = :PostId;
