-- apt_event.jsp: the friend-recommendation event (gift vouchers)

-- vouchers held, requested, sent
@op select_event_request_info
SELECT COALESCE(MAX(vouchers), 0), COALESCE(MAX(requested), 0), COALESCE(MAX(completed), 0) FROM event_voucher
WHERE user_id = :UserId;

-- trade one voucher for a gift: "1" requested, "0" no voucher
@op insert_request_event_giftcon
UPDATE event_voucher SET vouchers = vouchers - 1, requested = requested + 1 WHERE user_id = :UserId AND vouchers > 0;
