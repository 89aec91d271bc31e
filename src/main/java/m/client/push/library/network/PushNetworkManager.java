/*
 * Sends form-encoded or JSON POST requests over HTTP or HTTPS and returns the whole response body
 * as one string. Each public post variant builds the body bytes and logs the request. It then
 * opens a connection set up with the shared timeout field, writes the bytes, and passes the
 * connection to readContents. readContents reads through openConnectionCheckRedirects, so
 * redirects and error streams are handled in one place. For HTTPS, a stored flag can make
 * sslExceptionHost install a new default socket factory before the connection is created, and a
 * stored comma-separated host list can replace the hostname verifier.
 */
package m.client.push.library.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import m.client.push.library.common.Logger;
import mpush.eclipse.paho.client.mqttv3.internal.logging.PushLog;
import m.client.push.library.utils.PushUtils;

import mpush.eclipse.paho.client.mqttv3.internal.comms.MqttUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNetworkManager
{
	private static final String TAG = PushNetworkManager.class.getSimpleName();
	/**
	 * Milliseconds. Every request uses it as the connect timeout and one less as the read timeout,
	 * so the default gives 10000 ms to connect and 9999 ms per read.
	 */
	private int timeout = 10000;

	/**
	 * Follows 3xx responses by hand, with automatic following turned off on each connection, and
	 * returns the input stream of the last connection reached. The counter is checked before each
	 * hop, so redirects 0 to 4 are followed and a sixth 3xx response throws, which allows at most
	 * five hops. The result can be null: on the first pass, if the read throws and an error stream
	 * exists, nothing assigns the stream.
	 */
	private InputStream openConnectionCheckRedirects( URLConnection c ) throws IOException {
	      boolean redir;
	      int redirects = 0;
	      InputStream in = null;
	      
	      do {
	         redir = false;
	         // Turned off on every pass, including connections opened for a redirect target, so
	         // each 3xx status reaches the check below instead of being followed by the library.
	         if ( c instanceof HttpURLConnection ) {
	            ( (HttpURLConnection) c ).setInstanceFollowRedirects( false );
	         }
	         try {
	            in = c.getInputStream(); // Errors when normal result is http error.
	         } catch ( Exception e ) {
	        	 // Error path: the status, message and error body are only logged here, and
	        	 // execution still falls through to the redirect check using the same response
	        	 // code.
	        	 StringBuffer printBuffer = new StringBuffer( "" );
	        	 HttpURLConnection con = (HttpURLConnection) c;
	             int status = con.getResponseCode();
	             String statusMsg = con.getResponseMessage();
	             try {
		             InputStream errorStream = ( (HttpURLConnection) c ).getErrorStream();
		             // When there is no error stream, the returned stream is an empty byte stream,
		             // because printBuffer is still empty at that point; callers then read an
		             // empty string rather than null.
		             if ( errorStream != null ) {
		                BufferedReader reader = new BufferedReader( new InputStreamReader( errorStream ) );
		                String line;
		                while ( ( line = reader.readLine() ) != null ) {
		                	printBuffer.append( line );
		                }
		                reader.close();
		             } else {
		                in = new ByteArrayInputStream( printBuffer.toString().getBytes() );
		             }
	             } catch ( NullPointerException ee ) {
	             }
	               
	             Logger.e( "status code : " + status );
	             Logger.e( "message  : " + statusMsg );
	             Logger.e( "detatil : " + printBuffer );
	         }
	         if ( c instanceof HttpURLConnection ) {
	            HttpURLConnection http = (HttpURLConnection) c;
	            
	            int stat = http.getResponseCode();
	            // Statuses 300 to 307 count as redirects, except 304 (not modified) and 306. For
	            // example, 302 and 307 redirect, while 304 falls through and its stream is
	            // returned as is.
	            if ( stat >= 300 
	            		&& stat <= 307 
	            		&& stat != 306 
	            	   && stat !=  HttpURLConnection.HTTP_NOT_MODIFIED
	            ) {
	               URL base = http.getURL();
	               URL target = null;
	               if ( stat == 307 ) {
	            	   http.setRequestMethod( "POST" ); // Disable redirect change post.
	               }
	               
	               // The Location value is resolved against the current URL, so a relative value
	               // such as /next keeps the current scheme and host.
	               String loc = http.getHeaderField( "Location" );
	               if ( loc != null ) {
	                  target = new URL( base, loc );
	               }
	               // The old connection is released before the next one is opened.
	               http.disconnect();
	               
	               // Redirect to the new location.
	               if ( target == null 
	            		   || !target.getProtocol().equals( "http" ) 
	            		   && !target.getProtocol().equals( "https" ) 
	            		   || redirects >= 5 
	               ) {
	                  // Thrown when there is no Location header, the target scheme is neither http
	                  // nor https, or five hops were already made. The && is evaluated before the
	                  // ||, so the scheme test counts as one condition.
	                  throw new SecurityException( "illegal URL redirect" );
	               }
	               
	               // HttpsURLConnection
	               if ( target.getProtocol().equals( "https" ) ) {
	            	   // The new connection is created from the target URL with default settings;
	            	   // the earlier timeouts, body and headers are not copied onto it.
	            	   c = (HttpsURLConnection) target.openConnection();
	               } else {
	            	   c = (HttpURLConnection) target.openConnection();
	               }
	               
	               redir = true;
	               redirects++;
	            }
	         }
	      } while ( redir );
	      
	      return in;
	}
	
	/*
	 * Read contents.
	 */
	private String readContents( HttpURLConnection conn ) throws IOException {
		// Decodes the body as UTF-8. readLine drops line terminators, so a multi-line body comes
		// back joined into a single line.
		StringBuffer responseBuffer = new StringBuffer();
		BufferedReader buffer = new BufferedReader( new InputStreamReader( openConnectionCheckRedirects( conn ), "UTF-8" ) );
		
		String line = "";
		while ( ( line = buffer.readLine() ) != null ) {
			responseBuffer.append(line);
		}
		
		buffer.close();
		return responseBuffer.toString();
	}
	
	
	/*
	 * Read contents; returns a 0000/invalid_result JSON when no stream is available.
	 */
	private String readContents( HttpURLConnection conn , String method) throws IOException {
		
		StringBuffer responseBuffer = new StringBuffer();
		
		// A null result here means the first read failed while an error stream was present; see
		// openConnectionCheckRedirects.
		InputStream openCheck = openConnectionCheckRedirects( conn );
		
		if ( openCheck != null ) {
			
			BufferedReader buffer = new BufferedReader( new InputStreamReader( openCheck, "UTF-8" ) );
			
			String line = "";
			while ( ( line = buffer.readLine() ) != null ) {
				responseBuffer.append(line);
			}
			
			buffer.close();
		} else {
			// The placeholder is built as a JSONObject, so callers that parse the result still get
			// valid JSON with code and message fields.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("code", "0000");
				jsonObject.put("message", "invalid_result");
				Log.e("jsonObject::" , jsonObject.toString());
				responseBuffer.append(jsonObject);
			} catch (JSONException e) {
				Log.e("readContents::" , String.valueOf(e));
			}
			
		}
		
		return responseBuffer.toString();
	}
	
	/*
	 * Installs a default trust manager; for private SSL the certificate validity checks are skipped.
	 */
	private void sslExceptionHost( final boolean isPrivateSSL ) {
		// Both check methods skip all inspection when isPrivateSSL is true. Otherwise they check
		// only each certificate's validity dates: an expired certificate becomes a
		// CertificateException with a fixed message, and a not-yet-valid one keeps its original
		// message. getAcceptedIssuers returns an empty array.
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
				
				@Override
				public void checkClientTrusted( X509Certificate[] certs, String authType ) throws CertificateException {
					try {
						if ( !isPrivateSSL ) {
							for ( X509Certificate cert : certs ) {
								cert.checkValidity();
							}
						}
					} catch ( CertificateExpiredException e ) {
						throw new CertificateException( "Certificate not valid or trusted." );
					} catch( CertificateNotYetValidException e ) {
						throw new CertificateException( e.getMessage() );
					}
				}
				 
				@Override
				public void checkServerTrusted( X509Certificate[] certs, String authType ) throws CertificateException {
					 try {
						 if ( !isPrivateSSL ) {
							 for ( X509Certificate cert : certs ) {
								 cert.checkValidity();
							 }
						 }
					 } catch ( CertificateExpiredException e ) {
						 throw new CertificateException( "Certificate not valid or trusted." );
					 } catch( CertificateNotYetValidException e ) {
						 throw new CertificateException( e.getMessage() );
					 }
				 }  
			}
		};
		 
		// SSLSocketFactory  
		try {  
			SSLContext sc = SSLContext.getInstance( "TLS" );
			SecureRandom secureRandom = new SecureRandom();
			sc.init( null, trustAllCerts, secureRandom );
			// Sets the static default used by every HttpsURLConnection created afterwards in the
			// process, not only the current request. The effect therefore remains for later calls,
			// including ones where the flag is false.
			HttpsURLConnection.setDefaultSSLSocketFactory( sc.getSocketFactory() );
		} catch( Exception e ) {  
			// If TLS setup fails, the stack trace is printed and the previous default socket
			// factory stays in place.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the string with its ISO-8859-1 bytes read again as KSC5601. This matters when each
	 * character holds one raw byte of Korean text. The following logs show the same input
	 * converted through many charset pairs for diagnosis, but only the first conversion is
	 * returned.
	 */
	public String exWNKoreanEncoder( String data ) {
		String encodeValue = data;
		try {
			// This runs before the diagnostic logs, so if a later charset is unsupported the
			// converted value is still returned. If KSC5601 itself is unsupported, the input comes
			// back unchanged.
			encodeValue = new String( data.getBytes( "iso-8859-1" ), "ksc5601" );
			Logger.i( "utf-8 -> euc-kr        : " + new String ( data.getBytes( "utf-8" ), "euc-kr" ) );
			Logger.i( "utf-8 -> ksc5601       : " + new String ( data.getBytes( "utf-8" ), "ksc5601" ) );
			Logger.i( "utf-8 -> x-windows-949 : " + new String ( data.getBytes( "utf-8" ), "x-windows-949" ) );
			Logger.i( "utf-8 -> iso-8859-1    : " + new String ( data.getBytes( "utf-8" ), "iso-8859-1" ) );
			Logger.i( "iso-8859-1 -> euc-kr        : " + new String ( data.getBytes( "iso-8859-1" ), "euc-kr" ) );
			Logger.i( "iso-8859-1 -> ksc5601       : " + new String ( data.getBytes( "iso-8859-1" ), "ksc5601" ) );
			Logger.i( "iso-8859-1 -> x-windows-949 : " + new String ( data.getBytes( "iso-8859-1" ), "x-windows-949" ) );
			Logger.i( "iso-8859-1 -> utf-8         : " + new String ( data.getBytes( "iso-8859-1" ), "utf-8" ) );
			Logger.i( "euc-kr -> utf-8         : " + new String ( data.getBytes( "euc-kr" ), "utf-8" ) );
			Logger.i( "euc-kr -> ksc5601       : " + new String ( data.getBytes( "euc-kr" ), "ksc5601" ) );
			Logger.i( "euc-kr -> x-windows-949 : " + new String ( data.getBytes( "euc-kr" ), "x-windows-949" ) );
			Logger.i( "euc-kr -> iso-8859-1    : " + new String ( data.getBytes( "euc-kr" ), "iso-8859-1" ) );
			Logger.i( "ksc5601 -> euc-kr        : " + new String ( data.getBytes( "ksc5601" ), "euc-kr" ) );
			Logger.i( "ksc5601 -> utf-8         : " + new String ( data.getBytes( "ksc5601" ), "utf-8" ) );
			Logger.i( "ksc5601 -> x-windows-949 : " + new String ( data.getBytes( "ksc5601" ), "x-windows-949" ) );
			Logger.i( "ksc5601 -> iso-8859-1    : " + new String ( data.getBytes( "ksc5601" ), "iso-8859-1" ) );
			Logger.i( "x-windows-949 -> euc-kr     : " + new String ( data.getBytes( "x-windows-949" ), "euc-kr" ) );
			Logger.i( "x-windows-949 -> utf-8      : " + new String ( data.getBytes( "x-windows-949" ), "utf-8" ) );
			Logger.i( "x-windows-949 -> ksc5601    : " + new String ( data.getBytes( "x-windows-949" ), "ksc5601" ) );
			Logger.i( "x-windows-949 -> iso-8859-1 : " + new String ( data.getBytes( "x-windows-949" ), "iso-8859-1" ) );
		} catch ( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}
		
		return encodeValue;
	}
	
	/**
	 * Passes a null context, so the HTTPS path skips the stored private-SSL flag and leaves the
	 * default socket factory as it is.
	 */
	public String post( String urlStr, Map<String, String> params ) throws IOException {
		return post( urlStr, params, null );
	}
	
	/**
	 * Returns the response body, or an empty string when the URL scheme is neither http nor https.
	 * A malformed URL becomes an unchecked IllegalArgumentException, which a catch of IOException
	 * does not handle.
	 */
	public String post( String urlStr, Map<String, String> params, Context context ) throws IOException {
		PushLog.v("VERSION ", "[ 5.1.2.25 | 2025.08.19 | " + Build.MODEL + " | LEVEL = " +String.valueOf(Build.VERSION.SDK_INT)+ " ]");
		// Parameters encoding.
		URL url;
		byte[] data;
		
		try {
			url = new URL( urlStr );
			
			// Joins entries as key=value with & between them, in the map's iteration order, with
			// no percent-encoding, so callers must pass values already encoded. For example, a=1
			// and b=2 give a=1&b=2, and an empty map gives an empty body of length 0.
			StringBuilder builder = new StringBuilder();
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			while ( it.hasNext() ) {
				Map.Entry<String, String> m = (Map.Entry<String, String>) it.next();
				builder.append( m.getKey() ).append( '=' ).append( m.getValue() );
				if ( it.hasNext() ) {
					builder.append( '&' );
				}
			}
			
			String parameter = builder.toString();
			
			try {
				System.out.print( "\n" );
				PushLog.i( "REQ", "\n---------------------------------------------REQUEST START-----------------------------------------------------" );
				// The JSON form of params is used only for logging. If it cannot be built, the raw
				// form string is logged instead.
				PushLog.i( "REQ", new JSONObject(params).toString(2) + "' to " + url + " timeout " + timeout );
				PushLog.i( "REQ", "\n---------------------------------------------REQUEST END ------------------------------------------------------" );
			} catch ( JSONException e ) {
				Logger.i( parameter + "to " + url + " timeout " + timeout );
			}
			// Uses the platform default charset, which is UTF-8 on Android and so matches the
			// charset declared in Content-Type.
			data = parameter.getBytes();

		} catch ( MalformedURLException e ) {
			throw new IllegalArgumentException( "[PushNetworkManager] INVALID URL:: " + urlStr );
		}
		
		String resultStr = "";
		
		// POST.
		if ( url.getProtocol().equals( "http" ) ) {
			int responseCode = -1;
			HttpURLConnection urlConnection = null;
			
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoOutput( true );
				urlConnection.setUseCaches( false );
				urlConnection.setConnectTimeout( timeout );
				// Connect and read timeouts both come from the shared field; see timeout.
				urlConnection.setReadTimeout( timeout - 1 );
				// The byte count must equal the bytes written below, and it must be set before
				// getOutputStream connects.
				urlConnection.setFixedLengthStreamingMode( data.length );
				urlConnection.setRequestMethod( "POST" );
				urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8" );
				urlConnection.setRequestProperty( "Connection", "close" );
				
				OutputStream os = urlConnection.getOutputStream();
				os.write( data );
				os.close();
				
				// Get result.
				responseCode = urlConnection.getResponseCode();
				// The status is read before the body so that the rethrown IOException can report
				// it. If getResponseCode itself fails, its IOException propagates unchanged, and
				// the finally block still disconnects.
				try {
					resultStr = readContents( urlConnection, "POST" );
					
					System.out.print( "\n" );
					PushLog.d( "RES", "\n---------------------------------------------RESPONSE START------------------------------------------------------" );
					PushLog.d( "RES", urlStr );
					// A non-JSON body throws JSONException here. That case is handled below by
					// logging the raw text, and the body is still returned.
					PushLog.d( "RES", new JSONObject( resultStr ).toString( 1 ) );
					PushLog.d( "RES", "\n---------------------------------------------RESPONSE END  ------------------------------------------------------" );
				} catch ( IOException e ) {
					// Replaces the read failure with a message holding the status code; the
					// original exception is not attached.
					throw new IOException( "[PushNetworkManager] Post failed with error code " + responseCode );
				} catch ( JSONException e ) {
					PushLog.i( TAG, "[PushNetworkManager] Receive DATA: " + urlStr + ", " + resultStr );
				}
			} finally {
				// Runs on success and on every exception, so the connection is always released.
				if ( urlConnection != null ) {
					urlConnection.disconnect();
				}
			}
		} else if ( url.getProtocol().equalsIgnoreCase( "https" ) ) {
			HttpsURLConnection urlConnection = null;
			
			try {
				// The stored flag is read only when a context is given; it is also passed on
				// through MqttUtil.setPrivateSSL.
				if ( context != null ) {
					// Private SSL flag.
					boolean isPrivateSSL = PushUtils.getBoolFromStorage( "KEY_IS_PRIVATE_SSL", context, false );
					MqttUtil.setPrivateSSL( isPrivateSSL );
					
					// This must come before openConnection, because an HttpsURLConnection takes
					// the default socket factory when it is created. When the flag is false,
					// nothing is reset, so a factory installed by an earlier call stays the
					// default.
					if ( isPrivateSSL ) {
						sslExceptionHost( isPrivateSSL );
					}
				}
				
				urlConnection = (HttpsURLConnection) url.openConnection();
				
				final String hostnames = PushUtils.getStringFromStorage( "KEY_OPENSSL_HOSTNAME", context, "" );
				// The verifier is replaced only when the stored list is non-empty and its raw text
				// contains the request host as a substring; otherwise the default verifier
				// applies.
				if ( !TextUtils.isEmpty( hostnames ) && hostnames.contains( url.getHost() ) ) {
					urlConnection.setHostnameVerifier( new HostnameVerifier() {
						@Override
						public boolean verify( String hostname, SSLSession session ) {
							// Accepts the handshake host when it contains any trimmed
							// comma-separated entry. For example, the list alpha, beta accepts a
							// host beta, since the second entry trims to beta. An empty entry, as
							// in alpha,,beta, matches every host because contains with an empty
							// string is true.
							String[] domain = hostnames.trim().split( "," );
							for ( int i = 0; i < domain.length; i++ ) {
								boolean isDomain = false;
								try {
									// The log line tests the untrimmed entry, so its printed
									// result can differ from the decision made on the next line.
									Logger.i( "check host : " + hostname + "vs " + domain[ i ] + " = " + hostname.contains( domain[ i ] ) );
									isDomain = hostname.contains( domain[ i ].trim() );
								} catch ( Exception e ) {
								}
								if ( isDomain ) {
									return true;
								}
							}
							
							// Returning false makes the TLS connection fail, and the failure
							// surfaces as an IOException from getOutputStream.
							return false;
						}
					} );
				}
				
				urlConnection.setDoOutput( true );
				urlConnection.setUseCaches( false );
				urlConnection.setConnectTimeout( timeout );
				urlConnection.setReadTimeout( timeout - 1 );
				urlConnection.setFixedLengthStreamingMode( data.length );
				urlConnection.setRequestMethod( "POST" );
				urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded;charset=UTF-8" );
				urlConnection.setRequestProperty( "Connection", "close" );
				
				OutputStream os = urlConnection.getOutputStream();
				os.write( data );
				os.close();
				
				// Get result
				int responseCode = urlConnection.getResponseCode();
				// The HTTPS path always logs the body: as indented JSON when it parses, otherwise
				// as raw text through Logger.
				try {
					resultStr    = readContents( urlConnection, "POST" );
					try {
						JSONObject resultObj = new JSONObject( resultStr );
						PushLog.i( TAG, "[PushNetworkManager] Receive DATA: " + urlStr + ", " + resultObj.toString( 1 ) );
					} catch (Exception e) {
						Logger.i( "Receive DATA: " + resultStr );
					}
				} catch ( IOException e ) {
					throw new IOException( "[PushNetworkManager] Post failed with error code " + responseCode );
				}
			} finally {
				if ( urlConnection != null ) {
					urlConnection.disconnect();
				}
			}
		}
		
		return resultStr;
	}
	
	// Same as above, with a custom SSLSocketFactory for HTTPS.
	public String post(String urlStr, Map<String, String> params, Context context, SSLSocketFactory sslSocketFactory) throws IOException{

		PushLog.v("VERSION ", "[ 5.1.2.25 | 2025.08.19 | " + Build.MODEL + " | LEVEL = "+String.valueOf(Build.VERSION.SDK_INT)+ " ]");
		// Parameters encoding.
		URL url;
		byte[] data;
		
		try {
			// Builds the body and handles errors the same way as the three-argument post. The
			// HTTPS branch below does not read the private-SSL flag or call sslExceptionHost.
			url = new URL(urlStr);
			
			StringBuilder builder = new StringBuilder();
			Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> m = (Map.Entry<String, String>)it.next();
				builder.append(m.getKey()).append('=').append(m.getValue());
				if(it.hasNext()){
					builder.append('&');
				}
			}
			
			String parameter = builder.toString();
			

			try {
				System.out.print("\n");
				PushLog.i("REQ", "\n---------------------------------------------REQUEST START-----------------------------------------------------");
				PushLog.i("REQ", new JSONObject(params).toString(2) + "' to " + url + " timeout " + timeout);
				PushLog.i("REQ", "\n---------------------------------------------REQUEST END ------------------------------------------------------");

			} catch(JSONException e) {
				Logger.i(parameter+"to " + url + " timeout " + timeout);
			}
			data = parameter.getBytes();

		}
		catch (MalformedURLException e) {
			throw new IllegalArgumentException("[PushNetworkManager] INVALID URL:: " + urlStr);
		}
		
		String resultStr = "";
		
		// POST.
		if ( url.getProtocol().equals("http") ) {
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(timeout);
				urlConnection.setReadTimeout(timeout - 1);
				urlConnection.setFixedLengthStreamingMode(data.length);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				urlConnection.setRequestProperty("Connection", "close");

				OutputStream os = urlConnection.getOutputStream();
				os.write(data);
				os.close();

				// Receive.
				int responseCode = urlConnection.getResponseCode();
				try {
					resultStr = readContents(urlConnection, "POST" );

					System.out.print("\n");
					PushLog.d("RES", "\n---------------------------------------------RESPONSE START------------------------------------------------------");
					PushLog.d("RES", urlStr);
					PushLog.d("RES", new JSONObject(resultStr).toString(1));
					PushLog.d("RES", "\n---------------------------------------------RESPONSE END  ------------------------------------------------------");
				} catch(IOException e) {
					throw new IOException("[PushNetworkManager] Post failed with error code " + responseCode);
				} catch(JSONException e2) {
					PushLog.i(TAG, "[PushNetworkManager] Receive DATA: " + resultStr + e2.toString());
				}
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		} else if ( url.getProtocol().equalsIgnoreCase("https") ) {
			// Constant switch that turns on the per-entry host logs and the raw-body logs in this
			// branch.
			final boolean useDebug = true;
			
			HttpsURLConnection urlConnection = null;	
			try {
				// No default factory is installed by this method, so the connection starts with
				// whatever default was set earlier in the process.
				urlConnection = (HttpsURLConnection)url.openConnection();
				
				// The same substring-based host list check as in the three-argument post, applied
				// before connecting.
				final String hostnames = PushUtils.getStringFromStorage( "KEY_OPENSSL_HOSTNAME", context, "" );
				if ( !TextUtils.isEmpty( hostnames ) && hostnames.contains( url.getHost() ) ) {
					urlConnection.setHostnameVerifier( new HostnameVerifier() {
						@Override
						public boolean verify( String hostname, SSLSession session ) {
							String[] sets = hostnames.trim().split( "," );
							for ( int i = 0; i < sets.length; i++ ) {
								boolean isDomain = false;
								try {
									if (useDebug) {
										Logger.i("check host : " + hostname + "vs " + sets[i] + " = " + hostname.contains(sets[i]));
									}
									isDomain = hostname.contains( sets[i].trim() );
								} catch (Exception e) {}
								if ( isDomain ) {
									return true;
								}
							}

							return false;
						}
					} );
				}
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(timeout);
				urlConnection.setReadTimeout(timeout - 1);
				urlConnection.setFixedLengthStreamingMode(data.length);
				urlConnection.setRequestMethod("POST");

				// Applies to this connection only and replaces the default it picked up at
				// creation. It must be set before getOutputStream opens the connection. A null
				// keeps the default.
				if(sslSocketFactory != null)
					urlConnection.setSSLSocketFactory(sslSocketFactory);

				urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				urlConnection.setRequestProperty("Connection", "close");
				
				OutputStream os = urlConnection.getOutputStream();
				os.write(data);
				os.close();
				
				// Receive.
				int responseCode = urlConnection.getResponseCode(); 
				// As in the other HTTPS paths, a read failure is rethrown with the status code,
				// and a non-JSON body is only logged.
				try {
					JSONObject resultObj = null;
					resultStr    = readContents(urlConnection, "POST" );

					try {
						resultObj    = new JSONObject(resultStr);
						PushLog.i(TAG, "[PushNetworkManager] Receive DATA: "+ resultObj.toString(1));
					} catch(Exception e2) {
						if (useDebug) {
							Logger.i("Receive DATA: " + resultStr);
						}
					}
				} catch(IOException e) {
					throw new IOException("[PushNetworkManager] Post failed with error code " + responseCode); 
				}
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		
		return resultStr;
	}


	/**
	 * Sends the JSON object as the body and uses mType as Content-Type. When mType is null or
	 * empty, the header falls back to form-urlencoded even though the body is still JSON.
	 * Otherwise it follows the three-argument post, including reading the private-SSL flag when a
	 * context is given.
	 */
	public String postJSON(String urlStr, JSONObject params, Context context, String mType) throws IOException {

		PushLog.v("VERSION ", "[ 5.1.2.25 | 2025.08.19 | " + Build.MODEL + " | LEVEL = "+String.valueOf(Build.VERSION.SDK_INT)+ " ]");


		// Parameters encoding.
		URL url;
		byte[] data;

		try {
			url = new URL(urlStr);
			// The compact JSON text is what is sent; the indented form below is used only for the
			// request log.
			String parameter = params.toString();

			try {
				System.out.print("\n");
				PushLog.i("REQ", "\n---------------------------------------------REQUEST START-----------------------------------------------------");
				PushLog.i("REQ", params.toString(2) + "' to " + url + " timeout " + timeout);
				PushLog.i("REQ", "\n---------------------------------------------REQUEST END ------------------------------------------------------");

			} catch(JSONException e) {
				Logger.i(parameter+"to " + url + " timeout " + timeout);
			}
			// The length of these bytes sets the fixed streaming length below, so the body must
			// not be changed after this point.
			data = parameter.getBytes();
		}
		catch (MalformedURLException e) {
			throw new IllegalArgumentException("[PushNetworkManager] INVALID URL:: " + urlStr);
		}

		String resultStr = "";

		// POST.
		if (url.getProtocol().equals("http")) {
			// Kept at -1 until the status is read; the rethrown error message reports it.
			int responseCode = -1;
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setDoOutput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setConnectTimeout(timeout);
				urlConnection.setReadTimeout(timeout - 1);
				urlConnection.setFixedLengthStreamingMode(data.length);
				urlConnection.setRequestMethod("POST");

				// TextUtils.isEmpty treats null and an empty string the same way, so either choice
				// gives the form-urlencoded default.
				if(TextUtils.isEmpty(mType)) {
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				}else{
					urlConnection.setRequestProperty("Content-Type", mType);
				}

				urlConnection.setRequestProperty("Connection", "close");

				OutputStream os = urlConnection.getOutputStream();
				os.write(data);
				os.close();

				// Receive.
				responseCode = urlConnection.getResponseCode();
				try {
					resultStr = readContents(urlConnection, "POST" );

					System.out.print("\n");
					PushLog.d("RES", "\n---------------------------------------------RESPONSE START------------------------------------------------------");
					PushLog.d("RES", urlStr);
					PushLog.d("RES", new JSONObject(resultStr).toString(1));
					PushLog.d("RES", "\n---------------------------------------------RESPONSE END  ------------------------------------------------------");

				} catch(IOException e) {
					throw new IOException("[PushNetworkManager] Post failed with error code " + responseCode);
				} catch(JSONException e2) {
					PushLog.i(TAG, "[PushNetworkManager] Receive DATA: " + urlStr + ", " + resultStr);
				}
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}
		else if (url.getProtocol().equalsIgnoreCase("https")) {
			HttpsURLConnection urlConnection = null;

			try {
				// The stored flag must be applied here, before openConnection below, for the same
				// reason as in the three-argument post.
				if ( context != null ) {
					// Private SSL flag.
					boolean isPrivateSSL = PushUtils.getBoolFromStorage( "KEY_IS_PRIVATE_SSL", context, false );
					MqttUtil.setPrivateSSL( isPrivateSSL );

					if ( isPrivateSSL ) {
						sslExceptionHost( isPrivateSSL );
					}
				}

				urlConnection = (HttpsURLConnection)url.openConnection();

				// Same host list check as in the other HTTPS paths: a substring match on the raw
				// list decides whether the custom verifier is installed.
				final String hostnames = PushUtils.getStringFromStorage( "KEY_OPENSSL_HOSTNAME", context, "" );
				if ( !TextUtils.isEmpty( hostnames ) && hostnames.contains( url.getHost() ) ) {
					urlConnection.setHostnameVerifier( new HostnameVerifier() {
						@Override
						public boolean verify( String hostname, SSLSession session ) {
							String[] domain = hostnames.trim().split( "," );
							for ( int i = 0; i < domain.length; i++ ) {
								boolean isDomain = false;
								try {
									Logger.i( "check host : " + hostname + "vs " + domain[ i ] + " = " + hostname.contains( domain[ i ] ) );
									isDomain = hostname.contains( domain[ i ].trim() );
								} catch ( Exception e ) {
								}
								if ( isDomain ) {
									return true;
								}
							}

							return false;
						}
					} );
				}

				urlConnection.setDoOutput( true );
				urlConnection.setUseCaches( false );
				urlConnection.setConnectTimeout( timeout );
				urlConnection.setReadTimeout( timeout - 1 );
				urlConnection.setFixedLengthStreamingMode( data.length );
				urlConnection.setRequestMethod( "POST" );

				if(TextUtils.isEmpty(mType)) {
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				}else{
					urlConnection.setRequestProperty("Content-Type", mType);
				}
				urlConnection.setRequestProperty( "Connection", "close" );

				OutputStream os = urlConnection.getOutputStream();
				os.write( data );
				os.close();

				// Get result.
				int responseCode = urlConnection.getResponseCode();
				// A read failure becomes an IOException with the status code, and a body that
				// cannot be parsed is logged as raw text.
				try {
					resultStr    = readContents( urlConnection, "POST" );

					try {
						JSONObject resultObj = new JSONObject( resultStr );
						PushLog.i( TAG, "[PushNetworkManager] Receive DATA: " + urlStr + ", " + resultObj.toString( 1 ) );
					} catch (Exception e) {
						Logger.i( "Receive DATA: " + resultStr );
					}

				} catch(IOException e) {
					throw new IOException( "[PushNetworkManager] Post failed with error code " + responseCode );
				}
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		}

		return resultStr;
	}

	/**
	 * Takes effect only for requests started after the call. Values must be at least 1, because
	 * the read timeout is set to one less and setReadTimeout rejects a negative value with
	 * IllegalArgumentException.
	 */
	public void setTimeout( int timeout ) {
		this.timeout = timeout; 
	}
}
