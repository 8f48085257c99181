-- apt_dogbeautycare.jsp: dog grooming at home (menu 81): my dogs, care items, booking with payment

@op delete_doginfo
DELETE FROM dog WHERE user_id = :UserId AND dog_id = :DogId;

@op insert_doginfo
INSERT INTO dog (user_id, name, breed_id, breed_name, weight, gender, birthday, img, note)
VALUES (:UserId, :Name, :BreedId, :BreedName, :Weight, :Gender, COALESCE(:BirthDay, ''), COALESCE(:Img, ''), COALESCE(:Note, ''));

@op update_doginfo
UPDATE dog SET name = :Name, breed_id = :BreedId, breed_name = :BreedName, weight = :Weight, gender = :Gender,
  birthday = COALESCE(:BirthDay, ''), img = COALESCE(:Img, ''), note = COALESCE(:Note, '')
WHERE dog_id = :DogId AND user_id = :UserId;

-- "1", order id, payment id (PaymentContent "name*price*+" is what is paid for)
@op insert_reservation_dogbeautycare
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, address_detail, address_code, item, request, extra_data, service_date, service_time,
  total_price, state, reg_date)
  SELECT '81', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''), COALESCE(:Item, ''), COALESCE(:Request, ''),
    COALESCE(:ExtraData, ''), :Date, COALESCE(:Time, ''), @price, '20', D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode));
SET @pid = '81' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
VALUES (@pid, '81', CAST(@rid AS VARCHAR), :UserId, :AptCode, '방문 반려견 미용', COALESCE(:PaymentContent, ''), @price, D14(0));
UPDATE partner_reservation SET payment_id = @pid WHERE reservation_id = @rid;
SELECT '1', @rid, @pid;

@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '81' AND address_code = :AddressCode) THEN '1' ELSE '-1' END;

-- id, name, special (1 = surcharge)
@op select_breed
SELECT breed_id, name, special FROM dog_breed ORDER BY breed_id;

-- visit times (HHmm) with the after-hours surcharge
@op select_dogbeautycare_additional_price_time_list
SELECT name FROM partner_item WHERE menu_id = '81' AND kind = 'night' ORDER BY name;

-- first, last day (days from today), open, close (HHmm), slot minutes, holiday and after-hours surcharges
@op select_dogbeautycare_company_config
SELECT min_days, max_days, open_time, close_time, interval_min, holiday_surcharge, night_surcharge FROM partner_company
WHERE menu_id = '81';

@op select_dogbeautycare_setting
SELECT notice_image, terms_url FROM partner_company WHERE menu_id = '81';

-- the care items for a dog of DogWeight kg and breed BreedId: id, name, price, type, comment, image
@op select_dogcare_item
SELECT i.item_id, i.name, i.price, i.item_type, i.comment, i.image FROM dog_care_item i
WHERE CAST(:DogWeight AS DOUBLE) >= i.min_weight AND CAST(:DogWeight AS DOUBLE) < i.max_weight
  AND (i.special_only = 0 OR EXISTS (SELECT 1 FROM dog_breed b WHERE CAST(b.breed_id AS VARCHAR) = :BreedId AND b.special = 1))
ORDER BY i.item_type, i.item_id;

-- owner, id, name, breed id, breed, weight, gender, birthday, image, note
@op select_doginfo
SELECT user_id, dog_id, name, breed_id, breed_name, weight, gender, birthday, img, note FROM dog WHERE dog_id = :DogId;

-- id, name, breed id, breed, weight, birthday, image
@op select_doginfo_listitems
SELECT dog_id, name, breed_id, breed_name, weight, birthday, img FROM dog WHERE user_id = :UserId ORDER BY dog_id;

-- bookings per user: "<id>---<count>"
@op select_reservation_count
SELECT user_id || '---' || COUNT(*) FROM partner_reservation WHERE menu_id = '81' AND state <> '99'
GROUP BY user_id ORDER BY COUNT(*) DESC, user_id;
