/*
 * Writes X.509 certificates to app-private storage and builds a TLS socket factory pinned to one
 * CA. getStrNowDate forms a date-based base name. The two private save methods write a certificate
 * as PEM text or raw DER and record the file name under the "PUSH_CERT_PATH" storage key.
 * getPinnedCertSslDocFactory loads one CA from a raw resource or from the files directory. All
 * methods are static, and failures are logged and end in null or a skipped write rather than an
 * exception.
 */
package m.client.push.library.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import m.client.push.library.utils.PushUtils;

public class CertificateUtil {

    public static String getStrNowDate() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String data = "";
        data += cal.get(java.util.Calendar.YEAR);

        // Calendar.MONTH is zero-based, so index 2 becomes 3 and is padded to "03"; any month or
        // day below 10 gets a leading zero, giving YEAR_MM_DD_cert.
        int iMonth = cal.get(java.util.Calendar.MONTH) + 1;
        data += "_" + (iMonth < 10 ? "0" + iMonth : iMonth + "");

        int iDay = cal.get(java.util.Calendar.DAY_OF_MONTH);
        data += "_" + (iDay < 10 ? "0" + iDay : iDay + "");

        // 기본 cert
        data += "_cert";

        return data;
    }

    private static void saveCertificateAsPem(X509Certificate certificate, String fileNameNoExt, Context c) {
        String ext = ".pem";
        String fileName = fileNameNoExt + ext;

        // The key is written before the file, so it names this file even if the write below fails;
        // both save methods share the key, so whichever runs later wins.
        PushUtils.setUserStringToStorage("PUSH_CERT_PATH", fileName, c);

        try (OutputStream fos = c.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write("-----BEGIN CERTIFICATE-----\n".getBytes());
            // java.util.Base64 needs API level 26; older devices use android.util.Base64 with
            // NO_WRAP, so both branches write one unbroken Base64 line between header and footer.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String base64Cert = Base64.getEncoder().encodeToString(certificate.getEncoded());
                fos.write(base64Cert.getBytes());
            } else {
                String base64Cert = android.util.Base64.encodeToString(certificate.getEncoded(), android.util.Base64.NO_WRAP);
                fos.write(base64Cert.getBytes());
            }
            fos.write("\n-----END CERTIFICATE-----\n".getBytes());
            System.out.println("Certificate saved to: " + fileName);
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers cannot tell whether the file was
            // written.
            System.err.println("Failed to save PEM certificate: " + e.getMessage());
        }
    }

    private static void saveCertificateToFile(X509Certificate certificate, String fileNameNoExt, Context c) {
        String fileName = fileNameNoExt + ".crt";
        PushUtils.setUserStringToStorage("PUSH_CERT_PATH", fileName, c);

        try (OutputStream fos = c.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(certificate.getEncoded());
            System.out.println("Certificate saved to: " + fileName);
        } catch (CertificateEncodingException e) {
            System.err.println("Failed to encode certificate: " + e.getMessage());
        } catch (Exception e) {
            System.err.println("Failed to save certificate: " + e.getMessage());
        }
    }

    public static SSLSocketFactory getPinnedCertSslDocFactory(Context context, String caSource) {
        // A null caSource throws here, before the try block.
        if(caSource.isEmpty()) {
            Log.d("PinnedCertSsl_from_Doc", "CA 인증서 파일이 존재하지 않습니다.");
            return null;
        }
        File filesDir = context.getFilesDir();
        File certFile = new File(filesDir, caSource);

        // A copy under filesDir/res/ takes precedence over one directly in filesDir.
        File certFileInRes = new File(filesDir, "res/"+caSource);
        InputStream caInputStream = null;
        try {
            if(caSource.startsWith("res/raw")) {
                // The resource name is the last path segment up to its first dot, e.g.
                // "res/raw/server_ca.pem" gives "server_ca"; getIdentifier returns 0 when no raw
                // resource has that name.
                String resourceName = caSource.substring(caSource.lastIndexOf("/") + 1).split("\\.")[0];
                int resourceId = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
                if (resourceId == 0) {
                    Log.d("PinnedCertSsl_from_Doc", "리소스 ID를 찾을 수 없습니다: " + resourceName);
                    return null;
                }
                // 리소스에서 InputStream 열기
                caInputStream = context.getResources().openRawResource(resourceId);
            } else {
                if (!certFileInRes.exists() && !certFile.exists()) {
                    Log.d("PinnedCertSsl_from_Doc", "파일이 존재하지 않습니다: " + certFile.getAbsolutePath());
                    return null;
                }

                if (certFileInRes.exists()) {
                    certFile = certFileInRes;
                }
                caInputStream = new FileInputStream(certFile);
            }

            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate ca = (X509Certificate) certFactory.generateCertificate(caInputStream);
            Log.d("PinnedCertSsl_from_Doc", "CA 인증서 로드 완료: " + ca.getSubjectDN());

            // An empty key store holding only this CA under alias "ca" makes the trust managers
            // accept only chains ending at this certificate, not the system CAs.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is presented.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any parsing, key store or TLS setup error is logged and falls through to the null
            // return once the finally block has closed the stream.
            Log.e("PinnedCertSsl_from_Doc", "SSLContext 생성 중 오류 발생", e);
        } finally {
            if (caInputStream != null) {
                try {
                    caInputStream.close();
                } catch (IOException e) {
                    Log.e("PinnedCertSsl_from_Doc", "스트림 닫기 중 오류 발생", e);
                }
            }
        }
        return null;
    }
}
