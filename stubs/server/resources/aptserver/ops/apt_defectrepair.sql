-- apt_defectrepair.jsp: defect inspection of a new complex. A reception period (info) lists the apt
-- types it takes; a type has categories, a category has check items grouped by section; a user's
-- application is one row per checked item.

-- id, title, apt code, start, end (yyyyMMdd), apt type ids ("1,2")
@op select_defectrepair_info_list
SELECT info_id, title, apt_code, start_date, end_date, apt_types FROM defect_info WHERE apt_code = :AptCode
ORDER BY info_id DESC;

-- id, apt code, type text, floor plan image; only the types of AptTypes
@op select_apttype_list
SELECT type_id, apt_code, type_text, image FROM defect_apttype
WHERE apt_code = :AptCode AND POSITION(',' || type_id || ',', ',' || REPLACE(:AptTypes, ' ', '') || ',') > 0
ORDER BY type_id;

-- id, apt code, type id, name
@op select_category_list
SELECT category_id, apt_code, type_id, name FROM defect_category WHERE apt_code = :AptCode AND type_id = :AptType
ORDER BY category_id;

@op select_category_img
SELECT image FROM defect_category WHERE apt_code = :AptCode AND category_id = :CategoryId;

-- item id, section, item, image on, comment on, apply id (-1 none), checked, image, comment;
-- a section's items together
@op select_defectrepair_applylist
SELECT i.item_id, i.section, i.name, i.image_enabled, i.comment_enabled, COALESCE(a.apply_id, -1),
  CASE WHEN a.apply_id IS NULL THEN 0 ELSE 1 END, COALESCE(a.image, ''), COALESCE(a.comment, '')
FROM defect_item i JOIN defect_category c ON c.category_id = i.category_id AND c.apt_code = :AptCode
  LEFT JOIN defect_apply a ON a.item_id = i.item_id AND a.user_id = :UserId
WHERE i.category_id = :CategoryId ORDER BY i.section_sort, i.item_id;

@op insert_defectrepair_apply
INSERT INTO defect_apply (info_id, item_id, user_id, apt_code, dong, ho, image, comment, reg_date)
VALUES (:InfoId, :ItemId, :UserId, :AptCode, :Dong, :Ho, COALESCE(:ImageUrl, ''), COALESCE(:Comment, ''), D14(0));

@op update_defectrepair_apply
UPDATE defect_apply SET image = COALESCE(:ImageUrl, ''), comment = COALESCE(:Comment, ''), reg_date = D14(0)
WHERE apply_id = :ApplyId AND user_id = :UserId;

@op delete_defectrepair_apply
DELETE FROM defect_apply WHERE apply_id = :ApplyId AND user_id = :UserId;
