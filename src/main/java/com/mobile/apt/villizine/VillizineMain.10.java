package com.mobile.apt.villizine;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.mobile.apt.villizine.baseclass.BaseActivity;
import com.mobile.apt.villizine.baseclass.VillizineAuthority;
import com.mobile.apt.villizine.baseclass.VillizineUserInfo;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostDetail;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostList;
import com.mobile.apt.villizine.livingpost.VillizineLivingPostListRowItem;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyInOutList;
import com.mobile.apt.villizine.parking.VillizineParkingCompanyMain;
import com.mobile.apt.villizine.parking.VillizineParkingRegistrationList;
import com.mobile.apt.villizine.store.VillizineStoreList;
import com.mobile.apt.villizine.userinfo.VillizineUserLogin;
import com.mobile.apt.villizine.userinfo.VillizineUserRegistResident;
import com.mobile.apt.villizine.util.HttpEncryptCommThread;

public class VillizineMain extends BaseActivity {
	private String m_strRequestAptCode="";

	/**
	 * Receives the hit-log thread's reply; the response is not examined, so a failed hit log has
	 * no visible effect.
	 */
	Handler m_handlerHitHistory = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	//빌리지타운(APT) 이웃 메뉴로 이동
	private void goNeighborMenu(Intent intent) {
		if (intent == null)
			return;
		//요청 아파트 코드가 "1"인 경우, 101동 101호 정보를 셋팅하고 해당기능 사용
		if (m_strRequestAptCode.contentEquals("1")) {
			intent.putExtra("USER_APTCODE", "1");
			intent.putExtra("USER_DONG", "101");
			intent.putExtra("USER_HO", "101");
			startActivity(intent);
			VillizineMain.this
					.overridePendingTransition(R.anim.right_in_activity,
							R.anim.left_out_activity);
			return;
		}
		
		VillizineUserInfo userinfo = g_App.getLoginUserInfo();
		// Blank out a null apartment code so the contentEquals comparisons against
		// m_strRequestAptCode below cannot throw; an empty code simply matches no requested
		// apartment.
		if (userinfo != null && userinfo.strAptCode == null) {
			userinfo.strAptCode = "";
		}
		
		//관리자 권한
		if (VillizineAuthority.isAdminAuthority(userinfo,
				m_strRequestAptCode)) {
			intent.putExtra("USER_APTCODE", userinfo.strAptCode);
			startActivity(intent);
			VillizineMain.this
					.overridePendingTransition(R.anim.right_in_activity,
							R.anim.left_out_activity);
		} else {
			// Only the values 3, 2 and 0 are handled below; any other value returned here falls
			// through every branch and the tap does nothing.
			int authority = VillizineAuthority
					.getAuthority(userinfo, m_strRequestAptCode);
			// 쓰기 권한
			if (authority == 3) {
				if (userinfo != null && userinfo.strDong != null
						&& !userinfo.strDong.contentEquals("") && userinfo.strHo != null
						&& !userinfo.strHo.contentEquals("")) {
					intent.putExtra("USER_APTCODE", userinfo.strAptCode);
					intent.putExtra("USER_DONG", userinfo.strDong);
					intent.putExtra("USER_HO", userinfo.strHo);
					startActivity(intent);
					VillizineMain.this.overridePendingTransition(
							R.anim.right_in_activity, R.anim.left_out_activity);
				}
			// 입주민사용 안함유저,  APT인증 필요 메시지 처리.
			} else if (authority == 2
					&& userinfo != null
					&& m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("입주민 인증")
						.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserRegistResident.class);
										// ACTIVITYMODE 1 is passed on every route into resident
										// registration from this screen; keep it the same if the
										// value is changed.
										intent.putExtra("ACTIVITYMODE", 1);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			// 일반회원이지만 다른 아파트 메뉴 선택시,
			} else if (authority == 2
					&& userinfo != null
					&& !m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				showToast("입주민 전용 메뉴입니다.");
			// 비회원,  로그인 안내 메시지 처리
			} else if (authority == 0) {
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 " + "로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		}
	}
	
	//빌리지타운 목록이동
	private void goLivingPostList() {
		//보기권한은 비로그인이나 모든유져 가능
		Intent intent = new Intent(this, VillizineLivingPostList.class);
		startActivity(intent);
		VillizineMain.this.overridePendingTransition(R.anim.right_in_activity,
				R.anim.left_out_activity);		
	}
	
	//빌리지타운 게시물상세 이동
	private void goLivingPostDetail(String strLivingId) {
		if (strLivingId==null || strLivingId.contentEquals(""))
			return;
		//로그인모드 별개로 보기권한 비로그인 불가
		boolean m_bLogin = g_App.isLogin();
		if (!m_bLogin) {
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(VillizineMain.this,
											VillizineUserLogin.class);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).show();
		} else {
			Intent intent = new Intent(this, VillizineLivingPostDetail.class);
			// Only the post id is known here, so the row item is built from the id alone and
			// passed for the detail screen to load.
			VillizineLivingPostListRowItem liveitem = new VillizineLivingPostListRowItem(strLivingId);
			intent.putExtra("LIVINGPOST_ROWITEM", liveitem);
			// HIT_GATE "M" tells the detail screen the view came from this main screen.
			intent.putExtra("HIT_GATE", "M");
			startActivity(intent);
			VillizineMain.this.overridePendingTransition(
					R.anim.right_in_activity, R.anim.left_out_activity);				
		}	
	}
	
	// 차량관리 메뉴
	private void goUseParking(String strParkingCompany) {
		Intent intent = null;
		//통합 업체 리스트
		if (strParkingCompany.contentEquals("")) {			
			intent = new Intent(m_context, VillizineParkingRegistrationList.class);
		} else {
			//업체-APT 공용사용
			if (g_App.getCurAptUseVisitRegist() == false) {
				intent = new Intent(m_context, VillizineParkingCompanyInOutList.class);
			} else {
				//업체- APT 개별사용
				intent = new Intent(m_context, VillizineParkingCompanyMain.class);
			}
		}
		// 요청 아파트 코드가 "1"인 경우, 로그인 시 101동 101호 정보로 이동
		boolean m_bLogin = g_App.isLogin();
		// The "1" apartment needs only a login here, unlike goNeighborMenu, which lets that code
		// through without one.
		if (m_strRequestAptCode.contentEquals("1")) {
			if (m_bLogin) {
				intent.putExtra("USER_APTCODE", "1");
				intent.putExtra("USER_DONG", "101");
				intent.putExtra("USER_HO", "101");
				startActivity(intent);
				VillizineMain.this.overridePendingTransition(
						R.anim.right_in_activity, R.anim.left_out_activity);
			} else {
				new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();				
			}
		} else {
			VillizineUserInfo userinfo = g_App.getLoginUserInfo();
			if (userinfo != null && userinfo.strAptCode == null) {
				userinfo.strAptCode = "";
			}

			int authority = VillizineAuthority
					.getAuthority(userinfo, m_strRequestAptCode);

			// With authority 3 the apartment's parking flag decides: "0" shows an information
			// dialog, "1" opens the chosen screen, and any other value does nothing.
			if (authority == 3) {
				//차량 등록 사용 가능				
				if (userinfo.strAptParkinYN.contentEquals("0")) {//차량 관리 미사용 아파트
					String strName = userinfo.strAptName;
					new AlertDialog.Builder(VillizineMain.this,
							R.style.custom_alert)
							.setTitle("차량 관리")
							.setMessage(strName+" 은(는) [차량 관리]기능을 사용하고 있지 않습니다. 사용하시려면 관리사무소에 문의해 주세요.")
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									}).show();
					
				} else if (userinfo.strAptParkinYN.contentEquals("1")) {//차량 관리 사용 아파트
					// The unit check mirrors goNeighborMenu: without both dong and ho the parking
					// screen is not opened.
					if (userinfo != null && userinfo.strDong != null
							&& !userinfo.strDong.contentEquals("") && userinfo.strHo != null
							&& !userinfo.strHo.contentEquals("")) {
						intent.putExtra("USER_APTCODE", userinfo.strAptCode);
						intent.putExtra("USER_DONG", userinfo.strDong);
						intent.putExtra("USER_HO", userinfo.strHo);
						startActivity(intent);
						VillizineMain.this.overridePendingTransition(
								R.anim.right_in_activity, R.anim.left_out_activity);
					}
				}
			} else if (authority == 2
					&& userinfo != null
					&& m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				//입주민사용 안함유저
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("입주민 인증")
						.setMessage("[차량 관리]기능을 사용하시려면 입주민으로 등록해 주세요.")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserRegistResident.class);
										intent.putExtra("ACTIVITYMODE", 1);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			} else if (authority == 2
					&& userinfo != null
					&& !m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
				//만약 다른아파트 들어갔을때,
				showToast("입주민 전용 메뉴입니다.");
			} else if (authority == 0) {
				//비로그인, 로그인 하시게 요청하는 팝업 띄우기.
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 "
								+ "로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		}
	}
	
	//권한별 인증분리(입주민, 일반사용자, 사업자, 관리자, 비로그인) 
	private void goHousingFairMenu(Intent intent, String strCompanyNormal, String strForSale) {
		if (intent == null) return;
		// strCompanyNormal "1" means a login-gated menu, "2" opens without any check; any other
		// value ignores the tap.
		if (strCompanyNormal.contentEquals("1")) { // 로그인 필요
			if (g_App.isLogin() ) {
				// Two apartment codes are in play: strReqAptCode from the app and the
				// m_strRequestAptCode field; the unit check below also requires the user's own
				// code to equal strReqAptCode.
				String strReqAptCode = g_App.getCurRequestAptCode();
				VillizineUserInfo userinfo = g_App.getLoginUserInfo();
				if (userinfo != null && userinfo.strAptCode == null) {
					userinfo.strAptCode = "";
				}
				String logincode = userinfo.strAptCode;
				// 관리자, 사업자(레벨 4) 또는 판매자는 바로 이동
				if (VillizineAuthority.isAdminAuthority(userinfo,
						m_strRequestAptCode) || 
						userinfo.strUserLevel.contentEquals("4") || strForSale.contentEquals("1")) {
					intent.putExtra("USER_APTCODE", userinfo.strAptCode);
					startActivity(intent);
					VillizineMain.this.overridePendingTransition(
							R.anim.right_in_activity, R.anim.left_out_activity);
				} else {
					int authority = VillizineAuthority
							.getAuthority(userinfo, m_strRequestAptCode);	
					
					// 쓰기 권한
					if (authority == 3) {
						// Besides a complete unit, the user's apartment must equal the currently
						// requested one, so a writer visiting another apartment gets no screen.
						if (userinfo != null && userinfo.strDong != null
								&& !userinfo.strDong.contentEquals("") && userinfo.strHo != null
								&& !userinfo.strHo.contentEquals("") && logincode.contentEquals(strReqAptCode)) {
							intent.putExtra("USER_APTCODE", userinfo.strAptCode);
							intent.putExtra("USER_DONG", userinfo.strDong);
							intent.putExtra("USER_HO", userinfo.strHo);
							startActivity(intent);
							VillizineMain.this.overridePendingTransition(
									R.anim.right_in_activity, R.anim.left_out_activity);
						}
					} else if (authority == 2
							&& m_strRequestAptCode.contentEquals(strReqAptCode) && logincode.contentEquals(strReqAptCode)) {
						//입주민사용 안함유저,  APT인증 필요 메시지 처리.
						new AlertDialog.Builder(VillizineMain.this,
								R.style.custom_alert)
								.setTitle("입주민 인증")
								.setMessage("입주민만 이용하실 수 있어요. 지금 인증하시겠어요?")
								.setPositiveButton(R.string.positive_button,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												Intent intent = new Intent(
														VillizineMain.this,
														VillizineUserRegistResident.class);
												intent.putExtra("ACTIVITYMODE", 1);
												startActivity(intent);
											}
										}).setNegativeButton(R.string.cancel, null)
								.show();
					} else if (authority == 2
							&& userinfo != null
							&& !m_strRequestAptCode.contentEquals(userinfo.strAptCode)) {
						// 일반회원이지만 다른 아파트 메뉴 선택시,
						showToast("입주민 전용 메뉴입니다.");
					} else if (authority == 0) {
						//비로그인, 로그인 하시게 요청하는 팝업 띄우기.
						new AlertDialog.Builder(VillizineMain.this,
								R.style.custom_alert)
								.setTitle("로그인")
								.setMessage("로그인 후 이용하실 수 있어요. 지금 "
										+ "로그인하시겠어요?")
								.setPositiveButton(R.string.positive_button,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int which) {
												Intent intent = new Intent(
														VillizineMain.this,
														VillizineUserLogin.class);
												startActivity(intent);
											}
										}).setNegativeButton(R.string.cancel, null)
								.show();
					}
				}
			} else { //비로그인
				//비로그인, 로그인 하시게 요청하는 팝업 띄우기.
				new AlertDialog.Builder(VillizineMain.this,
						R.style.custom_alert)
						.setTitle("로그인")
						.setMessage("로그인 후 이용하실 수 있어요. 지금 "
								+ "로그인하시겠어요?")
						.setPositiveButton(R.string.positive_button,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												VillizineMain.this,
												VillizineUserLogin.class);
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			}
		} else if (strCompanyNormal.contentEquals("2")) {// 권한 확인 없이 이동
			startActivity(intent);
			VillizineMain.this.overridePendingTransition(R.anim.right_in_activity,
					R.anim.left_out_activity);
		}
	}
	
	// 스토어 목록으로 이동 
	private void goStoreList() {
		Intent intent = new Intent(this, VillizineStoreList.class);
		startActivity(intent);
		VillizineMain.this.overridePendingTransition(R.anim.right_in_activity,
				R.anim.left_out_activity);
	}	
	
	//빌리지 스토어 게시물 상세 web view 이동
	private void goStoreDetail(String strStoreId, String strStoreLink) {
		// result only records whether the user is logged in; the hit is logged and the web view
		// opened only for a logged-in user.
		boolean result = false;
		// Both an id and a link are required; without either, nothing is shown and no hit is
		// logged.
		if (strStoreId==null || strStoreId.contentEquals("") || strStoreLink==null || strStoreLink.contentEquals("") )
			return;
		boolean m_bLogin = g_App.isLogin();
		if (!m_bLogin) {
			new AlertDialog.Builder(VillizineMain.this, R.style.custom_alert)
					.setTitle("로그인")
					.setMessage("로그인 후 상세히 보실 수 있어요. 지금 로그인 하시겠어요?")
					.setPositiveButton(R.string.positive_button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(VillizineMain.this,
											VillizineUserLogin.class);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.cancel, null).show();
			result = false;
		} else {
			result = true;
		}
		if (result)	{
			//조회 기록 후 웹뷰로 이동
			requestHitLog(strStoreId);
			goStoreWebView(strStoreLink);
		}
	}
	
	// 조회 기록 전송
	private void requestHitLog(String strStoreId) {
		// Missing or empty apartment code and user id are sent as empty strings, so a request
		// always carries all five fields.
		String strUserAptCode = "";
		if (strStoreId!=null && strStoreId.contentEquals("") == false) {
			String strUserId = "";
			VillizineUserInfo userInfo  = g_App.getLoginUserInfo();
			if (userInfo != null) {
				if (userInfo.strAptCode != null && !userInfo.strAptCode.equals("")) {
					strUserAptCode = userInfo.strAptCode;
				}
				if (userInfo.strUserId != null && !userInfo.strUserId.equals("")) {
					strUserId = userInfo.strUserId;
				}				
			}
			String strURL = g_App.getWAS_ROOT() + "apt_store.jsp";
			HttpEncryptCommThread thread = new HttpEncryptCommThread(this,
					m_handlerHitHistory);
			thread.setStrPostURL(strURL);
			thread.setBuffer("SID", "insert_store_hit_history");
			thread.setBuffer("PostId", strStoreId);
			thread.setBuffer("UserAptCode", strUserAptCode);
			thread.setBuffer("UserId", strUserId);
			// HitGate "M" marks views started from this main screen, the same value
			// goLivingPostDetail passes as HIT_GATE.
			thread.setBuffer("HitGate", "M");
			thread.start();
		}
	}
}
