-- apt_community_reservation.jsp: bookings of the community center (kind S slots, M memberships,
-- G guest-room stays); status 0 awaiting payment, 1 booked, 9 cancelled; dates yyyyMMdd, times HHmmHHmm.
-- A booking with a price opens a payment (menu 49) that select_payment_verification settles.

-- code, message, order id, price text, payment id ("" = nothing to pay)
@op reservation_community_schedule
SET @code = CASE WHEN EXISTS (SELECT 1 FROM community_reservation WHERE apt_code = :AptCode AND community_type = :CommunityType
  AND kind = 'S' AND status IN ('0', '1') AND place = :Place AND res_date = :Date
  AND SUBSTRING(time, 1, 4) < SUBSTRING(:Time, 5, 4) AND SUBSTRING(time, 5, 4) > SUBSTRING(:Time, 1, 4)) THEN '0' ELSE '1' END;
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @pid = CASE WHEN @code = '1' AND @price > 0 THEN '49' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0') ELSE '' END;
SET @title = (SELECT title FROM community_facility WHERE apt_code = :AptCode AND community_type = :CommunityType);
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO community_reservation (kind, apt_code, community_type,
  user_id, uuid, dong, ho, user_name, reservation_user_name, phone, place, res_date, time, people, price, membership_id,
  gender, status, payment_id, reg_date)
  SELECT 'S', :AptCode, :CommunityType, :UserId, COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId), :UserDong, :UserHo, :UserName,
    :ReservationUserName, COALESCE(:ReservationUserPhone, ''), :Place, :Date, :Time, COALESCE(:People, ''), @price,
    COALESCE(NULLIF(CAST(:MembershipId AS VARCHAR), 'null'), ''), COALESCE(:Gender, ''), CASE WHEN @price > 0 THEN '0' ELSE '1' END, @pid, D14(0)
  WHERE @code = '1'));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, '49', CAST(@rid AS VARCHAR), :UserId, :AptCode, @title, @title || '*' || @price || '*+', @price, D14(0)
WHERE @pid <> '';
SELECT @code, CASE WHEN @code = '1' THEN @title ELSE '이미 예약된 시간입니다.' END, COALESCE(CAST(@rid AS VARCHAR), ''),
  SUBSTRING(:Date, 1, 4) || '.' || SUBSTRING(:Date, 5, 2) || '.' || SUBSTRING(:Date, 7, 2) || ' ' || SUBSTRING(:Time, 1, 2)
    || ':' || SUBSTRING(:Time, 3, 2) || ' ~ ' || SUBSTRING(:Time, 5, 2) || ':' || SUBSTRING(:Time, 7, 2), @pid;

-- a stay from StartDate to EndDate (check-out day); code, message, order id, subtitle, payment id
@op reservation_guestroom
SET @code = CASE WHEN EXISTS (SELECT 1 FROM community_reservation WHERE apt_code = :AptCode AND kind = 'G'
  AND status IN ('0', '1') AND place = :RoomNumber AND res_date < :EndDate AND end_date > :StartDate) THEN '0' ELSE '1' END;
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @pid = CASE WHEN @code = '1' AND @price > 0 THEN '49' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0') ELSE '' END;
SET @title = (SELECT title FROM community_facility WHERE apt_code = :AptCode AND community_type = '10');
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO community_reservation (kind, apt_code, community_type,
  user_id, uuid, dong, ho, user_name, reservation_user_name, phone, place, res_date, end_date, price, membership_id,
  option_ids, status, payment_id, reg_date)
  SELECT 'G', :AptCode, '10', :UserId, COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId), :UserDong, :UserHo, :UserName,
    :ReservationUserName, COALESCE(:ReservationUserPhone, ''), :RoomNumber, :StartDate, :EndDate, @price,
    COALESCE(:MembershipId, ''), COALESCE(:MembershipOption, ''), CASE WHEN @price > 0 THEN '0' ELSE '1' END, @pid, D14(0)
  WHERE @code = '1'));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, '49', CAST(@rid AS VARCHAR), :UserId, :AptCode, @title, @title || ' ' || :RoomNumber || '*' || @price || '*+',
  @price, D14(0) WHERE @pid <> '';
SELECT @code, CASE WHEN @code = '1' THEN @title ELSE '이미 예약된 날짜입니다.' END, COALESCE(CAST(@rid AS VARCHAR), ''),
  :RoomNumber || ' ' || :StartDate || ' ~ ' || :EndDate, @pid;

-- title, description
@op get_reservation_notice
SELECT notice_title, notice_desc FROM community_facility WHERE apt_code = :AptCode AND community_type = :CommunityType;

-- Type "1" coming, "0" past or cancelled; ItemCount rows skipped: id, title, days from today, date, time, image, place, cancelled
@op get_reservation_list
SELECT r.reservation_id, f.title, DATEDIFF(DAY, CAST(LOCALTIMESTAMP AS DATE), PARSEDATETIME(r.res_date, 'yyyyMMdd')),
  SUBSTRING(r.res_date, 1, 4) || '.' || SUBSTRING(r.res_date, 5, 2) || '.' || SUBSTRING(r.res_date, 7, 2)
    || CASE WHEN r.end_date <> '' THEN ' ~ ' || SUBSTRING(r.end_date, 1, 4) || '.' || SUBSTRING(r.end_date, 5, 2) || '.'
    || SUBSTRING(r.end_date, 7, 2) ELSE '' END,
  CASE WHEN LENGTH(r.time) = 8 THEN SUBSTRING(r.time, 1, 2) || ':' || SUBSTRING(r.time, 3, 2) || ' ~ ' || SUBSTRING(r.time, 5, 2)
    || ':' || SUBSTRING(r.time, 7, 2) ELSE '' END,
  f.image, CASE WHEN r.seat <> '' THEN r.seat ELSE r.place END, CASE WHEN r.status = '9' THEN '1' ELSE '0' END
FROM community_reservation r JOIN community_facility f ON f.apt_code = r.apt_code AND f.community_type = r.community_type
WHERE r.user_id = :UserId AND r.apt_code = :AptCode AND r.res_date <> '' AND (CASE WHEN :Type = '1'
  THEN r.status IN ('0', '1') AND COALESCE(NULLIF(r.end_date, ''), r.res_date) >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')
  ELSE r.status = '9' OR COALESCE(NULLIF(r.end_date, ''), r.res_date) < FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') END)
ORDER BY CASE WHEN :Type = '1' THEN r.res_date END, r.res_date DESC, r.reservation_id DESC
OFFSET CAST(COALESCE(NULLIF(CAST(:ItemCount AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- seats as pairs: seat, "1" free / "0" taken in the validity period
@op get_community_available_seat
SELECT s.seat, CASE WHEN EXISTS (SELECT 1 FROM community_reservation r WHERE r.apt_code = s.apt_code
  AND r.community_type = s.community_type AND r.kind = 'M' AND r.status IN ('0', '1') AND r.seat = s.seat
  AND CAST(r.reservation_id AS VARCHAR) <> COALESCE(:ReservationId, '')
  AND (r.end_date = '' OR COALESCE(NULLIF(CAST(:ValidityDateFrom AS VARCHAR), ''), '0') <= r.end_date)
  AND (r.res_date = '' OR COALESCE(NULLIF(CAST(:ValidityDateTo AS VARCHAR), ''), '99999999') >= r.res_date)) THEN '0' ELSE '1' END
FROM community_seat s WHERE s.apt_code = :AptCode AND s.community_type = :CommunityType ORDER BY s.sort, s.seat;

-- "1" moved, "0" the seat is taken
@op update_reservation_seat
UPDATE community_reservation r SET seat = :Seat WHERE reservation_id = :ReservationId AND user_id = :UserId
  AND NOT EXISTS (SELECT 1 FROM community_reservation o WHERE o.apt_code = r.apt_code AND o.community_type = r.community_type
    AND o.kind = 'M' AND o.status IN ('0', '1') AND o.seat = :Seat AND o.reservation_id <> r.reservation_id);

-- image, title, info ("label*value*+..."), cancellable, button title, cancel until, button shown,
-- security, seat changeable, membership id, option ids, seat, validity from, to, type, receipt URL
@op get_reservation_info
SELECT f.image, f.title,
  '이용자*' || r.reservation_user_name || '*+이용일*' || r.res_date || CASE WHEN r.end_date <> '' THEN ' ~ ' || r.end_date ELSE '' END
    || '*+' || CASE WHEN r.time <> '' THEN '시간*' || SUBSTRING(r.time, 1, 2) || ':' || SUBSTRING(r.time, 3, 2) || ' ~ '
    || SUBSTRING(r.time, 5, 2) || ':' || SUBSTRING(r.time, 7, 2) || '*+' ELSE '' END
    || CASE WHEN r.place <> '' THEN '장소*' || r.place || '*+' ELSE '' END
    || CASE WHEN r.seat <> '' THEN '좌석*' || r.seat || '*+' ELSE '' END || '금액*' || r.price || '원*+',
  CASE WHEN r.status <> '9' AND COALESCE(NULLIF(r.end_date, ''), r.res_date, '') >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')
    THEN '1' ELSE '0' END,
  CASE WHEN r.status = '9' THEN '취소 완료' ELSE '예약 취소' END, r.res_date, '1', f.security,
  CASE WHEN r.seat <> '' AND r.status <> '9' THEN '1' ELSE '0' END, r.membership_id, r.option_ids, r.seat,
  CASE WHEN r.kind = 'M' THEN r.res_date ELSE '' END, CASE WHEN r.kind = 'M' THEN r.end_date ELSE '' END,
  r.community_type, COALESCE(p.receipt_url, '')
FROM community_reservation r JOIN community_facility f ON f.apt_code = r.apt_code AND f.community_type = r.community_type
  LEFT JOIN payment p ON p.payment_id = r.payment_id
WHERE r.reservation_id = :ReservationId AND r.apt_code = :AptCode;

@op cancel_myreservation
UPDATE community_reservation SET status = '9' WHERE reservation_id = :ReservationId AND status IN ('0', '1');

-- ---------------------------------------------------------------- the older reservation screens (aptcommunity/)

@op select_aptcommunity_type
SELECT community_type FROM community_facility WHERE apt_code = :AptCode AND service_type = '1' ORDER BY sort, community_type;

@op select_aptcommunity_managementofficecall
SELECT office_phone FROM apt WHERE apt_code = :AptCode;

-- start, end (HHmm), interval, place count, places ("A","B"), limit, days ahead, limit type, limit unit,
-- cancel type, cancel time, (unused)
@op aptcommunity_setting
SELECT f.start_time, f.end_time, f.interval_min, (SELECT COUNT(*) FROM community_place p WHERE p.apt_code = f.apt_code
    AND p.community_type = f.community_type),
  COALESCE((SELECT LISTAGG('"' || p.place || '"', ',') WITHIN GROUP (ORDER BY p.sort) FROM community_place p
    WHERE p.apt_code = f.apt_code AND p.community_type = f.community_type), ''),
  f.limit_count, f.date_range, f.limit_type, f.limit_unit, f.cancel_type, f.cancel_time, ''
FROM community_facility f WHERE f.apt_code = :AptCode AND f.community_type = :AptCommunityType;

-- without CommunitySpecificType: type, repeat, start, end, weekday, day, special day;
-- with it (the date picker): code, weekday, month of the closings
@op aptcommunity_Specificsetting
SELECT setting_type, repeat_type, start_time, end_time, day_of_week, month_day, special_day FROM community_specific
WHERE apt_code = :AptCode AND community_type = :AptCommunityType AND :CommunitySpecificType IS NULL;
SELECT repeat_type, day_of_week, month_no FROM community_specific
WHERE apt_code = :AptCode AND community_type = :AptCommunityType AND setting_type = :CommunitySpecificType;

-- code (3 closed, 4 open), yyyyMMdd
@op aptcommunity_specialday
SELECT code, special_date FROM community_specialday WHERE apt_code = :AptCode AND community_type = :AptCommunityType
ORDER BY special_date;

-- "1" booked, "2" the place is taken at that time
@op aptcommunity_reservation
SET @code = CASE WHEN EXISTS (SELECT 1 FROM community_reservation WHERE apt_code = :AptCode
  AND community_type = :AptCommunityType AND kind = 'S' AND status IN ('0', '1') AND place = :Palce AND res_date = :Date
  AND SUBSTRING(time, 1, 4) < SUBSTRING(:Time, 5, 4) AND SUBSTRING(time, 5, 4) > SUBSTRING(:Time, 1, 4)) THEN '2' ELSE '1' END;
INSERT INTO community_reservation (kind, apt_code, community_type, user_id, uuid, dong, ho, user_name,
  reservation_user_name, phone, place, res_date, time, status, reg_date)
SELECT 'S', :AptCode, :AptCommunityType, :UserId, :UserId, :UserDong, :UserHo, :ReservationUserName, :ReservationUserName,
  COALESCE(:ReservationUserPhone, ''), :Palce, :Date, :Time, '1', D14(0) WHERE @code = '1';
SELECT @code;

-- places taken at Date / Time
@op select_aptcommunity_reservationlist
SELECT DISTINCT place FROM community_reservation WHERE apt_code = :AptCode AND community_type = :AptCommunityType
  AND kind = 'S' AND status IN ('0', '1') AND res_date = :Date
  AND SUBSTRING(time, 1, 4) < SUBSTRING(:Time, 5, 4) AND SUBSTRING(time, 5, 4) > SUBSTRING(:Time, 1, 4);

-- my coming bookings of the facility: id, dong, ho, date
@op select_aptcommunity_limit
SELECT reservation_id, dong, ho, res_date FROM community_reservation WHERE apt_code = :AptCode
  AND community_type = :AptCommunityType AND kind = 'S' AND status = '1' AND user_id = :UserId
  AND res_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') ORDER BY res_date;

-- the household's coming bookings of the facility: id, dong, ho, name, date
@op select_aptcommunity_limitUnit
SELECT reservation_id, dong, ho, user_name, res_date FROM community_reservation WHERE apt_code = :AptCode
  AND community_type = :AptCommunityType AND kind = 'S' AND status = '1' AND dong = :UserDong AND ho = :UserHo
  AND res_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd') ORDER BY res_date;

-- my coming bookings (LastReservationId = rows already shown): id, type, place, people, team, name, date, time, booked
@op select_aptcommunity_myreservationlist
SELECT reservation_id, community_type, place, people, '', reservation_user_name, res_date, time, reg_date
FROM community_reservation WHERE apt_code = :AptCode AND user_id = :UserId AND kind = 'S' AND status = '1'
  AND res_date >= FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')
ORDER BY res_date, time OFFSET CAST(COALESCE(NULLIF(CAST(:LastReservationId AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

@op select_aptcommunity_myreservationlist_last
SELECT reservation_id, community_type, place, people, '', reservation_user_name, res_date, time, reg_date
FROM community_reservation WHERE apt_code = :AptCode AND user_id = :UserId AND kind = 'S' AND status = '1'
  AND res_date < FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd')
ORDER BY res_date DESC, time DESC OFFSET CAST(COALESCE(NULLIF(CAST(:LastReservationId AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- type, cancel type, cancel limit time
@op aptcommunity_canceltype_all
SELECT community_type, cancel_type, cancel_time FROM community_facility WHERE apt_code = :AptCode ORDER BY community_type;

@op aptcommunity_timeinterval_all
SELECT community_type, interval_min FROM community_facility WHERE apt_code = :AptCode ORDER BY community_type;

@op aptcommunity_myreservation_cancel
UPDATE community_reservation SET status = '9' WHERE reservation_id = :AptCommunityReservationId AND status = '1';

-- id, type, name, phone, place, date, time
@op aptcommunity_myreservation_item
SELECT reservation_id, community_type, reservation_user_name, phone, place, res_date, time FROM community_reservation
WHERE reservation_id = :AptCommunityReservationId;

@op aptcommunity_canceltype
SELECT cancel_type, cancel_time FROM community_facility WHERE apt_code = :AptCode AND community_type = :AptCommunityType;
