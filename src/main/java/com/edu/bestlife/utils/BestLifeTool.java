/*
 * Static helpers for local image files and HTTP transfers. saveIma and loadIma both call creatPath
 * first to build the folders of their target path: saveIma then writes a Bitmap as PNG under
 * imagePath, and loadIma fetches bytes through getImage and readStream on a background thread,
 * then decodes and saves them. submit posts a local file to dataPath on its own thread, with a
 * body framed by the length prefix from intToBytes. The threaded calls report back only through
 * Handler messages, and most caught exceptions are just printed.
 */
package com.edu.bestlife.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.edu.bestlife.domain.City;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class BestLifeTool {

	/**
	 * Root folder for saveIma. Names passed to saveIma are appended to it directly, so it must end
	 * with a slash.
	 */
	public static String imagePath = "/mnt/sdcard/bestLife/";

	/**
	 * Shared map of city lists keyed by string, null until some caller assigns it.
	 */
	public static HashMap<String, List<City>> cityData = null;
	
	/**
	 * Upload endpoint for submit, built from Constant.SERVER when the class loads.
	 */
	static String dataPath = Constant.SERVER + "user/upload.aspx";

	/**
	 * 判断是否有SD卡
	 */
	public static boolean hasSdcard() {

		// A read-only mount reports a different state, so only a writable mounted card counts as
		// present.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 将Bitmap保存为PNG文件
	 * 
	 * @param imaName
	 * @param image
	 */
	public static void saveIma(String imaName, Bitmap image) {

		String savePath = imagePath + imaName;

		// Folders come first, then an empty file. FileOutputStream would create the file, but not
		// its missing folders.
		creatPath(savePath);
		creatFile(savePath);

		FileOutputStream stream;
		try {
			stream = new FileOutputStream(savePath);
			// For PNG the quality argument has no effect, because the image is stored losslessly.
			image.compress(Bitmap.CompressFormat.PNG, 100, stream);

			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示提示信息
	 * 
	 * @param str
	 * @param context
	 */
	public static void showText(String str, Context context) {

		Toast.makeText(context, str, 1500).show();

	}

	/**
	 * Runs on its own thread. The body is the 4-byte name length, then the name bytes, then the
	 * raw file; the boundary appears only in the header. The handler gets 2 when the file is
	 * missing or the upload fails; the response code is only logged.
	 */
	public static void submit(final String filePath, final Handler handler) {

		new Thread() {
			public void run() {

				try {

					File file = new File(filePath);
					if(file.exists()){
						
					String boundary = "---------------------------7db1c523809b2";// 分隔符
	
					Uri uri = Uri.parse(dataPath);
	
					URL url = new URL(dataPath);

					FileInputStream fis = new FileInputStream(file);
					// 文件内容的前缀
					String name = file.getName();
					// getBytes uses the platform default charset, so the length sent counts
					// encoded bytes, not characters. For example, "a.png" gives 5.
					byte[] namebytes = name.getBytes();// 图片名称
                    int nameLenth=namebytes.length;// 图片名称字节数
			        
			        // 图片名称长度转换成byte数组
			        
			        byte[] namelenByte = intToBytes(nameLenth);
			        
					// 下面完成HTTP请求头的发送
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The Content-Length set below covers the whole body: 4 prefix bytes, the name
					// bytes and the file. A 2000-byte file named a.png gives 4 + 5 + 2000 = 2009.
					conn.setConnectTimeout(3000);
					conn.setRequestMethod("POST");
					// 设置Content-Type
					conn.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + boundary);
					// 设置Content-Length
					conn.setRequestProperty("Content-Length", String
							.valueOf(file.length() + namebytes.length+namelenByte.length));
					conn.setRequestProperty("HOST", "" + uri.getHost() + ":"
							+ uri.getPort());
					// 允许输出
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					
					// 发送文件数据
					out.write(namelenByte);
					out.write(namebytes);
					byte[] buf = new byte[1024];
					int len;
					 // Copies the file in 1024-byte chunks. The last read may return fewer bytes,
					 // so only len bytes are written each time.
					 while ((len = fis.read(buf)) != -1) {  
						 out.write(buf, 0, len);  
		                    out.flush();  
		                }  

					fis.close();
					out.close();
					// Reading the response code waits for the server's answer to the finished
					// body.
					int responseCode = conn.getResponseCode();

					if (conn != null) {
						try {
							conn.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					Log.e("bbbbbbbbbb", responseCode+"");
			

				}else{
					handler.sendEmptyMessage(2);
					System.out.println("文件不存在*****");
				}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}

			}
		}.start();

	}

	/**
	 * 把int转换为低字节在前的byte数组(只取低三个字节)。
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] intToBytes (int num) {
		// Fills byteNum most-significant byte first, then copies its indexes 3, 2 and 1 into
		// indexes 0, 1 and 2 of the result, leaving index 3 zero. For example, 300 (0x12C) becomes
		// {0x00,0x00,0x01,0x2C} and then {0x2C,0x01,0x00,0x00}.
		byte[] byteNum=new byte[4];
	    for (int ix = 0; ix < 4; ++ix) {
	        int offset = 32 - (ix + 1) * 8;
	        byteNum[ix] = (byte) ((num >>> offset));
	    }
	    
	    byte[] changeByte =new byte[4];
	    
	    for(int i=0;i<byteNum.length-1;i++){
	    	changeByte[i]=byteNum[byteNum.length-i-1];
	    }
	 
	    return changeByte;
	}

	/**
	 * 创建Sd卡路径
	 */
	public static void creatPath(String file) {

		StringBuffer fileSb = new StringBuffer();
		// Every segment except the last is treated as a folder. For "/mnt/sdcard/bestLife/a.png"
		// it checks "/", "/mnt/", "/mnt/sdcard/" and "/mnt/sdcard/bestLife/". A path that ends in
		// a slash therefore loses its last folder level, because split drops the trailing empty
		// segment.
		String values[] = file.split("/");

		for (int i = 0; i < values.length - 1; i++) {
			fileSb.append(values[i] + "/");
			File saveFile = new File(fileSb.toString());
			if (!saveFile.exists()) {
				// mkdir makes one level per call, so the prefixes are built from the root down.
				// Its result is not checked.
				saveFile.mkdir();
			}
		}

	}

	/**
	 * 创建文件
	 */
	public static void creatFile(String file) {

		File imaSavePath = new File(file);
		// An existing file is left untouched here. The stream that saveIma opens afterward
		// overwrites it.
		if (!imaSavePath.exists()) {
			try {
				imaSavePath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 加载图片并保存到本地
	 * 
	 * @param loadPath
	 * @param savePath
	 * @param updateHandler
	 */
	public static void loadIma(final String loadPath, final String savePath,
			final Handler updateHandler) {

		// Only folders are made here. The file itself appears when the PNG is written.
		creatPath(savePath);

		new Thread() {
			public void run() {
				try {
					byte[] data = getImage(loadPath);
					// getImage returns null for a non-200 answer, and decodeByteArray returns null
					// for bytes that are not an image. In both cases nothing is saved and no
					// message is sent.
					if (data != null) {
						// Each call decodes into its own bitmap, so overlapping downloads do not
						// save each other's image.
						Bitmap bitmap = BitmapFactory
								.decodeByteArray(data, 0, data.length);

						if (bitmap != null) {
							OutputStream stream = new FileOutputStream(savePath);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									stream);
							stream.close();
							updateHandler
									.sendEmptyMessage(4);
						}
					}
				} catch (Exception e) {
					// Network and file errors end the thread with no handler message.
					e.printStackTrace();

				}
			}
		}.start();

	}

	/**
	 * Sends a GET with a 5-second connect timeout. For codes of 400 and above, getInputStream
	 * itself throws an IOException, which reaches the caller.
	 */
	public static byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * Reads to the end of the stream in 1024-byte chunks and closes the input. An empty stream
	 * gives an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

}
