package com.mobile.apt.villizine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeDetail;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeList;
import com.mobile.apt.villizine.aptnotice.VillizineAptNoticeListRowItem;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketDetail;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketEdit;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketList;
import com.mobile.apt.villizine.fleamarket.VillizineFleaMarketListRowItem;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;

/**
 * Main activity. The navigation helpers here check the user's login state
 * and apartment authority before opening reservation, notice, flea market
 * and vote screens, and show the matching dialogs when access is refused.
 */
public class VillizineMain extends BaseActivity {
    private String m_strRequestAptCode = "";

    /**
     * Opens a reservation screen for the apartment in m_strRequestAptCode. It decides between
     * opening the screen, a verification or login prompt, or a toast, based on login state and
     * VillizineAuthority. A null intent is ignored.
     */
    private void goAptReservation(Intent targetIntent){

    	if (targetIntent == null){
    		return;
    	}

    	if (g_App.isLogin()){
    		String strCurRequestAptCode = g_App.getCurRequestAptCode();
    		VillizineUserInfo myInfo = g_App.getLoginUserInfo();
    		// A null apt code is replaced by "" so that the later contentEquals calls compare
    		// against a string rather than null. This writes to the shared login user info object,
    		// not to a copy.
    		if (myInfo != null && myInfo.strAptCode == null){
    			myInfo.strAptCode = "";
    		}
    		String strMyAptCode = myInfo.strAptCode;

    		// Admin authority for the requested apartment skips every resident check. Only the apt
    		// code is forwarded, without dong or ho.
    		if (VillizineAuthority.isAdminAuthority(myInfo, m_strRequestAptCode)){
    			targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
    			startActivity(targetIntent);
    			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    			return;
    		}

    		// Only the values 3, 2 and 0 are handled below. Any other value falls through
    		// silently.
    		int iLoginNResident = VillizineAuthority.getAuthority(myInfo, m_strRequestAptCode);

    		if (iLoginNResident == 3){
    			// Authority 3 alone is not enough here. Dong and ho must be non-empty, and the
    			// user's apt code must equal the app's current request code. Otherwise the
    			// verification prompt is shown again.
    			if (myInfo != null && myInfo.strDong != null && !myInfo.strDong.contentEquals("") &&
    					myInfo.strHo != null && !myInfo.strHo.contentEquals("") &&
    					strMyAptCode.contentEquals(strCurRequestAptCode)){
    				targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
    				targetIntent.putExtra("USER_DONG", myInfo.strDong);
    				targetIntent.putExtra("USER_HO", myInfo.strHo);

    				startActivity(targetIntent);
    				overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    			}
    			else{
    				new AlertDialog.Builder(this, R.style.custom_alert)
    				.setTitle("입주민 인증")
    				.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
    				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int whichButton) {
    						Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
    						// ACTIVITYMODE 1 is the mode in which the verification screen is
    						// opened from these prompts.
    						intent.putExtra("ACTIVITYMODE", 1);
    						startActivity(intent);
    					}
    				})
    				.setNegativeButton(R.string.cancel, null)
    				.show();
    			}
    		}
    		else if (iLoginNResident == 2 && m_strRequestAptCode.contentEquals(strCurRequestAptCode) &&
    				strMyAptCode.contentEquals(strCurRequestAptCode)){
    			new AlertDialog.Builder(this, R.style.custom_alert)
    			.setTitle("입주민 인증")
    			.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
    			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
    					intent.putExtra("ACTIVITYMODE", 1);
    					startActivity(intent);
    				}
    			})
    			.setNegativeButton(R.string.cancel, null)
    			.show();
    		}
    		else if (iLoginNResident == 2 && myInfo != null &&
    				!m_strRequestAptCode.contentEquals(myInfo.strAptCode)){
    			showToast("입주민 전용 메뉴입니다.");
    		}
    		else if (iLoginNResident == 0){
    			new AlertDialog.Builder(this, R.style.custom_alert)
    			.setTitle("로그인")
    			.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
    			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    					startActivity(intent);
    				}
    			})
    			.setNegativeButton(R.string.cancel, null)
    			.show();
    		}
    	}
    	else{
    		new AlertDialog.Builder(this, R.style.custom_alert)
    		.setTitle("로그인")
    		.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
    		.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    				startActivity(intent);
    			}
    		})
    		.setNegativeButton(R.string.cancel, null)
    		.show();
    	}
    }

	private void goAptNoticeList(){
    	Intent intent = new Intent(VillizineMain.this, VillizineAptNoticeList.class);
		startActivity(intent);		
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
	
	private void goAptNoticeDetail(String strNoticeId, boolean bNoticeHaveAttachImage){
		
		// A null or empty id opens nothing, so the detail screen never receives a blank row item.
		if (strNoticeId == null || strNoticeId.contentEquals("")){
			return;
		}
		
	  	Intent intent = new Intent(VillizineMain.this, VillizineAptNoticeDetail.class);
	  	intent.putExtra("APTNOTICE_ROWITEM", new VillizineAptNoticeListRowItem(strNoticeId, bNoticeHaveAttachImage));
		startActivity(intent);		
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
	
    /**
     * Opens a residents-only screen. bUseAdminAuthority lets admins of the requested apartment
     * bypass the resident checks. A null intent is ignored.
     */
    private void goOnlyResidentMenu(Intent targetIntent, boolean bUseAdminAuthority){
    	
    	if (targetIntent == null){
    		return;
    	}
    	
    	VillizineUserInfo myInfo = g_App.getLoginUserInfo();
		// A null apt code is normalised to "" before it is passed to the authority checks and used
		// in contentEquals.
		if (myInfo != null && myInfo.strAptCode == null){
			myInfo.strAptCode = "";
		}
		
		// apt code "1" opens directly with a fixed dong/ho
		if (m_strRequestAptCode.contentEquals("1")){
			targetIntent.putExtra("USER_APTCODE", "1");
			targetIntent.putExtra("USER_DONG", "101");
			targetIntent.putExtra("USER_HO", "101");
			startActivity(targetIntent);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			return;
		}
		
		// The admin shortcut is used only when the caller asks for it. Otherwise admins go through
		// the normal resident checks.
		if (bUseAdminAuthority == true && VillizineAuthority.isAdminAuthority(myInfo, m_strRequestAptCode)){
			targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
			startActivity(targetIntent);
			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			return;
		}

		int iLoginNResident = VillizineAuthority.getAuthority(myInfo, m_strRequestAptCode);
		
		// Authority 3 with an empty dong or ho opens nothing and shows no message.
		if (iLoginNResident == 3){
			// This path does not compare the user's apt code with the current request code, unlike
			// goAptReservation.
			if (myInfo != null && myInfo.strDong != null && !myInfo.strDong.contentEquals("") &&
					myInfo.strHo != null && !myInfo.strHo.contentEquals("")){
		    	targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
		    	targetIntent.putExtra("USER_DONG", myInfo.strDong);
		    	targetIntent.putExtra("USER_HO", myInfo.strHo);
		    	
		    	startActivity(targetIntent);
		    	overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}
		else if (iLoginNResident == 2 && myInfo != null){
			
			// Authority 2 at the user's own apartment leads to the verification prompt. At any
			// other apartment it leads to a toast.
			if (m_strRequestAptCode.contentEquals(myInfo.strAptCode)){
				new AlertDialog.Builder(this, R.style.custom_alert)
				.setTitle("입주민 인증")
				.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
				.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
		              	intent.putExtra("ACTIVITYMODE", 1);
		              	startActivity(intent);
						}
					})
				.setNegativeButton(R.string.cancel, null)
		        .show();
			}
			else{
				showToast("입주민 전용 메뉴입니다.");	
			}
		}
		else if (iLoginNResident == 0){
			new AlertDialog.Builder(this, R.style.custom_alert)
    	    .setTitle("로그인")
    	    .setMessage("입주민만 이용하실 수 있어요. 지금 로그인하시겠어요?")
    	    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	            Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    	            startActivity(intent);
    	        }
    	    })
    	    .setNegativeButton(R.string.cancel, null)
    	    .show();
		}
    }

    private void goFleaMarketList(){
    	Intent intent = new Intent(VillizineMain.this, VillizineFleaMarketList.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    }
    
	private void goFleaMarketDetail(String strFleaMarketId){
		// A null or empty id opens nothing.
		if (strFleaMarketId == null || strFleaMarketId.contentEquals("")){
			return;
		}
		
	    Intent intent = new Intent(VillizineMain.this, VillizineFleaMarketDetail.class);
        intent.putExtra("FLEAMARKET_ROWITEM", new VillizineFleaMarketListRowItem(strFleaMarketId));
        startActivity(intent);
        overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	}
    
    /**
     * Writing requires login. A logged-out user gets the login prompt and returns early. A
     * logged-in user must still confirm before the edit screen opens.
     */
    private void goFleaMarketEdit(){
    	if (!g_App.isLogin()){
    		new AlertDialog.Builder(this, R.style.custom_alert)
    	    .setTitle("로그인")
    	    .setMessage("로그인 후 글을 쓰실 수 있습니다. 지금 로그인 하시겠어요?")
    	    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int whichButton) {
    	            Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
    	            startActivity(intent);
    	        }
    	    })
    	    .setNegativeButton(R.string.cancel, null)
    	    .show();
    		return;
    	}

    	new AlertDialog.Builder(this, R.style.custom_alert)
	    .setTitle("벼룩시장 글쓰기")
	    .setMessage("벼룩시장에 판매글을 올려주시겠어요?\nTip: 사진이 있으면 메인에 노출되요.^^")
	    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            Intent intent = new Intent(VillizineMain.this, VillizineFleaMarketEdit.class);
        		startActivity(intent);
	        }
	    })
	    .setNegativeButton(R.string.cancel, null)
	    .show();
    }

    /**
     * Opens a vote screen. bVoteIsOwner marks an owner vote, which relaxes the authority-2 checks.
     * A null intent is ignored.
     */
    private void goVoteMenu(Intent targetIntent, boolean bVoteIsOwner){

    	if (targetIntent == null){
    		return;
    	}

    	// The extra is named "PHONENUMBER" but carries the bVoteIsOwner flag. Callers of the
    	// target screen read it under that key, so the key and the value type must stay as they
    	// are.
    	targetIntent.putExtra("PHONENUMBER", bVoteIsOwner);
    	
    	// apt code "1" opens directly with a fixed dong/ho
		if (m_strRequestAptCode.contentEquals("1")){
			targetIntent.putExtra("USER_APTCODE", "1");
	    	targetIntent.putExtra("USER_DONG", "101");
	    	targetIntent.putExtra("USER_HO", "101");
	    	targetIntent.putExtra("USER_NAME", "");
    		startActivity(targetIntent);  
    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			return;
		}
		
		VillizineUserInfo myInfo = g_App.getLoginUserInfo();
		// The same null-to-"" normalisation is done here. It comes after the apt code "1"
		// shortcut, which does not use myInfo.
		if (myInfo != null && myInfo.strAptCode == null){
			myInfo.strAptCode = "";
		}
		
    	
    	// Admins skip the owner and phone checks and get the target intent with only their apt
    	// code added.
    	if (VillizineAuthority.isAdminAuthority(myInfo, m_strRequestAptCode)){
    		targetIntent.putExtra("USER_APTCODE", myInfo.strAptCode);
    		startActivity(targetIntent);
    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
    		return;
    	}
    	
    	int iLoginNResident = VillizineAuthority.getAuthority(myInfo, m_strRequestAptCode);
		
		if (iLoginNResident == 3){
			if (myInfo != null && myInfo.strDong != null && !myInfo.strDong.contentEquals("") &&
					myInfo.strHo != null && !myInfo.strHo.contentEquals("")){
				// Unlike the other helpers, this path adds no USER_APTCODE, USER_DONG or USER_HO
				// extras. The target intent is started with only what the caller and the
				// PHONENUMBER flag put on it.
				startActivity(targetIntent);
	    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
			}
		}
		else if (iLoginNResident == 2 && myInfo != null &&
				m_strRequestAptCode.contentEquals(myInfo.strAptCode) == true){
			// With authority 2 and a matching apt code, the owner vote still opens. Every other
			// vote then needs the phone-number check below before the resident-verification prompt
			// is offered.
			if (bVoteIsOwner == true){
				startActivity(targetIntent);
	    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);					
			}
			else{
				// the message depends on what the device phone number lookup returned
				String strMyPhoneNumber = g_App.getThisPhoneNumber();
				// "0" and "" from getThisPhoneNumber() get different error dialogs. Any other
				// value falls through to the resident-verification prompt. Both error dialogs have
				// only a confirm button that does nothing, so the vote screen is not opened.
				if (strMyPhoneNumber.contentEquals("0")){
					new AlertDialog.Builder(this, R.style.custom_alert)
				    .setTitle("오류")
				    .setMessage("안드로이드 권한정책 변경으로 인하여 오류가 발생하였습니다. " +
				    		"소유주투표나 일부 메뉴기능이 정상적으로 운영되지 않을수 있습니다. " +
				    		"고객센터로 문의 주세요.")
				    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	
				        }
				    }).show();
				}
				else if (strMyPhoneNumber.contentEquals("")){
					new AlertDialog.Builder(this, R.style.custom_alert)
				    .setTitle("오류")
				    .setMessage("공기계나 유심에 등록된 번호가 다를경우 소유주투표 메뉴기능이 정상적으로 운영되지 않습니다. " +
				    		"개통된 휴대폰을 사용해주세요.")
				    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	
				        }
				    }).show();
				}
				else {
					new AlertDialog.Builder(this, R.style.custom_alert)
				    .setTitle("입주민 인증")
				    .setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
				    .setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				            Intent intent = new Intent(VillizineMain.this, VillizineUserRegistResident.class);
				            intent.putExtra("ACTIVITYMODE", 1);
				    	    startActivity(intent);
				        }
				    })
				    .setNegativeButton(R.string.cancel, null)
				    .show();
				}
			}
		}
		else if (iLoginNResident == 2 && myInfo != null &&
				!m_strRequestAptCode.contentEquals(myInfo.strAptCode)){
			// With authority 2 for another apartment, an owner vote still opens. Non-owner votes
			// only get a toast, with no dialog.
			if (bVoteIsOwner == true){
				startActivity(targetIntent);
	    		overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);	
			}
			else{
				showToast("입주민 전용 메뉴입니다.");
			}
		}
		else if (iLoginNResident == 0){
			new AlertDialog.Builder(this, R.style.custom_alert)
			.setTitle("로그인")
			.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
			.setPositiveButton(R.string.positive_button, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(VillizineMain.this, VillizineUserLogin.class);
					startActivity(intent);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
    }
    
    
}
