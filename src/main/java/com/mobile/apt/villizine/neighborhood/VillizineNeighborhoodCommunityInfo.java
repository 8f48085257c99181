/*
 * Holds one community post's id, subject, body, thumbnail and image list, each starting empty
 * rather than null.
 */
package com.mobile.apt.villizine.neighborhood;

import com.mobile.apt.villizine.util.VillizineImageInfo;

import java.util.ArrayList;

/**
 * 커뮤니티 게시글 1건의 데이터 모델.
 */
class VillizineNeighborhoodCommunityInfo {
    String strPostId = "";
    String strSubject = "";
    String strContents = "";
    String strImageThumb = "";
    ArrayList<VillizineImageInfo> arrImageInfos = new ArrayList<>();

    public VillizineNeighborhoodCommunityInfo() {}
}
