-- apt_parking.jsp: resident cars (registration card, approved by the office) and visitor cars.
-- Resident car status: 1 waiting, 2 approved, 3 returned, 4 registered by the office.

-- count prefix = visitor rows left including this page; the household's cars (first page only),
-- then its visitor cars after the cursor VisitId, 10 columns each:
-- car: id, apt, dong, ho, car number, name, requested, applied, status, "PARKING"
-- visitor: id, apt, dong, ho, car number, phone, start, end, reason, "VISIT"
@op select_list_user_parkinginfo
SELECT COUNT(*) AS REST_COUNT FROM parking_visit WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND (COALESCE(:VisitId, '') = '' OR visit_id < CAST(:VisitId AS INT));
SELECT post_id, apt_code, dong, ho, car_number, name, req_date, apply_date, status, 'PARKING' FROM parking_car
WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND COALESCE(:VisitId, '') = '' ORDER BY post_id;
SELECT visit_id, apt_code, dong, ho, car_number, visit_phone, start_date, end_date, reason, 'VISIT' FROM parking_visit
WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
  AND (COALESCE(:VisitId, '') = '' OR visit_id < CAST(:VisitId AS INT))
ORDER BY visit_id DESC FETCH FIRST CAST(COALESCE(NULLIF(CAST(:LimitCnt AS VARCHAR), ''), '10') AS INT) ROWS ONLY;

@op insert_visit_parking
INSERT INTO parking_visit (apt_code, dong, ho, car_number, visit_phone, reason, start_date, end_date, reg_user_id, reg_date)
VALUES (:AptCode, :Dong, :Ho, :CarNumber, COALESCE(:VisitPhone, ''), COALESCE(:VisitReason, ''), :StartDate, :EndDate,
  :RegUserId, D14(0));

@op update_visit_parking
UPDATE parking_visit SET car_number = :CarNumber, visit_phone = COALESCE(:VisitPhone, ''),
  reason = COALESCE(:VisitReason, ''), start_date = :StartDate, end_date = :EndDate
WHERE visit_id = :PostId AND dong = :Dong AND ho = :Ho;

-- id, apt, dong, ho, car number, phone, reason, start, end, registered
@op select_detail_visit_parking
SELECT visit_id, apt_code, dong, ho, car_number, visit_phone, reason, start_date, end_date, reg_date FROM parking_visit
WHERE visit_id = :PostId;

@op delete_visit_parking
DELETE FROM parking_visit WHERE visit_id = :PostId AND apt_code = :AptCode AND dong = :Dong AND ho = :Ho;

-- ParkingImage may repeat: the first is kept (the detail shows one)
@op insert_user_parking
INSERT INTO parking_car (apt_code, dong, ho, car_number, name, phone, image, status, req_user_id, req_date, req_memo)
VALUES (:AptCode, :Dong, :Ho, :CarNumber, :Name, :Phone, COALESCE(:ParkingImage, ''), '1', :ReqUserId, D14(0),
  COALESCE(:ReqMemo, ''));

-- ReqKind UPDATE (waiting) or REREQ (returned): back to waiting
@op update_user_parking
UPDATE parking_car SET car_number = :CarNumber, name = :Name, phone = :Phone, image = COALESCE(:ParkingImage, ''),
  req_memo = COALESCE(:ReqMemo, ''), req_user_id = :ReqUserId, req_date = D14(0), status = '1'
WHERE post_id = :PostId AND apt_code = :AptCode AND dong = :Dong AND ho = :Ho;

-- dong, ho, name, car number, phone, image, status, requested, request memo, applied, apply memo
@op select_detail_user_parking
SELECT dong, ho, name, car_number, phone, image, status, req_date, req_memo, apply_date, apply_memo FROM parking_car
WHERE post_id = :PostId;

@op delete_user_parking
DELETE FROM parking_car WHERE post_id = :PostId AND apt_code = :AptCode AND dong = :Dong AND ho = :Ho;

-- parking manager's search (two screens read this): one cell "0" when the complex has no
-- approved car; else the matching cars as the list's row item takes them: complex, dong, ho,
-- car number, phone, PARKING (approved resident car) / VISIT (visitor not yet gone)
@op select_admin_parking
SELECT '0' WHERE NOT EXISTS (SELECT 1 FROM parking_car WHERE apt_code = :AptCode AND status IN ('2', '4'));
SELECT apt_code, dong, ho, car_number, phone, 'PARKING' FROM parking_car
WHERE apt_code = :AptCode AND status IN ('2', '4') AND REPLACE(car_number, ' ', '') LIKE '%' || REPLACE(:CarNumber, ' ', '') || '%'
  AND EXISTS (SELECT 1 FROM parking_car WHERE apt_code = :AptCode AND status IN ('2', '4'));
SELECT apt_code, dong, ho, car_number, visit_phone, 'VISIT' FROM parking_visit
WHERE apt_code = :AptCode AND end_date >= D14(0) AND REPLACE(car_number, ' ', '') LIKE '%' || REPLACE(:CarNumber, ' ', '') || '%'
  AND EXISTS (SELECT 1 FROM parking_car WHERE apt_code = :AptCode AND status IN ('2', '4'));

-- (the smart-door payment list posts this here; same as apt_parking_<company>.jsp)
@op delete_visit_parkingcompany
SELECT CASE WHEN COUNT(*) > 0 THEN 'OK' ELSE 'FAIL' END FROM OLD TABLE (DELETE FROM parking_company_visit
  WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND car_number = :CarNumber AND reg_date = :RegDate);
