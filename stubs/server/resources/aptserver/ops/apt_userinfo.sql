-- apt_userinfo.jsp: login, join, certification, profile, resident registration, settings.
-- Ids are kept lower-case (the client lower-cases them for login and the id check).

-- code ("1" ok, "0" no such id, "2" wrong password, "3" withdrawn, "4" suspended),
-- then 26 values per account of the id
@op select_login_userinfo
UPDATE member SET os_kind = COALESCE(:OSKind, ''), app_version = COALESCE(:AppVersion, ''),
  door_open_log = door_open_log || COALESCE(:DoorOpenLog, '')
WHERE user_id = LOWER(:UserId) AND password = :UserPassword AND status = '0';
SELECT CASE WHEN m.user_id IS NULL THEN '0' WHEN m.password <> :UserPassword THEN '2'
  WHEN m.status = '1' THEN '3' WHEN m.status = '2' THEN '4' ELSE '1' END
FROM (VALUES 1) v LEFT JOIN member m ON m.user_id = LOWER(:UserId);
SELECT a.user_id, m.password, m.nick, m.phone, a.user_level, a.apt_code, COALESCE(t.apt_name, ''), a.dong, a.ho,
  a.user_name, m.status,
  COALESCE((SELECT MAX(h.user_name) FROM account h WHERE h.apt_code = a.apt_code AND h.dong = a.dong AND h.ho = a.ho
      AND h.represent = '1' AND a.dong <> ''),
    (SELECT MAX(r.name) FROM roster r WHERE r.apt_code = a.apt_code AND r.dong = a.dong AND r.ho = a.ho AND r.represent = '1'), ''),
  a.returning_officer, m.img_thumb, m.img_url, a.parking_manager, COALESCE(t.parking_yn, '0'),
  COALESCE(t.parking_company, ''), a.smartdoor_yn, a.smartdoor_start, a.smartdoor_state, a.smartdoor_device,
  COALESCE(t.community_company, ''), a.partner_code, COALESCE(t.use_defect_repair, '0'), a.place_id
FROM account a JOIN member m ON m.user_id = a.user_id LEFT JOIN apt t ON t.apt_code = a.apt_code
WHERE a.user_id = LOWER(:UserId) AND m.password = :UserPassword AND m.status = '0'
ORDER BY a.reg_date, a.apt_code;

-- apartment search: code, name, jibun address, road address, lat, lon
@op select_aptinfo
SELECT apt_code, apt_name, jibun_addr, road_addr, lat, lon FROM apt
WHERE apt_name LIKE '%' || :AptName || '%' ORDER BY apt_name;

@op select_phonenumber_userinfo
SELECT COUNT(*) FROM member WHERE phone = :UserPhoneNumber AND status = '0';

@op update_phonenumber_userinfo
UPDATE member SET phone = :UserPhoneNumber WHERE user_id = :UserId;

@op select_id_userinfo
SELECT COUNT(*) FROM member WHERE user_id = LOWER(:UserId);

@op select_nick_userinfo
SELECT COUNT(*) FROM member WHERE nick = :UserNick;

@op select_userid_by_nickname_userinfo
SELECT user_id FROM member WHERE nick = :UserNick AND status = '0';

-- join (a member without a complex, level 2; "0" when the id exists), or, with AptCode, one more
-- account of the same id and password (a manager keeps the manager level)
@op insert_userinfo
INSERT INTO member (user_id, password, nick, phone, recommend_user_id, os_kind, app_version, reg_date)
SELECT LOWER(:UserId), :UserPassword, :UserNick, :UserPhone, COALESCE(:RecommendUserId, ''), COALESCE(:OSKind, ''),
  COALESCE(:AppVersion, ''), D14(0)
WHERE COALESCE(:AptCode, '') = '';
INSERT INTO account (user_id, apt_code, user_level, reg_date)
SELECT user_id, COALESCE(NULLIF(:AptCode, ''), '0'),
  COALESCE((SELECT MAX(user_level) FROM account WHERE user_id = LOWER(:UserId) AND user_level IN ('5', '6')), '2'), D14(0)
FROM member WHERE user_id = LOWER(:UserId) AND password = :UserPassword AND status = '0';

-- the office's list of residents: apt code, apt name, dong, ho, name, is head, head's name
@op select_regident_member_info
SELECT r.apt_code, t.apt_name, r.dong, r.ho, r.name, r.represent,
  COALESCE((SELECT MAX(h.name) FROM roster h WHERE h.apt_code = r.apt_code AND h.dong = r.dong AND h.ho = r.ho
    AND h.represent = '1'), '')
FROM roster r JOIN apt t ON t.apt_code = r.apt_code WHERE r.phone = :Phone;

-- choose a complex: "1" ok, "-1" already a resident there
@op update_aptinfo
SET @code = CASE WHEN EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND apt_code = :AptCode
  AND user_level >= '3') THEN '-1' ELSE '1' END;
UPDATE account SET apt_code = :AptCode, user_level = '2', dong = '', ho = '', user_name = '', represent = '0'
WHERE @code = '1' AND user_id = :UserId AND apt_code = COALESCE(NULLIF(:CurAptCode, ''), '0') AND user_level < '3'
  AND NOT EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND apt_code = :AptCode);
INSERT INTO account (user_id, apt_code, user_level, reg_date) SELECT :UserId, :AptCode, '2', D14(0)
WHERE @code = '1' AND NOT EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND apt_code = :AptCode);
SELECT @code;

-- resident registration against the office's list: "1" ok (level 3), "2" head's name differs,
-- "3" the household has a head already, "4" no such dong/ho, "5" the office lists no head
@op update_userinfo
SET @code = CASE
  WHEN NOT EXISTS (SELECT 1 FROM household WHERE apt_code = :AptCode AND dong = :UserDong AND ho = :UserHo) THEN '4'
  WHEN NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :UserDong AND ho = :UserHo
    AND represent = '1') THEN '5'
  WHEN NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :UserDong AND ho = :UserHo
    AND represent = '1' AND name = :Represent) THEN '2'
  WHEN :IamRepresent = '1' AND EXISTS (SELECT 1 FROM account WHERE apt_code = :AptCode AND dong = :UserDong
    AND ho = :UserHo AND represent = '1' AND user_id <> :UserId) THEN '3'
  ELSE '1' END;
UPDATE account SET apt_code = :AptCode WHERE @code = '1' AND user_id = :UserId AND apt_code = '0'
  AND NOT EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND apt_code = :AptCode);
INSERT INTO account (user_id, apt_code, user_level, reg_date) SELECT :UserId, :AptCode, '3', D14(0)
WHERE @code = '1' AND NOT EXISTS (SELECT 1 FROM account WHERE user_id = :UserId AND apt_code = :AptCode);
UPDATE account SET user_level = CASE WHEN user_level < '3' THEN '3' ELSE user_level END, dong = :UserDong,
  ho = :UserHo, user_name = :UserName, represent = CASE WHEN :IamRepresent = '1' THEN '1' ELSE '0' END
WHERE @code = '1' AND user_id = :UserId AND apt_code = :AptCode;
SELECT @code;

@op select_userid_userinfo
SELECT user_id FROM member WHERE phone = :UserPhone AND status = '0' ORDER BY reg_date;

@op select_phone_userinfo
SELECT phone FROM member WHERE user_id = LOWER(:UserId) AND status = '0';

-- new temporary password: "1", then the password for SendType sms (the client sends the SMS);
-- for e-mail the would-be mail is kept in sms_log
@op update_repassword_userinfo
SET @pw = SUBSTRING(REPLACE(CAST(RANDOM_UUID() AS VARCHAR), '-', ''), 1, 8);
UPDATE member SET password = '#ENCRYPT#' || UPPER(RAWTOHEX(HASH('SHA-256', @pw)))
WHERE user_id = LOWER(:UserId) AND status = '0';
INSERT INTO sms_log (kind, receiver, body, reg_date) SELECT 'repassword_email', user_id, @pw, D14(0)
FROM member WHERE user_id = LOWER(:UserId) AND status = '0' AND :SendType <> 'sms';
SELECT '1', CASE WHEN :SendType = 'sms' THEN @pw ELSE '' END FROM member
WHERE user_id = LOWER(:UserId) AND status = '0';

@op update_password_userinfo
UPDATE member SET password = :UserPassword WHERE user_id = LOWER(:UserId);

@op select_password_userinfo
SELECT COUNT(*) FROM member WHERE user_id = LOWER(:UserId) AND password = :UserPassword;

@op update_image_userinfo
UPDATE member SET img_thumb = COALESCE(:ImgThumb, ''), img_url = COALESCE(:ImgUrl, '') WHERE user_id = :UserId;

@op select_userinfo_residentinfo
SELECT COUNT(*) FROM account WHERE apt_code = :AptCode AND dong = :UserDong AND ho = :UserHo;

@op update_nick_userinfo
UPDATE member SET nick = :UserNick WHERE user_id = :UserId;

@op getcount_userinfo
SELECT COUNT(*) FROM account WHERE user_id = :UserId;

-- household members: id, name, nick, photo, joined, phone, head flag
@op select_residentlist
SELECT a.user_id, a.user_name, m.nick, m.img_thumb, a.reg_date, m.phone, a.represent
FROM account a JOIN member m ON m.user_id = a.user_id
WHERE a.apt_code = :AptCode AND a.dong = :UserDong AND a.ho = :UserHo AND m.status = '0'
ORDER BY a.represent DESC, a.reg_date;

-- move out of a complex: the account leaves it; an id left without accounts keeps a level-2 account
@op update_moveout_userinfo
SELECT COUNT(*) FROM OLD TABLE (DELETE FROM account WHERE user_id = :UserId AND apt_code = :AptCode);
INSERT INTO account (user_id, apt_code, user_level, reg_date) SELECT user_id, '0', '2', D14(0) FROM member
WHERE user_id = :UserId AND NOT EXISTS (SELECT 1 FROM account WHERE user_id = :UserId);

-- withdrawal
@op delete_userinfo
DELETE FROM push_reg WHERE user_id = :UserId;
UPDATE member SET status = '1' WHERE user_id = :UserId AND status = '0';

-- members search (sysadmin): apt code, apt name, id, nick, level
@op search_userinfo
SELECT a.apt_code, COALESCE(t.apt_name, ''), a.user_id, m.nick, a.user_level
FROM account a JOIN member m ON m.user_id = a.user_id LEFT JOIN apt t ON t.apt_code = a.apt_code
WHERE m.status = '0' AND ((:RadioSelectKind = '0' AND t.apt_name LIKE '%' || :UserInfo || '%')
  OR (:RadioSelectKind = '1' AND a.user_id LIKE '%' || LOWER(:UserInfo) || '%')
  OR (:RadioSelectKind = '2' AND m.nick LIKE '%' || :UserInfo || '%'))
ORDER BY a.apt_code, a.user_id;

-- push switches, in the client's order ('1' = on): apt notice, vote, living post, apt CS, flea new,
-- flea reply, neighborhood new, neighborhood reply, household car, visitor car, dog beauty care, pet care,
-- laundry, mall, place, clothes pickup, house repair, furniture care, plumbing, cleaning, car wash,
-- furniture repair (read twice, the client uses the second)
@op select_push_userinfo
SELECT
  COALESCE(MAX(CASE push_kind WHEN '0' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '3' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '5' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '61' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '21' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '2' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '72' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '7' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '92' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '93' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '81' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '42' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '41' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '89' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '10' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '44' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '45' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '46' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '47' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '48' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '43' THEN state END), '1'), COALESCE(MAX(CASE push_kind WHEN '51' THEN state END), '1'),
  COALESCE(MAX(CASE push_kind WHEN '51' THEN state END), '1')
FROM push_setting WHERE user_id = :UserId AND apt_code = :AptCode;

-- one switch, for one complex or (AptCode '' / not sent) every complex of the id
@op update_push_userinfo
MERGE INTO push_setting (user_id, apt_code, push_kind, state) KEY (user_id, apt_code, push_kind)
SELECT user_id, apt_code, :PushKind, :PushState FROM account
WHERE user_id = :UserId AND (COALESCE(:AptCode, '') = '' OR apt_code = :AptCode);

-- usage per complex (sysadmin): first a totals row (code ''; complexes, app users, residents),
-- then code, name, households, app users, residents, joined; SortOption 0 users, 1 oldest, 2 newest, 3 name
@op select_app_using_aptinfo
SELECT '', '', (SELECT COUNT(*) FROM apt), COUNT(DISTINCT user_id), COUNT(CASE WHEN user_level >= '3' THEN 1 END), ''
FROM account WHERE apt_code <> '0';
SELECT t.apt_code, t.apt_name, t.household_count, COUNT(a.user_id), COUNT(CASE WHEN a.user_level >= '3' THEN 1 END),
  t.join_date
FROM apt t LEFT JOIN account a ON a.apt_code = t.apt_code
GROUP BY t.apt_code, t.apt_name, t.household_count, t.join_date
ORDER BY CASE WHEN :SortOption = '0' THEN -COUNT(a.user_id) END, CASE WHEN :SortOption = '1' THEN t.join_date END,
  CASE WHEN :SortOption = '2' THEN t.join_date END DESC, t.apt_name;

-- the sales staff's apartment map (NaverMapFragment mode 4): code, name, road address, household count,
-- households that joined, lat, lon
@op select_aptinfo_map
SELECT t.apt_code, t.apt_name, t.road_addr, t.household_count, COUNT(DISTINCT CASE WHEN a.dong <> '' THEN a.dong || '-' || a.ho END), t.lat, t.lon
FROM apt t LEFT JOIN account a ON a.apt_code = t.apt_code
GROUP BY t.apt_code, t.apt_name, t.road_addr, t.household_count, t.lat, t.lon ORDER BY t.apt_name;

-- election officer of the complex (the system administrator counts as one): > 0 yes
@op check_returning_officer
SELECT COUNT(*) FROM account WHERE apt_code = :AptCode AND user_id = :UserId AND (returning_officer = '1' OR user_level = '6');

-- the household's residents for the community center: name, face status ("1" registered, "0" none),
-- phone, gender ("0" unknown), UUID, face image; the asking member first, then family members the
-- center knows without the app
@op select_household
SELECT a.user_name, COALESCE(c.face_status, '0'), m.phone, COALESCE(c.gender, '0'), a.user_id, COALESCE(c.face_image, '')
FROM account a JOIN member m ON m.user_id = a.user_id AND m.status = '0'
  LEFT JOIN community_member c ON c.apt_code = a.apt_code AND c.uuid = a.user_id
WHERE a.apt_code = :AptCode AND a.dong = :UserDong AND a.ho = :UserHo AND a.user_level >= '3'
ORDER BY CASE WHEN a.user_id = :UserId THEN 0 ELSE 1 END, a.reg_date;
SELECT c.user_name, c.face_status, c.phone, c.gender, c.uuid, c.face_image FROM community_member c
WHERE c.apt_code = :AptCode AND c.dong = :UserDong AND c.ho = :UserHo
  AND NOT EXISTS (SELECT 1 FROM account a WHERE a.user_id = c.uuid) ORDER BY c.user_name;

-- before moving out: "0", then the menu id of every service with an unpaid payment or a booking or
-- order still running
@op checkPaymentsAndReservationsBeforeMoveOut
SELECT '0';
SELECT DISTINCT menu_id FROM payment WHERE user_id = :UserId AND apt_code = :AptCode AND status = '0';
SELECT DISTINCT menu_id FROM partner_reservation WHERE user_id = :UserId AND apt_code = :AptCode
  AND state NOT IN ('9', '90', '99');
SELECT '42' WHERE EXISTS (SELECT 1 FROM pet_order WHERE user_id = :UserId AND reservation_id <> ''
  AND state IN ('REQUEST', 'READY', 'ACCEPTED', 'STARTED'));
SELECT '49' WHERE EXISTS (SELECT 1 FROM community_reservation WHERE user_id = :UserId AND apt_code = :AptCode
  AND status = '1' AND COALESCE(NULLIF(end_date, ''), res_date) >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd'));
