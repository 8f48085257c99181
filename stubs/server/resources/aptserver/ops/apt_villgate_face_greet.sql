-- apt_villgate_face_greet.jsp: faces for the doors (okhttp multipart; uploadImage is stored and bound
-- as its image path). The reply is one text: the code character ('1' ok) and the message.

@op insert_face_myself
MERGE INTO smartdoor_face (apt_code, dong, ho, name, user_id, image, reg_date) KEY (apt_code, dong, ho, name)
VALUES (:AptCode, :Dong, :Ho, :RealName, :UserId, :uploadImage, D14(0));
SELECT '1얼굴이 등록되었습니다.' AS RAW;

@op insert_face_resident
MERGE INTO smartdoor_face (apt_code, dong, ho, name, image, reg_date) KEY (apt_code, dong, ho, name)
VALUES (:AptCode, :Dong, :Ho, :RealName, :uploadImage, D14(0));
SELECT '1얼굴이 등록되었습니다.' AS RAW;

@op insert_face_visitpass
UPDATE smartdoor_visit SET face_image = :uploadImage WHERE visit_id = :VisitId AND apt_code = :AptCode;
SELECT CASE WHEN COUNT(*) > 0 THEN '1얼굴이 등록되었습니다.' ELSE '0방문증을 찾을 수 없습니다.' END AS RAW
FROM smartdoor_visit WHERE visit_id = :VisitId AND apt_code = :AptCode AND face_image <> '';
