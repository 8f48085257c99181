-- sms_send.jsp: nothing is sent; what would be sent is kept in sms_log. Reply "1" = sent.
-- The code SMS names the app as the certification screen's auto-read looks for it, then the app hash.
@op send_randomnumber
INSERT INTO sms_log (kind, receiver, body, hashkey, reg_date)
VALUES ('randomnumber', :receiver, '[빌리진아이] 인증번호 [' || :randomnumber || '] ' || COALESCE(:hashkey, ''), :hashkey, D14(0));

@op send_repassword
INSERT INTO sms_log (kind, receiver, body, reg_date)
VALUES ('repassword', :receiver, '[빌리진] 임시 비밀번호 [' || :resetpassword || ']', D14(0));

@op send_smartdoor
INSERT INTO sms_log (kind, receiver, body, reg_date) VALUES ('smartdoor', :receiver, :message, D14(0));
