-- apt_villgate_plus.jsp (smart door)
@op select_mydoorlist_smartdoor
SELECT d.door_uuid, d.device_name, d.address, d.open_time, d.category
FROM door d JOIN door_user u ON u.door_uuid = d.door_uuid WHERE u.user_id = :UserId ORDER BY d.device_name;

-- the login reply hands the registered phone back as the smart-door device id
@op update_bluetooth_device_uuid_userinfo
UPDATE account SET smartdoor_device = :DeviceUUID WHERE user_id = :UserId AND apt_code = :AptCode;

-- resident pass start ('' none, "PAYDAY" on the subscription's payment day), end ("9999..." none),
-- then three two-flag cells: payment menu type + regular-payment button, bluetooth for residents +
-- for visit passes, face recognition + my face registered (a complex without the door, or none, as
-- a visit-pass holder sees it: no payment, bluetooth for visit passes only, no face)
@op select_main_info
SELECT CASE WHEN a.smartdoor_yn <> '1' OR a.smartdoor_start = '' THEN ''
    WHEN EXISTS (SELECT 1 FROM smartdoor_subscription s WHERE s.user_id = a.user_id AND s.apt_code = a.apt_code
      AND s.status IN ('0', '1') AND s.payment_day = EXTRACT(DAY FROM LOCALTIMESTAMP)) THEN 'PAYDAY'
    ELSE a.smartdoor_start END,
  CASE WHEN a.smartdoor_yn <> '1' OR a.smartdoor_start = '' THEN '' ELSE COALESCE((SELECT MAX(s.next_pay_date)
    FROM smartdoor_subscription s WHERE s.user_id = a.user_id AND s.apt_code = a.apt_code AND s.status IN ('0', '1')),
    t.free_end_date) END,
  COALESCE(t.type_payment_menu || t.regular_button, '00'), COALESCE(t.use_bluetooth, '0') || COALESCE(t.use_visit_bluetooth, '1'),
  COALESCE(t.use_face, '0') || CASE WHEN EXISTS (SELECT 1 FROM smartdoor_face f WHERE f.apt_code = a.apt_code AND f.dong = a.dong
    AND f.ho = a.ho AND f.name = a.user_name) THEN '1' ELSE '0' END
FROM account a LEFT JOIN smartdoor_apt t ON t.apt_code = a.apt_code WHERE a.user_id = :UserId AND a.apt_code = :AptCode;

-- "1" when the door service and bluetooth are on; count of accounts changed
@op update_bluetooth_state_userinfo
UPDATE account SET smartdoor_state = :ServiceState WHERE user_id = :UserId AND apt_code = :AptCode;

-- the household's residents: name, face image, face registered
@op select_smartdoor_residentinfo
SELECT a.user_name, COALESCE(f.image, ''), CASE WHEN f.name IS NULL THEN '0' ELSE '1' END
FROM account a LEFT JOIN smartdoor_face f ON f.apt_code = a.apt_code AND f.dong = a.dong AND f.ho = a.ho AND f.name = a.user_name
WHERE a.apt_code = :AptCode AND a.dong = :UserDong AND a.ho = :UserHo AND a.user_level >= '3' ORDER BY a.reg_date;
SELECT f.name, f.image, '1' FROM smartdoor_face f WHERE f.apt_code = :AptCode AND f.dong = :UserDong AND f.ho = :UserHo
  AND NOT EXISTS (SELECT 1 FROM account a WHERE a.apt_code = f.apt_code AND a.dong = f.dong AND a.ho = f.ho
    AND a.user_name = f.name AND a.user_level >= '3') ORDER BY f.name;

-- door problem report: "1", report id
@op insert_smartdoor_device_settinginfo
SELECT '1', report_id FROM FINAL TABLE (INSERT INTO smartdoor_report (user_id, apt_code, device_setting, door_open_log,
  reg_date) VALUES (:UserId, :AptCode, COALESCE(:DeviceSetting, ''), COALESCE(:DoorOpenLog, ''), D14(0)));

-- my visit passes: id, comment, visitor phone, start, end, weekdays, face entry on, face registered
@op select_call_visitpass_list
SELECT v.visit_id, v.comment, v.visitor_phone, v.start_date, v.end_date, v.dow, COALESCE(t.use_face, '0'),
  CASE WHEN v.face_image <> '' THEN '1' ELSE '0' END
FROM smartdoor_visit v LEFT JOIN smartdoor_apt t ON t.apt_code = v.apt_code
WHERE v.user_id = :UserId AND v.apt_code = :AptCode AND v.end_date >= D14(0) ORDER BY v.visit_id DESC;

@op insert_visitpass
INSERT INTO smartdoor_visit (apt_code, user_id, dong, ho, visitor_phone, comment, start_date, end_date, dow, reg_date)
VALUES (:AptCode, :UserId, :Dong, :Ho, REPLACE(:VisitUserPhone, '-', ''), COALESCE(:Comment, ''), :VisitStartDate,
  :VisitEndDate, COALESCE(:VisitDoWeek, ''), D14(0));

@op delete_visitpass
DELETE FROM smartdoor_visit WHERE visit_id = :VisitId AND user_id = :UserId AND apt_code = :AptCode;

-- "1" when a pass for the phone overlaps the period
@op select_check_expire_smartdoor
SELECT CASE WHEN EXISTS (SELECT 1 FROM smartdoor_visit WHERE user_id = :UserId AND apt_code = :AptCode
  AND visitor_phone = REPLACE(:VisitUserPhone, '-', '') AND start_date <= :VisitEndDate AND end_date >= :VisitStartDate)
  THEN '1' ELSE '0' END;

-- "1" the visitor is a member (the pass shows in the app), "0" not (the client sends an SMS)
@op select_send_user_smartdoor
SELECT CASE WHEN EXISTS (SELECT 1 FROM member WHERE phone = REPLACE(:VisitUserPhone, '-', '') AND status = '0')
  THEN '1' ELSE '0' END;

-- passes issued to my phone: id, comment, apt code, apt name, dong, ho, face entry on, face registered,
-- start, end, weekdays
@op select_myvisitpass_list
SELECT v.visit_id, v.comment, v.apt_code, t.apt_name, v.dong, v.ho, COALESCE(s.use_face, '0'),
  CASE WHEN v.face_image <> '' THEN '1' ELSE '0' END, v.start_date, v.end_date, v.dow
FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone JOIN apt t ON t.apt_code = v.apt_code
  LEFT JOIN smartdoor_apt s ON s.apt_code = v.apt_code
WHERE m.user_id = :UserId AND v.end_date >= D14(0) ORDER BY v.start_date;

-- row key, status (0 active, 1 cancel at period end), item, price, build type, subscription id,
-- pay type, pay info 1, 2, next payment, days of a period, days used
@op select_smartdoor_mypayment_info
SELECT s.subscription_id, s.status, s.item_name, s.price, t.build_type, s.subscription_id, t.payment_type, '카드',
  s.pay_receipt_id, s.next_pay_date, 30, LEAST(30, GREATEST(0, 30 - DATEDIFF(DAY, CAST(LOCALTIMESTAMP AS DATE),
    PARSEDATETIME(SUBSTRING(s.next_pay_date, 1, 8), 'yyyyMMdd'))))
FROM smartdoor_subscription s JOIN smartdoor_apt t ON t.apt_code = s.apt_code
WHERE s.user_id = :UserID AND s.apt_code = :AptCode AND s.status IN ('0', '1') ORDER BY s.subscription_id DESC
FETCH FIRST 1 ROW ONLY;

-- before subscribing: "1" a subscription is live already, else "0"; item id, name, price, use start,
-- end (yyyyMMdd), order id
@op select_smartdoor_payment_info
SELECT CASE WHEN EXISTS (SELECT 1 FROM smartdoor_subscription s WHERE s.user_id = :UserID AND s.apt_code = :AptCode
    AND s.status IN ('0', '1')) THEN '1' ELSE '0' END,
  t.item_id, t.item_name, t.price, FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd'),
  FORMATDATETIME(DATEADD(DAY, -1, DATEADD(MONTH, 1, LOCALTIMESTAMP)), 'yyyyMMdd'),
  '63' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0')
FROM smartdoor_apt t WHERE t.apt_code = :AptCode;

-- count prefix = rows left; payments before PayDate as the list shows them (VillizineSmartDoorPaymentList
-- hands the cells on to its row item in this order): date, use period "yyyyMMdd~yyyyMMdd" (the month the
-- payment paid for), amount, receipt URL, cancel status, cancel date, refund ("0" not cancelled), apt code,
-- dong, ho, item, apt name
@op select_smartdoor_payment_history
SELECT COUNT(*) AS REST_COUNT FROM smartdoor_pay_history WHERE user_id = :UserID
  AND (COALESCE(:PayDate, '') = '' OR pay_date < :PayDate);
SELECT h.pay_date, SUBSTRING(h.pay_date, 1, 8) || '~' || FORMATDATETIME(DATEADD(DAY, -1, DATEADD(MONTH, 1,
    PARSEDATETIME(SUBSTRING(h.pay_date, 1, 8), 'yyyyMMdd'))), 'yyyyMMdd'), h.price, '',
  CASE WHEN h.cancel_flag = '1' THEN h.status ELSE '' END, h.cancel_date,
  CASE WHEN h.cancel_flag = '1' THEN SUBSTRING(h.cancel_code, 2) ELSE '0' END, h.apt_code, h.dong, h.ho,
  COALESCE(s.item_name, ''), COALESCE(t.apt_name, '')
FROM smartdoor_pay_history h LEFT JOIN apt t ON t.apt_code = h.apt_code
  LEFT JOIN smartdoor_subscription s ON s.subscription_id = h.subscription_id
WHERE h.user_id = :UserID AND (COALESCE(:PayDate, '') = '' OR h.pay_date < :PayDate)
ORDER BY h.pay_date DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;
