/*
 * Performs blocking HTTP requests and reports each outcome in an HttpCallResult rather than
 * throwing. callHttpRequestAndResponse builds the URL through RuntimeContext.url and sets headers
 * and timeouts. On status 200 it reads the body, inflating gzip or reading plain text, decoded as
 * UTF-8; other statuses take a URL-decoded "Exception" response header. Exceptions become state
 * 408 for timeouts and 444 otherwise, and getErrMsg turns a result into a readable message.
 * Requests on one instance run one at a time, because every entry point either is synchronized or
 * delegates to the synchronized method.
 */
package com.draravio.ad.adsdk.net.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.draravio.ad.adsdk.RsConfig;
import com.draravio.ad.adsdk.net.exception.NetworkException;
import com.draravio.ad.adsdk.net.utilss.RuntimeContext;
import com.draravio.ad.adsdk.utils.RsUtils;
import com.draravio.ad.adsdk.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * 网络访问帮助类
 */
@SuppressLint("NewApi")
public class HttpUtility{
	/** 
	 * 首次请求 HTTP 超时 5 秒 
	 */
	protected static final int REQUEST_HTTP_TIMEOUT = 5000;
	/**
	 * Values for HttpCallResult.state: 200 and 404 come from the server, while 408 and 444 are
	 * also set locally when the request throws.
	 */
	public static final int CALLRESULT_OK = 200;
	public static final int CALLRESULT_TIMEOUT = 408;
	public static final int CALLRESULT_USER_ERROR = 444;
	public static final int CALLRESULT_NOTWEBSIT_ERROR = 404;
	public static final int CALLRESULT_SERVER_ERROR = 555;

	String proxyHost;
	String proxyPort;
	
	public String getProxyHost() {
		return proxyHost;
	}
	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}
	public String getProxyPort() {
		return proxyPort;
	}
	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}
	private TreeMap<Integer, Class<? extends java.lang.Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends java.lang.Exception>>();
	
	
	public HttpUtility() {
		registerException(null);
	}
	
	public enum HttpMethod{
		GET,
		POST
	}
	/**
	 * Exceptions are caught rather than thrown, so state ends as the HTTP status, 408 or 444, and
	 * result as the body, the decoded error header or the exception message.
	 */
	public synchronized HttpCallResult callHttpRequestAndResponse(String parameter, String decodeType,HttpMethod method,int timeoutMillis){
		HttpCallResult result = new HttpCallResult();
		
		Log.i("draravio","pamara is "+parameter);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(RuntimeContext.url(parameter));
			connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept-Charset", decodeType);
			// Because gzip is requested, the 200 branch below checks Content-Encoding before it
			// chooses how to read.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("User-Agent", "RuimiSDK" + "/" + RsConfig.getInstance().getmSdkVersion() + "Android"+ "/" + 
							RsConfig.getInstance().getAndroidVersion() + "Mobile" +"/"+RsConfig.getInstance().getPhoneModel());
			connection.setRequestProperty("User-Agent",
					"RuimiSDK1.3.1Anroid" + "/" + SystemUtil.getSystemVersion()+ "/"+ SystemUtil.getSystemModel()+",1WebView");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");
			// One limit covers both connecting and each read; exceeding it raises
			// SocketTimeoutException, which is reported below as state 408.
			connection.setReadTimeout(timeoutMillis);
			connection.setConnectTimeout(timeoutMillis);
			connection.setInstanceFollowRedirects(true);
			
			// getResponseCode sends the request, so every property above has to be set before this
			// call.
			result.state = connection.getResponseCode();
			if(result.state == HttpUtility.CALLRESULT_OK){
				Map<String, List<String>> header = connection.getHeaderFields();
				if ((header.containsKey("Content-Encoding") || header.containsKey("content-encoding")) ) {
					//如果此请求使用到了GZIP压缩，则需要使用解压缩过程进行读取
					List<String> encodings = header.get("Content-Encoding");
					if(encodings == null){
						encodings = header.get("content-encoding");
					}
					String content_encoding = encodings.get(0);
					if (content_encoding.equals("gzip")) {
						result.result = HttpUtility.readZipResponse(connection);
					}
				} else {
					result.result = HttpUtility.readTextResponse(connection);
				}
			}else{
				// Non-200 responses carry their error text in a header named Exception,
				// URL-decoded as UTF-8; e.g. "no%20such+ad" becomes "no such ad", and a missing
				// header gives an empty string.
				result.result = connection.getHeaderField("Exception");
				if(result.result == null){
					result.result = "";
				}else{
					result.result = URLDecoder.decode(result.result, "utf8");
				}
			}
			connection.disconnect();
		}catch (Exception ex){
			//判断是否是连接超时
			if((ex instanceof SocketTimeoutException) || (ex.getMessage() != null && ex.getMessage().indexOf("timed out") >= 0)){
				result.state = HttpUtility.CALLRESULT_TIMEOUT;
				result.result = ex.getMessage();
				// getErrMsgInner wraps the raw message set just above with the timeout prefix, so
				// these two assignments must stay in this order.
				result.result = this.getErrMsgInner(result);
				if(result.result == null){
					result.result = ex.getMessage();
				}
			}else {
				result.state = HttpUtility.CALLRESULT_USER_ERROR;
				result.result = ex.getMessage();
			}
				
			if((connection != null)){
				connection.disconnect();
			}
		}
		return result;
	}
	public String getErrMsg(HttpCallResult http){
		String str = this.getErrMsgInner(http);
		if(str == null){
			return "未知错误";
		}else{
			return str;
		}
	}
	/**
	 * Builds the message from state: each known code gets a fixed prefix followed by result, while
	 * any other code gets a generic prefix followed by the number itself.
	 */
	public String getErrMsgInner(HttpCallResult http){
		String msg = "";
		switch (http.state) {
		case HttpUtility.CALLRESULT_NOTWEBSIT_ERROR:
			msg = "网页找不到" + http.result;
			break;
		case HttpUtility.CALLRESULT_TIMEOUT:
			msg = "访问网络超时" + http.result;
			break;
		case HttpUtility.CALLRESULT_USER_ERROR:
			msg = "客户端调用服务的方法出错，" + http.result;
			break;
		case HttpUtility.CALLRESULT_SERVER_ERROR:
			msg = "服务器出错," + http.result;
			break;
		default:
			msg = "网络请求错误" + http.state;
			break;
		}
		return msg;
	}
	public HttpCallResult callHttpRequestAndResponseWithoutParameter(Activity activity, String parameter, String decodeType,int timeoutMillis,HttpMethod method){
		return this.callHttpRequestAndResponse(parameter,decodeType,method,timeoutMillis);
	}
	public synchronized  HttpCallResult callHttpRequestAndResponseWithParameter(String parameter, String decodeType,HttpMethod method){
		return this.callHttpRequestAndResponse(parameter,decodeType,method,REQUEST_HTTP_TIMEOUT);
	}
	/**
	 * With a positive Content-Length it reads exactly that many bytes and throws NetworkException
	 * on any surplus or shortfall; with 0 or -1 it reads characters until the stream ends.
	 */
	public static String readTextResponse(HttpURLConnection httpURLConnection) throws IOException, UnsupportedEncodingException, NetworkException {
		//一定设置HttpURLConnection内容的接受编码,一般为utf-8
		int intTrueLength = httpURLConnection.getContentLength();
		RuntimeContext.writeDebugMsg("HttpUtility", String.format("readResponse http length %s",String.valueOf(intTrueLength)));
		InputStream in = httpURLConnection.getInputStream();
		//分块读取，根据获取的长度intTrueLength判断是否读取完整
		if(intTrueLength > 0){
			//如果有长度，则根据长度
			//如果HTTP响应的协议出现错误,或发生网络中断，数据的读取难免会发生错误，所以只能够通过服务器shi返回的数据长度来判断是否足额读取了
			ByteArrayOutputStream bufferTemp = new ByteArrayOutputStream();
			// The buffer is never larger than the body or 8192 bytes; e.g. a length of 20000 is
			// read in chunks of at most 8192.
			byte[] buff = new byte[Math.min(intTrueLength, 8192)];
			//将写入缓冲区的字节计数 
			int intLengthBuff = 0;
			//从连接中读取数据每次可读取的数据量
			int intReadLength;
			do{
				//进行读取，每次最多读取一个缓冲区的长度
				intReadLength = in.read(buff, 0, buff.length);
				RuntimeContext.writeDebugMsg("HttpUtility", String.format("InputStream read length %s",String.valueOf(intReadLength)));
				if(intReadLength > 0){
					// A chunk larger than the bytes still owed means the server sent more than it
					// declared; e.g. with 100 declared and 90 already read, a 20-byte chunk
					// throws.
					if (intReadLength > intTrueLength - intLengthBuff){
						//防护轮询的逻辑
						throw new NetworkException("读取网络数据时出现数据逻辑错误");
					}
					// 将本次读取的数据追加到已累计的数据之后
					bufferTemp.write(buff, 0, intReadLength);
					intLengthBuff += intReadLength;
				}
				//除非读取到了-1，否则就一直读取，直到读取到了指定的长度
			} while ((intLengthBuff < intTrueLength) && (intReadLength != -1));
			//关闭输入流
			in.close();
			// Catches a loop that ended on -1 before the declared length arrived, e.g. after 60 of
			// 100 bytes.
			if (intLengthBuff != intTrueLength) {
				throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
			}
			// Decoding only after all bytes are collected keeps a multibyte UTF-8 character intact
			// even when it straddles two reads.
			return new String(bufferTemp.toByteArray(), "utf-8");
		}else {
			BufferedReader bf = new BufferedReader(new InputStreamReader(in,"utf-8"));
			// With no length given, the body is read to the end of the stream.
			StringBuilder strTemp = new StringBuilder();
			char[] chars = new char[1024];
			int intReadLength;
			while ((intReadLength = bf.read(chars)) != -1) {
				strTemp.append(chars, 0, intReadLength);
			}
			in.close();
			return strTemp.toString();
		}
	}
	/**
	 * Collects the whole compressed body in memory with reads of up to 128 bytes, copying into a
	 * larger array each time, then inflates it; e.g. a 300-byte body may arrive as 128, 128 and
	 * 44.
	 */
	public static String readZipResponse(HttpURLConnection httpURLConnection) throws IOException {
		final int intSizeOfBuffer = 128;
		int intReadLen = 0;
		byte[] bufferTemp = new byte[intSizeOfBuffer];
		byte[] bufferReturned = new byte[0];
		InputStream inputstream = httpURLConnection.getInputStream();
		while((intReadLen = inputstream.read(bufferTemp,0,intSizeOfBuffer)) != -1){
			//需要拷贝生成一个New的byte[]
			int intLengthOrigin = bufferReturned.length;
			byte[] buffBlank = new byte[bufferReturned.length + intReadLen];
			System.arraycopy(bufferReturned, 0, buffBlank, 0, bufferReturned.length);
			System.arraycopy(bufferTemp, 0, buffBlank, intLengthOrigin, intReadLen);
			//进行交换对象，很通用的方法
			bufferReturned = buffBlank;
		}
		inputstream.close();
		return HttpUtility.decompressGZIPContent(bufferReturned);
	}

	/**
	 * 将GZIP压缩的数据解压为utf8字符串
	 */
	private static String decompressGZIPContent(byte gzip[]) throws IOException {
    	// Data lacking a gzip header makes the GZIPInputStream constructor throw an IOException,
    	// which propagates; the finally block closes the reader whenever it was created.
    	final int intSizeOfBuffer = 128;
        byte contentBuff[] = new byte[0];
        byte readBuff[] = new byte[intSizeOfBuffer];
    	GZIPInputStream gzipinputstreamReader = null;
    	try{
    		gzipinputstreamReader = new GZIPInputStream(new ByteArrayInputStream(gzip));
	    	int n = -1;
	        while ((n = gzipinputstreamReader.read(readBuff)) != -1) {
	        	int intLengthOrigin = contentBuff.length;
				byte[] buffBlank = new byte[contentBuff.length + n];
				System.arraycopy(contentBuff, 0, buffBlank, 0, contentBuff.length);
				System.arraycopy(readBuff, 0, buffBlank, intLengthOrigin, n);
				//进行交换对象，很通用的方法
	        	contentBuff = buffBlank;
	        }
	        return new String(contentBuff, "utf8");	 
    	}catch(IOException ioexception) {        	
            throw ioexception;
        }
        finally {
            if(gzipinputstreamReader != null)
                gzipinputstreamReader.close();
        }
	}
    
	/**
	 * A non-null map clears the current one and takes its place, while null, as the constructor
	 * passes, keeps the current map.
	 */
	public void registerException(TreeMap<Integer, Class<? extends java.lang.Exception>> dicExceptionClass) {
		if(dicExceptionClass != null){
			m_dicExceptionClass.clear();
			m_dicExceptionClass = dicExceptionClass;
		}
	}
	protected void registerExceptionEntry(int intExceptionID, Class<? extends java.lang.Exception> classClass) {
		m_dicExceptionClass.put(intExceptionID, classClass);
	}
	
	private void setCookie( HttpURLConnection con, String cookies ) {
		
		if ( !TextUtils.isEmpty( cookies ) ) {
			int start = cookies.indexOf(";");
			int end = cookies.lastIndexOf(";");
			String attrs = cookies.substring(start+2, end);
			start = attrs.indexOf("=");
			String expires = attrs.substring(start+1);
			start = expires.indexOf(",");
			String expiresTime = expires.subSequence(0, start)
					+ expires.substring(start+1);
			Log.i("jsontest",attrs + "\n" + expires + "\n" + expiresTime);
			if (!RsUtils.isCookitimeValid(expiresTime)) {
				con.setRequestProperty("Cookie", String.valueOf(cookies.subSequence(0,
						cookies.indexOf(";"))));
			}
		}
	}
	/**
	 * Encodes strings in modified UTF-8 form, where NUL takes two bytes, and writes them with no
	 * length prefix into the wrapped stream.
	 */
	private class UTFwriter {
		public UTFwriter(DataOutputStream out) {
			dataOutputStream = out;
		}

		public DataOutputStream dataOutputStream = null;

		/**
		 * Uses the same thresholds as the encoder below; e.g. "aé€" counts 1 + 2 + 3 = 6 bytes.
		 */
		private long countUTFBytes(String str) {
			long count = 0;
			for (int i = 0, size = str.length(); i < size; ++i) {
				char c = str.charAt(i);
				if (c > 0x0000 && c < 0x0080)
					count += 1;
				else if (c < 0x0800)
					count += 2;
				else
					count += 3;
			}
			return count;
		}

		public final void writeUTF(String str) throws UTFDataFormatException {
			long utflen = countUTFBytes(str);
			if (utflen > 65535)
				throw new UTFDataFormatException("UTFwrite");
			writeUTFBytes(str, utflen);
		}

		void writeUTFBytes(String str, long utflen) {
			int length = str.length();
			// Sized from utflen, which follows the branches below exactly, so index ends equal to
			// utflen.
			byte outBuff[] = new byte[(int) utflen];
			int index = 0;
			for (int i = 0; i < length; i++) {
				// Each char is encoded alone, so a surrogate pair becomes two three-byte groups;
				// e.g. é (0xE9) takes the two-byte branch, where 0xE9 >> 6 = 3 gives 0xC3 and 0xE9
				// & 0x3F = 0x29 gives 0xA9.
				char c = str.charAt(i);
				// 根据c的不同
				if (0x0001 <= c && c <= 0x007F) {
					outBuff[index++] = (byte) c;
				} else if (c < 0x0800) {
					// 计算第一个字节
					// 仅用后五位，这是最后第五位，置为1
					outBuff[index++] = (byte) ((c >> 6 & 0x1F) | 0xC0);
					// 计算第二个字节
					outBuff[index++] = (byte) ((c & 0x3F) | 0x80);
				} else {
					// 计算第一个字节
					outBuff[index++] = (byte) ((c >> 12 & 0x0F) | 0xE0);
					// 计算第二个字节
					outBuff[index++] = (byte) ((c >> 6 & 0x3F) | 0x80);
					// 计算第三个字节
					outBuff[index++] = (byte) ((c & 0x3F) | 0x80);
				}
			}
			// An IOException is printed and not rethrown, so writeUTF returns normally even when
			// the write failed.
			try {
				this.dataOutputStream.write(outBuff, 0, index);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
