-- apt_smartdoor.jsp: the older smart door screens (and the door-list update a push asks for)

@op select_mydoorlist_smartdoor
SELECT d.door_uuid, d.device_name, d.address, d.open_time, d.category
FROM door d JOIN door_user u ON u.door_uuid = d.door_uuid WHERE u.user_id = :UserId ORDER BY d.device_name;

-- the login reply hands the registered phone back as the smart-door device id
@op update_smartdoor_device_uuid_userinfo
UPDATE account SET smartdoor_device = :DeviceUUID WHERE user_id = :UserId AND apt_code = :AptCode;

-- count prefix = valid passes; residents (level 3, 4, 6): start ("PAYDAY" on the payment day), end,
-- payment menu shown, pay popup shown; others: my visit passes: id, apt name, dong, ho, start, end, weekdays
@op select_maininfo_smartdoor
SELECT CASE WHEN :UserLevel IN ('3', '4', '6') THEN (SELECT COUNT(*) FROM account WHERE user_id = :UserId
    AND apt_code = :AptCode AND smartdoor_yn = '1' AND smartdoor_start <> '')
  ELSE (SELECT COUNT(*) FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone WHERE m.user_id = :UserId
    AND v.end_date >= D14(0)) END AS REST_COUNT;
SELECT CASE WHEN EXISTS (SELECT 1 FROM smartdoor_subscription s WHERE s.user_id = a.user_id AND s.apt_code = a.apt_code
      AND s.status IN ('0', '1') AND s.payment_day = EXTRACT(DAY FROM LOCALTIMESTAMP)) THEN 'PAYDAY' ELSE a.smartdoor_start END,
  COALESCE((SELECT MAX(s.next_pay_date) FROM smartdoor_subscription s WHERE s.user_id = a.user_id
    AND s.apt_code = a.apt_code AND s.status IN ('0', '1')), t.free_end_date), t.type_payment_menu, t.regular_button
FROM account a JOIN smartdoor_apt t ON t.apt_code = a.apt_code
WHERE a.user_id = :UserId AND a.apt_code = :AptCode AND :UserLevel IN ('3', '4', '6') AND a.smartdoor_yn = '1'
  AND a.smartdoor_start <> '';
SELECT v.visit_id, t.apt_name, v.dong, v.ho, v.start_date, v.end_date, v.dow
FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone JOIN apt t ON t.apt_code = v.apt_code
WHERE m.user_id = :UserId AND v.end_date >= D14(0) AND :UserLevel NOT IN ('3', '4', '6') ORDER BY v.start_date;

@op update_smartdoor_state_userinfo
UPDATE account SET smartdoor_state = :ServiceState WHERE user_id = :UserId AND apt_code = :AptCode;

-- the error report: "1", report id
@op insert_smartdoor_device_settinginfo
SELECT '1', report_id FROM FINAL TABLE (INSERT INTO smartdoor_report (user_id, apt_code, device_setting, door_open_log,
  reg_date) VALUES (:UserId, :AptCode, COALESCE(:DeviceSetting, ''), COALESCE(:DoorOpenLog, ''), D14(0)));

-- id, name, dong, ho, is manager (household head)
@op select_smartdoor_residentinfo
SELECT user_id, user_name, dong, ho, represent FROM account
WHERE apt_code = :AptCode AND dong = :UserDong AND ho = :UserHo AND user_level >= '3' ORDER BY reg_date;

-- subscriptions per complex: apt name, code, count
@op select_pay_count
SELECT t.apt_name, t.apt_code, COUNT(*) FROM smartdoor_subscription s JOIN apt t ON t.apt_code = s.apt_code
WHERE s.status IN ('0', '1') GROUP BY t.apt_name, t.apt_code ORDER BY t.apt_name;

-- per complex with the door: code, name, free until, payment type, users, subscriptions
@op select_smartdoor_user_count
SELECT t.apt_code, a.apt_name, t.free_end_date, t.payment_type,
  (SELECT COUNT(*) FROM account c WHERE c.apt_code = t.apt_code AND c.smartdoor_yn = '1'),
  (SELECT COUNT(*) FROM smartdoor_subscription s WHERE s.apt_code = t.apt_code AND s.status IN ('0', '1'))
FROM smartdoor_apt t JOIN apt a ON a.apt_code = t.apt_code ORDER BY a.apt_name;

-- entries with passes issued to me, before VisitId: id, pass id, visitor, card image, card URL, entered, approval
@op select_visit_list_smartdoor
SELECT v.visit_id, v.visit_id, m.user_id, v.face_image, '', v.enter_date, CAST(v.visit_id AS VARCHAR)
FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone
WHERE m.user_id = :UserId AND (COALESCE(:VisitId, '') = '' OR v.visit_id < CAST(:VisitId AS INT))
ORDER BY v.visit_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

-- "1" when a pass for the phone overlaps the period, else "0"
@op select_check_expire_smartdoor
SELECT CASE WHEN EXISTS (SELECT 1 FROM smartdoor_visit WHERE user_id = :UserId AND apt_code = :AptCode
  AND visitor_phone = REPLACE(:VisitUserPhone, '-', '') AND start_date <= :VisitEndDate AND end_date >= :VisitStartDate)
  THEN '1' ELSE '0' END;

@op insert_visit_smartdoor
INSERT INTO smartdoor_visit (apt_code, user_id, dong, ho, visitor_phone, start_date, end_date, dow, reg_date)
SELECT :AptCode, :UserId, dong, ho, REPLACE(:VisitUserPhone, '-', ''), :VisitStartDate, :VisitEndDate,
  COALESCE(:VisitDoWeek, ''), D14(0) FROM account WHERE user_id = :UserId AND apt_code = :AptCode;

@op select_send_user_smartdoor
SELECT CASE WHEN EXISTS (SELECT 1 FROM member WHERE phone = REPLACE(:VisitUserPhone, '-', '') AND status = '0')
  THEN '1' ELSE '0' END;

-- count prefix = my passes from the offset VisitId on; id, start, end, visitor phone, weekdays
@op select_call_list_smartdoor
SELECT GREATEST(0, COUNT(*) - CAST(COALESCE(NULLIF(CAST(:VisitId AS VARCHAR), ''), '0') AS INT)) AS REST_COUNT
FROM smartdoor_visit WHERE user_id = :UserId AND apt_code = :AptCode;
SELECT visit_id, start_date, end_date, visitor_phone, dow FROM smartdoor_visit WHERE user_id = :UserId AND apt_code = :AptCode
ORDER BY visit_id DESC OFFSET CAST(COALESCE(NULLIF(CAST(:VisitId AS VARCHAR), ''), '0') AS INT) ROWS
FETCH NEXT CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

@op delete_visit_smartdoor
DELETE FROM smartdoor_visit WHERE visit_id = :VisitId AND apt_code = :AptCode AND user_id = :UserId;

-- installer: door code, name, beacon major, minor, MAC, RSSI, entrance, (extra)
@op select_smartdoor_door_list
SELECT door_uuid, device_name, major, minor, address, rssi, entrance, category FROM door WHERE apt_code = :AptCode
ORDER BY device_name;
