-- apt_event.jsp: the friend-recommendation event (two vouchers earn one gift)

-- vouchers earned, gifts requested, gifts sent
@op select_event_request_info
SELECT COALESCE(MAX(vouchers), 0), COALESCE(MAX(requested), 0), COALESCE(MAX(completed), 0) FROM event_voucher
WHERE user_id = :UserId;

-- request the next gift two earned vouchers pay for: "1" requested, "0" none left
@op insert_request_event_giftcon
UPDATE event_voucher SET requested = requested + 1 WHERE user_id = :UserId AND vouchers / 2 > requested + completed;
