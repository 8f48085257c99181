-- servlet vote/<name>: votes of a complex. Item scripts: fields end with char 2, items with char 1.

-- paging by VoteId; id, type, start, end, subject, status, turnout (% of households), the order
-- VillizineVoteTempList hands them to its row item. Admins (RequestUserLevel sent) see every dong's votes.
@op select
SELECT COUNT(*) AS REST_COUNT FROM vote WHERE apt_code = :AptCode
  AND (COALESCE(:RequestUserLevel, '') <> '' OR dong = '' OR dong = :Dong) AND (:VoteId IS NULL OR vote_id < :VoteId);
SELECT v.vote_id, v.vote_type, v.start_date, v.end_date, v.subject, v.status,
  CAST(ROUND((SELECT COUNT(DISTINCT dong || '-' || ho) FROM vote_ballot WHERE vote_id = v.vote_id) * 100.0
    / NULLIF((SELECT COUNT(*) FROM household WHERE apt_code = v.apt_code), 0), 1) AS VARCHAR)
FROM vote v WHERE v.apt_code = :AptCode
  AND (COALESCE(:RequestUserLevel, '') <> '' OR v.dong = '' OR v.dong = :Dong) AND (:VoteId IS NULL OR v.vote_id < :VoteId)
ORDER BY v.vote_id DESC LIMIT :LimitCnt;

-- start, end, subject, comment, 5 images, type, target type, target dong, target person, winners
-- '[id],[id]' (yes/no: the id), voters, ballots, invalid, must-pick, items: id, title, two texts (yes/no: the
-- comment first), 5 counts by media
@op select_final_result
WITH c AS (SELECT i.item_id, i.title, i.extra1, i.extra2,
    (SELECT COUNT(*) FROM vote_ballot b WHERE b.vote_id = i.vote_id AND b.item_id = i.item_id) n,
    (SELECT COUNT(*) FROM vote_ballot b WHERE b.vote_id = i.vote_id AND b.item_id = i.item_id AND b.media = '0') m0,
    (SELECT COUNT(*) FROM vote_ballot b WHERE b.vote_id = i.vote_id AND b.item_id = i.item_id AND b.media = '1') m1,
    (SELECT COUNT(*) FROM vote_ballot b WHERE b.vote_id = i.vote_id AND b.item_id = i.item_id AND b.media = '2') m2,
    (SELECT COUNT(*) FROM vote_ballot b WHERE b.vote_id = i.vote_id AND b.item_id = i.item_id AND b.media = '3') m3,
    (SELECT COUNT(*) FROM vote_ballot b WHERE b.vote_id = i.vote_id AND b.item_id = i.item_id AND b.media = '4') m4
  FROM vote_item i WHERE i.vote_id = :VoteId)
SELECT v.start_date, v.end_date, v.subject, v.comment, v.image1, v.image2, v.image3, v.image4, v.image5, v.vote_type,
  v.target_type, v.dong, v.target,
  COALESCE((SELECT LISTAGG(CASE WHEN v.vote_type = '1' THEN item_id ELSE '[' || item_id || ']' END, ',') WITHIN GROUP (ORDER BY item_id) FROM c
    WHERE n > 0 AND n = (SELECT MAX(n) FROM c)), ''),
  (SELECT COUNT(*) FROM household WHERE apt_code = v.apt_code AND (v.dong = '' OR dong = v.dong)),
  (SELECT COUNT(*) FROM vote_ballot WHERE vote_id = v.vote_id),
  (SELECT COUNT(*) FROM vote_ballot WHERE vote_id = v.vote_id AND item_id = ''),
  CASE WHEN v.vote_type = '1' THEN '' ELSE v.must_pick END,
  COALESCE((SELECT LISTAGG(item_id || CHAR(2) || title || CHAR(2)
      || CASE WHEN v.vote_type = '1' THEN extra2 || CHAR(2) || extra1 ELSE extra1 || CHAR(2) || extra2 END || CHAR(2)
      || m0 || CHAR(2) || m1 || CHAR(2) || m2 || CHAR(2) || m3 || CHAR(2) || m4 || CHAR(2) || CHAR(1), '')
    WITHIN GROUP (ORDER BY item_id) FROM c), '')
FROM vote v WHERE v.vote_id = :VoteId;

-- ongoing votes a household (and voter name) has not voted in: id, subject, type, target person,
-- items (id, title), start, end
@op select_votable_list
SELECT v.vote_id, v.subject, v.vote_type, v.target,
  COALESCE((SELECT LISTAGG(item_id || CHAR(2) || title || CHAR(2) || CHAR(1), '') WITHIN GROUP (ORDER BY item_id)
    FROM vote_item WHERE vote_id = v.vote_id), ''),
  v.start_date, v.end_date
FROM vote v WHERE v.apt_code = :AptCode AND v.status = '1' AND (v.dong = '' OR v.dong = :Dong)
  AND NOT EXISTS (SELECT 1 FROM vote_ballot b WHERE b.vote_id = v.vote_id AND b.dong = :Dong AND b.ho = :Ho
    AND (v.target = '2' OR :UserName IS NULL OR b.voter_name = :UserName))
ORDER BY v.vote_id DESC;

-- names of a household's residents (office list and app accounts)
@op select_voter_list
SELECT name FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
UNION SELECT user_name FROM account WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND user_name <> '';

-- a paper ballot confirmed with the voter's signature: "1", or E001 no voter, E002 no signature,
-- V105 not a resident, V103 already voted (+ media, date), V101 household voted, V100 head only, V104 owner only
@op offline_confirm
SET @code = (SELECT CASE
  WHEN COALESCE(:UserName, '') = '' OR COALESCE(:Dong, '') = '' OR COALESCE(:Ho, '') = '' THEN 'E001'
  WHEN COALESCE(:ImageUrl, '') = '' THEN 'E002'
  WHEN NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND name = :UserName)
    AND NOT EXISTS (SELECT 1 FROM account WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND user_name = :UserName) THEN 'V105'
  WHEN EXISTS (SELECT 1 FROM vote_ballot WHERE vote_id = :VoteId AND dong = :Dong AND ho = :Ho AND voter_name = :UserName) THEN 'V103'
  WHEN v.target = '2' AND EXISTS (SELECT 1 FROM vote_ballot WHERE vote_id = :VoteId AND dong = :Dong AND ho = :Ho) THEN 'V101'
  WHEN v.target = '2' AND NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
    AND name = :UserName AND represent = '1') THEN 'V100'
  WHEN v.target = '3' AND NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
    AND name = :UserName AND owner = '1') THEN 'V104'
  ELSE '1' END FROM vote v WHERE v.vote_id = :VoteId);
INSERT INTO vote_ballot (vote_id, voter_name, dong, ho, media, sign_image, confirmed_by, reg_date)
SELECT :VoteId, :UserName, :Dong, :Ho, '2', :ImageUrl, COALESCE(:VoteLoginUser, ''), D14(0) WHERE @code = '1';
SELECT COALESCE(@code, '0') WHERE COALESCE(@code, '0') <> 'V103';
SELECT @code, media, reg_date FROM vote_ballot
WHERE @code = 'V103' AND vote_id = :VoteId AND dong = :Dong AND ho = :Ho AND voter_name = :UserName;

@op update_user_name
UPDATE account SET user_name = :UserName WHERE user_id = :UserId AND apt_code = :AptCode;

-- one vote for the detail screens: start, end, subject, comment, 5 images, type, target type, dong,
-- target, status, must-pick, my picks '[id],[id]' ('' none), their date, media, items (id, title,
-- comment, image). Mine: my account's ballots, or the named voter's (visit vote); where a household
-- has one vote (target 1, 2) any ballot of the household.
@op select_detail
SET @mine = (SELECT LISTAGG('[' || b.item_id || ']', ',') WITHIN GROUP (ORDER BY b.item_id) FROM vote_ballot b
  JOIN vote v ON v.vote_id = b.vote_id WHERE b.vote_id = :VoteId AND b.dong = :Dong AND b.ho = :Ho
  AND (v.target IN ('1', '2') OR b.user_id = :UserId OR b.voter_name = :UserName));
SELECT v.start_date, v.end_date, v.subject, v.comment, v.image1, v.image2, v.image3, v.image4, v.image5, v.vote_type,
  v.target_type, v.dong, v.target, v.status, CASE WHEN v.vote_type = '1' THEN '1' ELSE v.must_pick END, COALESCE(@mine, ''),
  COALESCE((SELECT MAX(reg_date) FROM vote_ballot WHERE @mine IS NOT NULL AND vote_id = v.vote_id AND dong = :Dong
    AND ho = :Ho), ''),
  COALESCE((SELECT MAX(media) FROM vote_ballot WHERE @mine IS NOT NULL AND vote_id = v.vote_id AND dong = :Dong
    AND ho = :Ho), ''),
  COALESCE((SELECT LISTAGG(item_id || CHAR(2) || title || CHAR(2) || CASE WHEN v.vote_type = '1' THEN extra2 ELSE extra1 END
      || CHAR(2) || '' || CHAR(2) || CHAR(1), '') WITHIN GROUP (ORDER BY item_id) FROM vote_item WHERE vote_id = v.vote_id), '')
FROM vote v WHERE v.vote_id = :VoteId AND v.apt_code = :AptCode;

-- a ballot (PickVoteItemId '[id],[id]'; media 0 mobile, 3 visit with the household's signature):
-- "1", "0" not ongoing, or the codes of offline_confirm
@op insert_pick
SET @code = (SELECT CASE
  WHEN v.status <> '1' THEN '0'
  WHEN COALESCE(:UserName, '') = '' OR COALESCE(:Dong, '') = '' OR COALESCE(:Ho, '') = '' THEN 'E001'
  WHEN :VoteMedia = '3' AND COALESCE(:ImageUrl, '') = '' THEN 'E002'
  WHEN NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND name = :UserName)
    AND NOT EXISTS (SELECT 1 FROM account WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho AND user_name = :UserName) THEN 'V105'
  WHEN EXISTS (SELECT 1 FROM vote_ballot WHERE vote_id = :VoteId AND dong = :Dong AND ho = :Ho AND voter_name = :UserName) THEN 'V103'
  WHEN v.target IN ('1', '2') AND EXISTS (SELECT 1 FROM vote_ballot WHERE vote_id = :VoteId AND dong = :Dong AND ho = :Ho) THEN 'V101'
  WHEN v.target = '2' AND NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
    AND name = :UserName AND represent = '1') THEN 'V100'
  WHEN v.target = '3' AND NOT EXISTS (SELECT 1 FROM roster WHERE apt_code = :AptCode AND dong = :Dong AND ho = :Ho
    AND name = :UserName AND owner = '1') THEN 'V104'
  ELSE '1' END FROM vote v WHERE v.vote_id = :VoteId AND v.apt_code = :AptCode);
INSERT INTO vote_ballot (vote_id, user_id, voter_name, dong, ho, item_id, media, sign_image, reg_date)
SELECT :VoteId, CASE WHEN :VoteMedia = '3' THEN '' ELSE COALESCE(:UserId, '') END, :UserName, :Dong, :Ho, item_id,
  COALESCE(:VoteMedia, '0'), COALESCE(:ImageUrl, ''), D14(0)
FROM vote_item WHERE @code = '1' AND vote_id = :VoteId AND POSITION('[' || item_id || ']', :PickVoteItemId) > 0;
SELECT COALESCE(@code, '0');
