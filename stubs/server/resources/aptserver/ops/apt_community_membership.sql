-- apt_community_membership.jsp: memberships of a facility, bought by a resident (UUID)

-- 23 columns; has-membership "3" when the resident holds a live one, else "0"
@op get_membership
SELECT m.membership_id, m.title, m.description, m.price, m.membership_type, m.required, m.multi_select,
  m.gender_required, CASE WHEN EXISTS (SELECT 1 FROM community_reservation r WHERE r.kind = 'M'
    AND r.membership_id = CAST(m.membership_id AS VARCHAR) AND r.uuid = COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId)
    AND r.status = '1') THEN '3' ELSE '0' END,
  m.validity_from, m.validity_to, m.purchase_from, m.purchase_to,
  CASE WHEN m.purchase_max_count = 0 THEN '' ELSE CAST(m.purchase_max_count AS VARCHAR) END,
  (SELECT COUNT(*) FROM community_reservation r WHERE r.kind = 'M' AND r.membership_id = CAST(m.membership_id AS VARCHAR)
    AND r.status = '1'),
  CASE WHEN m.purchase_max_count = 0 THEN '' ELSE CAST(m.purchase_max_count - (SELECT COUNT(*) FROM community_reservation r
    WHERE r.kind = 'M' AND r.membership_id = CAST(m.membership_id AS VARCHAR) AND r.status = '1') AS VARCHAR) END,
  (SELECT COUNT(*) FROM community_reservation r WHERE r.kind = 'M' AND r.membership_id = CAST(m.membership_id AS VARCHAR)
    AND r.uuid = COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId) AND r.status = '1'),
  m.max_purchase_limit, m.cancel_available, m.validity_period, m.validity_period_unit, m.reservation_standard,
  CASE WHEN m.price > 0 THEN '1' ELSE '0' END
FROM community_membership m WHERE m.apt_code = :AptCode AND m.community_type = :CommunityType ORDER BY m.sort, m.membership_id;

-- id, title, price, gender required
@op get_membership_option
SELECT option_id, title, price, gender_required FROM community_membership_option WHERE membership_id = :MembershipId
ORDER BY option_id;

-- code, message, order id, price text, payment id ("" = nothing to pay, in use at once)
@op purchase_membership
SET @price = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:Price, ''), '[^0-9]', ''), ''), '0') AS INT);
SET @pid = CASE WHEN @price > 0 THEN '49' || LPAD(CAST(NEXT VALUE FOR payment_seq AS VARCHAR), 10, '0') ELSE '' END;
SET @title = (SELECT title FROM community_membership WHERE CAST(membership_id AS VARCHAR) = :MembershipId);
-- without dates from the screen the membership runs from today for its validity period (unit "1" months, else days)
SET @vfrom = COALESCE(NULLIF(CAST(:ValidityDateFrom AS VARCHAR), ''), FORMATDATETIME(LOCALTIMESTAMP, 'yyyyMMdd'));
SET @vto = COALESCE(NULLIF(CAST(:ValidityDateTo AS VARCHAR), ''), (SELECT FORMATDATETIME(DATEADD(DAY, -1, CASE WHEN
  validity_period_unit = '1' THEN DATEADD(MONTH, CAST(validity_period AS INT), PARSEDATETIME(@vfrom, 'yyyyMMdd'))
  ELSE DATEADD(DAY, CAST(validity_period AS INT), PARSEDATETIME(@vfrom, 'yyyyMMdd')) END), 'yyyyMMdd')
  FROM community_membership WHERE CAST(membership_id AS VARCHAR) = :MembershipId));
SET @rid = (SELECT reservation_id FROM FINAL TABLE (INSERT INTO community_reservation (kind, apt_code, community_type,
  user_id, uuid, dong, ho, user_name, reservation_user_name, phone, res_date, end_date, price, membership_id, option_ids,
  seat, gender, status, payment_id, reg_date)
  VALUES ('M', :AptCode, :CommunityType, :UserId, COALESCE(NULLIF(CAST(:UUID AS VARCHAR), ''), :UserId), :UserDong, :UserHo, :UserName,
    COALESCE(:ReservationUserName, ''), COALESCE(:UserPhoneNo, ''), @vfrom, @vto, @price, :MembershipId, COALESCE(:MembershipOption, ''), COALESCE(:Seat, ''),
    COALESCE(:Gender, ''), CASE WHEN @price > 0 THEN '0' ELSE '1' END, @pid, D14(0))));
INSERT INTO payment (payment_id, menu_id, order_id, user_id, apt_code, title, items, price, reg_date)
SELECT @pid, '49', CAST(@rid AS VARCHAR), :UserId, :AptCode, @title, @title || '*' || @price || '*+', @price, D14(0)
WHERE @pid <> '';
SELECT '1', CASE WHEN @pid = '' THEN '회원권 구매가 완료되었습니다.' ELSE @title END, @rid,
  CASE WHEN @price > 0 THEN FORMATDATETIME(LOCALTIMESTAMP, 'yyyy.MM.dd') || ' ' || @price || '원' ELSE @title END, @pid;

-- UserId carries the resident's UUID; the bookings made with the membership go too
@op cancel_membership
UPDATE community_reservation SET status = '9' WHERE kind <> 'M' AND membership_id = :MembershipId
  AND uuid = :UserId AND apt_code = :AptCode AND status IN ('0', '1');
UPDATE community_reservation SET status = '9' WHERE kind = 'M' AND membership_id = :MembershipId
  AND uuid = :UserId AND apt_code = :AptCode AND status IN ('0', '1');
