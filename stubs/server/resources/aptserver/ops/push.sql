-- push.jsp: FCM registrations. Replies are counts (> 0 = success).
@op check_registpush
SELECT COUNT(*) FROM push_reg WHERE user_id = :UserId AND device_id = COALESCE(:DeviceId, '');

@op update_regid_userinfo_ex
MERGE INTO push_reg (user_id, device_id, reg_id, reg_date) KEY (user_id, device_id)
VALUES (:UserId, COALESCE(:DeviceId, ''), :RegId, D14(0));

@op deregist_push
DELETE FROM push_reg WHERE user_id = :UserId AND device_id = COALESCE(:DeviceId, '');
SELECT COUNT(*) FROM member WHERE user_id = :UserId;
