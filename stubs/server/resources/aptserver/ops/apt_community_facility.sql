-- apt_community_facility.jsp: the facilities of the community center

-- type, title, hours, state code, state title, image
@op get_community_facility
SELECT community_type, title, time_text, state_code, state_title, image FROM community_facility
WHERE apt_code = :AptCode ORDER BY sort, community_type;

-- title, state code, state title, image, map image, info, service type, description, gender, security
@op get_community_facility_info
SELECT title, state_code, state_title, image, map_image, info, service_type, description, gender, security
FROM community_facility WHERE apt_code = :AptCode AND community_type = :CommunityType;

-- booking days ahead, security, map image, first bookable day (days from today), min and max consecutive slots
@op get_community_settings
SELECT date_range, security, map_image, min_date, min_consec, max_consec FROM community_facility
WHERE apt_code = :AptCode AND community_type = :CommunityType;

-- one cell: the room's images joined by '*'
@op get_guestroom_image
SELECT images FROM community_guestroom WHERE apt_code = :AptCode AND room_number = :RoomNumber;

@op get_guestroom_number
SELECT room_number FROM community_guestroom WHERE apt_code = :AptCode ORDER BY room_number;

@op get_community_seat_map
SELECT seat_map FROM community_facility WHERE apt_code = :AptCode AND community_type = :CommunityType;
