/*
 * Sends a newly signed-up member without an apartment to apartment selection before resident
 * registration. onInit reads the logged-in user's apartment code, and if it is null, empty or "0"
 * it opens VillizineUserSelectApt in step-by-step mode and closes this screen; otherwise the
 * parent's normal setup runs unchanged.
 */
package com.mobile.apt.villizine.userinfo;

import android.content.Intent;

import com.mobile.apt.villizine.baseclass.VillizineUserInfo;

/**
 * 회원가입 직후의 입주민 등록. 입주민 등록 화면과 같고(ACTIVITYMODE 0 : 건너뛰기 가능),
 * 아직 아파트가 없는 새 회원은 먼저 아파트 선택(단계별 가입)으로 보낸다.
 */
public class VillizineUserRegistResidentEx extends VillizineUserRegistResident {

	@Override
	protected void onInit()
	{
		VillizineUserInfo loginUserInfo = g_App.getLoginUserInfo();
		String strAptCode = (loginUserInfo != null) ? loginUserInfo.strAptCode : null;

		if (strAptCode == null || strAptCode.contentEquals("") || strAptCode.contentEquals("0"))
		{
			Intent intent = new Intent(this, VillizineUserSelectApt.class);
			intent.putExtra("ACTIVITYMODE", VillizineUserSelectApt.MODE_STEPBYSTEP);
			startActivity(intent);
			// finish plus the early return keep this screen off the back stack and skip the
			// parent's setup, which would otherwise run without an apartment.
			finish();
			return;
		}

		super.onInit();
	}
}
