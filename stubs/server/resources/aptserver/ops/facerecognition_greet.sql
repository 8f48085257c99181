-- facerecognition_greet.jsp: the older face-recognition door screens

-- my face registered, pass start, end, household residents "name:registered|name:registered"
@op select_main_info
SELECT CASE WHEN EXISTS (SELECT 1 FROM smartdoor_face f WHERE f.apt_code = a.apt_code AND f.dong = a.dong AND f.ho = a.ho
    AND f.name = a.user_name) THEN '1' ELSE '0' END, a.smartdoor_start,
  COALESCE((SELECT MAX(s.next_pay_date) FROM smartdoor_subscription s WHERE s.user_id = a.user_id
    AND s.apt_code = a.apt_code AND s.status IN ('0', '1')), t.free_end_date, ''),
  COALESCE((SELECT LISTAGG(h.user_name || ':' || CASE WHEN EXISTS (SELECT 1 FROM smartdoor_face f WHERE f.apt_code = h.apt_code
    AND f.dong = h.dong AND f.ho = h.ho AND f.name = h.user_name) THEN '1' ELSE '0' END, '|') WITHIN GROUP (ORDER BY h.reg_date)
    FROM account h WHERE h.apt_code = a.apt_code AND h.dong = a.dong AND h.ho = a.ho AND h.user_level >= '3'), '')
FROM account a LEFT JOIN smartdoor_apt t ON t.apt_code = a.apt_code
WHERE a.user_id = :UserId AND a.apt_code = :AptCode AND a.dong = :Dong AND a.ho = :Ho;

-- passes issued to me: id, start, end, issuer, apt name, dong, ho, face registered, weekdays, apt code
@op select_visitpass_info
SELECT v.visit_id, v.start_date, v.end_date, COALESCE(i.user_name, ''), t.apt_name, v.dong, v.ho,
  CASE WHEN v.face_image <> '' THEN '1' ELSE '0' END, v.dow, v.apt_code
FROM smartdoor_visit v JOIN member m ON m.phone = v.visitor_phone JOIN apt t ON t.apt_code = v.apt_code
  LEFT JOIN account i ON i.user_id = v.user_id AND i.apt_code = v.apt_code
WHERE m.user_id = :UserId AND v.end_date >= D14(0) ORDER BY v.start_date;

@op delete_face
DELETE FROM smartdoor_face WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND name = :Name;

-- my passes: id, start, end, weekdays, visitor phone, comment, face registered
@op select_call_visitpass_list
SELECT visit_id, start_date, end_date, dow, visitor_phone, comment, CASE WHEN face_image <> '' THEN '1' ELSE '0' END
FROM smartdoor_visit WHERE user_id = :UserId AND apt_code = :AptCode AND end_date >= D14(0) ORDER BY visit_id DESC;

@op insert_visitpass
INSERT INTO smartdoor_visit (apt_code, user_id, dong, ho, visitor_phone, comment, start_date, end_date, dow, reg_date)
VALUES (:AptCode, :UserId, :Dong, :Ho, REPLACE(:VisitUserPhone, '-', ''), COALESCE(:Comment, ''), :VisitStartDate,
  :VisitEndDate, COALESCE(:VisitDoWeek, ''), D14(0));

@op delete_visitpass
DELETE FROM smartdoor_visit WHERE visit_id = :VisitId AND user_id = :UserId AND apt_code = :AptCode;
