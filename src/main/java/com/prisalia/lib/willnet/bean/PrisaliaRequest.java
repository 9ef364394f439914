/*
 * Performs one HTTP request over HttpURLConnection and turns the reply into a PrisaliaResponse.
 * execute runs excuteHttpRequest, which opens and configures the connection, writes the multipart
 * body for non-GET methods, text parts first and file parts after, and only then reads the status.
 * A status below 400 has its body converted by modelConvert; the error stream, when present, is
 * read as text into the error body. URL, header and parameters must be set before execute, and the
 * connection state lives in fields shared by these steps.
 */
package com.prisalia.lib.willnet.bean;

import com.prisalia.lib.willcommon.model.ModelConvert;
import com.prisalia.lib.willcommon.utils.LogUtil;
import com.prisalia.lib.willnet.Constant;
import com.prisalia.lib.willnet.RequestParams;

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
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Single-use request. execute opens one connection, fills a PrisaliaResponse through modelConvert,
 * then closes the streams and the connection.
 */
public class PrisaliaRequest<M> {
    PrisaliaResponse<M> response;
    private RequestParams requestParams;
    private URL url;
    private HttpURLConnection conn;
    private DataOutputStream os = null;
    private InputStream is = null;
    private InputStream isError = null;
    ModelConvert<M> modelConvert;

    private PrisaliaHttpHeader httpHeader;

    /**
     * The response starts with code 999, but excuteHttpRequest replaces it with a fresh one before
     * doing any work.
     */
    public PrisaliaRequest(ModelConvert<M> modelConvert) {
        response=new PrisaliaResponse<M>();
        response.setCode(Constant.HTTP_STATUS_PACKAGE_ERROR);
        this.modelConvert=modelConvert;
    }

    public static <M> PrisaliaRequest Builder(ModelConvert<M> modelConvert){

        return new PrisaliaRequest<M>(modelConvert);
    }



    public PrisaliaRequest setUrl(URL url){
        this.url=url;
        return this;
    }

    public PrisaliaRequest setHeader(PrisaliaHttpHeader header){
        this.httpHeader=header;
        return this;
    }

    public PrisaliaRequest setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public PrisaliaResponse execute(){
        try {
            // If anything throws, the field still holds the response built so far: code 999 when
            // the failure came before getResponseCode, otherwise the real status with no body,
            // such as a 200 whose conversion failed.
            response = excuteHttpRequest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success or failure; any close or disconnect error is ignored so the response
            // is still returned.
            try {
                if (null!=os){
                    os.close();
                }
                if (null!=is){
                    is.close();
                }
                if (null!=isError){
                    isError.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }catch (Exception e1){
            }
        }
        return response;
    }

    public PrisaliaResponse excuteHttpRequest() throws IOException, IllegalAccessException, InstantiationException {
            response = new PrisaliaResponse<M>();
            response.setCode(Constant.HTTP_STATUS_PACKAGE_ERROR);
            //初始化连接参数
            initConnection();
            writBodyIfPost();
            sendFileWhenExists();
            // getResponseCode sends the request and waits for the reply, so all body writes must
            // come before it.
            int code=conn.getResponseCode();
            response.setCode(code);
            // For status 400 and above the body stays unset while the code holds that status,
            // and the error body is read instead.
            if (code<HttpURLConnection.HTTP_BAD_REQUEST){
                // modelConvert reads the body through an InputStreamReader with the platform
                // default charset.
                is=conn.getInputStream();
                InputStreamReader inReader=new InputStreamReader(is);
                response.setBody(modelConvert.toModel(inReader));
            }
            // getErrorStream returns null when the server sent no error, and getStreamString turns
            // that into "".
            isError =conn.getErrorStream();
            response.setErrorBody(getStreamString(isError));
        return response;

    }

    private void initConnection() throws IOException {
        LogUtil.d(url.toString());
        // Case-sensitive prefix test; on a match a fresh TLS factory becomes the default for every
        // HttpsURLConnection opened afterwards in the process.
        if (url.toString().startsWith("https")){
            HttpsURLConnection.setDefaultSSLSocketFactory(getFactorySimple());
        }
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(httpHeader.getMethod());
        conn.setConnectTimeout(httpHeader.getConnectTimeout());
        conn.setReadTimeout(httpHeader.getReadTimeout());
        // isGet reads the method set two lines above, so this must follow setRequestMethod; only
        // non-GET requests may write a body.
        conn.setDoOutput(!isGet());
        conn.setRequestProperty("Connection", "Close");
        conn.setRequestProperty("Charset", httpHeader.getCharset());
        // Every request declares multipart with the fixed boundary, including GET requests. A POST
        // sends its text parameters and files as the parts of that body.
        conn.setRequestProperty("Content-Type", "Multipart/form-data;boundary" + "=" + Constant.BOUNDARY);
    }

    /**
     * 当为POST方法时,将流写入连接
     */
    private void writBodyIfPost() throws IOException {
        if (isGet()){
            return;
        }
        String body=buildPostBody();
        // An empty body, as with no text parameters, writes nothing here, so any file parts start
        // the body.
        if (body.length()>0){
            byte[] bodyBytes=body.getBytes(httpHeader.getCharset());
            // Content-Length is only known when the text parts are the whole body; with files the
            // size is left to the connection. These properties must precede getOutputStream, since
            // HttpURLConnection rejects header changes after connecting.
            if (requestParams.allFileKeys().size()==0){
                conn.setRequestProperty("Content-Length",String.valueOf(bodyBytes.length));
            }
            conn.setRequestProperty("Cache-Control", "max-age=0");
            conn.setRequestProperty("Origin", url.toString());
            conn.getOutputStream().write(bodyBytes);
        }
    }

    private boolean isGet() {
        // Reads the method from the connection, so it is only valid after initConnection has run.
        return "GET".equals(conn.getRequestMethod());
    }

    /**
     * 构建POST参数
     */
    private String buildPostBody() {
        StringBuilder builder=new StringBuilder();
        if (requestParams!=null && requestParams.allParamKeys().size()>0){
            for (String key : requestParams.allParamKeys()) {
                // Each value is a form-data part of its own, so unlike the GET query it is written
                // without URL encoding.
                builder.append("--").append(Constant.BOUNDARY).append("\r\n");
                builder.append("Content-Disposition: form-data;name=").append("\"").append(key).append("\"").append("\r\n");
                builder.append("\r\n");
                // A null value is appended as the text "null". Example: name="bob" yields the
                // boundary line, Content-Disposition: form-data;name="name", a blank line, then
                // bob, each ended by CRLF.
                builder.append(requestParams.getParam(key)).append("\r\n");
            }
            // The file parts follow and sendFileWhenExists closes the body after them; without
            // files it is closed here.
            if (requestParams.allFileKeys().size()==0){
                builder.append("--").append(Constant.BOUNDARY).append("--").append("\r\n");
            }
        }
        String result= builder.toString();
        builder.delete(0,builder.length());
        return result;
    }

    private void sendFileWhenExists() throws IOException {
        if (isGet()){
            return;
        }
        if (requestParams!=null && requestParams.allFileKeys().size()>0){
            // Wraps the same output stream the text parts went to, so file parts follow them in
            // one body.
            DataOutputStream dos=new DataOutputStream(conn.getOutputStream());
            for (String key : requestParams.allFileKeys()) {
                File file=requestParams.getFile(key);
                String fileSplit=buildFileSplit(key,file);
                LogUtil.d("upload:"+fileSplit);
                dos.write(fileSplit.toString().getBytes());
                sendFile(dos,file);
                dos.write("\r\n".getBytes());
            }
            // A single closing boundary after all files ends the multipart body.
            dos.write(("--"+ Constant.BOUNDARY+"--"+"\r\n").getBytes());
            dos.flush();
        }
    }

    /**
     * Builds one file part header: boundary line, Content-Disposition with the key as name and the
     * file name plus ".jpg" as filename, an octet-stream Content-Type and the blank line that
     * precedes the bytes.
     */
    private String buildFileSplit(String key, File file) {
        StringBuilder builder=new StringBuilder();
        builder.append("--").append(Constant.BOUNDARY).append("\r\n");
        builder.append("Content-Disposition: form-data;name=").append("\"").append(key).append("\";");
        builder.append("filename=").append("\"").append(file.getName()).append(".jpg").append("\"").append("\r\n");
        builder.append("Content-Type: application/octet-stream; charset=")
                .append(Constant.CHARSET).append("\r\n");
        builder.append("\r\n");
        String result=builder.toString();
        builder.delete(0,builder.length());
        return result;
    }

    /**
     * 将文件流写入
     */
    private void sendFile(DataOutputStream dos, File file) {
        // Copies the file in 1 KB chunks. A read error is logged and stops the request.
        BufferedInputStream inputStream=null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] b = new byte[1024];
            int l = 0;
            // read returns -1 at end of file, which ends the loop; each chunk writes only the l
            // bytes actually read.
            while ((l = inputStream.read(b, 0, 1024)) > 0) {
                dos.write(b, 0, l);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }finally {
            try {
                if (inputStream!=null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public PrisaliaRequest<M> setModelConvert(ModelConvert modelConvert) {
        this.modelConvert = modelConvert;
        return this;
    }

    /**
     * Joins lines with a newline and drops the last one, so "a" CRLF "b" CRLF becomes "a" LF "b";
     * a null stream or a read failure gives "".
     */
    private static String getStreamString(InputStream is) {
        if(null!=is){
            try {
                BufferedReader in=new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuffer strebuff=new StringBuffer();
                while((line=in.readLine()) != null){
                    strebuff.append(line);
                    strebuff.append("\n");
                }
                if (strebuff.length()>0){
                    strebuff.deleteCharAt(strebuff.length()-1);
                }
                String result= strebuff.toString();
                strebuff.delete(0,strebuff.length());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns a socket factory from a new TLS context, or null if creating or initializing it
     * fails.
     */
    private static SSLSocketFactory getFactorySimple(){
        try {
            SSLContext sslContext=SSLContext.getInstance("TLS");
            // default trust managers verify the server certificate chain
            sslContext.init(null,null,new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
