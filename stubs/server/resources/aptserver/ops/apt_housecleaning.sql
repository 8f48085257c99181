-- apt_housecleaning.jsp: home cleaning (menu 48), paid when booked

-- "1", order id, payment id
@op insert_reservation_housecleaning
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, address_detail, address_code, item, request, extra_data, total_price, state, reg_date)
  SELECT '48', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''), COALESCE(:Item, ''), COALESCE(:Request, ''),
    COALESCE(:ExtraData, ''), @price, '20', D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode));
SET @pid = '48' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0');
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
VALUES (@pid, '48', CAST(@rid AS VARCHAR), :UserId, :AptCode, '홈클리닝', COALESCE(:Item, '') || '*' || @price || '*+', @price, D14(0));
UPDATE partner_reservation SET payment_id = @pid WHERE reservation_id = @rid;
SELECT '1', @rid, @pid;

@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '48' AND address_code = :AddressCode) THEN '1' ELSE '-1' END;

-- name, price (the first row: the extra balcony; then the kinds, per pyeong)
@op select_cleaningkind
SELECT name, price FROM partner_item WHERE menu_id = '48' AND kind = 'kind' ORDER BY sort;

@op select_housecleaning_setting
SELECT notice_image, terms_url FROM partner_company WHERE menu_id = '48';
