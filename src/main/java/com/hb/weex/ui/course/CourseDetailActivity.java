/*
 * Shows one course's detail page: a player fragment on top, catalog and introduction tabs below,
 * and a banner for the last played courseware. Loading runs as a chain. onCreate fetches the
 * course detail. A chapter list arriving on the ".GET_COURSE_RESOURCE_INFO" bus tag triggers the
 * pop-question config request. A non-null config then triggers the resource-info request. Its
 * reply picks the courseware to show and may start playback. Playback is started by
 * playCourseWare, by the dialog's confirm button, or by bus events, and each route hands
 * resourceInfo, chapters and courseDetail's marker to the player. Course progress tasks are queued
 * on destroy and on request code 501.
 */
package com.hb.weex.ui.course;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hb.common.android.image.ImageLoader;
import com.hb.common.android.view.TabPagerAdapter;
import com.hb.studycontrol.CacheDirUtils;
import com.hb.studycontrol.util.ScreenUtils;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventOrientationChanged;
import com.hb.studycontrol.net.model.Event.EventPdfReaderSizeChanged;
import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.net.model.course.GetCourseResourceInfoResultData;
import com.hb.studycontrol.ui.StudyViewFactoryFragment;
import com.hb.weex.AppManager;
import com.hb.weex.R;
import com.hb.weex.course.config.AppContext;
import com.hb.weex.util.NetworkUtils;
import com.hb.weex.util.ToastUtils;
import com.hb.weex.course.popup.CourseProgressTaskManager;
import com.hb.weex.course.popup.PopQuestionManager;
import com.hb.weex.net.interfaces.CourseApi;
import com.hb.weex.net.model.ResultObject;
import com.hb.weex.net.model.course.CourseCenterModel;
import com.hb.weex.net.model.course.GetCourseChapterListResultData;
import com.hb.weex.net.model.course.GetCourseDetailResultData;
import com.hb.weex.net.model.course.GetPopQuestionConfigResultData;
import com.hb.weex.ui.BaseFragment;
import com.hb.weex.ui.BaseFragmentActivity;
import com.hb.weex.ui.CustomTitleBar;
import com.hb.weex.ui.widget.PromptDialog;
import com.hb.weex.ui.widget.cornerprogressbar.RoundCornerProgressBar;

import java.util.List;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import kr.co.namee.permissiongen.a.a_2;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;

/** 课程详情页面 */

public class CourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        PopQuestionManager.PopQuestionListener,
		PromptDialog.PromptDialogClickListener,
        GrantPermissionActivity.a_2{

	private TextView adutionText;  //试看文本
	private ImageView backButton;  //返回按钮
	private RadioGroup tabGroup;
	private ViewPager contentPager; //课程目录Fragment  课程简介Fragment  这两个Fragment的容器
	private LinearLayout lastRecordLayout; //最后一次观看记录
	private CustomTitleBar titleBar; //自定义标题栏
	private CourseInfoCatalogFragment catalogFragment;  //课程目录Fragment
	private CourseInfoIntroduceFragment introduceFragment; //课程简介Fragment
	/**
	 * Created in initViews before initContent runs; initContent registers a listener on it, so
	 * that order must hold. Most playback and key handling paths check it for null first.
	 */
	private StudyViewFactoryFragment studyFragment;  //播放模块，用于播放课程
	private TabPagerAdapter pagerAdapter;
	private RelativeLayout centerContent;
	private ImageView coursePic; //课程Logo图片
	private RelativeLayout courseInfoLayout;
	private TextView courseTypeText;  //课程类型
	private TextView coursePeriodText; //课程学时
	private TextView courseNameText;  //课程名称

	private CourseProgressTaskManager studyTaskManager;

	private String courseName=""; //课程名称
	private String coursewareId; //课件Id
	/**
	 * Only 3 makes initParams read a train id. 0 sets addedFlag in initContent. 0 and 1 queue
	 * progress tasks in onDestroy and onActivityResult.
	 */
	private int courseType = 1; // 课程类型
	private String multimediaId; //多媒体Id
	private String noticeContent = ""; //通知内容
    /**
     * initParams replaces a missing or empty value with "1". getPlayModelCode turns it into the
     * request code; "-1" and any other value give -1, and no resource request is sent.
     */
    private String playModel; //播放方式：0为试看，1为继续播，-1为不开放状态
	// 获取课件资源的数据
	private GetCourseResourceInfoResultData resourceInfo;
	/**
	 * Filled by handleChapterList from chapterListData and passed to the player on every playback
	 * path; it stays null if the JSON conversion fails.
	 */
	private List<ChapterModel> chapters;
    /**
     * Must be non-null before handleChapterList runs; showPopQuestion also hands it to the
     * pop-question manager.
     */
    private GetPopQuestionConfigResultData popQuestionConfig;
	/**
	 * Set only by the ".GET_COURSE_RESOURCE_INFO" event; it is also the source of the
	 * first-chapter fallback courseware in handleCourseResourceInfo.
	 */
	private GetCourseChapterListResultData chapterListData;
    private GetCourseDetailResultData courseDetail;

	private CourseCenterModel courseCenter; //课程中心对象
	private String trainId ="";  //培训班Id
	private String lessonId; //课程Id
	private boolean playDirect = false; //直接播放课程
	private String fromFlag = ""; //播放课程来源
	/**
	 * Returned to the caller by finish under ".RETURN_ISADD"; in onButtonClick it also decides
	 * whether course types 0 and 2 keep the certification flag set.
	 */
	private boolean addedFlag = false;
	private PromptDialog promptDialog;
	/**
	 * Cleared by showLastPlay, so the last-play banner is built at most once even if resource info
	 * is fetched again.
	 */
	private boolean firstLoad = true;

	/** 读取启动参数 */
	private void initParams(Intent intent) {
		// Every key carries a leading dot and must match the caller's extras exactly. When
		// courseType is not 3, trainId keeps its initial "" and that empty string is sent in every
		// request.
		lessonId = intent.getStringExtra(".mParamLessonId");
		coursewareId = intent.getStringExtra(".PARAM_COURSEWARE_ID");
		courseName = intent.getStringExtra(".mParamCourseName");
		playModel = intent.getStringExtra(".mParamPlayModel");
		if(playModel == null || "".equals(playModel)) {
			playModel = "1";
		}
		courseType = intent.getIntExtra(".mParamCourseType", 1);
		if(courseType == 3) {
			trainId = intent.getStringExtra(".PARAM_TRAIN_ID");
			if(trainId == null) {
				trainId = "";
			}
		}
		noticeContent = intent.getStringExtra(".PARAM_NOTICE_CONTENT");
		if(noticeContent == null) {
			noticeContent = "";
		}
		fromFlag = intent.getStringExtra(".FROM_FLAG");
		playDirect = intent.getBooleanExtra(".PARAM_PLAY_DIRECT", playDirect);
	}

	/** 显示弹题 */
	private void showPopQuestion(EventShowPopQuestion event) {
		// multimediaId comes from the last loadMultimediaId call and courseDetail must already be
		// loaded. The dialog's open and close callbacks (onOpen, onClose) come back to this
		// activity to pause and resume the player.
		PopQuestionManager manager = PopQuestionManager.getInstance(this);
		manager.setParams(lessonId, coursewareId, multimediaId, popQuestionConfig, courseDetail.getMarker());
		manager.setOnPopQuestionListener(this);
		manager.showPopQuestionDialog(event);
	}
	
	/** 显示最后一次播放课程信息 */
	private void showLastPlay(CourseWareModel courseWareModel){
		// The courseware id is stored as the button tag, and onClick reads it back as a String to
		// start playback. removeAllViews keeps at most one banner in the layout.
		firstLoad = false;
		View lastPlayCourseView = LayoutInflater.from(this).inflate(R.layout.last_play_course, null);
		TextView tv_title = (TextView) lastPlayCourseView.findViewById(R.id.tv_title);  //最后播放课程名称
		TextView tv_continuePlay = (TextView) lastPlayCourseView.findViewById(R.id.btn_continue_play); //继续播放按钮
		tv_title.setText(courseWareModel.getCoursewareName());
		tv_continuePlay.setOnClickListener(this);
		tv_continuePlay.setTag(courseWareModel.getCoursewareId());
		lastRecordLayout.removeAllViews();
		lastRecordLayout.addView(lastPlayCourseView);
	}

	/** 获取弹题列表数据结果 */
	private void handlePopQuestionConfig(ResultObject response) {
		// Continues the chain only on code 200 with a non-null config. Any other outcome stops
		// here, so resource info is never requested and nothing plays.
		if(response.getHead().getCode() == 200){
			popQuestionConfig = ResultObject.getData(response, GetPopQuestionConfigResultData.class);
			if(popQuestionConfig != null){
				handleChapterList(chapterListData);
			}
		}
	}

	private void handleChapterList(GetCourseChapterListResultData responseData) {
		// The JSON round trip converts the response's chapter list into the player library's
		// ChapterModel type. If the conversion throws, chapters keeps its previous value and the
		// method still goes on to the request below.
		try {
			// json 序列化转换
			this.chapters = JSON.parseArray(JSON.toJSONString(responseData.getChapterList()), ChapterModel.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// 根据最后一次播放记录播放
		if(getPlayModelCode() != -1){
			// A play mode of "-1" maps to -1 and skips the resource request, so locked courses
			// never load resources.
			lockLoadData_Block();//等待停止播放结果
			CourseApi.getCourseResourceInfo(handler, coursewareId, lessonId, trainId, getPlayModelCode());
		}
	}

	/** 根据播放课件Id更新课件队列 */
	private void setCourseWareId(String coursewareId){
		// Keeps the activity's id and the catalog tab's highlighted courseware in step; the
		// catalog update is skipped while that fragment does not yet exist.
		this.coursewareId = coursewareId;
		if(catalogFragment != null){
			catalogFragment.setCourseWareId(coursewareId);
		}
	}

	/** 显示或隐藏最后观看记录  isVisible=true显示最后观看记录   isVisible=false隐藏最后观看记录 */
	private void setLastPlayVisible(boolean isVisible){
		if(lastRecordLayout != null){
			lastRecordLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
		}
	}

	/** 初始化界面 */
	private void initViews() {
		// Binds the layout views. It then puts a new player fragment into layout_player, replacing
		// anything there; commit is asynchronous, so the fragment is attached after this returns.
		titleBar = (CustomTitleBar) findViewById(R.id.view_titleBar);
		tabGroup = (RadioGroup) findViewById(R.id.rdg_tab);
		backButton = (ImageView) findViewById(R.id.btn_back);
		contentPager = (ViewPager) findViewById(R.id.vp_tabs_content);
		lastRecordLayout = (LinearLayout) findViewById(R.id.layout_last_record);
		centerContent = (RelativeLayout) findViewById(R.id.layout_center_content);

	   	coursePic = (ImageView) findViewById(R.id.iv_course_pic);
		courseInfoLayout = (RelativeLayout) findViewById(R.id.layout_course_info);
		courseTypeText = (TextView) findViewById(R.id.tv_course_type);
		coursePeriodText = (TextView) findViewById(R.id.tv_course_period);
		courseNameText = (TextView) findViewById(R.id.tv_course_name);
		adutionText = (TextView) findViewById(R.id.adution_text);
		
		//播放模块
		studyFragment = new StudyViewFactoryFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.layout_player, studyFragment, "");
		ft.commit();
	}
	
	/** 处理返回的课程详细结果 */
	private void handleCourseDetail(ResultObject response) {
		// Both models are parsed from the same response. courseCenter is later handed to the
		// introduction tab, returned by finish and used for progress tasks.
		if(response.getHead().getCode() == 200){
			courseDetail = ResultObject.getData(response, GetCourseDetailResultData.class);
			courseCenter = ResultObject.getData(response, CourseCenterModel.class);
			showCourseDetail();
		}
	}

	/** 通过播放课件ID播放课程 */
	private void playCourseWare(String coursewareId){
		// Mode "-1" only shows the notice text, or a default message when the notice is empty.
		// Otherwise the player must exist and the network must be up. On mobile data with the
		// switch off, playback waits for the prompt dialog, which ends in onButtonClick.
		if(coursewareId == null) {
			return ;
		}
		this.coursewareId = coursewareId;
		if(playModel.equals("-1")){ //未开放
			if(noticeContent != null && !"".equals(noticeContent)) {
				ToastUtils.showToast(this, noticeContent);
			}else{
				ToastUtils.showToast(this, "暂时未开放！");
			}
		}else{
			// 判断播放器是否实例成功
			if(studyFragment == null)
				return ;

			// 判断网络是否可用
			if(!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, getString(R.string.no_network));
				return;
			}

			// 是否试看
			boolean certification_flag = false;
			// Only trial mode "0" sets the certification flag here; onButtonClick derives the same
			// flag from course type instead.
			if(playModel.equals("0")){
				certification_flag = true;
			}

            // Stored app-wide; once the dialog's confirm sets it true, later plays on mobile data
            // skip the prompt.
            boolean switchButtonState = AppContext.getInstance().getSwitchButtonState();
			// 2: 移动网络
			if(NetworkUtils.getNetworkState(CourseDetailActivity.this)==2
					&& !switchButtonState){
				View custom = LayoutInflater.from(CourseDetailActivity.this).inflate(R.layout.course_continueplay_dialog_content, null);
				RoundCornerProgressBar studyPrg = (RoundCornerProgressBar) custom.findViewById(R.id.prg_study);
				TextView studyPrgTV = (TextView) custom.findViewById(R.id.tv_progress);
				if(!switchButtonState){
					// Registers this activity so the dialog's buttons reach onButtonClick with
					// index 0 for confirm and 1 for cancel.
					promptDialog.SetOnPromptDialogClickListener(CourseDetailActivity.this);
					promptDialog.showDialog(getString(R.string.warn), "您当前正在使用移动网络，继续播放将消耗流量。",getString(R.string.course_dialog_button1),getString(R.string.course_dialog_button4));
				}else{
					coursePic.setVisibility(View.GONE);
					courseInfoLayout.setVisibility(View.GONE);
					AppContext.getInstance().setSwitchButtonState(true);
					String token = AppManager.getInstance().getCurrentUser().getUserId();
					try {
                        String originalAbilityId = AppContext.getInstance().getApplicationContext().getTrainSourceId();
                        resourceInfo.setOriginalAbilityId(originalAbilityId);
                        studyFragment.setData(token, trainId, resourceInfo.getCourseId(), coursewareId, resourceInfo, chapters, certification_flag, true, false, false, courseDetail.getMarker());
                        loadMultimediaId();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				// Direct path on Wi-Fi or when mobile play is allowed. The cover and info are
				// hidden first, then the player gets its data, then multimediaId is refreshed for
				// pop questions.
				String token = AppManager.getInstance().getCurrentUser().getUserId();
				try {
					coursePic.setVisibility(View.GONE);
					courseInfoLayout.setVisibility(View.GONE);
                    String originalAbilityId = AppContext.getInstance().getApplicationContext().getTrainSourceId();
                    resourceInfo.setOriginalAbilityId(originalAbilityId);
                    studyFragment.setData(token, trainId, resourceInfo.getCourseId(), coursewareId, resourceInfo, chapters, certification_flag, true, false, false, courseDetail.getMarker());
                    loadMultimediaId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initContent() {
		// Sets up the title bar, tabs, dialog and player listener, then starts loading.
		// promptDialog is created here, so playCourseWare must not run before this method.
		if(playModel.equals("0")){
			adutionText.setVisibility(View.VISIBLE);
		}else{
			adutionText.setVisibility(View.GONE);
		}
		titleBar.setCenterText(getString(R.string.mycourse));
		titleBar.setLeftButtonStyle(CustomTitleBar.STYLES_LEFT_BUTTON.TYPE_BACK);

		// 设置标题栏的回调事件
		titleBar.setOnTitleClickListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onClick(View arg0, CustomTitleBar.TITLE_CHILDVIEW_FLAG type) {
				// 检查点击的哪个子视图
				if(CustomTitleBar.TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON == type) { // 左侧按钮事件
					finish();
				}
			}
		});	

		// Both tabs get the same arguments bundle, so each sees the same lesson id, train id and
		// course name.
		Bundle data=new Bundle();
		data.putString(".mParamLessonId", lessonId);
        data.putString(".mTrainingClassId", trainId);
		data.putString(".mParamCourseName", courseName);

		catalogFragment = new CourseInfoCatalogFragment();
		introduceFragment = new CourseInfoIntroduceFragment();
		catalogFragment.setArguments(data);
		introduceFragment.setArguments(data);

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addTab(catalogFragment);
		pagerAdapter.addTab(introduceFragment);
		// A limit of 2 keeps both tab fragments alive, so their state survives switching tabs.
		contentPager.setOffscreenPageLimit(2);
		contentPager.setAdapter(pagerAdapter);
		contentPager.setCurrentItem(0);

		promptDialog = PromptDialog.newInstance(this, this);
		promptDialog.setContentTextSize(16);
		// Type 0 is the only case marked as added; finish reports this flag to the caller.
		if(courseType == 0){
			addedFlag = true;
		}
		
		// Only courseware switches are handled. When the player moves to a different courseware,
		// the catalog selection follows; the same id is ignored.
		studyFragment.setOnStudyPlayerChangeListener(new StudyViewFactoryFragment.StudyPlayerChangeListener() {
			@Override
			public void onStudyPlayerChange(CourseWareModel courseWareModel, GetCourseResourceInfoResultData responseData) {
				
			}
			
			@Override
			public void onCourseWareChange(CourseWareModel courseWare) {
				if(courseWare != null && catalogFragment != null){
					if(!courseWare.getCoursewareId().equals(coursewareId)){
						setCourseWareId(courseWare.getCoursewareId());
					}
				}
			}
		});
		
		backButton.setOnClickListener(CourseDetailActivity.this);
		// Tab buttons and pager pages are linked both ways: checking a tab moves the pager, and a
		// page change checks the matching tab.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.view_tab_first:
						contentPager.setCurrentItem(0);
						break;
					case R.id.view_tab_second:
						contentPager.setCurrentItem(1);
						break;
					default:
						break;
				}
			}
		});
		contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
					case 0:
						tabGroup.check(R.id.view_tab_first);
						break;
					case 1:
						tabGroup.check(R.id.view_tab_second);
						break;
					default:
						break;
				}
				// Runs on every page change, so the introduction tab receives courseCenter each
				// time it is shown.
				notifyFragmentSelection();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// First step of the loading chain; the reply arrives in onRequestResult as
		// GET_COURSE_DETAIL.
		requestCourseDetail();
	}

	/** 处理课程资源信息结果 */
	private void handleCourseResourceInfo(ResultObject response) {
		// The reply can arrive after the user has left; returning here avoids touching views or
		// calling finish a second time.
		if(isFinishing()){	//界面已销毁
			return ;
		}
		
		if(response.getHead().getCode() == 200) {
			GetCourseResourceInfoResultData responseData = ResultObject.getData(response, GetCourseResourceInfoResultData.class);
			resourceInfo = responseData;
			if(responseData == null) {
				return ;
			}

			// Courseware choice, in order: the id from the intent or an earlier play, then the
			// server's last played id, then the first courseware of the first chapter. For
			// example, with no intent id and no last-play record, the first item of chapter 0 is
			// chosen.
			String coursewareId = this.coursewareId;
			if(coursewareId == null || "".equals(coursewareId)) {
				coursewareId = responseData.getLastPlayCoursewareId();
			}
			if((coursewareId == null || "".equals(coursewareId)) && chapterListData != null && chapterListData.getChapterList().size() > 0) {
				ChapterModel chapterModel = chapterListData.getChapterList().get(0);
				if(chapterModel.getCoursewareList().size() > 0) {
					coursewareId = chapterModel.getCoursewareList().get(0).getCoursewareId();
				}
			}

			// If no choice matches a courseware in the resource data, the page cannot play
			// anything, so it shows a message and closes.
			CourseWareModel courseWareModel = responseData.getCourseWareModelById(coursewareId);
			if(courseWareModel != null) {
				//显示最后一次播放课件记录
				if(firstLoad){
					if(playModel.equals("1")){
						showLastPlay(courseWareModel);
					}
				}
							
				try {
					coursewareId = courseWareModel.getCoursewareId();
					this.coursewareId = coursewareId;
					// With ".PARAM_PLAY_DIRECT" set, playback starts immediately; otherwise the
					// user starts it from the banner or the catalog.
					if(playDirect) { //直接播放
						playCourseWare(coursewareId);
					}
					setCourseWareId(coursewareId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.showToast(this, "无法定位课程资源");
				finish();
			}
		} else {
			// A non-200 reply shows the server's message and closes the page.
			ToastUtils.showToast(this, response.getHead().getMessage());
			finish();
		}
	}

	/** 加载课程详细 */
	private void requestCourseDetail() {
		// The reply reaches handleCourseDetail through onRequestResult.
		CourseApi.getCourseDetail(handler, lessonId, trainId);
	}

	/** 显示课程详细 */
	private void showCourseDetail() {
		// Sizes the cover image to the full screen width at 16:9. For example, a 1080-pixel-wide
		// screen gives 1080 * 9 / 16 = 607.5, stored as 607 after the int cast.
		if(courseDetail == null) {
			return ;
		}

		int[] screenPixes = ScreenUtils.getScreenPixels(this);
		int screenWidth = screenPixes[0];
		ViewGroup.LayoutParams layoutParams = coursePic.getLayoutParams();
    	layoutParams.width = screenWidth;
    	layoutParams.height = (int) (screenWidth * 9.0f / 16.0f);
    	coursePic.setLayoutParams(layoutParams);
    	ImageLoader.displayImage(courseDetail.getCoursePicPath(), coursePic, R.drawable.course_list_default_pic);
    	courseNameText.setText(courseDetail.getCourseName());
	}

	private int getPlayModelCode(){
		// Maps play mode to the request code: "0" (trial) gives 1 and "1" (continue) gives 2. An
		// empty value, "-1" or any other number gives -1.
		int playModelCode = -1;
		if(playModel==null||playModel.equals("")){
			return playModelCode;
		}

		switch(Integer.valueOf(playModel)){
			case 0:
				playModelCode = 1;
				break;
			case 1:
				playModelCode = 2;
				break;
		}

		return playModelCode;
	}

	/**
	 * Only on API 23 and up. If the app may not write system settings, it opens that settings
	 * screen with request code 10000 and shows a hint. It asks for storage permissions whether or
	 * not that screen was opened.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void checkWriteSettings (){
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.System.canWrite(this)) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
					// The result comes back in onActivityResult, which shows a reminder if
					// permission is still missing.
					startActivityForResult(intent, 10000);
					ToastUtils.showToast(this, "请开启配置系统的权限，才能正常播放。不会带来安全问题。", Toast.LENGTH_SHORT);
				 }

				 // 请求储存权限
				 requestStoragePermissions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * android 6.0请求储存权限
	 */
	private static final String[] storagePermissions={"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};
	/**
	 * Opens the grant screen only when at least one of the two storage permissions is denied,
	 * passing the full list.
	 */
	private void requestStoragePermissions(){
		List<String> deniedPermission = a_2.findDeniedPermissions(this, storagePermissions);
		if (deniedPermission.size() != 0) {
			Intent intent = new Intent(CourseDetailActivity.this, GrantPermissionActivity.class);
			intent.putExtra("PARAM_PERMISSION_NAME_LIST", storagePermissions);
			// The grant screen reports back through a static listener, so this activity must be
			// set before startActivity.
			GrantPermissionActivity.mGrantedListener = this;
			startActivity(intent);
		}
	}

	/** 更新当前显示Fragment的选择状态 */
	private void notifyFragmentSelection(){
		// Tells each BaseFragment tab whether it is the selected page. The introduction tab at
		// index 1 also receives courseCenter, which may still be null if the detail has not
		// loaded.
		if(contentPager!=null){
			int index = contentPager.getCurrentItem();
			for(int i=0; i<pagerAdapter.getCount(); i++){
				Fragment fragment = pagerAdapter.getItem(i);
				if(fragment instanceof BaseFragment){
					if(i == index){
						((BaseFragment)fragment).onSelectedFragment(true);
						if(index == 1){	//课程简介
							if(fragment instanceof CourseInfoIntroduceFragment){
								((CourseInfoIntroduceFragment)fragment).setData(courseCenter);
							}
						}
					} else {
						((BaseFragment)fragment).onSelectedFragment(false);
					}
				}
			}
		}
	}

	/** 加载课件多媒体Id */
	private void loadMultimediaId(){
		// Looks up the current courseware in resourceInfo and keeps its multimedia id for the
		// pop-question setup. If either lookup misses, the previous id stays.
		if(resourceInfo != null){
			CourseWareModel courseWare = resourceInfo.getCourseWareModelById(coursewareId);
			if(courseWare != null){
				multimediaId = courseWare.getMultimediaId();
			}
		}
	}

	/** 更新指定课件的学习进度信息 */
	@Subcriber(tag=".Event_ChangedCourseWareProgress")
	private void onEventChangeCourseWareProgress(EventChangedCourseWareProgress event){
		// The event's course id is compared with lessonId, so progress for other courses is
		// ignored.
		if(event == null)
			return ;

        // 判断是否为本课程
		if(event.getCourseId().equals(lessonId)){
	        // Moves the catalog's progress bar for the named courseware to the event's schedule
	        // value, cast to float.
	        if(catalogFragment != null){
	        	// 更新课件进度条
	             catalogFragment.setSelectedCourseWareProgress(event.getCourseWareId(), (float) event.getSchedule());
	          }
		  }
	}
	
	/** 弹题通知事件 */
	@Subcriber(tag=".Event_SHOW_POP_QUESTION")
	private void onEventShowPopQuestion(EventShowPopQuestion event){
		// Pop questions are skipped in trial mode "0".
		if(!playModel.equals("0")){
			showPopQuestion(event);
		}
	}
	
	/**
	 * Entry point of the resource loading chain. It stores the chapter list, then fetches the
	 * pop-question config; handlePopQuestionConfig later reads the stored list.
	 */
	@Subcriber(tag=".GET_COURSE_RESOURCE_INFO")
	private void onGetCourseResourceInfo(GetCourseChapterListResultData responseData){
		this.chapterListData = responseData;
		loadPopQuestionConfig();
	}
	
	/** 加载每次点播课件的弹题配置信息 */
	private void loadPopQuestionConfig(){
		// Always passes a type of 0; the reply arrives as GET_POP_QUESTION_CONFIG.
		int type = 0;
		CourseApi.getPopQuestionConfig(handler, lessonId, trainId, type);
	}
	
	/**
	 * A size flag of 0 shows the title bar, back button and center area; any other value hides
	 * them so the reader can fill the screen.
	 */
	@Subcriber(tag=".Event_PdfReader_SizeChanged")
	private void onPdfReaderSizeChanged(EventPdfReaderSizeChanged event) {
		if(event == null)
			return;
		
		if(titleBar != null) {
			if(event.getSizeFlag() == 0) {
				titleBar.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				centerContent.setVisibility(View.VISIBLE);
			} else {
				titleBar.setVisibility(View.GONE);
				centerContent.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Plays the named courseware and hides the last-play banner, since the user has picked a
	 * courseware.
	 */
	@Subcriber(tag=".PLAY_COURSEWARE")
	private void onPlayCourseWare(String coursewareId){
		this.coursewareId = coursewareId;
		playCourseWare(coursewareId);
		setLastPlayVisible(false);
	}

	/**
	 * Routes each finished network request to its handler by request code; a null result object is
	 * ignored.
	 */
	@Override
	protected void onRequestResult(int nRequest, Object oRequest) {
		if(oRequest == null)
			return;

		ResultObject response = null;
		switch(nRequest){
			case CourseApi.GET_COURSE_DETAIL: // 课程详情
				response = (ResultObject) oRequest;
				handleCourseDetail(response);
				break;
			case CourseApi.GET_POP_QUESTION_CONFIG: // 弹题配置
				response = (ResultObject) oRequest;
				handlePopQuestionConfig(response);
				break;
			case CourseApi.GET_COURSE_RESOURCE_INFO: // 课程资源信息
				response = (ResultObject) oRequest;
				handleCourseResourceInfo(response);
				break;
			default:
				break;
		}
	}

	/**
	 * Puts courseCenter and addedFlag into the launching intent and returns it as RESULT_OK. Every
	 * close path, including the title bar and back button, goes through here.
	 */
	@Override
	public void finish() {
		Intent i = getIntent();
		try {
			i.putExtra("return.data", courseCenter);
		} catch(Exception e) {
			e.printStackTrace();
		}
		i.putExtra(".RETURN_ISADD", addedFlag);
		this.setResult(RESULT_OK, i);
		super.finish();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 501 queues a progress task for course types 0 and 1, as onDestroy does; types 2
		// and 3 queue nothing.
		if(requestCode == 501){ // 把完成课程的任务添加到队列
			switch(courseType){
				case 0:
					studyTaskManager = CourseProgressTaskManager.getInstance();
					studyTaskManager.addRunnableToList(courseCenter.getCourseId(), 0,trainId);
					break;
				case 1:
					studyTaskManager = CourseProgressTaskManager.getInstance();
					studyTaskManager.addRunnableToList(courseCenter.getCourseId(), 1,trainId);
					break;
				case 2:
				case 3:
					break;
			}

		}else if(requestCode == 10000){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(!Settings.System.canWrite(this)){
					ToastUtils.showToast(this, getString(R.string.allow_write_settings));
				}
			}
		}
	}

	/**
	 * Callback from the mobile-data prompt. Confirm (0) turns on mobile playback for the app and
	 * starts the player. Cancel (1) restores the cover and info and reselects the player fragment.
	 */
	@Override
	public void onButtonClick(int index) {
		boolean certification_flag = true;
		switch(index){
			case 0: //确定
				coursePic.setVisibility(View.GONE);
				courseInfoLayout.setVisibility(View.GONE);
				AppContext.getInstance().setSwitchButtonState(true);
				String token = AppManager.getInstance().getCurrentUser().getUserId();
				try {
					// Types 0 and 2 keep the flag true only when addedFlag is false; otherwise the
					// code falls through to default and clears it. For example, type 0 is marked
					// added in initContent, so it ends up false, while type 2 stays true.
					switch(courseType){
						case 0:
						case 2:
							if(!addedFlag){
								break;
							}
						default:
							certification_flag = false;
							break;
					}
					String originalAbilityId = AppContext.getInstance().getApplicationContext().getTrainSourceId();
					resourceInfo.setOriginalAbilityId(originalAbilityId);
					studyFragment.setData(token, trainId, resourceInfo.getCourseId(), coursewareId, resourceInfo, chapters, certification_flag, true, false, false, courseDetail.getMarker());
					loadMultimediaId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Playback does not start; reselecting the player fragment gives it a chance to
			// restore its own view.
			case 1: //取消
				coursePic.setVisibility(View.VISIBLE);
				courseInfoLayout.setVisibility(View.VISIBLE);

				if(studyFragment != null){
					studyFragment.onSelectedFragment(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The back button closes the page. The banner's continue button plays the courseware id stored
	 * in its tag, selects it in the catalog and hides the banner.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.btn_back: //返回按钮
				finish();
				break;
			case R.id.btn_continue_play: //继续播放按钮
				String coursewareId = (String) v.getTag();
				playCourseWare(coursewareId);
				setCourseWareId(coursewareId);
				setLastPlayVisible(false);
				break;
			default:
				break;
		}
	}

	/** 关闭弹题对话框事件 */
	@Override
	public void onClose() {
		// Called when the pop-question dialog closes; it resumes the player only if it was not
		// already playing.
		if(studyFragment != null) {
			if(!studyFragment.isPlaying()){
				studyFragment.startStudy();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Chooses by the orientation the activity requested, not by newConfig. Landscape modes go
		// fullscreen and hide the title bar, back button and center area; any other mode restores
		// them.
		if(titleBar != null) {
			int requestedOrientation = this.getRequestedOrientation();
			if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == requestedOrientation) {
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				titleBar.setVisibility(View.GONE);
				centerContent.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
			} else {
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				titleBar.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				centerContent.setVisibility(View.VISIBLE);
			}
			
			// Reselecting the player lets it refresh its layout for the new orientation.
			if(studyFragment!=null) {
				Log.d("onConfigurationChanged","execute...");
				studyFragment.onSelectedFragment(true);
			}

		}
	}

	/**
	 * The player library settings are made before any view exists. Portrait is forced before the
	 * layout is set. Parameters must be read before initViews and initContent, because initContent
	 * uses them to build tab arguments and requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		try {
			// 设置播放类型
			CacheDirUtils.getInstance().setVideoPlayerType(1);
			CacheDirUtils.getInstance().setIsForward(false);
			// 设置系统平台标志 // 设置服务器地址
			CacheDirUtils.getInstance().setStudyPlatform(6, AppContext.getInstance().getApplicationContext().getStudyServeDomain());
			// 设置业务平台模式
			CacheDirUtils.getInstance().setBusinessPlatformModel(AppContext.getInstance().getPlatformModel());
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.coursedetail);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkWriteSettings();
		}
		// Must run before initContent, which sends lessonId and trainId in the detail request.
		initParams(getIntent());
		initViews();
		initContent();

		// Posting to the tab group sends the orientation event after the first layout pass, once
		// the player fragment is attached.
		tabGroup.post(new Runnable() {
			@Override
			public void run() {
				EventOrientationChanged event = new EventOrientationChanged();
				event.setOrientation(-1);
				EventBus.getDefault().post(event, ".Event_OrientationChanged");
			}
		});
		
		// Registered last, so bus events only arrive after the views and fragments exist.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters first so no bus event reaches a dying activity. When the course detail
		// loaded and the mode is "1", types 0 and 1 queue a progress task.
		EventBus.getDefault().unregister(this);
		if(courseCenter != null) {
			if(playModel.equals("1")){
				switch(courseType){
					case 0:
						studyTaskManager = CourseProgressTaskManager.getInstance();
						studyTaskManager.addRunnableToList(courseCenter.getCourseId(), 0,trainId);
						break;
					case 1:
						studyTaskManager = CourseProgressTaskManager.getInstance();
						studyTaskManager.addRunnableToList(courseCenter.getCourseId(), 1,trainId);
						break;
				}
			}
		}

		// Closes the dialog and clears the pop-question manager so neither outlives this activity.
		if(promptDialog != null) {
			promptDialog.close();
		}
		
		PopQuestionManager.getInstance(this).clean();
		
		// An exception from the parent's teardown is printed instead of thrown.
		try {
			super.onDestroy();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/** 弹题对话框消失事件 */
	@Override
	public void onDismiss() {
	}

	/**
	 * Gives the player the first chance at each key. When it consumes the key, false is returned
	 * and the default handling, such as back closing the page, is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if(studyFragment != null) {
			consumed = studyFragment.onKeyDown(keyCode, event);
		}
		
		if(consumed) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 弹题对话框显示事件 */
	@Override
	public void onOpen() {
		// Called when the pop-question dialog opens; it pauses the player if it is playing, and
		// onClose resumes it.
		if(studyFragment != null) {
			if(studyFragment.isPlaying()){
				studyFragment.pauseStudy();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**请求获取权限成功*/
	@Override
	public void onGrantSuccess() {
	}

}
