-- apt_carwash.jsp: the older car-wash screens (menu 43; passes bought for a car). JSON replies are
-- one cell, built from the stored rows.

-- [{"name": brand, "car_models": [{"id", "name", "type", "size"}]}]
@op car_manufacturers_with_car_models
SELECT '[' || COALESCE(LISTAGG(b.js, ',') WITHIN GROUP (ORDER BY b.brand), '') || ']'
FROM (SELECT brand, '{"name":"' || brand || '","car_models":[' || LISTAGG('{"id":"' || model_id || '","name":"' || model
    || '","type":"' || car_type || '","size":"' || car_size || '"}', ',') WITHIN GROUP (ORDER BY model_id) || ']}' AS js
  FROM car_model GROUP BY brand) b;

-- the passes: [{"id", "name", "type", "description": [{"content", "img_id"}], "use_duration", "discount_rate",
-- "calculated_price", "need_entrance_access_code"}]
@op ticket_products
SELECT '[' || COALESCE(LISTAGG('{"id":"' || ticket_id || '","name":"' || name || '","type":"' || ticket_type
  || '","description":[{"content":"' || description || '","img_id":""}],"use_duration":' || use_duration
  || ',"discount_rate":' || discount_rate || ',"calculated_price":' || price || ',"need_entrance_access_code":'
  || CASE WHEN need_code THEN 'true' ELSE 'false' END || '}', ',') WITHIN GROUP (ORDER BY ticket_id), '') || ']'
FROM carwash_ticket;

-- {"cars": [{"id", "car_no", "car_model_id", "model_name", "manufacturer_name", "type", "size", "color",
-- "manufacture_year"}]}; '' when I have no car
@op select_user_cars
SELECT CASE WHEN COUNT(*) = 0 THEN '' ELSE '{"cars":[' || LISTAGG('{"id":"' || c.car_id || '","car_no":"' || c.car_number
  || '","car_model_id":"' || COALESCE(CAST(m.model_id AS VARCHAR), '') || '","model_name":"' || c.model
  || '","manufacturer_name":"' || c.brand || '","type":"' || c.car_type || '","size":"' || c.car_size || '","color":"'
  || c.color || '","manufacture_year":"' || c.manufacture_year || '"}', ',') WITHIN GROUP (ORDER BY c.car_id) || ']}' END
FROM carwash_car c LEFT JOIN car_model m ON m.brand = c.brand AND m.model = c.model WHERE c.user_id = :UserId;

-- picture, agreement page
@op select_summary_info
SELECT notice_image, terms_url FROM partner_company WHERE menu_id = '43';

-- a pass for a car (the car is registered the first time): "1", order id, payment id
@op insert_carwash_info
INSERT INTO carwash_car (user_id, car_number, product_id, brand, model, car_size, car_type, color, manufacture_year)
SELECT :UserId, :CarNo, COALESCE((SELECT product_id FROM car_model WHERE CAST(model_id AS VARCHAR) = :CarModelId), ''),
  COALESCE(:ManufacturerName, ''), COALESCE(:ModelName, ''), COALESCE(:Size, ''), COALESCE(:Type, ''), COALESCE(:Color, ''),
  COALESCE(:ManufactureYear, '')
WHERE :IsFirstRegistration = '0' AND NOT EXISTS (SELECT 1 FROM carwash_car WHERE user_id = :UserId AND car_number = :CarNo);
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, item, entrance, extra_data, total_price, state, reg_date)
  VALUES ('43', :UserId, :AptCode, COALESCE(:Dong, ''), COALESCE(:Ho, ''), :Name, :Phone, COALESCE(:AptName, ''),
    COALESCE((SELECT name FROM carwash_ticket WHERE CAST(ticket_id AS VARCHAR) = :TicketProductId), ''),
    COALESCE(:EntranceAccessCode, ''), :CarNo, @price, '20', D14(0))));
SET @pid = '43' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, '43', CAST(@rid AS VARCHAR), :UserId, :AptCode, '세차 이용권', name || '*' || @price || '*+', @price, D14(0)
FROM carwash_ticket WHERE CAST(ticket_id AS VARCHAR) = :TicketProductId;
UPDATE partner_reservation SET payment_id = @pid WHERE reservation_id = @rid;
SELECT '1', @rid, @pid;

-- "1" runs in the complex, "2" asked for, else "0"
@op partner_residences_get
SELECT COALESCE((SELECT state FROM carwash_residence WHERE apt_code = :AptCode),
  CASE WHEN EXISTS (SELECT 1 FROM carwash_open_request WHERE apt_code = :AptCode) THEN '2' ELSE '0' END);

@op open_request
INSERT INTO carwash_open_request VALUES (:UserId, :AptCode, COALESCE(:AptName, ''), COALESCE(:Phone, ''),
  COALESCE(:CarWashFrequency, ''), COALESCE(:PreferredProductType, ''), D14(0));

-- the member's id at the car-wash partner
@op select_uuid
SELECT COALESCE((SELECT uuid FROM shopby_user WHERE user_id = :UserId), :UserId);

-- "1", the reservation of the partner's order id
@op select_reservation_id
SELECT '1', reservation_id FROM partner_reservation WHERE menu_id = '43' AND CAST(reservation_id AS VARCHAR) = :ExternalOrderId;

@op insert_review
INSERT INTO partner_review (menu_id, order_id, user_id, rating, comment, images, extra_data, reg_date)
VALUES (COALESCE(:MenuId, '43'), :ExternalOrderId, :UserId, :Rating, COALESCE(:ReviewComment, ''), COALESCE(:ReviewImage, ''),
  COALESCE(:TicketId, ''), D14(0));
UPDATE partner_reservation SET reviewed = '1' WHERE CAST(reservation_id AS VARCHAR) = :ExternalOrderId AND menu_id = '43';
SELECT '1';
