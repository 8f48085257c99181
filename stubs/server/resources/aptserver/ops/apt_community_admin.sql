-- apt_community_admin.jsp: the doors of the community center (office, system and center admins)

-- door name, community type
@op get_apt_door_list
SELECT name, community_type FROM community_door WHERE apt_code = :AptCode AND :UserGrade IN ('5', '6', '8') ORDER BY name;

@op unlock_door
UPDATE community_door SET locked = '0' WHERE apt_code = :AptCode AND name = :Title AND community_type = :CommunityType;

@op lock_door
UPDATE community_door SET locked = '1' WHERE apt_code = :AptCode AND name = :Title AND community_type = :CommunityType;
