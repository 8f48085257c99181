/*
 * Reuses the select-type vote screen with its own layout, returns 1 as the most picks allowed, and
 * returns 0 as the item group id.
 */
package com.mobile.apt.villizine.vote;

import com.mobile.apt.villizine.R;

/**
 * 투표 상세 / 투표하기 (찬반형, 투표 유형 '1'). 선택형 화면과 같고, 찬성/반대 중 하나만 고른다.
 */
public class VillizineVoteTempDetailTypeYesOrNo extends VillizineVoteTempDetailTypeSelect
{
	@Override
	protected int getContentViewResource() {
		return R.layout.villizine_vote_temp_detail_type_yesorno;
	}

	@Override
	protected int getMaxPickCount() {
		return 1;
	}

	@Override
	protected int getItemGroupId() {
		return 0;
	}
}
