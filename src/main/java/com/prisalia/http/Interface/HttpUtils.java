/*
 * Sends HTTP requests with HttpURLConnection and returns or hands over the reply text.
 * excuteHttpRequest is the path HttpTaskIm uses: it POSTs to the signed URL from
 * request.toString(), writes a multipart body with at most one file, and passes the body, the
 * non-200 status, or 500 on any exception to HttpResponseBean.init. post sets up the connection
 * the same way but sends the file's raw bytes and returns the reply string. ReadUrl reads a URL
 * with short timeouts. Reply text is read line by line with the line breaks dropped.
 */
package com.prisalia.http.Interface;

import android.content.ContentValues;
import android.text.TextUtils;

import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.utils.NotesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpUtils {
	
	/** 
     *  
     * @param urlAll 
     *            :请求接口 
     * @return 返回结果 
     */  
    public static String ReadUrl(String urlAll) {  
        String fullUrl = urlAll;  
        BufferedReader reader = null;  
        HttpURLConnection connection = null;
        String result = "";  
        try {  
 
            // Uses the default GET method with 5-second connect and read timeouts; any
            // IOException, including one getInputStream raises for an error status, leaves result
            // as "".
            URL url = new URL(fullUrl);  
            connection = (HttpURLConnection) url.openConnection(); 
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000); 

            /** 
             * 返回输入流，接收服务器响应数据 
             */  
            reader = new BufferedReader(new InputStreamReader(  
                    connection.getInputStream()));  
  
            String line = "";  
            String response = "";  
            while ((line = reader.readLine()) != null) {  
                // Lines are joined with no separator.
                response = response + line;  
            }  
            reader.close();
  
            result = response;  
  
  
        } catch (IOException e) {  
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
            if (connection != null)
                connection.disconnect();
        }         
        return result;  
    }  
	public static final String post(HttpRequestBean request){
		HttpURLConnection conn = null;
		// 有文件上传时才打开输出流
		DataOutputStream outStream = null;
		InputStream in = null;
		String httpResponse = null;
		final String BOUNDARY = "--------------Upload";
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(request.getUrl()).append(request.getInterfaceName()).append("?");
			ContentValues params = request.getParams();
			Set<String> keys = params.keySet();
			for(String key : keys){
				builder.append(key).append("=").append(params.getAsString(key)).append("&");
			}
			if(builder.length() > 0)
				builder.delete(builder.length() - 1, builder.length());
			// The URL actually opened is request.toString(), which for HttpRequestBeanIm is the
			// signed getRequestUrl result.
			URL url = new URL(request.toString());
			builder.delete(0, builder.length());
        	conn = (HttpURLConnection) url.openConnection();
        	conn.setDoInput(true);
        	conn.setDoOutput(true);
        	conn.setUseCaches(false);
        	conn.setRequestMethod("POST");
        	conn.setConnectTimeout(10000);
        	conn.setReadTimeout(60000);
        	conn.setRequestProperty("Connection", "Keep-Alive");  
            conn.setRequestProperty("Charset", "UTF-8"); 
            conn.setRequestProperty("Content-Type", "Multipart/form-data;boundary="+BOUNDARY);
            if(request.getFiles() != null && request.getFiles().size() > 0){
    			Iterator<Map.Entry<String, File>> iterator = request.getFiles().entrySet().iterator();
    			// Only the first entry the map's iterator yields is uploaded; any further files
    			// are ignored.
    			if(iterator.hasNext()){
    				File file = iterator.next().getValue();
    				// readFileImage throws if it cannot read the whole file in one read, and the
    				// catch below then turns that into "500" before the output stream is opened.
    				readFileImage(file);
    				outStream = new DataOutputStream(conn.getOutputStream());
                    BufferedInputStream fis = new BufferedInputStream(new FileInputStream(file));
                    try {
                        byte []buffer = new byte[1024];
                        int count = 0;
                        while( (count = fis.read(buffer, 0, 1024))>0){
                            outStream.write(buffer,0,count);
                        }
                    } finally {
                        fis.close();
                    }
    			}
            }
            
            // getResponseCode sends the request even when nothing was written, so a request with
            // no files still reaches the server.
            int response_code = conn.getResponseCode();
        	if(response_code == HttpURLConnection.HTTP_OK) {
        		in = conn.getInputStream();
        		if(!TextUtils.isEmpty(request.getCharset())){
	        		// The reply is read in the request charset.
	        		httpResponse = getStreamString(in, request.getCharset());
        		}else{
        			httpResponse = getStreamString(in);
        		}
        	} else {
        		// A non-200 status is returned as its digits, for example "404", which
        		// HttpResponseBeanIm.init records as a failure.
        		httpResponse = String.valueOf(response_code);
        	}
        } catch (Exception e) {
        	NotesUtil.log(e);
        	// Any failure, such as a malformed URL or an unreadable file, is reported as "500".
        	httpResponse = String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR);
        } finally{
        	try {
        		if(in != null)
					in.close();
        		if(conn != null)
        			conn.disconnect();
			} catch (Exception e) {
			}
        }
		return httpResponse;
	}
	
	/**
	 * Decodes with the platform default charset; null input or a decoding error gives "".
	 */
	public static String getStreamString(InputStream tInputStream) {
		if (tInputStream != null) {
			try {
				return getStreamString(tInputStream, Charset.defaultCharset().name());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}

	
	/**
	 * Throws if charset names an unsupported encoding, and every caller catches that. Line breaks
	 * are dropped, so "a\r\nb" gives "ab".
	 */
	private static String getStreamString(InputStream tInputStream, String charset) throws IOException {
		BufferedReader tBufferedReader = new BufferedReader(
				new InputStreamReader(tInputStream, charset));
		StringBuilder tStringBuilder = new StringBuilder();
		String sTempOneLine;
		while ((sTempOneLine = tBufferedReader.readLine()) != null) {
			tStringBuilder.append(sTempOneLine);
		}
		return tStringBuilder.toString();
	}

	public static final void excuteHttpRequest(HttpRequestBean request,
			HttpResponseBean info) {
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		InputStream inputStream = null;
		final String TWO_HYPHENS = "--";
		final String BOUNDARY = "--------------Upload";
		final String NEWLINE = "\r\n";
		String httpResponse = "";
		boolean requestFailed = false;
		try {
			// request.toString() supplies the full signed URL, so the parameters travel in the
			// query string and the body carries only files.
			URL url = new URL(request.toString());
			conn = (HttpURLConnection) url.openConnection();
			// 发送POST请求必须设置如下两行
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false); 
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8"); 
			conn.setRequestProperty("Content-Type", "Multipart/form-data;boundary="+BOUNDARY);

			// 得到服务器的输出流，这样便建立了连接
			outStream = new DataOutputStream(conn.getOutputStream());
			if(request.getFiles() != null && request.getFiles().size() > 0){
				Iterator<Map.Entry<String, File>> iterator = request.getFiles().entrySet().iterator();
				if(iterator.hasNext()){
					Map.Entry<String, File> entry = iterator.next();
					File file = entry.getValue();
					// 首先建立文件头部数据
					StringBuilder fileBuilder = new StringBuilder();
					fileBuilder.append(TWO_HYPHENS).append(BOUNDARY).append(NEWLINE);
					// ".jpg" is always appended to the part's filename, so a file named photo is
					// sent as photo.jpg whatever it contains.
					fileBuilder.append("Content-Disposition: form-data;name=\"").append(entry.getKey()).append("\";filename=\"").append(file.getName()).append(".jpg\"\r\n");
					fileBuilder.append("Content-Type: application/octet-stream; charset=UTF-8\r\n\r\n");
					
					NotesUtil.log("prisalia","upload:"+fileBuilder.toString());
					// 输出该文件头部数据  
					outStream.write(fileBuilder.toString().getBytes());    				
					BufferedInputStream fis = new BufferedInputStream(new FileInputStream(file));
					try {
						byte []buffer = new byte[1024];
						int count = 0;
						while( (count = fis.read(buffer, 0, 1024))>0){
							outStream.write(buffer,0,count);
						}
					} finally {
						fis.close();
					}
					// This CRLF ends the file data before the closing boundary line.
					outStream.write(NEWLINE.getBytes());
				}
			}

			// The closing delimiter is a literal, not built from TWO_HYPHENS and BOUNDARY, so
			// changing BOUNDARY means changing this line too.
			outStream.write(new String("----------------Upload--\r\n").getBytes());
			outStream.flush();
			// 获得响应码
			int response_code = conn.getResponseCode();
			if (response_code == HttpURLConnection.HTTP_OK) {
				inputStream = conn.getInputStream(); 
				if(!TextUtils.isEmpty(request.getCharset())){
					httpResponse = getStreamString(inputStream, request.getCharset());
				}else{
					httpResponse = getStreamString(inputStream);
				}
			} else {
				// The status digits reach init, which stores that number as responseCode.
				httpResponse = String.valueOf(response_code);
			}
			info.init(httpResponse);
		} catch (Exception e) {
			NotesUtil.log(e);
			requestFailed = true;
		} finally{
			try {
				if(outStream != null)
					outStream.close();
				if(inputStream != null)
					inputStream.close();
				if(conn != null)
					conn.disconnect();
        	} catch (Exception e) {
        	}
		}
		// Any exception, including one thrown by info.init itself, leads here, and init runs again
		// with "500" after the streams and the connection are closed.
		if(requestFailed)
			// 请求异常时按500处理
			info.init(String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR));
	}
	/**
	 * Sizes the array from available() and requires a single read to fill it, or else throws
	 * IOException; the stream is closed in either case.
	 */
	public static final byte[] readFileImage(File file) throws IOException{
        BufferedInputStream bufferedInputStream=new BufferedInputStream(new FileInputStream(file));
        try {
            int len=bufferedInputStream.available();
            byte[] bytes=new byte[len];
            int r=bufferedInputStream.read(bytes);
            if (len!=r) {
                throw new IOException("Read file error");
            }
            return bytes;
        } finally {
            bufferedInputStream.close();
        }
    }
	}
