/*
 * Drives the main menu screen. It first makes sure user options and the local database are set up
 * and that a push registration key exists. It then either reads the menu tree from the local
 * database, or downloads the menu and code tables from the server and stores them before drawing.
 * Menus form a tree linked by MENU_ID and P_MENU_ID: showMenu filters _entityMenus into
 * _visibleEntityMenus for one parent and builds a breadcrumb, and a click either goes down a
 * level, opens a screen by class name, or is refused when ENABLE_CD is "0". Network calls and
 * database writes run on worker threads that report to _handler and to the base class's
 * _basehandler, so view work stays on the main thread. A side panel slides over to show the
 * screen-type menus, and an orientation change rebuilds the layout and redraws the current level.
 */
package com.ixtetec.mobile.dionysos.misx.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.misx.Config;
import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.StringDoc;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CommCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_CompanyInfo;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_Menu;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_NodeCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_TeamCd;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_UserInfo;
import com.ixtetec.mobile.dionysos.misx.dal.Dal_WhCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_CommCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_CompanyInfo;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_Menu;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_NodeCode;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_TeamCode;
import com.ixtetec.mobile.dionysos.misx.entity.Entity_WhCd;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_adapter_activity_menu_button;
import com.ixtetec.mobile.dionysos.misx.ul.adapter.ul_adapter_activity_menu_side;
import com.ixtetec.mobile.dionysos.misx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaFspNet;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaProgramCheckUtil;
import com.ixtetec.mobile.dionysos.misx.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.misx.util.CollapseAnimation;
import com.ixtetec.mobile.dionysos.misx.util.ExpandAnimation;
import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

/**
 * 메인 메뉴 화면용 Activity
 */
public class Activity_Menu extends Activity_Base implements AdapterView.OnItemClickListener
{

	/**
	 * 리스트 전체 메뉴 리스트
	 */
	ArrayList<Entity_Menu> _entityMenus = new ArrayList<Entity_Menu>();

	/**
	 * 현재 출력된 메뉴 리스트
	 */
	ArrayList<Entity_Menu> _visibleEntityMenus = new ArrayList<Entity_Menu>();

	/**
	 * 왼쪽 슬라이드 메뉴 리스트
	 */
	ArrayList<Entity_Menu> _entitySideMenus = new ArrayList<Entity_Menu>();

	/**
	 * 현재 출력된 상위 메뉴 ID
	 */
	String _pMenuId = "";

	/**
	 * 최상위 메뉴 ID
	 */
	String _topMenuId = "";

	/**
	 * Grid of menu buttons for the current level; drawMenu gives it a new adapter each time, and
	 * the grid itself is replaced whenever initLayout re-inflates the layout.
	 */
	GridView		gvMenu;
	/**
	 * Shows the breadcrumb path built by showMenu.
	 */
	TextView		tvMenuName;
	/**
	 * Shows the company name read by loadHeaderText.
	 */
	TextView		tvBizName;
	TextView		_tvVersion;

	/**
	 * Runs the user-option and local-database checks; the onCheckUserOption and onCheckLocalDb
	 * callbacks continue the chain to registrationPush.
	 */
	BonaProgramCheckUtil _checkUtil;
	/**
	 * Local database helper, set in loadHeader; loadHeaderText and getMenu read from it, so they
	 * must not run before loadHeader.
	 */
	BonaLocalDBUtil 	_localDB;

	/**
	 * Data access objects that store each downloaded table; initLayout creates new ones, including
	 * on every orientation change.
	 */
	Dal_CommCd		_dalCommCd;
	Dal_CompanyInfo	_dalCompanyInfo;
	Dal_SalChrgCd	_dalSalChrgCd;
	Dal_UserInfo	_dalUserInfo;
	Dal_Menu		_dalMenu;
	Dal_NodeCd		_dalNodeCd;
	Dal_TeamCd		_dalTeamCd;
	Dal_WhCd		_dalWhCd;

	boolean _isFirstLoad= true;

	/**
	 * Request header builder shared by every getMenu call; attributes are set again each time, so
	 * values from an earlier call are overwritten key by key.
	 */
	final BonaJsonManager reqMgr = new BonaJsonManager();

	//--------------- 슬라이드 메뉴용 플래그 --------------------------
	/**
	 * 사이즈 얻기용
	 */
	DisplayMetrics _metrics;
	/**
	 * Width of the revealed side menu, 75% of the screen width: for example 810 px on a 1080 px
	 * screen.
	 */
	int _panelWidth;
	/**
	 * 슬라이드 메뉴 외부 컨테이너
	 */
	RelativeLayout _headerPanel;
	RelativeLayout.LayoutParams _headerPanelParameters;

	/**
	 * 슬라이드 메뉴 내부 메뉴 (초기 컨테이너 역할)
	 */
	LinearLayout _menuPanel;
	LinearLayout.LayoutParams _listViewParameters;
	FrameLayout.LayoutParams _menuPanelParameters;

	/**
	 * 실제 슬라이드 될 대상 레이아웃
	 */
	LinearLayout _slidingPanel;
	FrameLayout.LayoutParams _slidingPanelParameters;

	/**
	 * 슬라이드 메뉴 리스트 뷰
	 */
	ListView _listView;

	/**
	 * 슬라이드 메뉴 버튼
	 */
	ImageView _btnSide;

	/**
	 * 옵션 메뉴 버튼
	 */
	ImageView _btnOption;

	ImageView _menuViewButton;

	/**
	 * true 면 슬라이드 메뉴가 출력된 상태
	 */
	boolean _isExpanded;

	/**
	 * Order matters: initLayout binds the views and DAL objects that the loading chain uses, and
	 * loadHeader sets _localDB before any menu loading starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initLayout();
		loadHeader();

		initFirebase();
		loadVersion();

		// Queued on the main looper rather than run directly, so the message is handled only after
		// onCreate returns.
		_handler.sendEmptyMessage(HANDLER_PERMISSION_CHECK);
	}
	final int HANDLER_PERMISSION_CHECK = 3;

	/**
	 * Main Menu Layout 설정
	 */
	private void initLayout()
	{
		// Re-inflating also throws away any earlier view tree, so every view field below must be
		// looked up again.
		setContentView(R.layout.activity_menu);

		gvMenu 			= findViewById(R.id.gvMenu);
		tvMenuName 		= findViewById(R.id.tvMenuName);
		tvBizName 		= findViewById(R.id.tvBizNm);
		_tvVersion 		= findViewById(R.id.txt_menu_version);
		_isMenuActivity = true;

		// The column count comes from integer resources chosen by the current orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			gvMenu.setNumColumns(getResources().getInteger(R.integer.gridview_menu_column_count));
		else
			gvMenu.setNumColumns(getResources().getInteger(R.integer.gridview_menu_column_count_land));

		_dalCommCd			= new Dal_CommCd();
		_dalCompanyInfo		= new Dal_CompanyInfo();
		_dalMenu 			= new Dal_Menu();
		_dalSalChrgCd 		= new Dal_SalChrgCd();
		_dalUserInfo 		= new Dal_UserInfo();
		_dalNodeCd			= new Dal_NodeCd();
		_dalTeamCd			= new Dal_TeamCd();
		_dalWhCd			= new Dal_WhCd();


		//--------------- 슬라이드 메뉴 사용을 위한 코드 --------------------------------------------
		_metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_metrics);
		_panelWidth = (int) (_metrics.widthPixels * 0.75);

		_headerPanel 	= findViewById(R.id.lay_menu_header);
		_headerPanelParameters   = (RelativeLayout.LayoutParams) _headerPanel.getLayoutParams();
		// The header, the sliding panel and the side list take the full screen width, while the
		// menu panel underneath takes only _panelWidth.
		_headerPanelParameters.width = _metrics.widthPixels;
		_headerPanel.setLayoutParams(_headerPanelParameters);

		_menuPanel		= findViewById(R.id.lay_menu_panel);
		_menuPanelParameters = (FrameLayout.LayoutParams) _menuPanel.getLayoutParams();
		_menuPanelParameters.width =  _panelWidth;
		_menuPanel.setLayoutParams(_menuPanelParameters);

		_slidingPanel	= findViewById(R.id.lay_menu_slide_panel);
		_slidingPanelParameters  = (FrameLayout.LayoutParams) _slidingPanel.getLayoutParams();
		_slidingPanelParameters.width =	_metrics.widthPixels;
		_slidingPanel.setLayoutParams(_slidingPanelParameters);

		_listView 		= findViewById(R.id.lv_menu_side);
		_listViewParameters = (LinearLayout.LayoutParams) _listView.getLayoutParams();
		_listViewParameters.width = _metrics.widthPixels;
		_listView.setLayoutParams(_listViewParameters);

		gvMenu.setOnItemClickListener(this);
		_listView.setOnItemClickListener(this);
		// The side list stays disabled while collapsed, so taps cannot reach it under the sliding
		// panel; the toggle below enables it only while the panel is open.
		_listView.setEnabled(false);
		_btnSide = findViewById(R.id.img_menu_slide_button);
		_btnSide.setImageResource(R.drawable.side_menu_button);
		_btnSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the state tracked by _isExpanded. The X arguments pair
				// Animation.RELATIVE_TO_SELF with 0.0f and 0.75f. The sliding panel is as wide as
				// the screen, so 0.75 of its width equals _panelWidth, and the shift uncovers
				// exactly the menu panel.
				if(!_isExpanded)
				{
					_isExpanded=true;
					_btnSide.setImageResource(R.drawable.side_menu_button_c);
					_listView.setEnabled(true);
					new ExpandAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE , 0.0f);
				}
				else
				{
					_isExpanded=false;
					_btnSide.setImageResource(R.drawable.side_menu_button);
					new CollapseAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE , 0.0f);
					_listView.setEnabled(false);
				}
			}
		});

		_btnOption = findViewById(R.id.img_menu_option_button);
		_btnOption.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the user option screen with an upward slide, keeping this activity
				// underneath.
				Intent intent = new Intent(Activity_Menu.this, Activity_UserOption.class);
				startActivity(intent);
				overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
			}
		});
		//--------------- 슬라이드 메뉴 사용을 위한 코드 --------------------------------------------

	}

	/**
	 * 메뉴 상단 헤더 부분 설정
	 */
	private void loadHeader()
	{
		// With no server address stored yet, the option and local-database checks run first and
		// registrationPush is reached through their callbacks; otherwise push registration starts
		// at once.
		_localDB=BonaLocalDBUtil.getInstance(this);
		_checkUtil = new BonaProgramCheckUtil(this);
		if(getGlobalVariable("dionysos_server").equals("")) {
			_checkUtil.checkUserOption();
		}
		else {
			registrationPush();
		}
	}

	/**
	 * 서비스 설치 직후 GCM 등록 완료 후 동작하도록
	 */
	private void registrationPush()
	{
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// Stores whatever registration id is cached, possibly empty; later checks and the getMenu
		// header read it from this global variable.
		setGlobalVariable("dionysos_push_key", GCMRegistrar.getRegistrationId(this));

		// Below API 28 with no cached id, registration is requested and menu loading waits for
		// gcmRegistrationReceiver, which stores the id and calls getMenu. In every other case
		// getMenu runs now, and on API 28 and above it runs even with an empty key.
		if(Build.VERSION.SDK_INT < 28)
		{
			if (getGlobalVariable("dionysos_push_key").equals(""))
			{
				showProgressDialog("잠시 기다려 주십시오...");
				GCMRegistrar.register(this, this.getGlobalVariable("dionysos_push_id")); // 등록 결과는 registration_id 브로드캐스트로 수신
			}
			else
			{
				getMenu();
			}
		}
		else
		{
			getMenu();
		}
	}

	/**
	 * 가로 세로로 전환 했을 때 메뉴 속성 변경하기 위함
	 */
	private void reloadHeader()
	{
		// Runs after initLayout has rebuilt the views. The new layout starts collapsed, so
		// _isExpanded is reset to match, and showMenu redraws the same level into the new grid.
		loadHeaderText() ;
		_isExpanded=false;
		showMenu(_pMenuId);
		loadVersion();

		// The new ListView has no adapter yet, so the side menu list built by loadMenu is attached
		// again.
		_listView.setAdapter(new ul_adapter_activity_menu_side(this, _entitySideMenus));
	}

	/**
	 * 메뉴 상단 헤더 변경재 사용
	 */
	private void loadHeaderText()
	{
		String strHeader = "";
		// Only the first column of the first returned row is used; a null result leaves the header
		// text as it was.
		String[] tmpData=_localDB.simpleSelect(
				"SELECT COM_NM FROM GLOBAL_DATA_COMPANY_INFO");
		if(tmpData==null) return ;

		strHeader = tmpData[0];
		tvBizName.setText(strHeader);
	}
	/**
	 * 앱 버전명을 화면에 보여주기 위한 함수
	 */
	private void loadVersion()
	{
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Shown as version name plus build number, for example "2.1.0 (Build 35)".
			_tvVersion.setText(pi.versionName + " (Build " + pi.versionCode +  ")");
		} catch (PackageManager.NameNotFoundException e) {
			_tvVersion.setText("unkown version");
		}
	}


	@Override
	public void onCheckUserOption() {
		// Continues the startup chain: the local database check follows the user-option check.
		_checkUtil.checkLocalDb();
	}

	@Override
	public void onCheckLocalDb() {
		// Last step of the check chain started in loadHeader; push registration and then menu
		// loading follow.
		registrationPush();
	}

	@Override
	public void onAlertDialog(DialogInterface arg0, int arg1, String strArgs)
	{
		// The third argument is the tag given to showAlert: "EXIT" closes everything on any
		// button, while "LOGOUT" acts only on the positive button.
		if(strArgs.equals("EXIT"))
			closeAll();
		else if(strArgs.equals("LOGOUT"))
		{
			if(arg1 == DialogInterface.BUTTON_POSITIVE)
			{
				// Calls the base class's back handling directly, because this class's own
				// onBackPressed would show the logout prompt again at the top level.
				super.onBackPressed();
			}
		}
	}

	/**
	 * Message codes for _handler. REQEUST_MENU_LOAD carries the server's String[] response;
	 * MENU_LOAD_FIN means the tables are stored and the menu can be read from the local database.
	 */
	final int REQEUST_MENU_LOAD = 1;
	final int MENU_LOAD_FIN = 2;

	/**
	 * 서버로부터 메뉴 데이터를 받아오는 동작
	 */
	private void getMenu()
	{
		// Identity and device fields go into the request header; each Build value is replaced by
		// an empty string when null, so no device value passed here is null.
		reqMgr.setHeaderAttribute("id", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_USER_ID));
		reqMgr.setHeaderAttribute("gv_dbUid", BonaLocalDBUtil.simpleSelectKey(this, Config.KEY_DB_UID));
		reqMgr.setHeaderAttribute("pushKey", getGlobalVariable("dionysos_push_key"));
		reqMgr.setHeaderAttribute("phoneNumber",	null);
		reqMgr.setHeaderAttribute("DEVICE_BOARD",	Build.BOARD==null?"":Build.BOARD);
		reqMgr.setHeaderAttribute("DEVICE_BRAND",	Build.BRAND==null?"":Build.BRAND);
		reqMgr.setHeaderAttribute("DEVICE_CPU_ABI",	Build.CPU_ABI==null?"":Build.CPU_ABI);
		reqMgr.setHeaderAttribute("DEVICE_CPU_ABI2",	Build.CPU_ABI2==null?"":Build.CPU_ABI2);
		reqMgr.setHeaderAttribute("DEVICE_DEVICE",	Build.DEVICE==null?"":Build.DEVICE);
		reqMgr.setHeaderAttribute("DEVICE_DISPLAY",	Build.DISPLAY==null?"":Build.DISPLAY);
		reqMgr.setHeaderAttribute("DEVICE_FINGERPRINT",	Build.FINGERPRINT==null?"":Build.FINGERPRINT);
		reqMgr.setHeaderAttribute("DEVICE_HOST",	Build.HOST==null?"":Build.HOST);
		reqMgr.setHeaderAttribute("DEVICE_ID",	Build.ID==null?"":Build.ID);
		reqMgr.setHeaderAttribute("DEVICE_MANUFACTURER",	Build.MANUFACTURER==null?"":Build.MANUFACTURER);
		reqMgr.setHeaderAttribute("DEVICE_MODEL",	Build.MODEL==null?"":Build.MODEL);
		reqMgr.setHeaderAttribute("DEVICE_PRODUCT",	Build.PRODUCT==null?"":Build.PRODUCT);
		reqMgr.setHeaderAttribute("DEVICE_TAGS",	Build.TAGS==null?"":Build.TAGS);
		reqMgr.setHeaderAttribute("DEVICE_USER",	Build.USER==null?"":Build.USER);
		reqMgr.setHeaderAttribute("DEVICE_RELEASE",	Build.VERSION.RELEASE==null?"":Build.VERSION.RELEASE);
		reqMgr.setHeaderAttribute("DEVICE_CODENAME",Build.VERSION.CODENAME==null?"":Build.VERSION.CODENAME);

		// A stored node code means the tables were downloaded before, so the menu is read from the
		// local database and no request is sent.
		if (!_localDB.simpleSelectKey(Config.KEY_NODE_CODE).equals(""))
		{
			loadMenu();
			// Takes the first entry whose parent is "ROOT" as the top menu. The scan stops before
			// the last entry, and if nothing matches, _topMenuId keeps its previous value, which
			// is empty at first.
			for (int i = 0; i < _entityMenus.size() - 1; i++) {
				if (_entityMenus.get(i).getP_MENU_ID().equals("ROOT")) {
					_topMenuId = _entityMenus.get(i).getMENU_ID();
					break;
				}
			}
			loadHeaderText();
			showMenu(_topMenuId);
		}
		else
		{
			// Sets id and gv_dbUid again from the _localDB instance, overwriting the values set
			// above, and adds SRVTYP for the server request.
			reqMgr.setHeaderAttribute("id", _localDB.simpleSelectKey(Config.KEY_USER_ID));
			reqMgr.setHeaderAttribute("gv_dbUid", _localDB.simpleSelectKey(Config.KEY_DB_UID));
			reqMgr.setHeaderAttribute("SRVTYP", getGlobalVariable("Ixtetec_KFTC_Real_Flag"));

			showProgressDialog("사용자 정보를 불러오고 있습니다.");
			// The network call runs off the main thread; its String[] result goes to _handler as
			// REQEUST_MENU_LOAD, so parsing starts on the main thread.
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String[] retMsg = BonaFspNet.transaction(
								getGlobalVariable("dionysos_server"),
								"misx", "menu", reqMgr.getJSONString());
						Message msg = new Message();
						msg.what = REQEUST_MENU_LOAD;
						msg.obj = retMsg;
						_handler.sendMessage(msg);

					} catch (Exception e)
					{
						// On failure only the progress dialog is closed, and no menu is shown.
						hideProgressDialog();
						e.printStackTrace();
					}
				}
			});
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}

	/**
	 * Bound to the main looper, so worker threads post here and the view work in loadMenu,
	 * loadHeaderText and showMenu runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler _handler=new Handler(Looper.getMainLooper()){

				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == REQEUST_MENU_LOAD)
					{
						hideProgressDialog();
						// checkRespMsg from the base class decides whether the response is usable;
						// a false result stops here with nothing stored.
						final String[] resps = (String[]) msg.obj;  // respone body
						if (!checkRespMsg(resps))
							return;

						// Parsing and database inserts run on a second worker thread, which
						// reports progress through the base class's _basehandler.
						Thread thread = new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									Message baseMsg = new Message();
									baseMsg.what=Config.HANDLER_SHOW_PROGRESS;
									baseMsg.arg1=7;
									baseMsg.arg2=0;
									baseMsg.obj="시스템 설정 기록중...";
									_basehandler.sendMessage(baseMsg);
									Thread.sleep(500);
									// resps is read by position: 0 menus, 1 sales charge codes, 2
									// node codes, 3 team codes, 4 common codes, 5 warehouse codes,
									// 6 company info. A shorter array throws here and falls
									// through to the catch below.
									BonaJsonManager jacmMenu = new BonaJsonManager(resps[0]);
									BonaJsonManager jacmSaleschrg = new BonaJsonManager(resps[1]);
									BonaJsonManager jacmNodeCode = new BonaJsonManager(resps[2]);
									BonaJsonManager jacmTeamCode = new BonaJsonManager(resps[3]);
									BonaJsonManager jacmCommCd = new BonaJsonManager(resps[4]);
									BonaJsonManager jacmWhCd = new BonaJsonManager(resps[5]);
									BonaJsonManager jacmCompanyCd = new BonaJsonManager(resps[6]);
									// An empty ERR_CD in the menu response stops the load without
									// storing anything; the menu response is not otherwise checked
									// for "0000".
									if(jacmMenu.getHeaderAttribute("ERR_CD").toString().equals("")){
										_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
										return ;
									}
									// When the sales charge response's ERR_MSG contains ORA-00942,
									// only the menu table is stored and the other six responses
									// are skipped.
									if (jacmSaleschrg.getHeaderAttributeToString("ERR_MSG").contains("ORA-00942"))
									{
										Message message1 = new Message();
										message1.what = Config.HANDLER_UPDATE_PROGRESS;
										message1.arg1 = 1;
										_basehandler.sendMessage(message1);
										Thread.sleep(10);
										_entityMenus = BonaStringUtil.getJsonToEntity(resps[0],
												Entity_Menu.class);

										// In this branch a menu is disabled (ENABLE_CD "0") unless
										// its MENU_ID contains "DM11", and any with FORM_ID
										// "Activity_SDCASH3" is disabled too. For example,
										// "DM1102" stays enabled while "SA0100" is turned off, and
										// onItemClick then answers the latter with the
										// no-authority alert.
										for (int i = 0; i < _entityMenus.size(); i++) {
											if(!_entityMenus.get(i).getMENU_ID().contains("DM11")
													||_entityMenus.get(i).getFORM_ID().equals("Activity_SDCASH3")) {
												_entityMenus.get(i).setENABLE_CD("0");
											}
										}
										_dalMenu.insert(Activity_Menu.this, _entityMenus);
										_handler.sendEmptyMessage( MENU_LOAD_FIN);

									}
									else
									{
										// Otherwise each of the six code-table responses must
										// report ERR_CD "0000"; the first that does not closes the
										// progress dialog and stops before any insert.
										if(!jacmSaleschrg.getHeaderAttribute("ERR_CD").toString().equals("0000")){
											_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
											return ;
										}
										if(!jacmNodeCode.getHeaderAttribute("ERR_CD").toString().equals("0000")){
											_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
											return ;
										}
										if(!jacmTeamCode.getHeaderAttribute("ERR_CD").toString().equals("0000")){
											_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
											return ;
										}
										if(!jacmCommCd.getHeaderAttribute("ERR_CD").toString().equals("0000")){
											_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
											return ;
										}
										if(!jacmWhCd.getHeaderAttribute("ERR_CD").toString().equals("0000")){
											_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
											return ;
										}
										if(!jacmCompanyCd.getHeaderAttribute("ERR_CD").toString().equals("0000")){
											_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);
											return ;
										}

										// arg1 counts up from 1 to 8 across the progress updates
										// posted between the inserts.
										Message message1 = new Message();
										message1.what = Config.HANDLER_UPDATE_PROGRESS;
										message1.arg1 = 1;
										_basehandler.sendMessage(message1);
										Thread.sleep(10);
										// _entityMenus is replaced here on the worker thread, then
										// replaced again from the database by loadMenu when
										// MENU_LOAD_FIN is handled.
										_entityMenus = BonaStringUtil.getJsonToEntity(resps[0],
												Entity_Menu.class);
										_dalMenu.insert(Activity_Menu.this, _entityMenus);
										Message message2 = new Message();
										message2.what = Config.HANDLER_UPDATE_PROGRESS;
										message2.arg1 = 2;
										_basehandler.sendMessage(message2);
										Thread.sleep(10);
										Message message3 = new Message();
										message3.what = Config.HANDLER_UPDATE_PROGRESS;
										message3.arg1 = 3;
										_basehandler.sendMessage(message3);
										Thread.sleep(10);

										_dalSalChrgCd.insert(Activity_Menu.this, BonaStringUtil.getJsonToEntity(resps[1].toString(), Entity_SalChrgCd.class));

										Message message4 = new Message();
										message4.what = Config.HANDLER_UPDATE_PROGRESS;
										message4.arg1 = 4;
										_basehandler.sendMessage(message4);
										Thread.sleep(10);
										_dalNodeCd.insert(Activity_Menu.this, BonaStringUtil.getJsonToEntity(resps[2], Entity_NodeCode.class));

										Message commCd = new Message();
										commCd.what = Config.HANDLER_UPDATE_PROGRESS;
										commCd.arg1 = 5;
										_basehandler.sendMessage(commCd);
										Thread.sleep(10);

										_dalTeamCd.insert(Activity_Menu.this, BonaStringUtil.getJsonToEntity(resps[3], Entity_TeamCode.class));
										// Common codes are stored only when a fifth response
										// element exists and is non-null.
										if(resps.length >=5){
											if(resps[4]!=null) {
												Message message5 = new Message();
												message5.what = Config.HANDLER_UPDATE_PROGRESS;
												message5.arg1 = 6;
												_basehandler.sendMessage(message5);
												Thread.sleep(10);

												_dalCommCd.insert(Activity_Menu.this, BonaStringUtil.getJsonToEntity(resps[4], Entity_CommCd.class));
											}
										}
										Message message6 = new Message();
										message6.what = Config.HANDLER_UPDATE_PROGRESS;
										message6.arg1 = 7;
										_basehandler.sendMessage(message6);
										Thread.sleep(10);

										_dalWhCd.insert(Activity_Menu.this, BonaStringUtil.getJsonToEntity(resps[5], Entity_WhCd.class));

										// This first MENU_LOAD_FIN lets the menu draw before
										// company info is stored. The second one, sent after the
										// company insert, reloads the menu and reads the company
										// name for the header again.
										_handler.sendEmptyMessage( MENU_LOAD_FIN);


										Message message7 = new Message();
										message7.what = Config.HANDLER_UPDATE_PROGRESS;
										message7.arg1 = 8;
										_basehandler.sendMessage(message7);
										Thread.sleep(10);

										_dalCompanyInfo.insert(Activity_Menu.this, BonaStringUtil.getJsonToEntity(resps[6], Entity_CompanyInfo.class));

										_handler.sendEmptyMessage( MENU_LOAD_FIN);

									}
								}catch (Exception e)
								{
									e.printStackTrace();
								}

								// Reached after a normal finish or any exception, so the progress
								// dialog is closed in both cases; the early returns above send
								// their own hide message.
								_basehandler.sendEmptyMessage( Config.HANDLER_HIDE_PROGRESS);

							}
						});
						thread.setPriority(Thread.MIN_PRIORITY);
						thread.start();
					}
					else if (msg.what == MENU_LOAD_FIN)
					{
						// Reads the stored menu tree, picks the top menu the same way getMenu
						// does, and draws its children.
						loadMenu();
						for (int i = 0; i < _entityMenus.size() - 1; i++)
						{
							if (_entityMenus.get(i).getP_MENU_ID().equals("ROOT"))
							{
								_topMenuId = _entityMenus.get(i).getMENU_ID();
								break;
							}
						}
						loadHeaderText();
						showMenu(_topMenuId);
					}
				}
			};



	/**
	 * 메뉴 버튼 Click 시 처리를 위한 콜백 메소드
	 */
	@Override
	public void onItemClick(AdapterView<?> listView, View row, int position, long resid)
	{
		// Both the grid and the side list call this; the source view's id decides whether position
		// indexes _visibleEntityMenus or _entitySideMenus.
		String strEnableCd,strMntype, strMenuId, strFormId;
		if(listView.getId()==R.id.gvMenu)
		{
			strEnableCd =_visibleEntityMenus.get(position).getENABLE_CD();
			strMntype = _visibleEntityMenus.get(position).getMENU_TYPE();
			strMenuId = _visibleEntityMenus.get(position).getMENU_ID();
			strFormId = _visibleEntityMenus.get(position).getFORM_ID();
		}
		else
		{
			strEnableCd =_entitySideMenus.get(position).getENABLE_CD();
			strMntype = _entitySideMenus.get(position).getMENU_TYPE();
			strMenuId = _entitySideMenus.get(position).getMENU_ID();
			strFormId = _entitySideMenus.get(position).getFORM_ID();
		}

		// FORM_ID "KWAM" opens Activity_OBMAIN before the authority check and passes ENABLE_CD as
		// AUTH, so that screen receives the enable code itself.
		if("KWAM".equals(strFormId)){
			Intent intent =new Intent(this, Activity_OBMAIN.class);
			intent.putExtra("AUTH", strEnableCd);
			startActivity(intent);
			overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
			return;
		}

		// ENABLE_CD "0" blocks every other menu with the no-authority alert.
		if (strEnableCd.equals("0"))
		{
			showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,
					StringDoc.ERROR_NO_AUTH, "");
			return;
		}
		// MENU_TYPE "1" is a screen: FORM_ID is the simple name of an Activity class in this
		// package, loaded by reflection. An unknown name is only logged, and a null FORM_ID does
		// nothing. Other types are folders whose MENU_ID becomes the next parent to show.
		if (strMntype.equals("1"))
		{
			if(strFormId!=null)
			try {
				// FORM_ID 이름의 Activity 클래스를 찾아 실행
				Class screenClass = Class.forName("com.ixtetec.mobile.dionysos.misx.activity."+strFormId);
				Intent intent = new Intent(this, screenClass);
				intent.putExtra("TEST", "COM");
				startActivity(intent);
				overridePendingTransition(R.anim.animation_up, R.anim.animation_none);
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			return;
		}

		if(!strMenuId.equals("")) {
			showMenu(strMenuId);
		}

	}

	/**
	 * 뒤로가기 처리: 상위 메뉴로 이동하거나 로그아웃 확인
	 */
	public void onBackPressed()
	{
		// The level on screen is identified by the P_MENU_ID of its first button, or by _pMenuId
		// when the level is empty.
		String strParentId;
		if(_visibleEntityMenus.size() <= 0)
			strParentId = _pMenuId;
		else
			strParentId = _visibleEntityMenus.get(0).getP_MENU_ID();

		// Back first closes an open side panel by replaying the toggle button's click.
		if(_isExpanded)
			_btnSide.performClick();
		else if (!(strParentId ==null) && !strParentId.equals(_topMenuId) && !strParentId.equals(""))
		{
			// Moves one level up by showing the parent's own P_MENU_ID, defaulting to "ROOT" when
			// the parent is not in the list; with several matches the last one wins. Example:
			// buttons under "M200", whose parent is the top menu "M100", lead to showMenu("M100").
			// At that level strParentId equals _topMenuId, so the logout prompt appears instead.
			String tmp="ROOT";
			for(int i=0; i < _entityMenus.size(); i++)
			{
				if(_entityMenus.get(i).getMENU_ID().equals(strParentId))
				{
					tmp = _entityMenus.get(i).getP_MENU_ID();
				}
			}
			strParentId = tmp;
			showMenu(strParentId);
		}
		else
		{
			// The answer arrives in onAlertDialog with the tag "LOGOUT".
			showAlert(ALERT_KIND.DIONYSOS_ALERT_YN,
					"로그아웃 하시겠습니까?",
					"LOGOUT");
		}
	}

	/**
	 * 메뉴 출력 실제 구현부
	 * @param parent : 상위 메뉴 ID
	 */
	private void showMenu(final String parent)
	{
		// With no menus loaded, nothing changes, including _pMenuId and the grid.
		if (_entityMenus.size() == 0)
			return;

		//  Fade out animation
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(200);

		// The new level is filled only when the 200 ms fade-out ends, so _pMenuId and
		// _visibleEntityMenus still describe the old level until then.
		gvMenu.startAnimation(anim);

		//add listener when animation ends, inflate new set of menu buttons
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				_visibleEntityMenus.clear();
				_pMenuId=parent;
				for (int i = 0; i < _entityMenus.size(); i++)
				{
					if (_entityMenus.get(i).getP_MENU_ID().equals(parent))
					{
						_visibleEntityMenus.add(_entityMenus.get(i));
					}
				}
				// Builds the breadcrumb by walking up parents until "ROOT" or an id that is not
				// found. Example: "M200" named Sales under "M100" named Main under ROOT gives
				// "Sales > " and then "Main > Sales > ", ending with a trailing separator.
				String tmp = parent;
				String menuNm = "";
				// 상위 메뉴를 따라 올라가며 메뉴 경로 문자열 생성
				while (!tmp.equals("ROOT"))
				{
					boolean found = false;
					for (int i = 0; i < _entityMenus.size(); i++)
					{
						if (_entityMenus.get(i).getMENU_ID().equals(tmp))
						{
							found = true;
							menuNm = _entityMenus.get(i).getMENU_NM() + " > " + menuNm;
							tmp = _entityMenus.get(i).getP_MENU_ID();
							break;
						}
					}
					if (!found)
						tmp = "ROOT";
				}

				drawMenu(menuNm);
			}
		});
	}

	/**
	 * 메뉴 출력 및 애니메이션 효과 처리
	 */
	private void drawMenu(final String menuNm)
	{
		// A new adapter is built each time over the shared _visibleEntityMenus list, which
		// showMenu has just refilled.
		ul_adapter_activity_menu_button adapter = new ul_adapter_activity_menu_button(this, _visibleEntityMenus);
		gvMenu.setAdapter(adapter);

		tvMenuName.setText(menuNm);

		// Fade in animation
		Animation anim;
		// Fades the refilled grid back in over 200 ms, mirroring the fade-out in showMenu.
		anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(200);
		gvMenu.startAnimation(anim);
	}

	/**
	 * 메뉴 내부 DB 에서 로드
	 */
	private void loadMenu()
	{
			// Replaces the whole menu list from the local database and rebuilds the side list from
			// entries with MENU_TYPE "1", the screen entries that onItemClick opens directly.
			_entityMenus = _dalMenu.selectAll(Activity_Menu.this);
			_entitySideMenus.clear();
			for (int i = 0; i < _entityMenus.size(); i++) {
				if (_entityMenus.get(i).getMENU_TYPE().equals("1"))
					_entitySideMenus.add(_entityMenus.get(i));
			}
			_listView.setAdapter(new ul_adapter_activity_menu_side(Activity_Menu.this, _entitySideMenus));

	}

	/**
	 * Hands the current parent menu id across a configuration change through the deprecated retain
	 * mechanism.
	 */
	@Deprecated public Object onRetainNonConfigurationInstance()
	{
		return _pMenuId;
	}

	/**
	 * 폰의 방향 전환 처리
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);

	    // initLayout re-inflates the layout and sets the columns on the new grid from the current
	    // orientation; reloadHeader then refills the texts, the current menu level and the side
	    // list. Orientations other than landscape and portrait are ignored.
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	gvMenu.setNumColumns(getResources().getInteger(R.integer.gridview_menu_column_count_land));
			initLayout();
			reloadHeader();
	    }
	    else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	gvMenu.setNumColumns(getResources().getInteger(R.integer.gridview_menu_column_count));
	    	initLayout();
			reloadHeader();
	    }
    }


	//------------------ GCM Client 에서의 broad cast receive 객체 생성 -----------------------------
	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with the registration in onResume, so the receiver is active only while this
		// screen is in front.
		unregisterReceiver(gcmRegistrationReceiver);
	}


	// Main 화면에서 filter 설정 및 해지
	@Override
	protected void onResume()
	{
		super.onResume();
		// Listens for the GCM registration broadcast that answers the register call in
		// registrationPush.
		BonaCommUtil.setRegisterReceiver(this,
				gcmRegistrationReceiver,
				new IntentFilter("com.google.android.c2dm.intent.REGISTRATION"),
				true);
	}

	/**
	 * 푸시서버 등록 후 사용할 리시버 객체
	 */
	BroadcastReceiver gcmRegistrationReceiver = new BroadcastReceiver()
	{
		// Last registration id received; null when the broadcast carries no registration_id extra.
		String regId = "";

		@Override
		public void onReceive(Context context, Intent intent)
		{
			intent.getExtras();
		    try
		    {

			    // Each broadcast received while resumed stores the id, closes the wait dialog and
			    // starts getMenu.
			    regId = intent.getStringExtra("registration_id");
				setGlobalVariable("dionysos_push_key",  regId); // registration id 저장 !
				hideProgressDialog();
				getMenu();

		    }
			catch (Exception e) {
				hideProgressDialog();
		        e.printStackTrace();
			}
		}
	};
	//-----------------------------------------------------------------------------------------------------

	private void initFirebase() {
		// Tags crash reports with the database, user, client, node and business registration keys
		// read from the local database at startup.
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		crashlytics.setCustomKey("gv_dbUid",		BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_DB_UID));
		crashlytics.setCustomKey("gv_userId",		BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_USER_ID));
		crashlytics.setCustomKey("CLIENT_CODE",	BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_CLIENT_CODE));
		crashlytics.setCustomKey("NODE_CODE",		BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_NODE_CODE));
		crashlytics.setCustomKey("BIZR_REG_NO",	BonaLocalDBUtil.simpleSelectKey(Activity_Menu.this, Config.KEY_BIZR_REG_NO));
	}


}
