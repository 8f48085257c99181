/*
 * Holds the shared constants of the furniture-care flow: request keys, service-area messages,
 * server result codes, JSON file and path names, step names, and the IDs for care types, options
 * and furniture types. Two lookup methods turn a furniture type number into its JSON file name or
 * its display name, and both fall back to the mattress entry. getStatusList builds the three-step
 * progress list whose titles match the text of STATUS0 to STATUS2.
 */
package com.mobile.apt.villizine.furniturecare.util;

import com.mobile.apt.villizine.util.VillizineSeekBarInfo;

import java.util.ArrayList;
import java.util.List;

public class Util {
    public static final String INSERT_HITCOUNT = "insert_hitcount";
    public static final String SELECT_HITCOUNTLIST = "select_hitcountlist";
    public static final String SELECT_HITCOUNT = "select_hitcount";

    public static final String SERVICE_AVAILABLE = "서비스 가능 지역입니다 :)";
    public static final String SERVICE_UNAVAILABLE = "서비스 불가 지역입니다. (서울, 경기, 인천 가능)";

    /**
     * Result codes are kept as strings, "1" for success and "-1" for failure, not as numbers.
     */
    public static final String DB_REQUEST_SUCCESS = "1";
    public static final String DB_REQUEST_FAILURE = "-1";
    public static final String JSP = "apt_furniturecare.jsp";
    public static final String PARTNER_URL = "Partner/json/";
    public static final String JSON_MATTRESS = "furniturecare_mattress.json";
    public static final String JSON_FABRIC_SOFA = "furniturecare_fabricsofa.json";
    public static final String JSON_LEATHER_SOFA = "furniturecare_leathersofa.json";
    public static final String JSON_CARPET = "furniturecare_carpet.json";

    public static final String STATUS0 = "케어선택";
    public static final String STATUS1 = "주소입력";
    public static final String STATUS2 = "결제하기";

    /**
     * The added-furniture adapter compares an entry's care type ID against these with
     * contentEquals to choose its label.
     */
    public static final String CARE_TYPE_ID_DRY = "C0"; // 건식
    public static final String CARE_TYPE_ID_WET = "C1"; // 습식
    public static final String CARE_TYPE_ID_OTHER = "C2"; // 프리미엄

    public static final String OPTION_ID_STO = "STO";
    public static final String OPTION_ID_NUB = "NUB";
    public static final String OPTION_ID_HIGHTEMPSTEAM = "HTS"; // 고온스팀
    public static final String OPTION_ID_TOP = "TOP";
    public static final String OPTION_ID_RECLINER = "REC"; // 리클라이너
    public static final String OPTION_ID_LSHAPECOUCH = "LSH"; // L쇼파
    public static final String OPTION_ID_ETC = "ETC"; // 기타

    /**
     * Furniture type numbers 0 to 3 are the switch cases of both lookup methods. The
     * added-furniture adapter passes each entry's type to getFurniture.
     */
    public static final int FURNITURE_TYPE_MATTRESS = 0;
    public static final int FURNITURE_TYPE_FABRIC_SOFA = 1;
    public static final int FURNITURE_TYPE_LEATHER_SOFA = 2;
    public static final int FURNITURE_TYPE_CARPET = 3;

    // 알 수 없는 유형은 매트리스로 처리
    public static String getFurnitureJson(int nFurnitureType){
        // The mattress file is the preset result, so any number outside 0 to 3, such as 7 or -1,
        // returns furniturecare_mattress.json.
        String strResult = Util.JSON_MATTRESS;
        switch (nFurnitureType) {
            case FURNITURE_TYPE_MATTRESS:
                strResult = Util.JSON_MATTRESS;
                break;
            case FURNITURE_TYPE_FABRIC_SOFA:
                strResult = Util.JSON_FABRIC_SOFA;
                break;
            case FURNITURE_TYPE_LEATHER_SOFA:
                strResult = Util.JSON_LEATHER_SOFA;
                break;
            // The carpet case has no break and runs into default, which only breaks, so the result
            // stays the carpet file.
            case FURNITURE_TYPE_CARPET:
                strResult = Util.JSON_CARPET;
            default:
                break;
        }
        return strResult;
    }

    // 알 수 없는 유형은 매트리스로 처리
    public static String getFurniture(int nFurnitureType){
        // Same fallback as getFurnitureJson: type 3 gives the carpet name, and a number like 5
        // keeps the mattress name.
        String strResult = "매트리스";
        switch (nFurnitureType) {
            case FURNITURE_TYPE_MATTRESS:
                strResult = "매트리스";
                break;
            case FURNITURE_TYPE_FABRIC_SOFA:
                strResult = "패브릭 소파";
                break;
            case FURNITURE_TYPE_LEATHER_SOFA:
                strResult = "가죽 소파";
                break;
            case FURNITURE_TYPE_CARPET:
                strResult = "카페트";
            default:
                break;
        }
        return strResult;
    }

    // 진행 단계 표시용 상태 목록
    public static List<VillizineSeekBarInfo> getStatusList(){
        // Builds a new list on each call, so callers may change it freely. The titles are literals
        // equal to STATUS0 to STATUS2, so editing those constants leaves these titles unchanged.
        List<VillizineSeekBarInfo> list = new ArrayList<>();
        VillizineSeekBarInfo info1 = new VillizineSeekBarInfo("케어선택", "", "", "");
        list.add(info1);
        VillizineSeekBarInfo info2 = new VillizineSeekBarInfo("주소입력", "", "", "");
        list.add(info2);
        VillizineSeekBarInfo info3 = new VillizineSeekBarInfo("결제하기", "", "", "");
        list.add(info3);

        return list;
    }


}
