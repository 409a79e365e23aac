package com.zalraNia.Xtherm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.zalraNia.Xtherm.tools.WindowUI;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.serenegiant.apply.TemperatureView;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.encoder.MediaMuxerWrapper;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.serenegiant.usbcameracommon.UVCCameraHandler;
import com.serenegiant.utils.DialogUtil;
import com.serenegiant.utils.LanguageUtil;
import com.serenegiant.utils.SPUtil;
import com.serenegiant.widget.UVCCameraTextureView;
import java.io.File;
import java.io.IOException;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public final class MainActivity extends BaseActivity implements CameraDialog.CameraDialogParent, DialogUtil.WaitThermDialogListener, AbstractUVCCameraHandler.CameraImgCallBack, AbstractUVCCameraHandler.VideoCallBack, UVCCameraTextureView.getScaleValue, UVCCameraTextureView.getLeaveStatue, Observer {
	private USBMonitor mUSBMonitor;
	private UVCCameraHandler mCameraHandler;
	private TemperatureView mCameraView;
	private UVCCameraTextureView mUVCCameraView;
	private float[] temperatureData;
	private Timer tempEveryTime;
	public int currentapiVersion = 0;
	private ImageView mIbCamera;
	private int paletteNum;
	private int width;
	private int height;
	/***
	 * 录制屏幕使用
	 ***/
	private MediaProjectionManager mProjectionManager;
	private MediaRecordService mediaRecord;
	private ImageView mThumbnailButton;
	private Thread thread;
	volatile boolean isOnRecord;
	private String mOutputPath;
	private int index = 1;
	private String strLanguage;
	private String temperatureUnit;
	private ImageView ImgChi;
	private boolean isTemperature;
	private ScrollView scrollView;
	private RelativeLayout rlTeHongPre, rlBaiRePre, rlHeiRe, rlCaiHong, rlGaoCaiHong, rlTieHui, rlHongTou;
	private WindowUI btTieHui;
	private Dialog mWeiBoDialog;
	private Handler mHandler;
	private boolean isFirstRun = true;
	private boolean isChangeRange = false;
	private Bitmap icon;
	private TextView tvMax;
	private TextView tvMini;
	private LinearLayout mLLRange;
	private VerticalRangeSeekBar verticalBar;
	private boolean isFirstInit = true;
	private boolean showChi = false;
	private float gwv = 0.0F;
	private float dwv = 0.0F;
	private float mintemp;
	private float maxtemp;
	private boolean bgw = false;
	private boolean bdw = false;
	private MediaPlayer player;
	private SharedPreferences sharedPreferences;
	private ImageView mZoomButton;
	private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener;

	private void startPreview() {
		/***
		 * 设置画布宽高
		 */
		mUVCCameraView.iniTempBitmap(mUVCCameraView.getWidth(), mUVCCameraView.getHeight());
		icon = Bitmap.createBitmap(mUVCCameraView.getWidth(), mUVCCameraView.getHeight(), Bitmap.Config.ARGB_8888);
		Log.e("MainActivity", "startPreview: " + mUVCCameraView.getWidth() + ";" + mUVCCameraView.getHeight());
		final SurfaceTexture st = mUVCCameraView.getSurfaceTexture();
		mCameraHandler.startPreview(new Surface(st));
		runOnUiThread(() -> mZoomButton.setVisibility(View.VISIBLE));
		mUVCCameraView.setContext(this);
		registerBoradcastReceiver();
		/***
		 * 设置温度单位
		 */
		if (temperatureUnit.equals("1")) {
			mUVCCameraView.setUnitTemperature(0);
		} else if (temperatureUnit.equals("2")) {
			mUVCCameraView.setUnitTemperature(1);
		} else if (temperatureUnit.equals("3")) {
			mUVCCameraView.setUnitTemperature(2);
		}
		mWeiBoDialog = WeiboDialogUtils.createLoadingDialog(MainActivity.this, LanguageUtil.getStringByLocale(this, R.string.loading, strLanguage, strLanguage), 0);


	}

	private void setColorRadioButton(int i) {
		if ((mCameraHandler != null) && mCameraHandler.isOpened()) {
			mCameraHandler.changePalette(i);
			SPUtil.putInt(this, "palette", i);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 103) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mCameraHandler = UVCCameraHandler.createHandler(this, mCameraView, mUVCCameraView, 1, 384, 288, 0, null, currentapiVersion);
				mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
				mCameraHandler.setCameraImgCallBack(this);
				mCameraHandler.setVideoCallBack(this);
			} else {
				sharedPreferences.edit().putInt("isRefuse", 1).commit();
				Toast.makeText(this, R.string.must_camera_per, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("wx69888", "requestCode============" + requestCode + "================" + resultCode);
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			isOnRecord = true;
			thread.start();
			MediaProjection mediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
			if (mediaProjection == null) {
				Log.e("MainActivity", "media projection is null");
				return;
			}
			mIbCamera.setImageDrawable(getResources().getDrawable(R.mipmap.ibcamera_record));
			mThumbnailButton.setClickable(false);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					mOutputPath = MediaMuxerWrapper.getCaptureFiles(Environment.DIRECTORY_DCIM, ".mp4").toString();
				} catch (NullPointerException e) {
					throw new RuntimeException("This app has no permission of writing external storage");
				}
				/**
				 * 路径
				 */
				File file = new File(mOutputPath);
				Log.e("MainActivity", file.getAbsolutePath() + "------------路径为-----------" + width + "===========" + height);

				int width = this.width;
				if (width % 2 != 0) {
					width += 1;
				}
				int height = this.height;
				if (height % 2 != 0) {
					height += 1;
				}

				mediaRecord = new MediaRecordService(width, height, 6000000, 1, mediaProjection, file.getAbsolutePath());
				mediaRecord.start();
			}
		} else if (requestCode == 1002 && resultCode == 0) {
			index = 1;
		}
	}

	private void setVerticalBarBackground() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setColorBack();
				switch (paletteNum) {
					case 0:
						verticalBar.setProgressDrawableId(R.drawable.progress_white);
						if (!isFirstInit) {
							mLLRange.setVisibility(View.INVISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
						}
						break;
					case 1:
						verticalBar.setProgressDrawableId(R.drawable.progress_black);
						if (!isFirstInit) {
							mLLRange.setVisibility(View.INVISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
						}
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollTo(0, rlBaiRePre.getBottom());
							}
						});

						break;
					case 2:
						verticalBar.setProgressDrawableId(R.drawable.image_color_tiehong);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						break;
					case 3:
						verticalBar.setProgressDrawableId(R.drawable.image_color_gaocaihong);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						break;
					case 4:
						verticalBar.setProgressDrawableId(R.drawable.image_color_caihong);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.scrollTo(0, btTieHui.getTop());
							}
						});
						break;
					case 5:
						verticalBar.setProgressDrawableId(R.drawable.progress_tiehui);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.VISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_on));
						}
						break;
					case 6:
						verticalBar.setProgressDrawableId(R.drawable.progress_white);
						if (!isFirstInit && showChi) {
							mLLRange.setVisibility(View.INVISIBLE);
							ImgChi.setImageDrawable(getResources().getDrawable(R.mipmap.dengwenchi_off));
						}
						break;
				}

			}
		});

	}

	private void setColorBack() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (paletteNum) {
					case 0:
						rlBaiRePre.setBackgroundColor(Color.RED);
						rlTeHongPre.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHongTou.setBackgroundColor(0);
						break;
					case 1:
						rlHeiRe.setBackgroundColor(Color.RED);
						rlTeHongPre.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHongTou.setBackgroundColor(0);
						break;
					case 2:
						rlTeHongPre.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 3:
						rlGaoCaiHong.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlTeHongPre.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 4:
						rlCaiHong.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTeHongPre.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 5:
						rlTieHui.setBackgroundColor(Color.RED);
						rlHongTou.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTeHongPre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
					case 6:
						rlHongTou.setBackgroundColor(Color.RED);
						rlTeHongPre.setBackgroundColor(0);
						rlBaiRePre.setBackgroundColor(0);
						rlCaiHong.setBackgroundColor(0);
						rlGaoCaiHong.setBackgroundColor(0);
						rlTieHui.setBackgroundColor(0);
						rlHeiRe.setBackgroundColor(0);
						break;
				}

			}
		});

	}

	private String downLoadURL = "https://drive.google.com/file/d/FILE_ID/view?usp=sharing";
	private boolean sendShutter = true;

	private void getSuggestion() {
		OkHttpUtils.get("http://suggest.example/t2s.php", new OkHttpCallback() {
			@Override
			public void onResponse(Call call, okhttp3.Response response) throws IOException {
				super.onResponse(call, response);
				Log.e("MainActivity", result);
				String[] split = result.split("#");
				if (split[0].equals("1")) {
					downLoadURL = split[1];
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				super.onFailure(call, e);
				Log.e("MainActivity", e.getMessage());
			}

			@Override
			public void onFinish(String result, String onFailureResult) {
				super.onFinish(result, onFailureResult);
			}
		});

	}

	private void getTemperature() {
		tempEveryTime = new Timer();
		tempEveryTime.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (isTemperature) {
					temperatureData = mCameraHandler.getTemperatureData();
					runOnUiThread(new Runnable() {
						@SuppressLint("SetTextI18n")
						@Override
						public void run() {
							try {
								if (sendShutter && (temperatureData[6] == -273.0f || temperatureData[3] == -273.0f)) {
									mHandler.sendEmptyMessageDelayed(2, 100);
									sendShutter = false;
								}
								String kelvinTemp = String.valueOf(temperatureData[3]).substring(0, 4);
								String kelvinTemp0 = String.valueOf(temperatureData[6]).substring(0, 4);
								if (temperatureUnit.equals("1")) {
									/***
									 * 摄氏度温度
									 */
									mintemp = Float.parseFloat(kelvinTemp0);
									maxtemp = Float.parseFloat(kelvinTemp);
									/**
									 * 预警阈值
									 */
									gwv = sharedPreferences.getFloat("GWValue", 60f);
									dwv = sharedPreferences.getFloat("DWValue", 20f);
								} else if (temperatureUnit.equals("2")) {
									/***
									 * 华氏度
									 */
									String stringC1 = (Float.parseFloat(kelvinTemp0)) * 1.8f + 32 + "";
									String stringC0 = (Float.parseFloat(kelvinTemp)) * 1.8f + 32 + "";
									mintemp = Float.parseFloat(stringC1.substring(0, 4));
									maxtemp = Float.parseFloat(stringC0.substring(0, 4));
									gwv = sharedPreferences.getFloat("GWFValue", 60f);
									dwv = sharedPreferences.getFloat("DWFValue", 20f);
								} else if (temperatureUnit.equals("3")) {
									/**
									 * 开尔文温度
									 */
									String stringK1 = (Float.parseFloat(kelvinTemp0)) + 273.15f + "";
									String stringK0 = (Float.parseFloat(kelvinTemp)) + 273.15f + "";
									mintemp = Float.parseFloat(stringK1.substring(0, 4));
									maxtemp = Float.parseFloat(stringK0.substring(0, 4));
									gwv = sharedPreferences.getFloat("GWKValue", 60f);
									dwv = sharedPreferences.getFloat("DWKValue", 20f);
								}
								bgw = sharedPreferences.getBoolean("GWBJ", false);
								bdw = sharedPreferences.getBoolean("DWBJ", false);

								playFromRawFile(MainActivity.this);
								if (!bgw && !bdw) {
									player.pause();
								} else if (bgw && !bdw) {
									if (maxtemp > gwv) {
										player.start();
									} else {
										player.pause();
									}
								} else if (bdw && !bgw) {
									if (mintemp < dwv) {
										player.start();
									} else {
										player.pause();
									}
								} else if (bgw && bdw) {
									if (maxtemp > gwv || mintemp < dwv) {
										player.start();
									} else {
										player.pause();
									}
								}

								if (mintemp == -273.0f || maxtemp == -273.0f || (mintemp == maxtemp)) {
									return;
								}

								if (isFirstRun) {
									isFirstRun = false;
									verticalBar.setRange(mintemp, maxtemp);
									verticalBar.setProgress(mintemp, maxtemp);
								}
								if (mLLRange.getVisibility() == View.VISIBLE) {
									if (!isChangeRange) {
										tvMax.setText(maxtemp + "");
										tvMini.setText(mintemp + "");
										if (maxtemp <= mintemp) {
											return;
										}
										verticalBar.setRange(mintemp, maxtemp);
									}
								}

							} catch (Exception e) {
								Log.e("MainActivity", e.toString());
							}
						}
					});
				}
			}
		}, 1000, 200);

	}

}
