-- apt_csnotice.jsp: questions to Villizine (apt_flag '0') and to the complex's office (apt_flag '1').
-- status 0 waiting, 1 received, 2 answered; state '0' = deleted. Files are 'name|size|path' (FILE_ROOT).

-- mine (or all for the sysadmin, who sends no UserId): id, media, kind, question, date, status,
-- answerer, answerer nick, answer, answer date
@op select_csnotice
SELECT COUNT(*) AS REST_COUNT FROM csnotice WHERE apt_flag = '0' AND state = '1'
  AND (:UserId IS NULL OR user_id = :UserId) AND (:CSNoticeId IS NULL OR csnotice_id < :CSNoticeId);
SELECT q.csnotice_id, q.media, q.kind, q.contents, q.reg_date, q.status, q.answer_user_id, COALESCE(m.nick, ''), q.answer,
  q.answer_date
FROM csnotice q LEFT JOIN member m ON m.user_id = q.answer_user_id
WHERE q.apt_flag = '0' AND q.state = '1' AND (:UserId IS NULL OR q.user_id = :UserId)
  AND (:CSNoticeId IS NULL OR q.csnotice_id < :CSNoticeId)
ORDER BY q.csnotice_id DESC LIMIT :LimitCnt;

-- count prefix '1' = the sysadmin's opening just moved it to "received"; the asker (id, nick,
-- complex) only for the sysadmin: the screen offers answering when it is there, else deleting
@op detail_csnotice
SET @received = (SELECT CASE WHEN :SysAdmin = '1' AND status = '0' THEN '1' ELSE '0' END FROM csnotice
  WHERE csnotice_id = :CSNoticeId);
UPDATE csnotice SET status = '1' WHERE csnotice_id = :CSNoticeId AND @received = '1';
SELECT @received AS REST_COUNT;
SELECT q.csnotice_id, q.media, q.kind, q.contents, q.reg_date, CASE WHEN :SysAdmin = '1' THEN q.user_id ELSE '' END,
  q.user_nick, q.apt_code, COALESCE(t.apt_name, ''), q.status, q.answer, q.answer_user_id, q.answer_date, q.answer_file1, q.answer_file2, q.answer_file3, q.answer_file4,
  q.answer_file5, q.file1, q.file2, q.file3, q.file4, q.file5, ''
FROM csnotice q LEFT JOIN apt t ON t.apt_code = q.apt_code WHERE q.csnotice_id = :CSNoticeId;

@op insert_csnotice
INSERT INTO csnotice (apt_flag, media, kind, contents, user_id, user_nick, apt_code, reg_date, file1, file2, file3,
  file4, file5)
VALUES ('0', :QuestionMedia, :QuestionKind, :QuestionContent, :QuestionUserId, COALESCE(:QuestionUserNickName, ''),
  COALESCE(:QuestionAptCode, ''), D14(0), COALESCE(:File1, ''), COALESCE(:File2, ''), COALESCE(:File3, ''),
  COALESCE(:File4, ''), COALESCE(:File5, ''));

@op delete_csnotice
UPDATE csnotice SET state = '0' WHERE csnotice_id = :CSNoticeId AND state = '1';

@op update_answer_csnotice
UPDATE csnotice SET status = :AnswerStatus, answer = :AnswerContent, answer_user_id = COALESCE(:AnswerUserId, ''),
  answer_date = D14(0)
WHERE csnotice_id = :CSNoticeId;

-- the office tab: every question of the complex (a resident sees the open ones and their own):
-- id, kind, media, question, user, apt code, secret, status, sent, registered, answer
@op select_csnotice_apt_all
SELECT COUNT(*) AS REST_COUNT FROM csnotice WHERE apt_flag = '1' AND state = '1' AND apt_code = :AptCode
  AND (:UserId IS NULL OR secret = '0' OR user_id = :UserId) AND (:CSNoticeId IS NULL OR csnotice_id < :CSNoticeId);
SELECT csnotice_id, kind, media, contents, user_id, apt_code, secret, status, reg_date, reg_date, answer
FROM csnotice WHERE apt_flag = '1' AND state = '1' AND apt_code = :AptCode
  AND (:UserId IS NULL OR secret = '0' OR user_id = :UserId) AND (:CSNoticeId IS NULL OR csnotice_id < :CSNoticeId)
ORDER BY csnotice_id DESC LIMIT :LimitCnt;

-- "my questions" (all of the complex for the office, which sends no UserId)
@op select_csnotice_apt
SELECT COUNT(*) AS REST_COUNT FROM csnotice WHERE apt_flag = '1' AND state = '1' AND apt_code = :AptCode
  AND (:UserId IS NULL OR user_id = :UserId) AND (:CSNoticeId IS NULL OR csnotice_id < :CSNoticeId);
SELECT csnotice_id, kind, media, contents, user_id, apt_code, secret, status, reg_date, reg_date, answer
FROM csnotice WHERE apt_flag = '1' AND state = '1' AND apt_code = :AptCode
  AND (:UserId IS NULL OR user_id = :UserId) AND (:CSNoticeId IS NULL OR csnotice_id < :CSNoticeId)
ORDER BY csnotice_id DESC LIMIT :LimitCnt;

-- as detail_csnotice, but answer date before answerer and the secret flag last; prefix '1' = the
-- office's opening just moved it to "received"
@op detail_csnotice_apt
SET @received = (SELECT CASE WHEN :AptAdmin = '1' AND status = '0' THEN '1' ELSE '0' END FROM csnotice
  WHERE csnotice_id = :CSNoticeId);
UPDATE csnotice SET status = '1' WHERE csnotice_id = :CSNoticeId AND @received = '1';
SELECT @received AS REST_COUNT;
SELECT q.csnotice_id, q.media, q.kind, q.contents, q.reg_date, q.user_id, q.user_nick, q.apt_code, COALESCE(t.apt_name, ''),
  q.status, q.answer, q.answer_date, q.answer_user_id, q.answer_file1, q.answer_file2, q.answer_file3, q.answer_file4,
  q.answer_file5, q.file1, q.file2, q.file3, q.file4, q.file5, q.secret
FROM csnotice q LEFT JOIN apt t ON t.apt_code = q.apt_code WHERE q.csnotice_id = :CSNoticeId;

@op insert_csnotice_apt
INSERT INTO csnotice (apt_flag, media, kind, contents, user_id, user_nick, apt_code, secret, reg_date, file1, file2,
  file3, file4, file5)
VALUES ('1', :QuestionMedia, :QuestionKind, :QuestionContent, :QuestionUserId, COALESCE(:QuestionUserNickName, ''),
  :QuestionAptCode, COALESCE(:QuestionSecret, '0'), D14(0), COALESCE(:File1, ''), COALESCE(:File2, ''),
  COALESCE(:File3, ''), COALESCE(:File4, ''), COALESCE(:File5, ''));

@op delete_csnotice_apt
UPDATE csnotice SET state = '0' WHERE csnotice_id = :CSNoticeId AND state = '1';

@op update_answer_csnotice_apt
UPDATE csnotice SET status = :AnswerStatus, answer = :AnswerContent, answer_user_id = COALESCE(:AnswerUserId, ''),
  answer_date = D14(0)
WHERE csnotice_id = :CSNoticeId;

@op update_question_aptnoice
UPDATE csnotice SET contents = :QuestionContent, kind = :QuestionKinds, secret = COALESCE(:QuestionSecret, secret)
WHERE csnotice_id = :QuestionID AND user_id = :QuestionUserId;
