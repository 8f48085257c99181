-- apt_carwash_renewal.jsp: car wash at my parking spot (menu 43): my cars, products, addresses, booking

@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '43' AND address_code = :AddressCode) THEN '1' ELSE '-1' END;

-- the address of my last car wash, its code ('' '' = none: the complex's address is used)
@op select_recent_address
SELECT COALESCE(MAX(r.address || CASE WHEN r.address_detail <> '' THEN ' ' || r.address_detail ELSE '' END), ''),
  COALESCE(MAX(r.address_code), '')
FROM (VALUES 1) v LEFT JOIN (SELECT * FROM partner_reservation WHERE menu_id = '43' AND user_id = :UserId
  ORDER BY reservation_id DESC FETCH FIRST 1 ROW ONLY) r ON 1 = 1;

-- id, number, user, product, brand, model
@op select_car_list
SELECT car_id, car_number, user_id, product_id, brand, model FROM carwash_car WHERE user_id = :UserId ORDER BY car_id;

-- a car (CarId) or a saved address (AddressId)
@op delete_car_info
DELETE FROM carwash_car WHERE CAST(car_id AS VARCHAR) = :CarId AND user_id = :UserId;
DELETE FROM carwash_address WHERE CAST(address_id AS VARCHAR) = :AddressId AND user_id = :UserId;
SELECT '1';

-- id, group id, group, name, price, parent ('' = main service)
@op select_service_info
SELECT service_id, group_id, group_name, name, price, parent_id FROM carwash_service WHERE product_id = :CarProductId
ORDER BY service_id;

@op select_brand_list
SELECT DISTINCT brand FROM car_model ORDER BY brand;

@op select_model_list
SELECT model FROM car_model WHERE brand = :BrandName ORDER BY model;

-- size, type
@op select_size_type
SELECT car_size, car_type FROM car_model WHERE brand = :BrandName AND model = :ModelName;

@op insert_car_info
INSERT INTO carwash_car (user_id, car_number, product_id, brand, model, car_size, car_type)
SELECT :UserId, :CarNumber, product_id, brand, model, car_size, car_type FROM car_model WHERE brand = :BrandName AND model = :ModelName;

-- a car not in the list, with its own size and type
@op insert_self_car_info
INSERT INTO carwash_car (user_id, car_number, product_id, brand, model, car_size, car_type)
VALUES (:UserId, :CarNumber, COALESCE((SELECT MIN(product_id) FROM car_model WHERE car_size = :Size AND car_type = :Type),
  :Size || :Type), :BrandName, :ModelName, :Size, :Type);

@op select_holidays
SELECT holiday_date FROM holiday WHERE SUBSTRING(holiday_date, 1, 4) = :Year ORDER BY holiday_date;

-- open, close (HHmm), slot minutes
@op select_available_time
SELECT open_time, close_time, interval_min FROM partner_company WHERE menu_id = '43';

-- id, address, detail, car key location, user
@op select_address_list
SELECT address_id, address, address_detail, key_location, user_id FROM carwash_address WHERE user_id = :UserId
ORDER BY address_id DESC;

-- "1", order id, payment id; the order's item is the name of the service (Item = its id); the address is
-- kept for next time
@op insert_reservation
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, address_detail, address_code, item, request, extra_data, service_date, service_time,
  total_price, state, reg_date)
  SELECT '43', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''),
    COALESCE((SELECT name FROM carwash_service WHERE CAST(service_id AS VARCHAR) = :Item), ''), COALESCE(:Request, ''),
    COALESCE(:ExtraData, ''), :Date, COALESCE(:Time, ''), @price, '20', D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode));
SET @pid = '43' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
VALUES (@pid, '43', CAST(@rid AS VARCHAR), :UserId, :AptCode, '방문 세차', COALESCE(:PaymentContent, ''), @price, D14(0));
UPDATE partner_reservation SET payment_id = @pid WHERE reservation_id = @rid;
INSERT INTO carwash_address (user_id, address, address_detail, address_code)
SELECT :UserId, :Address, COALESCE(:AddressDetail, ''), COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), '')
WHERE NOT EXISTS (SELECT 1 FROM carwash_address WHERE user_id = :UserId AND address = :Address
  AND address_detail = COALESCE(:AddressDetail, ''));
SELECT '1', @rid, @pid;

-- notice image, terms page
@op select_setting
SELECT notice_image, terms_url FROM partner_company WHERE menu_id = '43';

@op select_service_name
SELECT name FROM carwash_service WHERE CAST(service_id AS VARCHAR) = :ServiceId;
