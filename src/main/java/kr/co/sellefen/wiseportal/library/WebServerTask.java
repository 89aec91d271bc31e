/*
 * Downloads a file from a URL on a background thread into a storage directory and reports the
 * outcome to an OnDownLoadListener. doInBackground takes the URL, a numeric type and an optional
 * directory, then picks the one- or two-argument downloadFile. onPostExecute turns the Boolean
 * result into onSuccess or onFail, carrying the type. downloadFile uses an Apache HTTP POST for
 * https URLs and an AndroidHttpClient GET otherwise, and names the saved file after the last path
 * segment. A file named m_site_info.xml is rewritten only when its logic_version attribute differs
 * from the stored library_version preference or the file is absent.
 */
package kr.co.sellefen.wiseportal.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Xml;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import kr.co.sellefen.wiseportal.library.common.WMCommon;
import kr.co.sellefen.wiseportal.library.common.WMConst;
import kr.co.sellefen.wiseportal.library.common.WMPCommon;
import kr.co.sellefen.wiseportal.library.common.WiseLog;
import kr.co.sellefen.wiseportal.library.link.OnDownLoadListener;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class WebServerTask extends AsyncTask<String, String, Boolean>{

    private static final String TAG = "WebServerTask";
    /**
     * Receives the result; when it is null, doInBackground still downloads but returns null, so
     * onPostExecute reports nothing.
     */
    private OnDownLoadListener mListener;
    /**
     * Type taken from param[1] and echoed back to the listener; it must parse as an integer in
     * onPostExecute.
     */
    private String mType = String.valueOf(0);

    public WebServerTask(OnDownLoadListener listener){
        this.mListener = listener;
    }

    /**
     * Falls back to the wisemobile folder under WMConst.STORAGE_PAHT when no directory is given;
     * an empty URL returns false without any request.
     */
    private boolean downloadFile( String strURL ) {
        if( WMPCommon.isEmpty( strURL ) ) return false;

        String strPath = String.format("%s%s", WMConst.STORAGE_PAHT, "/wisemobile");

        return downloadFile(strURL, strPath);
    }

    /**
     * Returns true on success and also where nothing was written, such as a non-https URL with no
     * slash or an unchanged m_site_info.xml already on disk; returns false on a non-200 status or
     * a caught exception.
     */
    private boolean downloadFile( String url, String strPath) {
        String str_downloadM_Site_Info = "";
        WiseLog.d(TAG, "========== WMPCommon.isEmpty(url) ==========>> " + url );
        WiseLog.d(TAG, "========== WMPCommon.isEmpty(dir) ==========>> " + strPath );
        if (WMPCommon.isEmpty( url ) || WMPCommon.isEmpty( strPath )) {
            WiseLog.d(TAG, "========== WMPCommon.isEmpty(url) ==========>> false");
            return false;
        }

        AndroidHttpClient client = null;
        HttpGet hGet = null;
        FileOutputStream fos = null;

        String urlStr = "";
        // Only https URLs take this branch; everything else, including plain http, goes to the
        // AndroidHttpClient GET below.
        if (url != null && url.length() > 0 && url.startsWith("https://"))
        {
            // Only spaces are percent-encoded here; the GET branch sends its URL unchanged.
            urlStr = url.replaceAll(" ", "%20");
            ThreadSafeClientConnManager manager = null;
            BufferedOutputStream out = null;
            try
            {
                KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
                keystore.load(null, null);

                SSLSocketFactory socketFactory =  SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                BasicHttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
                // The connection times out after 5 seconds and each socket read after 7 seconds.
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 7000);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", socketFactory, 443));

                manager = new ThreadSafeClientConnManager(params, schemeRegistry);
                DefaultHttpClient defaultClient = new DefaultHttpClient(manager, params);

                // The https path requests with POST rather than GET, sending a User-Agent header
                // and no body.
                HttpPost post = new HttpPost(urlStr);
                post.setHeader("User-Agent", "SMART IVR Client");
                WiseLog.v(TAG, "post = " + urlStr);
                HttpResponse res = defaultClient.execute(post);
                WiseLog.v(TAG, "responseCod1e11 = " + res.getStatusLine());

                int responseCode = res.getStatusLine().getStatusCode();
                WiseLog.v(TAG, "responseCode = " + responseCode);
                String [] arr = urlStr.split("/");
                String strFileName = "";
                if( arr.length > 1 ) {
                    int nIndex = arr.length - 1;
                    strFileName = arr[nIndex];
                }

                // Non-200 statuses return before the body is read; the finally block still shuts
                // the connection manager down.
                if( responseCode != 200 ) return false;

                if( responseCode == 200 ) {
                    byte[] response = EntityUtils.toByteArray(res.getEntity());

                    arr = urlStr.split("/");
                    if( arr.length > 1 ) {
                        int nIndex = arr.length - 1;
                        strFileName = arr[nIndex];

                        File filePath = new File(strPath);
                        // mkdirs also creates missing parent folders; if it fails, opening the
                        // output file throws and the method returns false.
                        if (filePath.exists() == false) filePath.mkdirs();

                        if( strFileName.equals("m_site_info.xml") ) {
                            // The body is decoded with the platform default charset for parsing.
                            str_downloadM_Site_Info = new String(response, 0, response.length);
                            String newVersion = "";
                            SharedPreferences mPref = WMCommon.getContext().getSharedPreferences( "wisemobile_preference", Context.MODE_PRIVATE);
                            // Stored version to compare against; this method only reads it and
                            // never writes it.
                            String oldVersion = mPref.getString( "library_version", "" );
                            WiseLog.e(TAG, "str_downloadM_Site_Info " + str_downloadM_Site_Info);
                            WiseLog.e(TAG, "oldVersion " + oldVersion);
                            // Read the logic_version attribute from the downloaded site info
                            try {
                                // Walks every parser event and keeps the first attribute of the
                                // last logic_version start tag; on a parse error, newVersion keeps
                                // whatever was found so far, possibly the empty string.
                                XmlPullParser getParser = android.util.Xml.newPullParser();
                                getParser.setInput(new StringReader(str_downloadM_Site_Info));
                                while(getParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                                    if(getParser.getEventType() == XmlPullParser.START_TAG )
                                        if (getParser.getName().equals("logic_version"))
                                            newVersion = getParser.getAttributeValue(0);
                                    getParser.next();
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            WiseLog.e(TAG, "m_site_info update  newVersion == " + newVersion + " oldVersion == " + oldVersion);
                            // With no stored version and no logic_version found, both strings are
                            // empty and compare equal, so the file is written only if it does not
                            // yet exist.
                            if( !newVersion.equals(oldVersion) ) {
                                File receiveFile = new File(strPath, strFileName);
                                out = new BufferedOutputStream(new FileOutputStream(receiveFile));
                                out.write(response);

                            } else {
                                // Same version: an existing file is kept and the method returns
                                // true without writing.
                                File receiveFile = new File(strPath, strFileName);
                                if( !receiveFile.exists() ) {
                                    out = new BufferedOutputStream(new FileOutputStream(receiveFile));
                                    out.write(response);

                                } else
                                    return  true;
                            }
                        } else {
                            File receiveFile = new File(strPath, strFileName);
                            WiseLog.e(TAG, "receiveFile = " + receiveFile);
                            out = new BufferedOutputStream(new FileOutputStream(receiveFile));
                            out.write(response);
                        }
                        // Every path reaching here has assigned out, since the case of an
                        // unchanged file already present returned earlier.
                        out.close();
                    }

                }
            }
            catch (KeyStoreException e) { e.printStackTrace(); return false; }
            catch (NoSuchAlgorithmException e) { e.printStackTrace(); return false; }
            catch (CertificateException e) { e.printStackTrace(); return false; }
            catch (IOException e) { e.printStackTrace(); return false; }
            catch (Exception e) { e.printStackTrace(); return false; }
            finally {
                // Covers exits where an exception skipped the explicit close above.
                if( out != null ) try { out.close(); } catch (IOException e) { e.printStackTrace(); }
                if( manager != null ) manager.shutdown();
            }

            return true;
        }
        else
        {
            try {
                // GET branch: the URL is used as given, and the whole body is read into memory
                // before writing.
                client = AndroidHttpClient.newInstance("Android");
                hGet = new HttpGet( url );

                HttpResponse response = client.execute( hGet );

                if (response.getStatusLine().getStatusCode() != 200) {
                    return false;
                }

                byte[] byteResult = EntityUtils.toByteArray(response.getEntity());
                String [] arr = url.split("/");
                String strFileName = "";
                // A URL without a slash writes nothing yet still returns true.
                if( arr.length > 1 ) {
                    int nIndex = arr.length - 1;
                    strFileName = arr[nIndex];

                    File filePath = new File(strPath);
                    if (filePath.exists() == false) filePath.mkdirs();


                    File receiveFile = new File(strPath, strFileName);
                    fos = new FileOutputStream(receiveFile);
                    fos.write(byteResult);
                    fos.close();
                }

            } catch ( IllegalArgumentException e ){

                e.printStackTrace();
                return false;
            } catch ( IOException e ) {

                // hGet is assigned before any request runs, so abort can release the request's
                // connection here.
                hGet.abort();
                e.printStackTrace();
                return false;
            } catch ( NullPointerException e ) {

                e.printStackTrace();
                return false;

            }finally {
                if( fos != null ) try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
                if( client != null )
                    client.close();
            }

            return true;
        }

    }


    static final String[] suites = {
            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
            "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
            "TLS_ECDHE_RSA_WITH_RC4_128_SHA",
            "TLS_ECDHE_ECDSA_WITH_RC4_128_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
            "SSL_RSA_WITH_RC4_128_SHA",
            "SSL_RSA_WITH_RC4_128_MD5"
    };



    @Override
    protected Boolean doInBackground(String... param) {
        WiseLog.d(TAG,"============= WebServerTask ==============");
        // Fewer than two parameters returns null, which onPostExecute treats as no result;
        // param[0] is the URL, param[1] the type and param[2] an optional directory.
        if(param == null || param.length <= 1) return null;
        WiseLog.v(TAG, "==== con URL = "+param[0] + " || file type = "+ param[1]);
        // Without a listener the download still runs, but its result is discarded so onPostExecute
        // has nothing to report.
        if(mListener == null) {
            if( param.length > 2 )
                downloadFile(param[0], param[2]);
            else
                downloadFile(param[0]);
            return null;
        }

        mType = param[1];
        return param.length > 2 ? downloadFile(param[0], param[2]) : downloadFile(param[0]);
    }

    /**
     * Runs on the shared thread pool, so several tasks can download at once instead of queuing on
     * AsyncTask's default serial executor.
     */
    public void executor( String... args ){
        executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, args );
    }


    @Override
    protected void onPostExecute(Boolean result) {
        // Null means too few parameters or no listener, so mListener is never touched when it is
        // absent.
        if(result == null) return;
        if(result) {
            // 10 is passed unchanged as the first argument; mType must be a decimal integer
            // string, or parseInt throws on the main thread.
            mListener.onSuccess(10 , Integer.parseInt(mType));
        } else {
            mListener.onFail(10 , Integer.parseInt(mType));
        }
    }
}
