/*
 * Supplies the three tabs of a partner service screen: introduction, reviews and questions. The
 * constructor chooses the fragments by menu id, "81", "41" or "45", pairing that service's
 * introduction with the shared review and question fragments built for the same id. getItem hands
 * them out by position, while getPageTitle and getCount use the fixed title array.
 */
package com.mobile.apt.villizine.laundry.util;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mobile.apt.villizine.dogbeautycare.view.fragment.DogBeautyCareIntroduction;
import com.mobile.apt.villizine.houserepair.view.fragment.HouseRepairIntroduction;
import com.mobile.apt.villizine.laundry.view.fragment.VzLaundryIntroduction;
import com.mobile.apt.villizine.partner.view.CommonPartnerQuestionFragment;
import com.mobile.apt.villizine.partner.view.CommonPartnerReviewFragment;
import com.mobile.apt.villizine.util.GlobalApplication;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

	private String[] tabTitles = new String[] { "서비스 소개", "후기", "문의" };

	/**
	 * Sized from the title array so tab count and fragment slots stay equal; an unlisted menu id
	 * leaves all three slots null, and getItem then returns null.
	 */
	public final Fragment[] fragments = new Fragment[tabTitles.length];

	public SectionsPagerAdapter(FragmentManager fm, GlobalApplication g_App, String strMenuId, String strCall) {
		super(fm);

		switch (strMenuId) {
		case "81":
			fragments[0] = DogBeautyCareIntroduction.newInstance();
			fragments[1] = CommonPartnerReviewFragment.newInstance("81");

			// Only menu "81" forwards strCall to the question fragment; the other menus pass an
			// empty string.
			fragments[2] = CommonPartnerQuestionFragment.newInstance("81", strCall);

			break;

		case "41":
			fragments[0] = VzLaundryIntroduction.newInstance();
			fragments[1] = CommonPartnerReviewFragment.newInstance("41");

			fragments[2] = CommonPartnerQuestionFragment.newInstance("41", "");

			break;

		case "45":
			fragments[0] = HouseRepairIntroduction.newInstance();
			fragments[1] = CommonPartnerReviewFragment.newInstance("45");

			fragments[2] = CommonPartnerQuestionFragment.newInstance("45", "");

			break;

		default:
			break;

		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public int getCount() {
		return tabTitles.length;
	}

}
