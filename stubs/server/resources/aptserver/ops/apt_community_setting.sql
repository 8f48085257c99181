-- apt_community_setting.jsp: the community center's settings and the residents' face and gender.
-- UUID names the resident (a member id, or a family member's id); '' = the login user.

-- "1" = entry needs a registered face
@op get_apt_security
SELECT security FROM community_apt WHERE apt_code = :AptCode;

@op get_apt_manuals
SELECT manual_url FROM community_apt WHERE apt_code = :AptCode;

-- one cell, a JSON array of the places with their slots of the day SelectedDate (yyyyMMdd):
-- [{"place":"A","availability":[{"time":"09:00 ~ 10:00","available":true}, ...]}]
@op get_available_schedule
SELECT '[' || COALESCE(LISTAGG(z.js, ',') WITHIN GROUP (ORDER BY z.sort), '') || ']'
FROM (SELECT s.sort, '{"place":"' || s.place || '","availability":[' || LISTAGG('{"time":"' || SUBSTRING(s.st, 1, 2) || ':'
    || SUBSTRING(s.st, 3, 2) || ' ~ ' || SUBSTRING(s.en, 1, 2) || ':' || SUBSTRING(s.en, 3, 2) || '","available":'
    || CASE WHEN EXISTS (SELECT 1 FROM community_reservation r WHERE r.apt_code = :AptCode
      AND r.community_type = :CommunityType AND r.kind = 'S' AND r.status IN ('0', '1') AND r.place = s.place
      AND r.res_date = :SelectedDate AND SUBSTRING(r.time, 1, 4) < s.en AND SUBSTRING(r.time, 5, 4) > s.st)
    THEN 'false' ELSE 'true' END || '}', ',') WITHIN GROUP (ORDER BY s.st) || ']}' AS js
  FROM (SELECT p.place, p.sort,
      LPAD(CAST((f.m0 + x * f.iv) / 60 AS VARCHAR), 2, '0') || LPAD(CAST(MOD(f.m0 + x * f.iv, 60) AS VARCHAR), 2, '0') AS st,
      LPAD(CAST((f.m0 + (x + 1) * f.iv) / 60 AS VARCHAR), 2, '0') || LPAD(CAST(MOD(f.m0 + (x + 1) * f.iv, 60) AS VARCHAR), 2, '0') AS en
    FROM (SELECT apt_code, community_type, interval_min AS iv,
        CAST(SUBSTRING(start_time, 1, 2) AS INT) * 60 + CAST(SUBSTRING(start_time, 3, 2) AS INT) AS m0,
        CAST(SUBSTRING(end_time, 1, 2) AS INT) * 60 + CAST(SUBSTRING(end_time, 3, 2) AS INT) AS m1
        FROM community_facility WHERE apt_code = :AptCode AND community_type = :CommunityType) f
      JOIN community_place p ON p.apt_code = f.apt_code AND p.community_type = f.community_type
      JOIN SYSTEM_RANGE(0, 95) r(x) ON f.m0 + (x + 1) * f.iv <= f.m1) s
  GROUP BY s.place, s.sort) z;

-- min, max head count ("0" first = no head count); of the facility of the membership, else of the
-- complex's first facility with a head count
@op get_min_max_people_range
SELECT f.min_people, f.max_people FROM community_facility f
WHERE f.apt_code = :AptCode AND (f.community_type = (SELECT community_type FROM community_membership
  WHERE CAST(membership_id AS VARCHAR) = :MembershipId) OR COALESCE(:MembershipId, '') IN ('', 'null'))
ORDER BY f.min_people DESC FETCH FIRST 1 ROW ONLY;

-- dates (yyyyMMdd) the guest room RoomNumber is taken; one empty cell when none (the screen needs a row)
@op get_unavailable_dates
SELECT DISTINCT FORMATDATETIME(DATEADD(DAY, x, PARSEDATETIME(r.res_date, 'yyyyMMdd')), 'yyyyMMdd') AS d
FROM community_reservation r, SYSTEM_RANGE(0, 60) s(x)
WHERE r.apt_code = :AptCode AND r.kind = 'G' AND r.place = :RoomNumber AND r.status IN ('0', '1')
  AND FORMATDATETIME(DATEADD(DAY, x, PARSEDATETIME(r.res_date, 'yyyyMMdd')), 'yyyyMMdd') < r.end_date
ORDER BY d;
SELECT '' WHERE NOT EXISTS (SELECT 1 FROM community_reservation WHERE apt_code = :AptCode AND kind = 'G'
  AND place = :RoomNumber AND status IN ('0', '1'));

-- nights the household has left this month, next month and the month after (the calendar counts
-- nights; 999 = no limit)
@op get_monthly_limit
SELECT CASE WHEN f.monthly_limit = 0 THEN 999 ELSE GREATEST(0, f.monthly_limit - (SELECT COUNT(*)
  FROM community_reservation r, SYSTEM_RANGE(0, 60) n(y) WHERE r.apt_code = f.apt_code AND r.community_type = f.community_type
  AND r.kind = 'G' AND r.status IN ('0', '1') AND r.dong = :UserDong AND r.ho = :UserHo
  AND DATEADD(DAY, y, PARSEDATETIME(r.res_date, 'yyyyMMdd')) < PARSEDATETIME(r.end_date, 'yyyyMMdd')
  AND FORMATDATETIME(DATEADD(DAY, y, PARSEDATETIME(r.res_date, 'yyyyMMdd')), 'yyyyMM')
    = FORMATDATETIME(DATEADD(MONTH, x, LOCALTIMESTAMP), 'yyyyMM'))) END
FROM community_facility f, SYSTEM_RANGE(0, 2) m(x)
WHERE f.apt_code = :AptCode AND f.community_type = :CommunityType ORDER BY x;

-- the public holidays of this year and next (yyyyMMdd)
@op get_holidays
SELECT holiday_date FROM holiday WHERE SUBSTRING(holiday_date, 1, 4) >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyy')
ORDER BY holiday_date;

@op register_user_gender
MERGE INTO community_member (apt_code, uuid, user_name, dong, ho, gender) KEY (apt_code, uuid)
VALUES (:AptCode, COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId), :UserName, :UserDong, :UserHo, :Gender);

-- the face photo is taken as registered at once
@op register_user_face
MERGE INTO community_member (apt_code, uuid, user_name, dong, ho, phone, face_image, face_status) KEY (apt_code, uuid)
VALUES (:AptCode, COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId), :UserName, :UserDong, :UserHo, COALESCE(:UserPhoneNo, ''),
  :ImageUrl, '1');

-- status ("1" registered, "0" none), face image
@op get_user_photo_status
SELECT COALESCE(MAX(face_status), '0'), COALESCE(MAX(face_image), '') FROM community_member
WHERE apt_code = :AptCode AND uuid = COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId);

-- send the reservation's face to the doors again: "1" when the resident has a face
@op retry_register_user_face
SELECT CASE WHEN EXISTS (SELECT 1 FROM community_reservation r JOIN community_member m ON m.apt_code = r.apt_code
  AND m.uuid = COALESCE(NULLIF(r.uuid, ''), r.user_id) WHERE r.reservation_id = :ReservationId AND r.user_id = :UserId
  AND m.face_status = '1') THEN '1' ELSE '0' END;
