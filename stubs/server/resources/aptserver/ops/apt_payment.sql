-- apt_payment.jsp: payments of every service (table payment; the id starts with the 2-digit menu id).
-- The payment service stand-in answers unpaid; a payment turns paid only through
-- select_payment_verification (or the zero-price path), and then its order is marked paid.

-- price, items ("name*price*+"), coupon usable, price the coupon applies to
@op select_payment_item
SELECT price, items, coupon_usable, price FROM payment WHERE payment_id = :PaymentId AND status = '0';

-- notice shown before the payment service opens, card companies to leave out (comma-joined)
@op noti_payment_msg
SELECT message, except_cards FROM payment_notice;

-- after the payment service's onDone: "1" when the unpaid payment exists and price - coupon = PayPrice
@op select_payment_verification
SET @ok = (SELECT COUNT(*) FROM payment WHERE payment_id = :PaymentID AND status = '0'
  AND price - CAST(COALESCE(NULLIF(CAST(:CouponPrice AS VARCHAR), ''), '0') AS INT) = CAST(COALESCE(NULLIF(CAST(:PayPrice AS VARCHAR), ''), '-1') AS INT));
UPDATE payment SET status = '1', receipt_id = COALESCE(:PayReceiptID, ''), receipt_url = COALESCE(:ReceiptUrl, ''),
  paid_date = COALESCE(:PurchasedDate, ''), coupon_id = COALESCE(:CouponId, ''),
  coupon_price = CAST(COALESCE(NULLIF(CAST(:CouponPrice AS VARCHAR), ''), '0') AS INT)
WHERE payment_id = :PaymentID AND @ok = 1;
UPDATE user_coupon SET used = '1', used_date = D14(0) WHERE @ok = 1 AND CAST(user_coupon_id AS VARCHAR) = :CouponId;
UPDATE community_reservation SET status = '1' WHERE @ok = 1 AND payment_id = :PaymentID AND status = '0';
UPDATE place_ad SET state = '2' WHERE @ok = 1 AND payment_id = :PaymentID AND state = '1';
SELECT CASE WHEN @ok = 1 THEN '1' ELSE '0' END, CASE WHEN @ok = 1 THEN '결제가 완료되었습니다.' ELSE '결제 정보가 맞지 않습니다.' END;

-- the coupon covers the whole price: "1" paid
@op select_payment_verification_zero_price
SET @ok = (SELECT COUNT(*) FROM payment WHERE payment_id = :PaymentId AND status = '0'
  AND price <= CAST(COALESCE(NULLIF(CAST(:CouponPrice AS VARCHAR), ''), '0') AS INT));
UPDATE payment SET status = '1', paid_date = D14(0), coupon_id = COALESCE(:CouponId, ''),
  coupon_price = price WHERE payment_id = :PaymentId AND @ok = 1;
UPDATE user_coupon SET used = '1', used_date = D14(0) WHERE @ok = 1 AND CAST(user_coupon_id AS VARCHAR) = :CouponId;
UPDATE community_reservation SET status = '1' WHERE @ok = 1 AND payment_id = :PaymentId AND status = '0';
UPDATE place_ad SET state = '2' WHERE @ok = 1 AND payment_id = :PaymentId AND state = '1';
SELECT CASE WHEN @ok = 1 THEN '1' ELSE '0' END;

-- an unpaid payment given up
@op delete_payment
DELETE FROM payment WHERE payment_id = :PaymentId AND status = '0';

-- ---------------------------------------------------------------- partner services (partner_reservation)

-- before cancelling: notice, amount paid that would be refunded
@op select_partner_payment_cancel_noti
SELECT COALESCE(c.cancel_notice, '취소하시겠습니까?'), COALESCE((SELECT SUM(p.price - p.coupon_price - p.cancel_price) FROM payment p
  WHERE p.order_id = CAST(r.reservation_id AS VARCHAR) AND p.menu_id = r.menu_id AND p.status = '1'), 0)
FROM partner_reservation r LEFT JOIN partner_company c ON c.menu_id = r.menu_id WHERE r.reservation_id = :ReservationId;

-- refund a paid payment of the reservation (PaymentId with the amount CancelPrice; no PaymentId: all
-- its paid payments, CancelPrice being what the cancel notice offered): "1" (also when nothing was
-- paid), "0" no such reservation
@op update_partner_payment_refund
SET @pid = COALESCE(NULLIF(:PaymentId, 'null'), '');
SET @amount = CAST(COALESCE(NULLIF(REGEXP_REPLACE(COALESCE(:CancelPrice, ''), '[^0-9]', ''), ''), '0') AS INT);
UPDATE payment SET status = '9', cancel_price = CASE WHEN @pid = '' THEN price - coupon_price ELSE @amount END
WHERE order_id = :ReservationId AND menu_id = :MenuId AND status = '1' AND @pid IN ('', payment_id);
UPDATE partner_reservation SET cancel_price = cancel_price + @amount WHERE reservation_id = :ReservationId AND menu_id = :MenuId;
SELECT CASE WHEN EXISTS (SELECT 1 FROM partner_reservation WHERE CAST(reservation_id AS VARCHAR) = :ReservationId
  AND menu_id = :MenuId) THEN '1' ELSE '0' END;

-- cancel the reservation (state 99; unpaid payments go): "1" done, "0" not found
@op update_partner_payment_cancel
DELETE FROM payment WHERE order_id = :ReservationId AND menu_id = :MenuId AND status = '0';
UPDATE partner_reservation SET state = '99', cancel_category = COALESCE(:CancelCategory, ''),
  cancel_reason = COALESCE(:CancelReson, '') WHERE reservation_id = :ReservationId AND menu_id = :MenuId;

-- the smart-door screen's debug button cancels this paid payment: "1"
@op update_payment_cancel_dogbeauty
UPDATE payment SET status = '9', cancel_price = price WHERE payment_id = :PaymentID AND status = '1';

-- pet care: refund cancelPrice of the order's payment: "1", "0" nothing to refund
@op update_payment_cancel_pefam_dog
UPDATE payment SET status = '9', cancel_price = CAST(COALESCE(NULLIF(CAST(:cancelPrice AS VARCHAR), ''), '0') AS INT)
WHERE order_id = :orderId AND menu_id = '42' AND status = '1';

-- amount a cancellation keeps for the partner
@op select_partner_noshow_price
SELECT COALESCE(MAX(noshow_price), 0) FROM partner_company WHERE menu_id = :MenuId;

-- paid payments of a reservation: id, amount, title
@op select_refund_list
SELECT payment_id, price - coupon_price, title FROM payment WHERE order_id = :ReservationId AND menu_id = :MenuId
  AND status = '1' ORDER BY reg_date;
