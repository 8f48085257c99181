-- Stand-in backend store (H2, in memory): the tables the op files (ops/*.sql) read and write.
-- Dates are text in the app's own forms (yyyyMMddHHmmss unless a column says otherwise).
-- Flags are '1'/'0' text, as the client reads them. Add an area's tables at the end of this file.

-- D14(days): now plus days as yyyyMMddHHmmss
CREATE ALIAS D14 FOR 'aptserver.Ops.d14';

-- ---------------------------------------------------------------- app, start
CREATE TABLE app_version (package_name VARCHAR(100) PRIMARY KEY, version VARCHAR(20) NOT NULL);
CREATE TABLE downtime (start_time VARCHAR(14), end_time VARCHAR(14), message VARCHAR(500));
-- what sms_send.jsp would have sent (nothing is sent)
CREATE TABLE sms_log (sms_id INT AUTO_INCREMENT PRIMARY KEY, kind VARCHAR(30), receiver VARCHAR(20),
  body VARCHAR(2000), hashkey VARCHAR(50), reg_date VARCHAR(14));

-- ---------------------------------------------------------------- complexes
CREATE TABLE apt (
  apt_code VARCHAR(20) PRIMARY KEY, apt_name VARCHAR(100) NOT NULL,
  zip_code VARCHAR(10) DEFAULT '', jibun_addr VARCHAR(200) DEFAULT '', road_addr VARCHAR(200) DEFAULT '',
  office_phone VARCHAR(20) DEFAULT '', office_fax VARCHAR(20) DEFAULT '', homepage VARCHAR(200) DEFAULT '',
  dong_count VARCHAR(10) DEFAULT '', household_count VARCHAR(10) DEFAULT '', completion VARCHAR(20) DEFAULT '',
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '', lat VARCHAR(20) DEFAULT '', lon VARCHAR(20) DEFAULT '',
  use_smartdoor VARCHAR(1) DEFAULT '0', use_valid_inout VARCHAR(1) DEFAULT '0', use_parking_bill VARCHAR(1) DEFAULT '0',
  parking_yn VARCHAR(1) DEFAULT '0',                 -- 0 no car menu, 1 car menu, 2 hidden
  parking_company VARCHAR(20) DEFAULT '',         -- code: the client posts to apt_parking_<code>.jsp
  parking_company_name VARCHAR(50) DEFAULT '',
  use_visit_regist VARCHAR(1) DEFAULT '0', use_parking_inout VARCHAR(1) DEFAULT '0',
  affiliate_menu VARCHAR(1) DEFAULT '0', reservation_menu VARCHAR(1) DEFAULT '0',
  housing_fair VARCHAR(1) DEFAULT '0', housing_fair_seller VARCHAR(50) DEFAULT '',
  use_neighborhood VARCHAR(1) DEFAULT '1', use_delivery VARCHAR(1) DEFAULT '0', use_store VARCHAR(1) DEFAULT '0',
  affiliate_image VARCHAR(200) DEFAULT '', soft_delete VARCHAR(1) DEFAULT '0',
  fire_status VARCHAR(1) DEFAULT '2',                -- 0 needs check, 1 done, 2 n/a
  community_company VARCHAR(50) DEFAULT '', use_defect_repair VARCHAR(2) DEFAULT '0',
  cost_program VARCHAR(3) DEFAULT '001', cost_day VARCHAR(2) DEFAULT '25',
  join_date VARCHAR(14) DEFAULT ''
);
-- households the management office knows, with the residents it registered (pre-registration)
CREATE TABLE household (apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), area VARCHAR(10) DEFAULT '',
  fire_done VARCHAR(1) DEFAULT '0', PRIMARY KEY (apt_code, dong, ho));
CREATE TABLE roster (apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), name VARCHAR(50), phone VARCHAR(20),
  represent VARCHAR(1) DEFAULT '0', owner VARCHAR(1) DEFAULT '0');

-- ---------------------------------------------------------------- users
-- one member per id; one account per (id, complex); apt_code '0' = member without a complex
CREATE TABLE member (
  user_id VARCHAR(50) PRIMARY KEY, password VARCHAR(100) NOT NULL, nick VARCHAR(50) NOT NULL UNIQUE,
  phone VARCHAR(20) NOT NULL, status VARCHAR(1) DEFAULT '0',    -- 0 active, 1 withdrawn, 2 suspended
  img_thumb VARCHAR(200) DEFAULT '', img_url VARCHAR(200) DEFAULT '', recommend_user_id VARCHAR(50) DEFAULT '',
  os_kind VARCHAR(2) DEFAULT '', app_version VARCHAR(20) DEFAULT '', door_open_log VARCHAR(4000) DEFAULT '',
  bluetooth_uuid VARCHAR(100) DEFAULT '', reg_date VARCHAR(14) DEFAULT ''
);
CREATE TABLE account (
  user_id VARCHAR(50), apt_code VARCHAR(20), user_level VARCHAR(2) NOT NULL,
  dong VARCHAR(10) DEFAULT '', ho VARCHAR(10) DEFAULT '', user_name VARCHAR(50) DEFAULT '',
  represent VARCHAR(1) DEFAULT '0', returning_officer VARCHAR(1) DEFAULT '0', parking_manager VARCHAR(1) DEFAULT '0',
  smartdoor_yn VARCHAR(1) DEFAULT '0', smartdoor_start VARCHAR(14) DEFAULT '', smartdoor_state VARCHAR(2) DEFAULT '',
  smartdoor_device VARCHAR(100) DEFAULT '', partner_code VARCHAR(10) DEFAULT '', place_id VARCHAR(20) DEFAULT '',
  reg_date VARCHAR(14) DEFAULT '', PRIMARY KEY (user_id, apt_code)
);
CREATE TABLE push_reg (user_id VARCHAR(50), device_id VARCHAR(100), reg_id VARCHAR(500), reg_date VARCHAR(14));
-- push switches; a kind without a row is on
CREATE TABLE push_setting (user_id VARCHAR(50), apt_code VARCHAR(20), push_kind VARCHAR(5), state VARCHAR(2),
  PRIMARY KEY (user_id, apt_code, push_kind));
-- hits of store items, ads, system notices... (kind = 'store', 'ad', 'sysnotice', ...)
CREATE TABLE hit_history (kind VARCHAR(20), post_id VARCHAR(20), user_apt_code VARCHAR(20), user_id VARCHAR(50),
  hit_gate VARCHAR(10), reg_date VARCHAR(14));

-- ---------------------------------------------------------------- main screen sections
CREATE TABLE notice (notice_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), user_id VARCHAR(50) DEFAULT '',
  subject VARCHAR(200), contents VARCHAR(4000) DEFAULT '', reg_date VARCHAR(14), hit INT DEFAULT 0,
  important VARCHAR(1) DEFAULT '0', pinned VARCHAR(1) DEFAULT '0', use_reply VARCHAR(1) DEFAULT '1',
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '',
  file1 VARCHAR(300) DEFAULT '', file2 VARCHAR(300) DEFAULT '', file3 VARCHAR(300) DEFAULT '',
  file4 VARCHAR(300) DEFAULT '', file5 VARCHAR(300) DEFAULT '');
-- boards are named by the client's menu ids: '01' apt notice, '04' flea market, '05' living post,
-- '07' neighborhood, '10' place, '50' housing fair
CREATE TABLE post_like (board VARCHAR(5), post_id INT, user_id VARCHAR(50), PRIMARY KEY (board, post_id, user_id));
CREATE TABLE bookmark (board VARCHAR(5), post_id INT, user_id VARCHAR(50), PRIMARY KEY (board, post_id, user_id));
-- replies: root_id = the top-level reply of a thread (its own id for a top-level reply)
CREATE TABLE reply (reply_id INT AUTO_INCREMENT PRIMARY KEY, board VARCHAR(5), post_id INT, root_id INT,
  depth VARCHAR(2) DEFAULT '0', apt_code VARCHAR(20), user_id VARCHAR(50), target_user_id VARCHAR(50) DEFAULT '',
  contents VARCHAR(2000), image1 VARCHAR(200) DEFAULT '', state VARCHAR(1) DEFAULT '1',   -- 1 active, 0 deleted
  reg_date VARCHAR(14));
-- reports of posts (neighborhood, flea market)
CREATE TABLE claim_report (board VARCHAR(5), post_id INT, apt_code VARCHAR(20), user_id VARCHAR(50),
  user_apt_code VARCHAR(20), category VARCHAR(5), comment VARCHAR(1000), state VARCHAR(2), reg_date VARCHAR(14));

CREATE TABLE neighborhood (post_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), user_id VARCHAR(50),
  subject VARCHAR(200), contents VARCHAR(4000) DEFAULT '', link_type VARCHAR(2) DEFAULT '0', url VARCHAR(300) DEFAULT '',
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '',
  reg_date VARCHAR(14), hit INT DEFAULT 0, state VARCHAR(1) DEFAULT '0');   -- 0 normal, 1 reported, 2 deleted

CREATE TABLE vote (vote_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), subject VARCHAR(200),
  comment VARCHAR(2000) DEFAULT '',
  vote_type VARCHAR(1) DEFAULT '0',     -- 0 select, 1 yes/no
  status VARCHAR(1) DEFAULT '1',        -- 0 ready, 1 ongoing, 2 closed, 3 final result
  target_type VARCHAR(1) DEFAULT '0',   -- 0 whole complex, 1 one dong
  dong VARCHAR(10) DEFAULT '',          -- the dong of target_type 1; '' = every dong
  target VARCHAR(1) DEFAULT '0',        -- 0 all, 1 one per person, 2 household representative, 3 owner
  must_pick VARCHAR(3) DEFAULT '1', item_preview VARCHAR(500) DEFAULT '', start_date VARCHAR(14), end_date VARCHAR(14),
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '');
CREATE TABLE vote_item (vote_id INT, item_id VARCHAR(10), title VARCHAR(200), extra1 VARCHAR(500) DEFAULT '',
  extra2 VARCHAR(500) DEFAULT '', PRIMARY KEY (vote_id, item_id));
-- media 0 mobile, 1 PC, 2 offline (paper, confirmed by signature), 3 office visit, 4 web
CREATE TABLE vote_ballot (vote_id INT, user_id VARCHAR(50) DEFAULT '', voter_name VARCHAR(50) DEFAULT '',
  dong VARCHAR(10), ho VARCHAR(10), item_id VARCHAR(10) DEFAULT '', media VARCHAR(1) DEFAULT '0',
  sign_image VARCHAR(200) DEFAULT '', confirmed_by VARCHAR(50) DEFAULT '', reg_date VARCHAR(14));

-- state 0 normal, 1 delete requested, 2 reported, 9 deleted
CREATE TABLE market (post_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), user_id VARCHAR(50),
  subject VARCHAR(200), contents VARCHAR(4000) DEFAULT '', price VARCHAR(20) DEFAULT '0', sold VARCHAR(1) DEFAULT '0',
  category VARCHAR(2) DEFAULT '99', sales_zip VARCHAR(10) DEFAULT '', sales_area VARCHAR(200) DEFAULT '',
  phone VARCHAR(20) DEFAULT '', email VARCHAR(100) DEFAULT '',
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '',
  reg_date VARCHAR(14), hit INT DEFAULT 0, state VARCHAR(1) DEFAULT '0');

CREATE TABLE livingpost (living_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20) DEFAULT '',   -- '' = all
  category VARCHAR(1) DEFAULT '0', subject VARCHAR(200), contents VARCHAR(4000) DEFAULT '',
  start_date VARCHAR(14) DEFAULT '', end_date VARCHAR(14) DEFAULT '', status VARCHAR(1) DEFAULT '2',
  end_status VARCHAR(1) DEFAULT '', open_status VARCHAR(1) DEFAULT '1',
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '', web_url VARCHAR(300) DEFAULT '',
  reg_date VARCHAR(14), hit INT DEFAULT 0);

CREATE TABLE store (store_id INT AUTO_INCREMENT PRIMARY KEY, subject VARCHAR(200), link VARCHAR(300),
  image VARCHAR(200) DEFAULT '', discount VARCHAR(20) DEFAULT '', price VARCHAR(20) DEFAULT '',
  basic_price VARCHAR(20) DEFAULT '', ship_option VARCHAR(1) DEFAULT '1', end_status VARCHAR(1) DEFAULT '',
  start_date VARCHAR(14) DEFAULT '', end_date VARCHAR(14) DEFAULT '', open_status VARCHAR(1) DEFAULT '1',
  row_kind VARCHAR(1) DEFAULT '', reg_date VARCHAR(14), hit INT DEFAULT 0);

-- ad banners; section M00..M05 on the main screen; apt_code '' = every complex
CREATE TABLE banner (banner_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20) DEFAULT '', section VARCHAR(5),
  menu_name VARCHAR(50) DEFAULT '', image VARCHAR(200) DEFAULT '', link_url VARCHAR(300) DEFAULT '',
  use_link_url VARCHAR(300) DEFAULT '', link_kind VARCHAR(1) DEFAULT '0', title VARCHAR(200) DEFAULT '',
  detail VARCHAR(500) DEFAULT '', sort INT DEFAULT 0);

-- the "슬기로운 아파트 생활" service grid per complex
CREATE TABLE service_menu (apt_code VARCHAR(20), menu_id VARCHAR(5), title VARCHAR(50), open_state VARCHAR(1) DEFAULT '1',
  message VARCHAR(100) DEFAULT '', image VARCHAR(200) DEFAULT '', sort INT DEFAULT 0, PRIMARY KEY (apt_code, menu_id));

-- management cost bills: one row per household, month and line item (code < 900; 900.. are totals)
CREATE TABLE cost_item (apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), yyyymm VARCHAR(6),
  code VARCHAR(10), name VARCHAR(50), amount INT);
CREATE TABLE cost_paid (apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), yyyymm VARCHAR(6), amount INT,
  paid_date VARCHAR(14));

CREATE TABLE parcel (parcel_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10),
  arrival VARCHAR(14), courier VARCHAR(50), invoice VARCHAR(50), place VARCHAR(100),
  received VARCHAR(1) DEFAULT '0', received_by VARCHAR(50) DEFAULT '', received_date VARCHAR(14) DEFAULT '');

CREATE TABLE sysnotice (sysnotice_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(200), contents VARCHAR(4000),
  reg_date VARCHAR(14), start_date VARCHAR(14) DEFAULT '', end_date VARCHAR(14) DEFAULT '', popup VARCHAR(1) DEFAULT '0',
  apt_code VARCHAR(20) DEFAULT '', hit INT DEFAULT 0,
  image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '');

-- smart doors of a complex and who may open them
CREATE TABLE door (door_uuid VARCHAR(100) PRIMARY KEY, apt_code VARCHAR(20), device_name VARCHAR(50),
  address VARCHAR(50), open_time VARCHAR(5) DEFAULT '9', category VARCHAR(10) DEFAULT '');
CREATE TABLE door_user (door_uuid VARCHAR(100), user_id VARCHAR(50), PRIMARY KEY (door_uuid, user_id));

-- customer-service questions: to Villizine (apt_flag '0') or to the complex's office (apt_flag '1')
CREATE TABLE csnotice (csnotice_id INT AUTO_INCREMENT PRIMARY KEY, apt_flag VARCHAR(1) DEFAULT '0',
  media VARCHAR(2) DEFAULT '1', kind VARCHAR(5) DEFAULT '0', contents VARCHAR(4000), user_id VARCHAR(50),
  user_nick VARCHAR(50) DEFAULT '', apt_code VARCHAR(20) DEFAULT '', secret VARCHAR(1) DEFAULT '0',
  status VARCHAR(3) DEFAULT '0',        -- 0 waiting, 1 received, 2 answered
  answer VARCHAR(4000) DEFAULT '', answer_user_id VARCHAR(50) DEFAULT '', answer_date VARCHAR(14) DEFAULT '',
  reg_date VARCHAR(14), state VARCHAR(1) DEFAULT '1',
  file1 VARCHAR(300) DEFAULT '', file2 VARCHAR(300) DEFAULT '', file3 VARCHAR(300) DEFAULT '',
  file4 VARCHAR(300) DEFAULT '', file5 VARCHAR(300) DEFAULT '',
  answer_file1 VARCHAR(300) DEFAULT '', answer_file2 VARCHAR(300) DEFAULT '', answer_file3 VARCHAR(300) DEFAULT '',
  answer_file4 VARCHAR(300) DEFAULT '', answer_file5 VARCHAR(300) DEFAULT '');

-- ---------------------------------------------------------------- move-in booking, defect inspection
CREATE TABLE moving_guide (image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '', image3 VARCHAR(200) DEFAULT '',
  image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '');
-- moving days yyyyMMdd, booking period yyyyMMddHHmmss
CREATE TABLE moving (moving_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), title VARCHAR(200),
  moving_start VARCHAR(8), moving_end VARCHAR(8), reservation_start VARCHAR(14), reservation_end VARCHAR(14));
CREATE TABLE moving_line (line_id INT AUTO_INCREMENT PRIMARY KEY, moving_id INT, dong VARCHAR(10), subtitle VARCHAR(50));
-- slots 1..5 of a line, title "hhmm~hhmm"
CREATE TABLE moving_time (line_id INT, time_id VARCHAR(2), title VARCHAR(20), PRIMARY KEY (line_id, time_id));
-- slots the office closed
CREATE TABLE moving_closed (line_id INT, moving_date VARCHAR(8), time_id VARCHAR(2));
CREATE TABLE moving_booking (moving_id INT, line_id INT, moving_date VARCHAR(8), time_id VARCHAR(2), user_id VARCHAR(50),
  dong VARCHAR(10), ho VARCHAR(10), user_name VARCHAR(50), phone VARCHAR(20), reg_date VARCHAR(14));
-- cancel alerts
CREATE TABLE moving_wait (moving_id INT, line_id INT, moving_date VARCHAR(8), time_id VARCHAR(2), user_id VARCHAR(50),
  dong VARCHAR(10), reg_date VARCHAR(14));

-- reception periods (yyyyMMdd) with the apt type ids they take ("1,2")
CREATE TABLE defect_info (info_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), title VARCHAR(200),
  start_date VARCHAR(8), end_date VARCHAR(8), apt_types VARCHAR(100));
CREATE TABLE defect_apttype (type_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), type_text VARCHAR(20),
  image VARCHAR(200) DEFAULT '');
CREATE TABLE defect_category (category_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), type_id INT,
  name VARCHAR(100), image VARCHAR(200) DEFAULT '');
CREATE TABLE defect_item (item_id INT AUTO_INCREMENT PRIMARY KEY, category_id INT, section VARCHAR(100),
  section_sort INT DEFAULT 0, name VARCHAR(200), image_enabled VARCHAR(1) DEFAULT '1', comment_enabled VARCHAR(1) DEFAULT '1');
CREATE TABLE defect_apply (apply_id INT AUTO_INCREMENT PRIMARY KEY, info_id INT, item_id INT, user_id VARCHAR(50),
  apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), image VARCHAR(200) DEFAULT '', comment VARCHAR(1000) DEFAULT '',
  reg_date VARCHAR(14));

-- ---------------------------------------------------------------- parking
-- resident cars: status 1 waiting, 2 approved, 3 returned, 4 registered by the office
CREATE TABLE parking_car (post_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10),
  car_number VARCHAR(20), name VARCHAR(50), phone VARCHAR(20), image VARCHAR(200) DEFAULT '', status VARCHAR(1) DEFAULT '1',
  req_user_id VARCHAR(50), req_date VARCHAR(14), req_memo VARCHAR(500) DEFAULT '', apply_date VARCHAR(14) DEFAULT '',
  apply_memo VARCHAR(500) DEFAULT '');
CREATE TABLE parking_visit (visit_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), dong VARCHAR(10),
  ho VARCHAR(10), car_number VARCHAR(20), visit_phone VARCHAR(20) DEFAULT '', reason VARCHAR(200) DEFAULT '',
  start_date VARCHAR(14), end_date VARCHAR(14), reg_user_id VARCHAR(50), reg_date VARCHAR(14));
-- the parking company's system (apt_parking_<company>.jsp)
CREATE TABLE parking_company_setting (apt_code VARCHAR(20) PRIMARY KEY, free_seconds INT DEFAULT 0,
  over_price VARCHAR(20) DEFAULT '', info VARCHAR(500) DEFAULT '', visit_days INT DEFAULT 3, visit_max_start_day INT DEFAULT 15);
-- visitor reservations, yyyyMMdd
CREATE TABLE parking_company_visit (apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), car_number VARCHAR(20),
  start_date VARCHAR(8), end_date VARCHAR(8), reg_date VARCHAR(14));
-- gate log: kind VISIT or PARKING (household car); out_time '' = still parked
CREATE TABLE parking_inout (row_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10),
  kind VARCHAR(10), car_number VARCHAR(20), in_time VARCHAR(14), out_time VARCHAR(14) DEFAULT '');

-- ---------------------------------------------------------------- community center, cafeteria
-- payments of every service: id = 2-digit menu id + number; status 0 unpaid, 1 paid, 9 cancelled;
-- items "name*price*+name*price*+"
CREATE SEQUENCE payment_seq START WITH 1000;
CREATE TABLE payment (payment_id VARCHAR(30) PRIMARY KEY, menu_id VARCHAR(2), order_id VARCHAR(50), user_id VARCHAR(50),
  apt_code VARCHAR(20) DEFAULT '', title VARCHAR(200) DEFAULT '', items VARCHAR(1000) DEFAULT '', price INT,
  coupon_usable VARCHAR(1) DEFAULT '1', status VARCHAR(1) DEFAULT '0', receipt_id VARCHAR(100) DEFAULT '',
  receipt_url VARCHAR(300) DEFAULT '', paid_date VARCHAR(30) DEFAULT '', coupon_id VARCHAR(20) DEFAULT '',
  coupon_price INT DEFAULT 0, cancel_price INT DEFAULT 0, reg_date VARCHAR(14));
-- public holidays yyyyMMdd (public_data.jsp)
CREATE TABLE holiday (holiday_date VARCHAR(8) PRIMARY KEY, name VARCHAR(50));

-- facilities: community_type '01'..'10' ('10' guest house); state 1 open, 2 regular holiday,
-- 3 temporary closure, 4 closed; service_type 1 reservation, 2 membership, 3 none; gender '0' any;
-- slots from start_time to end_time every interval_min minutes; people '0' = no head count;
-- limit_*/cancel_* for the older reservation screens
CREATE TABLE community_facility (apt_code VARCHAR(20), community_type VARCHAR(2), title VARCHAR(100),
  time_text VARCHAR(100) DEFAULT '', state_code VARCHAR(1) DEFAULT '1', state_title VARCHAR(50) DEFAULT '운영중',
  image VARCHAR(200) DEFAULT '', map_image VARCHAR(200) DEFAULT '', info VARCHAR(1000) DEFAULT '',
  service_type VARCHAR(1) DEFAULT '1', description VARCHAR(1000) DEFAULT '', gender VARCHAR(1) DEFAULT '0',
  security VARCHAR(1) DEFAULT '0', date_range VARCHAR(5) DEFAULT '30', min_date INT DEFAULT 0, min_consec INT DEFAULT 0,
  max_consec INT DEFAULT 0, start_time VARCHAR(4) DEFAULT '0900', end_time VARCHAR(4) DEFAULT '2100',
  interval_min INT DEFAULT 60, min_people VARCHAR(3) DEFAULT '0', max_people VARCHAR(3) DEFAULT '0', price INT DEFAULT 0,
  notice_title VARCHAR(200) DEFAULT '', notice_desc VARCHAR(1000) DEFAULT '', seat_map VARCHAR(200) DEFAULT '',
  monthly_limit INT DEFAULT 0, limit_count INT DEFAULT 2, limit_type VARCHAR(1) DEFAULT '0',
  limit_unit VARCHAR(1) DEFAULT '0', cancel_type VARCHAR(1) DEFAULT '0', cancel_time VARCHAR(10) DEFAULT '60',
  sort INT DEFAULT 0, PRIMARY KEY (apt_code, community_type));
CREATE TABLE community_place (apt_code VARCHAR(20), community_type VARCHAR(2), place VARCHAR(50), sort INT DEFAULT 0);
CREATE TABLE community_seat (apt_code VARCHAR(20), community_type VARCHAR(2), seat VARCHAR(20), sort INT DEFAULT 0);
CREATE TABLE community_guestroom (apt_code VARCHAR(20), room_number VARCHAR(20), images VARCHAR(1000) DEFAULT '');
-- weekly / monthly closings and special days of the older reservation screens
CREATE TABLE community_specific (apt_code VARCHAR(20), community_type VARCHAR(2), setting_type VARCHAR(2),
  repeat_type VARCHAR(2), start_time VARCHAR(4), end_time VARCHAR(4), day_of_week VARCHAR(2), month_day VARCHAR(2),
  special_day VARCHAR(8), month_no VARCHAR(2) DEFAULT '');
CREATE TABLE community_specialday (apt_code VARCHAR(20), community_type VARCHAR(2), code VARCHAR(1), special_date VARCHAR(8));
-- memberships; membership_type 1 plain, 2 then reserve, 3 seat, 4 guest house
CREATE TABLE community_membership (membership_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20),
  community_type VARCHAR(2), title VARCHAR(100), description VARCHAR(500) DEFAULT '', price INT DEFAULT 0,
  membership_type VARCHAR(1) DEFAULT '1', required VARCHAR(1) DEFAULT '0', multi_select VARCHAR(1) DEFAULT '0',
  gender_required VARCHAR(1) DEFAULT '0', validity_from VARCHAR(8) DEFAULT '', validity_to VARCHAR(8) DEFAULT '',
  purchase_from VARCHAR(8) DEFAULT '', purchase_to VARCHAR(8) DEFAULT '', purchase_max_count INT DEFAULT 0,
  max_purchase_limit INT DEFAULT 1, cancel_available VARCHAR(1) DEFAULT '1', validity_period VARCHAR(5) DEFAULT '1',
  validity_period_unit VARCHAR(1) DEFAULT '1', reservation_standard VARCHAR(5) DEFAULT '', sort INT DEFAULT 0);
CREATE TABLE community_membership_option (option_id INT AUTO_INCREMENT PRIMARY KEY, membership_id INT,
  title VARCHAR(100), price INT DEFAULT 0, gender_required VARCHAR(1) DEFAULT '0');
-- residents known to the center (uuid = member id, or an id for a family member without the app);
-- gender 0 unknown, 1, 2; face_status 0 none, 1 registered
CREATE TABLE community_member (apt_code VARCHAR(20), uuid VARCHAR(50), user_name VARCHAR(50), dong VARCHAR(10),
  ho VARCHAR(10), phone VARCHAR(20) DEFAULT '', gender VARCHAR(1) DEFAULT '0', face_image VARCHAR(200) DEFAULT '',
  face_status VARCHAR(1) DEFAULT '0', PRIMARY KEY (apt_code, uuid));
-- reservations, membership purchases (kind M) and guest-room stays (kind G); kind S slot, O older screens;
-- status 0 awaiting payment, 1 reserved / in use, 9 cancelled; dates yyyyMMdd, time HHmmHHmm
CREATE TABLE community_reservation (reservation_id INT AUTO_INCREMENT PRIMARY KEY, kind VARCHAR(1), apt_code VARCHAR(20),
  community_type VARCHAR(2), user_id VARCHAR(50), uuid VARCHAR(50) DEFAULT '', dong VARCHAR(10) DEFAULT '',
  ho VARCHAR(10) DEFAULT '', user_name VARCHAR(50) DEFAULT '', reservation_user_name VARCHAR(50) DEFAULT '',
  phone VARCHAR(20) DEFAULT '', place VARCHAR(50) DEFAULT '', res_date VARCHAR(8) DEFAULT '', end_date VARCHAR(8) DEFAULT '',
  time VARCHAR(8) DEFAULT '', people VARCHAR(3) DEFAULT '', price INT DEFAULT 0, membership_id VARCHAR(10) DEFAULT '',
  option_ids VARCHAR(100) DEFAULT '', seat VARCHAR(20) DEFAULT '', gender VARCHAR(1) DEFAULT '',
  status VARCHAR(1) DEFAULT '1', payment_id VARCHAR(30) DEFAULT '', reg_date VARCHAR(14));
-- doors of the center (the admin's lock screen)
CREATE TABLE community_door (apt_code VARCHAR(20), name VARCHAR(50), community_type VARCHAR(2), locked VARCHAR(1) DEFAULT '1');
-- the center's manual page and whether entry needs a registered face
CREATE TABLE community_apt (apt_code VARCHAR(20) PRIMARY KEY, security VARCHAR(1) DEFAULT '0', manual_url VARCHAR(300) DEFAULT '',
  office_call VARCHAR(20) DEFAULT '', cafeteria_limit INT DEFAULT 10);

-- cafeteria; menu status 0 on sale, 1 sold out; order id "<apt>_<yyyyMMdd>_<no>", status 0 waiting, 1 picked up, 9 cancelled
CREATE TABLE cafeteria_category (category_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), name VARCHAR(50), sort INT DEFAULT 0);
CREATE TABLE cafeteria_menu (menu_id INT AUTO_INCREMENT PRIMARY KEY, category_id INT, apt_code VARCHAR(20),
  status VARCHAR(1) DEFAULT '0', name VARCHAR(100), price INT, image VARCHAR(200) DEFAULT '',
  thumbnail VARCHAR(200) DEFAULT '', description VARCHAR(500) DEFAULT '');
CREATE SEQUENCE cafeteria_order_seq START WITH 1;
CREATE TABLE cafeteria_order (order_id VARCHAR(50) PRIMARY KEY, apt_code VARCHAR(20), user_id VARCHAR(50),
  user_name VARCHAR(50), dong VARCHAR(10), ho VARCHAR(10), phone VARCHAR(20), status VARCHAR(1) DEFAULT '0',
  order_date VARCHAR(14), pickup_date VARCHAR(14) DEFAULT '', total INT);
CREATE TABLE cafeteria_order_item (order_id VARCHAR(50), menu_id INT, name VARCHAR(100), quantity INT, price INT);
-- the notice shown before paying and the card companies the payment service leaves out
CREATE TABLE payment_notice (message VARCHAR(500) DEFAULT '', except_cards VARCHAR(200) DEFAULT '');

-- ---------------------------------------------------------------- places, coupons, ads, mall, housing fair
-- coupons: menu_id '10' place coupon, else the partner service's menu id; coupon_type (screens differ);
-- sale_type 0 amount, 1 percent; dates yyyyMMdd; state 0 live, 1 deleted
CREATE TABLE coupon (coupon_id INT AUTO_INCREMENT PRIMARY KEY, menu_id VARCHAR(2) DEFAULT '10', place_id INT DEFAULT 0,
  title VARCHAR(200) DEFAULT '', coupon_type VARCHAR(1) DEFAULT '0', sale_type VARCHAR(1) DEFAULT '0', sale_value INT DEFAULT 0,
  min_price INT DEFAULT 0, max_discount VARCHAR(10) DEFAULT '', comment VARCHAR(1000) DEFAULT '',
  coupon_condition VARCHAR(500) DEFAULT '', coupon_group VARCHAR(50) DEFAULT '', image VARCHAR(500) DEFAULT '',
  start_date VARCHAR(8), end_date VARCHAR(8), limit_count INT DEFAULT 0, only_resident VARCHAR(1) DEFAULT '0',
  state VARCHAR(1) DEFAULT '0', reg_date VARCHAR(14));
-- coupons a user holds; used 1 = used
CREATE TABLE user_coupon (user_coupon_id INT AUTO_INCREMENT PRIMARY KEY, coupon_id INT, user_id VARCHAR(50),
  receive_date VARCHAR(14), used VARCHAR(1) DEFAULT '0', used_date VARCHAR(14) DEFAULT '');

-- ---------------------------------------------------------------- smart door
-- per complex: payment menu type, regular-payment button, bluetooth for residents / visit passes,
-- face recognition ('1' on); free passes end at free_end_date; the monthly subscription item
CREATE TABLE smartdoor_apt (apt_code VARCHAR(20) PRIMARY KEY, type_payment_menu VARCHAR(1) DEFAULT '1',
  regular_button VARCHAR(1) DEFAULT '1', use_bluetooth VARCHAR(1) DEFAULT '1', use_visit_bluetooth VARCHAR(1) DEFAULT '1',
  use_face VARCHAR(1) DEFAULT '1', free_end_date VARCHAR(14) DEFAULT '99991231235959', item_id VARCHAR(20) DEFAULT '',
  item_name VARCHAR(100) DEFAULT '', price INT DEFAULT 0, payment_type VARCHAR(10) DEFAULT '', build_type VARCHAR(10) DEFAULT '');
-- beacon data of the doors (installer screens)
ALTER TABLE door ADD COLUMN major VARCHAR(10) DEFAULT '';
ALTER TABLE door ADD COLUMN minor VARCHAR(10) DEFAULT '';
ALTER TABLE door ADD COLUMN rssi VARCHAR(10) DEFAULT '-80';
ALTER TABLE door ADD COLUMN entrance VARCHAR(50) DEFAULT '';
-- faces registered at the doors (residents of a household, by name)
CREATE TABLE smartdoor_face (apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), name VARCHAR(50),
  user_id VARCHAR(50) DEFAULT '', image VARCHAR(200), reg_date VARCHAR(14), PRIMARY KEY (apt_code, dong, ho, name));
-- visit passes a resident issues; dates yyyyMMddHHmmss, dow "7" = that day only or weekday codes
CREATE TABLE smartdoor_visit (visit_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), user_id VARCHAR(50),
  dong VARCHAR(10), ho VARCHAR(10), visitor_phone VARCHAR(20), comment VARCHAR(200) DEFAULT '', start_date VARCHAR(14),
  end_date VARCHAR(14), dow VARCHAR(20) DEFAULT '', face_image VARCHAR(200) DEFAULT '', enter_date VARCHAR(14) DEFAULT '',
  reg_date VARCHAR(14));
-- monthly subscriptions: status 0 active, 1 cancel at period end, 9 cancelled
CREATE TABLE smartdoor_subscription (subscription_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), apt_code VARCHAR(20),
  dong VARCHAR(10), ho VARCHAR(10), item_id VARCHAR(20), item_name VARCHAR(100), price INT, payment_day INT,
  use_start VARCHAR(14), use_end VARCHAR(14), status VARCHAR(1) DEFAULT '0', receipt_id VARCHAR(100) DEFAULT '',
  pay_receipt_id VARCHAR(100) DEFAULT '', next_pay_date VARCHAR(14), reg_date VARCHAR(14));
CREATE TABLE smartdoor_pay_history (pay_id INT AUTO_INCREMENT PRIMARY KEY, subscription_id INT, user_id VARCHAR(50),
  apt_code VARCHAR(20), dong VARCHAR(10), ho VARCHAR(10), pay_date VARCHAR(14), price INT, method VARCHAR(20) DEFAULT '카드',
  status VARCHAR(10) DEFAULT '결제완료', cancel_code VARCHAR(10) DEFAULT '', cancel_date VARCHAR(14) DEFAULT '',
  cancel_flag VARCHAR(1) DEFAULT '0');
-- door problem reports
CREATE TABLE smartdoor_report (report_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), apt_code VARCHAR(20),
  device_setting VARCHAR(10000) DEFAULT '', door_open_log VARCHAR(10000) DEFAULT '', reg_date VARCHAR(14));
-- places (board '10'): state 0 waiting for approval, 1 approved; images "p1*p2*"; categories and
-- hashtags comma-joined; open_time HHmmHHmm
CREATE TABLE place (place_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), reg_user_id VARCHAR(50) DEFAULT '',
  name VARCHAR(100), address VARCHAR(200) DEFAULT '', address_detail VARCHAR(200) DEFAULT '', phone VARCHAR(20) DEFAULT '',
  open_time VARCHAR(8) DEFAULT '', holiday VARCHAR(100) DEFAULT '', additional VARCHAR(300) DEFAULT '',
  comment VARCHAR(2000) DEFAULT '', images VARCHAR(2000) DEFAULT '', business_num VARCHAR(20) DEFAULT '',
  url1 VARCHAR(300) DEFAULT '', url2 VARCHAR(300) DEFAULT '', url3 VARCHAR(300) DEFAULT '', hashtag VARCHAR(300) DEFAULT '',
  lat VARCHAR(20) DEFAULT '', lon VARCHAR(20) DEFAULT '', hit INT DEFAULT 0, state VARCHAR(1) DEFAULT '0',
  reg_date VARCHAR(14));
-- the category chips of places
CREATE TABLE place_item (chip_id VARCHAR(10) PRIMARY KEY, name VARCHAR(50));
-- the banner of the place list
CREATE TABLE place_banner (image VARCHAR(200));
-- ad products (banner ids the ad steps pick) with a price per 100 households for 5 days
CREATE TABLE ad_product (banner_id VARCHAR(10) PRIMARY KEY, name VARCHAR(50), unit_price INT, sort INT DEFAULT 0);
CREATE TABLE ad_contract (contract_id INT AUTO_INCREMENT PRIMARY KEY, contents VARCHAR(4000));
-- place ads: dates yyyyMMdd; apt codes "[1],[2]"; banners "M00/AC,VO"; state 0 waiting for approval,
-- 1 payment requested, 2 before posting, 3 posting, 9 ended; payment menu 94
CREATE TABLE place_ad (ad_id INT AUTO_INCREMENT PRIMARY KEY, place_id INT, start_date VARCHAR(8), end_date VARCHAR(8),
  price INT, apt_codes VARCHAR(500), ad_index VARCHAR(200), total_user INT DEFAULT 0, coupon_id VARCHAR(10) DEFAULT '',
  contract_id VARCHAR(10) DEFAULT '', url VARCHAR(300) DEFAULT '', user_id VARCHAR(50), state VARCHAR(1) DEFAULT '0',
  payment_id VARCHAR(30) DEFAULT '', reg_date VARCHAR(14));
-- the benefit mall: its pages per complex ('' = every complex), members' mall ids and terms, hits
CREATE TABLE shoppingmall (apt_code VARCHAR(20) PRIMARY KEY, allowed VARCHAR(1) DEFAULT '1', message VARCHAR(200) DEFAULT '',
  main_url VARCHAR(300), order_url VARCHAR(300), qna_url VARCHAR(300), image_url VARCHAR(300) DEFAULT '',
  categories VARCHAR(1000) DEFAULT '', client_id VARCHAR(100) DEFAULT '', blogpay_url VARCHAR(300) DEFAULT '',
  blogpay_order_url VARCHAR(300) DEFAULT '', terms_url VARCHAR(300) DEFAULT '');
CREATE TABLE shopby_user (user_id VARCHAR(50) PRIMARY KEY, uuid VARCHAR(50), agreed VARCHAR(1) DEFAULT '0');
-- kind: main, detail, order, payment
CREATE TABLE shoppingmall_hit (hit_date VARCHAR(8), kind VARCHAR(10), product_id VARCHAR(20) DEFAULT '',
  product_name VARCHAR(100) DEFAULT '');
-- housing fair (board '50'); media lines "image:/path" or "youtube:/id" joined by newlines
CREATE TABLE housingfair_category (category_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50), image VARCHAR(200) DEFAULT '');
CREATE TABLE housingfair_item (item_id INT AUTO_INCREMENT PRIMARY KEY, category_id INT, apt_code VARCHAR(20) DEFAULT '',
  title VARCHAR(200), price_text VARCHAR(100) DEFAULT '', period_text VARCHAR(100) DEFAULT '', location VARCHAR(200) DEFAULT '',
  sales VARCHAR(1) DEFAULT '1', hit INT DEFAULT 0, image VARCHAR(200) DEFAULT '', store_name VARCHAR(100) DEFAULT '',
  subject VARCHAR(200) DEFAULT '', banner_media VARCHAR(2000) DEFAULT '', detail_media VARCHAR(2000) DEFAULT '',
  open_status VARCHAR(1) DEFAULT '1', cs_phone VARCHAR(20) DEFAULT '', shop_phone VARCHAR(20) DEFAULT '',
  wd_open VARCHAR(4) DEFAULT '', wd_close VARCHAR(4) DEFAULT '', we_open VARCHAR(4) DEFAULT '', we_close VARCHAR(4) DEFAULT '',
  lunch_start VARCHAR(4) DEFAULT '', lunch_end VARCHAR(4) DEFAULT '', holiday_info VARCHAR(200) DEFAULT '');
-- partnership requests: grade 1 resident, 2 representative, 3 office; status 1 waiting, 2 done
CREATE TABLE affiliate (post_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), apt_name VARCHAR(100),
  user_grade VARCHAR(1), phone VARCHAR(20), admin_memo VARCHAR(1000) DEFAULT '', admin_nick VARCHAR(50) DEFAULT '',
  memo_date VARCHAR(14) DEFAULT '', status VARCHAR(1) DEFAULT '1', reg_date VARCHAR(14));
-- friend-recommendation event: vouchers earned (two a gift), gifts requested, gifts sent
CREATE TABLE event_voucher (user_id VARCHAR(50) PRIMARY KEY, vouchers INT DEFAULT 0, requested INT DEFAULT 0,
  completed INT DEFAULT 0);
-- business registration numbers the public registry knows: 01 active, 02 suspended, 03 closed
CREATE TABLE business_registry (business_num VARCHAR(20) PRIMARY KEY, status VARCHAR(2));
-- group purchase (servlet grouppurchase/*); replies are board 'GP'
CREATE TABLE gp_post (post_id INT AUTO_INCREMENT PRIMARY KEY, apt_code VARCHAR(20), subject VARCHAR(200),
  contents VARCHAR(4000) DEFAULT '', image1 VARCHAR(200) DEFAULT '', image2 VARCHAR(200) DEFAULT '',
  image3 VARCHAR(200) DEFAULT '', image4 VARCHAR(200) DEFAULT '', image5 VARCHAR(200) DEFAULT '',
  start_date VARCHAR(14), end_date VARCHAR(14), max_quantity VARCHAR(10) DEFAULT '', price VARCHAR(50) DEFAULT '',
  seller_name VARCHAR(50) DEFAULT '', seller_phone VARCHAR(20) DEFAULT '', seller_email VARCHAR(100) DEFAULT '',
  reg_date VARCHAR(14));
CREATE TABLE gp_pick (post_id INT, user_id VARCHAR(50), quantity INT, comment VARCHAR(500) DEFAULT '', pick_date VARCHAR(14),
  PRIMARY KEY (post_id, user_id));

-- ---------------------------------------------------------------- partner services
-- the partner company of each service (menu 41 laundry, 42 pet care, 43 car wash, 44 clothes pickup,
-- 45 house repair, 46 furniture care, 47 plumbing, 48 cleaning, 51 furniture repair, 81 dog grooming)
CREATE TABLE partner_company (menu_id VARCHAR(2) PRIMARY KEY, company_id VARCHAR(20), name VARCHAR(100),
  phone VARCHAR(20) DEFAULT '', image VARCHAR(200) DEFAULT '', title VARCHAR(100) DEFAULT '',
  notice VARCHAR(1000) DEFAULT '', alert_message VARCHAR(500) DEFAULT '', price_list VARCHAR(300) DEFAULT '',
  min_days INT DEFAULT 1, max_days INT DEFAULT 30, cancel_notice VARCHAR(500) DEFAULT '취소하시겠습니까?');
-- the address (and its area code) of each complex, and the areas a service reaches
CREATE TABLE apt_area (apt_code VARCHAR(20) PRIMARY KEY, address VARCHAR(200), address_code VARCHAR(20));
CREATE TABLE partner_area (menu_id VARCHAR(2), address_code VARCHAR(20), PRIMARY KEY (menu_id, address_code));
-- reservations of every partner service: state 10 received, 11 consulted, 20 waiting for payment,
-- 30 confirmed, 90 done, 99 cancelled (laundry: 1 ordered, 2 accepted, 3 picked up, 4 inspected,
-- 5 washed, 9 done, 99 cancelled); dates yyyyMMdd, times HHmm; details of a service in extra_data
CREATE TABLE partner_reservation (reservation_id INT AUTO_INCREMENT PRIMARY KEY, menu_id VARCHAR(2), user_id VARCHAR(50),
  apt_code VARCHAR(20) DEFAULT '', dong VARCHAR(10) DEFAULT '', ho VARCHAR(10) DEFAULT '', user_name VARCHAR(50) DEFAULT '',
  phone VARCHAR(20) DEFAULT '', address VARCHAR(300) DEFAULT '', address_detail VARCHAR(300) DEFAULT '',
  address_code VARCHAR(20) DEFAULT '', lat VARCHAR(20) DEFAULT '', lon VARCHAR(20) DEFAULT '', item VARCHAR(1000) DEFAULT '',
  request VARCHAR(2000) DEFAULT '', images VARCHAR(2000) DEFAULT '', state VARCHAR(2) DEFAULT '10',
  service_date VARCHAR(14) DEFAULT '', service_time VARCHAR(20) DEFAULT '', total_price INT DEFAULT 0,
  discount_price INT DEFAULT 0, cancel_price INT DEFAULT 0, payment_id VARCHAR(30) DEFAULT '', notice VARCHAR(1000) DEFAULT '',
  extra_data VARCHAR(4000) DEFAULT '', consultation VARCHAR(2000) DEFAULT '', reviewed VARCHAR(1) DEFAULT '0',
  cancel_category VARCHAR(50) DEFAULT '', cancel_reason VARCHAR(500) DEFAULT '', entrance VARCHAR(50) DEFAULT '',
  delivery_date VARCHAR(14) DEFAULT '', inspection_message VARCHAR(1000) DEFAULT '', reg_date VARCHAR(14));
CREATE TABLE partner_review (review_id INT AUTO_INCREMENT PRIMARY KEY, menu_id VARCHAR(2), order_id VARCHAR(20),
  user_id VARCHAR(50), rating VARCHAR(5), comment VARCHAR(2000) DEFAULT '', images VARCHAR(2000) DEFAULT '',
  answer VARCHAR(2000) DEFAULT '', answer_user VARCHAR(50) DEFAULT '', answer_date VARCHAR(14) DEFAULT '',
  extra_data VARCHAR(500) DEFAULT '', reg_date VARCHAR(14));
CREATE TABLE partner_question (question_id INT AUTO_INCREMENT PRIMARY KEY, menu_id VARCHAR(2), order_id VARCHAR(20) DEFAULT '',
  user_id VARCHAR(50), question_type VARCHAR(10) DEFAULT '', comment VARCHAR(2000), images VARCHAR(2000) DEFAULT '',
  secret VARCHAR(1) DEFAULT '0', answer VARCHAR(2000) DEFAULT '', answer_user VARCHAR(50) DEFAULT '',
  answer_date VARCHAR(14) DEFAULT '', extra_data VARCHAR(500) DEFAULT '', reg_date VARCHAR(14));
-- service funnel hits (depth = GlobalVar.HitDepth step)
CREATE TABLE partner_hit (menu_id VARCHAR(2), user_id VARCHAR(50) DEFAULT '', apt_code VARCHAR(20) DEFAULT '',
  depth INT, access_path VARCHAR(10) DEFAULT '', reg_date VARCHAR(14));
-- pet care (pefam): pets (type 0 dog, 1 cat; dog flags = 16 "0"/"1" characters), orders, daily care reports
CREATE TABLE pet (pet_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), pet_type VARCHAR(1), name VARCHAR(50),
  img VARCHAR(200) DEFAULT '', birthday VARCHAR(8) DEFAULT '', breed VARCHAR(50) DEFAULT '', gender VARCHAR(1) DEFAULT '0',
  size VARCHAR(1) DEFAULT '0', weight VARCHAR(10) DEFAULT '0', description VARCHAR(1000) DEFAULT '',
  flags VARCHAR(16) DEFAULT '0000000000000000', neutralized VARCHAR(1) DEFAULT '0', vaccination VARCHAR(1) DEFAULT '0',
  attack VARCHAR(1) DEFAULT '0', personality VARCHAR(1) DEFAULT '0', taste VARCHAR(1) DEFAULT '0',
  self_catering VARCHAR(1) DEFAULT '0', disease VARCHAR(1) DEFAULT '0', drug VARCHAR(1) DEFAULT '0',
  feed VARCHAR(50) DEFAULT '', reg_date VARCHAR(14));
CREATE TABLE pet_breed (pet_type VARCHAR(1), name VARCHAR(50));
-- price of a visit of time_count hours
CREATE TABLE pet_price (pet_type VARCHAR(1), time_count INT, price_type INT DEFAULT 0, price INT);
-- an order (payment menu 42) becomes a reservation (state REQUEST, READY, ACCEPTED, STARTED, FINISH,
-- REVIEW, REJECTED, CANCELED, THROWN, REFUND) once paid; dates "yyyyMMdd-yyyyMMdd"; pet ids "1-2"
CREATE TABLE pet_order (order_id INT AUTO_INCREMENT PRIMARY KEY, reservation_id VARCHAR(20) DEFAULT '', pet_type VARCHAR(1),
  user_id VARCHAR(50), user_name VARCHAR(50) DEFAULT '', phone VARCHAR(20) DEFAULT '', address VARCHAR(300) DEFAULT '',
  address_detail VARCHAR(300) DEFAULT '', date_list VARCHAR(500), start_time VARCHAR(4), time_count INT, cost INT,
  state VARCHAR(10) DEFAULT 'REQUEST', pmt_state VARCHAR(10) DEFAULT '', requirement VARCHAR(1000) DEFAULT '',
  pet_ids VARCHAR(100) DEFAULT '', options VARCHAR(100) DEFAULT '', receipt_id VARCHAR(100) DEFAULT '',
  sitter_id VARCHAR(50) DEFAULT '', sitter_name VARCHAR(50) DEFAULT '', sitter_img VARCHAR(200) DEFAULT '',
  reviewed VARCHAR(1) DEFAULT '0', cancel_reason VARCHAR(500) DEFAULT '', reg_date VARCHAR(14));
CREATE SEQUENCE pet_reservation_seq START WITH 6000;
CREATE TABLE pet_report (report_id INT AUTO_INCREMENT PRIMARY KEY, reservation_id VARCHAR(20), do_date VARCHAR(8));
CREATE TABLE pet_check (check_id INT AUTO_INCREMENT PRIMARY KEY, report_id INT, checked VARCHAR(1) DEFAULT '0',
  check_date VARCHAR(14) DEFAULT '', img VARCHAR(200) DEFAULT '', item_name VARCHAR(100), memo VARCHAR(500) DEFAULT '',
  sort INT DEFAULT 0);
ALTER TABLE partner_company ADD COLUMN noshow_price INT DEFAULT 0;
ALTER TABLE partner_company ADD COLUMN pre_payment INT DEFAULT 0;
ALTER TABLE partner_company ADD COLUMN agreement VARCHAR(1000) DEFAULT '';
-- the service pages' settings: summary notice image and terms page, visit hours and surcharges
ALTER TABLE partner_company ADD COLUMN notice_image VARCHAR(200) DEFAULT '';
ALTER TABLE partner_company ADD COLUMN terms_url VARCHAR(300) DEFAULT '';
ALTER TABLE partner_company ADD COLUMN open_time VARCHAR(4) DEFAULT '0900';
ALTER TABLE partner_company ADD COLUMN close_time VARCHAR(4) DEFAULT '1800';
ALTER TABLE partner_company ADD COLUMN interval_min INT DEFAULT 60;
ALTER TABLE partner_company ADD COLUMN holiday_surcharge INT DEFAULT 5000;
ALTER TABLE partner_company ADD COLUMN night_surcharge INT DEFAULT 10000;
-- first and last bookable day (days from today) per repairer gender ('0' any, '1' female)
CREATE TABLE partner_minmax (menu_id VARCHAR(2), gender VARCHAR(1), min_days INT, max_days INT);
-- what a service offers: plumbing kinds, cleaning kinds (price per pyeong; sort 0 = balcony extra),
-- notice lines (kind 'noti'), surcharged visit times (kind 'night', name HHmm)
CREATE TABLE partner_item (menu_id VARCHAR(2), kind VARCHAR(10), name VARCHAR(200), price INT DEFAULT 0, sort INT DEFAULT 0);
-- dog grooming: breeds (special 1 = surcharge), care items by weight, my dogs
CREATE TABLE dog_breed (breed_id INT PRIMARY KEY, name VARCHAR(50), special INT DEFAULT 0);
-- type 0 care, 2 option, 1 mandatory special-dog fee, 4 optional special-dog fee
CREATE TABLE dog_care_item (item_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(100), price INT, item_type INT DEFAULT 0,
  comment VARCHAR(300) DEFAULT '', image VARCHAR(200) DEFAULT '', min_weight DOUBLE DEFAULT 0, max_weight DOUBLE DEFAULT 99,
  special_only INT DEFAULT 0);
CREATE TABLE dog (dog_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), name VARCHAR(50), breed_id VARCHAR(10),
  breed_name VARCHAR(50), weight VARCHAR(10), gender VARCHAR(1), birthday VARCHAR(8), img VARCHAR(200) DEFAULT '',
  note VARCHAR(500) DEFAULT '');
-- car wash: car models (product = size and type), registered cars, services per product, addresses
CREATE TABLE car_model (model_id INT AUTO_INCREMENT PRIMARY KEY, brand VARCHAR(50), model VARCHAR(50), car_size VARCHAR(10),
  car_type VARCHAR(10), product_id VARCHAR(10));
CREATE TABLE carwash_car (car_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), car_number VARCHAR(20),
  product_id VARCHAR(10), brand VARCHAR(50), model VARCHAR(50), car_size VARCHAR(10) DEFAULT '', car_type VARCHAR(10) DEFAULT '',
  color VARCHAR(20) DEFAULT '', manufacture_year VARCHAR(4) DEFAULT '');
CREATE TABLE carwash_service (service_id INT PRIMARY KEY, product_id VARCHAR(10), group_id VARCHAR(10), group_name VARCHAR(50),
  name VARCHAR(100), price INT, parent_id VARCHAR(10) DEFAULT '');
CREATE TABLE carwash_address (address_id INT AUTO_INCREMENT PRIMARY KEY, user_id VARCHAR(50), address VARCHAR(300),
  address_detail VARCHAR(300) DEFAULT '', key_location VARCHAR(200) DEFAULT '', address_code VARCHAR(20) DEFAULT '');
-- the older car-wash screens: passes, complexes where it runs (state 1 open, 2 requested), open requests
CREATE TABLE carwash_ticket (ticket_id INT PRIMARY KEY, name VARCHAR(100), ticket_type VARCHAR(20), description VARCHAR(300),
  use_duration INT, discount_rate INT, price INT, need_code BOOLEAN DEFAULT FALSE);
CREATE TABLE carwash_residence (apt_code VARCHAR(20) PRIMARY KEY, state VARCHAR(1));
CREATE TABLE carwash_open_request (user_id VARCHAR(50), apt_code VARCHAR(20), apt_name VARCHAR(100), phone VARCHAR(20),
  frequency VARCHAR(50), product_type VARCHAR(50), reg_date VARCHAR(14));
-- used-clothes pickups (the partner's own form takes the request; pickups arrive from the partner)
-- (times as the partner sends them: yyyy-MM-dd HH:mm:ss)
CREATE TABLE recl_pickup (pickup_id INT AUTO_INCREMENT PRIMARY KEY, phone VARCHAR(20), status VARCHAR(20),
  registered_at VARCHAR(19), pickup_at VARCHAR(19) DEFAULT '', arrived_at VARCHAR(19) DEFAULT '',
  examination_at VARCHAR(19) DEFAULT '', deposit_at VARCHAR(19) DEFAULT '', gross_weight INT DEFAULT 0,
  premium_weight INT DEFAULT 0, clothes_count VARCHAR(10) DEFAULT '', bank_name VARCHAR(50) DEFAULT '',
  account_number VARCHAR(50) DEFAULT '', account_owner VARCHAR(50) DEFAULT '', address VARCHAR(300) DEFAULT '',
  address_detail VARCHAR(300) DEFAULT '', reviewed INT DEFAULT 0);

-- ---------------------------------------------------------------- partner services, part 1
-- the laundry (partner id) an order went to; a laundry order's extra_data is its inspection payment
ALTER TABLE partner_reservation ADD COLUMN company_id VARCHAR(20) DEFAULT '';
-- pet care visits start at "HH:mm"; time_count counts 30 minutes
ALTER TABLE pet_order ALTER COLUMN start_time SET DATA TYPE VARCHAR(5);
