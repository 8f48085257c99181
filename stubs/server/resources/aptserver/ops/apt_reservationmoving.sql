-- apt_reservationmoving.jsp: move-in booking. A booking period (moving) has lines (a dong and its
-- line subtitle) with up to 5 time slots; one household books one slot of one day; a full slot can
-- get cancel alerts (wait).

-- one row: the guide images
@op select_guide_reservationmoving
SELECT image1, image2, image3, image4, image5 FROM moving_guide;

-- admin picker: id, title
@op select_admin_reservationmoving
SELECT moving_id, title FROM moving WHERE apt_code = :AptCode ORDER BY moving_id DESC;

-- id, title, moving start/end (yyyyMMdd), booking start/end, dong, line id, line subtitle, slot times
-- ("hhmm~hhmm" joined by ","); residents get their dong's line, admins the first line of the chosen period
@op select_info_reservationmoving
SELECT m.moving_id, m.title, m.moving_start, m.moving_end, m.reservation_start, m.reservation_end, l.dong, l.line_id,
  l.subtitle, (SELECT LISTAGG(t.title, ',') WITHIN GROUP (ORDER BY t.time_id) FROM moving_time t WHERE t.line_id = l.line_id)
FROM moving m JOIN moving_line l ON l.moving_id = m.moving_id
WHERE m.apt_code = :AptCode AND (CASE WHEN :RequestUserLevel IN ('5', '6') THEN m.moving_id = :ReservationMovingId
  ELSE l.dong = :Dong END)
ORDER BY m.moving_id DESC, l.line_id FETCH FIRST 1 ROW ONLY;

-- one row a day of the month MovingDate (yyyyMM) inside the moving period: the date, then per slot
-- 0 free, 1 taken or closed, 2 booked by me, 3 free with my cancel alert, 4 taken with my cancel alert
@op select_list_reservationmoving
SELECT d.dt || CHAR(28) || LISTAGG(CASE
    WHEN b.user_id = :ReservationUserId THEN '2'
    WHEN (b.user_id IS NOT NULL OR c.time_id IS NOT NULL) AND w.user_id IS NOT NULL THEN '4'
    WHEN b.user_id IS NOT NULL OR c.time_id IS NOT NULL THEN '1'
    WHEN w.user_id IS NOT NULL THEN '3' ELSE '0' END || CHAR(28), '') WITHIN GROUP (ORDER BY t.time_id) || CHAR(26) AS RAW
FROM (SELECT FORMATDATETIME(DATEADD(DAY, x, PARSEDATETIME(:MovingDate || '01', 'yyyyMMdd')), 'yyyyMMdd') AS dt
      FROM SYSTEM_RANGE(0, 30) r(x)) d
  JOIN moving m ON m.moving_id = :ReservationMovingId AND d.dt BETWEEN m.moving_start AND m.moving_end
  JOIN moving_time t ON t.line_id = :ReservationMovingLineId
  LEFT JOIN moving_booking b ON b.line_id = t.line_id AND b.time_id = t.time_id AND b.moving_date = d.dt
  LEFT JOIN moving_closed c ON c.line_id = t.line_id AND c.time_id = t.time_id AND c.moving_date = d.dt
  LEFT JOIN moving_wait w ON w.line_id = t.line_id AND w.time_id = t.time_id AND w.moving_date = d.dt
    AND w.user_id = :ReservationUserId
WHERE SUBSTRING(d.dt, 1, 6) = :MovingDate
GROUP BY d.dt ORDER BY d.dt;

-- tapped slot: "1" it is my booking, "2" I have a cancel alert on it, "0" go on (edit screen)
@op select_close_reservationmoving
SELECT CASE WHEN EXISTS (SELECT 1 FROM moving_booking WHERE line_id = :ReservationMovingLineId
    AND moving_date = :MovingDate AND time_id = :MovingTimeId AND user_id = :ReservationUserId) THEN '1'
  WHEN EXISTS (SELECT 1 FROM moving_wait WHERE line_id = :ReservationMovingLineId AND moving_date = :MovingDate
    AND time_id = :MovingTimeId AND user_id = :ReservationUserId) THEN '2' ELSE '0' END;

-- "1" booked (my other booking of this period is cancelled), "2" the slot is taken or closed
@op insert_reservationmovinglist
SET @code = CASE WHEN EXISTS (SELECT 1 FROM moving_booking WHERE line_id = :ReservationMovingLineId
    AND moving_date = :MovingDate AND time_id = :MovingTimeId)
  OR EXISTS (SELECT 1 FROM moving_closed WHERE line_id = :ReservationMovingLineId AND moving_date = :MovingDate
    AND time_id = :MovingTimeId) THEN '2' ELSE '1' END;
DELETE FROM moving_booking WHERE @code = '1' AND moving_id = :ReservationMovingId AND user_id = :ReservationUserId;
INSERT INTO moving_booking (moving_id, line_id, moving_date, time_id, user_id, dong, ho, user_name, phone, reg_date)
SELECT :ReservationMovingId, :ReservationMovingLineId, :MovingDate, :MovingTimeId, :ReservationUserId,
  :ReservationUserDong, :ReservationUserHo, :ReservationUserName, :ReservationUserPhone, D14(0) WHERE @code = '1';
DELETE FROM moving_wait WHERE @code = '1' AND line_id = :ReservationMovingLineId AND moving_date = :MovingDate
  AND time_id = :MovingTimeId AND user_id = :ReservationUserId;
SELECT @code;

-- cancel alert: "1" registered, "2" already registered
@op insert_reservationmovingwait
SET @code = CASE WHEN EXISTS (SELECT 1 FROM moving_wait WHERE line_id = :ReservationMovingLineId
  AND moving_date = :MovingDate AND time_id = :MovingTimeId AND user_id = :ReservationUserId) THEN '2' ELSE '1' END;
INSERT INTO moving_wait (moving_id, line_id, moving_date, time_id, user_id, dong, reg_date)
SELECT :ReservationMovingId, :ReservationMovingLineId, :MovingDate, :MovingTimeId, :ReservationUserId,
  :ReservationUserDong, D14(0) WHERE @code = '1';
SELECT @code;

-- first row my booking (empty cells when none), then my cancel alerts: moving id, line id, slot,
-- date, slot time, dong, line subtitle, date, phone, name
@op select_my_reservationmoving
SELECT b.moving_id, b.line_id, b.time_id, b.moving_date, t.title, b.dong, l.subtitle, b.moving_date, b.phone, b.user_name
FROM (VALUES 1) v LEFT JOIN (moving_booking b JOIN moving m ON m.moving_id = b.moving_id AND m.apt_code = :AptCode
    JOIN moving_line l ON l.line_id = b.line_id JOIN moving_time t ON t.line_id = b.line_id AND t.time_id = b.time_id)
  ON b.user_id = :ReservationUserId;
SELECT w.moving_id, w.line_id, w.time_id, w.moving_date, t.title, w.dong, l.subtitle, w.moving_date,
  COALESCE(a.phone, ''), COALESCE(c.user_name, '')
FROM moving_wait w JOIN moving m ON m.moving_id = w.moving_id AND m.apt_code = :AptCode
  JOIN moving_line l ON l.line_id = w.line_id JOIN moving_time t ON t.line_id = w.line_id AND t.time_id = w.time_id
  LEFT JOIN member a ON a.user_id = w.user_id LEFT JOIN account c ON c.user_id = w.user_id AND c.apt_code = m.apt_code
WHERE w.user_id = :ReservationUserId ORDER BY w.moving_date, w.time_id;

@op delete_reservationmovinglist
DELETE FROM moving_booking WHERE moving_id = :ReservationMovingId AND line_id = :ReservationMovingLineId
  AND moving_date = :MovingDate AND time_id = :MovingTimeId AND user_id = :ReservationUserId;

@op delete_reservationmovingwait
DELETE FROM moving_wait WHERE moving_id = :ReservationMovingId AND line_id = :ReservationMovingLineId
  AND moving_date = :MovingDate AND time_id = :MovingTimeId AND user_id = :WaitUserId;
