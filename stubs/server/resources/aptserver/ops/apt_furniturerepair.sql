-- apt_furniturerepair.jsp: furniture repair (menu 51), a consultation: no payment until the partner quotes

-- "1", order id, payment id ('')
@op insert_reservation_furniturerepair
SELECT '1', reservation_id, '' FROM FINAL TABLE (INSERT INTO partner_reservation (menu_id, user_id, apt_code, dong, ho,
  user_name, phone, address, address_detail, address_code, item, request, images, extra_data, state, reg_date)
  SELECT '51', :UserId, :AptCode, COALESCE(a.dong, ''), COALESCE(a.ho, ''), :Name, :Phone, :Address, COALESCE(:AddressDetail, ''),
    COALESCE((SELECT address_code FROM apt_area WHERE apt_code = :AptCode), ''), '가구수리 상담', COALESCE(:Request, ''),
    COALESCE(:Image, ''), COALESCE(:ExtraData, ''), '10', D14(0)
  FROM (VALUES 1) v LEFT JOIN account a ON a.user_id = :UserId AND a.apt_code = :AptCode);

@op select_available_address
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_area WHERE menu_id = '51' AND address_code = :AddressCode) THEN '1' ELSE '-1' END;

-- first, last bookable day (days from today)
@op select_minmaxdate
SELECT min_days FROM partner_minmax WHERE menu_id = '51' AND gender = COALESCE(:RepairerGender, '0');
SELECT max_days FROM partner_minmax WHERE menu_id = '51' AND gender = COALESCE(:RepairerGender, '0');

@op select_summary
SELECT notice_image, terms_url FROM partner_company WHERE menu_id = '51';
