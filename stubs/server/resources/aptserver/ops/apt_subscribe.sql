-- apt_subscribe.jsp: the smart door's monthly subscription (after the payment service's onDone)

-- "1", message
@op insert_subscribe_smartdoor
INSERT INTO smartdoor_subscription (user_id, apt_code, dong, ho, item_id, item_name, price, payment_day, use_start,
  use_end, receipt_id, pay_receipt_id, next_pay_date, reg_date)
VALUES (:UserID, :AptCode, :Dong, :Ho, :ItemID, :ItemName, CAST(COALESCE(NULLIF(CAST(:PayPrice AS VARCHAR), ''), '0') AS INT),
  CAST(:PaymentDay AS INT), :UseStart, :UseEnd, COALESCE(:ReceiptID, ''), COALESCE(:PayReceiptID, ''),
  SUBSTRING(:UseEnd, 1, 8) || '235959', D14(0));
INSERT INTO smartdoor_pay_history (subscription_id, user_id, apt_code, dong, ho, pay_date, price)
SELECT MAX(subscription_id), :UserID, :AptCode, :Dong, :Ho, D14(0), CAST(COALESCE(NULLIF(CAST(:PayPrice AS VARCHAR), ''), '0') AS INT)
FROM smartdoor_subscription WHERE user_id = :UserID;
UPDATE account SET smartdoor_yn = '1', smartdoor_start = CASE WHEN smartdoor_start = '' THEN D14(0) ELSE smartdoor_start END
WHERE user_id = :UserID AND apt_code = :AptCode;
SELECT '1', '정기결제가 등록되었습니다.';

-- CancelTime "1" at the period's end, "2" now (refund CancelPrice): "1", CancelTime
@op update_subscribe_cancel_smartdoor
UPDATE smartdoor_subscription SET status = CASE WHEN :CancelTime = '2' THEN '9' ELSE '1' END
WHERE subscription_id = :SubscriptionID AND user_id = :UserID AND status IN ('0', '1');
UPDATE smartdoor_pay_history SET cancel_flag = '1', cancel_date = D14(0), cancel_code = 'C' || :CancelPrice, status = '결제취소'
WHERE :CancelTime = '2' AND pay_id = (SELECT MAX(pay_id) FROM smartdoor_pay_history WHERE subscription_id = :SubscriptionID);
SELECT CASE WHEN status = '9' AND :CancelTime = '2' OR status = '1' AND :CancelTime = '1' THEN '1' ELSE '0' END, :CancelTime
FROM smartdoor_subscription WHERE subscription_id = :SubscriptionID AND user_id = :UserID;
