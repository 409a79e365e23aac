/*
 * Reads a saved capture file and splits it at marker byte sequences into three blocks: raw pixels,
 * a JSON header and a trailing run of 16-bit values. The header's width and height are used to
 * rebuild an ARGB_8888 bitmap from the pixel block, and the number of values is logged. The class
 * can also write a bitmap as a PNG named by the current time and collect the names of .txt files
 * from a file array. The methods share no state and can be called in any order.
 */
package com.serenegiant.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.zalraNia.Xtherm.SaveData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {
	public static final String TAG = "FileUtil";

	/**
	 * 解析文件
	 *
	 * @param fileUri    文件地址
	 */
	public static void readFromFile(String fileUri) {
		BufferedInputStream in = null;
		String jsonString = "";
		List<Short> data1;
		data1 = new ArrayList<>();
		byte[] byteBuffer = new byte[1024];
		// Holds up to 512*640+10 values; the copy loop below writes one value per byte pair,
		// starting at index 0.
		short[] params = new short[512 * 640 + 10];


		try {
			in = new BufferedInputStream(new FileInputStream(fileUri));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int size = 0;
			// Reads in 1024-byte chunks until read returns -1, so the whole file ends up in memory
			// before any marker search.
			while ((size = in.read(byteBuffer)) != -1) {
				out.write(byteBuffer, 0, size);
			}
			out.close();
			byte[] oByte = out.toByteArray();

			// 查找各数据块的分隔标记
			int mm1 = 0, mm2 = 0, mm3 = 0;
			// Every byte offset is tested. The picture's end takes the first IEND with its CRC end,
			// since the pixels after it may hold the same two bytes; for the other markers the last
			// occurrence wins. A marker that is not found leaves its offset at 0.
			for (int i = 0; i < oByte.length - 1; i++) {
				if (mm1 == 0 && i >= 6 && com.zalraNia.Xtherm.ByteUtil.getShort(oByte, i) == (short) 0x8260 && new String(oByte, i - 6, 4).equals("IEND")) {
					mm1 = i + 2;
				}
				if (com.zalraNia.Xtherm.ByteUtil.getShort(oByte, i) == (short) 0x9de5 && com.zalraNia.Xtherm.ByteUtil.getShort(oByte, i + 1) == (short) 0x909d) {
					mm2 = i;
				}
				if (com.zalraNia.Xtherm.ByteUtil.getShort(oByte, i) == (short) 0xb8e6 && com.zalraNia.Xtherm.ByteUtil.getShort(oByte, i + 1) == (short) 0xa9b8) {
					mm3 = i;
				}

			}

			// The blocks run between consecutive markers, and the last block starts three bytes
			// after the third marker. With mm1=100, mm2=500, mm3=700 and a 1000-byte file, the
			// pixels take 400 bytes from 100, the header 200 bytes from 500, and the values 297
			// bytes from 703.
			byte[] c1 = ByteUtil.subByte(oByte, mm1, mm2 - mm1);
			byte[] c1_head = ByteUtil.subByte(oByte, mm2, mm3 - mm2);
			byte[] c2 = ByteUtil.subByte(oByte, mm3 + 3, oByte.length - mm3 -3);

			String dataString = new String(c1_head);
			// The first character is dropped, and the rest of the header must parse as a JSON
			// object matching SaveData.
			jsonString = dataString.substring(1, dataString.length());
            Gson gson1 = new Gson();
            SaveData data = gson1.fromJson(jsonString, SaveData.class);

            Bitmap bitmap = Bitmap.createBitmap(data.getWidth(), data.getHeight(), Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer throws if c1 holds fewer than width*height*4 bytes.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(c1));

            int j = 0;
            // Each pair of bytes becomes one short, and an odd last byte is skipped because the
            // length is halved with rounding down: 297 bytes give 148 values.
            for (int i = 0; i < c2.length / 2; i++) {
                int ii = i * 2;
                params[j] = com.zalraNia.Xtherm.ByteUtil.getShort(c2, ii);
                j++;
                data1.add(com.zalraNia.Xtherm.ByteUtil.getShort(c2, ii));

            }
            Log.e(TAG,"chunk2:"+data1.size());



		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


	}


	/**
	 * Returns 2 after the PNG is written and -1 if opening or writing the file throws. The file
	 * name has one-second resolution, so two saves in the same second write to the same file. If
	 * mkdirs fails, opening the stream throws and the result is -1.
	 */
	public static int saveImageToGallery(Bitmap bmp) {
		File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Xtherm/",
				"erweima16");
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		long systemCurrentTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(systemCurrentTime);
		String fileName = sdf.format(date) + ".png";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 2;
	}
	public static String getFileName(File[] files) {
		String info="";
		// A null array yields the empty string.
		if (files != null) {// 先判断目录是否为空，否则会报空指针
			for (File file : files) {
				if (file.isDirectory()) {
					Log.e("zeng", "若是文件目录。继续读1" + file.getName().toString() + file.getPath().toString());
					getFileName(file.listFiles());
					Log.e("zeng", "若是文件目录。继续读2" + file.getName().toString() + file.getPath().toString());
				} else {

					String fileName = file.getName();
					// For files a.txt and b.log the result is "a\n": the extension is cut at the
					// last dot and each name ends with a newline.
					if (fileName.endsWith(".txt")){
						Log.e("zeng", "文件名txt：：   " + fileName.substring(0, fileName.lastIndexOf(".")).toString());
						 info=info+fileName.substring(0, fileName.lastIndexOf("."))+"\n";
					}


				}
			}
		}
		return info;
	}

}
