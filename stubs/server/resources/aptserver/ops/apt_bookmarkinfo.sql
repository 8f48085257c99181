-- apt_bookmarkinfo.jsp: bookmarks of any board (MenuId = board): the new bookmark count
@op bookmark_onoff
DELETE FROM bookmark WHERE board = :MenuId AND post_id = :PostId AND user_id = :UserId;
INSERT INTO bookmark SELECT :MenuId, :PostId, :UserId WHERE :BookMarkOnOff = '1';
SELECT COUNT(*) FROM bookmark WHERE board = :MenuId AND post_id = :PostId;
