-- Seed data of the stand-in backend.
--
-- Accounts (id / password; the store keeps "#ENCRYPT#" + upper-case hex SHA-256 of the password,
-- as the client sends it):
--   resident / resident123!   level 3, demo complex "1" dong 101 ho 101, household head 홍길동, phone 01011112222
--   office   / office123!     level 5 (management office of complex "1"), phone 01033334444
--   sysadmin / admin123!      level 6 (system administrator), phone 01055556666
--   partner  / partner123!    level 2 member without a complex, partner manager of service 41 (laundry), phone 01077778888
-- Pre-registered by the office but not yet joined: 김영희, 01099990000, complex "1" dong 101 ho 102 (join flow).
-- Demo complex "1" "빌리진 가상 아파트": parking company code "demo" (apt_parking_demo.jsp), smart door, parcels.
-- Store app version = the manifest's versionName, so the splash asks for no update.

INSERT INTO app_version VALUES ('com.mobile.apt.villizine', '3.0.0');
INSERT INTO downtime VALUES ('20240101020000', '20240101040000', '서버 점검 중입니다.↓잠시 후 다시 이용해 주세요.');

INSERT INTO apt (apt_code, apt_name, zip_code, jibun_addr, road_addr, office_phone, office_fax, homepage, dong_count,
  household_count, completion, image1, lat, lon, use_smartdoor, use_valid_inout, use_parking_bill, parking_yn,
  parking_company, parking_company_name, use_visit_regist, use_parking_inout, affiliate_menu, reservation_menu,
  housing_fair, use_neighborhood, use_delivery, use_store, fire_status, community_company, use_defect_repair, join_date)
VALUES ('1', '빌리진 가상 아파트', '06000', '서울특별시 강남구 가상동 1', '서울특별시 강남구 가상로 1', '0212345678',
  '0212345679', '', '3', '300', '2020년 1월', '/seed/apt1.png', '37.4979', '127.0276', '1', '1', '0', '1',
  'demo', '데모파킹', '1', '1', '1', '1', '2', '1', '1', '1', '0', '', '1', '20200101000000');
INSERT INTO apt (apt_code, apt_name, zip_code, jibun_addr, road_addr, lat, lon, join_date)
VALUES ('2', '행복마을 아파트', '06100', '서울특별시 강남구 행복동 2', '서울특별시 강남구 행복로 2', '37.5000', '127.0300', '20210301000000');

INSERT INTO household (apt_code, dong, ho, area) VALUES ('1', '101', '101', '84'), ('1', '101', '102', '84'),
  ('1', '102', '101', '59'), ('2', '201', '101', '84');
INSERT INTO roster VALUES ('1', '101', '101', '홍길동', '01011112222', '1', '1'),
  ('1', '101', '102', '김영희', '01099990000', '1', '0');

INSERT INTO member (user_id, password, nick, phone, reg_date) VALUES
  ('resident', '#ENCRYPT#A21811EBE97B41FAB302D57F9D940F694CD506EC8B9445E39717D69E4EBA8CBD', '길동이', '01011112222', D14(-90)),
  ('office',   '#ENCRYPT#0A2971E9E9B57728B29CDC80A0DE4ACDE29C0B84D586E6439D45711A3E186582', '관리사무소', '01033334444', D14(-90)),
  ('sysadmin', '#ENCRYPT#5C06EB3D5A05A19F49476D694CA81A36344660E9D5B98E3D6A6630F31C2422E7', '빌리진운영자', '01055556666', D14(-90)),
  ('partner',  '#ENCRYPT#4524FA686C132324C6F04958A4F70EC0B09AA2FBDFBC4B9BAFFCF856D4D1924A', '세탁파트너', '01077778888', D14(-90));
INSERT INTO account (user_id, apt_code, user_level, dong, ho, user_name, represent, smartdoor_yn, smartdoor_start,
  smartdoor_state, parking_manager, partner_code, reg_date) VALUES
  ('resident', '1', '3', '101', '101', '홍길동', '1', '1', D14(-30), '1', '0', '', D14(-90)),
  ('office',   '1', '5', '', '', '관리소장', '0', '0', '', '', '1', '', D14(-90)),
  ('sysadmin', '1', '6', '', '', '운영자', '0', '0', '', '', '0', '', D14(-90)),
  ('partner',  '0', '2', '', '', '박세탁', '0', '0', '', '', '0', '41', D14(-90));

-- ---------------------------------------------------------------- main screen sections of complex "1"
INSERT INTO notice (apt_code, user_id, subject, contents, reg_date, hit, important, pinned) VALUES
  ('1', 'office', '엘리베이터 정기 점검 안내', '다음 주 화요일 오전 10시부터 12시까지 엘리베이터를 점검합니다.', D14(-10), 12, '0', '0'),
  ('1', 'office', '단수 안내', '저수조 청소로 목요일 오후 1시부터 3시까지 단수됩니다.', D14(-5), 30, '1', '0'),
  ('1', 'office', '관리비 납부 안내', '이번 달 관리비는 25일까지 납부해 주세요.', D14(-1), 5, '0', '1');

INSERT INTO neighborhood (apt_code, user_id, subject, contents, reg_date, hit) VALUES
  ('1', 'resident', '놀이터 벤치 수리 감사합니다', '관리사무소에서 빠르게 고쳐 주셨네요.', D14(-4), 21),
  ('1', 'resident', '주말 분리수거 시간 문의', '토요일에도 분리수거가 가능한가요?', D14(-2), 8);
INSERT INTO post_like VALUES ('07', 1, 'office'), ('01', 1, 'resident');
INSERT INTO reply (board, post_id, root_id, depth, apt_code, user_id, target_user_id, contents, reg_date) VALUES
  ('07', 2, 1, '0', '1', 'office', '', '토요일 오전 9시부터 12시까지 가능합니다.', D14(-1)),
  ('07', 2, 1, '1', '1', 'resident', 'office', '감사합니다!', D14(0)),
  ('01', 2, 3, '0', '1', 'resident', '', '미리 받아 두겠습니다.', D14(-4));

INSERT INTO vote (apt_code, subject, comment, vote_type, status, target, item_preview, start_date, end_date) VALUES
  ('1', '동대표 선출 투표', '101동 동대표를 뽑습니다.', '0', '1', '2', '후보 1번 김철수, 후보 2번 이민수', D14(-3), D14(7)),
  ('1', '주차장 도색 찬반 투표', '지하주차장 바닥 도색에 대한 찬반 투표입니다.', '1', '3', '3', '찬성/반대', D14(-40), D14(-30));
INSERT INTO vote_item VALUES (1, '0', '김철수', '101동 3년 거주', ''), (1, '1', '이민수', '101동 5년 거주', ''),
  (2, '0', '찬성', '', '도색합니다'), (2, '1', '반대', '', '도색하지 않습니다');
INSERT INTO vote_ballot (vote_id, user_id, voter_name, dong, ho, item_id, media, reg_date) VALUES
  (2, 'resident', '홍길동', '101', '101', '0', '0', D14(-35));

INSERT INTO market (apt_code, user_id, subject, contents, price, category, reg_date, hit) VALUES
  ('1', 'resident', '아이 자전거 팝니다', '거의 새것입니다.', '30000', '01', D14(-6), 14),
  ('1', 'office', '책상 나눔합니다', '관리사무소 앞에서 가져가세요.', '0', '99', D14(-1), 3);

INSERT INTO livingpost (apt_code, category, subject, contents, start_date, end_date, status, reg_date, hit) VALUES
  ('', '1', '겨울맞이 보일러 점검 이벤트', '단지 입주민 대상 무료 점검', D14(-5), D14(20), '2', D14(-5), 40),
  ('1', '0', '단지 앞 새 빵집 소식', '입주민 10% 할인', '', '', '2', D14(-2), 11);

INSERT INTO store (subject, link, image, discount, price, basic_price, ship_option, start_date, reg_date) VALUES
  ('유기농 사과 5kg', 'https://store.example/apple', '/seed/store1.png', '20%', '24,000원', '30,000원', '1', D14(-3), D14(-3)),
  ('수제 그릭요거트', 'https://store.example/yogurt', '/seed/store2.png', '', '12,000원', '', '3', D14(-1), D14(-1));

INSERT INTO banner (apt_code, section, image, link_kind, link_url, title, detail, sort) VALUES
  ('', 'M00', '/seed/banner1.png', '2', 'https://ad.example/winter', '겨울 이벤트', '입주민 특가', 1),
  ('1', 'M01', '/seed/banner2.png', '0', '', '단지 소식지', '12월 소식지', 1),
  ('', 'NH', '/seed/banner1.png', '2', 'https://ad.example/winter', '겨울 이벤트', '입주민 특가', 1),
  ('', 'FM', '/seed/banner2.png', '2', 'https://ad.example/market', '이사 특가', '포장이사 할인', 1),
  ('', 'VO', '/seed/banner1.png', '2', 'https://ad.example/winter', '겨울 이벤트', '입주민 특가', 1);

INSERT INTO service_menu (apt_code, menu_id, title, open_state, message, image, sort) VALUES
  ('1', '41', '세탁', '1', '', '/seed/menu41.png', 1), ('1', '42', '펫케어', '1', '', '/seed/menu42.png', 2),
  ('1', '43', '세차', '1', '', '/seed/menu43.png', 3), ('1', '44', '의류수거', '1', '', '/seed/menu44.png', 4),
  ('1', '45', '집수리', '1', '', '/seed/menu45.png', 5), ('1', '46', '가구케어', '0', '', '/seed/menu46.png', 6),
  ('1', '47', '배관케어', '1', '', '/seed/menu47.png', 7), ('1', '48', '청소', '1', '신규', '/seed/menu48.png', 8),
  ('1', '51', '가구수리', '1', '', '/seed/menu51.png', 9), ('1', '81', '반려견미용', '1', '', '/seed/menu81.png', 10),
  ('1', '10', '우리동네', '1', '', '/seed/menu10.png', 11), ('1', '89', '혜택몰', '1', '', '/seed/menu89.png', 12);

INSERT INTO cost_item (apt_code, dong, ho, yyyymm, code, name, amount) VALUES
  ('1', '101', '101', FORMATDATETIME(DATEADD(MONTH, -2, LOCALTIMESTAMP), 'yyyyMM'), '100', '일반관리비', 85000),
  ('1', '101', '101', FORMATDATETIME(DATEADD(MONTH, -2, LOCALTIMESTAMP), 'yyyyMM'), '200', '전기료', 42000),
  ('1', '101', '101', FORMATDATETIME(DATEADD(MONTH, -1, LOCALTIMESTAMP), 'yyyyMM'), '100', '일반관리비', 85000),
  ('1', '101', '101', FORMATDATETIME(DATEADD(MONTH, -1, LOCALTIMESTAMP), 'yyyyMM'), '200', '전기료', 51000);
INSERT INTO cost_paid VALUES
  ('1', '101', '101', FORMATDATETIME(DATEADD(MONTH, -2, LOCALTIMESTAMP), 'yyyyMM'), 127000, D14(-35));

INSERT INTO parcel (apt_code, dong, ho, arrival, courier, invoice, place) VALUES
  ('1', '101', '101', D14(-1), '가상택배', '123456789012', '경비실'),
  ('1', '101', '101', D14(0), '빠른택배', '987654321098', '무인택배함 3번');

INSERT INTO csnotice (apt_flag, kind, contents, user_id, user_nick, apt_code, status, answer, answer_user_id,
  answer_date, reg_date) VALUES
  ('0', '1', '알림이 오지 않아요.', 'resident', '길동이', '1', '2', '설정에서 알림을 켜 주세요.', 'sysadmin', D14(-2), D14(-3)),
  ('1', '2', '현관 조명이 고장 났어요.', 'resident', '길동이', '1', '0', '', '', '', D14(-1));

INSERT INTO sysnotice (title, contents, reg_date) VALUES ('빌리진 서비스 점검 안내', '12월 20일 새벽 2시부터 4시까지 점검합니다.', D14(-7));

INSERT INTO door (door_uuid, apt_code, device_name, address, open_time, category) VALUES
  ('A1B2C3D4-0000-0000-0000-000000000101', '1', '101동 공동현관', 'AA:BB:CC:DD:EE:01', '9', '1');
INSERT INTO door_user VALUES ('A1B2C3D4-0000-0000-0000-000000000101', 'resident');

-- ---------------------------------------------------------------- move-in booking, defect inspection
-- booking period 1 of complex "1": dong 101 line 1 (slots 1-3), booking open now; office closed
-- slot 3 of the 3rd day; nobody has booked yet
INSERT INTO moving_guide VALUES ('/seed/banner1.png', '/seed/banner2.png', '', '', '');
INSERT INTO moving (apt_code, title, moving_start, moving_end, reservation_start, reservation_end) VALUES
  ('1', '빌리진 가상 아파트 입주 예약', SUBSTRING(D14(1), 1, 8), SUBSTRING(D14(60), 1, 8), D14(-5), D14(30));
INSERT INTO moving_line (moving_id, dong, subtitle) VALUES (1, '101', '1~2라인'), (1, '102', '전체');
INSERT INTO moving_time VALUES (1, '1', '0900~1200'), (1, '2', '1300~1600'), (1, '3', '1600~1900'),
  (2, '1', '0900~1300'), (2, '2', '1400~1800');
INSERT INTO moving_closed VALUES (1, SUBSTRING(D14(3), 1, 8), '3');

-- reception period 1 (open now) takes type 1 (84A); category 1 "거실" has items 1-3 in two sections
INSERT INTO defect_apttype (apt_code, type_text, image) VALUES ('1', '84A', '/seed/apt1.png'), ('1', '59B', '/seed/apt1.png');
INSERT INTO defect_info (apt_code, title, start_date, end_date, apt_types) VALUES
  ('1', '입주자 사전점검 하자 접수', SUBSTRING(D14(-10), 1, 8), SUBSTRING(D14(20), 1, 8), '1');
INSERT INTO defect_category (apt_code, type_id, name, image) VALUES ('1', 1, '거실', '/seed/apt1.png'),
  ('1', 1, '주방', '/seed/apt1.png');
INSERT INTO defect_item (category_id, section, section_sort, name, image_enabled, comment_enabled) VALUES
  (1, '바닥', 1, '마루 들뜸', '1', '1'), (1, '바닥', 1, '걸레받이 파손', '1', '0'), (1, '벽', 2, '벽지 오염', '0', '1'),
  (2, '싱크대', 1, '수전 누수', '1', '1');
-- a neighbour (101-102) booked slot 2 of the first moving day
INSERT INTO moving_booking VALUES (1, 1, SUBSTRING(D14(1), 1, 8), '2', 'neighbor', '101', '102', '김영희', '01099990000', D14(-1));
-- parcels, fees and votes: complex "2" keeps parcels too (parker's 201-101); ongoing yes/no
-- vote 3 for everyone; 박철수, head of 102-101, votes on paper
UPDATE apt SET use_delivery = '1' WHERE apt_code = '2';
INSERT INTO parcel (apt_code, dong, ho, arrival, courier, invoice, place) VALUES
  ('2', '201', '101', D14(-2), '가상택배', '111122223333', '경비실'), ('2', '201', '101', D14(-1), '빠른택배', '444455556666', '경비실'),
  ('2', '201', '101', D14(0), '하늘택배', '777788889999', '무인택배함 1번');
INSERT INTO vote (apt_code, subject, comment, vote_type, status, target, item_preview, start_date, end_date) VALUES
  ('1', '놀이터 리모델링 찬반 투표', '놀이터 바닥과 기구를 바꿉니다.', '1', '1', '0', '찬성/반대', D14(-1), D14(10));
INSERT INTO vote_item VALUES (3, '0', '찬성', '', '바꿉니다'), (3, '1', '반대', '', '바꾸지 않습니다');
INSERT INTO roster VALUES ('1', '102', '101', '박철수', '01088887777', '1', '1');

-- ---------------------------------------------------------------- parking
-- 101-101: car 1 "12가3456" approved, visitor 1 "34나5678"; company "demo": 10 free hours a month,
-- one visitor reservation, visitor car in and out today 00:10-02:10, household car in today 00:20
-- (today's times stay in this month's lists whenever a test runs)
INSERT INTO parking_car (apt_code, dong, ho, car_number, name, phone, image, status, req_user_id, req_date, req_memo,
  apply_date, apply_memo) VALUES
  ('1', '101', '101', '12가3456', '홍길동', '01011112222', '/seed/apt1.png', '2', 'resident', D14(-20), '첫 차량 등록합니다.',
   D14(-19), '승인되었습니다.');
INSERT INTO parking_visit (apt_code, dong, ho, car_number, visit_phone, reason, start_date, end_date, reg_user_id, reg_date)
VALUES ('1', '101', '101', '34나5678', '01012345678', '가족 방문', D14(-1), D14(1), 'resident', D14(-2));
INSERT INTO parking_company_setting VALUES ('1', 36000, '1000', '', 3, 15);
INSERT INTO parking_company_visit VALUES ('1', '101', '101', '56다7890', SUBSTRING(D14(0), 1, 8), SUBSTRING(D14(1), 1, 8), D14(-1));
INSERT INTO parking_inout (apt_code, dong, ho, kind, car_number, in_time, out_time) VALUES
  ('1', '101', '101', 'VISIT', '56다7890', SUBSTRING(D14(0), 1, 8) || '001000', SUBSTRING(D14(0), 1, 8) || '021000'),
  ('1', '101', '101', 'PARKING', '12가3456', SUBSTRING(D14(0), 1, 8) || '002000', '');
-- complex "2" uses the car menu without a parking company (registration screens, office approval);
-- parker / parker123!: resident of 201-101 and the complex's parking manager; car "78라9012" approved,
-- car "45마6789" waiting, visitor "90바1234" from yesterday to the day after tomorrow, "33사5555" gone
UPDATE apt SET parking_yn = '1', use_parking_bill = '1' WHERE apt_code = '2';
INSERT INTO member (user_id, password, nick, phone, reg_date) VALUES
  ('parker', '#ENCRYPT#CC30AF5DC51A664508A21807722F477BDA4E94BFCAD79BDA84F06FFC25C523DA', '행복주민', '01012120000', D14(-60));
INSERT INTO account (user_id, apt_code, user_level, dong, ho, user_name, represent, parking_manager, reg_date) VALUES
  ('parker', '2', '3', '201', '101', '김주차', '1', '1', D14(-60));
INSERT INTO parking_car (apt_code, dong, ho, car_number, name, phone, image, status, req_user_id, req_date, apply_date) VALUES
  ('2', '201', '101', '78라9012', '김주차', '01012120000', '/seed/apt1.png', '2', 'parker', D14(-10), D14(-9)),
  ('2', '201', '101', '45마6789', '김주차', '01012120000', '/seed/apt1.png', '1', 'parker', D14(-1), '');
INSERT INTO parking_visit (apt_code, dong, ho, car_number, visit_phone, reason, start_date, end_date, reg_user_id, reg_date)
VALUES ('2', '201', '101', '90바1234', '01034345656', '이사 도움', D14(-1), D14(2), 'parker', D14(-1)),
  ('2', '201', '101', '33사5555', '01056567878', '가구 배달', D14(-3), D14(-2), 'parker', D14(-3));

-- ---------------------------------------------------------------- community center, cafeteria
-- complex "1" (community company "demo", entry by face): facilities 01 피트니스 (membership 1, paid, 30,000원;
-- a free day pass; PT 1회 예약 20,000원 books a slot of PT룸), 02 골프연습장 (slots 09-21 on
-- places 1번 타석 / 2번 타석, free, 1-4 people), 05 독서실 (seat membership 2, free), 10 게스트하우스
-- (membership 3, rooms 101호 / 102호, 2 stays a month); the resident has no face or gender yet;
-- cafeteria: 2 categories, 3 menus (menu 3 sold out)
INSERT INTO payment_notice VALUES ('', '');
INSERT INTO holiday VALUES (FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '0101', '신정'),
  (FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '0301', '삼일절'), (FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '0505', '어린이날'),
  (FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '0815', '광복절'), (FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '1003', '개천절'),
  (FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '1225', '성탄절'),
  (FORMATDATETIME(DATEADD(YEAR, 1, LOCALTIMESTAMP), 'yyyy') || '0101', '신정');
UPDATE apt SET community_company = 'demo' WHERE apt_code = '1';
INSERT INTO community_apt VALUES ('1', '1', 'https://manual.example/community', '0212345678', 10);
INSERT INTO community_facility (apt_code, community_type, title, time_text, image, map_image, info, service_type,
  description, notice_title, notice_desc, price, min_people, max_people, sort) VALUES
  ('1', '01', '피트니스', '06:00 ~ 23:00', '/seed/menu10.png', '', '지하 1층 커뮤니티센터', '2', '회원권으로 이용합니다.',
   '피트니스 이용 안내', '운동화를 꼭 지참해 주세요.', 0, '0', '0', 1),
  ('1', '02', '골프연습장', '09:00 ~ 21:00', '/seed/menu10.png', '/seed/apt1.png', '지하 1층 골프연습장', '1',
   '1시간 단위로 예약합니다.', '골프연습장 예약 안내', '예약 시간 10분 전까지 입장해 주세요.', 0, '1', '4', 2),
  ('1', '05', '독서실', '00:00 ~ 24:00', '/seed/menu10.png', '', '지상 1층 독서실', '2', '지정 좌석제입니다.',
   '독서실 이용 안내', '', 0, '0', '0', 3),
  ('1', '10', '게스트하우스', '15:00 ~ 11:00', '/seed/menu10.png', '', '101동 1층 게스트하우스', '2', '1박 단위로 예약합니다.',
   '게스트하우스 이용 안내', '퇴실은 오전 11시까지입니다.', 0, '0', '0', 4);
UPDATE community_facility SET start_time = '0900', end_time = '2100', interval_min = 60 WHERE apt_code = '1' AND community_type = '02';
UPDATE community_facility SET monthly_limit = 2 WHERE apt_code = '1' AND community_type = '10';
UPDATE community_facility SET seat_map = '/seed/apt1.png' WHERE apt_code = '1' AND community_type = '05';
INSERT INTO community_place VALUES ('1', '02', '1번 타석', 1), ('1', '02', '2번 타석', 2);
INSERT INTO community_seat VALUES ('1', '05', 'A-1', 1), ('1', '05', 'A-2', 2), ('1', '05', 'A-3', 3);
INSERT INTO community_guestroom VALUES ('1', '101호', '/seed/apt1.png*/seed/banner1.png*'), ('1', '102호', '/seed/apt1.png*');
INSERT INTO community_membership (apt_code, community_type, title, description, price, membership_type, validity_period,
  validity_period_unit, sort) VALUES
  ('1', '01', '피트니스 1개월 회원권', '한 달 동안 이용합니다.', 30000, '1', '1', '1', 1),
  ('1', '05', '독서실 1개월 좌석', '지정 좌석 한 달', 0, '3', '1', '1', 1),
  ('1', '10', '게스트하우스 1박', '1박 이용권', 0, '4', '1', '0', 1),
  ('1', '01', '피트니스 1일 체험권', '하루 무료 체험', 0, '1', '1', '0', 2),
  ('1', '01', 'PT 1회 예약', '한 시간 PT를 예약합니다.', 20000, '2', '1', '0', 3);
INSERT INTO community_membership_option (membership_id, title, price) VALUES (1, '개인 사물함', 5000);
-- two more 피트니스 memberships (ids 6, 7): five of them bring the category filter, and 6 has an option of its own
INSERT INTO community_membership (apt_code, community_type, title, description, price, membership_type, validity_period,
  validity_period_unit, sort) VALUES
  ('1', '01', '요가 1개월 회원권', '한 달 동안 요가 수업을 듣습니다.', 40000, '1', '1', '1', 4),
  ('1', '01', '요가 1일 체험권', '하루 무료 요가 체험', 0, '1', '1', '0', 5);
INSERT INTO community_membership_option (membership_id, title, price) VALUES (6, '요가 매트', 3000);
INSERT INTO community_specialday VALUES ('1', '02', '3', FORMATDATETIME(LOCALTIMESTAMP, 'yyyy') || '1231');
-- past golf hours of the resident (ids 1-12), more than a page of its past list; newest first: 1-8, 10-12, 9
INSERT INTO community_reservation (kind, apt_code, community_type, user_id, place, res_date, time, reg_date) VALUES
  ('S', '1', '02', 'resident', '1번 타석', '20240112', '09001000', '20240112090000'), ('S', '1', '02', 'resident', '1번 타석', '20240111', '09001000', '20240111090000'),
  ('S', '1', '02', 'resident', '1번 타석', '20240110', '09001000', '20240110090000'), ('S', '1', '02', 'resident', '1번 타석', '20240109', '09001000', '20240109090000'),
  ('S', '1', '02', 'resident', '1번 타석', '20240108', '09001000', '20240108090000'), ('S', '1', '02', 'resident', '1번 타석', '20240107', '09001000', '20240107090000'),
  ('S', '1', '02', 'resident', '1번 타석', '20240106', '09001000', '20240106090000'), ('S', '1', '02', 'resident', '1번 타석', '20240105', '09001000', '20240105090000'),
  ('S', '1', '02', 'resident', '1번 타석', '20240101', '09001000', '20240101090000'), ('S', '1', '02', 'resident', '1번 타석', '20240104', '09001000', '20240104090000'),
  ('S', '1', '02', 'resident', '1번 타석', '20240103', '09001000', '20240103090000'), ('S', '1', '02', 'resident', '1번 타석', '20240102', '09001000', '20240102090000');
INSERT INTO community_door VALUES ('1', '피트니스 출입문', '01', '1'), ('1', '골프연습장 출입문', '02', '1');
-- 20 카페테리아 (the cafeteria card), 03 사우나 (by gender), PT룸 (slots of 피트니스 PT); 홍길순, a family member of 101-101 without the app
INSERT INTO community_facility (apt_code, community_type, title, time_text, image, service_type, gender, sort) VALUES
  ('1', '20', '카페테리아', '08:00 ~ 20:00', '/seed/menu10.png', '3', '0', 6), ('1', '03', '사우나', '06:00 ~ 22:00', '/seed/menu10.png', '1', '1', 5);
INSERT INTO community_place VALUES ('1', '03', '사우나', 1), ('1', '01', 'PT룸', 1);
INSERT INTO community_member (apt_code, uuid, user_name, dong, ho, phone) VALUES ('1', 'family-101101', '홍길순', '101', '101', '01011113333');
INSERT INTO cafeteria_category (apt_code, name, sort) VALUES ('1', '식사', 1), ('1', '음료', 2);
INSERT INTO cafeteria_menu (category_id, apt_code, status, name, price, image, thumbnail, description) VALUES
  (1, '1', '0', '오늘의 백반', 6000, '/seed/store1.png', '/seed/store1.png', '국과 반찬 네 가지'),
  (2, '1', '0', '아메리카노', 2000, '/seed/store2.png', '/seed/store2.png', '따뜻한 커피'),
  (2, '1', '1', '생과일 주스', 4000, '/seed/store2.png', '/seed/store2.png', '오늘은 품절');

-- ---------------------------------------------------------------- smart door
-- complex "1": free passes without end, monthly item "빌게이트 베이직" 3,300원; door beacon 101/1 keyed
-- D0F5A7100101 (the last 12 digits of its beacon UUID E2C56DB5-DFFB-48D2-B060-D0F5A7100101);
-- the resident issued visit pass 1 to 01099990000 (김영희, not a member)
INSERT INTO smartdoor_apt (apt_code, item_id, item_name, price, payment_type, build_type)
VALUES ('1', 'VB01', '빌게이트 베이직', 3300, '정기결제', 'BASIC');
UPDATE door SET door_uuid = 'D0F5A7100101', major = '101', minor = '1', entrance = '101동 공동현관'
WHERE door_uuid = 'A1B2C3D4-0000-0000-0000-000000000101';
UPDATE door_user SET door_uuid = 'D0F5A7100101' WHERE door_uuid = 'A1B2C3D4-0000-0000-0000-000000000101';
-- family / family123!: 홍영희 of the resident's household, hands-free on, an older phone registered;
-- tenant / tenant123!: 김세입 of 102-201, hands-free off, no phone registered; visitor / visitor123!:
-- a member of no complex holding pass 2 from the resident. The resident pays monthly (subscription 1,
-- paid 40 and 10 days ago, next payment in 20 days).
INSERT INTO member (user_id, password, nick, phone, reg_date) VALUES
  ('family', '#ENCRYPT#F3FDCE38C4E6976274472A9409616926A0A1041DCCFD6BCA98E4960A18217B2B', '영희맘', '01011114444', D14(-80)),
  ('tenant', '#ENCRYPT#EDC0729E6D23A642A6B1D4B2FCF4057A0111CE89C4DDD62F1371D88C15121716', '세입자', '01022223333', D14(-60)),
  ('visitor', '#ENCRYPT#4095E4F499C0E05B221D3A5F2B9EAF3153E733317B246183A63FAA965851B7A3', '방문객', '01044445555', D14(-30));
INSERT INTO account (user_id, apt_code, user_level, dong, ho, user_name, smartdoor_yn, smartdoor_start, smartdoor_state,
  smartdoor_device, reg_date) VALUES
  ('family', '1', '3', '101', '101', '홍영희', '1', D14(-30), '1', 'old-phone-0000', D14(-80)),
  ('tenant', '1', '3', '102', '201', '김세입', '1', D14(-30), '0', '', D14(-60)),
  ('visitor', '0', '2', '', '', '', '0', '', '', '', D14(-30));
INSERT INTO door_user VALUES ('D0F5A7100101', 'family'), ('D0F5A7100101', 'tenant');
INSERT INTO smartdoor_subscription (user_id, apt_code, dong, ho, item_id, item_name, price, payment_day, use_start, use_end,
  receipt_id, pay_receipt_id, next_pay_date, reg_date) VALUES
  ('resident', '1', '101', '101', 'VB01', '빌게이트 베이직', 3300, EXTRACT(DAY FROM DATEADD(DAY, -10, LOCALTIMESTAMP)),
   SUBSTRING(D14(-40), 1, 8), SUBSTRING(D14(-11), 1, 8), 'R-0001', 'P-0001', SUBSTRING(D14(20), 1, 8) || '235959', D14(-40));
INSERT INTO smartdoor_pay_history (subscription_id, user_id, apt_code, dong, ho, pay_date, price) VALUES
  (1, 'resident', '1', '101', '101', D14(-40), 3300), (1, 'resident', '1', '101', '101', D14(-10), 3300);
INSERT INTO smartdoor_visit (apt_code, user_id, dong, ho, visitor_phone, comment, start_date, end_date, dow, reg_date)
VALUES ('1', 'resident', '101', '101', '01099990000', '가족 방문', SUBSTRING(D14(0), 1, 8) || '000000',
  SUBSTRING(D14(3), 1, 8) || '235959', '', D14(-1)),
  ('1', 'resident', '101', '101', '01044445555', '친구 방문', SUBSTRING(D14(0), 1, 8) || '000000',
  SUBSTRING(D14(7), 1, 8) || '235959', '', D14(-1));

-- ---------------------------------------------------------------- places, coupons, ads, mall, housing fair
-- place 1 "빌리진 베이커리" of the member "partner" (approved, coupon 1 for residents, 100 to give),
-- place 2 "행복 세탁소" waiting for approval, the partner's own place (login PlaceId); common coupon 2
-- for laundry (menu 41) held by the resident (user coupon 1); ads 1 and 2 of place 2 ask for payments
-- 940000000001 (55,000원) and 940000000002 (33,000원);
-- business number 1234567890 active, 1112223333 closed; apt 3 not yet affiliated
INSERT INTO apt (apt_code, apt_name, jibun_addr, road_addr, lat, lon, join_date)
VALUES ('3', '미가입 아파트', '서울특별시 서초구 미가입동 3', '서울특별시 서초구 미가입로 3', '37.4800', '127.0100', '');
INSERT INTO place_item VALUES ('1', '음식점'), ('2', '카페'), ('3', '생활'), ('4', '교육');
INSERT INTO place_banner VALUES ('/seed/banner1.png');
INSERT INTO place (user_id, reg_user_id, name, address, address_detail, phone, open_time, holiday, additional, comment,
  images, business_num, url1, hashtag, lat, lon, hit, state, reg_date) VALUES
  ('partner', 'partner', '빌리진 베이커리', '서울특별시 강남구 가상로 3', '1층', '0211112222', '08002100', '매주 월요일',
   '음식점,카페', '매일 아침 굽는 빵', '/seed/store1.png*/seed/store2.png*', '1234567890', 'https://bakery.example',
   '빵,커피', '37.4985', '127.0280', 12, '1', D14(-30)),
  ('partner', 'partner', '행복 세탁소', '서울특별시 강남구 가상로 5', '', '0233334444', '09001900', '일요일', '생활', '',
   '', '1112223333', '', '세탁', '37.4990', '127.0290', 0, '0', D14(-2));
INSERT INTO coupon (menu_id, place_id, title, coupon_type, comment, coupon_condition, coupon_group, image, start_date,
  end_date, limit_count, only_resident, reg_date) VALUES
  ('10', 1, '빵 10% 할인', '1', '모든 빵 10% 할인', '1만원 이상 구매 시', '오픈 기념', '/seed/store1.png',
   SUBSTRING(D14(-5), 1, 8), SUBSTRING(D14(30), 1, 8), 100, '1', D14(-5));
INSERT INTO coupon (menu_id, title, sale_type, sale_value, min_price, max_discount, comment, start_date, end_date, reg_date)
VALUES ('41', '세탁 3,000원 할인', '0', 3000, 10000, '', '첫 세탁 할인', SUBSTRING(D14(-5), 1, 8), SUBSTRING(D14(60), 1, 8), D14(-5));
INSERT INTO user_coupon (coupon_id, user_id, receive_date) VALUES (2, 'resident', D14(-3));
INSERT INTO ad_product VALUES ('M00', '슬기로운 아파트 생활 하단 띠배너', 1000, 1), ('M01', '관리비 조회 하단 띠배너', 800, 2),
  ('M02', '모바일 투표 하단 띠배너', 600, 3), ('AC,VO', '서비스 페이지 하단 띠배너', 500, 4), ('NH,FM', '게시물 중단 배너', 500, 5), ('PUSH', '푸시', 2000, 6);
INSERT INTO ad_contract (contents) VALUES ('광고 게시 약관: 게시 기간과 금액을 확인해 주세요.');
INSERT INTO place_ad (place_id, start_date, end_date, price, apt_codes, ad_index, total_user, contract_id, user_id, state,
  payment_id, reg_date) VALUES
  (2, SUBSTRING(D14(3), 1, 8), SUBSTRING(D14(13), 1, 8), 55000, '[1]', 'M00', 300, '1', 'partner', '1', '940000000001', D14(-1)),
  (2, SUBSTRING(D14(20), 1, 8), SUBSTRING(D14(30), 1, 8), 33000, '[1]', 'M01', 300, '1', 'partner', '1', '940000000002', D14(-1));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, coupon_usable, reg_date) VALUES
  ('940000000001', '94', '1', 'partner', '1', '행복 세탁소 광고', '슬기로운 아파트 생활 하단 띠배너*55000*+', 55000, '0', D14(-1)),
  ('940000000002', '94', '2', 'partner', '1', '행복 세탁소 광고', '관리비 조회 하단 띠배너*33000*+', 33000, '0', D14(-1));
UPDATE account SET place_id = '2' WHERE user_id = 'partner';
-- happy / happy123!: a resident of complex "2" (not yet using the service, its side menu offers the
-- partnership request: the app turns the complex's affiliate menu on when affiliate_menu is empty)
INSERT INTO member (user_id, password, nick, phone, reg_date) VALUES
  ('happy', '#ENCRYPT#DF7F86AEDE7178B101F22EC0623F1887890E4010559F10A2C81A2088742AC913', '행복이', '01024246868', D14(-20));
INSERT INTO account (user_id, apt_code, user_level, dong, ho, user_name, reg_date) VALUES
  ('happy', '2', '3', '201', '101', '김행복', D14(-20));
UPDATE apt SET affiliate_menu = '' WHERE apt_code = '2';
INSERT INTO affiliate (apt_code, apt_name, user_grade, phone, reg_date) VALUES ('2', '행복마을 아파트', '2', '01024246868', D14(-1));
INSERT INTO shoppingmall (apt_code, main_url, order_url, qna_url, image_url, categories, client_id, blogpay_url,
  blogpay_order_url, terms_url) VALUES
  ('', 'https://mall.shopby.example/', 'https://mall.shopby.example/orders', 'https://mall.shopby.example/qna',
   '/seed/banner2.png', '1*식품*+2*생활용품*+', 'demo-client', 'https://shop.blogpay.example/member/login?nonMember=1',
   'https://shop.blogpay.example/member/order_list', 'https://mall.shopby.example/terms');
INSERT INTO shoppingmall_hit VALUES (SUBSTRING(D14(0), 1, 8), 'main', '', ''), (SUBSTRING(D14(0), 1, 8), 'detail', 'P100', '유기농 사과'),
  (SUBSTRING(D14(0), 1, 8), 'order', 'P100', '유기농 사과'), (SUBSTRING(D14(-1), 1, 8), 'detail', 'P200', '그릭요거트');
INSERT INTO housingfair_category (name, image) VALUES ('인테리어', '/seed/menu45.png'), ('가전', '/seed/menu46.png');
INSERT INTO housingfair_item (category_id, title, price_text, period_text, location, hit, image, store_name, subject,
  banner_media, detail_media, cs_phone, shop_phone, wd_open, wd_close, we_open, we_close, lunch_start, lunch_end,
  holiday_info) VALUES
  (1, '입주 청소 + 줄눈 패키지', '49만원', '입주 기간 한정', '101동 앞 박람회장', 5, '/seed/menu48.png', '깨끗한집',
   '입주 박람회 특가', 'image:/seed/banner1.png', 'image:/seed/menu48.png' || CHAR(10) || 'youtube:/dQw4w9WgXcQ',
   '0215880000', '0212340000', '0900', '1800', '1000', '1700', '1200', '1300', '매주 일요일 휴무'),
  (2, '빌트인 냉장고 할인', '199만원', '이번 달', '관리동 2층', 2, '/seed/menu46.png', '가전나라', '냉장고 특가',
   'image:/seed/banner2.png', 'image:/seed/menu46.png', '0215881111', '0212341111', '1000', '1900', '', '', '', '', '');
INSERT INTO affiliate (apt_code, apt_name, user_grade, phone, reg_date) VALUES ('3', '미가입 아파트', '1', '010-1212-3434', D14(-2));
INSERT INTO event_voucher VALUES ('resident', 2, 0, 0);
INSERT INTO business_registry VALUES ('1234567890', '01'), ('2223334444', '02'), ('1112223333', '03');
INSERT INTO gp_post (apt_code, subject, contents, image1, start_date, end_date, max_quantity, price, seller_name,
  seller_phone, seller_email, reg_date) VALUES
  ('1', '제주 감귤 공동구매', '10kg 한 박스', '/seed/store1.png', D14(-2), D14(5), '50', '25,000원', '감귤농장', '0647778888',
   'farm@example.com', D14(-2));

-- ---------------------------------------------------------------- partner services
-- every service reaches area 1168010100 (complex "1"); its laundry is one the app's own screens serve (not
-- 4120240219151009, the partner with its own web site); the laundry's manager is the member "partner";
-- laundry order 1 of the resident is inspected (prepayment 410000000001 paid, 410000000002 of
-- 12,000원 to pay); grooming reservation 2 confirmed and paid (810000000003), no review yet;
-- the resident's dog 1 "초코" and cat 2 "나비"; pet reservation 5000 (order 1) is ready, with a report
INSERT INTO partner_company (menu_id, company_id, name, phone, image, title, notice, alert_message, price_list, min_days,
  max_days, pre_payment, agreement) VALUES
  ('41', '4120230101000000', '빌리진 세탁', '15880041', '/seed/menu41.png', '세탁', '세탁물은 검수 후 결제됩니다.', '', '/html/laundry_price.html', 1, 14, 5000, '세탁 이용 약관에 동의합니다.'),
  ('42', '4220240101000000', '펫시터', '15880042', '/seed/menu42.png', '펫케어', '', '', '', 1, 30, 0, ''),
  ('43', '4320240101000000', '방문 세차', '15880043', '/seed/menu43.png', '세차', '', '', '', 1, 14, 0, ''),
  ('44', '4420240101000000', '의류수거', '15880044', '/seed/menu44.png', '의류수거', '', '', '', 1, 14, 0, ''),
  ('45', '4520240101000000', '집수리', '15880045', '/seed/menu45.png', '집수리', '상담 후 견적을 드립니다.', '', '', 2, 30, 0, ''),
  ('46', '4620240101000000', '가구케어', '15880046', '/seed/menu46.png', '가구케어', '', '', '', 2, 30, 0, ''),
  ('47', '4720240101000000', '배관케어', '15880047', '/seed/menu47.png', '배관케어', '상담 후 견적을 드립니다.', '', '', 2, 30, 0, ''),
  ('48', '4820240101000000', '홈클리닝', '15880048', '/seed/menu48.png', '청소', '', '', '', 2, 30, 0, ''),
  ('51', '5120240101000000', '가구수리', '15880051', '/seed/menu51.png', '가구수리', '', '', '', 2, 30, 0, ''),
  ('81', '8120240101000000', '방문 반려견 미용', '15880081', '/seed/menu81.png', '반려견미용', '', '', '', 1, 30, 0, '');
INSERT INTO apt_area VALUES ('1', '서울특별시 강남구 가상로 1', '1168010100'), ('2', '서울특별시 강남구 행복로 2', '1168010200');
INSERT INTO partner_area SELECT menu_id, '1168010100' FROM partner_company;
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, request, state, service_date, total_price, payment_id, delivery_date, inspection_message, reg_date) VALUES
  ('41', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '셔츠 3, 바지 1', '문 앞에 두세요', '4', SUBSTRING(D14(-3), 1, 8), 17000, '410000000002', SUBSTRING(D14(2), 1, 8),
   '얼룩 제거 추가', D14(-4));
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, request, state, service_date, service_time, total_price, payment_id, extra_data, reg_date) VALUES
  ('81', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '전체 미용', '', '30', SUBSTRING(D14(5), 1, 8), '1400', 50000, '810000000003', '초코', D14(-1));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, status, receipt_url, paid_date, reg_date) VALUES
  ('410000000001', '41', '1', 'resident', '1', '세탁 선결제', '선결제*5000*+', 5000, '1', 'https://receipt.example/41-1', D14(-4), D14(-4)),
  ('410000000002', '41', '1', 'resident', '1', '세탁 검수 결제', '셔츠 3*9000*+바지 1*3000*+', 12000, '0', '', '', D14(-1)),
  ('810000000003', '81', '2', 'resident', '1', '방문 반려견 미용', '전체 미용*50000*+', 50000, '1', 'https://receipt.example/81-3', D14(-1), D14(-1));
INSERT INTO partner_review (menu_id, order_id, user_id, rating, comment, answer, answer_user, answer_date, reg_date) VALUES
  ('41', '0', 'office', '4.5', '깨끗하게 세탁해 주셨어요.', '감사합니다!', 'partner', D14(-5), D14(-6));
INSERT INTO partner_question (menu_id, user_id, question_type, comment, reg_date) VALUES
  ('41', 'resident', '1', '패딩도 세탁되나요?', D14(-2));
INSERT INTO pet_breed VALUES ('0', '말티즈'), ('0', '푸들'), ('0', '진돗개'), ('1', '코리안숏헤어'), ('1', '페르시안');
INSERT INTO pet_price VALUES ('0', 2, 0, 30000), ('0', 3, 0, 40000), ('0', 4, 0, 50000), ('1', 2, 0, 25000),
  ('1', 3, 0, 33000), ('1', 4, 0, 41000);
INSERT INTO pet (user_id, pet_type, name, img, birthday, breed, gender, size, description, flags, reg_date) VALUES
  ('resident', '0', '초코', '/seed/menu42.png', '20200301', '푸들', '1', '0', '사람을 좋아해요', '1001111111110000', D14(-30));
INSERT INTO pet (user_id, pet_type, name, img, birthday, breed, gender, weight, description, vaccination, reg_date) VALUES
  ('resident', '1', '나비', '/seed/menu42.png', '20210501', '코리안숏헤어', '0', '4.2', '조용해요', '1', D14(-30));
INSERT INTO pet_order (reservation_id, pet_type, user_id, user_name, phone, address, address_detail, date_list, start_time,
  time_count, cost, state, pmt_state, pet_ids, sitter_id, sitter_name, sitter_img, reg_date) VALUES
  ('5000', '0', 'resident', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', SUBSTRING(D14(2), 1, 8),
   '1400', 2, 30000, 'READY', 'PAID', '1', 'sitter01', '김시터', '/seed/menu42.png', D14(-1));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, title, items, price, status, paid_date, reg_date) VALUES
  ('420000000004', '42', '1', 'resident', '펫시팅', '펫시팅 2시간*30000*+', 30000, '1', D14(-1), D14(-1));
INSERT INTO pet_report (reservation_id, do_date) VALUES ('5000', SUBSTRING(D14(2), 1, 8));
INSERT INTO pet_check (report_id, checked, check_date, item_name, memo, sort) VALUES
  (1, '1', D14(2), '산책', '30분 산책했어요', 1), (1, '0', '', '배변 정리', '', 2);
-- services' pages and offers: notice images and terms, visit hours, repairer days, plumbing and cleaning
-- kinds, dog breeds and care items, car models (product S1 small sedan, M2 medium SUV) and their
-- services, the resident's dog 1 "몽이" and car 1 "12가3456", two clothes pickups of the resident's phone
UPDATE partner_company SET notice_image = '/seed/banner2.png', terms_url = 'https://terms.example/' || menu_id,
  open_time = '0900', close_time = '1800', interval_min = 60;
INSERT INTO partner_minmax VALUES ('45', '0', 2, 30), ('45', '1', 4, 30), ('51', '0', 2, 30), ('51', '1', 4, 30);
INSERT INTO partner_item (menu_id, kind, name, price, sort) VALUES
  ('45', 'noti', '여성 수리기사는 방문 가능일이 이틀 늦어집니다.', 0, 1), ('45', 'noti', '자재비는 별도입니다.', 0, 2),
  ('47', 'kind', '선택해 주세요', 0, 0), ('47', 'kind', '싱크대 막힘', 0, 1), ('47', 'kind', '변기 막힘', 0, 2),
  ('47', 'kind', '배관 누수', 0, 3),
  ('48', 'kind', '베란다', 20000, 0), ('48', 'kind', '입주 청소', 12000, 1), ('48', 'kind', '이사 청소', 11000, 2),
  ('48', 'kind', '거주 청소', 9000, 3),
  ('81', 'night', '1800', 0, 1), ('81', 'night', '1900', 0, 2);
INSERT INTO dog_breed VALUES (1, '말티즈', 0), (2, '푸들', 0), (3, '비숑', 1), (4, '진돗개', 1);
INSERT INTO dog_care_item (name, price, item_type, comment, image, min_weight, max_weight, special_only) VALUES
  ('전체 미용 (소형)', 50000, 0, '목욕 포함', '/seed/menu81.png', 0, 7, 0),
  ('전체 미용 (중형)', 70000, 0, '목욕 포함', '/seed/menu81.png', 7, 99, 0),
  ('부분 미용', 30000, 0, '얼굴, 발, 위생', '/seed/menu81.png', 0, 99, 0),
  ('발톱 정리', 5000, 2, '', '', 0, 99, 0),
  ('특수견 추가', 10000, 1, '비숑, 진돗개', '', 0, 99, 1);
INSERT INTO dog (user_id, name, breed_id, breed_name, weight, gender, birthday, img, note) VALUES
  ('resident', '몽이', '1', '말티즈', '3.5', '0', '20210101', '', '겁이 많아요');
INSERT INTO car_model (brand, model, car_size, car_type, product_id) VALUES
  ('현대', '아반떼', '소형', '세단', 'S1'), ('현대', '투싼', '중형', 'SUV', 'M2'), ('기아', 'K5', '중형', '세단', 'M1'),
  ('기아', '쏘렌토', '중형', 'SUV', 'M2');
INSERT INTO carwash_car (user_id, car_number, product_id, brand, model, car_size, car_type) VALUES
  ('resident', '12가3456', 'S1', '현대', '아반떼', '소형', '세단');
INSERT INTO carwash_service VALUES (1, 'S1', 'G1', '기본 세차', '외부 세차', 25000, ''), (2, 'S1', 'G1', '기본 세차', '내외부 세차', 40000, ''),
  (3, 'S1', 'G2', '옵션', '유리 발수 코팅', 10000, '1'), (4, 'M2', 'G1', '기본 세차', '외부 세차', 30000, ''),
  (5, 'M2', 'G1', '기본 세차', '내외부 세차', 50000, ''), (6, 'M1', 'G1', '기본 세차', '외부 세차', 28000, '');
INSERT INTO carwash_ticket VALUES (1, '한 달 4회 이용권', 'MONTHLY', '주 1회 외부 세차', 30, 10, 90000, TRUE),
  (2, '1회 이용권', 'ONCE', '외부 세차 1회', 30, 0, 25000, FALSE);
INSERT INTO carwash_residence VALUES ('1', '1');
INSERT INTO recl_pickup (phone, status, registered_at, pickup_at, arrived_at, examination_at, deposit_at, gross_weight,
  premium_weight, clothes_count, bank_name, account_number, account_owner, address, address_detail, reviewed) VALUES
  ('01011112222', '픽업일 확정', FORMATDATETIME(DATEADD(DAY, -1, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
   FORMATDATETIME(DATEADD(DAY, 2, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), '', '', '', 0, 0, '', '', '', '',
   '서울특별시 강남구 가상로 1', '101동 101호', 0),
  ('01011112222', '입금 완료', FORMATDATETIME(DATEADD(DAY, -20, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
   FORMATDATETIME(DATEADD(DAY, -18, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
   FORMATDATETIME(DATEADD(DAY, -16, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
   FORMATDATETIME(DATEADD(DAY, -15, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'),
   FORMATDATETIME(DATEADD(DAY, -14, LOCALTIMESTAMP), 'yyyy-MM-dd HH:mm:ss'), 12, 3, '25', '가상은행', '123-456-7890',
   '홍길동', '서울특별시 강남구 가상로 1', '101동 101호', 0);
INSERT INTO partner_review (menu_id, order_id, user_id, rating, comment, reg_date) VALUES
  ('81', '0', 'office', '5', '집에서 편하게 미용했어요.', D14(-3));

-- ---------------------------------------------------------------- notices, boards, store, customer service
-- The app lets nobody write comments or posts in the demo complex "1", so boards are written in
-- complex "2": neighbor / neighbor123! is a resident there (201-101). Notice "소독 일정 안내" of
-- complex "1" has an image and a file; complex "2" has a notice to comment on. Neighborhood posts:
-- "중고 가전 매입합니다" of complex "1" is reported (its office removes it); of complex "2",
-- "행복마을 산책 모임" takes comments and shares, "주차 질서를 지켜 주세요" is the one reported.
INSERT INTO member (user_id, password, nick, phone, reg_date) VALUES
  ('neighbor', '#ENCRYPT#6082A45DE55394FE3320EB5447CC7F8BB9C440FEF205FD462F794BF2211DA354', '이웃주민', '01023230000', D14(-60));
INSERT INTO account (user_id, apt_code, user_level, dong, ho, user_name, reg_date) VALUES
  ('neighbor', '2', '3', '201', '101', '이웃집', D14(-60));
INSERT INTO notice (apt_code, user_id, subject, contents, reg_date, hit, image1, file1) VALUES
  ('1', 'office', '소독 일정 안내', '12월 소독 일정을 첨부합니다.', D14(-3), 7, '/seed/banner2.png',
   '소독일정.txt|1|/seed/notice_guide.txt'),
  ('2', 'office', '행복마을 대청소 안내', '토요일 오전 대청소가 있습니다.', D14(-2), 3, '', '');
INSERT INTO neighborhood (apt_code, user_id, subject, contents, reg_date, hit, state) VALUES
  ('1', 'resident', '중고 가전 매입합니다', '연락 주세요.', D14(-1), 2, '1'),
  ('2', 'sysadmin', '행복마을 산책 모임', '매주 토요일 아침 7시 정문에서 만나요.', D14(-3), 5, '0'),
  ('2', 'sysadmin', '주차 질서를 지켜 주세요', '이중 주차가 늘고 있습니다.', D14(-2), 4, '0');
INSERT INTO claim_report VALUES ('07', (SELECT post_id FROM neighborhood WHERE subject = '중고 가전 매입합니다'), '1',
  'office', '1', '01', '광고 글입니다.', '1', D14(0));
-- flea market of complex "2": the resident's "유모차 팝니다" (he marks it sold), "김치냉장고 나눔" to comment on
INSERT INTO market (apt_code, user_id, subject, contents, price, category, sales_zip, sales_area, reg_date, hit) VALUES
  ('2', 'neighbor', '유모차 팝니다', '1년 사용했습니다.', '50000', '01', '06100', '서울특별시 강남구 행복로 2', D14(-4), 6),
  ('2', 'sysadmin', '김치냉장고 나눔', '가져가실 분 연락 주세요.', '0', '99', '06100', '서울특별시 강남구 행복로 2', D14(-3), 2),
  ('2', 'sysadmin', '전자레인지 팝니다', '작동 잘 됩니다.', '10000', '01', '06100', '서울특별시 강남구 행복로 2', D14(-2), 1);
-- a store item of a KakaoTalk store (opens outside the app); a living post of complex "2" shown as a web page
INSERT INTO store (subject, link, image, price, ship_option, start_date, reg_date) VALUES
  ('빌리지 카카오 스토어', 'https://store.kakao.com/villizine', '/seed/store1.png', '9,900원', '1', D14(-2), D14(-2));
INSERT INTO livingpost (apt_code, category, subject, contents, status, web_url, reg_date, hit) VALUES
  ('2', '0', '행복마을 장터 소식', '', '2', 'https://pages.example/market-news', D14(-1), 0);
-- the resident's questions: to Villizine one answered with a file (he reads and deletes it), one
-- waiting (the sysadmin answers it); to his office one waiting (the office answers it), one he edits
-- and deletes
INSERT INTO csnotice (apt_flag, kind, contents, user_id, user_nick, apt_code, status, answer, answer_user_id,
  answer_date, reg_date, file1) VALUES
  ('0', '1', '로그인이 자주 풀려요.', 'resident', '길동이', '1', '2', '자동 로그인을 켜 주세요.', 'sysadmin', D14(-1), D14(-2),
   '화면.txt|1|/seed/notice_guide.txt'),
  ('0', '3', '앱이 자주 멈춰요.', 'resident', '길동이', '1', '0', '', '', '', D14(-1), ''),
  ('1', '2', '주차장 조명이 어두워요.', 'resident', '길동이', '1', '0', '', '', '', D14(-1), ''),
  ('1', '1', '분리수거장 청소 부탁드려요.', 'resident', '길동이', '1', '0', '', '', '', D14(-1), '');

-- ---------------------------------------------------------------- accounts
-- Users of the account tests, one per job that changes its user (password = id + "123!"):
--   twohomes  two accounts: complex "1" 102-101 resident (head) and complex "2" member (chooser)
--   housemate complex "1" 102-101 resident (household members, push settings)
--   myinfo    complex "1" 102-102 resident (photo, nickname, phone)
--   moveout   complex "1" 102-101 resident (moves out)
--   pwchange, lostpw, quitter, newbie, newbie2@mail.example (password newbie2123!)   members without a complex
--   office2   management office of complex "2" (adds an account for another complex)
-- The office of complex "2" lists 박행복 as head of 201-101.
INSERT INTO household (apt_code, dong, ho, area) VALUES ('1', '102', '102', '59');
INSERT INTO roster VALUES ('2', '201', '101', '박행복', '01030000099', '1', '0');
INSERT INTO member (user_id, password, nick, phone, reg_date) VALUES
  ('twohomes', '#ENCRYPT#3146C1B0DA75D35C8386830062CD5ADE7B6D8DB4593FA4124F6457296A5E7AF9', '두집살림', '01030000011', D14(-60)),
  ('housemate', '#ENCRYPT#98F4BA748F6470566C19DF80FE56814A3F3628C11AC56C01D14860C8675300FE', '한지붕', '01030000012', D14(-50)),
  ('myinfo',   '#ENCRYPT#21358F730D65751C4C86C5F9367386F64F070D91E2F80D5574B873B66E73B7D7', '내정보', '01030000013', D14(-50)),
  ('pwchange', '#ENCRYPT#84AEC855874E187003F84388CF1C112B486AA4E7E76F425494DA93527D55D9E4', '비번바꿈', '01030000014', D14(-50)),
  ('lostpw',   '#ENCRYPT#DB16BEB1543CD0DBC025272DC8F8EB98E76F9C4E76B725D5F9D294435DF0AC4C', '깜빡이', '01030000015', D14(-50)),
  ('moveout',  '#ENCRYPT#CC78ECC31BB5A1E88B0767B10D7940E82024DDF1ECAD8FDECC282BA93C1120E8', '이사간다', '01030000016', D14(-50)),
  ('quitter',  '#ENCRYPT#208B9631ADC267BC2887C8801D9FDF380472BDB34EA19C8879B3987F0BF21D2D', '떠나요', '01030000017', D14(-50)),
  ('newbie',   '#ENCRYPT#60CDF8A97E6EA7172F17D5736D198BB870BEC2277FCF08C0030AC626B7535447', '새내기', '01030000018', D14(-50)),
  ('newbie2@mail.example', '#ENCRYPT#6ED1466A02378019E981440E379255559C5A2127443E518D694298CE1DF45485', '새내기둘', '01030000019', D14(-50)),
  ('office2',  '#ENCRYPT#CE21F5A585542C063711F875F4F25566189A8108CCD3D4BAF8E1F1C60BF18AD8', '행복관리소', '01030000020', D14(-50));
INSERT INTO account (user_id, apt_code, user_level, dong, ho, user_name, represent, reg_date) VALUES
  ('twohomes', '1', '3', '102', '101', '이두집', '1', D14(-60)),
  ('twohomes', '2', '2', '', '', '', '0', D14(-40)),
  ('housemate', '1', '3', '102', '101', '이가족', '0', D14(-50)),
  ('myinfo',   '1', '3', '102', '102', '정보인', '1', D14(-50)),
  ('moveout',  '1', '3', '102', '101', '전출인', '0', D14(-50)),
  ('pwchange', '0', '2', '', '', '', '0', D14(-50)),
  ('lostpw',   '0', '2', '', '', '', '0', D14(-50)),
  ('quitter',  '0', '2', '', '', '', '0', D14(-50)),
  ('newbie',   '0', '2', '', '', '', '0', D14(-50)),
  ('newbie2@mail.example', '0', '2', '', '', '', '0', D14(-50)),
  ('office2',  '2', '5', '', '', '행복소장', '0', D14(-50));

-- ---------------------------------------------------------------- start, main screen, notifications
-- complex "2" pops up its own system notice on the main screen; complex "1" has a type-1 banner
-- (link = menu 5, the living post 2) in slider M02
INSERT INTO sysnotice (title, contents, reg_date, popup, apt_code) VALUES
  ('행복마을 앱 이용 안내', '행복마을 아파트 입주민 여러분, 빌리진아이에 오신 것을 환영합니다.', D14(-1), '1', '2');
INSERT INTO banner (apt_code, section, image, link_kind, link_url, title, detail, sort) VALUES
  ('1', 'M02', '/seed/banner2.png', '1', '5', '새 빵집 소식', '2', 1);

-- ---------------------------------------------------------------- partner services, part 1
-- what the laundry takes (the item rows of its order screen)
INSERT INTO partner_item (menu_id, kind, name, price, sort) VALUES
  ('41', 'item', '의류', 0, 1), ('41', 'item', '신발', 0, 2), ('41', 'item', '이불', 0, 3);
-- the resident's laundry order 1 went to a laundry of the app's own screens (not the partner's web
-- site); "운동화 2" went to the partner with its own web site
UPDATE partner_reservation SET company_id = '4120230101000000', extra_data = '410000000002' WHERE menu_id = '41' AND item = '셔츠 3, 바지 1';
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, state, service_date, total_price, company_id, reg_date) VALUES
  ('41', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '운동화 2', '2', SUBSTRING(D14(1), 1, 8), 5000, '4120240219151009', D14(-1));
-- plumbing (47) orders of the resident: "세면대 막힘" waits for 30,000원 (470000000101), "욕조 배수 불량"
-- is confirmed and paid 40,000원 (470000000102), "보일러 배관 누수" is done and paid (470000000103),
-- "수도꼭지 교체" waits for 5,000원 (470000000104); plumbing coupons of the resident: 7,000원 off
-- from 10,000원, and 100% up to 5,000원
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, request, state, service_date, service_time, total_price, payment_id, reg_date) VALUES
  ('47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '세면대 막힘', '오전 방문 부탁드려요', '20', SUBSTRING(D14(4), 1, 8), '1000', 30000, '470000000101', D14(-3)),
  ('47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '욕조 배수 불량', '', '30', SUBSTRING(D14(6), 1, 8), '1400', 40000, '470000000102', D14(-3)),
  ('47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '보일러 배관 누수', '', '90', SUBSTRING(D14(-2), 1, 8), '1000', 50000, '470000000103', D14(-9)),
  ('47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '수도꼭지 교체', '', '20', SUBSTRING(D14(5), 1, 8), '1500', 5000, '470000000104', D14(-3));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, status, receipt_url, paid_date, reg_date)
SELECT p.pid, '47', CAST(r.reservation_id AS VARCHAR), 'resident', '1', '배관케어', p.items, p.price, p.status, p.receipt, p.paid, D14(-3)
FROM (VALUES ('470000000101', '세면대 막힘', '출장 및 수리*30000*+', 30000, '0', '', ''),
  ('470000000102', '욕조 배수 불량', '배수관 청소*40000*+', 40000, '1', 'https://receipt.example/47-102', D14(-2)),
  ('470000000103', '보일러 배관 누수', '누수 수리*50000*+', 50000, '1', 'https://receipt.example/47-103', D14(-8)),
  ('470000000104', '수도꼭지 교체', '출장비*5000*+', 5000, '0', '', '')) p(pid, item, items, price, status, receipt, paid)
JOIN partner_reservation r ON r.menu_id = '47' AND r.item = p.item;
INSERT INTO coupon (menu_id, title, sale_type, sale_value, min_price, max_discount, comment, start_date, end_date, reg_date) VALUES
  ('47', '배관케어 7,000원 할인', '0', 7000, 10000, '', '', SUBSTRING(D14(-5), 1, 8), SUBSTRING(D14(60), 1, 8), D14(-5)),
  ('47', '배관케어 출장비 무료', '1', 100, 0, '5000', '', SUBSTRING(D14(-5), 1, 8), SUBSTRING(D14(60), 1, 8), D14(-5));
INSERT INTO user_coupon (coupon_id, user_id, receive_date)
SELECT coupon_id, 'resident', D14(-1) FROM coupon WHERE menu_id = '47' ORDER BY coupon_id;
-- "싱크대 수전 누수" waits for 20,000원 (470000000105)
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, state, service_date, service_time, total_price, payment_id, reg_date) VALUES
  ('47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '싱크대 수전 누수', '20', SUBSTRING(D14(7), 1, 8), '1100', 20000, '470000000105', D14(-3));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT '470000000105', '47', CAST(reservation_id AS VARCHAR), 'resident', '1', '배관케어', '수전 교체*20000*+', 20000, D14(-3)
FROM partner_reservation WHERE menu_id = '47' AND item = '싱크대 수전 누수';
-- pet care: visits of 30 minutes, the seed reservation starts at 14:00
INSERT INTO pet_price VALUES ('0', 1, 0, 20000), ('1', 1, 0, 17000);
UPDATE pet_order SET start_time = '14:00' WHERE start_time = '1400';
-- pet care bookings of the resident: 5001 for his dog is done (not reviewed yet), 5002 for his dog is
-- accepted and paid (420000000102), 5003 for his cat waits for a sitter ("예시마을": none matched yet)
INSERT INTO pet_order (reservation_id, pet_type, user_id, user_name, phone, address, address_detail, date_list, start_time,
  time_count, cost, state, pmt_state, pet_ids, sitter_id, sitter_name, sitter_img, reg_date)
SELECT v.rid, v.t, 'resident', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', v.dates, v.st, 2, v.cost,
  v.state, 'PAID', CAST(p.pet_id AS VARCHAR), 'sitter01', '김시터', '/seed/menu42.png', D14(-5)
FROM (VALUES ('5001', '0', SUBSTRING(D14(-3), 1, 8), '09:00', 30000, 'FINISH', '초코'),
  ('5002', '0', SUBSTRING(D14(9), 1, 8), '11:00', 30000, 'ACCEPTED', '초코'),
  ('5003', '1', SUBSTRING(D14(4), 1, 8), '13:00', 25000, 'REQUEST', '나비')) v(rid, t, dates, st, cost, state, pet)
JOIN pet p ON p.user_id = 'resident' AND p.name = v.pet;
INSERT INTO payment (payment_id, menu_id, order_id, user_id, title, items, price, status, paid_date, reg_date)
SELECT '42000000010' || SUBSTRING(o.reservation_id, 4, 1), '42', CAST(o.order_id AS VARCHAR), 'resident', '펫시팅',
  '펫시팅 60분*' || o.cost || '*+', o.cost, '1', D14(-5), D14(-5)
FROM pet_order o WHERE o.reservation_id IN ('5001', '5002', '5003');
UPDATE pet_order SET sitter_id = '', sitter_name = '예시마을', sitter_img = '' WHERE reservation_id = '5003';
-- managers' work: plumbing order "변기 막힘" of the resident is a new request (state 10);
-- laundry order "패딩 1" (own screens) is confirmed, its pickup day set, not yet picked up (state 2)
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, state, service_date, service_time, total_price, company_id, extra_data, reg_date) VALUES
  ('47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '변기 막힘', '10', SUBSTRING(D14(8), 1, 8), '0900', 0, '', '', D14(-1)),
  ('41', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
   '패딩 1', '2', SUBSTRING(D14(1), 1, 8), '', 5000, '4120230101000000', SUBSTRING(D14(1), 1, 8), D14(-1));
-- the laundry's orders "이불 1" and "니트 1" were delivered (state 9), "코트 1" was cancelled (state 99)
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, state, service_date, total_price, company_id, reg_date)
SELECT '41', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
  v.item, v.state, SUBSTRING(D14(v.d), 1, 8), 5000, '4120230101000000', D14(v.d - 1)
FROM (VALUES ('이불 1', '9', -6), ('코트 1', '99', -2), ('니트 1', '9', -6)) v(item, state, d);
-- plumbing order "배관 소음" is confirmed and paid 30,000원 (470000000106), "하수구 악취" is done
-- and paid 45,000원 (470000000107)
INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho, user_name, phone, address, address_detail,
  address_code, item, state, service_date, service_time, total_price, payment_id, reg_date)
SELECT '47', 'resident', '1', '101', '101', '홍길동', '01011112222', '서울특별시 강남구 가상로 1', '101동 101호', '1168010100',
  v.item, v.state, SUBSTRING(D14(v.d), 1, 8), '1300', v.price, v.pid, D14(-4)
FROM (VALUES ('배관 소음', '30', 3, 30000, '470000000106'), ('하수구 악취', '90', -1, 45000, '470000000107')) v(item, state, d, price, pid);
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, status, receipt_url, paid_date, reg_date)
SELECT r.payment_id, '47', CAST(r.reservation_id AS VARCHAR), 'resident', '1', '배관케어', '출장 및 수리*' || r.total_price || '*+',
  r.total_price, '1', 'https://receipt.example/47-' || SUBSTRING(r.payment_id, 10), D14(-3), D14(-3)
FROM partner_reservation r WHERE r.menu_id = '47' AND r.item IN ('배관 소음', '하수구 악취');
