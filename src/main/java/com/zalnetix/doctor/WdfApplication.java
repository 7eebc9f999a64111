/*
 * Sets up process-wide state when the app starts. onCreate records the running instance, then
 * configures the shared image loader and initialises it with the default display options. The
 * static helpers read and write the doctor and hospital IDs through SharedPreferencesUtil using
 * that recorded instance, so they rely on it having been set first. Login state comes from whether
 * a stored doctor ID is non-empty, and logging out stores an empty ID.
 */
package com.zalnetix.doctor;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalnetix.doctor.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class WdfApplication extends Application {
	private static DisplayImageOptions options;
	private static ImageLoader imageLoader;
	private static WdfApplication application;
	public static boolean isLogined = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化
		initAppConfig();
		// 缓存文件夹路径
		File cacheDir = StorageUtils.getCacheDirectory(this);
		// 配置图片加载及显示选项
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(10)// 线程池内线程的数量
				.threadPriority(Thread.NORM_PRIORITY)// 线程的优先级
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)// 内存缓存的最大值2M
				.diskCache(new UnlimitedDiskCache(cacheDir))
				// 磁盘缓存大小 50M=50*1024*1024
				.diskCacheSize(50 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()// 同一图片不在内存中缓存多个尺寸
				.diskCacheFileCount(1000)// 缓存的文件数量
				.defaultDisplayImageOptions(getOption())// 设置默认的imageLoaderOptions图片配置项
				.tasksProcessingOrder(QueueProcessingType.FIFO).build();
		// The loader is the library's single shared instance. Init must run before any image is
		// displayed, and the config passes getOption so those options become the default for every
		// display call.
		imageLoader = ImageLoader.getInstance();
		// 将配置文件加载
		imageLoader.init(config);

	}

	/**
	 * The context argument is not used. It returns the loader set up in onCreate, or null if
	 * onCreate has not run yet.
	 */
	public static ImageLoader getImageLoader(Context context) {
		return imageLoader;
	}

	/** 图像加载选项 */
	public static DisplayImageOptions getOption() {
		// The options are built once on the first call, and the same instance is returned after
		// that.
		if (options == null) {
			// 图片加载配置
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					// 开启内存缓存
					.cacheInMemory(true)
					// 开启sdcard缓存
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					// 设置图片的解码类型
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return options;
	}

	public static WdfApplication getInstance() {
		if (application == null) {
			application = new WdfApplication();
		}
		return application;
	}

	/**
	 * This stores this instance only when none has been recorded yet, so an instance already
	 * created by getInstance is kept.
	 */
	private synchronized void initAppConfig() {
		if (application == null) {
			application = this;
		}
	}
	
	public static void saveDoctorId(final String doctorId) {
		SharedPreferencesUtil.putString(application, "doctorId", doctorId);
	}
	
	public static String getDoctorId() {
		return SharedPreferencesUtil.getString(application, "doctorId");
	}
	
	public static void saveHospitalId(final String HospitalId) {
		SharedPreferencesUtil.putString(application, "hospitalId",HospitalId);
	}
	
	public static String getHospitalId() {
		return SharedPreferencesUtil.getString(application, "hospitalId");
	}

	/**
	 * A null or empty stored doctor ID counts as logged out. The public isLogined flag is
	 * refreshed as a side effect.
	 */
	public static boolean hasLogin() {
		isLogined = !TextUtils.isEmpty(SharedPreferencesUtil.getString(application, "doctorId"));
		return isLogined;
	}
	
	/**
	 * This writes an "islogin" preference, but hasLogin does not read it and decides by the doctor
	 * ID alone.
	 */
	public static void setLogined(boolean isLogined){
		SharedPreferencesUtil.putBoolean(application,"islogin", isLogined);
	}
	
	/**
	 * Blanking the doctor ID is enough for hasLogin to return false. The stored hospital ID stays
	 * in place.
	 */
	public static void logout(){
		saveDoctorId("");
	}
}
