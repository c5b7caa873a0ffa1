/*
 * Builds a screen listing installed packages, minus a fixed set recognised by their display
 * labels. onCreate asks the PackageManager for every installed package, sorts that list in place
 * with AppLabelComparator, then walks it. Each package whose label passes none of the exclusion
 * tests is copied into a second list. That filtered list, still in sorted order, goes to
 * AppListAdapter with the exception_app_item row layout and is shown in the applist ListView. The
 * work repeats on each creation of the activity, on the main thread, so the list is rebuilt
 * whenever the screen is recreated.
 */
package com.brirenix;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExceptionApp extends Activity {
	/**
	 * Holds the ListView from the inflated layout. It is assigned only at the end of onCreate,
	 * after the adapter exists.
	 */
	ListView appListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById call below, or the applist lookup has no
		// view hierarchy to search.
		setContentView(R.layout.exception_app);

		final PackageManager pm = getPackageManager();

		// Flag 0 asks for the basic PackageInfo of each installed package, with no optional
		// component data.
		List<PackageInfo> packageList = pm.getInstalledPackages(0);
		List<PackageInfo> checkedList = new ArrayList<PackageInfo>();
		// Sorting happens before filtering, so checkedList, filled in iteration order, keeps the
		// comparator's order without a second sort.
		Collections.sort(packageList, new AppLabelComparator(this));

		for (final PackageInfo pi: packageList) {
			// Each label is loaded once per package and reused by every test in the condition
			// below.
			String labelName = pi.applicationInfo.loadLabel(pm).toString();
			// Leave out system and vendor apps, recognised by their labels
			if ((labelName.contains("com.") || labelName.contains("안드로이드 시스템")
					|| labelName.contains("commonimsservice") || labelName.contains("ConfigUpdater")
					|| labelName.contains("Enterprise") || labelName.contains("Context Service")
					|| labelName.contains("CoolEUKor") || labelName.contains("KNOX")
					|| labelName.contains("Knox") || labelName.contains("CSC")
					|| labelName.contains("DeviceKeyString") || labelName.contains("DeviceTest")
					|| labelName.contains("ClipboardSaveService") || labelName.contains("CloudAgent")
					|| labelName.contains("ChocoEUKor") || labelName.contains("Camera test")
					|| labelName.contains("CapabilityManagerService") || labelName.contains("Automation Test")
					|| labelName.contains("AutoPreconfig") || labelName.contains("BadgeProvider")
					|| labelName.contains("BandService") || labelName.contains(" Service")
					|| labelName.contains("거품") || labelName.contains("검색 애플리케이션 공급자")
					|| labelName.contains("긴급 신고 도우미") || labelName.contains("다운로드 관리자")
					|| labelName.contains("마켓 피드백 에이전트") || labelName.contains("모바일 트래커")
					|| labelName.contains("원격 제어") || labelName.contains("커뮤니케이션 알림")
					|| labelName.contains("케이블 연결 모드") || labelName.contains("통신상태알림")
					|| labelName.contains("패키지 설치 프로그램") || labelName.contains("패키지 액세스 도움말")
					|| labelName.contains("페이즈 빔") || labelName.contains("Application Installer")
					|| labelName.contains("BluetoothTest") || labelName.contains("DeviceKeystring")
					|| labelName.contains("Filter Installer") || labelName.contains("FilterManager")
					|| labelName.contains("FilterProvider") || labelName.contains("FixmolSA")
					|| labelName.contains("FlashAnnotateSvc") || labelName.contains("Fused Location")
					|| labelName.contains("GestureService") || labelName.contains("GlanceViewMk")
					|| labelName.contains("Google One Time Init") || labelName.contains("InteractiveKeyguardTutorial")
					|| labelName.contains("KeyguardBackupRestore") || labelName.contains("KeyguardTestActivity")
					|| labelName.contains("KLMS Agent") || labelName.contains("KT 네트워크")
					|| labelName.contains("KT Hidden Menu") || labelName.contains("KTLBSService")
					|| labelName.contains("KTPackageInstalller") || labelName.contains("LocalFOTA")
					|| labelName.contains("LocationServices") || labelName.contains("LogsProvider")
					|| labelName.contains("LteBroadcastManager") || labelName.contains("MDMApp")
					|| labelName.contains("MobilePrintSvc") || labelName.contains("Mopria WFDS Test")
					|| labelName.contains("MyScript Resource Manager") || labelName.contains("NFC 서비스")
					|| labelName.contains("NFC Test") || labelName.contains("OMACP")
					|| labelName.contains("PacProcessor") || labelName.contains("PageBuddyNotiSvc")
					|| labelName.contains("Perso") || labelName.contains("Picasa Uploader")
					|| labelName.contains("PickupTutorial") || labelName.contains("PopupuiReceiver")
					|| labelName.contains("Preconfig") || labelName.contains("ProxyHandler")
					|| labelName.contains("QReader") || labelName.contains("Rakeln")
					|| labelName.contains("RCPComponents") || labelName.contains("ringtonebackup")
					|| labelName.contains("RootPA") || labelName.contains(" SyndAdapter")
					|| labelName.contains("Screen Mirroring") || labelName.contains("SecurityManagerService")
					|| labelName.contains("Service mode") || labelName.contains("SetDefaultLauncher")
					|| labelName.contains("SettingSearchProvider") || labelName.contains("ShareShotService")
					|| labelName.contains("SilentLogging") || labelName.contains("SIM 툴킷")
					|| labelName.contains("SmartcardManager") || labelName.contains("SmartClipProvider")
					|| labelName.equals("SNS") || labelName.contains("SoundAlive")
					|| labelName.contains("SPenKeeper")	|| labelName.contains("SyncmlDS")
					|| labelName.contains("SysScope") || labelName.contains("Tasks provider")
					|| labelName.contains("TcpdumpService") || labelName.contains("TetheringAutomation")
					|| labelName.contains("Tinker") || labelName.contains("USBSettings")
					|| labelName.contains("User Dictionary") || labelName.contains("V3RUN")
					|| labelName.contains("Virtual Tour Viewer") || labelName.contains("VolteConfigurationMenu")
					|| labelName.contains("VpnDialogs") || labelName.contains("WlanTest")
					|| labelName.contains("wssyncmlnps") || labelName.contains(".lge")
					|| labelName.equals("HTML 뷰어") || labelName.contains("HwModuleTest")
					|| labelName.contains("IMS Framework") || labelName.contains("IndexService")
					|| labelName.contains("INDIServiceManager") || labelName.equals("KPNS")
					|| labelName.equals("LTE 로밍"))== false) {
				// Reached only when the whole disjunction is false. Most tests are case-sensitive
				// substring matches: a label such as "My Knox Tool" is dropped, and both "KNOX"
				// and "Knox" appear because case matters. The few equals tests drop only an exact
				// label, so "SNS" is excluded but "SNS Pro" is kept. The " Service" test, with its
				// leading space, removes any label with that word after a space.
				checkedList.add(pi);
			}
		}
		
		// The activity is passed as both the first and second argument. The adapter receives the
		// filtered list, not the full package list.
		final AppListAdapter adapter = new AppListAdapter(this, this, R.layout.exception_app_item, checkedList);
		appListView = (ListView)findViewById(R.id.applist);
		appListView.setAdapter(adapter);
	}
}
