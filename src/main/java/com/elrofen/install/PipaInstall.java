/*
 * Installs a packaged archive in stages. It first extracts and decrypts the embedded "config"
 * entry and checks its version and required entries. It then unzips the outer archive into the
 * save directory, unzips the extracted inner "data" archive into the copy path named by the
 * config, and finally opens the system installer on the extracted application.apk. Each stage
 * sends a code to the listener through reportState or reportFail, while unzip progress arrives via
 * onReportOut and is throttled by reportProgress. The shared mLoop lets end() halt the work, and
 * later stages run only while it still reports isLoop().
 */
package com.elrofen.install;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mireto.mobile.gamehall.Constant;
import com.mireto.mobile.gamehall.GameHallApplication;
import com.mireto.mobile.gamehall.bean.FastJsonHelper;

import java.io.File;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.FileUtils;
import org.incoding.mini.zip.ReportCurrentSize;
import org.incoding.mini.zip.UnZip;
import org.incoding.mini.zip.ZipFile;

public class PipaInstall  implements ReportCurrentSize.onReport{

	private static final boolean DEBUG_PIPA_INSTALL = true;
	/**
	 * DES key bytes for decrypting the config entry; DESKeySpec uses the first 8 bytes and throws
	 * if there are fewer.
	 */
	private static final byte[] KEY = Constant.DES_PASS.getBytes();
	ZipFile mZip;
	String mPipaVersion = null; 
	String mPipaPath = null;  //解压缩保存路径
	String mPipaFromPath = null;  //安装包路径
	String mPipaToPath = null; //保存路径
	String mPipaConfigToPath = null; //复制路径
	String mPipaDataToPath = null; //复制路径
	String mPipaApplicationToPath = null; //复制路径
	OnPipaInstall mInstallListener;
	
	//跟个参数,第一个是安装包路径,,第二个解压缩保存路径
	public PipaInstall(String pipaPath,String savePath){
		mZip = new ZipFile(pipaPath);
		mPipaFromPath = pipaPath;
		mPipaPath = savePath;
		
		// The trailing slash lets plain concatenation build child paths: "/sd/x" becomes "/sd/x/",
		// so the config goes to "/sd/x/config". mPipaPath keeps the value exactly as it was
		// passed.
		if(!savePath.endsWith("/"))
			savePath += "/";
		mPipaToPath = savePath;
		
		// The directory must exist before checkFile_Ok writes the config entry into it.
		new File(mPipaToPath).mkdirs();
		mPipaConfigToPath = mPipaToPath + "config";
		mPipaDataToPath = mPipaToPath + "data"; 
		mPipaApplicationToPath  =   mPipaToPath  +   "application.apk";
	}
	
	/**
	 * One loop object is shared by both unzip stages, so a single end() call stops whichever stage
	 * is running.
	 */
	UnZip.UnZipLoop mLoop = new UnZip.UnZipLoop();
	/**
	 * Runs synchronously on the caller's thread, in this order: check, release the outer archive,
	 * release the inner data archive, install. A failed check returns early, because checkFile_Ok
	 * has already reported why.
	 */
	public void startUnZip(){
		reportState(PIPA_REPORT_CHECKING);
		boolean sucess = false;
		if(checkFile_Ok()){
			mZip.headers();
			//如果可以的话就可以释放查用数据了
			reportState(PIPA_REPORT_RELEASE_PIPA);
			ReportCurrentSize mCurrentSize = new ReportCurrentSize(this);
			// Each stage gets a freshly reset counter, so progress sizes restart from the
			// beginning for the data stage.
			sucess = UnZip.upZipFile(mZip,mPipaToPath,mCurrentSize.reset(),mLoop);
			if(sucess){
				// Forces a final progress equal to the total. At this stage file_size is set only
				// by getFileSize, so it is 0 unless that was called first.
				size_tongji = file_size;
				if(mInstallListener != null)
					mInstallListener.onReportOpert(PIPA_REPORT_PROGRESS,size_tongji);
					
			}
			// When the loop no longer reports isLoop(), the method returns without a failure
			// report and without starting later stages.
			if(mLoop.isLoop()){
				if(!sucess){
					reportFail(PIPA_RELEASE_FAIL);
				}else{
					//说明释放配置文件成功了
					ZipFile dataFile = new ZipFile(mPipaDataToPath);
					dataFile.headers();
					// The total is switched to the inner archive's size, so the data stage's final
					// progress reports that size.
					file_size = UnZip.getZipReallSize(mPipaDataToPath);
					reportState(PIPA_REPORT_RELEASE_DATA);//开始解压缩数据
					// This stage depends on config, which checkFile_Ok filled in during the check
					// stage.
					sucess = UnZip.upZipFile(dataFile, config.getDatato().getCopyPath(), mCurrentSize.reset(), mLoop);
					if(sucess){
						size_tongji = file_size;
						if(mInstallListener != null)
							mInstallListener.onReportOpert(PIPA_REPORT_PROGRESS,size_tongji);
					}
					if(mLoop.isLoop()){
						if(!sucess){
							reportFail(PIPA_RELEASE_FAIL);
						}else{
							reportState(PIPA_REPORT_INSTALL_APK);//开始安装apk
							install(mPipaApplicationToPath);
							
						}
					}
					
				}
			}
		}
		
	}
	/**
	 * 设置回调事件
	 */
	public void setInstallListener(OnPipaInstall listener){
		this.mInstallListener = listener;
	}
 
	/**
	 * Codes passed as the first listener argument. Only PIPA_REPORT_PROGRESS carries an extra
	 * value, the current size.
	 */
	public static final int PIPA_FILE_FAIL = 1;
	public static final int PIPA_VERSION_NOTSUPPORT = 2;
	public static final int PIPA_CONFIG_FAIL = 3;
	public static final int PIPA_REPORT_PROGRESS = 4; //汇报进度
	public static final int PIPA_RELEASE_FAIL = 5; //解压缩失败
	public static final int PIPA_REPORT_CHECKING = 6; //正在校验
	public static final int PIPA_REPORT_RELEASE_PIPA = 7; //释放查用数据
	public static final int PIPA_REPORT_RELEASE_DATA = 8; //释放数据
	public static final int PIPA_REPORT_INSTALL_APK = 9; //安装
	 
	//支持的版本列表
	public static final String[] SUPPORT_VERSION = new String[]{"10"};
	/**
	 * Set by checkFile_Ok from the decrypted JSON and read by startUnZip for the data copy path.
	 */
	Nt_Config config = null;
	/**
	 * 检测配置文件是不是OK的
	 */
	private boolean checkFile_Ok(){
		if (mZip == null) {
			return false;
		} else if (mZip.entryExists("config")) {
			// The entry is written to disk first, because readConfigToString reads it from
			// mPipaConfigToPath rather than from the archive.
			UnZip.readFileToWite(null, mZip, "config",
					mPipaConfigToPath);
		} else {
			reportFail(PIPA_CONFIG_FAIL);
			return false;
		}
		String configStr = readConfigToString();
		//得到配置文件
		if(TextUtils.isEmpty(configStr)){
			reportFail(PIPA_CONFIG_FAIL);
			return false;
		}
		config = FastJsonHelper.getObject(configStr, Nt_Config.class);
		//校验版本
		if (config == null||TextUtils.isEmpty(config.getVersion())) {
			reportFail(PIPA_CONFIG_FAIL);
			return false;
		}else{
			// The version must equal a SUPPORT_VERSION entry exactly; with no match, mPipaVersion
			// stays null and the check fails.
			for(int i=0;i<SUPPORT_VERSION.length;i++){
				if(SUPPORT_VERSION[i].equals(config.getVersion())){
					mPipaVersion = config.getVersion();
				}
			}
			if(mPipaVersion == null){
				reportFail(PIPA_VERSION_NOTSUPPORT);
				return false;
			}
			System.out.println("PipaInstall.checkFile_Ok()-->mVersion:"+mPipaVersion);
		}
		
		//校验数据
		if(mZip.entryExists("data")
			&&mZip.entryExists("config")
				&&mZip.entryExists("data")
					&&mZip.entryExists("icon.png")){
			// Reached only when the archive has "data", "config" and "icon.png" entries.
			if(DEBUG_PIPA_INSTALL){
				System.out.println("PipaInstall--> check pipa ok");
			}
			return true;
		}else{
			if(DEBUG_PIPA_INSTALL){
				System.out.println("PipaInstall--> check pipa fail");
			}
			reportFail(PIPA_FILE_FAIL);
			return false;
		}
	}
	
	/**
	 * The stored file has its last 32 bytes moved to the end. With 100 bytes, file bytes 68..99
	 * become bytes 0..31 and bytes 0..67 become bytes 32..99, and the result is then
	 * DES-decrypted. Any exception, such as a missing file, a file under 32 bytes or bad padding,
	 * yields "", which checkFile_Ok treats as PIPA_CONFIG_FAIL.
	 */
	public String readConfigToString(){
		String configstr = "";
		try {
			File configFile = new File(mPipaConfigToPath);

			byte[] config_byte = FileUtils.readFileToByteArray(configFile);
			byte[] bys = new byte[config_byte.length];

			System.arraycopy(config_byte, 0, bys, 32,
					config_byte.length - 32);
			System.arraycopy(config_byte, config_byte.length - 32, bys,
					0, 32);
			bys = decrypt(bys,KEY);
			// Uses the platform default charset to turn the decrypted bytes into JSON text.
			configstr = new String(bys);
			if(DEBUG_PIPA_INSTALL){
				System.out.println("PipaInstall.checkFile_Ok()-->"+configstr);
			}
		} catch (Exception e) {

		}
		return configstr;
	}
	
	/**
	 * Latest unzip progress size, sent with each PIPA_REPORT_PROGRESS.
	 */
	long size_tongji = 0;
	/**
	 * ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
	 * context, not from an Activity.
	 */
	public void install(String fileLocation) {  

        File file = new File(fileLocation);  

        Uri uri=Uri.fromFile(file);  

        Intent intent=new Intent(Intent.ACTION_VIEW);  

        intent.setDataAndType(uri,"application/vnd.android.package-archive");  

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  

        GameHallApplication.getGlobeContext().startActivity(intent); 

    }
	
	public  void reportFail(int report){
		if(mInstallListener != null)
			mInstallListener.onReportOpert(report);
	}
	
	public void reportState(int report){
		if(mInstallListener != null)
			mInstallListener.onReportOpert(report);
	}
	

	
	private long start = 0;
	/**
	 * The first call only records the time. Later calls send at most one progress per 50 ms: with
	 * calls at t=0, 20 and 60, the first sets start, the second is skipped, and the third sends
	 * and resets start to 60.
	 */
	public void reportProgress(){
		if(start == 0){
			start = System.currentTimeMillis();
		}else{
			if(mInstallListener!= null&&System.currentTimeMillis()-start>=50){
				mInstallListener.onReportOpert(PIPA_REPORT_PROGRESS,size_tongji);
				start = System.currentTimeMillis();
			}
				
		}
	}
	
	long file_size = 0;
	/**
	 * The size is computed lazily from the outer archive, and 0 means "not yet computed". After
	 * the data stage, file_size holds the inner archive's size instead.
	 */
	public long getFileSize(){
		if(file_size==0){
			file_size = UnZip.getZipReallSize(mPipaFromPath);
		}
		return file_size;
	}
	
	public void end(){
		mLoop.end();
	}
	
	@SuppressLint("TrulyRandom")
	public static byte[] desCrypto(byte[] datasource, byte[] pass) {
		try {
			SecureRandom random = new SecureRandom();
			DESKeySpec desKey = new DESKeySpec(pass);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
			// 现在，获取数据并加密
			byte[] result_byte =  cipher.doFinal(datasource); 
			return result_byte;
		}catch (  Throwable e) {
			e.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * Throws if the key is shorter than 8 bytes, or if the padding does not match because the data
	 * or key is wrong.
	 */
	public static byte[] decrypt(byte[] src, byte[] pass) throws Exception {
		SecureRandom random = new SecureRandom();
		DESKeySpec desKey = new DESKeySpec(pass);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		return cipher.doFinal(src);
	}

	/**
	 * Called by ReportCurrentSize during unzipping; it stores the size and lets reportProgress
	 * decide whether to forward it.
	 */
	@Override
	public void onReportOut(ReportCurrentSize currentSize) {
		size_tongji = currentSize.getTongjie_size();
		reportProgress();
	}
 
}
